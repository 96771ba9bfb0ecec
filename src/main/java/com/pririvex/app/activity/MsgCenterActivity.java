/*
 * Shows a single, unpaged list of message types fetched with HttpPost. onInitView builds the list
 * and the back button, and onRequestData calls getData, which sends the request only when a login
 * token is found in FrameApplication.REQUEST_HEADER. postCallback parses the reply into
 * MsgTypeBean and appends its rows to the list the adapter displays.
 */
package com.pririvex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pririvex.adapter.MessageAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MsgTypeBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements
		HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private ListView listView;
	private MessageAdapter adapter;
	/**
	 * Shared with the adapter by reference; rows are only appended here, never cleared, so every
	 * callback adds to what is shown.
	 */
	private List<MsgTypeBean.DataEntity.ListEntity> data = new ArrayList<MsgTypeBean.DataEntity.ListEntity>();

	@Override
	protected void onInitVariable() {
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_list);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("消息中心");
		titleBar.setLeftImg(R.drawable.topbar_back);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MessageAdapter(this, data);
		listView.setAdapter(adapter);

		initEvent();
	}

	private void initEvent() {
		titleBar.getLeftImg().setOnClickListener(myClick);
	}

	@Override
	protected void onLoadData() {
	}

	@Override
	protected void onRequestData() {// 请求数据
		getData();
	}

	// 获取消息类型列表数据
	private void getData() {
		String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		// Without a token, the user is asked to log in and no request is made, so postCallback is
		// not reached and the list stays empty.
		if (Utils.strIsNull(token)) {
			Utils.makeToast(MsgCenterActivity.this, "请先登录");
		} else {
			HttpPost task = new HttpPost(this, true, this) {
				@Override
				public void onPreExecute() {
				}
			};
			// Endpoint plus a fixed "2"; the second HttpPost argument is true for this request.
			task.execute(RequestHttp.API_MESSAGE_TYPE, "2");
		}
	}

	@Override
	protected void onUnLoadData() {
	}

	@Override
	public void postCallback(int resultCode, String result) {
		Gson gson = new Gson();
		// There is no code check: a failed call (no bean) or a reply without data adds nothing.
		MsgTypeBean bean = gson.fromJson(result, MsgTypeBean.class);
		if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
			data.addAll(bean.getData().getList());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The back icon closes the screen; clicks from other ids do nothing.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			default:
				break;
			}
		}
	};
}
