/*
 * Binds each order in the shared data list to an item_my_order row and wires up its two actions.
 * Unpaid orders (status 0) show a pay button that opens OrderDetailActivity for that order ID.
 * Other orders show a status icon and a delete button instead. Delete first asks for confirmation
 * in an ActionSheetDialog, then sends a DEL_ORDER GET request. On a success code it removes the
 * order from the same list the adapter draws from and refreshes.
 */
package com.pririvex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.activity.OrderDetailActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.MyOrderBean;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.pririvex.widgets.ActionSheetDialog;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.List;

public class MyOrderAdapter extends HolderBaseAdapter<MyOrderBean.DataEntity.ListEntity>{

	private BaseActivity mContext;
	public MyOrderAdapter(BaseActivity mContext, List<MyOrderBean.DataEntity.ListEntity> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public ViewHolder getViewHolder(View convertView, ViewGroup parent, final int position) {
		final ViewHolder mViewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_my_order);
		ImageView miniImgPath = mViewHolder.findViewById(R.id.miniImgPath);
		TextView payNow = mViewHolder.findViewById(R.id.payNow);
		ImageView order_del = mViewHolder.findViewById(R.id.order_del);
		ImageView order_status = mViewHolder.findViewById(R.id.order_status);
		TextView orderId = mViewHolder.findViewById(R.id.orderId);
		TextView ticketName = mViewHolder.findViewById(R.id.ticketName);
		TextView unitPrice = mViewHolder.findViewById(R.id.unitPrice);
		TextView ticketNumber = mViewHolder.findViewById(R.id.ticketNumber);
		
		// Each listener below captures this bean, so a click acts on the order bound here, not on
		// whatever the row shows later.
		final MyOrderBean.DataEntity.ListEntity bean = data.get(position);
		// status 0: unpaid, can pay now; otherwise the order can be deleted
		if (bean.getOrdstatus() == 0){
			payNow.setVisibility(View.VISIBLE);
			order_del.setVisibility(View.GONE);
			order_status.setVisibility(View.GONE);
		}else{
			payNow.setVisibility(View.GONE);
			order_status.setVisibility(View.VISIBLE);
			order_del.setVisibility(View.VISIBLE);
			// Status 1 gets the finished icon and status 3 the cancelled icon; any other nonzero
			// status only makes the icon and delete button visible.
			if (bean.getOrdstatus() == 1){
				order_status.setImageResource(R.drawable.ic_order_finish);
			}else if(bean.getOrdstatus() == 3){
				order_status.setImageResource(R.drawable.ic_order_cancel);
			}

		}
		
		orderId.setText(bean.getOrderId());
		ticketName.setText(bean.getTicketName());
		// The price goes through FormatUtils with a yen prefix, and the quantity gets an x prefix,
		// so a count of 2 shows as x2.
		unitPrice.setText("¥ " + FormatUtils.format(bean.getUnitPrice()));
		ticketNumber.setText("x" + bean.getTicketNumber());
		
		mContext.getImageLoader().displayImage(bean.getMiniImgPath(), miniImgPath, ImageOptions.getActiveRoundDefault());

		payNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("orderId", bean.getOrderId());
				mContext.startActivity(intent);
			}
		});
		
		order_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
				dialog.setTitle("您确定要删除订单吗?");
				dialog.setCancelItemColor(ActionSheetDialog.SheetItemColor.Blue);
				dialog.setCancelable(true);
				// Only picking this sheet item calls deleOrder; opening the dialog alone sends
				// nothing.
				dialog.addSheetItem("确定",ActionSheetDialog.SheetItemColor.Red,new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						deleOrder(bean);
					}
				});
				dialog.show();
			}
			
			private void deleOrder(final MyOrderBean.DataEntity.ListEntity bean) {
				HttpGet get = new HttpGet(mContext, new HttpGet.InterfaceHttpGet() {

					@Override
					public void getCallback(int resultCode, String result) {
						// An empty response is ignored and shows no toast. Any other text is
						// parsed as a BaseBean, and code 1000 is the only value that removes the
						// row, while the server message is toasted in both cases.
						if (!result.equals("")) {
							BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
							if (resultBean.getCode() == 1000) {
								// Removal uses the captured bean, not the position, so later rows
								// move up by one before notifyDataSetChanged redraws the list.
								data.remove(bean);
								notifyDataSetChanged();
							}
							Utils.makeToast(mContext, resultBean.getMsg());
						}
					}
				}) {
					// Overridden with an empty body so this request does nothing before it starts.
					@Override
					public void onPreExecute() {
					}
				};
				get.execute(RequestHttp.DEL_ORDER, bean.getOrderId());
			}
		});
		
		return mViewHolder;
	}

}
