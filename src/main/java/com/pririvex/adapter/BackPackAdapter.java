/*
 * Renders backpack packages in item_back_pack, dimming and stamping rows according to one type
 * value that applies to the whole list. Each bind first applies the type-based overlay, then fills
 * the text, the expiry badge and the image from the entry at that position.
 */
package com.pririvex.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.BackPackBean;
import com.pririvex.utils.DateUtils;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class BackPackAdapter extends HolderBaseAdapter<BackPackBean.DataBean.ListBean> {
    private BaseActivity mContext;
    /**
     * Shared by every row. A value of 0 leaves rows normal, 1 stamps them as expired and 2 stamps
     * them as used. The constructor starts it at 0.
     */
    private int type;

    public BackPackAdapter(BaseActivity mContext, List<BackPackBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
        setType(0);
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_back_pack);
        ImageView image = (ImageView) mViewHolder.findViewById(R.id.image);
        TextView title = (TextView) mViewHolder.findViewById(R.id.title);
        TextView num = (TextView) mViewHolder.findViewById(R.id.num);
        TextView time = (TextView) mViewHolder.findViewById(R.id.time);
        TextView introduce = (TextView) mViewHolder.findViewById(R.id.introduce);
        ImageView isexpired = (ImageView) mViewHolder.findViewById(R.id.isexpired);
        ImageView passed = (ImageView) mViewHolder.findViewById(R.id.passed);
        View bg = mViewHolder.findViewById(R.id.background);
        // Type 0 makes the overlay fully transparent and hides the stamp. Any other value lays a
        // grey overlay at 35% opacity, and only 1 or 2 choose a stamp image, so other values leave
        // the stamp view as it was.
        if (type == 0) {
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bg.setAlpha(0f);
            passed.setVisibility(View.GONE);
        } else {
            bg.setBackgroundColor(Color.parseColor("#D9D9D9"));
            bg.setAlpha(0.35f);
            if (type == 1) {//过期
                passed.setVisibility(View.VISIBLE);
                passed.setImageResource(R.drawable.ic_passed);
            } else if (type == 2) {//用过
                passed.setVisibility(View.VISIBLE);
                passed.setImageResource(R.drawable.ic_used);
            }
        }

        final BackPackBean.DataBean.ListBean bean = data.get(position);

        // The badge shows for any non-zero flag, not just for 1.
        if (bean.getIsexpired() == 0) {
            isexpired.setVisibility(View.GONE);
        } else {
            isexpired.setVisibility(View.VISIBLE);
        }

        title.setText(bean.getName());
        num.setText("x " + bean.getSynum());//分配数量
        introduce.setText(bean.getDescrib());
        // The validity text spans three lines: the label with the start date, a line holding only
        // the "to" character, then the end date.
        time.setText("有效日期：" + DateUtils.getDateStr(bean.getGet_date()) + "\n至\n" + DateUtils.getDateStr(bean.getExpire_date()));

        mContext.getImageLoader().displayImage(bean.getPackageImgPath(), image, ImageOptions.getWonderfulDefault());

        return mViewHolder;
    }


    /**
     * Only stores the value. It affects rows bound after the call, so rows already on screen keep
     * their old look until they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
