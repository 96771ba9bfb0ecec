/*
 * Shows the member's personal-info screen, with four rows: basic info, passport, member card and
 * member privileges. onLoadData posts the stored token to the member-info API, and the response
 * comes back in postCallback. postCallback parses it into MemberInfor, fills each row's text and
 * sets which rows can be clicked. It also keeps the list bean that the basic-info row passes on
 * when tapped. The card row opens a scanner for result code 100, and a successful scan changes the
 * bind label in onActivityResult.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.MemberInfor;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

public class PersonalInforActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private RelativeLayout basicInfor, biruPassport, vipCard, vipPrivilege;
	private TextView basicInforText, biruPassportText, vipCardText, vipCardBind,vipPrivilegeText;
	private MemberInfor.DataBean.ListBean listBean;
	/**
	 * Read from the file cache under "app_config" when the activity object is constructed; only
	 * the privileges row uses it, for its URL.
	 */
	AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");
	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			case R.id.basic_infor:
				// listBean is set only by a successful postCallback, so a tap before that passes a
				// null extra.
				startActivity(new Intent(PersonalInforActivity.this, BasicInforActivity.class).putExtra("basicInfo", listBean));
				break;
			case R.id.biru_passport:
				startActivity(new Intent(PersonalInforActivity.this, BiruPassportActivity.class));
				break;
			case R.id.vip_card:
				// Request code 100 is the one onActivityResult checks before updating the bind
				// label.
				startActivityForResult(new Intent(PersonalInforActivity.this, CaptureActivity.class), 100);
				break;
			case R.id.vip_privilege:
				startActivity(new Intent(PersonalInforActivity.this, WebViewActivity.class).putExtra("title","会员权益").putExtra("loadUrl",bean.getMemBenefitsUrl()));
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_personal_infor);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("我的信息");
		titleBar.setLeftImg(R.drawable.topbar_back);
		basicInfor = (RelativeLayout) findViewById(R.id.basic_infor);
		biruPassport = (RelativeLayout) findViewById(R.id.biru_passport);
		vipCard = (RelativeLayout) findViewById(R.id.vip_card);
		vipPrivilege = (RelativeLayout) findViewById(R.id.vip_privilege);

		basicInforText = (TextView) findViewById(R.id.basic_infor_text);
		biruPassportText = (TextView) findViewById(R.id.biru_passport_text);
		vipCardText = (TextView) findViewById(R.id.vip_card_text);
		vipCardBind = (TextView) findViewById(R.id.vip_card_bind);
		vipPrivilegeText = (TextView) findViewById(R.id.vip_privilege_text);
		// Listeners are attached only after every view above is found, because initEvent
		// dereferences each of them.
		initEvent();

	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
		basicInfor.setOnClickListener(myClick);
		biruPassport.setOnClickListener(myClick);
		vipCard.setOnClickListener(myClick);
		vipPrivilege.setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {
		// The token comes from the shared request-header map and is sent as the request argument.
		String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		HttpPost post = new HttpPost(this, this) {
			@Override
			public void onPreExecute() {

			}

		};
		// The activity was passed as the callback, so the response arrives in postCallback on this
		// same instance.
		post.execute(RequestHttp.API_MEMBER_INFO, token);
	}

	@Override
	protected void onRequestData() {

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	public void postCallback(int resultCode, String result) {
		try {
			Gson gson = new Gson();
			// Gson returns null for a null result and throws on malformed JSON; either way the
			// catch block below handles it.
			MemberInfor bean = gson.fromJson(result, MemberInfor.class);
			if (bean.getCode() == Constants.SucessCode) {
				// 基本信息
				MemberInfor.DataBean.BasicInfoBean basicInfoBean = bean.getData().getBasicInfo();
				// A section missing from the response leaves its row's text and clickability
				// unchanged; without this one the other rows are clickable.
				if (basicInfoBean != null) {
					basicInforText.setText(basicInfoBean.getName());
					// Only status 1 enables the row; any other value, such as 0, disables it.
					if (basicInfoBean.getStatus()==1) {
						basicInfor.setClickable(true);
					}else {
						basicInfor.setClickable(false);
					}
				}
				//碧如护照
				MemberInfor.DataBean.MyPassportBean passportBean = bean.getData().getMyPassport();
				if (passportBean!=null) {
					biruPassportText.setText(passportBean.getName());
					// Example: with basic-info status 0, this row, the card row and the privileges
					// row are all made unclickable along with the basic-info row.
					if (basicInfoBean == null || basicInfoBean.getStatus()==1) {
						biruPassport.setClickable(true);
					}else {
						biruPassport.setClickable(false);
					}
				}
				//会员卡
				MemberInfor.DataBean.MyCardBean cardBean = bean.getData().getMyCard();
				if (cardBean!=null) {
					vipCardText.setText(cardBean.getName());
					if (basicInfoBean == null || basicInfoBean.getStatus()==1) {
						vipCard.setClickable(true);
					}else {
						vipCard.setClickable(false);
					}
					// The server's card status text is shown here until a successful scan replaces
					// it.
					vipCardBind.setText(cardBean.getStatusInfo());
				}
				
				//会员权益
				MemberInfor.DataBean.MyEquityBean equityBean = bean.getData().getMyEquity();
				if (equityBean!=null) {
					vipPrivilegeText.setText(equityBean.getName());
					if (basicInfoBean == null || basicInfoBean.getStatus()==1) {
						vipPrivilege.setClickable(true);
					}else {
						vipPrivilege.setClickable(false);
					}
				}
				// Kept so a later tap on the basic-info row can pass it to BasicInforActivity.
				listBean = bean.getData().getList();
			} else {
				// A non-success code leaves every row as it was and only toasts the server's
				// message.
				Utils.makeToast(this, bean.getMsg());
			}
		} catch (Exception e) {
			// Any failure while parsing or filling views lands here; a toast appears only when no
			// network info is available, otherwise it stays silent.
			NetworkInfo netInfo = Utils.getNetworkInfo(this);
			if (netInfo == null) {
				Utils.makeToast(this, "当前网络不可用，请检查网络设置");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks must hold, so a cancelled scan or a different request code leaves the label
		// unchanged.
		if (resultCode==RESULT_OK&&requestCode == 100) {
			vipCardBind.setText("绑定");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
