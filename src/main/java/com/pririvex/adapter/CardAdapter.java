/*
 * Renders cards in item_card with a price, a validity range built from second-based timestamps and
 * the name of the project they apply to. Rows are dimmed and stamped according to one type value
 * for the whole list. The constructor sets that type to 0, and setType changes it for rows bound
 * after the call.
 */
package com.pririvex.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.CardBean;
import com.v210.frame.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 偶遇卡
 */
public class CardAdapter extends HolderBaseAdapter<CardBean.DataBean.ListBean> {
    private BaseActivity mContext;
    private int type;

    public CardAdapter(BaseActivity mContext, List<CardBean.DataBean.ListBean> data) {
        this.mContext = mContext;
        this.data = data;
        setType(0);
    }

    @Override
    public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
        HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent, R.layout.item_card);
        TextView money = (TextView) mViewHolder.findViewById(R.id.money);
        TextView limit = (TextView) mViewHolder.findViewById(R.id.limit);
        TextView time = (TextView) mViewHolder.findViewById(R.id.time);
        TextView note = (TextView) mViewHolder.findViewById(R.id.note);
        ImageView isexpired = (ImageView) mViewHolder.findViewById(R.id.isexpired);
        ImageView passed = (ImageView) mViewHolder.findViewById(R.id.passed);
        View bg = mViewHolder.findViewById(R.id.background);



        // Type 0 gives a transparent overlay and no stamp. Any other value lays grey at 50%
        // opacity, and only 1 and 2 pick a stamp image, so the stamp view stays as it was for
        // other values.
        if (type == 0) {
            bg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bg.setAlpha(0f);
            passed.setVisibility(View.GONE);
        } else {
            bg.setBackgroundColor(Color.parseColor("#D9D9D9"));
            bg.setAlpha(0.5f);
            if (type == 1) {//过期
                passed.setVisibility(View.VISIBLE);
                passed.setImageResource(R.drawable.ic_passed);
            } else if (type == 2) {//用过
                passed.setVisibility(View.VISIBLE);
                passed.setImageResource(R.drawable.ic_used);
            }
        }

        final CardBean.DataBean.ListBean bean = data.get(position);

        // The badge is visible for any non-zero flag.
        if (bean.getIsexpired() == 0) {
            isexpired.setVisibility(View.GONE);
        } else {
            isexpired.setVisibility(View.VISIBLE);
        }

        money.setText("￥ " + bean.getSellingPrice());//购买价格
        // The limit line is cleared on every bind.
        limit.setText("");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");//格式化 显示
        // The timestamps are in seconds and are multiplied by 1000L to get milliseconds. The long
        // literal makes the product a long even if the getter returns int, so a value like
        // 1600000000 does not overflow int range. The format uses the default time zone: 86400
        // becomes 86400000 ms, which prints as "1970.01.02" in UTC.
        String activeDt = simpleDateFormat.format(new Date(bean.getActiveDt() * 1000L));
        String expireDt = simpleDateFormat.format(new Date(bean.getExpireDt() * 1000L));
        time.setText("有效日期：" + activeDt + "-" + expireDt);
        note.setText(bean.getUseProjectName());


        mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return mViewHolder;
    }


    public void setType(int type) {
        this.type = type;
    }
}
