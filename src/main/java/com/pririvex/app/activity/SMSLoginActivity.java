/*
 * Signs a user in with a phone number and a one-time code sent by SMS or by voice call. Each of
 * the three requests (send code, voice code, login) is posted with this activity as callback and
 * tagged SMS_CODE, VOICE_CODE or LOGIN; postCallback uses the tag to decide how to read the reply.
 * The send-code button and the Chronometer share the time field for a sixty-second resend
 * countdown. A successful login stores the token and user data in the file cache and request
 * headers. It then either returns to the caller or opens MainActivity.
 */
package com.pririvex.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.pririvex.app.R;
import com.pririvex.app.api.HttpPost;
import com.pririvex.app.api.RequestHttp;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.beans.LoginResult;
import com.pririvex.beans.TokenBean;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.Utils;

import org.json.JSONObject;

/**
 * 短信 登陆
 */
public class SMSLoginActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    private TitleBar titleBar;
    private EditText phone;
    private EditText code;
    private Button loginBtn;

    private Button sendCode;
    private TextView voiceCode;

    /**
     * Tags passed to HttpPost.setResultCode and compared in postCallback; they must stay distinct
     * so each reply reaches the right branch.
     */
    static final int SMS_CODE = 0;
    static final int VOICE_CODE = 1;
    static final int LOGIN = 2;

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_sms_login);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("\u77ed\u4fe1\u9a8c\u8bc1\u7801\u767b\u5f55");
        titleBar.setLeftImg(R.drawable.close_white);

        sendCode = (Button) findViewById(R.id.sendCode);
        voiceCode = (TextView) findViewById(R.id.voice_code);
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        loginBtn = (Button) findViewById(R.id.login_btn);
        chronometer = (Chronometer) findViewById(R.id.chrono);

        new MonitorEdit()
                .add(phone)
                .add(code)
                .monit(loginBtn);

        initEvent();

    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        sendCode.setOnClickListener(myClick);
        voiceCode.setOnClickListener(myClick);
        loginBtn.setOnClickListener(myClick);

        // Runs once per second while the chronometer is started. time starts at 60, so the first
        // tick shows 59s. A tick that finds time at 1 or below stops the chronometer and restores
        // the button, about a minute after a successful send.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (time <= 1) {
                    chronometer.stop();
                    sendCode.setEnabled(true);
                    sendCode.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                } else {
                    time--;
                    sendCode.setText(time + "s");
                }
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An 11-character trimmed entry is taken as a full number, so the send button is
                // enabled and focus moves to the code field. Any other length, such as after
                // deleting a digit, disables sending again.
                if (s.toString().trim().length() == 11) {//11位是手机号
                    sendCode.setEnabled(true);
                    code.requestFocus();
                } else {
                    sendCode.setEnabled(false);
                }
            }
        });

    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sendCode://发送验证码
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.input_phone));
                        return;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.error_phone));
                        return;
                    } else {
                        sendCodeClick();
                        // Disabled at once so repeated taps cannot send more requests while the
                        // first is pending; postCallback re-enables it if the server refuses.
                        sendCode.setEnabled(false);
                    }
                    break;
                case R.id.voice_code://语音验证码
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.input_phone));
                        return;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.error_phone));
                        return;
                    } else {
                        // No countdown or button disabling here; the voice reply only has its
                        // message toasted.
                        vocieCodeClick();
                    }

                    break;
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.login_btn:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.input_phone));
                        return;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.error_phone));
                        return;
                    }
                    // Only emptiness of the code is checked locally; whether it is correct is left
                    // to the server.
                    if (Utils.strIsNull(code.getText().toString())) {
                        Utils.makeToast(SMSLoginActivity.this, getString(R.string.input_code));
                        return;
                    } else
                        loginClick();//登录
                    break;

            }
        }
    };

    /**
     * time is shared between the tick listener, which counts it down, and postCallback, which
     * resets it to 60 before each new countdown.
     */
    private Chronometer chronometer;
    private int time = 60;

    private void sendCodeClick() {
        String phoneString = phone.getText().toString();
        HttpPost post = new HttpPost(SMSLoginActivity.this, SMSLoginActivity.this) {
            @Override
            public void onPreExecute() {
            }
        };
        post.execute(RequestHttp.API_SENDMSG, phoneString, "3");
        // The tag set here comes back to postCallback as resultCode.
        post.setResultCode(SMS_CODE);
    }

    private void vocieCodeClick() {
        String phoneString = phone.getText().toString();
        HttpPost post = new HttpPost(SMSLoginActivity.this, SMSLoginActivity.this) {
            @Override
            public void onPreExecute() {
            }
        };
        post.execute(RequestHttp.API_SENDPOPSMS, phoneString);
        post.setResultCode(VOICE_CODE);
    }

    private void loginClick() {
        String phoneString = phone.getText().toString();
        String codeString = code.getText().toString();
        HttpPost post = new HttpPost(SMSLoginActivity.this, SMSLoginActivity.this) {
            @Override
            public void onPreExecute() {
            }
        };
        post.execute(RequestHttp.API_LOGIN_SMS, phoneString, codeString);
        post.setResultCode(LOGIN);


    }

    @Override
    protected void onRequestData() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void postCallback(int resultCode, String result) {
        // Empty replies are dropped for every request type, so after an empty send-code reply the
        // send button stays disabled.
        if (TextUtils.isEmpty(result)) return;
        if (resultCode == SMS_CODE) {//验证码
            EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
            if (codeBean.getCode() == 1000) {
                // Resetting time before start makes each successful send run a full 60-second
                // countdown, even after an earlier countdown has ended.
                time = 60;
                chronometer.start();
                sendCode.setEnabled(false);
            } else {
                sendCode.setEnabled(true);
            }
            Utils.makeToast(SMSLoginActivity.this, codeBean.getMsg());
        } else if (resultCode == VOICE_CODE) {//语音验证码
            EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
            Utils.makeToast(SMSLoginActivity.this, codeBean.getMsg());
        } else if (resultCode == LOGIN) {//登录
            try {
                // The code is read from the raw JSON first, so a failure is parsed with the
                // simpler EmptyDataResult and only a success with LoginResult.
                JSONObject json = new JSONObject(result);
                int code = json.getInt("code");
                if (code != Constants.SucessCode) {
                    EmptyDataResult resultBean = new Gson().fromJson(result, EmptyDataResult.class);
                    Utils.makeToast(SMSLoginActivity.this, resultBean.getMsg());
                } else {


                    LoginResult resultBean = new Gson().fromJson(result, LoginResult.class);
                    TokenBean tokenData = resultBean.getData();
                    // The token is kept both in the file cache under Constants.TOKEN and in
                    // FrameApplication.REQUEST_HEADER; user_id is also added to the header map and
                    // the whole token data is cached as "user_info".
                    FrameApplication.getInstance().getFileCache().put(Constants.TOKEN, String
                            .valueOf(tokenData.getToken()));
                    FrameApplication.getInstance().getFileCache().put("user_info", tokenData);
                    FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, String.valueOf(tokenData.getToken()));
                    FrameApplication.REQUEST_HEADER.put("user_id", tokenData.getUserid());


                    // A caller that wants the result passes a requestCode extra with the literal
                    // value "requestCode". It then gets RESULT_OK and this screen closes.
                    // Otherwise MainActivity is started and this activity is not finished here.
                    String requestCode = "";
                    if (getIntent().getExtras() != null)
                        requestCode = getIntent().getExtras().getString("requestCode", "");


                    if (requestCode.equals("requestCode")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        startActivity(new Intent(SMSLoginActivity.this, MainActivity.class));
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    @Override
    protected void onUnLoadData() {

    }

}
