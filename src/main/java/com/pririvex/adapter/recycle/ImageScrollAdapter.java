/*
 * Shows a list of PictureBean items as square thumbnails. Each thumbnail is sized so that
 * page_size images, plus their dp gaps, fill the display width. Images load from each item's mini
 * image URL through Universal Image Loader. When clicking is enabled, isCanBuy picks the target
 * screen. The purchase screen gets the tapped position together with either p_position or the
 * whole list, depending on imageType. The plain viewer gets the single picture and the share flag.
 * The setters only take effect on items bound after they are called, because the flags are read
 * during binding and clicking.
 */
package com.pririvex.adapter.recycle;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririvex.app.R;
import com.pririvex.app.activity.PictrueViewActivity;
import com.pririvex.app.activity.PictureInfoActivity;
import com.pririvex.beans.PictureBean;
import com.pririvex.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ImageScrollAdapter extends RecyclerView.Adapter<ImageScrollAdapter.ViewHolder> {
    private BaseActivity mContext;
    private List<PictureBean> data;
    private int page_size = 3;
    private boolean isClickable = true;//是否可点击
    private boolean isShare = true;//是否可分享
    private boolean isCanBuy = false;//是否可购买

    private int imageType = 0;
    private int p_position = 0;

    public ImageScrollAdapter(BaseActivity context, List<PictureBean> list) {
        mContext = context;
        data = list;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int width = Utils.getDisplay(mContext).getWidth();
        // Leaves page_size + 1 gaps of 10dp across the screen and splits the rest evenly. For
        // example, on a 1080px screen where 10dp is 30px and page_size is 3: (1080 - 30*4) / 3 =
        // 320px per side.
        int image_width = (width - Utils.dip2px(mContext, 10) * (page_size + 1)) / page_size;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(image_width, image_width);
        if (position != 0 && position != data.size()) {
            lp.rightMargin = Utils.dip2px(mContext, 5);
            lp.leftMargin = Utils.dip2px(mContext, 5);
        } else if (position == 0) {
            lp.rightMargin = Utils.dip2px(mContext, 4);
            // This left margin is a raw 10 pixels, not dp, unlike the other margins here.
            lp.leftMargin = 10;
        } else if (position == data.size())
            lp.leftMargin = Utils.dip2px(mContext, 5);
        holder.image.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(data.get(position).getMini_img_url(), holder.image, ImageOptions.getSquareRoundDefault());

        // The flag is read at bind time, so setClickable changes only items bound after the call.
        if (isClickable) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (isCanBuy) {//跳转大图带购买
                        intent = new Intent(mContext, PictureInfoActivity.class);
                        if (imageType == 0)
                            intent.putExtra("p_position", p_position);
                        else {
                            // This cast requires the list given to the constructor to be an
                            // ArrayList; any other List type throws ClassCastException here.
                            ArrayList<PictureBean> pic = (ArrayList<PictureBean>) data;
                            intent.putExtra("picture", pic);
                        }
                        intent.putExtra("position", position);
                    } else {//跳转大图
                        intent = new Intent(mContext, PictrueViewActivity.class);
                        // PictureBean is both Parcelable and Serializable; the cast picks the
                        // Parcelable extra.
                        intent.putExtra("pictrue", (Parcelable) data.get(position));
                        intent.putExtra("share", isShare);
                    }
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_mid, parent, false);
        return new ViewHolder(view);
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    /**
     * Used as the divisor in the width calculation, so a page size of zero would throw
     * ArithmeticException at bind time.
     */
    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setCanBuy(boolean canBuy) {
        isCanBuy = canBuy;
    }

    public void setP_position(int p_position) {
        this.p_position = p_position;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
        }

    }
}
