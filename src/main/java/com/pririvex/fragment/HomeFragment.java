/*
 * Drives the home screen, which shows the signed-in user's profile summary, balances and counters,
 * the cart badge, an ad list and a grid of shortcut buttons. Whether the user is signed in is
 * decided by whether a token is present in the shared request-header map. refreshUI switches
 * between the login prompt and the profile panel on that basis. Home data comes from a GET request
 * answered in getCallback. A version check and a shake-entry check go out as POST requests
 * answered in postCallback, which tells them apart by result code. The cached token and the last
 * parsed home response (resultBean) are shared by the click handlers, the refresh logic and both
 * callbacks.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.pririvex.adapter.HomeAdAdapter;
import com.pririvex.app.R;
import com.pririvex.app.activity.BackPackActivity;
import com.pririvex.app.activity.BalanceActivity;
import com.pririvex.app.activity.BeHomeWebActivity;
import com.pririvex.app.activity.BiruPassportActivity;
import com.pririvex.app.activity.CaptureActivity;
import com.pririvex.app.activity.CardActivity;
import com.pririvex.app.activity.ExperienceActivity;
import com.pririvex.app.activity.GameActivity;
import com.pririvex.app.activity.MainActivity;
import com.pririvex.app.activity.MsgCenterActivity;
import com.pririvex.app.activity.MyCartActivity;
import com.pririvex.app.activity.MyPicturesActivity;
import com.pririvex.app.activity.MyTicketActivity;
import com.pririvex.app.activity.PersonalInforActivity;
import com.pririvex.app.activity.RechargeActivity;
import com.pririvex.app.activity.SMSLoginActivity;
import com.pririvex.app.activity.ShakeShakeActivity;
import com.pririvex.app.activity.ShoopShoopActivity;
import com.pririvex.app.activity.WebViewActivity;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.HomeData;
import com.pririvex.beans.HomeResult;
import com.pririvex.beans.VersionResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.pririvex.views.MyListView;
import com.pririvex.views.PullToRefreshView;
import com.pririvex.widgets.dialog.AlertDialog;
import com.google.gson.Gson;
import com.v210.frame.BaseFragment;
import com.v210.frame.FrameApplication;
import com.v210.http.DownloadTask;
import com.v210.http.HttpAsyncCallback;
import com.v210.utils.ConfigLoader;
import com.v210.utils.LogWriter;
import com.v210.utils.Utils;

import java.io.File;

/**
 * @Description: 首页
 */
public class HomeFragment extends BaseFragment implements HttpGet.InterfaceHttpGet, HttpPost.InterfaceHttpPost {
    /**
     * Result codes set on each POST request so that postCallback can tell the version-check reply
     * from the shake-entry reply.
     */
    static final int CHECK_VERSION= 0;
    static final int ENTER_SHAKE= 1;
    private PullToRefreshView mPullToRefreshView;
    private ImageView more;
    private RelativeLayout cart_layout, msg;//顶部
    private TextView cart_num_txt,cleanClean, passport, shoopShoop, shakeShake;//扫一扫下 三个按钮
    private TextView name, vip;
    private TextView gold, integrate;
    private LinearLayout balanceLy;
    private TextView balance;
    private LinearLayout backPackLy;
    private TextView backPack;
    private LinearLayout cardLy;
    private TextView card, ticket, recharge, live, picture;//底部按钮
    private LinearLayout experience, game, home, personInfor, goldLy, integrateLy;
    private LinearLayout layoutLogin;
    private ImageView grade, head,loginBtn;
    private MyListView listView;
    private HomeAdAdapter adapter;
    private String token;
    /**
     * App configuration is read from the file cache once, when this fragment instance is
     * constructed. It may be null, and in that case the home button does nothing for a signed-in
     * user.
     */
    AppConfigBean appConfig=(AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");
    /**
     * Holds the last parsed home response, and getCallback assigns it even when the response code
     * is not 1000. refreshUI(false) clears it, and the gold, points and live buttons take their
     * web URLs from it, so they stay inert until data has loaded.
     */
    HomeResult resultBean;
    /**该片段是否被创建了*/
    protected boolean isCreated = false;
    /** 是否处于下拉刷新中 */
    private Boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view exists; setUserVisibleHint checks this flag, so a visibility change
        // that arrives before creation starts no request.
        isCreated = true;
    }

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected View onInitView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout params are not resolved
        // against a container.
        View v = inflater.inflate(R.layout.frag_main, null);
        // On API 21 and above, the title bar gets a top margin equal to the status bar height,
        // which shifts it down by exactly that amount.
        if(Build.VERSION.SDK_INT >= 21){
            RelativeLayout titleBar= (RelativeLayout) v.findViewById(R.id.title_bar);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
            lp.setMargins(0,Utils.getStatusBarHeight(context), 0, 0);
        }
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        // Only pull-down refresh is used on this screen; pull-up loading is turned off.
        mPullToRefreshView.setCanPullUp(false);
        more = (ImageView) v.findViewById(R.id.more);

