/*
 * Shows the account balance and a grid of recharge packages, then submits the chosen package as an
 * order and opens payment. onRequestData fires two GET requests, for the balance and the package
 * list, and getCallback tells their replies apart by result code. The list reply builds the
 * checkbox grid through setRecharge and the banner through setAdimg. Checking a box unchecks the
 * others and clicks the confirm button. The confirm handler takes the checked package, or else the
 * zero-price package priced from the amount field, and submitRecharge posts it. postCallback then
 * starts PayActivity with that package and the returned order id.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AccountBalance2;
import com.pririvex.beans.BaseBean;
import com.pririvex.beans.OrderDetail;
import com.pririvex.beans.RechargeListBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.FormatUtils;
import com.pririvex.utils.ImageOptions;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements HttpGet.InterfaceHttpGet, HttpPost.InterfaceHttpPost {
    /**
     * Tags passed to setResultCode and matched in getCallback, so each GET reply is parsed as the
     * right bean.
     */
    final static int ACCOUNT_BALANCE = 0;
    final static int RECHARGE_LIST = 1;

    private TitleBar titleBar;
    private ImageView banner;
    private TextView balanceTxt;
    private EditText rechargeEdit;
    private LinearLayout rechargeLayout;
    private Button confirmBtn;
    /**
     * After setRecharge, checkbox index i matches data index i because both lists are filled in
     * the same order; getRechargeBean depends on that alignment.
     */
    private List<CheckBox> recharges = new ArrayList<>();
    private List<RechargeListBean.DataBean.ListBean> data = new ArrayList<>();
    /**
     * optionalBean is the package picked at confirm, which is later posted and passed to
     * PayActivity; anyBean is the zero-price entry taken out of the list, used for a typed custom
     * amount.
     */
    private RechargeListBean.DataBean.ListBean optionalBean, anyBean;

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_recharge);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("充值");
        titleBar.setLeftImg(R.drawable.topbar_back);
        banner = (ImageView) findViewById(R.id.banner);
        balanceTxt = (TextView) findViewById(R.id.balance_txt);
        rechargeEdit = (EditText) findViewById(R.id.recharge_edit);
        rechargeLayout = (LinearLayout) findViewById(R.id.recharge_layout);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        intitEvent();
    }

    private void intitEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        confirmBtn.setOnClickListener(myClick);
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Starts two independent requests whose replies may arrive in either order; each reply is
     * handled by its own tag.
     */
    private void getDataRes() {
        HttpGet httpGet = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpGet.execute(RequestHttp.API_MY_ACCOUNT);
        httpGet.setResultCode(ACCOUNT_BALANCE);

        HttpGet httpGet1 = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpGet1.execute(RequestHttp.API_RECHARGE_LIST);
        httpGet1.setResultCode(RECHARGE_LIST);
    }

    private void submitRecharge() {
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Posts the package class, ID and selling price as strings; for the custom package the
        // price is the typed amount set in the confirm handler.
        post.execute(RequestHttp.SUBMIT_RECHARGE, optionalBean.getRechargeClass() + "", optionalBean.getID() + "", optionalBean.getSellingPrice() + "");
    }

    @Override
    protected void onRequestData() {
        // Reloads only while no package has been confirmed; after a confirm, the grid and the
        // picked bean are left as they are.
        if (optionalBean == null) {
            getDataRes();
        }
    }

    @Override
    protected void onUnLoadData() {

    }

    @Override
    public void getCallback(int resultCode, String result) {
        // Parses the reply by tag and updates views only on the success code. Any non-JSON
        // failure, such as a missing data object or an unparseable amount, falls to the last
        // catch, which re-reads the reply as a BaseBean and toasts its message.
        try {
            if (!TextUtils.isEmpty(result)) {
                if (resultCode == ACCOUNT_BALANCE) {
                    Gson gson = new Gson();
                    AccountBalance2 bean = gson.fromJson(result, AccountBalance2.class);
                    if (bean.getCode() == Constants.SucessCode) {
                        // The account comes as a string and is parsed to a double before
                        // formatting.
                        balanceTxt.setText("" + FormatUtils.format(Double.valueOf(bean.getData().getAccount())));
                    }
                } else if (resultCode == RECHARGE_LIST) {
                    Gson gson = new Gson();
                    RechargeListBean listBean = gson.fromJson(result, RechargeListBean.class);
                    if (listBean.getCode() == Constants.SucessCode) {
                        // Replaces the whole list before the grid is rebuilt from it.
                        data = listBean.getData().getList();
                        setRecharge();
                        setAdimg(listBean.getData().getAdvImgPath(), listBean.getData().getImgurl());
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            // A reply that is not JSON has no message to show.
        } catch (Exception e) {
            Gson gson = new Gson();
            BaseBean bean = gson.fromJson(result, BaseBean.class);
            Utils.makeToast(this, bean.getMsg());
        }
    }

    /**
     * Loads the banner image and makes a tap open the given URL in WebViewActivity under the
     * "loadUrl" extra.
     */
    private void setAdimg(String img, final String httpUrl) {
        getImageLoader().displayImage(img, banner, ImageOptions.getActiveDefault());
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("loadUrl", httpUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Lays out the fixed-price packages as rows of two checkboxes inside rechargeLayout, after
     * clearing the old rows and boxes.
     */
    private void setRecharge() {
        int width, count;
        rechargeLayout.removeAllViews();
        recharges.clear();
        // If several entries have price 0, the last one is kept as anyBean; it is then removed so
        // that only fixed-price packages get checkboxes.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getSellingPrice() == 0)
                anyBean = data.get(i);
        }
        data.remove(anyBean);
        // Each box takes half of the screen width left after 45 dp is converted by dip2px; with
        // 1080 px and 45 dp as 135 px, each box is 472 px.
        width = (Utils.getDisplay(this).getWidth() - Utils.dip2px(this, 45)) / 2;
        // Two boxes per row, rounded up: 5 packages give ceil(2.5) = 3 rows, the last holding one
        // box.
        count = (int) Math.ceil(data.size() / 2.0);
        LinearLayout[] linearLayout = new LinearLayout[count];
        for (int i = 0; i < count; i++) {
            linearLayout[i] = new LinearLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout[i].setLayoutParams(lp);
            linearLayout[i].setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int i = 0; i < count; i++) {
            // Rows after the first get a 5 dp top gap. The params object is changed in place
            // because the row still holds it.
            if (i != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayout[i].getLayoutParams();
                lp.topMargin = Utils.dip2px(this, 5);
            }
            // Row i holds indices 2i and 2i+1; the index past the end is skipped when the count is
            // odd.
            for (int j = i * 2; j <= i * 2 + 1; j++) {
                if (j >= data.size()) {
                    continue;
                }
                RechargeListBean.DataBean.ListBean bean = data.get(j);
                View v = LayoutInflater.from(this).inflate(R.layout.item_recharge, null);
                CheckBox rechargeBox = (CheckBox) v.findViewById(R.id.recharge_box);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, Utils.dip2px(this, 40));
                // Left-column boxes (even index) get a 5 dp right margin as the gap between
                // columns.
                if (j % 2 == 0) {
                    lp.rightMargin = Utils.dip2px(this, 5);
                }
                rechargeBox.setLayoutParams(lp);
                rechargeBox.setText(bean.getName());
                linearLayout[i].addView(v);
                recharges.add(rechargeBox);
            }
        }
        for (int i = 0; i < count; i++) {
            rechargeLayout.addView(linearLayout[i]);
        }

        // Each listener keeps its own index, which it uses to uncheck every other box.
        for (int i = 0; i < recharges.size(); i++) {
            recharges.get(i).setOnClickListener(new myCheckBoxClick(i));
        }


    }

    /**
     * Returns the data entry whose checkbox is checked, or the last such entry if several are
     * checked. It returns null when none is checked, which sends confirm to the anyBean fallback.
     */
    private RechargeListBean.DataBean.ListBean getRechargeBean() {
        RechargeListBean.DataBean.ListBean bean = null;
        for (int i = 0; i < recharges.size(); i++) {
            if (recharges.get(i).isChecked()) {
                bean = data.get(i);
            }
        }
        return bean;
    }

    @Override
    public void postCallback(int resultCode, String result) {
        // An empty reply is ignored. A success code opens PayActivity with the submitted package
        // under "recharge" and the order id under "orderId"; any other code toasts the server
        // message.
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            OrderDetail orderBean = gson.fromJson(result, OrderDetail.class);
            if (orderBean.getCode() == Constants.SucessCode) {
                startActivity(new Intent(this, PayActivity.class).putExtra("recharge", optionalBean).putExtra("orderId", orderBean.getData().getOrderId()));
            } else {
                Utils.makeToast(this, orderBean.getMsg());
            }
        }
    }

    /**
     * Keeps a single selection: checking box i unchecks the rest and submits at once, while
     * unchecking a box does nothing.
     */
    class myCheckBoxClick implements View.OnClickListener {

        private int i;

        public myCheckBoxClick(int i) {
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            if (recharges.get(i).isChecked()) {
                for (int j = 0; j < recharges.size(); j++) {
                    if (j != i)
                        recharges.get(j).setChecked(false);
                }
                // Runs the confirm handler as if it were tapped, so picking a package immediately
                // places the order.
                confirmBtn.performClick();
            }
        }
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.confirm_btn:
                    // With no box checked, the custom-amount package is used; if the list had
                    // none, the user is told the recharge type failed to load.
                    optionalBean = getRechargeBean();
                    if (optionalBean == null) {
                        optionalBean = anyBean;
                        if (optionalBean == null) {
                            Utils.makeToast(RechargeActivity.this, "获取充值类型失败");
                            break;
                        }
                    }
                    // Reference comparison: only the custom package reads the amount field.
                    if (optionalBean == anyBean) {
                        if (Utils.strIsNull(rechargeEdit.getText().toString())) {
                            Utils.makeToast(RechargeActivity.this, "请输入充值金额");
                            break;
                        }
                        // The typed amount must parse to a whole number of at least 1. For
                        // example, "50" becomes the package's selling price 50, and that price
                        // stays on anyBean for later submits.
                        if (Integer.parseInt(rechargeEdit.getText().toString()) < 1) {
                            Utils.makeToast(RechargeActivity.this, "充值金额1起");
                            break;
                        } else {
                            optionalBean.setSellingPrice(Integer.parseInt(rechargeEdit.getText().toString()));
                        }
                    }

                    submitRecharge();
                    break;
            }
        }
    };
}
