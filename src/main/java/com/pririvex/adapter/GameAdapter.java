/*
 * Lists games in the experience row layout, showing name, notes and list image, and opens each
 * game's URL in WebViewActivity when its row is tapped. The constructor stores the list in the
 * inherited data field, and getViewHolder binds one entry per position.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.beans.GameBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class GameAdapter extends HolderBaseAdapter<GameBean> {
    private BaseActivity mContext;

    public GameAdapter(BaseActivity mContext, List<GameBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_experience);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        TextView introduce = (TextView) mViewHolder.findViewById(R.id.introduce);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);

        // Declared final so the listener below reads the URL of the game bound in this call.
        final GameBean bean = data.get(position);

        title.setText(bean.getName());
        introduce.setText(bean.getNotes());
        mContext.getImageLoader().displayImage(bean.getListImgPath(), image, ImageOptions.getWonderfulDefault());


        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // Only the loadUrl extra is set. No share flag or object id is sent with it.
                intent.putExtra("loadUrl", bean.getUrl());
                mContext.startActivity(intent);

            }
        });

        return mViewHolder;
    }


}
