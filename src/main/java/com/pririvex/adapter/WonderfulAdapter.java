/*
 * Binds each article entry to an item_wonderful row with title, source and picture. Tapping the
 * row opens the article's URL in WebViewActivity with sharing turned on.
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
import com.pririvex.beans.WonderfulBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class WonderfulAdapter extends HolderBaseAdapter<WonderfulBean.DataEntity.ListEntity> {

    private BaseActivity mContext;

    public WonderfulAdapter(BaseActivity mContext, List<WonderfulBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_wonderful);
        ImageView image = mViewHolder.findViewById(R.id.image);
        TextView title = mViewHolder.findViewById(R.id.title);
        TextView source = mViewHolder.findViewById(R.id.source);

        final WonderfulBean.DataEntity.ListEntity bean = data.get(position);
        title.setText(bean.getTitle());
        source.setText(bean.getSource());
        // The picture uses the wonderful-specific rounded display options rather than the square
        // ones used by the shop and ticket rows.
        mContext.getImageLoader().displayImage(bean.getPic(), image, ImageOptions.getWonderfulRoundDefault());

        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras are gathered in a Bundle and added with putExtras. This gives the
                // same keys as ShoopAdapter's putExtra calls: obj_id, obj_type, loadUrl and
                // showShare.
                Bundle bundle = new Bundle();
                bundle.putString("obj_id", bean.getId());
                // obj_type "3" sets these entries apart from the "2" sent by ShoopAdapter. getId
                // already goes into putString directly, with no conversion.
                bundle.putString("obj_type", "3");
                bundle.putString("loadUrl", bean.getUrl());
                bundle.putBoolean("showShare", true);
                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtras(bundle));
            }
        });

        return mViewHolder;


    }

}
