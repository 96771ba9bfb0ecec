/*
 * Shows one order loaded by the id in the launching intent's "orderId" extra. onRequestData sends
 * a GET for the order, and getCallback parses the JSON with Gson to fill the order number, time,
 * amounts, goods list and the status-dependent buttons. The goods list shows at most three items,
 * and a "list_more" toggle expands or collapses it. The cancel, delete and info requests all
 * return to the single getCallback and are told apart by the INFOR, DELETE and CANCEL result
 * codes. Paying hands the displayed amount and order id to PayActivity.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.OrderDetailAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.OrderDetail;
import com.pririvex.beans.RechargeListBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.DateUtils;
import com.pririvex.utils.FormatUtils;
import com.pririvex.widgets.ActionSheetDialog;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
	private LinearLayout timeLeft;
	private Button btnCancel, btnSubmit;
	private TitleBar titleBar;
	private TextView orderNum, orderTime, balanceMoney, goodsMoney, discountMoney,
			PayMoney, countDown, listMore;
	private ListView listView;
	private OrderDetailAdapter adapter;
	/**
	 * Full goods list from the last successful info response; the list_more toggle reads it and
	 * copies either its first three items or all of them into data.
	 */
	private List<OrderDetail.DataBean.ListBean> goodsList;
	/**
	 * Backing list shared with the adapter for the activity's lifetime: it is cleared and refilled
	 * in place, then notifyDataSetChanged is called, and never replaced.
	 */
	private List<OrderDetail.DataBean.ListBean> data = new ArrayList<OrderDetail.DataBean.ListBean>();
	private String orderId ;

	@Override
	protected void onInitVariable() {
		// The launching intent must carry extras, since getExtras() returns null otherwise; a
		// missing key gives "", which is then sent as the order id.
		orderId = this.getIntent().getExtras().getString("orderId", "");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_order_detail);
		initView();
		initEvent();
	}

	private void initView() {
		titleBar = (TitleBar) this.findViewById(R.id.title_bar);
		titleBar.setTitleText("订单详情");
		titleBar.setLeftImg(R.drawable.topbar_back);
		orderNum = (TextView) this.findViewById(R.id.order_id);
		orderTime = (TextView) this.findViewById(R.id.order_time);
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new OrderDetailAdapter(this, data);
		listView.setAdapter(adapter);
		listMore = (TextView) this.findViewById(R.id.list_more);
		goodsMoney = (TextView) this.findViewById(R.id.goods_money);
		discountMoney = (TextView) this.findViewById(R.id.discount_money);
		balanceMoney = (TextView) this.findViewById(R.id.balance_money);
		PayMoney = (TextView) this.findViewById(R.id.pay_money);
		timeLeft = (LinearLayout) this.findViewById(R.id.time_left);
		countDown = (TextView) findViewById(R.id.countdown);
		btnCancel = (Button) this.findViewById(R.id.btnCancel);
		btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		btnSubmit.setOnClickListener(myClick);
		btnCancel.setOnClickListener(myClick);
	}

	private void getDataResource() {
		HttpGet get = new HttpGet(this, this) {
			public void onPreExecute() {

			}

		};
		// Tags the request INFOR so that getCallback takes the branch that fills the screen from
		// the response.
		get.execute(RequestHttp.ORDER_INFOR, orderId);
		get.setResultCode(INFOR);
	}

	private void deleOrder(){
		HttpGet get = new HttpGet(this, this) {
			public void onPreExecute() {

			}

		};
		get.execute(RequestHttp.DEL_ORDER, orderId);
		get.setResultCode(DELETE);
	}
	
	/**
	 * Result codes passed to setResultCode that tell getCallback which request a response answers.
	 */
	static final int INFOR = 0;
	static final int DELETE = 1;
	static final int CANCEL = 2;
	static final int PAY = 3;
	private void payOrder(){
		RechargeListBean.DataBean.ListBean pay = new RechargeListBean.DataBean.ListBean();
		// The amount is the PayMoney text parsed back into a number, and the int cast drops any
		// fraction, e.g. 12.5 becomes 12.
		pay.setSellingPrice((int) FormatUtils.toFloat(PayMoney.getText()));
		startActivity(new Intent(this, PayActivity.class).putExtra("recharge", pay).putExtra("orderId", orderId));
	}
	private void cancelOrder(){
		HttpGet get = new HttpGet(this, this) {
			public void onPreExecute() {

			}

		};
		get.execute(RequestHttp.CANCEL_ORDER, orderId);
		get.setResultCode(CANCEL);
	}
	
	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {
		getDataResource();
	}

	@Override
	protected void onUnLoadData() {
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				OrderDetailActivity.this.finish();
				break;
			case R.id.list_more:
				// The toggle is registered only when the list has more than three goods, so
				// goodsList has at least four here. With 5 goods, tapping while 3 are shown copies
				// all 5 and shows "收起"; tapping again keeps the first 3 and shows "还有2件".
				int shownCount = data.size();
				data.clear();
				if (shownCount > 3) {// 收起数据
					for (int i = 0; i < 3; i++) {
						data.add(goodsList.get(i));
					}
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
					// setCompoundDrawables draws nothing for a drawable without bounds, so bounds
					// are set to the drawable's minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					listMore.setCompoundDrawables(null, null, drawable, null);
					listMore.setText("还有" + (goodsList.size() - 3) + "件");
				} else {// 查看数据
					data.addAll(goodsList);
					Drawable drawable = getResources().getDrawable(R.drawable.arrow_up);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					listMore.setCompoundDrawables(null, null, drawable, null);
					listMore.setText("收起");
				}
				adapter.notifyDataSetChanged();
				break;
			case R.id.btnCancel:
				cancelOrder();
				break;
			case R.id.btnSubmit:
				// The button text set in getCallback chooses the action: "删除订单" (order status 1 or
				// 3) asks for confirmation and then deletes, while "去支付" (status 0) opens payment.
				if (btnSubmit.getText().toString().contains("删除")){
					final ActionSheetDialog dialog = new ActionSheetDialog(
							OrderDetailActivity.this).builder();
					dialog.setTitle("您确定要删除订单吗?");
					dialog.setCancelItemColor(ActionSheetDialog.SheetItemColor.Blue);
					dialog.setCancelable(true);
					dialog.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									deleOrder();
								}
							});
					dialog.show();
				}else{
					payOrder();
				}
			default:
				break;
			}
		}
	};

	@Override
	public void getCallback(int resultCode, String result) {
		try {
			if (resultCode==INFOR) {
				OrderDetail bean = new Gson().fromJson(result, OrderDetail.class);
				// Info responses are checked against Constants.SucessCode, while delete and cancel
				// responses below are checked against the literal 1000.
				if (bean.getCode() == Constants.SucessCode) {
					orderNum.setText(bean.getData().getOrderId());
					orderTime.setText(DateUtils.getDateStr(bean.getData().getOrdertime()));
					// Integer.valueOf throws on a non-numeric amount string; the outer catch then
					// ends the method silently, leaving the later fields, list and buttons as they
					// were.
					goodsMoney.setText("￥" + FormatUtils.format(Integer.valueOf(bean.getData().getTotalfee())));
					discountMoney
							.setText("￥" + FormatUtils.format(Integer.valueOf(bean.getData().getCoupontotal())));
					balanceMoney.setText("￥" + FormatUtils.format(Integer.valueOf(bean.getData().getBalancepay())));
					// Unlike the other amounts, no "￥" is added here, and payOrder parses this
					// text back into a number.
					PayMoney.setText("" + FormatUtils.format(Integer.valueOf(bean.getData().getBalancepay())) );
					btnSubmit.setOnClickListener(myClick);
					goodsList = bean.getData().getList();
					// A null or empty list leaves data and list_more untouched, so any items from
					// an earlier load stay on screen.
					if (goodsList != null && goodsList.size() > 0) {
						data.clear();
						if (goodsList.size() > 3) {// 只显示前三件
							for (int i = 0; i < 3; i++) {
								data.add(goodsList.get(i));
							}
							listMore.setText("还有" + (goodsList.size() - 3) + "件");
							listMore.setVisibility(View.VISIBLE);
							listMore.setOnClickListener(myClick);
						} else {
							data.addAll(goodsList);
							listMore.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
					}
					// Status 0 shows cancel, pay and the payment countdown; statuses 1 and 3 show
					// only delete; any other status leaves the buttons and timer as they were.
					if (bean.getData().getOrdstatus() == 0) {//待支付
						btnCancel.setVisibility(View.VISIBLE);
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setText("去支付");
						timeLeft.setVisibility(View.VISIBLE);
						countDown.setText(DateUtils.getDateHour_ZH(bean.getData().getLefttimeforpay()));
					} else if (bean.getData().getOrdstatus() == 1) {
						btnCancel.setVisibility(View.INVISIBLE);
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setText("删除订单");
						timeLeft.setVisibility(View.INVISIBLE);
					}else if (bean.getData().getOrdstatus() == 3) {
						btnCancel.setVisibility(View.INVISIBLE);
						btnSubmit.setVisibility(View.VISIBLE);
						btnSubmit.setText("删除订单");
						timeLeft.setVisibility(View.INVISIBLE);
					}
				} else {
					Utils.makeToast(this, bean.getMsg());
				}
			}else if (resultCode==DELETE){
				BaseBean resultBean=new Gson().fromJson(result, BaseBean.class);
				if (resultBean.getCode()==1000){
					// Returns RESULT_OK with the launching intent before finishing; the server
					// message is shown as a toast whether or not the delete succeeded.
					setResult(RESULT_OK,this.getIntent());
					finish();
				}
				Utils.makeToast(this, resultBean.getMsg());
			}else if (resultCode==CANCEL){
				BaseBean resultBean=new Gson().fromJson(result, BaseBean.class);
				if (resultBean.getCode()==1000){
					// A successful cancel reloads the order so that the buttons and amounts
					// reflect the new status.
					getDataResource();
				}
				Utils.makeToast(this, resultBean.getMsg());
			}
		} catch (Exception e) {

		}

	}

}
