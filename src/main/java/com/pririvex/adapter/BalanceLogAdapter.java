/*
 * Lists balance log entries in item_balance_log, each with a type label, a signed and coloured
 * amount, and a date-time. The constructor stores the list in the inherited data field, and
 * getViewHolder reads one entry per position.
 */
package com.pririvex.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.BalanceLogBean;
import com.pririvex.utils.DateUtils;
import com.v210.frame.BaseActivity;

import java.util.List;

public class BalanceLogAdapter extends HolderBaseAdapter<BalanceLogBean.DataEntity.ListEntity> {
    private BaseActivity mContext;

    public BalanceLogAdapter(BaseActivity mContext, List<BalanceLogBean.DataEntity.ListEntity> BeansList) {
        this.mContext = mContext;
        this.data = BeansList;
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_balance_log);
        TextView type = (TextView) mViewHolder.findViewById(R.id.type);
        TextView balancedate = (TextView) mViewHolder.findViewById(R.id.balancedate);
        TextView balancemoney = (TextView) mViewHolder.findViewById(R.id.balancemoney);
        BalanceLogBean.DataEntity.ListEntity bean = data.get(position);
        // Only type 2 (recharge, green, "+") and type 3 (spend, red, "-") write the label, colour
        // and amount. Other values leave the label and amount empty.
        switch (bean.getType()) {
            case 2:
                type.setText("充值");
                balancemoney.setTextColor(Color.parseColor("#37c10d"));
                // The sign is a prefix plus a space in front of the raw amount. An amount of 50
                // reads "+ 50" here and "- 50" for a spend.
                balancemoney.setText("+ " + bean.getBalancemoney());
                break;
            case 3:
                type.setText("消费");
                balancemoney.setTextColor(Color.parseColor("#f70202"));
                balancemoney.setText("- " + bean.getBalancemoney());
                break;
            default:
                type.setText("");
                balancemoney.setText("");
                break;
        }
        // DateUtils.getDateSecond formats the stored balance date. This runs for every type,
        // including those whose label and amount were left empty.
        balancedate.setText(DateUtils.getDateSecond(bean.getBalancedate()));

        // Each bind replaces the row's click listener with one whose body is empty.
        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return mViewHolder;
    }
}
