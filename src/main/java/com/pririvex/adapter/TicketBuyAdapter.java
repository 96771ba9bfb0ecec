/*
 * Binds each TicketBean offered for sale to an item_ticket_buy row showing its name, usage rule,
 * selling price and image.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.TicketBean;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.v210.frame.BaseActivity;

import java.util.List;

public class TicketBuyAdapter extends HolderBaseAdapter<TicketBean>{

	private BaseActivity mContext;
	public TicketBuyAdapter(BaseActivity mContext, List<TicketBean> productBeanList) {
	    this.mContext = mContext;
	    this.data = productBeanList;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_ticket_buy);
		TextView title = mViewHolder.findViewById(R.id.title);
		TextView rule = mViewHolder.findViewById(R.id.rule);
		TextView personNum = mViewHolder.findViewById(R.id.personNum);
		TextView price = mViewHolder.findViewById(R.id.price);
		ImageView image = mViewHolder.findViewById(R.id.image);
		
		// The bean is read by position from the list passed to the constructor.
		final TicketBean bean = data.get(position);

		title.setText(bean.getName());
		rule.setText(bean.getUseRule());
		// Unlike TicketAdapter, this row shows the selling price, formatted by FormatUtils with a
		// yen prefix.
		price.setText("¥ " + FormatUtils.format(bean.getSellingPrice()));
		
		// Images load through the activity's image loader with the square rounded options, as in
		// TicketAdapter.
		mContext.getImageLoader().displayImage(bean.getMidImgUrl(), image, ImageOptions.getSquareRoundDefault());

		return mViewHolder;
	}

}
