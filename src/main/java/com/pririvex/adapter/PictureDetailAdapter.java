/*
 * Shows a list of PictureBeans as square thumbnails sized so three fit across the screen, and each
 * one opens PictureInfoActivity on tap. The two setters set what that tap sends. With imageType 0
 * the activity gets p_position and the tapped index; otherwise it gets the full picture list and
 * the index.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvex.app.R;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.beans.PictureBean;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailAdapter extends HolderBaseAdapter<PictureBean> {

    private BaseActivity mContext;
    /**
     * Both fields default to 0, so an adapter never set up through the setters takes the
     * p_position branch with parent index 0.
     */
    private int imageType = 0;
    private int p_position = 0;

    public PictureDetailAdapter(BaseActivity mContext, List<PictureBean> list) {
        this.mContext = mContext;
        this.data = list;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent,
                                    final int position) {
        final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView,
                parent, R.layout.item_image_mid);
        ImageView image = mViewHolder
                .findViewById(R.id.image);

        // three square images per row with 10dp spacing
        int width = Utils.getDisplay(mContext).getWidth();
        int image_width;
        // Four 10dp gaps surround three cells. On a 1080px-wide screen at 3px per dp: (1080 - 30 *
        // 4) / 3 = 320px per side.
        image_width = (width - Utils.dip2px(mContext, 10) * 4) / 3;

        // Width and height both take image_width, which keeps each cell square.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_width);
        image.setLayoutParams(lp);

        ImageLoader.getInstance().displayImage(data.get(position).getMini_img_url(), image, ImageOptions.getSquareRoundDefault());
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, PictureInfoActivity.class);
                if (imageType == 0) {
                    intent.putExtra("p_position", p_position);
                } else {
                    // The cast requires the list passed to the constructor to be an ArrayList
                    // whenever imageType is nonzero.
                    ArrayList<PictureBean> pic = (ArrayList<PictureBean>) data;
                    intent.putExtra("picture", pic);
                }
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return mViewHolder;
    }

    public void setP_position(int p_position) {
        this.p_position = p_position;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

}
