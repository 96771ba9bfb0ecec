/*
 * Lets the user pick a coupon from a list passed in under the "List" extra and returns the list to
 * the caller with result code 100. Each CouponNewBean has an isselected flag: "2" cannot be
 * chosen, "1" is selected and "0" is not. Tapping an item updates the flags and at once finishes,
 * returning the list and the caller's "position". The confirm button returns the list unchanged
 * and without a position. getCallback, the HttpGet callback, empties the list when the response
 * code is 1000.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.CouponListAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.beans.CouponNewBean;
import com.pririvex.beans.OrderResult;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 * 
 */
public class CouponListActivity extends BaseActivity implements HttpGet.InterfaceHttpGet
{

	private TitleBar titleBar;

	private ListView listView;

	private TextView emptyView;

	private CouponListAdapter adapter;

	private List<CouponNewBean> data;

	private Button confirmBtn;

	/**
	 * 传参过来的列表的索引
	 */
	private int parentPosition = -1;

	@Override
	protected void onInitVariable()
	{
		// -1 marks a missing "position" extra. Item taps are then refused with a toast and no
		// result is returned.
		parentPosition = this.getIntent().getIntExtra("position", -1);
		// The caller must send a Bundle holding a Serializable list of CouponNewBean under "List".
		// The cast is unchecked.
		data = (List<CouponNewBean>) getIntent().getExtras().getSerializable("List");

	}

	@Override
	protected void onInitView(Bundle savedInstanceState)
	{
		setContentView(R.layout.act_coupon_list);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("优惠券");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.getLeftImg().setOnClickListener(myClick);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		emptyView.setText("您还没有可使用的优惠券");

		// ListView shows emptyView in place of the list whenever the adapter has no items.
		listView.setEmptyView(emptyView);

		adapter = new CouponListAdapter(this, data);
		listView.setAdapter(adapter);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(myClick);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				if (-1 == parentPosition)
				{
					Utils.makeToast(CouponListActivity.this, "传参有误");
					return;
				}

				String isSelect = data.get(position).getIsselected();

				if (isSelect.equals("2"))
				{
					Utils.makeToast(CouponListActivity.this, "不可选择");
				}
				else
				{
					// A flag other than "0" or "1" is left as it is, but the list is still
					// returned below.
					if (isSelect.equals("1"))
					{
						data.get(position).setIsselected("0");
					}
					else if (isSelect.equals("0"))
					{
						// Every flag is cleared before this one is set, so choosing one coupon
						// drops any earlier choice. For example, flags [1,0,0] become [0,0,1] when
						// item 2 is tapped.
						for (CouponNewBean bean : data)
						{
							bean.setIsselected("0");
						}
						data.get(position).setIsselected("1");
					}
					Intent intent = new Intent();
					// The whole list goes back, not only the tapped item. position tells the
					// caller which of its own entries the list belongs to.
					intent.putExtra("List", (Serializable) data);
					intent.putExtra("position", parentPosition);
					// Both exits that return data use 100. The back image finishes without calling
					// setResult.
					CouponListActivity.this.setResult(100, intent);
					CouponListActivity.this.finish();
				}

			}
		});
	}

	@Override
	protected void onLoadData()
	{

	}

	@Override
	protected void onRequestData()
	{

	}

	private void getDataResources()
	{

	}

	@Override
	protected void onUnLoadData()
	{

	}

	View.OnClickListener myClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.leftImg:
				CouponListActivity.this.finish();
				break;
			// Unlike an item tap, confirm adds no "position" extra.
			case R.id.confirm_btn:
				Intent intent = new Intent();
				intent.putExtra("List", (Serializable) data);
				CouponListActivity.this.setResult(100, intent);
				CouponListActivity.this.finish();
				break;
			}
		}
	};


	@Override
	public void getCallback(int accessid, String json)
	{
		// An empty or null response only shows a toast and leaves the list as it was.
		if (TextUtils.isEmpty(json))
		{
			Utils.makeToast(this, "数据错误，请重试");
			return;
		}
		else
		{
			Gson gson = new Gson();
			OrderResult result = gson.fromJson(json, OrderResult.class);
			// Code 1000 empties the shared data list and refreshes the adapter, which brings up
			// the empty view. Any other code shows the message sent in the response.
			if (result.getCode() == 1000)
			{
				data.clear();
				adapter.notifyDataSetChanged();
			}
			else
			{
				Utils.makeToast(CouponListActivity.this, result.getMsg());
			}
		}

	}

}
