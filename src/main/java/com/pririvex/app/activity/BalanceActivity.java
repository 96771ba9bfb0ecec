/*
 * Shows the account balance and links to the bill history and recharge screens. onLoadData starts
 * an HttpGet against the account API with this activity as the callback. getCallback then parses
 * the JSON reply with Gson and, only when the code means success, writes the formatted account
 * value into the balance text.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpGet;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AccountBalance2;
import com.pririvex.utils.Constants;
import com.pririvex.utils.FormatUtils;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;

/**
 * 我的余额
 */
public class BalanceActivity extends BaseActivity implements HttpGet.InterfaceHttpGet {
    private RelativeLayout balance;
    private RelativeLayout recharge;
    private TitleBar titleBar;
    private TextView balanceTxt;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_balance);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("账户余额");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.getLeftImg().setOnClickListener(myClick);
        balance = (RelativeLayout) findViewById(R.id.balance);
        balance.setOnClickListener(myClick);
        recharge = (RelativeLayout) findViewById(R.id.recharge);
        recharge.setOnClickListener(myClick);
        balanceTxt = (TextView) findViewById(R.id.balance_txt);
    }

    @Override
    protected void onLoadData() {


        // The anonymous subclass replaces onPreExecute with an empty body and does not call super,
        // so nothing from the base pre-execute step runs before the request.
        HttpGet get = new HttpGet(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        get.execute(RequestHttp.API_MY_ACCOUNT);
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
                case R.id.leftImg://返回按钮
                    finish();
                    break;
                case R.id.balance://账单记录
                    startActivity(new Intent(BalanceActivity.this,
                            BalanceLogActivity.class));
                    break;
                case R.id.recharge://我要充值
                    startActivity(new Intent(BalanceActivity.this,
                            RechargeActivity.class).putExtra("balance", balanceTxt.getText().toString()));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void getCallback(int resultCode, String result) {
        // Any parse failure, missing data or non-numeric account value is swallowed, and the
        // previous text is left unchanged.
        try {
            AccountBalance2 balance = new Gson()
                    .fromJson(result, AccountBalance2.class);
            if (balance.getCode() == Constants.SucessCode) {
                // The account value is parsed as a double and run through FormatUtils.format; the
                // empty-string prefix turns the result into text for setText.
                balanceTxt.setText(""
                        + FormatUtils.format(Double.valueOf(balance.getData().getAccount())));
            }
        } catch (Exception e) {
        }

    }
}
