/*
 * Shows home-page ad images in item_image_home, loaded through the shared ImageLoader instance.
 * Tapping an ad records a statistics event and opens the ad's content URL in WebViewActivity. The
 * image URL and the content URL are separate fields of each entry.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.pririvex.app.R;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.beans.HomeData;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

public class HomeAdAdapter extends HolderBaseAdapter<HomeData.ListData> {
    private BaseActivity mContext;

    public HomeAdAdapter(BaseActivity mContext, List<HomeData.ListData> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_image_home);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);
        // Declared final, like position, so the listener uses this ad's content URL and position.
        final HomeData.ListData listData = data.get(position);

        ImageLoader.getInstance().displayImage(listData.getPic_url(), image, ImageOptions.getActiveDefault());

        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Baidu's StatService logs an event whose id and label include the position, with
                // a count of 1. The ad at position 2 logs "HomeGold2" with the label "广告2".
                StatService.onEvent(mContext, "HomeGold" + position, "广告" + position, 1);

                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("loadUrl", listData.getPic_contenturl()));
            }
        });


        return mViewHolder;
    }


}
