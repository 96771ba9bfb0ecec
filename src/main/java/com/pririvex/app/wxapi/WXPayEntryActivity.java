package com.pririvex.app.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.pririvex.app.activity.ReChareResultActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

/**
 * WeChat starts this screen with its answer to PayActivity's pay request. errCode 0 means paid:
 * the recharge result for ORDER_ID is shown; any other answer is a failure.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	/** Set by PayActivity before it sends the pay request. */
	public static String APP_ID;
	public static String ORDER_ID;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		WXAPIFactory.createWXAPI(this, APP_ID).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == 0) {
			startActivity(new Intent(this, ReChareResultActivity.class).putExtra("orderId", ORDER_ID));
		} else {
			Utils.makeToast(this, "支付失败");
		}
		finish();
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
}
