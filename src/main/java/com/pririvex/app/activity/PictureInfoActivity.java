/*
 * Shows a swipeable detail view of photos and lets the user act on the one currently visible: dial
 * support, share, add or remove a favourite, add it to the cart, or buy it at once. The photo list
 * arrives in the intent, or is fetched when none is passed. The field bean always tracks the
 * visible photo, and every action reads its id and other fields. Requests are sent through
 * HttpPost or HttpGet with a result code. The replies come back to postCallback (cart and
 * favourites) or getCallback (photo list and direct buy), which branch on that code.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.MyPictureBean;
import com.pririvex.beans.MyPictureResult;
import com.pririvex.beans.OrderResult;
import com.pririvex.beans.PictureBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片详细页面
 * 
 * @ClassName: PictureInfoActivity
 * 
 */
public class PictureInfoActivity extends BaseActivity implements HttpPost.InterfaceHttpPost, HttpGet.InterfaceHttpGet {
	private TitleBar titleBar;
	private LinearLayout navBar;
	private TextView kefu_txt;
	private TextView share_txt;
	private CheckBox far_txt;
	private Button cart_btn;
	private Button buy_btn;
	private ViewPager viewPager;
	/**
	 * Starts empty so onRequestData can tell "nothing passed in" apart from a supplied list; it is
	 * replaced wholesale when photos are fetched.
	 */
	private ArrayList<PictureBean> pictureList = new ArrayList<PictureBean>();
	/**
	 * Photo on the current page; set at load time and again on every page change, so it must be
	 * set before any click handler runs.
	 */
	private PictureBean bean;
	private PhotoPagerAdapter adapter;
	/**
	 * Index from the intent: an index into pictureList when a list was passed, or an index inside
	 * one group when the list is fetched.
	 */
	private int position;
	/**
	 * Request tags passed to setResultCode; the callbacks compare against them to tell which
	 * request a reply belongs to.
	 */
	static final int INSERT_CART_CODE = 0x0;
	static final int ADD_COLLECTION_CODE = 0x1;
	static final int DEL_COLLECTION_CODE = 0x2;
	static final int DIRECT_BUY = 0x3;
	static final int GET_PIC = 0x4;

	@Override
	protected void onInitVariable() {
		if (getIntent().getSerializableExtra("picture") != null) {
			// The extra is cast unchecked to ArrayList<PictureBean>, so the sender must put
			// exactly that list type.
			pictureList = (ArrayList<PictureBean>) getIntent().getSerializableExtra("picture");
		}
		position = getIntent().getIntExtra("position", 0);
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_picture_info);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setLeftImg(R.drawable.topbar_back);
		titleBar.setTitleText("照片详情");

		viewPager = (ViewPager) findViewById(R.id.view_pager);

		kefu_txt = (TextView) findViewById(R.id.kefu_txt);
		share_txt = (TextView) findViewById(R.id.share_txt);
		far_txt = (CheckBox) findViewById(R.id.far_txt);
		cart_btn = (Button) findViewById(R.id.cart_btn);
		buy_btn = (Button) findViewById(R.id.buy_btn);

		titleBar.getLeftImg().setOnClickListener(myClick);
		kefu_txt.setOnClickListener(myClick);
		share_txt.setOnClickListener(myClick);
		far_txt.setOnClickListener(myClick);
		cart_btn.setOnClickListener(myClick);
		buy_btn.setOnClickListener(myClick);

		viewPager.setOnPageChangeListener(myPageChange);

		navBar = (LinearLayout) findViewById(R.id.nav_bar);
	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onRequestData() {
		// A missing or empty list triggers a fetch, and the pager is built later in getCallback;
		// otherwise the pager is built right away from the passed list at the passed position.
		if (pictureList == null || pictureList.size() == 0) {
			getPic(); // 获取照片
		} else {
			if (pictureList != null) {
				bean = pictureList.get(position);
				adapter = new PhotoPagerAdapter(this, pictureList);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(position);
				// Syncs the favourite checkbox with the starting photo, because onPageSelected
				// does not fire for this initial setCurrentItem.
				far_txt.setChecked(bean.getIsCollect() == 1 ? true : false);
			}
		}

	}

	@Override
	protected void onUnLoadData() {

	}

