/*
 * Lists the top-level categories of common questions. onRequestData posts an API_QUESTION request
 * with "0" as the parent argument. postCallback appends the returned entries to data and refreshes
 * the list, and the empty view shows while data has no rows. Tapping an entry either opens
 * QuestionMoreActivity for its sub-entries or opens its detail URL in WebViewActivity.
 */
package com.pririvex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.HolderBaseAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.QuestionBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题1
 * @ClassName: QuestionActivity 
 * 
 */
public class QuestionActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private ListView listView;
	private TextView emptyView;
	private QuestionAdapter adapter;
	/**
	 * Backing rows for the list; filled only by postCallback and never cleared, so each successful
	 * reply adds rows.
	 */
	private List<QuestionBean.DataEntity> data = new ArrayList<QuestionBean.DataEntity>();

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_question);
		initView();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("常见问题");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		adapter = new QuestionAdapter(this, data);
		listView.setAdapter(adapter);
		// The ListView switches to emptyView on its own whenever the adapter reports zero rows.
		listView.setEmptyView(emptyView);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		HttpPost post = new HttpPost(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		// No result code is set, since this screen issues only this one request and postCallback
		// does not check the code.
		post.execute(new String[] { RequestHttp.API_QUESTION, "0" });

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	public void postCallback(int resultCode, String result) {
		// A parse failure or null reply ends up in the catch and is dropped silently, with no
		// toast.
		try {
			QuestionBean bean = new Gson().fromJson(result, QuestionBean.class);
			/* 解析返回数据 */
			if (bean.getCode() == Constants.SucessCode) {
				// A success code with an empty or null list changes nothing, so the empty view
				// stays shown.
				if (bean.getData() != null && bean.getData().size() > 0) {
					data.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				}

			} else {
				Utils.makeToast(QuestionActivity.this, bean.getMsg());
			}

		} catch (Exception e) {
		}
	}

	class QuestionAdapter extends HolderBaseAdapter<QuestionBean.DataEntity> {
		private Context mContext;

		/**
		 * Stores the given list as data, which getViewHolder indexes by position.
		 */
		public QuestionAdapter(Context context, List<QuestionBean.DataEntity> BeansList) {
			mContext = context;
			data = BeansList;
		}

		@Override
		public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
			HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent,
					R.layout.item_question);
			TextView name = (TextView) mViewHolder.findViewById(R.id.name);
			
			final QuestionBean.DataEntity bean = data.get(position);
			name.setText(bean.getType_name());

			mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Entries without a detail URL are treated as categories and open the next
					// level by id and name; entries with a URL open it in a web view.
					if (TextUtils.isEmpty(bean.getDetailsUrl())) {
						Intent intent = new Intent(mContext, QuestionMoreActivity.class);
						intent.putExtra("parent_id", bean.getId());
						intent.putExtra("parent_name", bean.getType_name());
						mContext.startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, WebViewActivity.class);
						intent.putExtra("loadUrl", bean.getDetailsUrl());
						mContext.startActivity(intent);
					}
				}
			});
			return mViewHolder;
		}
	}
}
