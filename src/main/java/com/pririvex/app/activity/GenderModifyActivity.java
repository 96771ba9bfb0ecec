/*
 * Lets the user change their gender from a three-row list and saves the choice to the server.
 * GenderAdapter marks the row given by the "select" extra of the launching intent. A row tap moves
 * the mark, maps the row to a sex value and posts it with the stored token. postCallback returns
 * the matching label in the intent with RESULT_OK and finishes, or shows a failure toast.
 */
package com.pririvex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GenderModifyActivity extends BaseActivity implements
		HttpPost.InterfaceHttpPost {
	private TitleBar titleBar;
	/**
	 * Row order matters: position 0, 1 and 2 map to sex values 1, 2 and 0 in the click handler,
	 * and postCallback maps them back to these labels.
	 */
	private List<String> gender = new ArrayList<String>();
	private ListView listView;
	/**
	 * Holds the last value sent, so postCallback can turn the server's success into the right
	 * label.
	 */
	private int sex;

	@Override
	protected void onInitVariable() {
		gender.add("男");
		gender.add("女");
		gender.add("保密");
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_gender_modify);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("修改性别");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		listView = (ListView) findViewById(R.id.listView);
		GenderAdapter adapter = new GenderAdapter(GenderModifyActivity.this,
				gender);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Every visible row's icon is reset to unselected before the tapped row is marked,
				// so only one row shows as chosen.
				int sex = 0;
				for (int i = 0; i < listView.getCount(); i++) {
					View child = listView.getChildAt(i);
					ImageView image = (ImageView) child
							.findViewById(R.id.image);
					image.setImageResource(R.drawable.ic_gender_un);
				}

				View child = listView.getChildAt(position);
				ImageView image = (ImageView) child.findViewById(R.id.image);
				image.setImageResource(R.drawable.ic_gender_on);
				// Mapping example: tapping the second row (position 1) sends sex 2, and on success
				// postCallback returns "女".
				if (position == 0) {
					sex = 1;
				} else if (position == 1) {
					sex = 2;
				} else {
					sex = 0;
				}
				modifySex(sex);
			}
		});

	}

	private void modifySex(int sex) {
		this.sex = sex;

		HttpPost postTask = new HttpPost(GenderModifyActivity.this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// The token is read from the shared request headers under Constants.TOKEN and sent as the
		// first argument.
		String token = FrameApplication.REQUEST_HEADER
				.get(Constants.TOKEN);
		postTask.execute(RequestHttp.API_UPDATE_SEX, token, sex + "");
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

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				break;
			}
		}
	};

	class GenderAdapter extends ArrayAdapter<String> {

		public GenderAdapter(Context context, List<String> objects) {
			// Resource ids are 0 because getView inflates item_gender itself and never uses the
			// base class layout.
			super(context, 0, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GenderModifyActivity.this)
						.inflate(R.layout.item_gender, null);
			}

			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			name.setText(getItem(position));

			// The "select" extra is one higher than the row index: 1 marks row 0 and 2 marks row
			// 1. The default 0 (or any value outside 1 to 3) gives -1 or another index with no
			// row, so nothing is marked.
			int select = getIntent().getIntExtra("select", 0);
			if (select - 1 == position) {
				image.setImageResource(R.drawable.ic_gender_on);
			} else {
				image.setImageResource(R.drawable.ic_gender_un);
			}
			return convertView;
		}

	}

	@Override
	public void postCallback(int resultCode, String response) {
		// Any reply that cannot be parsed, or that lacks an int code, lands in the catch and shows
		// the same failure toast as a non-success code.
		try {
			JSONObject obj = new JSONObject(response);
			int code = obj.getInt("code");
			if (code == Constants.SucessCode) {
				Utils.makeToast(GenderModifyActivity.this, "信息修改成功");
				// The result is written into the intent that started this activity, so the caller
				// gets back its own extras plus "sex".
				Intent intent = getIntent();
				if (sex == 1) {
					intent.putExtra("sex", "男");
				} else if (sex == 2) {
					intent.putExtra("sex", "女");
				} else {
					intent.putExtra("sex", "保密");
				}

				this.setResult(RESULT_OK, intent);
				finish();
			} else {
				Utils.makeToast(GenderModifyActivity.this, "信息修改失败");
			}
		} catch (Exception e) {
			Utils.makeToast(GenderModifyActivity.this, "信息修改失败");
		}
	}
}
