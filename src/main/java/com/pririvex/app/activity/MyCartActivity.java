/*
 * Runs the shopping cart screen: it loads the cart by HttpGet, groups items by order type, keeps
 * check state and the total price, and either deletes the checked items or asks for
 * order-confirmation data for them. onInitView builds the views, onRequestData clears ids and
 * installs the listeners, and onLoadData fetches the cart. All three requests share getCallback,
 * which tells them apart by the result code set on each HttpGet task. The ids field carries the
 * selected cart ids from getIds or the per-item delete handler to delCartProduct and
 * confirmOrderProduct. The title-bar toggle switches the perform button between delete and
 * checkout.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pririvex.adapter.MyCartAdapter;
import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.CartInfoBean;
import com.pririvex.beans.CartInfoNewBean;
import com.pririvex.beans.CartInfoResult;
import com.pririvex.beans.OrderResult;
import com.pririvex.utils.FormatUtils;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.ActionSheetDialog;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyCartActivity extends BaseActivity implements
		HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {
	/**
	 * Result codes that route each HttpGet reply in getCallback; the three values must stay
	 * distinct.
	 */
	private static int GET_CODE = 0;
	private static int DELETE_CODE = 1;
	private static int CONFIRM_ORDERINFO_CODE = 2;
	private TitleBar titleBar;
	private ListView listView;
	private TextView emptyView;
	private CheckBox allCheck;
	private PullToRefreshView mPullToRefreshView;
	private TextView price;// 总价
	private TextView perform;// 执行
	private MyCartAdapter adapter;
	/**
	 * One CartInfoNewBean per order type present in the cart, each holding that type's items, so
	 * there are at most two groups (types 1 and 2).
	 */
	private List<CartInfoNewBean> data;
	/**
	 * Comma-separated cart ids for the next delete or confirm request; getIds leaves a trailing
	 * comma, for example "12,15,".
	 */
	private String ids;

	@Override
	protected void onInitVariable() {

	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_cart_list);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		// Pull-up is turned off because the cart is loaded whole; only the pull-down refresh is
		// used.
		mPullToRefreshView.setCanPullUp(false);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitleText("购物车");
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setRightText("编辑");
		titleBar.getLeftImg().setOnClickListener(myClick);
		listView = (ListView) findViewById(R.id.listView);
		emptyView = (TextView) findViewById(R.id.emptyView);
		allCheck = (CheckBox) findViewById(R.id.allCheck);
		price = (TextView) findViewById(R.id.price);
		perform = (TextView) findViewById(R.id.perform);

		emptyView.setText(R.string.empty_cart);
		listView.setEmptyView(emptyView);
		data = new ArrayList<CartInfoNewBean>();
		adapter = new MyCartAdapter(this, data);
		listView.setAdapter(adapter);
	}

	private void click() {// 设置点击事件
		// 下拉刷新
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						getDataResources();
					}
				});
		titleBar.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right text is the mode state; the perform label set alongside it is read
				// again in the perform handler to choose delete or checkout, so both labels must
				// change together.
				if (titleBar.getRightText().getText().equals("编辑")) {
					titleBar.getRightText().setText("完成");
					perform.setText("删除");
				} else {
					titleBar.getRightText().setText("编辑");
					perform.setText("结算");
				}
			}
		});
		// 删除某件商品
		adapter.setDetele(new MyCartAdapter.CartDetele() {
			@Override
			public void delete(int groupPosition, int childPosition) {
				// Only this one cart id, with no trailing comma, is deleted.
				ids = data.get(groupPosition).getData().get(childPosition).getCartid();
				ActionSheetDialog actionSheet = new ActionSheetDialog(
						MyCartActivity.this).builder();
				actionSheet.setTitle("确认要删除吗？");
				actionSheet
						.setCancelItemColor(ActionSheetDialog.SheetItemColor.Blue);
				actionSheet.setCancelable(true);
				actionSheet
						.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										delCartProduct();
									}
								});
				actionSheet.show();
			}
		});

		// 全选
		allCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox has already toggled when the click arrives, so its new state goes
				// to the adapter before the totals are recomputed.
				boolean isChecked = allCheck.isChecked();
				adapter.updateCheck(isChecked);
				updateView();
			}
		});

		// 执行按钮监听事件
		perform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getIds();
				// getIds leaves an empty string when nothing is checked, so no request is sent
				// without ids.
				if (Utils.strIsNull(ids)) {
					Utils.makeToast(MyCartActivity.this, "请至少选择一个商品");
				} else {
					// In delete mode the user confirms first; in checkout mode order data is
					// requested at once.
					if (perform.getText().toString().equals("删除")) {
						ActionSheetDialog actionSheet = new ActionSheetDialog(
								MyCartActivity.this).builder();
						actionSheet.setTitle("确认要删除吗？");
						actionSheet
								.setCancelItemColor(ActionSheetDialog.SheetItemColor.Blue);
						actionSheet.setCancelable(true);
						actionSheet.addSheetItem("确定",
								ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										delCartProduct();
									}
								});
						actionSheet.show();
					} else {
						confirmOrderProduct();
					}
				}
			}
		});
	}

	public void updateView() {
		// checkBuyCount counts groups whose own check flag is set, and totalPrice sums price times
		// quantity over the checked items: 12.5 × 2 plus 3 × 1 gives 28.0.
		int checkBuyCount = 0;
		float totalPrice = 0f;
		for (CartInfoNewBean newBean : data) {// 循环集合
			if (newBean.getCheck()) {
				checkBuyCount++;
			}
			for (CartInfoBean bean : newBean.getData()) {
				// Integer.valueOf throws NumberFormatException if the quantity is not an integer
				// string.
				if (bean.getIsCheck()) {
					// 总价格
					totalPrice += FormatUtils.toFloat(bean.getSellingPrice())
							* Integer.valueOf(bean.getNumber());// 总价
				}
			}
		}
		// allCheck is ticked only when every group is checked; with no groups, 0 == 0 also ticks
		// it.
		if (checkBuyCount == data.size()) {
			allCheck.setChecked(true);
		} else {
			allCheck.setChecked(false);
		}
		price.setText("¥  " + FormatUtils.format(totalPrice));
	}

	// 拼ids
	private void getIds() {
		// Rebuilt from scratch on each call so earlier selections don't carry over; each checked
		// id is followed by a comma.
		ids = "";
		for (CartInfoNewBean newBean : data) {// 循环集合
			for (CartInfoBean bean : newBean.getData()) {
				if (bean.getIsCheck()) {
					ids = ids + bean.getCartid() + ",";
				}
			}
		}
	}

	// 删除购物车商品
	private void delCartProduct() {
		HttpGet task = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Sends ids exactly as built; the reply is routed in getCallback by DELETE_CODE.
		task.execute(RequestHttp.DEL_CARTPRODUCT, ids);
		task.setResultCode(DELETE_CODE);
	}

	// 获取确认订单数据
	private void confirmOrderProduct() {
		HttpGet task = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Sends the selected ids with an empty second argument; a success reply opens the
		// confirmation screen.
		task.execute(RequestHttp.CONFIRM_ORDERINFO, ids, "");
		task.setResultCode(CONFIRM_ORDERINFO_CODE);
	}

	// 获取数据接口
	private void getDataResources() {
		HttpGet task = new HttpGet(this, this) {
			@Override
			public void onPreExecute() {
			}
		};
		// Requests the whole cart with no paging arguments, for both the first load and pull-down.
		task.execute(RequestHttp.GET_CARTINFO);
		task.setResultCode(GET_CODE);
	}

	@Override
	protected void onLoadData() {
		getDataResources();
	}

	@Override
	protected void onRequestData() {
		// Starts with no selection before the listeners that read and write ids are installed.
		ids = "";
		click();
	}

	@Override
	protected void onUnLoadData() {
	}

	@Override
	public void postCallback(int resultCode, String result) {

	}

	@Override
	public void getCallback(int resultCode, String result) {
		if (!TextUtils.isEmpty(result)) {
			if (resultCode == GET_CODE) {// 获取购物车数据回调
				// The pull-down indicator is stopped before parsing, so it stops even when the
				// code is not 1000.
				mPullToRefreshView.onHeaderRefreshComplete();
				CartInfoResult resultBean = new Gson().fromJson(result,
						CartInfoResult.class);
				if (resultBean.getCode() == 1000) {
					// The list is rebuilt on every load; items with an order type other than 1 or
					// 2 are left out.
					data.clear();
					if (resultBean.getData() == null
							|| resultBean.getData().size() == 0) {
						// An empty cart hides the edit toggle; updateView is skipped on this path,
						// so allCheck and the price keep their previous values.
						titleBar.hideRight();// 购物车无商品，不显示右边编辑
					} else {
						// 按订单类型分组
						List<CartInfoBean> orderTicket = new ArrayList<CartInfoBean>();
						List<CartInfoBean> orderPic = new ArrayList<CartInfoBean>();
						for (CartInfoBean infoBean : resultBean.getData()) {
							if (infoBean.getOrdertype() == 1) {
								orderTicket.add(infoBean);
							} else if (infoBean.getOrdertype() == 2) {
								orderPic.add(infoBean);
							}
						}
						// The type 1 group is added before the type 2 group, so its items always
						// show first.
						if (orderTicket.size() > 0) {
							CartInfoNewBean ticketBean = new CartInfoNewBean();
							ticketBean.setOrdertype(1);
							ticketBean.setData(orderTicket);
							data.add(ticketBean);
						}
						if (orderPic.size() > 0) {
							CartInfoNewBean piceBean = new CartInfoNewBean();
							piceBean.setOrdertype(2);
							piceBean.setData(orderPic);
							data.add(piceBean);
						}
						updateView();
					}
					adapter.notifyDataSetChanged();
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			} else if (resultCode == DELETE_CODE) {// 删除购物车商品回调
				BaseBean resultBean = new Gson()
						.fromJson(result, BaseBean.class);
				if (resultBean.getCode() == 1000) {
					Utils.makeToast(this, resultBean.getMsg());
					// A successful delete reloads the whole cart, so the groups, totals and
					// hidden-edit rule are worked out again.
					getDataResources();
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			} else if (resultCode == CONFIRM_ORDERINFO_CODE) {// 获取订单数据回调
				OrderResult resultBean = new Gson().fromJson(result,
						OrderResult.class);
				if (resultBean.getCode() == 1000) {
					Intent intent = new Intent(this, OrderConfirmActivity.class);
					// The parsed order data is handed to OrderConfirmActivity under the key
					// "Bean".
					intent.putExtra("Bean", resultBean.getData());
					startActivity(intent);
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			}
		} else {
			// An empty reply only stops the refresh indicator, whichever request it answered.
			mPullToRefreshView.onHeaderRefreshComplete();
		}
	}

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
