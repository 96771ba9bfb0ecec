/*
 * Shows the user's coupons in item_couponlist with a selection indicator, a name, an expiry date
 * and the scope of use. The indicator and background follow whatever each entry's isselected
 * string holds when its row is bound.
 */
package com.pririvex.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.CouponNewBean;
import com.pririvex.utils.DateUtils;
import com.v210.frame.BaseActivity;
import com.v210.utils.LogWriter;

import java.util.List;

/**
 * my 卡卷包
 */
public class CouponListAdapter extends HolderBaseAdapter<CouponNewBean> {
    private BaseActivity mContext;

    public CouponListAdapter(BaseActivity mContext, List<CouponNewBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_couponlist);
        View bg = mViewHolder.findViewById(R.id.bg);
        TextView button = (TextView) mViewHolder.findViewById(R.id.button);
        TextView name = (TextView) mViewHolder.findViewById(R.id.name);
        TextView projectName = (TextView) mViewHolder.findViewById(R.id.projectName);
        TextView time = (TextView) mViewHolder.findViewById(R.id.time);
        final CouponNewBean bean = data.get(position);
        // Writes the position and its selection string to the debug log on every bind.
        LogWriter.d(position + " " + bean.getIsselected());
        //是否已选择
        if (bean.getIsselected().equals("1")) {
            button.setBackgroundResource(R.drawable.round_selecter_press);
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else if (bean.getIsselected().equals("0")) {
            button.setBackgroundResource(R.drawable.round_selecter_unpress);
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            button.setBackgroundResource(R.drawable.round_selecter_unpress);
            bg.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }


        name.setText(bean.getName());
        // The expiry is stored as a string and parsed with Long.valueOf before DateUtils formats
        // it, so it has to be a decimal number such as "1500000000".
        time.setText("有效期至 : " + DateUtils.getDateStr(Long.valueOf(bean.getExpireDt())));
        projectName.setText("使用范围 : " + bean.getUseProjectName());

        return mViewHolder;
    }
}
