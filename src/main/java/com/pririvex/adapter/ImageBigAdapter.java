/*
 * Binds a list of image URLs to rows of the item_image_big layout: each getViewHolder call gets a
 * holder from ViewHolder.get and hands the URL at that position to the shared Universal Image
 * Loader with the default active display options.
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

/**
 * 大图的Adapter
 */
public class ImageBigAdapter extends HolderBaseAdapter<String> {

    private BaseActivity mContext;


    /**
     * Keeps the list it is given, not a copy, as the inherited data.
     */
    public ImageBigAdapter(BaseActivity mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_image_big);
        //拿到ImageView 这个控件
        ImageView image = mViewHolder.findViewById(R.id.image);
        ImageLoader.getInstance().displayImage(data.get(position), image,ImageOptions.getActiveDefault());
        return mViewHolder;
    }




}
