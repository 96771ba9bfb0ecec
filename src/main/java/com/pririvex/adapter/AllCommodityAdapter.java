/*
 * Shows one row per ordered item in item_commondity, with its name, date, quantity, formatted
 * selling price and thumbnail. The constructor stores the list in the inherited data field, and
 * rows get no click handling.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.OrderPicture;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 全部交易详细
 */
public class AllCommodityAdapter extends HolderBaseAdapter<OrderPicture> {


    private BaseActivity mContext;

    public AllCommodityAdapter(BaseActivity mContext, List<OrderPicture> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_commondity);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        TextView time = (TextView) mViewHolder.findViewById(R.id.time);
        TextView number = (TextView) mViewHolder.findViewById(R.id.number);
        TextView price = (TextView) mViewHolder.findViewById(R.id.price);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);

        OrderPicture bean = data.get(position);
        title.setText(bean.getName());
        time.setText(bean.getDate());
        // The price text is the yuan sign, a space and FormatUtils' rendering of the selling
        // price. The quantity below uses an "x " prefix, so 3 items reads "x 3".
        price.setText("¥ " + FormatUtils.format(bean.getSellingPrice()));
        number.setText("x " + bean.getNumber());

        mContext.getImageLoader().displayImage(bean.getMiniImgUrl(), image, ImageOptions.getActiveDefault());
        return mViewHolder;
    }


}
