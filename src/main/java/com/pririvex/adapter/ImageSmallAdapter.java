/*
 * Binds image URLs to the item_image_small layout and loads each one through the shared image
 * loader with rounded active options; unlike the mid-size adapter, it leaves the ImageView size to
 * the layout.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

public class ImageSmallAdapter extends HolderBaseAdapter<String> {

    private BaseActivity mContext;


    public ImageSmallAdapter(BaseActivity mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_image_small);
        ImageView image = mViewHolder.findViewById(R.id.image);

        // position indexes data directly, so it must be below the list size.
        ImageLoader.getInstance().displayImage(data.get(position), image,ImageOptions.getActiveRoundDefault());
        return mViewHolder;
    }


}
