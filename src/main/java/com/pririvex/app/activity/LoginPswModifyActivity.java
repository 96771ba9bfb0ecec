/*
 * Changes the login password. The old and new passwords are encrypted and posted together with the
 * saved token, and the screen closes on success. The screen also has a link that dials the service
 * number from the cached app config.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.DESCoder;
import com.v210.utils.Utils;

public class LoginPswModifyActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

	private TitleBar titleBar;
	private EditText pswEdit, newPswEdit;
	private Button confirmBtn;
	private TextView contactKf;

	
	
	 /**
	  * Read from the file cache in a field initializer, so it is loaded once when the activity
	  * object is created and is not refreshed afterwards.
	  */
	 AppConfigBean bean = (AppConfigBean)FrameApplication.getInstance().getFileCache().getAsObject("app_config");

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_loginpsw_modify);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("修改登录密码");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);

		pswEdit = (EditText) findViewById(R.id.psw_edit);
		newPswEdit = (EditText) findViewById(R.id.new_psw_edit);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(myClick);

		contactKf = (TextView) findViewById(R.id.contact_kefu);
		contactKf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contactKf.setOnClickListener(myClick);

		new MonitorEdit().add(pswEdit).add(newPswEdit).monit(confirmBtn);
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_btn:
				// The old password must be non-empty, then the new one. Only when both are filled
				// is the request sent.
				if (Utils.strIsNull(pswEdit.getText().toString())) {
					Utils.makeToast(LoginPswModifyActivity.this,
							getString(R.string.input_old_psw));
				} else if (Utils.strIsNull(newPswEdit.getText().toString())) {
					Utils.makeToast(LoginPswModifyActivity.this,
							getString(R.string.input_new_psw));
				} else {
					pswModifyClick();
				}
				break;
			case R.id.leftImg:
				finish();
				break;
			case R.id.contact_kefu:
				// Dials the service number with dashes removed, so "12-34" becomes tel:1234.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+bean.getServiceMobile().replace("-","")));
	            startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void pswModifyClick() {
		
		// Each password is encrypted with a DESCoder keyed by Constants.DES_KEY. The token comes
		// from REQUEST_HEADER, which LoginActivity fills after a successful login.
		DESCoder DES=new DESCoder(Constants.DES_KEY);
		String password=DES.ebotongEncrypto(pswEdit.getText().toString());
		
		DES=new DESCoder(Constants.DES_KEY);
		String newpassword=DES.ebotongEncrypto(newPswEdit.getText().toString());
		
		String token=FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		
		HttpPost task = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Parameter order: encrypted old password, encrypted new password, token.
		task.execute(RequestHttp.API_CHANG_PASSWORD, password, newpassword,token);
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
		// The server message is toasted whatever the outcome, and only a code equal to
		// Constants.SucessCode closes the screen. Any exception, such as one from a null or
		// malformed response, is caught, and nothing is shown.
		try {
			EmptyDataResult result = new Gson().fromJson(value, EmptyDataResult.class);
			
			Utils.makeToast(this, result.getMsg());
			
			if(result.getCode()==Constants.SucessCode){
				finish();
			}		
		} catch (Exception e) {
		}
		
		

	}

}
