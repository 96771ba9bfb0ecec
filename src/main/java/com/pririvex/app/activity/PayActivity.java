/*
 * Pays an existing order with either Alipay or WeChat. The amount to show and the order id come
 * from intent extras. The two radio boxes set paytype (3 for Alipay, 1 for WeChat), and confirming
 * posts the order id and paytype. postCallback reads paytype again to pick the SDK: WeChat gets a
 * PayReq built from the returned fields, while Alipay runs PayTask on a worker thread and reports
 * through mHandler. A "9000" Alipay status opens the result screen and closes this one.
 */
package com.pririvex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.app.wxapi.WXPayEntryActivity;
import com.pririvex.beans.PayRechargeResult;
import com.pririvex.beans.PayResult;
import com.pririvex.beans.RechargeListBean;
import com.pririvex.utils.FormatUtils;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v210.frame.BaseActivity;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

public class PayActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private TextView rechargeTxt;
	private RelativeLayout alipay,wechatpay;
	private RadioButton alipayBox,wechatBox;
	private Button confirmBtn;
	private RechargeListBean.DataBean.ListBean rechargeBean;
	/**
	 * Used both as the HTTP result code and as the Message.what value that mHandler switches on.
	 */
	private static final int PAY=1;
	/**
	 * Starts at the Alipay value and changes only when a radio box becomes checked.
	 */
	private int paytype=3;
	private String order_id = "";
	
	@Override
	protected void onInitVariable() {
		rechargeBean=(RechargeListBean.DataBean.ListBean)getIntent().getSerializableExtra("recharge");
		order_id = getIntent().getStringExtra("orderId");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_pay);
		titleBar=(TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitleText("支付订单");
		titleBar.setLeftImg(R.drawable.topbar_back);
		rechargeTxt=(TextView)findViewById(R.id.recharge_txt);
		// The amount shown is the int sellingPrice that OrderDetailActivity truncated from its
		// displayed pay amount.
		rechargeTxt.setText(""+FormatUtils.format(Integer.valueOf(rechargeBean.getSellingPrice())));
		alipay=(RelativeLayout)findViewById(R.id.alipay_lay);
		wechatpay=(RelativeLayout)findViewById(R.id.wechatpay_lay);
		alipayBox=(RadioButton)findViewById(R.id.alipay_box);
		wechatBox=(RadioButton)findViewById(R.id.wechat_box);
		confirmBtn=(Button)findViewById(R.id.confirm_btn);
		initEvent();
	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		alipayBox.setOnCheckedChangeListener(myCheck);
		wechatBox.setOnCheckedChangeListener(myCheck);
		confirmBtn.setOnClickListener(myClick);
		alipay.setOnClickListener(myClick);
		wechatpay.setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
	}

	@Override
	protected void onUnLoadData() {

	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				PayActivity.this.finish();
				break;
			case R.id.confirm_btn:
				orderPay();
				break;
			case R.id.alipay_lay:
				alipayBox.setChecked(true);
				break;
			case R.id.wechatpay_lay:
				wechatBox.setChecked(true);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checking one box unchecks the other, so only one stays checked. The resulting unchecked
	 * event has isChecked false and is ignored, so paytype always follows the box that was checked
	 * last.
	 */
	CompoundButton.OnCheckedChangeListener myCheck=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked){
				switch (buttonView.getId()) {
				case R.id.alipay_box:
					paytype=3;
					if(wechatBox.isChecked()){
						wechatBox.setChecked(false);
					}
					break;
				case R.id.wechat_box:
					paytype=1;
					if(alipayBox.isChecked()){
						alipayBox.setChecked(false);
					}
					break;
				default:
					break;
				}
			}
			
		}
	};
	
	private void orderPay(){
		HttpPost post = new HttpPost(this, this) {
			public void onPreExecute() {

			}

		};
		// paytype is sent as text, e.g. "3" for Alipay.
		post.execute(RequestHttp.PAY_ORDER, order_id,""+paytype);
		post.setResultCode(PAY);
	}
	
	@Override
	public void postCallback(int resultCode, String result) {
		// An empty response is dropped without any message to the user.
		if (TextUtils.isEmpty(result))
			return;
		if (resultCode==PAY){
			PayRechargeResult bean=new Gson().fromJson(result, PayRechargeResult.class);
			if (bean.getCode()==1000){
				// paytype is read when the response arrives, so a selection changed while the
				// request is in flight decides which SDK is used.
				if (paytype==1){
					PayWeiXin(bean.getData());
				}else if (paytype==3){
					PayZhiFuBao(bean.getData().getParamInfo());
				}
			}else{
				Utils.makeToast(this, bean.getMsg());
			}
		}
		
	}
	
	/**
	 * 微信支付
	 * */
	private void PayWeiXin(PayRechargeResult.PayOrder temp){
		final IWXAPI wxapi;
		PayReq req = new PayReq();
		req.appId = temp.getAppid();
		req.partnerId = temp.getPartnerid();
		req.prepayId = temp.getPrepayid();
		req.packageValue = temp.getPackageValue();
		req.nonceStr = temp.getNoncestr();
		req.timeStamp = temp.getTimestamp();
		req.sign = temp.getSign();
		// The app id and order id are stored in static fields of WXPayEntryActivity before the
		// request goes to WeChat.
		WXPayEntryActivity.APP_ID = temp.getAppid();
		WXPayEntryActivity.ORDER_ID = order_id;
		wxapi = WXAPIFactory.createWXAPI(this, WXPayEntryActivity.APP_ID);
		// The app id is registered with the WeChat API before sendReq is called.
		wxapi.registerApp(req.appId);
		wxapi.sendReq(req);
	}
	
	/**
	 * 支付宝支付
	 * */
	private void PayZhiFuBao(final String s){
		// PayTask.pay blocks until Alipay returns, so it runs on a new thread and passes its
		// result string to mHandler instead of touching the UI.
		final
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				LogWriter.d("s ："+s);
				String result = alipay.pay(s,true);
				Message msg=new Message();
				msg.what=PAY;
				msg.obj=result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there. "9000" opens
	 * ReChareResultActivity and finishes, "8000" reports that the result is being confirmed, and
	 * any other status reports failure.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY:
				PayResult payResult = new PayResult((String)msg.obj);
				payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if(TextUtils.equals(resultStatus, "9000")){
					startActivity(new Intent(PayActivity.this,ReChareResultActivity.class).putExtra("orderId", order_id));
					finish();
				}else if( TextUtils.equals(resultStatus, "8000")){
					Utils.makeToast(PayActivity.this, "支付结果确认中");
				} else{
					Utils.makeToast(PayActivity.this, "支付失败");
				}
				break;
			default:
				break;
			}
		}
	};

}
