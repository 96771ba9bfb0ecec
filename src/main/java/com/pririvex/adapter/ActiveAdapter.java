/*
 * Binds each activity entry (title, summary, picture) into the item_active row layout and makes
 * the whole row open WebViewActivity when tapped. The constructor stores the list in the inherited
 * data field. getViewHolder reads the entry at the requested position and sets up its views and
 * click handler in one pass.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.beans.ActiveBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class ActiveAdapter extends HolderBaseAdapter<ActiveBean.DataEntity.ListEntity> {
    private BaseActivity mContext;

    public ActiveAdapter(BaseActivity mContext, List<ActiveBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_active);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        TextView summary = (TextView) mViewHolder.findViewById(R.id.summary);
        // Declared final so the click listener created below keeps this row's entry. Each bind
        // calls setOnClickListener, which replaces any earlier listener on the same view, so a
        // view never keeps an older entry's handler.
        final ActiveBean.DataEntity.ListEntity bean = data.get(position);


        title.setText(bean.getTitle());
        summary.setText(bean.getSummary());
        mContext.getImageLoader().displayImage(bean.getPic(), image, ImageOptions.getActiveDefault());



        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The numeric id is turned into a String extra by concatenation, so id 12 is put
                // as "12". The type and URL also go in as strings, and only showShare is a
                // boolean.
                bundle.putString("obj_id",""+ bean.getId());
                bundle.putString("obj_type","4");
                bundle.putString("loadUrl", bean.getUrl());
                bundle.putBoolean("showShare", true);
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtras(bundle));
            }
        });
        return mViewHolder;
    }




}
