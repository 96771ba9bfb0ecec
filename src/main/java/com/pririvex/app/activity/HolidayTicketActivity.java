/*
 * Shows one ticket passed in through the intent, lets the user pick a quantity, and sends cart,
 * buy and favourite requests to the server. onInitVariable reads the TicketBean and the scene and
 * date extras. onInitView and onRequestData depend on that bean already being set. Each request is
 * tagged with one of the result-code constants, and the callbacks branch on that tag: GET requests
 * (cart count, direct buy) come back in getCallback, and POST requests (add to cart, add or remove
 * favourite) come back in postCallback. ticketCount holds the cart badge value between the first
 * count fetch and later successful cart inserts.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.CartCountResult;
import com.pririvex.beans.OrderResult;
import com.pririvex.beans.TicketBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.DateUtils;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

public class HolidayTicketActivity extends BaseActivity implements
		HttpGet.InterfaceHttpGet,HttpPost.InterfaceHttpPost {

	private ImageView image,imageLeft;
	private TextView name, ticketClass, price, edit_reduce, edit_num, edit_add,
			time, rule, kefu_txt, share_txt, cart_num_txt,textTitle,textUserDate;
	private CheckBox far_txt;
	private RelativeLayout cart_layout, goods_infor;
	private LinearLayout nav_bar;
	private Button cart_btn, buy_btn;
	private TicketBean bean;
	/**
	 * startTime and endTime end up holding the bean's begin and end times, which are parsed as
	 * longs for display. date and sceneid come only from the intent and are sent with cart and buy
	 * requests.
	 */
	private String startTime, endTime, date, sceneid;
	/**
	 * Local cart badge count. It is set from the server count and raised by one after each
	 * successful insert.
	 */
	private int ticketCount;
	
	/**
	 * Tags that let the callbacks tell which response they are handling. GET_COUNT and DIRECT_BUY
	 * arrive in getCallback, and the other three arrive in postCallback.
	 */
	static final int INSERT_CART_CODE  = 0;
	static final int ADD_COLLECTION_CODE  = 1;
	static final int DEL_COLLECTION_CODE  = 2;
	static final int DIRECT_BUY  = 3;
	static final int GET_COUNT  = 4;

	@Override
	protected void onInitVariable() {
		bean = (TicketBean) getIntent().getSerializableExtra("intent_bean");
		startTime = getIntent().getStringExtra("intent_start_time");
		endTime = getIntent().getStringExtra("intent_end_time");
		date = getIntent().getStringExtra("intent_date");
		sceneid = getIntent().getStringExtra("intent_sceneid");
		// Overwrites the start and end time extras read above with the bean's own times, so only
		// the bean's values are shown.
		startTime = bean.getBeginTime();
		endTime = bean.getEndTime();
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_holiday_ticket);
		imageLeft= (ImageView) findViewById(R.id.leftImg);
		imageLeft.setOnClickListener(myClick);
		
		textTitle = (TextView) findViewById(R.id.title);
		// bean must already have been set by onInitVariable for this and the later bean reads to
		// work.
		textTitle.setText(bean.getName());

		image = (ImageView) findViewById(R.id.image);

		name = (TextView) findViewById(R.id.name);
		ticketClass = (TextView) findViewById(R.id.ticketClass);

		price = (TextView) findViewById(R.id.price);

		edit_reduce = (TextView) findViewById(R.id.edit_reduce);
		edit_num = (TextView) findViewById(R.id.edit_num);
		edit_add = (TextView) findViewById(R.id.edit_add);

		time = (TextView) findViewById(R.id.time);
		rule = (TextView) findViewById(R.id.rule);

		nav_bar = (LinearLayout) findViewById(R.id.nav_bar);

		kefu_txt = (TextView) findViewById(R.id.kefu_txt);
		share_txt = (TextView) findViewById(R.id.share_txt);

		far_txt = (CheckBox) findViewById(R.id.far_txt);

		cart_layout = (RelativeLayout) findViewById(R.id.cart_layout);

		goods_infor = (RelativeLayout) findViewById(R.id.goods_infor);
		cart_num_txt = (TextView) findViewById(R.id.cart_num_txt);
		cart_btn = (Button) findViewById(R.id.cart_btn);
		buy_btn = (Button) findViewById(R.id.buy_btn);
		
		textUserDate=(TextView) findViewById(R.id.user_date);

		goods_infor.setOnClickListener(myClick);

		kefu_txt.setOnClickListener(myClick);
		share_txt.setOnClickListener(myClick);

		cart_btn.setOnClickListener(myClick);
		buy_btn.setOnClickListener(myClick);

		far_txt.setOnClickListener(myClick);

		cart_layout.setOnClickListener(myClick);

		edit_reduce.setOnClickListener(myClick);
		edit_add.setOnClickListener(myClick);
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.leftImg:
				finish();
				
				break;
			case R.id.cart_layout:	
				startActivity(new Intent(HolidayTicketActivity.this,MyCartActivity.class));
				break;
			case R.id.edit_reduce:
				// Lowers the quantity by one but never below 1: "2" becomes "1", while "1" stays
				// unchanged.
				if (Integer.valueOf(edit_num.getText().toString()) > 1) {
					edit_num.setText("" + (Integer.valueOf(edit_num.getText().toString()) - 1));
				}
				break;
			case R.id.edit_add:
				// Raises the quantity while the result stays under 100: "98" becomes "99". At "99"
				// the sum is 100, so the text stays "99" and the bean's number is set to "99"
				// instead.
				if (Integer.valueOf(edit_num.getText().toString()) + 1 < 100) {
					edit_num.setText(""
							+ (Integer.valueOf(edit_num.getText().toString()) + 1));
				} else {
					bean.setNumber("99");
				}
				break;
			case R.id.goods_infor:
				startActivity(new Intent(HolidayTicketActivity.this,
						WebViewActivity.class).putExtra("loadUrl",
						bean.getContenturl()));
				break;
			case R.id.kefu_txt:
				// The service number comes from the app_config object in the file cache. If none
				// is cached, the tap does nothing.
				AppConfigBean configBean = (AppConfigBean) FrameApplication
				.getInstance().getFileCache().getAsObject("app_config");
				if (configBean == null) {
					break;
				}
				// Dashes are stripped before dialing, so "12-34" becomes tel:1234. ACTION_DIAL
				// opens the dialer with the number filled in; it does not place the call.
				Intent kefu = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ configBean.getServiceMobile().replace("-", "")));
				startActivity(kefu);
				break;
			case R.id.share_txt:
				Intent intent = new Intent(HolidayTicketActivity.this,ShareActivity.class);
				intent.putExtra("obj_id",""+bean.getID());
				intent.putExtra("obj_type",Constants.SHARE_TICKET);
				startActivity(intent);
				break;
			case R.id.far_txt:
				// A CheckBox toggles before its click listener runs, so isChecked is the new
				// state: newly checked adds the favourite and newly unchecked removes it.
				if(far_txt.isChecked()){
					addCollection();
				}else{
					delCollection();
				}
				break;
			case R.id.cart_btn:
				insertCart();
				break;
			case R.id.buy_btn:
				directBuy();
				break;
			default:
				break;
			}

		}
	};
	
	private void addCollection(){
		HttpPost post = new HttpPost(this,this){

			@Override
			public void onPreExecute() {
				
			}};
			// Posts the ticket id, the ticket collect type and the selling price. The reply is
			// handled under ADD_COLLECTION_CODE in postCallback.
			post.execute(RequestHttp.ADD_COLLECTION_TICKET ,bean.getID()+"",Constants.COLLECT_TICKET,""+bean.getSellingPrice());
			post.setResultCode(ADD_COLLECTION_CODE);
	}
	
	private void delCollection(){
		HttpPost post = new HttpPost(this,this){

			@Override
			public void onPreExecute() {
				
			}};
			// Removal sends only the id and the collect type, without the price.
			post.execute(RequestHttp.DEL_COLLECTION ,bean.getID()+"",Constants.COLLECT_TICKET);
			post.setResultCode(DEL_COLLECTION_CODE);
	}
	
	
	private void getCartCount(){
		HttpGet get = new HttpGet(this,this){

			@Override
			public void onPreExecute() {
				
			}};
			// Fetches the cart count with no extra parameters. getCallback uses the reply to set
			// ticketCount and the badge.
			get.execute(RequestHttp.GET_CART_COUNT);
			get.setResultCode(GET_COUNT);
	}
	
	/**
	 * 
	 * 加入购物车方法
	 * 
	 */
	private void insertCart() {

		HttpPost post = new HttpPost(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		// Parameter order: id, ticket class, name, selling price, ticket type, quantity from
		// edit_num, scene id, date.
		post.execute(RequestHttp.INSERT_CART, bean.getID() + "", bean.getticketClass() + "", bean.getName(),
				bean.getSellingPrice() + "", bean.getTickettype() + "", edit_num.getText()
				.toString(), sceneid, date);

		post.setResultCode(INSERT_CART_CODE);
	}

	/**
	 * 
	 * 直接购买方法
	 * 
	 */
	private void directBuy() {

		HttpGet get = new HttpGet(this, this) {

			@Override
			public void onPreExecute() {

			}
		};
		// Sends the same fields in the same order as insertCart, but as a GET. A successful reply
		// opens the order confirmation screen.
		get.execute(RequestHttp.DIRECT_BUY, bean.getID() + "", bean.getticketClass() + "", bean.getName(),
				bean.getSellingPrice() + "", bean.getTickettype() + "", edit_num.getText()
				.toString(), sceneid, date);

		get.setResultCode(DIRECT_BUY);
	}

	@Override
	protected void onLoadData() {
		// Only the cart count is fetched here. The ticket details come from the intent bean in
		// onRequestData.
		getCartCount();
	}

	@Override
	protected void onRequestData() {
		name.setText(bean.getName());
		ticketClass.setText("" + bean.getFitTerm());
		price.setText("" + FormatUtils.format(Integer.valueOf(bean
				.getSellingPrice())));
		// startTime is parsed as a long and shown as a date with its weekday. The next line shows
		// the range as "start ~ end".
		textUserDate.setText(DateUtils.getDateWeek(Long.valueOf(startTime)));
		
		time.setText(DateUtils.getDateTimeString(Long.valueOf(startTime))
				+ " ~ " + DateUtils.getDateTimeString(Long.valueOf(endTime)));
		rule.setText(bean.getUseRule());
		ImageLoader.getInstance().displayImage(bean.getOriginalImgUrl(), image,
				ImageOptions.getActiveDefault());
		
		// An isCollect of 1 checks the favourite box; any other value leaves it unchecked.
		if(bean.getIsCollect()==1){
			far_txt.setChecked(true);
		}else{
			far_txt.setChecked(false);
		}
	}

	@Override
	protected void onUnLoadData() {

	}

	@Override
	public void getCallback(int resultCode, String value) {
		// Empty or null responses are ignored, which leaves the badge as it was.
		if(!TextUtils.isEmpty(value)){
			if(resultCode == DIRECT_BUY){
				// With code 1000, the order data is handed to OrderConfirmActivity as the "Bean"
				// extra. Otherwise the server message is toasted.
				OrderResult bean = new Gson().fromJson(value, OrderResult.class);
				if(bean.getCode() == 1000){
					Intent intent = new Intent(this,OrderConfirmActivity.class);
					intent.putExtra("Bean",  bean.getData());
					startActivity(intent);
				}else{
					Utils.makeToast(this, bean.getMsg());
				}
			}else{
				// Any GET result other than DIRECT_BUY is parsed as a cart count response.
				CartCountResult bean = new Gson().fromJson(value, CartCountResult.class);
				if(bean.getCode() == 1000){
					// A positive count shows the badge with that number, for example 3. Zero hides
					// the badge and resets ticketCount.
					if(bean.getData().getCartcount() >0){
						cart_num_txt.setVisibility(View.VISIBLE);
						ticketCount = bean.getData().getCartcount();
						cart_num_txt.setText(""+ticketCount);
					}else{
						ticketCount = 0;
						cart_num_txt.setVisibility(View.GONE);
					}
				}else{
					ticketCount = 0;
					Utils.makeToast(this, bean.getMsg());
				}
			}
		}
	}

	@Override
	public void postCallback(int resultCode, String value) {
		if(!TextUtils.isEmpty(value)){
			if(resultCode == INSERT_CART_CODE){
				BaseBean bean = new Gson().fromJson(value, BaseBean.class);
				if(bean.getCode() == 1000){
					// A successful insert raises the local count by one, for example from 3 to 4,
					// and shows the badge without fetching the count again.
					ticketCount = ticketCount +1;
					cart_num_txt.setText(""+ticketCount);
					cart_num_txt.setVisibility(View.VISIBLE);
					Utils.makeToast(this, bean.getMsg());
				}else{
					Utils.makeToast(this, bean.getMsg());
				}
			}else if(resultCode == ADD_COLLECTION_CODE){
				// Adding and removing a favourite both toast the server message whether or not
				// they succeed. The check box keeps the state the user set.
				BaseBean bean = new Gson().fromJson(value, BaseBean.class);
				if(bean.getCode() == 1000){
					Utils.makeToast(this, bean.getMsg());
				}else{
					Utils.makeToast(this, bean.getMsg());
				}
			}else if(resultCode == DEL_COLLECTION_CODE){
				BaseBean bean = new Gson().fromJson(value, BaseBean.class);
				if(bean.getCode() == 1000){
					Utils.makeToast(this, bean.getMsg());
				}else{
					Utils.makeToast(this, bean.getMsg());
				}
			}
		}
	}
}
