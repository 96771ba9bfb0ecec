/*
 * Lets a user set a payment password for the first time. Confirm is enabled only when the field
 * holds exactly six characters. Confirming encrypts the text and posts it to
 * RequestHttp.API_SET_PAY_PASSWORD with the fixed arguments "1" and "setpaypassword". On reply
 * code 1000, postCallback returns the entered text under "pay_psw" and sets issetpaypassword to
 * "1" in the request headers before closing. The server message is toasted for every non-empty
 * reply.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.BaseBean;
import com.pririvex.utils.Constants;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

public class SetPayPswActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private EditText pswEdit;
    private Button confirmBtn;

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_set_pay);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801");
        titleBar.setLeftImg(R.drawable.topbar_back);

        pswEdit = (EditText) findViewById(R.id.psw_edit);
        confirmBtn = (Button) findViewById(R.id.confirmBtn);

        initEvent();
    }

    private void initEvent() {
        // Back and confirm share one click listener, which switches on the view id.
        titleBar.getLeftImg().setOnClickListener(myClick);
        confirmBtn.setOnClickListener(myClick);

        pswEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enables confirm. Anything shorter or longer, or a null
                // Editable, disables it.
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
                case R.id.confirmBtn://确定
                    if (Utils.strIsNull(pswEdit.getText().toString())) {
                        Utils.makeToast(SetPayPswActivity.this, getString(R.string.input_pay));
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
        HttpPost post = new HttpPost(SetPayPswActivity.this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // No type or token is read from the intent here; fixed values are sent in their place.
        post.execute(RequestHttp.API_SET_PAY_PASSWORD, Constants.encryptPassword(psw), "1",
                "setpaypassword");
    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {

    }


    @Override
    public void postCallback(int resultCode, String result) {
        // An empty reply ends here with no toast and no result set.
        if (TextUtils.isEmpty(result)) return;
        BaseBean resultBean = new Gson().fromJson(result, BaseBean.class);
        if (resultBean.getCode() == 1000) {
            Intent intent = getIntent();
            // The text is read again from the field at reply time, and it is the typed text, not
            // the encrypted value that was sent.
            intent.putExtra("pay_psw", pswEdit.getText().toString());
            setResult(RESULT_OK, intent);
            // Records in the shared request header map that a payment password now exists.
            FrameApplication.REQUEST_HEADER.put("issetpaypassword", "1");
            finish();
        }
        Utils.makeToast(SetPayPswActivity.this, resultBean.getMsg());
    }

    @Override
    protected void onUnLoadData() {

    }
}
