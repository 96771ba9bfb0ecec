/*
 * Lets the user edit their display name, which arrives as the "username" intent extra and is
 * prefilled in an editable field. Tapping the title bar's right text posts the new name with the
 * stored token. postCallback then writes the name into the cached "user_info" TokenBean. It also
 * returns the name in the activity result, so a caller that used startActivityForResult can read
 * it.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.TokenBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import org.json.JSONObject;

public class NicknameModifyActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private EditText nickName;
	private ImageView clear;

	private String nickname;
	@Override
	protected void onInitVariable() {
		nickname = getIntent().getExtras().getString("username");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_nickname_modify);
		titleBar = (TitleBar)findViewById(R.id.title_bar);
		titleBar.setTitleText("修改昵称");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setRightText("确定");
		titleBar.getLeftImg().setOnClickListener(myClick);
		titleBar.getRightText().setOnClickListener(myClick);
		nickName = (EditText) findViewById(R.id.nickname_edit);
		nickName.setText(nickname);
		// Puts the cursor after the prefilled name; length() is called on the extra, so this line
		// needs "username" to be present.
		nickName.setSelection(nickname.length());
		clear = (ImageView) findViewById(R.id.clear_btn);
		clear.setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {
		
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.clear_btn:
				nickName.setText("");
				break;
			case R.id.rightText:
				// The emptiness check uses the trimmed text, so whitespace-only input only shows a
				// toast, while the request sends the field's text as typed.
				if(Utils.strIsNull(nickName.getText().toString().trim())){
					Utils.makeToast(NicknameModifyActivity.this, "请输入昵称");
				}else{
					modifyNickName();
				}
				break;
			}
		}
	};

	@Override
	protected void onUnLoadData() {
		
	}

	@Override
	protected void onRequestData() {
		
	}
	
	private void modifyNickName(){
		// This activity is passed as the callback target, so the server reply arrives in
		// postCallback below.
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {}
		};
		String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		post.execute(RequestHttp.API_UPDATE_USERNAME , token,nickName.getText().toString());
	}

	@Override
	public void postCallback(int requestCode, String httpResult) {
		try {
			JSONObject jsonObject = new JSONObject(httpResult);
			if(jsonObject.getInt("code") == Constants.SucessCode){
				Utils.makeToast(this, "信息修改成功");
				// The same intent that started this screen is reused as the result, with
				// "username" overwritten by the new name.
				Intent intent = getIntent();
				intent.putExtra("username",nickName.getText().toString());
				// Both the file cache and the returned intent get the same new name, so later
				// reads of "user_info" agree with what the caller shows.
				TokenBean bean = (TokenBean)FrameApplication.getInstance().getFileCache().getAsObject("user_info");
				bean.setUsername(nickName.getText().toString());
				FrameApplication.getInstance().getFileCache().put("user_info", bean);
				this.setResult(RESULT_OK, intent);
				finish();
			}else{
				Utils.makeToast(this, "信息修改失败");
			}
		} catch (Exception e) {
			// A parse error, a missing "code" key or a missing cached bean all land here and show
			// the same toast as a non-success code.
			Utils.makeToast(this, "信息修改失败");
		}
	}
}
