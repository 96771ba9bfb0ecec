/*
 * Screen for entering a new six-character payment password, opened with "type" and "token" extras.
 * Confirm is enabled only at exactly six characters. Confirming encrypts the text and posts it
 * with type and token to RequestHttp.API_SET_PAY_PASSWORD. postCallback handles the reply: on code
 * 1000 it returns RESULT_OK to the caller and closes. A contact link dials the service number from
 * the cached app configuration.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.BaseBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.PasswordInputView;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

public class ResetPayPswActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private PasswordInputView pswEdit;
    private Button confirmBtn;
    private TextView contactKf;

    /**
     * Both are read from the launch extras in onInitVariable and sent unchanged with the password
     * request; each defaults to an empty string when its extra is absent.
     */
    String type;
    String token = "";
    /**
     * Loaded from the file cache under "app_config" when the activity object is constructed; only
     * the dial link reads it.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");


    @Override
    protected void onInitVariable() {
        type = getIntent().getExtras().getString("type", "");
        token = getIntent().getExtras().getString("token", "");
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_reset_pay);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("\u91cd\u8bbe\u5bc6\u7801");
        titleBar.setLeftImg(R.drawable.topbar_back);
        // myClick is a field set up during construction, so it already exists when onInitView
        // attaches it here.
        titleBar.getLeftImg().setOnClickListener(myClick);

        pswEdit = (PasswordInputView) findViewById(R.id.psw_edit);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(myClick);

        contactKf = (TextView) findViewById(R.id.contact_kefu);
        contactKf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        contactKf.setOnClickListener(myClick);

        initEvent();
    }

    private void initEvent() {
        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Five or seven characters leave confirm disabled, and a null Editable counts as
                // not ready.
                if (s != null && s.toString().length() == 6) {
                    confirmBtn.setEnabled(true);
                } else {
                    confirmBtn.setEnabled(false);
                }
            }
        });
    }

    View.OnClickListener myClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.contact_kefu:
                    // Hyphens are stripped first, so a configured number such as 400-123-4567
                    // becomes tel:4001234567; ACTION_DIAL only opens the dialer with the number
                    // filled in.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getServiceMobile().replace("-","")));
                    startActivity(intent);
                    break;
                case R.id.confirmBtn://确定
                    if (Utils.strIsNull(pswEdit.getText().toString())) {
                        Utils.makeToast(ResetPayPswActivity.this, getString(R.string.input_new_pay));
                        return;
                    } else {
                        setPayPswClick();
                    }
                    break;
            }
        }
    };

    private void setPayPswClick() {
        String psw = pswEdit.getText().toString();
        HttpPost post = new HttpPost(ResetPayPswActivity.this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // Arguments go in order: endpoint, encrypted password, type, token. The reply reaches
        // postCallback because this activity is the callback.
        post.execute(RequestHttp.API_SET_PAY_PASSWORD, Constants.encryptPassword(psw), type, token);
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {

    }


    @Override
    public void postCallback(int resultCode, String result) {
        // An empty reply is dropped with no toast.
        if (TextUtils.isEmpty(result)) return;
        BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
        // Code 1000 counts as success; the server message is toasted in either case, so a failure
        // leaves the user here with that message shown.
        if (resultBean.getCode() == 1000) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
        Utils.makeToast(ResetPayPswActivity.this, resultBean.getMsg());
    }

    @Override
    protected void onUnLoadData() {

    }
}
