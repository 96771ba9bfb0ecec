/*
 * Shows the personal center tab: a header with the signed-in user's name, level and phone,
 * shortcut rows that open other screens, and up to three venue experience entries fetched from the
 * server. Login state is read from two places. The file cache entry "user_info" decides which
 * header layout is shown. The token in FrameApplication.REQUEST_HEADER gates clicks and network
 * requests. onLoadData, pull-to-refresh and becoming visible all lead to getDataResource, whose
 * asynchronous reply reaches getCallback under result code 100 and fills the rows and the
 * experienceBean fields that the click handler later opens.
 */
package com.pririvex.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pririvex.app.R;
import com.pririvex.app.activity.MsgCenterActivity;
import com.pririvex.app.activity.MyCollectionActivity;
import com.pririvex.app.activity.MyExperienceInfoActivity;
import com.pririvex.app.activity.MyExperienceListActivity;
import com.pririvex.app.activity.MyOrderActivity;
import com.pririvex.app.activity.PersonalInforActivity;
import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.UnevaluatedListActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.MyExperience;
import com.pririvex.beans.TokenBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import org.json.JSONObject;

/**
 * 个人中心
 * @className PersonFragment.java
 */

public class PersonFragment extends BaseFragment  implements HttpGet.InterfaceHttpGet{
	/**
	 * Only pull-down is enabled. Its header spinner is stopped at the start of every callback, or
	 * stopped directly when a refresh finds no cached user.
	 */
	private PullToRefreshView mPullToRefreshView;
	private TextView name,vip,phone;
	private LinearLayout collect,layout_login;
	private TextView placeExperience,placeExperienceNoItem;
	private LinearLayout order,comment;
	private LinearLayout person_infor,experienceLy,experienceLy1,experienceLy2,experienceLy3;
	private TitleBar title_bar;
	private TokenBean tokenBean;
	private ImageView loginBtn,passport,experienceImg1,experienceImg2,experienceImg3;
	private TextView experience1,experience2,experience3;
	/**
	 * Set in onCreate. Until then setUserVisibleHint skips loading, since a fragment can receive
	 * that call before it is created. getDataResource also passes !isCreated as the HttpGet's
	 * second constructor argument.
	 */
	protected boolean isCreated = false;
	/**
	 * Hold list entries 0, 1 and 2 from a successful reply. Each stays null until a reply with at
	 * least that many entries arrives.
	 */
	private MyExperience.DataBean.ListBean experienceBean3,experienceBean1,experienceBean2;//数据源
	private View line2,line3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isCreated = true;
	}
	@Override
	protected void onInitVariable() {
	}
	/**
	 * Last successfully parsed experience reply, null until the first one. refreshUI reads it to
	 * show the experience box only when the list is non-empty.
	 */
	MyExperience bean;
	@Override
	protected View onInitView(LayoutInflater inflater, Bundle savedInstanceStatem) {
		View view = inflater.inflate(R.layout.frag_persion, null);
		mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setCanPullUp(false);//是否可以加载更多
		title_bar = (TitleBar)view.findViewById(R.id.title_bar);
		title_bar.setTitleText(getString(R.string.mine));
		title_bar.getRightImg().setImageResource(R.drawable.ic_tab_msg);
		// 5.0以上为状态栏留出顶部间距
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			// The params object is changed in place and no setLayoutParams call follows. The view
			// has not been laid out yet, so the new top margin applies at its first layout.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) title_bar.getLayoutParams();
		    lp.setMargins(0, Utils.getStatusBarHeight(context), 0, 0);
		}
		name = (TextView)view.findViewById(R.id.name);
		vip = (TextView)view.findViewById(R.id.vip);
		// The phone text view is bound to the id biru_stone. UpdateTitlelayout writes the
		// telephone number into it.
		phone = (TextView)view.findViewById(R.id.biru_stone);
		passport = (ImageView)view.findViewById(R.id.passport);
		placeExperience = (TextView)view.findViewById(R.id.placeExperience);
		order = (LinearLayout)view.findViewById(R.id.order);
		collect = (LinearLayout)view.findViewById(R.id.collect);
		comment = (LinearLayout)view.findViewById(R.id.comment);
		person_infor = (LinearLayout)view.findViewById(R.id.person_infor);
		layout_login = (LinearLayout)view.findViewById(R.id.layout_login);
		loginBtn = (ImageView)view.findViewById(R.id.login_btn);
		placeExperienceNoItem = (TextView)view.findViewById(R.id.placeExperienceNoItem);
		placeExperienceNoItem.setText(R.string.empty_experice);//没有场馆体验的状态下的默认
		experienceLy = (LinearLayout)view.findViewById(R.id.experienceLy);//可隐藏的场馆体验框
		experienceLy1 = (LinearLayout)view.findViewById(R.id.experienceLy1);//可隐藏的场馆体验项
		experienceLy2 = (LinearLayout)view.findViewById(R.id.experienceLy2);//可隐藏的场馆体验项
		experienceLy3 = (LinearLayout)view.findViewById(R.id.experienceLy3);//可隐藏的场馆体验项
		
		experienceImg1 = (ImageView)view.findViewById(R.id.experienceImg1);//场馆体验的图标
		experienceImg2 = (ImageView)view.findViewById(R.id.experienceImg2);
		experienceImg3 = (ImageView)view.findViewById(R.id.experienceImg3);
		experience1 = (TextView)view.findViewById(R.id.experience1);//场馆体验的名
		experience2 = (TextView)view.findViewById(R.id.experience2);
		experience3 = (TextView)view.findViewById(R.id.experience3);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		// initEvent must run after every findViewById above, because it attaches listeners to
		// those fields.
		initEvent();
		return view;
	}
	/**
	 * Every clickable item shares myClick, which branches on the view id. The refresh listener
	 * re-reads the cached user to choose between the signed-in and signed-out layouts.
	 */
	private void initEvent(){
		title_bar.getRightImg().setOnClickListener(myClick);
		placeExperience.setOnClickListener(myClick);
		order.setOnClickListener(myClick);
		collect.setOnClickListener(myClick);
		comment.setOnClickListener(myClick);
		experienceLy1.setOnClickListener(myClick);
		person_infor.setOnClickListener(myClick);
		experienceLy2.setOnClickListener(myClick);
		loginBtn.setOnClickListener(myClick);
		experienceLy3.setOnClickListener(myClick);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				//刷新数据 
				//用于确定登录状态，确定为登录状态则更新用户界面，及刷新场馆置业列表
				TokenBean userInfo = (TokenBean)FrameApplication.getInstance().getFileCache().getAsObject("user_info");
				// With a cached user the spinner keeps turning until getCallback stops it. Without
				// one, the signed-out layout is shown and the spinner is stopped here.
				if (userInfo != null) {
					 refreshUI(true);
					//刷新头部
		     		 UpdateTitlelayout();
				     getDataResource();
				}else{
					refreshUI(false);
				view.onHeaderRefreshComplete();
				}
			}
		});
	}
	/**
	 * First load fills the header from the cache, then asks for the experience list. The request
	 * is skipped when no token is set.
	 */
	@Override
	protected void onLoadData() {
		//个人中心更新头部
		UpdateTitlelayout();
		//获取场馆置业列表
		getDataResource();
	}
	
    //登录时设置头部信息
	private void UpdateTitlelayout(){
		// tokenBean is overwritten on every call. The null checks let this run before onInitView
		// has bound the text views, in which case neither the texts nor the layout change.
		tokenBean = (TokenBean)FrameApplication.getInstance().getFileCache().getAsObject("user_info");
		if(tokenBean != null&&name!= null&&vip!=null&&phone!=null){
			refreshUI(true);
			name.setText(tokenBean.getUsername());
			// Example: a member level of 3 displays as "VIP 3".
			vip.setText("VIP "+tokenBean.getMemberlevel());
			phone.setText(tokenBean.getTelephone());
		}
	}
	/**
	 * The checks run in a fixed order. With no network, only a toast is shown. With an empty
	 * token, the user is sent to SMS login whatever was tapped. Only a signed-in user reaches the
	 * switch, where StatService.onEvent logs a counted event with an id and label before most
	 * screens open.
	 */
	View.OnClickListener myClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			NetworkInfo netInfo = Utils.getNetworkInfo(context);
			if (netInfo == null) {
				Utils.makeToast(context, "网络未连接，请检查网络再试");
			}else{
				//判断是否登录
				String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
				// Here login is decided by the request-header token, not by the cached user_info
				// that drives the header layout.
				if (Utils.strIsNull(token)) {
					//登录
					startActivity(new Intent(context,SMSLoginActivity.class));
				}else{
            		switch (view.getId()) {
                     case R.id.placeExperience://置业场馆列表
                    	 StatService.onEvent(getActivity(), "myExperience", "我的场馆体验", 1);
    					 startActivity(new Intent(context,MyExperienceListActivity.class));
    					break;
                     case R.id.order://我的订单
                    	 StatService.onEvent(getActivity(), "myOrder", "我的订单", 1);
    					 startActivity(new Intent(context,MyOrderActivity.class));
    					break;
                     case R.id.collect://我的收藏
                    	 StatService.onEvent(getActivity(), "myCollect", "我的收藏", 1);
    					 startActivity(new Intent(context,MyCollectionActivity.class));
                     	break;
                     case R.id.comment://我的评价
                    	 StatService.onEvent(getActivity(), "myComment", "我的评价", 1);
                    	 startActivity(new Intent(context,UnevaluatedListActivity.class));
    					break;
    				 case R.id.rightImg://消息中心
    					 StatService.onEvent(getActivity(), "myMessage", "我的消息", 1);
    					 startActivity(new Intent(context,MsgCenterActivity.class));
    					break;
    				 case R.id.experienceLy1://场馆体验项
    					 // Rows map to list positions: experienceLy1 opens experienceBean1 (index 0),
    					 // experienceLy2 opens experienceBean2 (index 1), and experienceLy3 opens
    					 // experienceBean3 (index 2). A tap does nothing until a response has filled
    					 // that field.
    					 if (experienceBean1 != null) {
    						 startActivity(new Intent(context,MyExperienceInfoActivity.class).putExtra("experience", experienceBean1));
						}
    					 break;
    				 case R.id.experienceLy2://场馆体验项
    					 if (experienceBean2 != null) {
							 startActivity(new Intent(context,MyExperienceInfoActivity.class).putExtra("experience", experienceBean2));
						}
    					 break;
    				 case R.id.experienceLy3://场馆体验项
    					 if (experienceBean3 != null) {
    						 startActivity(new Intent(context,MyExperienceInfoActivity.class).putExtra("experience", experienceBean3));
						}
    					 break;
    				 case R.id.person_infor://个人信息
    					 StatService.onEvent(getActivity(), "personInfo", "个人信息",1);
						startActivity(new Intent(context,PersonalInforActivity.class));
						break;
    				 // This case is reached only when a token is present, because an empty token
    				 // already redirected to login above.
    				 case R.id.login_btn://立即登录
						startActivity(new Intent(context,SMSLoginActivity.class));
						break;
					default:
						break;
					}
				}
			}
		}
	};

	@Override
	protected void onRequestData() {
		
	}

	@Override
	protected void onRelease() {
		
	}
	/**
	 * Reloads the experience list every time the tab becomes visible after onCreate. The header
	 * texts are not refreshed here.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(getUserVisibleHint()&&(isCreated==true)){
			getDataResource();
		}
	}
	/**
	 * 修改Item布局
	 * @param islogin
	 */

	public void refreshUI(boolean islogin){
		// Signed out hides the info header and the experience box and shows the login row. Signed
		// in swaps the two rows, but shows the box only when the last reply had at least one
		// entry. A missing or empty reply leaves the box as it was.
		if (!islogin) {
			person_infor.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			experienceLy.setVisibility(View.GONE);
		}else{
			layout_login.setVisibility(View.GONE);
			person_infor.setVisibility(View.VISIBLE);
			if (bean != null&&bean.getData().getList()!=null&&bean.getData().getList().size()!=0) {
				experienceLy.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onUnLoadData() {
	
	}
	
	
	
	/**
	 * Nothing is requested without a token. The call sends API_MY_EXPERIENCE with the token and
	 * the strings "1" and "3". It tags itself with result code 100 so getCallback can tell which
	 * reply it is handling.
	 */
	private void getDataResource(){
		String token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
		if (TextUtils.isEmpty(token)) {
			return;
		}
		LogWriter.d("personFragment---data");
		HttpGet get = new HttpGet(context,!isCreated,this) {
			@Override
			public void onPreExecute() {
			}
		};
		get.setResultCode(100);
		get.execute(RequestHttp.API_MY_EXPERIENCE,token,"1","3");
	}
	@Override
	public void getCallback(int resultCode, String result) {
		// Stopped first so the spinner ends on any reply, including a failed or unparsable one.
		mPullToRefreshView.onHeaderRefreshComplete();//停止刷新
		if (resultCode==100) {//我的场馆体验
			try {
				JSONObject object = new JSONObject(result);
				int code = object.getInt("code");
				// A non-success code shows the server's msg and keeps the rows and beans from the
				// previous reply.
				if (code != Constants.SucessCode) {
					String msg = object.getString("msg");
					Utils.makeToast(context, msg);
				}else{
					bean = new Gson().fromJson(result, MyExperience.class);
					// A null list leaves every row and placeholder untouched.
					if (bean.getData().getList()!= null) {
						if (bean.getData().getList().size() == 0) {
							placeExperienceNoItem.setVisibility(View.VISIBLE);
							experienceLy.setVisibility(View.GONE);
						}else{
							placeExperienceNoItem.setVisibility(View.GONE);
							experienceLy.setVisibility(View.VISIBLE);
							// The visible rows follow the list size. With 1, rows 2 and 3 and
							// their dividers are hidden. With 2, only row 3 and line3 are hidden.
							// With 3, all rows are shown. A size above 3 only makes the box
							// visible and leaves the rows as they were.
							if (bean.getData().getList().size()==1) {//只有一个item的时候
								 experienceBean1 = bean.getData().getList().get(0);
								// Loads the image asynchronously into the row's icon, using the
								// square default display options.
								ImageLoader.getInstance().displayImage(experienceBean1.getIndexImgPath(), experienceImg1,ImageOptions.getSquareDefault());
								experience1.setText(experienceBean1.getProductName());
								 experienceLy2.setVisibility(View.GONE);//可隐藏的场馆体验项
								 experienceLy3.setVisibility(View.GONE);//可隐藏的场馆体验项
								 line2.setVisibility(View.GONE);
								 line3.setVisibility(View.GONE);
							}else if(bean.getData().getList().size()==2){
								 experienceBean1 = bean.getData().getList().get(0);
								ImageLoader.getInstance().displayImage(experienceBean1.getIndexImgPath(), experienceImg1,ImageOptions.getSquareDefault());
								experience1.setText(experienceBean1.getProductName());
								 experienceBean2 = bean.getData().getList().get(1);
								ImageLoader.getInstance().displayImage(experienceBean2.getIndexImgPath(), experienceImg2,ImageOptions.getSquareDefault());
								experience2.setText(experienceBean2.getProductName());
								 experienceLy2.setVisibility(View.VISIBLE);
								 line2.setVisibility(View.VISIBLE);
								 experienceLy3.setVisibility(View.GONE);//可隐藏的场馆体验项
								 line3.setVisibility(View.GONE);
							}else if(bean.getData().getList().size()==3){
								 experienceBean1 = bean.getData().getList().get(0);
								ImageLoader.getInstance().displayImage(experienceBean1.getIndexImgPath(), experienceImg1,ImageOptions.getSquareDefault());
								experience1.setText(experienceBean1.getProductName());
								 experienceBean2 = bean.getData().getList().get(1);
								ImageLoader.getInstance().displayImage(experienceBean2.getIndexImgPath(), experienceImg2,ImageOptions.getSquareDefault());
								experience2.setText(experienceBean2.getProductName());
								 experienceBean3 = bean.getData().getList().get(2);
								ImageLoader.getInstance().displayImage(experienceBean3.getIndexImgPath(), experienceImg3,ImageOptions.getSquareDefault());
								experience3.setText(experienceBean3.getProductName());
								 experienceLy2.setVisibility(View.VISIBLE);
								 experienceLy3.setVisibility(View.VISIBLE);
								 line2.setVisibility(View.VISIBLE);
								 line3.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			} catch (Exception e) {
				// A JSON or Gson error, including a reply without a code field, only prints the
				// message. The views keep their previous state.
				System.out.println(e.getMessage());
             }	
		}
	}
}
