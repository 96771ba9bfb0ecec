/*
 * Hosts a web page with a custom title bar, a progress bar and URL routing. onInitVariable reads
 * the URL and options from the launching intent, and onInitView configures and loads the page.
 * initEvent then installs a chrome client for progress and title and a view client that rewrites
 * or intercepts navigations. URLs under the configured home address get the user id appended, and
 * jumpPage markers open native screens or a confirm dialog. The jump flag makes leaving the page
 * open the main screen.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.TokenBean;
import com.pririvex.utils.UrlJump;
import com.pririvex.widgets.dialog.AlertDialog;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;

public class WebViewActivity extends BaseActivity {

	private RelativeLayout titleBar;  //头部
	private ImageView leftImage, closeImage, rightImage;
	private TextView titleTxt;
	ProgressBar progressbar;
	private String obj_id, obj_type, loadUrl;
	private boolean showShare;
	private WebView webView;
	private boolean jump;

	/**
	 * Both beans are read from the file cache, under user_info and app_config, when the activity
	 * object is built. Routing and the title-bar rule use them later.
	 */
	TokenBean tokenBean = (TokenBean) FrameApplication.getInstance().getFileCache().getAsObject("user_info");
	AppConfigBean configBean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");
	
	@Override
	protected void onInitVariable() {
		// getExtras() is used directly, so the launching intent must carry an extras bundle.
		// Missing keys fall back to an empty string or false.
		obj_id = getIntent().getExtras().getString("obj_id", "");
		obj_type = getIntent().getExtras().getString("obj_type", "");
		loadUrl = getIntent().getExtras().getString("loadUrl", "");
		showShare = getIntent().getBooleanExtra("showShare", false);
		jump = getIntent().getExtras().getBoolean("jump_to", false);
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.act_webview);

		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		leftImage = (ImageView) findViewById(R.id.leftImg);
		closeImage = (ImageView) findViewById(R.id.closeImg);
		rightImage = (ImageView) findViewById(R.id.rightImg);
		titleTxt = (TextView) findViewById(R.id.title_text);
		if (!showShare) {
			rightImage.setVisibility(View.GONE);
		}
		webView = (WebView) findViewById(R.id.webView);
        //设置进度条
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is ten pixels tall and spans the full width at the top-left of the web view.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));
        //设置自定义的progressbar图片
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
        //添加到当前的webview中
        webView.addView(progressbar);
         
        //获取webview的属性
        WebSettings webSettings = webView.getSettings();
        //启用JS
        webSettings.setJavaScriptEnabled(true);
         
        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
		// 启用DOM存储
		webSettings.setDomStorageEnabled(true);
		 // 设置此属性，可任意比例缩放 
        webSettings.setUseWideViewPort(true);  
        // 支持通过JS打开新窗口  
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		/**
		 *  SINGLE_COLUMN : 
		 *  所有HTML元素自动被依次缩放到一列显示,但不包括图片(可以由网页制作者设置img标签中的width和height属性控制图片的显示大小)
		 */
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webView.loadUrl(loadUrl);
		initEvent();
	}

	private void initEvent() {
		leftImage.setOnClickListener(myClick);
		closeImage.setOnClickListener(myClick);
		rightImage.setOnClickListener(myClick);
		webView.setWebChromeClient(new WebChromeClient(){
			//获取加载当前的webview进度更新
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again and sets its
                // progress, so each new navigation shows it.
                if(newProgress == 100){
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                }
                else{
                    if(progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
                 
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleTxt.setText(title);
            }
        });
		webView.setWebViewClient(new WebViewClient(){
			//在当前webview中处理链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Example: with home address H, the link H/p?x=1 becomes H/p?x=1&id= followed by
				// the user id; without a '?', "?id=" is appended instead. The rewritten URL is
				// then loaded at the end of this method.
				if (isHomeUrl(url)) {
					if (url.contains("?")) {
						url+="&id="+tokenBean.getUserid();

					} else {
						url += "?id=" + tokenBean.getUserid();
					}
				} else if (url.contains("jumpPage;jumpCustomerService")) {
					// 拨打电话
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + configBean.getServiceMobile().replace("-", ""))));
					return true;
				} else if (url.contains("jumpPage;jumpBuyTicket")) {
					// 自助购票
					startActivity(new Intent(WebViewActivity.this, CustomServiceActivity.class));
					return true;
				} else if (url.contains("jumpPage;jumpWaitforComment")) {
					// 跳待评价
					startActivity(new Intent(WebViewActivity.this, UnevaluatedListActivity.class));
					return true;
				} else if (url.contains("jumpPage;jumpToShare")) {
					// 分享
					Intent intent = new Intent(WebViewActivity.this, ShareActivity.class);
					// For the share marker, obj_id and obj_type come from the marker URL through
					// UrlJump, not from the intent extras used by the share image.
					intent.putExtra("obj_id", UrlJump.getValueByKey(UrlJump.getValueThird(url), "obj_id"));
					intent.putExtra("obj_type", UrlJump.getValueByKey(UrlJump.getValueThird(url), "obj_type"));
					startActivity(intent);
					return true;
				} else if (url.contains("jumpPage;exitBeyouHome")) {
					// Confirming steps back in web history when possible and otherwise finishes;
					// cancel only closes the dialog.
					AlertDialog dialog = new AlertDialog(
							WebViewActivity.this).builder();
					dialog.setTitle("确认退出游戏?");
					dialog.setPositiveButton("确认", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (webView.canGoBack()) {
								webView.goBack();
							} else {
								finish();
							}
						}
					});
					dialog.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});
					dialog.show();
					return true;
				}
				// Every URL not handled above, rewritten home URLs included, is loaded in this
				// same view. Returning true stops the default handling.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				titleBar.setVisibility(View.VISIBLE);
				// The title bar is shown at each page start and hidden when the URL contains the
				// home address.
				if (url.contains(configBean.getBeyouHomeUrl())) {
					titleBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				titleTxt.setText(view.getTitle());
			}
		});
	}

	/**
	 * Returns true only when url starts with a non-empty home address and both parse to the same
	 * host, ignoring case, and to the same port. A null url or a null or empty home address gives
	 * false.
	 */
	private boolean isHomeUrl(String url) {
		String homeUrl = configBean.getBeyouHomeUrl();
		if (url == null || homeUrl == null || homeUrl.length() == 0 || !url.startsWith(homeUrl)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri home = Uri.parse(homeUrl);
		return home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())
				&& home.getPort() == target.getPort();
	}

	View.OnClickListener myClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// leftImg steps back through web history and leaves only when no history is left;
			// closeImg leaves at once. When jump is set, leaving opens the main screen first.
			switch (v.getId()) {
			case R.id.leftImg:
				// 检查是否还有历史链接
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					if (jump) {
						startActivity(new Intent(WebViewActivity.this, MainActivity.class));
					}
					finish();
				}
				break;
			case R.id.closeImg:
				if (jump) {
					startActivity(new Intent(WebViewActivity.this, MainActivity.class));
				}
				finish();
				break;
			case R.id.rightImg:
				Intent intent = new Intent(WebViewActivity.this, ShareActivity.class);
				intent.putExtra("obj_id", obj_id);
				intent.putExtra("obj_type", obj_type);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onRequestData() {

	}

	@Override
	protected void onLoadData() {

	}

	@Override
	protected void onUnLoadData() {

	}
	
	/**
	 * With jump set, back opens the main screen and finishes without checking web history.
	 * Otherwise it goes back in history when it can, and falls through to the default handling
	 * when it cannot.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (jump) {
				startActivity(new Intent(WebViewActivity.this, MainActivity.class));
				finish();
				return true;
			}
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
}
