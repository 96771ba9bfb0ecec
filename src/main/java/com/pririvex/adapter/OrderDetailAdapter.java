/*
 * Binds each line item of an order detail to an item_order_detail row with name, price, quantity
 * and thumbnail, plus an optional download button. On Wi-Fi, pressing the button downloads the
 * item's original image at once. Otherwise it first asks through an AlertDialog whose confirm
 * button starts the same download.
 */
package com.pririvex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.OrderDetail;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageDownload;
import com.pririvex.utils.ImageOptions;
import com.pririvex.widgets.dialog.AlertDialog;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.List;

public class OrderDetailAdapter extends HolderBaseAdapter<OrderDetail.DataBean.ListBean>{

	private BaseActivity mContext;
	public OrderDetailAdapter(BaseActivity mContext, List<OrderDetail.DataBean.ListBean> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_order_detail);
		ImageView miniImgPath = mViewHolder.findViewById(R.id.image);
		TextView ticketName = mViewHolder.findViewById(R.id.name);
		TextView unitPrice = mViewHolder.findViewById(R.id.money);
		TextView ticketNumber = mViewHolder.findViewById(R.id.number);
		TextView ticketDown = mViewHolder.findViewById(R.id.down);
		
		final OrderDetail.DataBean.ListBean bean = data.get(position);
		
		ticketName.setText(bean.getTicketName());
		// The price goes through FormatUtils with a yen prefix and the quantity gets an x prefix,
		// matching the order list rows.
		unitPrice.setText("￥ " + FormatUtils.format(bean.getUnitPrice()));
		ticketNumber.setText("x" + bean.getTicketNumber());
		
		mContext.getImageLoader().displayImage(bean.getMiniImgPath(), miniImgPath, ImageOptions.getActiveRoundDefault());
		
		// The listener is attached on every bind whatever the visibility; the check below decides
		// whether the button can be seen and pressed.
		ticketDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isWifi(mContext)){
					ImageDownload.downImage(mContext, bean.getOriginalImgPath());
				}else {
					// Both branches call ImageDownload.downImage with the same original image
					// path, so the dialog only gates the download.
					AlertDialog dialog = new AlertDialog(mContext).builder();
					dialog.setMsg("您当前不在wifi环境下，是否继续下载");
					dialog.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ImageDownload.downImage(mContext, bean.getOriginalImgPath());
						}
					});
					// The negative button adds no action of its own, so declining downloads
					// nothing.
					dialog.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
						}
					});
					dialog.show();
				}
			}
		});

		// download is only offered for order type 2 with an original image
		if ("2".equals(bean.getOrdertype()) && Utils.strNotNull(bean.getOriginalImgPath())){
			ticketDown.setVisibility(View.VISIBLE);
		}else {
			ticketDown.setVisibility(View.GONE);
		}

		return mViewHolder;
	}

}
