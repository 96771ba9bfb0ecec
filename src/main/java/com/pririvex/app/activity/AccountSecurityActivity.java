/*
 * Account security menu screen. Its back button finishes the activity, and each of its three rows
 * starts its own screen: login password change, forgotten pay password, or pay password change.
 * One shared listener handles every click by dispatching on the clicked view's id.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririvex.app.R;
import com.pririvex.widgets.TitleBar;
import com.v210.frame.BaseActivity;

/**
 * 账号安全页
 */
public class AccountSecurityActivity extends BaseActivity {
    private TitleBar titleBar;
    private RelativeLayout loginPswModify;//登录密码修改
    private RelativeLayout forgetPayPsw;//忘记支付密码
    private RelativeLayout payPswModify;//支付密码修改

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_account_security);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("账户安全");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.getLeftImg().setOnClickListener(myClick);
        loginPswModify = (RelativeLayout) findViewById(R.id.loginpsw_modify);
        loginPswModify.setOnClickListener(myClick);
        forgetPayPsw = (RelativeLayout) findViewById(R.id.forget_pay);
        forgetPayPsw.setOnClickListener(myClick);
        payPswModify = (RelativeLayout) findViewById(R.id.paypsw_modify);
        payPswModify.setOnClickListener(myClick);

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

    /**
     * A field initializer runs at construction, so this listener is non-null when onInitView
     * registers it on the four views.
     */
    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg://返回按钮
                    finish();
                    break;
                case R.id.loginpsw_modify:
                    startActivity(new Intent(AccountSecurityActivity.this,
                            LoginPswModifyActivity.class));
                    break;
                case R.id.forget_pay:
                    startActivity(new Intent(AccountSecurityActivity.this,
                            ForgetPayActivity.class));
                    break;
                case R.id.paypsw_modify:
                    startActivity(new Intent(AccountSecurityActivity.this,
                            PayPswModifyActivity.class));
                    break;
                default:
                    break;
            }
        }
    };

}
