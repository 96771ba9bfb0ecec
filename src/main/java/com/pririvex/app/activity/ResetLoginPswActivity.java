/*
 * Second step of a password reset: the new password is DES-encrypted and posted together with the
 * token handed over by the previous screen. On a success code the screen returns RESULT_OK to its
 * caller and closes; the server message is toasted in every case. An underlined link opens the
 * dialer with the customer service number from the cached app config.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.DESCoder;
import com.v210.utils.Utils;

public class ResetLoginPswActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    private TitleBar titleBar;
    private EditText newPswEdit;
    private Button confirmBtn;
    private TextView contactKf;
    /**
     * Filled from the starting intent's extras under Constants.TOKEN, so the caller must put it
     * there; it is posted with the new password.
     */
    private String token = "";

    @Override
    protected void onInitVariable() {
        token = getIntent().getExtras().getString(Constants.TOKEN);
    }

    /**
     * Cached app config read at construction; supplies the service phone number.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_reset_login);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("重设密码");
        titleBar.setLeftImg(R.drawable.topbar_back);
        newPswEdit = (EditText) findViewById(R.id.new_psw_edit);
        confirmBtn = (Button) findViewById(R.id.confirm_btn);
        contactKf = (TextView) findViewById(R.id.contact_kefu);
        contactKf.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        contactKf.setOnClickListener(myClick);
        new MonitorEdit().add(newPswEdit).monit(confirmBtn);
        initEvent();
    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        confirmBtn.setOnClickListener(myClick);
    }


    private void pswRestClick() {
        String newpassword = newPswEdit.getText().toString();
        // the coder is built with the app key before the static encryption call
        new DESCoder(Constants.DES_KEY);
        // The encrypted value replaces the typed password before posting.
        newpassword = DESCoder.ebotongEncrypto(newpassword);
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Posts the encrypted password, then the token; there is a single request, so no result
        // code is set.
        post.execute(RequestHttp.API_FORGET_PASSWORD_STEP_2, newpassword, token);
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

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.confirm_btn:
                    if (Utils.strIsNull(newPswEdit.getText().toString())) {
                        Utils.makeToast(ResetLoginPswActivity.this, getString(R.string.input_new_psw));
                        break;
                    }
                    pswRestClick();
                    break;
                case R.id.contact_kefu:
                    // Hyphens are stripped so that "12-34" dials as "tel:1234"; ACTION_DIAL only
                    // opens the dialer and does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getServiceMobile().replace("-", "")));
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Always toasts the server message; on the success code it returns the original intent with
     * RESULT_OK and closes, and on failure the screen stays open for another try.
     */
    @Override
    public void postCallback(int resultCode, String result) {
        Gson gson = new Gson();
        EmptyDataResult resultBean = gson.fromJson(result, EmptyDataResult.class);
        Utils.makeToast(this, resultBean.getMsg());
        if (resultBean.getCode() == Constants.SucessCode) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
