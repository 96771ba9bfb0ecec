/*
 * Shows the order summary passed in as the "Bean" extra, lets the user change coupons per group,
 * and pays from the balance with a six-digit password typed into a dialog. Coupon changes return
 * through onActivityResult, which requests the order again; getCallback replaces the bean and
 * redraws it with onRequestData. Payment goes through PayBalance, and postCallback uses the
 * reply's status to retry, offer a recharge, ask for a pay password or open the result screen. The
 * coupon screen and the set-password screen share request code 100, and the result code tells them
 * apart.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.adapter.OrderConfirmAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.OrderBean;
import com.pririvex.beans.OrderResult;
import com.pririvex.beans.PayOrderResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.MyListView;
import com.pririvex.widgets.PasswordInputView;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.dialog.AlertDialog;
import com.pririvex.widgets.dialog.CustomDialogD;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmActivity extends BaseActivity implements HttpPost.InterfaceHttpPost , HttpGet.InterfaceHttpGet {

	/**
	 * Holds the whole order shown on screen; it is replaced by the server's recomputed order after
	 * each coupon change, and its cart ids and amounts are what the pay request sends.
	 */
	private OrderBean bean;

	private TitleBar titleBar;
	private RelativeLayout allCommodity;
	private ImageView image0,image1;
	private TextView dotView;
	private TextView cartNum;
	private MyListView couponList;
	private TextView account;
	private TextView proTotalfee;
	private TextView couponReduce;
	private TextView accountReduce;
	private TextView orderTotalfee;
	private Button submitBtn;
	//平抬券个数，显示用
	private RelativeLayout photo_coupon_layout;
	/**
	 * Its layout is hidden unless at least one item has ordertype "2"; see the loop at the end of
	 * onRequestData.
	 */
	private TextView photo_coupon_num;

	@Override
	protected void onInitVariable() {
		bean = (OrderBean) getIntent().getSerializableExtra("Bean");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_order_confirm);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("确认订单");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		
		allCommodity = (RelativeLayout) findViewById(R.id.allCommodity);
		image0 = (ImageView) findViewById(R.id.image0);
		image1 = (ImageView) findViewById(R.id.image1);
		dotView = (TextView) findViewById(R.id.dotView);
		cartNum = (TextView) findViewById(R.id.cartNum);
		couponList = (MyListView) findViewById(R.id.couponList);
		account = (TextView) findViewById(R.id.account);
		proTotalfee = (TextView) findViewById(R.id.proTotalfee);
		couponReduce = (TextView) findViewById(R.id.couponReduce);
		accountReduce = (TextView) findViewById(R.id.accountReduce);
		orderTotalfee = (TextView) findViewById(R.id.orderTotalfee);
		submitBtn = (Button) findViewById(R.id.confirm_btn);
		photo_coupon_layout = (RelativeLayout) findViewById(R.id.photo_coupon_layout);
		photo_coupon_num = (TextView) findViewById(R.id.photo_coupon_num);
		
		submitBtn.setOnClickListener(myClick);
		allCommodity.setOnClickListener(myClick);
		// Each row is one coupon group; its candidate coupons go to CouponListActivity with the
		// row position, which comes back in the result so onActivityResult knows which group to
		// update.
		couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//此处跳转优惠券页面
				startActivityForResult(new Intent(OrderConfirmActivity.this, CouponListActivity.class).putExtra("List", (Serializable) bean.getCouponlist().get(position).getNewcouponlist())
						.putExtra("position", position), 100);
			}
		});
		
		// The dialog is built once here so the submit button can show it later; myClick also
		// handles its close and forget-password views.
		initPayDialog();
	}

	@Override
	protected void onLoadData() {
		
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.leftImg:
				finish();
				break;
			//全部商品界面	
			case R.id.allCommodity:
				Intent intent = new Intent(OrderConfirmActivity.this,AllCommodityActivity.class);
				intent.putExtra("List", (Serializable)bean.getList());
				startActivity(intent);
				break;
			//去支付
			case R.id.confirm_btn:		
				// With the header value "1" the password dialog is shown; any other value,
				// including a missing one, opens SetPayPswActivity for a result, and its RESULT_OK
				// reply triggers payment in onActivityResult.
				String isSetpay = FrameApplication.REQUEST_HEADER.get("issetpaypassword");
				if("1".equals(isSetpay)){
					if(null != dialog){
						dialog.show();
					}
				}else{
					//跳转设置支付密码界面
					Intent payIntent = new Intent(OrderConfirmActivity.this, SetPayPswActivity.class);
					OrderConfirmActivity.this.startActivityForResult(payIntent, 100);
				}
				
				break;	
				
			//关闭支付弹出框
			case R.id.dialog_close:
				dialog.dismiss();
				break;	
				
			//忘记支付密码
			case R.id.dialog_forget:
				//跳转忘记支付密码界面
				startActivity(new Intent(OrderConfirmActivity.this, ForgetPayActivity.class));
				break;	
			}
		}
	};

	@Override
	protected void onUnLoadData() {
		
	}

	@Override
	protected void onRequestData() {
		// Runs from the framework and again from getCallback, so each view is set from the current
		// bean every time.
		cartNum.setText(""+bean.getCartCount());
		account.setText("¥ "+ FormatUtils.format(bean.getAccount()));
		proTotalfee.setText("¥ "+ FormatUtils.format(bean.getProTotalfee()));
		couponReduce.setText("- ¥ "+FormatUtils.format(bean.getCouponReduce()));
		accountReduce.setText("- ¥ "+FormatUtils.format(bean.getAccountReduce()));
		orderTotalfee.setText(" " + FormatUtils.format(bean.getOrderTotalfee()));
		OrderConfirmAdapter  adapter = new OrderConfirmAdapter(OrderConfirmActivity.this, bean.getCouponlist());
		couponList.setAdapter(adapter);
		// One item shows image0 only and hides image1; two show both; three or more also make
		// dotView visible.
		if(bean.getList().size()>0){
			ImageLoader.getInstance().displayImage(bean.getList().get(0).getMiniImgUrl(), image0, ImageOptions.getSquareRoundDefault());
		}
		if(bean.getList().size()>1){
			ImageLoader.getInstance().displayImage(bean.getList().get(1).getMiniImgUrl(), image1, ImageOptions.getSquareRoundDefault());
		}else{
			image1.setVisibility(View.GONE);
		}
		if(bean.getList().size()>2){
			dotView.setVisibility(View.VISIBLE);
		}else{
			dotView.setVisibility(View.GONE);
		}
		
		//平抬券维数，用于订单确认页面显示
		int i=0;
		// With three items where item 1 has ordertype "2", the loop breaks with i = 1 and the
		// layout keeps its state; with none it runs to i = 3, equal to the size, and the layout is
		// hidden below.
		for(;i<bean.getList().size();i++){
			//是平抬层照片  ordertype=2 平抬类型
			if("2".equals(bean.getList().get(i).getOrdertype())){
				//平抬券个数有值，赋值
				if(!Utils.strIsNull(bean.getPhotocouponnum())){
					photo_coupon_num.setText(bean.getPhotocouponnum());
				}else{
					//后台都不返回 表示 后台存储的平抬券数量是0个
					photo_coupon_layout.setVisibility(View.VISIBLE);
					photo_coupon_num.setText("0");
				}
				break;
			}
		}
		//如果全部照片为非平抬 隐藏布局
		if(i==bean.getList().size())
		{
			photo_coupon_layout.setVisibility(View.GONE);
		}
	}
	
	

	/**************************************************************************
	 *                                    支付逻辑                          *
	 **************************************************************************/

	private CustomDialogD dialog;
	private PasswordInputView passwordInputView;
	/**
	 * Counts wrong-password replies; nothing in this class resets it, so after five the watcher
	 * stops sending requests for the life of this activity.
	 */
	private int error_num = 0;
	/**
	 * Set from bean.getCouponIds() after a coupon change, and sent with both the order refresh and
	 * the pay request.
	 */
	private String couponIds = "";
	private static int PAY_CODE = 1;

	private void PayBalance(String pw) {
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Amounts go as strings. couponIds stays empty until the user changes a coupon. The
		// password is already in the form produced by Constants.encryptPassword.
		post.execute(RequestHttp.PAY_BALANCE, bean.getCartids(), couponIds,
				bean.getProTotalfee() + "", bean.getCouponReduce() + "",
				bean.getAccount() + "", pw);
		post.setResultCode(PAY_CODE);
	}
	
	private void initPayDialog(){
		dialog = new CustomDialogD(this);
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		dialog.setView(v);
		dialog.setParas(0.8f, 0f);
		// Touching outside cannot close the dialog; it closes only through the close icon or
		// postCallback's balance, no-password and success branches.
		dialog.setCanceledOnTouchOutside(false);

		ImageView close = (ImageView) v.findViewById(R.id.dialog_close);
		LinearLayout forget = (LinearLayout) v.findViewById(R.id.dialog_forget);
		close.setOnClickListener(myClick);
		forget.setOnClickListener(myClick);

		passwordInputView = (PasswordInputView) v
				.findViewById(R.id.passwordInputView);

		passwordInputView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A request fires only when the sixth digit is entered; clearing the field after a
				// failed try also calls this watcher, but with length 0, so nothing is sent.
				if (null != s && s.toString().length() == 6) {
					if (error_num >= 5) {
						Utils.makeToast(OrderConfirmActivity.this,
								"请明日再试，或点击忘记密码");
					} else {
						PayBalance(Constants.encryptPassword(s.toString()));
					}
				}
			}
		});

	}

	@Override
	public void postCallback(int requestCode, String httpResult) {
		try {
			Gson mGson = new Gson();
			PayOrderResult resultBean = mGson.fromJson(httpResult,
					PayOrderResult.class);
			// 1000 means the request itself succeeded and the payment outcome is read from
			// data.status; any other code clears the password and shows the server's message.
			if(resultBean.getCode() == 1000){

				//余额不足
				if (resultBean.getData().getStatus() == 3) {
					dialog.dismiss();
					//清空对话框密码（重新输入）
					passwordInputView.setText("");
					AlertDialog dialog = new AlertDialog(OrderConfirmActivity.this).builder();
					dialog.setTitle("余额不足，请先充值");
					dialog.setPositiveButton("确定", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							startActivity(new Intent(OrderConfirmActivity.this, RechargeActivity.class));
						}
					});
					dialog.setNegativeButton("取消", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					dialog.show();
				} 
				//支付密码不正确
				else if (resultBean.getData().getStatus() == 2) {
					// After the third wrong reply error_num is 3 and the toast reports 5 - 3 = 2
					// tries left; the fifth shows the blocking message, and the watcher then
					// refuses further input.
					error_num++;
					if (error_num >= 5) {
						Utils.makeToast(OrderConfirmActivity.this,
								"请明日再试，或点击忘记密码");
					} else {
						Utils.makeToast(OrderConfirmActivity.this,
								"支付密码输入有误，今日还可以输入" + (5 - error_num) + "次");
					}
					passwordInputView.setText("");
				}
				//没有设置支付密码
				else if (resultBean.getData().getStatus() == 1) {
					// Status 1 opens SetPayPswActivity with request code 100, so a RESULT_OK
					// return pays again with the new password.
					dialog.dismiss();
					//没有设置密码 杀死对话框
					Utils.makeToast(OrderConfirmActivity.this,resultBean.getMsg());
					Intent intent1 = new Intent(this, SetPayPswActivity.class);
					this.startActivityForResult(intent1, 100);
				} 
				//支付成功
				else {
					dialog.dismiss();
					// Only this branch finishes the activity, handing the returned order id to
					// PayResultActivity.
					startActivity(new Intent(OrderConfirmActivity.this, PayResultActivity.class).putExtra("orderId", resultBean.getData().getOrderid()));
					finish();
				}	
			}else{
				passwordInputView.setText("");
				Utils.makeToast(this, resultBean.getMsg());
			}
		} catch (Exception e) {
			// Any exception, including a null body or data object, is reported as no network when
			// Utils.getNetworkInfo returns null, otherwise as a parse problem.
			NetworkInfo networkInfo = Utils.getNetworkInfo(OrderConfirmActivity.this);
			if (networkInfo == null) {
				Utils.makeToast(this, "网络未连接，请检查网络再试");
			} else {
				Utils.makeToast(this, "json 返回异常");
			}
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK comes from SetPayPswActivity with the new password in "pay_psw"; the custom
		// result code 100 comes from CouponListActivity with the edited list and its row position.
		if(requestCode == 100){
			if(resultCode == RESULT_OK){
				//用设置好的支付密码完成支付
				String pw = Constants.encryptPassword(data.getStringExtra("pay_psw"));
				PayBalance(pw);
			}else if(resultCode == 100){
				int position = data.getIntExtra("position", -1);
				if(position != -1){
					// The edited list replaces that group's candidates, the selected ids are
					// recomputed from the whole bean, and the order is fetched again so the totals
					// reflect the new coupons.
					bean.getCouponlist().get(position).setNewcouponlist((List) data.getExtras().getSerializable("List"));
					//调用接口更新
					couponIds = bean.getCouponIds();
					confirmOrderProduct();
				}
			}
		}

		// super runs for every request, after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void confirmOrderProduct(){
		HttpGet post = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {}
		};
		// Sends the cart ids with the current couponIds; the reply arrives in getCallback.
		post.execute(RequestHttp.CONFIRM_ORDERINFO, bean.getCartids(),couponIds);
	}

	@Override
	public void getCallback(int requestCode, String httpResult) {
		try {
			OrderResult resultBean = new Gson().fromJson(httpResult, OrderResult.class);
			if(resultBean.getCode() == 1000){
				// The server's recomputed order replaces the local bean entirely, so totals and
				// coupon rows are redrawn from it rather than adjusted locally.
				bean = resultBean.getData();
				onRequestData();
			}else{
				Utils.makeToast(this, resultBean.getMsg());
			}
		} catch (Exception e) {
			NetworkInfo networkInfo = Utils.getNetworkInfo(OrderConfirmActivity.this);
			if (networkInfo == null) {
				Utils.makeToast(this, "网络未连接，请检查网络再试");
			} else {
				Utils.makeToast(this, "json 返回异常");
			}
		}
	}
	
}
