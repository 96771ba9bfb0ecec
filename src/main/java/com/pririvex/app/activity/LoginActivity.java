/*
 * Logs a user in with a phone number and password and stores the returned session. Clicks are
 * routed through myClick, where the login button checks the inputs and then calls loginPost, which
 * sends the password encrypted with DESCoder. On success, postCallback saves the token and user
 * info in the file cache and puts the token and user id into FrameApplication.REQUEST_HEADER.
 * Later screens read the token from that map, as the password change screen does.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.LoginResult;
import com.pririvex.beans.TokenBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.DESCoder;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private TextView forgetPwd, smsLogin;
	private Button login_btn;
	private EditText phone_edit, psw_edit;
	private CheckBox pswVisible;

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_login);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.close_white);
		titleBar.setTitleText(getString(R.string.login));

		titleBar.setRightText(getString(R.string.register));

		forgetPwd = (TextView) findViewById(R.id.forget_txt);
		forgetPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		phone_edit = (EditText) findViewById(R.id.phone_edit);
		psw_edit = (EditText) findViewById(R.id.psw_edit);

		smsLogin = (TextView) findViewById(R.id.sms_txt);
		login_btn = (Button) findViewById(R.id.login_btn);
		pswVisible = (CheckBox) findViewById(R.id.psw_visible_box);

		new MonitorEdit().add(phone_edit).add(psw_edit).monit(login_btn);

		initEvent();
	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.getRightText().setOnClickListener(myClick);
		forgetPwd.setOnClickListener(myClick);
		smsLogin.setOnClickListener(myClick);
		login_btn.setOnClickListener(myClick);

		pswVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
				// Switching the input type shows or hides the password text. The setSelection
				// below then puts the cursor back at the end of the text.
				if (checked) {
					// 设置EditText的密码可见
					psw_edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 设置EditText的密码隐藏
					psw_edit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
				}
				psw_edit.setSelection(psw_edit.getText().length());
			}
		});
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.login_btn:
				// Checks run in order: empty phone, phone format, empty password. The first
				// failure shows its toast, and no request is sent.
				if (Utils.strIsNull(phone_edit.getText().toString())) {
					Utils.makeToast(LoginActivity.this,
							getString(R.string.input_phone));
				} else if (!Utils.strIsPhone(phone_edit.getText().toString())) {
					Utils.makeToast(LoginActivity.this,
							getString(R.string.error_phone));
				} else if (Utils.strIsNull(psw_edit.getText().toString())) {
					Utils.makeToast(LoginActivity.this,
							getString(R.string.input_psw));
				} else {
					loginPost();

				}
				break;
			case R.id.forget_txt:
				startActivity(new Intent(LoginActivity.this,
						ForgetActivity.class));
				break;
			case R.id.sms_txt:
				startActivity(new Intent(LoginActivity.this,
						LoginSmsActivity.class));
				break;
			// rightText is the title bar's right text, which onInitView sets to the register
			// label.
			case R.id.rightText:
				startActivity(new Intent(LoginActivity.this,
						RegisterActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uploads one image from a fixed path under external storage to UPLOADIMG with the text
	 * "test". The path list is passed to the HttpPost constructor.
	 */
	private void TestImagePost() {

		String url = Environment.getExternalStorageDirectory().getPath()
				+ "/yunketang/kzxt_headbg/yunketang_head.jpg";

		List<String> picPath = new ArrayList<String>();

		picPath.add(url);

		HttpPost task = new HttpPost(this, this, picPath) {
			@Override
			public void onPreExecute() {
			}
		};
		task.execute(RequestHttp.UPLOADIMG, "test");
	}

	private void loginPost() {
		String phontString = phone_edit.getText().toString();
		String pswString = psw_edit.getText().toString();

		// The phone number is sent as typed, while the password is encrypted with a DESCoder built
		// from Constants.DES_KEY.
		DESCoder DES =new DESCoder(Constants.DES_KEY);
		
		 HttpPost task = new HttpPost(this, true, this) {
			@Override
			public void onPreExecute() {
			}
		};
		task.execute(RequestHttp.API_LOGIN, phontString,
				DES.ebotongEncrypto(pswString));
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
	public void postCallback(int resultCode, String value) {

		// An empty response is ignored. A non-empty one is parsed as a LoginResult.
		if (!value.equals("")) {
			LoginResult bean = new Gson().fromJson(value, LoginResult.class);

			if (bean.getCode() == 1000) {
				TokenBean dataBean = bean.getData();
				// 保存token
				FrameApplication
						.getInstance()
						.getFileCache()
						.put(Constants.TOKEN, String.valueOf(dataBean.getToken()));

				FrameApplication.getInstance().getFileCache().put("user_info",dataBean);
				// The token and user id are also kept in the shared REQUEST_HEADER map, which
				// LoginPswModifyActivity reads the token from.
				FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, String.valueOf(dataBean.getToken()));
				FrameApplication.REQUEST_HEADER.put("user_id", dataBean.getUserid());

				String requestCode = "";

				if (getIntent().getExtras() != null) {
					requestCode = getIntent().getExtras().getString(
							"requestCode", "");
				}

				// A caller that passes the extra "requestCode" with the value "requestCode" gets
				// RESULT_OK and is returned to. Any other caller, or one with no extras, is sent
				// on to MainActivity.
				if (requestCode.equals("requestCode")) {

					setResult(RESULT_OK);
					finish();

				} else {
					startActivity(new Intent(LoginActivity.this,
							MainActivity.class));
				}

			} else {
				// For any code other than 1000, the server message is toasted and nothing is
				// stored.
				Utils.makeToast(this, bean.getMsg());
			}
		}
	}
}
