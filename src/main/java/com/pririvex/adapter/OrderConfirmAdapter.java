/*
 * Binds each CouponBean to an item_order_confirm row showing its name and, when it has one, the
 * reduction amount.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.CouponBean;
import com.v210.frame.BaseActivity;

import java.util.List;

public class OrderConfirmAdapter extends HolderBaseAdapter<CouponBean>{

	private BaseActivity mContext;
	public OrderConfirmAdapter(BaseActivity mContext, List<CouponBean> data) {
		this.mContext = mContext;
         this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_order_confirm);
		View bg = mViewHolder.findViewById(R.id.bg);
		TextView name = mViewHolder.findViewById(R.id.name);
		TextView money = mViewHolder.findViewById(R.id.money);
		
		final CouponBean bean = data.get(position);
		
		name.setText(bean.getcouponname());
		
		// The reduction is compared as text, so only exactly "0" hides it. INVISIBLE keeps the
		// row's layout, and a value such as "5" shows as -5.
		if (bean.getcouponreduce().equals("0")){
			money.setVisibility(View.INVISIBLE);
		}else {
			money.setVisibility(View.VISIBLE);
			money.setText("-"+bean.getcouponreduce());
		}
		
		return mViewHolder;
	}

}
