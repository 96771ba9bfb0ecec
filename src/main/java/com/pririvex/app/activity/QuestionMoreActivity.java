/*
 * Lists the child entries of one question category. The category's id and name arrive as intent
 * extras, and the name becomes the title. onRequestData posts an API_QUESTION request with that
 * id, and postCallback appends the reply's entries to data and refreshes the list. Tapping an
 * entry without a detail URL starts another instance of this same activity for that entry, so the
 * screens can nest to any depth; an entry with a URL opens WebViewActivity.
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
import com.pririvex.beans.QuestionMoreBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见子问题-2
 * @ClassName: QuestionMoreActivity 
 * 
 */
public class QuestionMoreActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	private ListView listView;
	private TextView emptyView;
	private QuestionAdapter adapter;
	private List<QuestionMoreBean.DataEntity> data = new ArrayList<QuestionMoreBean.DataEntity>();
	/**
	 * Both are read in onInitVariable and must be set before initView uses the name and
	 * onRequestData uses the id.
	 */
	private String parent_id, parent_name;

	@Override
	protected void onInitVariable() {
		// Requires the intent to carry extras, which the category click in both question screens
		// always provides.
		Bundle bundle = getIntent().getExtras();
		parent_id = bundle.getString("parent_id");
		parent_name = bundle.getString("parent_name");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_question);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText(parent_name);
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
		// Asks for the children of parent_id; the top-level screen sends "0" in this same
		// position.
		post.execute(new String[] { RequestHttp.API_QUESTION, parent_id });

	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	public void postCallback(int resultCode, String result) {
		try {
			// Any exception while parsing or reading the reply is caught and ignored, so a bad
			// reply leaves the list unchanged.
			QuestionMoreBean bean = new Gson().fromJson(result, QuestionMoreBean.class);
			/* 解析返回数据 */
			if (bean.getCode() == Constants.SucessCode) {
				if (bean.getData() != null && bean.getData().size() > 0) {
					// Rows are appended and never replaced, so each successful reply adds to what
					// is already shown.
					data.addAll(bean.getData());
					adapter.notifyDataSetChanged();
				}

			} else {
				Utils.makeToast(QuestionMoreActivity.this, bean.getMsg());
			}

		} catch (Exception e) {
		}
	}

	class QuestionAdapter extends HolderBaseAdapter<QuestionMoreBean.DataEntity> {
		private Context mContext;

		public QuestionAdapter(Context context, List<QuestionMoreBean.DataEntity> BeansList) {
			mContext = context;
			// Keeps the list that getViewHolder reads rows from by position.
			data = BeansList;
		}

		@Override
		public HolderBaseAdapter.ViewHolder getViewHolder(View convertView, ViewGroup parent, int position) {
			HolderBaseAdapter.ViewHolder mViewHolder = HolderBaseAdapter.ViewHolder.get(mContext, convertView, parent,
					R.layout.item_question);
			TextView name = (TextView) mViewHolder.findViewById(R.id.name);
			
			final QuestionMoreBean.DataEntity bean = data.get(position);
			name.setText(bean.getType_name());

			mViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// An empty detail URL means the entry has further children, so this screen
					// opens itself again one level deeper using this entry's id and name.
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