	/**
	 * 获取照片
	 */
	private void getPic() {
		HttpGet get = new HttpGet(this, true, this) {

			@Override
			public void onPreExecute() {

			}

		};

		// The reply is delivered to getCallback, and GET_PIC routes it to the list-building
		// branch.
		get.execute(new String[] { RequestHttp.MY_PICTURE, "1", "100" });

		get.setResultCode(GET_PIC);
	}

	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:// 返回
				finish();
				break;
			case R.id.kefu_txt:// 客服
				AppConfigBean appBean = (AppConfigBean) FrameApplication.getInstance().getFileCache()
						.getAsObject("app_config");
				if (appBean == null) {
					break;
				}
				startActivity(
						new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + appBean.getServiceMobile().replace("-", ""))));
				break;
			case R.id.share_txt:// 分享
				Intent intent = new Intent(PictureInfoActivity.this, ShareActivity.class);
				intent.putExtra("obj_id", "" + bean.getId());
				intent.putExtra("obj_type", Constants.SHARE_PICTURE);
				startActivity(intent);
				break;
			case R.id.far_txt:// 收藏
				// By the time onClick runs, the CheckBox has already toggled itself, so "checked"
				// means the user just asked to add the favourite.
				boolean ischecked = far_txt.isChecked();
				if (ischecked) {
					addCollection();
				} else {
					delCollection();
				}
				break;
			case R.id.cart_btn:// 购物车
				insertCart();
				break;
			case R.id.buy_btn:// 直接购买
				directBuy();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加入购物车
	 */
	private void insertCart() {
		HttpPost post = new HttpPost(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		// Sends the current photo's id, product name and date; the reply reaches postCallback
		// under INSERT_CART_CODE.
		post.execute(new String[] { RequestHttp.ADD_PIC_CART, "" + bean.getId(), bean.getProductName(),
				bean.getExpericeDate() });
		post.setResultCode(INSERT_CART_CODE);
	}

	/**
	 * 加入收藏夹
	 */
	private void addCollection() {
		HttpPost post = new HttpPost(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		post.execute(new String[] { RequestHttp.ADD_COLLECTION, "" + bean.getId(), Constants.COLLECT_PICTURE });
		post.setResultCode(ADD_COLLECTION_CODE);
	}

	/**
	 * 取消收藏
	 */
	private void delCollection() {
		HttpPost post = new HttpPost(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		post.execute(new String[] { RequestHttp.DEL_COLLECTION, "" + bean.getId(), Constants.COLLECT_PICTURE });
		post.setResultCode(DEL_COLLECTION_CODE);
	}

	/**
	 * 直接购买
	 */
	private void directBuy() {
		HttpGet get = new HttpGet(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		get.execute(
				new String[] { RequestHttp.PIC_DIRECT_BUY, "" + bean.getId(), bean.getProductName(), bean.getExpericeDate() });
		get.setResultCode(DIRECT_BUY);
	}

	@Override
	public void postCallback(int resultCode, String result) {
		// An empty or null reply is ignored with no message.
		if (!TextUtils.isEmpty(result)) {
			if (resultCode == ADD_COLLECTION_CODE) {
				BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
				if (resultBean.getCode() == 1000) {
					// On success, the stored flag is updated so that swiping away and back shows
					// the right checkbox state; the toast shows the server message either way.
					bean.setIsCollect(1);
					Utils.makeToast(this, resultBean.getMsg());
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			} else if (resultCode == DEL_COLLECTION_CODE) {
				BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
				if (resultBean.getCode() == 1000) {
					bean.setIsCollect(0);
					Utils.makeToast(this, resultBean.getMsg());
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			} else if (resultCode == INSERT_CART_CODE) {// 购物车
				BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
				if (resultBean.getCode() == 1000) {
					Utils.makeToast(this, resultBean.getMsg());
				} else {
					Utils.makeToast(this, resultBean.getMsg());
				}
			}
		}
	}

	@Override
	public void getCallback(int resultCode, String result) {
		// Any exception while parsing or indexing is caught and dropped, leaving the screen as it
		// was.
		try {
			if (!TextUtils.isEmpty(result)) {
				if (resultCode == GET_PIC) {
					MyPictureResult resultBean = new Gson().fromJson(result, MyPictureResult.class);
					if (resultBean.getCode() == 1000) {
						if (resultBean.getData().getList() != null && resultBean.getData().getList().size() != 0) {
							pictureList = new ArrayList<PictureBean>();
							List<MyPictureBean> data = resultBean.getData().getList();
							// The fetched data comes in groups, each with its own photo list.
							// These are flattened into one list, and the caller's (group
							// p_position, index position) is turned into one flat index. Example:
							// group sizes 3, 4, 5 with p_position 2 and position 1 give 3 + 4 + 1
							// = 8.
							int p_position = getIntent().getIntExtra("p_position", 0);
							int abs_position = 0;
							for (int i = 0; i < data.size(); i++) {
								MyPictureBean myPictureBean = data.get(i);
								pictureList.addAll(myPictureBean.getPictureList());

								if (i < p_position) {
									abs_position += myPictureBean.getPictureList().size();
								} else if (i == p_position) {
									abs_position += position;
								}

							}
							bean = pictureList.get(abs_position);
							adapter = new PhotoPagerAdapter(this, pictureList);
							viewPager.setAdapter(adapter);
							viewPager.setCurrentItem(abs_position);
							far_txt.setChecked(bean.getIsCollect() == 1 ? true : false);
						}
						// The action bar is shown on success even if the list came back empty, and
						// hidden on a failure code.
						navBar.setVisibility(View.VISIBLE);
					} else {
						Utils.makeToast(this, resultBean.getMsg());
						navBar.setVisibility(View.GONE);
					}
				} else if (resultCode == DIRECT_BUY) {// 直接购买
					OrderResult resultBean = new Gson().fromJson(result, OrderResult.class);
					if (resultBean.getCode() == 1000) {
						Intent intent = new Intent(PictureInfoActivity.this, OrderConfirmActivity.class);
						// Hands the order data from the reply to the confirmation screen under the
						// key "Bean".
						intent.putExtra("Bean", resultBean.getData());
						startActivity(intent);
					} else {
						Utils.makeToast(this, resultBean.getMsg());
					}
				}
			}
		} catch (Exception e) {
		}

	}

	ViewPager.OnPageChangeListener myPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps bean pointing at the visible photo so that share, cart, buy and favourite act
			// on it.
			bean = pictureList.get(position);
			far_txt.setChecked(bean.getIsCollect() == 1 ? true : false);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	class PhotoPagerAdapter extends PagerAdapter {
		List<PictureBean> imagesList = null;
		private BaseActivity context;

		/**
		 * 适配器的构造器
		 * 
		 * @param context
		 *            上下文
		 * @param data
		 *            照片列表
		 */
		public PhotoPagerAdapter(BaseActivity context, List<PictureBean> data) {
			this.context = context;
			imagesList = data;
		}

		// 返回其中有几个元素
		@Override
		public int getCount() {
			return imagesList.size();
		}

		// 实例化
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Inflates one page per position and adds it to the container; the view itself is the
			// key object, which is why isViewFromObject compares by identity.
			View view = LayoutInflater.from(PictureInfoActivity.this).inflate(R.layout.item_picture_info, null);
			ImageView photoView = (ImageView) view.findViewById(R.id.photoView);
			// Falls back to the mid-size URL when Utils.strIsNull reports the original URL as
			// missing.
			String imageUrl = Utils.strIsNull(imagesList.get(position).getOriginal_img_url())
					? imagesList.get(position).getMid_img_url() : imagesList.get(position).getOriginal_img_url();
			ImageLoader.getInstance().displayImage(imageUrl, photoView, ImageOptions.getActiveDefault());

			TextView title = (TextView) view.findViewById(R.id.title_text);
			TextView number = (TextView) view.findViewById(R.id.number_txt);
			TextView pix = (TextView) view.findViewById(R.id.pix_txt);
			TextView format = (TextView) view.findViewById(R.id.format_txt);
			TextView date = (TextView) view.findViewById(R.id.upload_txt);
			title.setText(imagesList.get(position).getProductName());
			date.setText(imagesList.get(position).getExpericeDate());
			number.setText(imagesList.get(position).getPiccode());
			// Shown as width "X" height, e.g. 1920 and 1080 give "1920X1080".
			pix.setText(imagesList.get(position).getPixelw() + "X" + imagesList.get(position).getPixelh());
			format.setText(imagesList.get(position).getFormat());
			container.addView(view);
			return view;
		}

		// 销毁页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, so the pager holds only the pages
			// it keeps alive.
			container.removeView((View) object);

		}

		// 判断页面视图与对象是否对应
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