        cart_layout = (RelativeLayout) v.findViewById(R.id.cart_layout);
        cart_num_txt = (TextView) v.findViewById(R.id.cart_num_txt);
        msg = (RelativeLayout) v.findViewById(R.id.msg);

        cleanClean = (TextView) v.findViewById(R.id.cleanClean);
        passport = (TextView) v.findViewById(R.id.passport);
        shoopShoop = (TextView) v.findViewById(R.id.shoopShoop);
        shakeShake = (TextView) v.findViewById(R.id.shakeShake);

        name = (TextView) v.findViewById(R.id.name);
        vip = (TextView) v.findViewById(R.id.vip);
        gold = (TextView) v.findViewById(R.id.gold);
        integrate = (TextView) v.findViewById(R.id.integrate);
        balanceLy=(LinearLayout) v.findViewById(R.id.balanceLy);
        balance = (TextView) v.findViewById(R.id.balance);
        backPackLy=(LinearLayout) v.findViewById(R.id.backPackLy);
        backPack = (TextView) v.findViewById(R.id.backPack);
        cardLy=(LinearLayout) v.findViewById(R.id.cardLy);
        card = (TextView) v.findViewById(R.id.card);
        ticket = (TextView) v.findViewById(R.id.ticket);
        recharge = (TextView) v.findViewById(R.id.recharge);
        live = (TextView) v.findViewById(R.id.live);
        picture = (TextView) v.findViewById(R.id.picture);

        experience = (LinearLayout) v.findViewById(R.id.experience);
        game = (LinearLayout) v.findViewById(R.id.game);
        home = (LinearLayout) v.findViewById(R.id.home);
        personInfor = (LinearLayout) v.findViewById(R.id.person_infor);
        layoutLogin= (LinearLayout) v.findViewById(R.id.layout_login);
        loginBtn= (ImageView) v.findViewById(R.id.login_btn);
        goldLy=(LinearLayout) v.findViewById(R.id.goldLy);
        integrateLy=(LinearLayout) v.findViewById(R.id.integrateLy);


        grade=(ImageView) v.findViewById(R.id.grade);
        head=(ImageView) v.findViewById(R.id.iv_head);
        listView=(MyListView) v.findViewById(R.id.listView);
        // Stops the embedded list from taking focus, so it cannot pull the surrounding scroll
        // position toward itself.
        listView.setFocusable(false);

        // Listeners are wired only after every view has been looked up, because onInintClick
        // dereferences each of these fields.
        onInintClick();

