/*
 * Lists collected tickets in item_my_collect_ticket rows with name, fit term, formatted selling
 * price and a rounded mid-size image. Tapping a row opens TicketBuyActivity.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.TicketBuyActivity;
import com.pririvex.beans.MyCollection;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

/**
 * 我的收藏中的门票
 */
public class MyCollectionTicketAdapter extends HolderBaseAdapter<MyCollection.DataBean.TicketBean> {

    private BaseActivity mContext;


    public MyCollectionTicketAdapter(BaseActivity mContext, List<MyCollection.DataBean.TicketBean> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;

    }

    @Override
    public ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
        ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_collect_ticket);
        ImageView image = mViewHolder.findViewById(R.id.image);
        TextView name = mViewHolder.findViewById(R.id.name);
        TextView content = mViewHolder.findViewById(R.id.content);
        TextView money = mViewHolder.findViewById(R.id.money);


        MyCollection.DataBean.TicketBean bean = data.get(position);
        name.setText(bean.getName());
        content.setText(bean.getFit_term());
        // The price goes through FormatUtils.format with no currency sign added, unlike the cart
        // rows, which prefix ¥.
        money.setText(FormatUtils.format(bean.getSellingPrice()));

        // The mid-size image URL is shown with the same rounded options the collected-picture list
        // uses.
        mContext.getImageLoader().displayImage(bean.getMid_img_url(), image, ImageOptions.getActiveRoundDefault());

        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // The intent carries no extras, so nothing about the tapped ticket reaches
                   // TicketBuyActivity from here, and this listener does not use bean.
                   mContext.startActivity(new Intent(mContext, TicketBuyActivity.class));
            }
        });


        return mViewHolder;
    }

}
