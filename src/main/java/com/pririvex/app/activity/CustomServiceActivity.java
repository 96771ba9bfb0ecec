/*
 * Contact-support screen with two entries. One opens a bottom popup offering to call the service
 * line, and the other starts QuestionActivity. A call takes two steps: the popup's call row opens
 * a CustomDialogD showing the number, and the dialog's call text opens the system dialer. Both
 * read the number from the configuration cached under "app_config", and all clicks go through the
 * one myClick listener. onInitView builds the popup and the dialog before initEvent, because
 * initEvent binds listeners to views those two methods find.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.widgets.TitleBar;
import com.pririvex.widgets.dialog.CustomDialogD;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

/**
 * 联系客服
 *
 */
public class CustomServiceActivity extends BaseActivity
{
	private TitleBar titleBar;

	private RelativeLayout phoneService;

	private RelativeLayout commonIssues;

	private PopupWindow pop;

	private RelativeLayout layoutCall;

	private RelativeLayout layoutCancel;

	private TextView cancelText;

	private TextView callText;

	private CustomDialogD dialog;

	// 项目配置信息
	AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");

	@Override
	protected void onInitVariable()
	{

	}

	@Override
	protected void onInitView(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_custom_service);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("联系客服");
		titleBar.setLeftImg(R.drawable.topbar_back);
		phoneService = (RelativeLayout)findViewById(R.id.phone_service);
		commonIssues = (RelativeLayout)findViewById(R.id.common_issues);
		initPop();
		initDailog();
		initEvent();
	}

	@Override
	protected void onLoadData()
	{
		
	}

	@Override
	protected void onRequestData()
	{
		
	}

	@Override
	protected void onUnLoadData()
	{
		
	}
	
	private void initPop()
	{
		// Full width with height fitting its content. The popup is built once and the same
		// instance is shown and dismissed on each tap.
		pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(this).inflate(R.layout.pop_service_phone, null);
		TextView text = (TextView) view.findViewById(R.id.pop_phone);
		text.setText("拨打热线 "+bean.getServiceMobile());
		pop.setContentView(view);
		// Paired with setOutsideTouchable below, so a touch outside the popup can dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		pop.setAnimationStyle(R.style.AnimBottom);
		pop.setOutsideTouchable(true);
		layoutCall = (RelativeLayout) view.findViewById(R.id.layout_call);
		// These rows are looked up in the inflated popup layout, not in the activity, so they must
		// stay in pop_service_phone.
		layoutCancel = (RelativeLayout) view.findViewById(R.id.layout_canecl);
	}
	
	private void initDailog()
	{
		dialog = new CustomDialogD(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_call, null);
		TextView text = (TextView)view.findViewById(R.id.dialog_phone);
		text.setText(bean.getServiceMobile());
		dialog.setView(view);
		dialog.setParas(0.8f, 0f);
		// A touch outside does not close the dialog, so it is closed through cancel_text.
		dialog.setCanceledOnTouchOutside(false);
		// Like the popup rows, these views come from the dialog's own inflated layout.
		cancelText = (TextView) view.findViewById(R.id.cancel_text);
		callText = (TextView) view.findViewById(R.id.call_text);
	}
	
	private void initEvent()
	{
		titleBar.getLeftImg().setOnClickListener(myClick);
		phoneService.setOnClickListener(myClick);
		commonIssues.setOnClickListener(myClick);
		layoutCall.setOnClickListener(myClick);
		layoutCancel.setOnClickListener(myClick);
		cancelText.setOnClickListener(myClick);
		callText.setOnClickListener(myClick);
	}
	
	View.OnClickListener myClick = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.leftImg:
				CustomServiceActivity.this.finish();
				break;
			case R.id.phone_service:
				if(pop.isShowing())
				{
					pop.dismiss();
				}
				else
				{
					// Anchored to the activity's R.id.main view at the bottom, centred across. A
					// second tap on the entry while it is showing closes it.
					pop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
				}
				break;
			case R.id.common_issues:
				Intent intent = new Intent(CustomServiceActivity.this,QuestionActivity.class);
				startActivity(intent);
				break;
			case R.id.layout_call:
				// The popup stays open under the dialog; it is only closed by its own cancel row
				// or by a tap on the entry.
				dialog.show();
				break;

			case R.id.layout_canecl:
				pop.dismiss();
				break;
				
			case R.id.cancel_text:
				// Closes only the dialog; the popup under it stays open.
				dialog.dismiss();
				break;
				
			case R.id.call_text:
				// Dashes are removed before the tel: URI is built, so "12-34" becomes "1234".
				// ACTION_DIAL only fills in the dialer, and the user still places the call.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ bean.getServiceMobile().replace("-", "")));
				startActivity(phoneIntent);
				break;
			}
		}
	};

}
