/*
 * Shows each image's mini URL in the item_image_big layout. It loads through the shared
 * ImageLoader instance, not the activity's loader, using the active-item display options. The type
 * field starts at 0 in the constructor and is exposed through getType and setType.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.beans.ImgaeBean;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 图片 - big
 * One image per item, with no click handling.
 */
public class ExperienceImageAdapter extends HolderBaseAdapter<ImgaeBean> {
    private BaseActivity mContext;
    private int type;

    public ExperienceImageAdapter(BaseActivity mContext, List<ImgaeBean> data) {
        this.mContext = mContext;
        this.data = data;
        setType(0);
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_image_big);


        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);

        // displayImage starts an asynchronous load into the view, so the row is returned before
        // the picture appears.
        ImageLoader.getInstance().displayImage(data.get(position).getMiniImgUrl(),image,ImageOptions.getActiveDefault());

        return mViewHolder;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
