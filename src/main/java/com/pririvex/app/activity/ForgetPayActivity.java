/*
 * Runs the phone check for resetting a payment password: the user enters a phone number, requests
 * an SMS or voice code, then submits phone and code. Clicks on the send, voice, next and back
 * views all go through myClick, which validates input before starting an HttpPost request tagged
 * with a result code. postCallback uses that tag to route each reply. A successful SMS reply
 * starts the Chronometer countdown that keeps sendCode disabled. A successful verification opens
 * ResetPayPswActivity with the returned token, and onActivityResult closes this screen once that
 * activity reports RESULT_OK.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.beans.SucessResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import org.json.JSONObject;

public class ForgetPayActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

	/**
	 * Request tags: each request sets one of these on its HttpPost, and postCallback compares
	 * resultCode against them to pick how to parse the reply.
	 */
	static final int SMS_CODE = 0;// 短信验证码
	static final int VOICE_CODE = 1;// 语音验证码
	static final int FORGET = 2;// 身份验证

	private TitleBar titleBar;
	private Button sendCode;
	private TextView voiceCode;
	private EditText phone;
	private EditText code;
	private Button nextBtn;
	/**
	 * Seconds left before another SMS code may be requested; postCallback resets it to 60 on each
	 * successful send and the tick listener counts it down.
	 */
	private int time = 60;
	private Chronometer chronometer;

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_forget);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("身份验证");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);

		sendCode = (Button) findViewById(R.id.sendCode);
		sendCode.setOnClickListener(myClick);
		voiceCode = (TextView) findViewById(R.id.voice_code);
		voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		voiceCode.setOnClickListener(myClick);

		phone = (EditText) findViewById(R.id.phone);
		code = (EditText) findViewById(R.id.code);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setOnClickListener(myClick);
		chronometer = (Chronometer) findViewById(R.id.chrono);

		MonitorEdit monitorEdit = new MonitorEdit();
		monitorEdit.add(phone).add(code).monit(nextBtn);

		initEvent();
	}

	private void initEvent() {
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chrono) {
				// The Chronometer ticks about once a second. After a reset to 60 the label goes
				// 59s, 58s … 1s, and the tick that finds time at 1 stops the clock and restores
				// the button, so the wait is about 60 seconds.
				if (time <= 1) {
					chrono.stop();
					sendCode.setEnabled(true);
					sendCode.setText("获取验证码");
				} else {
					time--;
					sendCode.setText(time + "s");
				}
			}
		});

		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button is enabled only when the trimmed number is exactly 11 characters
				// long; any other length disables it again.
				if (s.toString().trim().length() == 11) {
					sendCode.setEnabled(true);
				} else {
					sendCode.setEnabled(false);
				}
			}
		});
	}

	private void sendCodeClick() {
		String phoneString = phone.getText().toString();

		HttpPost postTask = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// The SMS_CODE tag is what makes postCallback run the countdown branch for this reply.
		postTask.execute(RequestHttp.API_SENDMSG, phoneString, "4");
		postTask.setResultCode(SMS_CODE);
	}

	private void vocieCodeClick() {
		String phoneString = phone.getText().toString();

		HttpPost postTask = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Voice requests are tagged VOICE_CODE, whose callback only shows the server message and
		// never touches the countdown.
		postTask.execute(RequestHttp.API_SENDPOPSMS, phoneString);
		postTask.setResultCode(VOICE_CODE);
	}

	private void forgetClick() {
		String phoneString = phone.getText().toString();
		String codeString = code.getText().toString();

		HttpPost postTask = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// The FORGET tag makes postCallback read the token from the reply and open the reset
		// screen.
		postTask.execute(RequestHttp.API_FORGET_PASSWORD_STEP_1, phoneString, codeString, "2");
		postTask.setResultCode(FORGET);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sendCode:
				// The empty check runs before the format check, so a blank field gets the
				// input_phone message rather than error_phone.
				if (Utils.strIsNull(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.input_phone));
				} else if (!Utils.strIsPhone(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.error_phone));
				} else {
					sendCodeClick();
					// Disabled right away so repeated taps cannot queue more requests while the
					// reply is pending; postCallback re-enables it if the send fails.
					sendCode.setEnabled(false);// 60s内不能再次点击
				}
				break;
			case R.id.voice_code:
				if (Utils.strIsNull(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.input_phone));
				} else if (!Utils.strIsPhone(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.error_phone));
				} else {
					vocieCodeClick();
				}
				break;
			case R.id.next_btn:
				if (Utils.strIsNull(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.input_phone));
				} else if (!Utils.strIsPhone(phone.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.error_phone));
				} else if (Utils.strIsNull(code.getText().toString())) {
					Utils.makeToast(ForgetPayActivity.this, getString(R.string.input_code));
				} else {
					forgetClick();
				}
				break;
			case R.id.leftImg:
				finish();
				break;
			}
		}
	};

	@Override
	public void postCallback(int resultCode, String response) {
		// An empty response is ignored entirely: no toast is shown and the button state is left as
		// it is.
		if (!TextUtils.isEmpty(response)) {
			if (resultCode == SMS_CODE) {
				EmptyDataResult codeBean;
				Gson gson = new Gson();
				codeBean = gson.fromJson(response, EmptyDataResult.class);
				// Only code 1000 restarts the countdown. Any other code re-enables sendCode so the
				// user can retry, and the server message is shown in both cases.
				if (codeBean.getCode() == 1000) {
					time = 60;

					chronometer.start();

					sendCode.setEnabled(false);
				} else {
					sendCode.setEnabled(true);
				}
				Utils.makeToast(ForgetPayActivity.this, codeBean.getMsg());
			} else if (resultCode == VOICE_CODE) {
				EmptyDataResult codeBean;
				Gson gson = new Gson();
				codeBean = gson.fromJson(response, EmptyDataResult.class);
				Utils.makeToast(ForgetPayActivity.this, codeBean.getMsg());
			} else if (resultCode == FORGET) {
				// The code is read with JSONObject first so the reply can be parsed as
				// SucessResult (carrying the token) on success or as EmptyDataResult (message
				// only) otherwise. A reply that cannot be parsed ends in the empty catch with no
				// toast.
				int code = 0;
				try {
					JSONObject jsonObject = new JSONObject(response);
					code = jsonObject.getInt("code");
					if (code == Constants.SucessCode) {
						SucessResult resultBean;
						Gson gson = new Gson();
						resultBean = gson.fromJson(response, SucessResult.class);
						Intent intent = new Intent(ForgetPayActivity.this, ResetPayPswActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("token", resultBean.getData().getToken());
						// Request code 100 matches the case in onActivityResult that closes this
						// screen after a successful reset.
						startActivityForResult(intent, 100);
					} else {
						EmptyDataResult resultBean;
						Gson gson = new Gson();
						resultBean = gson.fromJson(response, EmptyDataResult.class);
						Utils.makeToast(ForgetPayActivity.this, resultBean.getMsg());
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onUnLoadData() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			// Any result other than RESULT_OK leaves this screen open, so the user can verify
			// again.
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
