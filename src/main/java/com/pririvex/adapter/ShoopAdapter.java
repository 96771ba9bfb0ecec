/*
 * Binds each ShoopListBean to an item_shoop row with title, source text and picture, and opens its
 * URL in WebViewActivity when the row is tapped.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.beans.ShoopListBean;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class ShoopAdapter extends HolderBaseAdapter<ShoopListBean>{

    private BaseActivity mContext;
    public ShoopAdapter(BaseActivity mContext, List<ShoopListBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_shoop);
        ImageView image = mViewHolder.findViewById(R.id.image);
        TextView title = mViewHolder.findViewById(R.id.title);
        TextView introduce = mViewHolder.findViewById(R.id.introduce);
        
        final ShoopListBean bean = data.get(position);
        title.setText(bean.getTitle());
        // The introduce view is filled from the bean's source, not from a separate description.
        introduce.setText(bean.getSource());
        mContext.getImageLoader().displayImage(bean.getPic(), image, ImageOptions.getSquareRoundDefault());
        
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,WebViewActivity.class);
                // The id is joined to an empty string, so it is sent as a String extra whatever
                // its type. obj_type "2" marks these items, while WonderfulAdapter sends "3" to
                // the same activity.
                intent.putExtra("obj_id", ""+bean.getId());
                intent.putExtra("obj_type", "2");
                intent.putExtra("loadUrl", bean.getUrl());
                // showShare is a boolean extra, unlike the string extras above.
                intent.putExtra("showShare", true);
                mContext.startActivity(intent);
            }
        });

        return mViewHolder;
    }

}