        return v;
    }

    private void onInintClick() {
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeMore", "首页更多", 1);
                // Uses the static menu held by MainActivity, so the hosting activity must have set
                // it before this button is tapped.
                MainActivity.menu.showMenu();
            }
        });
        // With no token, the screen is reset to the logged-out state and the refresh is ended at
        // once, since no request will reach getCallback to end it. With a token, isRefresh is set
        // so that getCallback scrolls to the top and stops the header animation when the data
        // arrives.
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
                if (Utils.strIsNull(token)) {
                    refreshUI(false);
                    view.onHeaderRefreshComplete();
                } else {
                    isRefresh = true;
                    refreshUI(true);
                    getDataResources();
                }
            }
        });
        // Every view given myClick requires a signed-in user, and its destination is chosen by
        // view id inside myClick.
        cart_layout.setOnClickListener(myClick);
        msg.setOnClickListener(myClick);
        passport.setOnClickListener(myClick);
        ticket.setOnClickListener(myClick);
        recharge.setOnClickListener(myClick);
        live.setOnClickListener(myClick);
        balanceLy.setOnClickListener(myClick);
        backPackLy.setOnClickListener(myClick);
        cardLy.setOnClickListener(myClick);
        picture.setOnClickListener(myClick);
        live.setOnClickListener(myClick);
        goldLy.setOnClickListener(myClick);
        integrateLy.setOnClickListener(myClick);

        // Scan, shoop, experience, game and personal-info open their screens directly, without
        // checking for a token.
        cleanClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeCleanClean", "首页扫一扫", 1);
                startActivity(new Intent(context, CaptureActivity.class));
            }
        });
        shoopShoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeShoop", "首页咻一咻", 1);
                startActivity(new Intent(context, ShoopShoopActivity.class));
            }
        });
        // Shake requires a token, and even then the screen opens only after the server approves
        // the request in postCallback.
        shakeShake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(context, "HomeShake", "首页摇一摇");
                token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
                if (Utils.strIsNull(token)) {
                    startActivity(new Intent(context, SMSLoginActivity.class));
                } else {
                    enterShake();
                }
            }
        });

        experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeExperience", "首页职业体验", 1);
                startActivity(new Intent(context, ExperienceActivity.class));
            }
        });
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeGame", "首页成长游戏", 1);
                startActivity(new Intent(context, GameActivity.class));
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomeHome", "首页家园", 1);
                // The home web page needs both a token and a loaded app config. Without the config
                // the tap is silently ignored.
                token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
                if (Utils.strIsNull(token)) {
                    startActivity(new Intent(context, SMSLoginActivity.class));
                } else if (appConfig != null) {
                    Intent intent=new Intent(context, BeHomeWebActivity.class);
                    intent.putExtra("key_url", appConfig.getBeyouHomeUrl());
                    startActivity(intent);
                }
            }
        });
        personInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "HomePersonInfo", "首页个人信息", 1);
                startActivity(new Intent(context, PersonalInforActivity.class));
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login button opens SMS login with no analytics event and no token check.
                startActivity(new Intent(context, SMSLoginActivity.class));

            }
        });

    }

    /**
     * Shared handler that re-reads the token on every click. With no token, every guarded view
     * leads to the login screen. With a token, the view id picks the target. The gold, points and
     * live cases open a web page only when home data has loaded.
     */
    private View.OnClickListener myClick=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
            if (Utils.strIsNull(token)) {
                startActivity(new Intent(context, SMSLoginActivity.class));
            } else {
                switch (v.getId()) {
                    case R.id.recharge:
                        StatService.onEvent(getActivity(), "HomeRecharge", "首页充值", 1);
                        // Passes the balance text exactly as displayed, i.e. as formatted by
                        // getCallback, rather than a number.
                        startActivity(new Intent(context, RechargeActivity.class).putExtra("balance", balance.getText().toString()));
                        break;
                    case R.id.cart_layout:
                        StatService.onEvent(getActivity(), "HomeCart", "首页购物车", 1);
                        startActivity(new Intent(context, MyCartActivity.class));
                        break;
                    case R.id.msg:
                        StatService.onEvent(getActivity(), "HomeMessage", "首页消息", 1);
                        startActivity(new Intent(context, MsgCenterActivity.class));
                        break;
                    case R.id.passport:
                        StatService.onEvent(getActivity(), "HomePassport", "首页护照", 1);
                        startActivity(new Intent(context, BiruPassportActivity.class));
                        break;
                    case R.id.goldLy:
                        StatService.onEvent(getActivity(), "HomeGold", "首页金币", 1);
                        if (resultBean != null && resultBean.getData() != null) {
                            // The gold-coin page URL comes from the most recent home response, so
                            // it reflects the last successful load.
                            startActivity(new Intent(context, WebViewActivity.class).putExtra("loadUrl",resultBean.getData().getGoldencoinurl()));
                        }
                        break;
                    case R.id.integrateLy:
                        StatService.onEvent(getActivity(), "HomeIntegrate", "首页积分", 1);
                        if (resultBean != null && resultBean.getData() != null) {
                            startActivity(new Intent(context, WebViewActivity.class).putExtra("loadUrl", resultBean.getData().getIntegrateurl()));
                        }
                        break;
                    case R.id.balanceLy:
                        StatService.onEvent(getActivity(), "HomeBalance", "首页余额", 1);
                        startActivity(new Intent(context, BalanceActivity.class));
                        break;
                    case R.id.backPackLy:
                        StatService.onEvent(getActivity(), "HomeBackPack", "首页背包", 1);
                        startActivity(new Intent(context, BackPackActivity.class));
                        break;
                    case R.id.cardLy:
                        StatService.onEvent(getActivity(), "HomeCard", "首页卡卷", 1);
                        startActivity(new Intent(context, CardActivity.class));
                        break;
                    case R.id.ticket:
                        StatService.onEvent(getActivity(), "HomeTicket", "首页门票", 1);
                        startActivity(new Intent(context, MyTicketActivity.class));
                        break;
                    case R.id.live:
                        if (resultBean != null && resultBean.getData() != null) {
                            // Opens the coupon-exchange URL from the home data. This case records
                            // no analytics event, unlike the other cases.
                            startActivity(new Intent(context, WebViewActivity.class).putExtra("loadUrl", resultBean.getData().getCouponexchangeurl()));
                        }
                        break;
                    case R.id.picture:
                        StatService.onEvent(getActivity(), "HomePicture", "首页图片", 1);
                        startActivity(new Intent(context, MyPicturesActivity.class));
                        break;
                }
            }
        }
    };

    @Override
    protected void onRequestData() {
        // Only the version check starts here; home data is requested from onLoadData and from the
        // refresh and visibility paths.
        checkVersion();
    }

    /**
     * 获取首页数据
     */
    private void getDataResources() {
        LogWriter.d("homeFragment---data");
        // The second argument is !isCreated, which is false once onCreate has run. The empty
        // onPreExecute replaces the base pre-execute step with nothing.
        HttpGet get = new HttpGet(context, !isCreated, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // The response comes back through getCallback on this fragment.
        get.execute(new String[]{RequestHttp.GET_HOME_INDEX});
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /** 当 UserVisible hint 为True时，Fragment可见 */
        /** 已创建且已登录时，切换过来就重新加载数据 */
        if (getUserVisibleHint() && isCreated && !Utils.strIsNull(token)) {
            getDataResources();

        }
    }

    @Override
    protected void onLoadData() {
        // Reads the current token and picks the state: logged out shows the login prompt and makes
        // no request, while logged in shows the profile panel and fetches the data.
        token = FrameApplication.REQUEST_HEADER.get(Constants.TOKEN);
        if (Utils.strIsNull(token)) {
            refreshUI(false);
        } else {
            refreshUI(true);
            getDataResources();
        }
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    protected void onRelease() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        try {
            // Any failure while parsing or filling views lands in the catch below. This includes a
            // null or malformed result, null data, and an account value that is not numeric.
            resultBean = new Gson().fromJson(result, HomeResult.class);
            // 1000 is treated as the success code here and in postCallback. Any other code shows
            // the server message and leaves the displayed values unchanged.
            if (resultBean.getCode() == 1000) {
                refreshUI(true);
                HomeData data = resultBean.getData();
                // Copies the user id and the pay-password flag into the shared request-header map,
                // turning them into strings by concatenation, so that later requests read the same
                // values.
                FrameApplication.REQUEST_HEADER.put("user_id", data.getUserid() + "");
                FrameApplication.REQUEST_HEADER.put("issetpaypassword", data.getIssetpaypassword() + "");
                name.setText(data.getUsername());
                vip.setText("VIP " + data.getMemberlevel());
                context.getImageLoader().displayImage(data.getAvatar(), head, ImageOptions.getHeadDefault());
                context.getImageLoader().displayImage(data.getLevelPath(), grade, ImageOptions.getLevelDefault());
                // The account string is parsed to a float and then formatted by FormatUtils. A
                // non-numeric account throws here, which leaves the gold, points, backpack, cart
                // and card views not updated.
                balance.setText("" + FormatUtils.format(Float.valueOf(data.getAccount())));
                gold.setText("" + data.getGoldencoin());
                integrate.setText("" + data.getIntegrate());
                backPack.setText("" + data.getPackageCount());
                // Sets the cart badge. It is hidden for zero or less, shows the exact count from 1
                // to 99, and is capped above that. For example, 150 shows "99+" and 7 shows "7".
                if (data.getCartCount() > 0) {
                    if (data.getCartCount() > 99) {
                        cart_num_txt.setText("99+");
                    } else {
                        cart_num_txt.setText("" + data.getCartCount());
                    }
                    cart_num_txt.setVisibility(View.VISIBLE);
                } else {
                    cart_num_txt.setVisibility(View.GONE);
                }
                card.setText("" + data.getCouponCount());

                // 广告区域
                if (data.getList() != null) {
                    // A new adapter is built on every successful load with a non-null list. A null
                    // list leaves the previous ads in place.
                    adapter = new HomeAdAdapter(context, data.getList());
                    listView.setAdapter(adapter);
                }
            } else {
                Utils.makeToast(context, resultBean.getMsg());
            }

            // isRefresh starts as true, so the first response also scrolls to the top and ends the
            // header. It is then set back to false, so visibility-triggered reloads do not scroll
            // the page.
            if (isRefresh) {
                ((ScrollView) mPullToRefreshView.getRefreshView()).smoothScrollTo(0, 0);
                mPullToRefreshView.onHeaderRefreshComplete();
                isRefresh = false;
            }

        } catch (Exception e) {
            // A toast appears only when no network info is available; otherwise the failure is
            // silent. Both refresh indicators are stopped so that no spinner is left running.
            NetworkInfo netInfo = Utils.getNetworkInfo(context);
            if (netInfo == null) {
                Utils.makeToast(context, "当前网络不可用，请检查网络设置");
            }
            mPullToRefreshView.onHeaderRefreshComplete();
            mPullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * 刷新Ui
     *
     * @param islogin
     */
    public void refreshUI(boolean islogin) {
        // The logged-out state clears resultBean, which makes the URL-based buttons inert, and
        // resets the counters to zero. The name, avatar, level, cart badge and ads keep their old
        // contents. The logged-in branch only swaps visibility, and getCallback fills in the
        // values.
        if (!islogin) {
            resultBean = null;
            personInfor.setVisibility(View.GONE);
            layoutLogin.setVisibility(View.VISIBLE);
            gold.setText("0");
            integrate.setText("0");
            balance.setText("0.00");
            backPack.setText("0");
            card.setText("0");
        } else {
            personInfor.setVisibility(View.VISIBLE);
            layoutLogin.setVisibility(View.GONE);
        }
    }

    private void checkVersion() {
        // The current client version from ConfigLoader is sent with the version-check endpoint,
        // and the reply is handled under CHECK_VERSION.
        HttpPost post = new HttpPost(context, false, this) {
            @Override
            public void onPreExecute() {

            }
        };
        post.execute(new String[]{RequestHttp.CHECK_VERSION_NUM, ConfigLoader.version});
        post.setResultCode(CHECK_VERSION);
    }

    private void enterShake() {
        // Shake entry asks the server first; ShakeShakeActivity opens only on a success reply in
        // postCallback.
        HttpPost post = new HttpPost(context, true, this) {

            @Override
            public void onPreExecute() {
            }
        };
        post.execute(new String[]{RequestHttp.ENTER_SHAKE});
        post.setResultCode(ENTER_SHAKE);
    }

    @Override
    public void postCallback(int resultCode, String result) {
        // An empty or null response is ignored for both request types.
        if (!TextUtils.isEmpty(result)) {
            BaseBean baseBean;
            if (resultCode == CHECK_VERSION) {
                final VersionResult resultBean = new Gson().fromJson(result,
                        VersionResult.class);
                if (resultBean.getCode() == 1000) {
                    resultBean.getData().getVersioninfo().getVersioncode();
                    // The upgrade dialog appears when either the new-version flag or the force
                    // flag equals the string "1".
                    if (resultBean.getData().getVersioninfo().getHavenewversion().equals("1")
                            || resultBean.getData().getVersioninfo().getIsForce()
                            .equals("1")) {
                        AlertDialog builder = new AlertDialog(context).builder();
                        builder.setTitle("升级提醒");
                        builder.setMsg(resultBean.getData().getVersioninfo()
                                .getAppdescription());
                        builder.setPositiveButton("升级", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.makeToast(context, "转入后台下载,完成后会提示您更新.");
                                // Downloads the package from the server-provided path and starts
                                // installation only if the callback returns an existing file. A
                                // failure is only logged, with no message to the user.
                                DownloadTask downloadTask = new DownloadTask("biru", ".apk");
                                downloadTask.setCallback(new HttpAsyncCallback() {
                                    @Override
                                    public void onSuccess(Object obj) {
                                        File file = (File) obj;
                                        if (file != null && file.exists()) {
                                            Utils.installApk(context, file);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode) {
                                        LogWriter.i("下载失败：" + errorCode);
                                    }
                                });
                                downloadTask.execute(new String[]{
                                        resultBean.getData().getVersioninfo().getApppath()});
                            }
                        });
                        builder.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling a forced update exits the whole app. For an optional
                                // update, this handler takes no further action.
                                if (resultBean.getData().getVersioninfo().getIsForce()
                                        .equals("1")) {
                                    FrameApplication.exitApp();
                                }
                            }
                        });
                        builder.show();
                    }
                }
            } else if (resultCode == ENTER_SHAKE) {
                // On success the shake screen opens; any other code shows the server's message
                // instead.
                baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getCode() == 1000) {
                    startActivity(new Intent(context, ShakeShakeActivity.class));
                } else {
                    Utils.makeToast(context, baseBean.getMsg());
                }
            }
        }
    }
}
