/*
 * Registers an account with a phone number, an SMS or voice verification code, and a password.
 * myClick validates the phone, and also the code when registering, before posting one of three
 * requests tagged SMS_CODE, VOICE_CODE or REG; postCallback handles each reply by its tag. A
 * successful SMS send starts a 60-second chronometer countdown that relabels the send button and
 * finally re-enables it. The password is DES-encrypted before posting. A successful registration
 * stores the returned token in the shared request headers and opens MainActivity.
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
import com.pririvex.beans.AppConfigBean;
import com.pririvex.beans.EmptyDataResult;
import com.pririvex.beans.SucessResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.frame.FrameApplication;
import com.v210.utils.DESCoder;
import com.v210.utils.Utils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {
    /**
     * Seconds left in the send-code countdown; reset to 60 on each successful SMS send.
     */
    private int time = 60;
    /**
     * Tags set on each post and matched in postCallback.
     */
    static final int SMS_CODE = 0, VOICE_CODE = 1, REG = 2;
    private TitleBar titleBar;
    private Button sendCode, registe;
    private EditText phone, code, passWord;
    private Chronometer chronometer;
    private TextView voiceCode;

    @Override
    protected void onInitVariable() {

    }

    /**
     * App config read from the file cache when the instance is created, before onInitView; it
     * supplies the user protocol URL.
     */
    AppConfigBean bean = (AppConfigBean) FrameApplication.getInstance().getFileCache().getAsObject("app_config");

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_register);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.register));
        titleBar.setLeftImg(R.drawable.topbar_back);
        sendCode = (Button) findViewById(R.id.sendCode);
        voiceCode = (TextView) findViewById(R.id.voice_code);
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userProtocol = (TextView) findViewById(R.id.user_protocol);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        passWord = (EditText) findViewById(R.id.passWord);
        registe = (Button) findViewById(R.id.registe);
        chronometer = (Chronometer) findViewById(R.id.chrono);
        new MonitorEdit().add(phone).add(code).add(passWord).monit(registe);
        initEvent();
    }

    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        sendCode.setOnClickListener(myClick);
        voiceCode.setOnClickListener(myClick);
        registe.setOnClickListener(myClick);
        userProtocol.setOnClickListener(myClick);
        // The chronometer ticks about once a second. Starting from 60, each tick counts down and
        // shows "59s" ... "1s"; the next tick, with time at 1, stops the chronometer and restores
        // the send button.
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (time <= 1) {
                    chronometer.stop();
                    sendCode.setEnabled(true);
                    sendCode.setText("获取验证码");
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
                // The send button is enabled only when the trimmed number has exactly 11
                // characters.
                if (s.toString().trim().length() == 11) {
                    sendCode.setEnabled(true);
                } else {
                    sendCode.setEnabled(false);
                }
            }
        });
    }

    /**
     * Posts the phone number with a fixed "1" argument; a success reply starts the countdown.
     */
    private void sendCodeClick() {
        String phoneString = phone.getText().toString();
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        post.execute(RequestHttp.API_SENDMSG, phoneString, "1");
        post.setResultCode(SMS_CODE);
    }

    /**
     * Voice-code request; unlike the SMS path, it starts no countdown and leaves the send button
     * alone.
     */
    private void vocieCodeClick() {
        String phoneString = phone.getText().toString();
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        post.execute(RequestHttp.API_SENDPOPSMS, phoneString);
        post.setResultCode(VOICE_CODE);
    }

    private void registeClick() {
        String phoneString = phone.getText().toString();
        String codeString = code.getText().toString();
        String psw = passWord.getText().toString();
        // the coder is built with the app key before the static encryption call
        new DESCoder(Constants.DES_KEY);
        // The encrypted string is posted in place of the plain password, in the order phone,
        // password, code.
        String passWordString = DESCoder.ebotongEncrypto(psw);
        HttpPost post = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        post.execute(RequestHttp.API_REGISTERE, phoneString, passWordString, codeString);
        post.setResultCode(REG);
    }

    /**
     * Protocol link view, found in onInitView and handled in myClick.
     */
    private TextView userProtocol;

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
                // Requires a non-empty, valid phone, then disables the button at once so it cannot
                // be sent twice; postCallback re-enables it on failure or starts the countdown on
                // success.
                case R.id.sendCode:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "请输入手机号");
                        break;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "手机号不正确");
                        break;
                    }
                    sendCodeClick();
                    sendCode.setEnabled(false);
                    break;
                case R.id.voice_code:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "请输入手机号");
                        break;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "手机号不正确");
                        break;
                    }
                    vocieCodeClick();
                    break;
                // Checks run in order (phone present, phone format, code present) and stop at the
                // first failure with a toast.
                case R.id.registe:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "请输入手机号");
                        break;
                    }
                    if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "手机号不正确");
                        break;
                    }
                    if (Utils.strIsNull(code.getText().toString())) {
                        Utils.makeToast(RegisterActivity.this, "请输入验证码");
                        break;
                    }
                    registeClick();
                    break;
                // Opens the protocol page from the cached config in the in-app web view.
                case R.id.user_protocol:
                    Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                    intent.putExtra("loadUrl", bean.getBeyouUserProtocolUrl());
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void postCallback(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            if (resultCode == SMS_CODE) {
                Gson gson = new Gson();
                EmptyDataResult codeBean = gson.fromJson(result, EmptyDataResult.class);
                if (codeBean.getCode() == Constants.SucessCode) {
                    // The countdown restarts from 60 on each success; on failure the send button
                    // is enabled again right away.
                    time = 60;
                    chronometer.start();
                } else {
                    sendCode.setEnabled(true);
                }
                // The server message is shown whether or not the send succeeded.
                Utils.makeToast(this, codeBean.getMsg());
            } else if (resultCode == VOICE_CODE) {
                Gson gson = new Gson();
                EmptyDataResult codeBean = gson.fromJson(result, EmptyDataResult.class);
                Utils.makeToast(this, codeBean.getMsg());
            } else if (resultCode == REG) {
                Gson gson = new Gson();
                try {
                    // The code is read first with JSONObject so the token-bearing SucessResult is
                    // parsed only on success; failures parse as EmptyDataResult. Parse errors are
                    // dropped silently.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != Constants.SucessCode) {
                        EmptyDataResult resultBean = gson.fromJson(result, EmptyDataResult.class);
                        Utils.makeToast(this, resultBean.getMsg());
                    } else {
                        SucessResult registBean = gson.fromJson(result, SucessResult.class);
                        // The token goes into the shared REQUEST_HEADER map so later requests
                        // carry it.
                        FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, registBean.getData().getToken());
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } catch (Exception e) {

                }

            }
        }
    }
}
