/*
 * Shows image URLs as square tiles in the item_image_mid layout, sized for three per row: each
 * bind sets the ImageView's width and height from the screen width, then loads the URL with the
 * square rounded options.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvex.app.R;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.List;

public class ImageMidAdapter extends HolderBaseAdapter<String> {

    private BaseActivity mContext;


    public ImageMidAdapter(BaseActivity mContext, List<String> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_image_mid);
        ImageView image = mViewHolder.findViewById(R.id.image);



        //每行三张正方形图片：屏幕宽度减去四个 10dp 的间距后三等分
        int width = Utils.getDisplay(mContext).getWidth();
        // Integer division drops the remainder: on a 1080 px wide screen where dip2px returns 30,
        // (1080 - 120) / 3 gives 320 px per side.
        int image_width = (width - Utils.dip2px(mContext, 10) * 4) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_width);
        image.setLayoutParams(lp);

        ImageLoader.getInstance().displayImage(data.get(position), image,ImageOptions.getSquareRoundDefault());
        return mViewHolder;
    }
}
