/*
 * First step of changing the payment password. The next button is enabled only while exactly six
 * characters are entered. Tapping it posts the old password, encrypted, for checking. If the
 * response code is 1000, ResetPayPswActivity is opened for result with type "3" and the returned
 * token. When that screen returns RESULT_OK, this one closes as well.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.PayCheckResult;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.PasswordInputView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

public class PayPswModifyActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private PasswordInputView pswEdit;
	private Button nextBtn;

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_paypsw_modify);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("支付密码");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		pswEdit = (PasswordInputView) findViewById(R.id.psw_edit);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(myClick);
		initEvent();
	}

	private void initEvent() {
		pswEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only a length of exactly 6 enables the button, so 5 or 7 characters disable it
				// again.
				if (s != null && s.toString().length() == 6)
					nextBtn.setEnabled(true);
				else
					nextBtn.setEnabled(false);
			}
		});
	}

	private void setPayPswClick() {
		String oldPayPsw = pswEdit.getText().toString();
		HttpPost post = new HttpPost(this, this) {
			public void onPreExecute() {

			}

		};
		// The password is sent as Constants.encryptPassword of the input. No result code is set, and
		// postCallback does not check one.
		post.execute(RequestHttp.CHECK_OLDPAY_PASSWORD, Constants.encryptPassword(oldPayPsw));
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

	@Override
	public void postCallback(int resultCode, String result) {
		if (TextUtils.isEmpty(result))
			return;
		// Every non-empty response is handled as the old-password check, since this is the only
		// request the screen sends.
		PayCheckResult resultBean = new Gson().fromJson(result, PayCheckResult.class);
		if (resultBean.getCode() == 1000) {
			Intent intent = new Intent(this, ResetPayPswActivity.class);
			intent.putExtra("type", "3");
			intent.putExtra("token", resultBean.getData().getToken());
			// Request code 100 is matched in onActivityResult, so that a successful reset also
			// closes this screen.
			startActivityForResult(intent, 100);
		} else {
			Utils.makeToast(this, resultBean.getMsg());
		}
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				PayPswModifyActivity.this.finish();
				break;
			case R.id.next_btn:
				// An empty entry shows the input_old_pay prompt and sends no request.
				if (Utils.strIsNull(pswEdit.getText().toString())) {
					Utils.makeToast(PayPswModifyActivity.this, getString(R.string.input_old_pay));
				} else {
					setPayPswClick();
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==100&&resultCode==RESULT_OK){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
