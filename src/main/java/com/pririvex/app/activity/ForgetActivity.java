/*
 * Runs the first step of password recovery. The user enters a phone number, asks for a
 * verification code by SMS or by voice call, and submits the number and the code. Each of the
 * three POST requests carries its own result code, and postCallback routes the response by it. A
 * successful SMS request starts a countdown driven by Chronometer ticks, during which the send
 * button shows the seconds left. A successful verification yields a token that is passed to
 * ResetLoginPswActivity; when that screen returns RESULT_OK, this one finishes too.
 */
package com.pririvex.app.activity;

import android.app.Activity;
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
import com.pririvex.beans.SucessResult;
import com.pririvex.utils.Constants;
import com.pririvex.utils.MonitorEdit;
import com.pririvex.widgets.TitleBar;
import com.google.gson.Gson;
import com.v210.frame.BaseActivity;
import com.v210.utils.Utils;

import org.json.JSONObject;

/**
 * 描述:忘记密码
 */
public class ForgetActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    private TitleBar titleBar;
    private Button sendCode ;
    private TextView voiceCode ;
    private EditText phone ;
    private EditText code ;
    private Button nextBtn;
    private Chronometer chronometer ;
    /**
     * Seconds left in the resend countdown; reset to 60 each time an SMS send succeeds and lowered
     * by one on each chronometer tick.
     */
    private int time = 60;

    /**
     * Result codes that postCallback uses to route each response.
     */
    static final int SMS_CODE = 0;
    static final int VOICE_CODE = 1;
    static final int FORGET = 2;




    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sendCode:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.error_phone));
                    } else {
                        sendCodeClick();
                       // Disabled as soon as the request goes out so it cannot be sent twice while
                       // waiting; postCallback enables it again on failure.
                       sendCode.setEnabled(false);
                    }

                    break;

                case R.id.voice_code:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.error_phone));
                    } else {
                        // The voice request neither disables the button nor starts the countdown.
                        vocieCodeClick() ;
                    }
                    break;

                case R.id.next_btn:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.error_phone));
                    } else if (Utils.strIsNull(code.getText().toString())) {
                        Utils.makeToast(ForgetActivity.this, getString(R.string.input_code));
                    }else{

                        // Checks run in order (phone present, phone format, code present), and
                        // only the first failure is reported.
                        forgetClick();
                    }
                    break;

                case R.id.leftImg:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onInitVariable() {

    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        setContentView(R.layout.act_forget);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("找回密码");
        titleBar.setLeftImg(R.drawable.topbar_back);
        titleBar.getLeftImg().setOnClickListener(myClick);

        sendCode = (Button) findViewById(R.id.sendCode) ;
        sendCode.setOnClickListener(myClick);
        voiceCode =(TextView)findViewById(R.id.voice_code) ;
        // The underline paint flag makes the label look like a link.
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        voiceCode.setOnClickListener(myClick);
        phone = (EditText) findViewById(R.id.phone) ;
        code = (EditText) findViewById(R.id.code);
        nextBtn = (Button) findViewById(R.id.next_btn) ;
        nextBtn.setOnClickListener(myClick);
         chronometer=(Chronometer)findViewById(R.id.chrono);

        MonitorEdit monitorEdit =  new MonitorEdit() ;
        monitorEdit.add(phone).add(code).monit(nextBtn);
        initEvent() ;

    }

    private void initEvent() {

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Starting at 60, ticks show "59s" down to "1s"; the tick after "1s" finds time at
                // 1, stops the chronometer and restores the label, so the wait lasts 60 ticks.
                if (time <=1){
                    chronometer.stop();
                    sendCode.setEnabled(true);
                    sendCode.setText("获取验证码");
                }else{
                    time -- ;
                    sendCode.setText(time + "s");
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trimmed number of 11 characters enables the send button and any other length
                // disables it; this runs on every edit, separately from the countdown.
                if (s.toString().trim().length()==11){
                    sendCode.setEnabled(true);
                }else {
                    sendCode.setEnabled(false);
                }
            }
        });

    }

    private void sendCodeClick() {

        String phoneString = phone.getText().toString();
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpPost.execute(new String[]{ RequestHttp.API_SENDMSG,phoneString, "2"});
        httpPost.setResultCode(SMS_CODE);

    }

    private void vocieCodeClick() {
       String phoneString = phone.getText().toString();
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        httpPost.execute(new String[]{ RequestHttp.API_SENDPOPSMS,phoneString});
         httpPost.setResultCode(VOICE_CODE);

    }

    private void forgetClick() {
        String phoneString = phone.getText().toString();
        String codeString = code.getText().toString();
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {

            }
        };
        // Sends the phone, the code and the Constants.FORGET_LOGIN value; the result code marks
        // the answer for the FORGET branch.
        httpPost.execute(new String[]{ RequestHttp.API_FORGET_PASSWORD_STEP_1,phoneString,codeString,Constants.FORGET_LOGIN});
        httpPost.setResultCode(FORGET);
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

    @Override
    public void postCallback(int resultCode, String result) {
        if (!TextUtils.isEmpty(result)) {
            if (resultCode == SMS_CODE) {
                EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
                // On 1000 the countdown restarts from 60; otherwise the button is enabled again so
                // the user can retry.
                if (codeBean.getCode() == 1000) {
                    time = 60 ;
                    chronometer.start();
                    sendCode.setEnabled(false);
                } else {
                    sendCode.setEnabled(true);
                }
                // The message is shown for both success and failure.
                Utils.makeToast(this, codeBean.getMsg());
            }else if (resultCode ==VOICE_CODE ) {
                EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
                Utils.makeToast(this, codeBean.getMsg());
            } else if (resultCode ==FORGET ) {
                // Any exception in this branch is swallowed without feedback to the user.
                try {
                    // The code is read with org.json first, so the token-bearing SucessResult is
                    // parsed only on success; failures are parsed as EmptyDataResult and only
                    // their message is used.
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code != Constants.SucessCode) {
                        EmptyDataResult resultBean = new Gson().fromJson(result, EmptyDataResult.class);
                        Utils.makeToast(this, resultBean.getMsg());
                    } else {
                        SucessResult resultBean = new Gson().fromJson(result, SucessResult.class);
                        Intent intent = new Intent(this, ResetLoginPswActivity.class);
                        intent.putExtra(Constants.TOKEN, resultBean.getData().getToken());
                        // Request code 100 lets onActivityResult recognise the reset screen's
                        // answer.
                        startActivityForResult(intent, 100);
                    }
                } catch (Exception e) {

                }
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Finishing after a successful reset keeps the user from landing back on this screen.
        if (requestCode ==100 && resultCode == Activity.RESULT_OK){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
