/*
 * Lets the user log in with a phone number and a one-time code. A watcher on the phone field and
 * the click handler gate the send-code button. Each button click validates input and posts a
 * request through HttpPost with one of three result codes, and postCallback branches on that code.
 * A successful code request starts the Chronometer, whose tick listener counts the shared time
 * field down on the button label. A successful login stores the token and user data in the file
 * cache and in FrameApplication.REQUEST_HEADER, then opens MainActivity.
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

//短信验证码登录
public class LoginSmsActivity extends BaseActivity implements HttpPost.InterfaceHttpPost {

    /**
     * Result codes tagged onto each HttpPost so the single postCallback can tell the SMS request,
     * the voice request and the login reply apart.
     */
    static final int SMS_CODE = 0;
    static final int VOICE_CODE = 1;
    static final int LOGIN = 2;

    private TitleBar titleBar;

    private EditText phone, code;
    private Button sendCode;
    private TextView voiceCode;
    private Button loginBtn;

    private Chronometer chronometer;
    /**
     * Seconds left in the resend countdown; postCallback resets it to 60 before each countdown
     * starts, and the tick listener decrements it.
     */
    private int time = 60;

    @Override
    protected void onRequestData() {
    }

    @Override
    protected void onInitVariable() {
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.act_login_sms);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText("短信验证码登录");
        titleBar.setLeftImg(R.drawable.topbar_back);

        sendCode = (Button) findViewById(R.id.sendCode);
        voiceCode = (TextView) findViewById(R.id.voice_code);
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        loginBtn = (Button) findViewById(R.id.login_btn);
        chronometer = (Chronometer) findViewById(R.id.chrono);

        MonitorEdit monitorEdit = new MonitorEdit();
        // The phone and code fields are registered with MonitorEdit together with the login
        // button.
        monitorEdit.add(phone).add(code).monit(loginBtn);

        initEvent();
    }

    /**
     * 处理界面事件
     */
    private void initEvent() {
        titleBar.getLeftImg().setOnClickListener(myClick);
        sendCode.setOnClickListener(myClick);
        voiceCode.setOnClickListener(myClick);
        loginBtn.setOnClickListener(myClick);

        chronometer
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // Runs once per Chronometer tick, about every second. Starting from 60,
                        // the label shows 59s, 58s … 1s; on the tick after 1s, time is no longer
                        // above 1, so the chronometer stops and the button is re-enabled with its
                        // original text.
                        if (time > 1) {
                            time--;
                            sendCode.setText(time + "s");
                        } else {
                            chronometer.stop();
                            sendCode.setEnabled(true);
                            sendCode.setText("获取验证码");
                        }
                    }
                });

        // 手机号控件监听事件
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an 11-character trimmed number enables the button, so editing the field
                // re-enables it after an empty response has left it disabled; this also happens
                // while a countdown is running.
                if (s.toString().trim().length() == 11) {
                    // 手机号为11位时，才可获取验证码
                    sendCode.setEnabled(true);
                } else {
                    sendCode.setEnabled(false);
                }
            }
        });

    }

    /**
     * 发送验证码(短信)
     * */
    private void sendCodeClick() {
        final String phoneString = phone.getText().toString();
        // The anonymous subclass overrides onPreExecute with an empty body; the activity itself is
        // passed as the callback, so the reply arrives in postCallback.
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        httpPost.execute(RequestHttp.API_SENDMSG, phoneString, "3");
        // Tags this request with SMS_CODE, which postCallback uses to start the countdown on
        // success.
        httpPost.setResultCode(SMS_CODE);
    }

    /**
     * 发送验证码(语音)
     * */
    private void vocieCodeClick() {
        final String phoneString = phone.getText().toString();
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // The voice-code reply is only shown as a toast; no countdown is started for it.
        httpPost.execute(RequestHttp.API_SENDPOPSMS, phoneString);
        httpPost.setResultCode(VOICE_CODE);
    }

    /**
     * 登录
     * */
    private void loginClick() {
        final String phoneString = phone.getText().toString();
        final String codeString = code.getText().toString();
        HttpPost httpPost = new HttpPost(this, this) {
            @Override
            public void onPreExecute() {
            }
        };
        // Phone and code go to the SMS login endpoint; the LOGIN tag routes the reply to the
        // token-saving branch.
        httpPost.execute(RequestHttp.API_LOGIN_SMS, phoneString, codeString);
        httpPost.setResultCode(LOGIN);
    }

    @Override
    public void postCallback(int resultCode, String result) {
        // A null or empty response skips every branch, so after a send-code click the button stays
        // disabled until the phone field is edited.
        if (!TextUtils.isEmpty(result)) {
            if (resultCode == SMS_CODE) {
                EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
                // Code 1000 means the code was sent: the countdown restarts from 60 and the button
                // stays disabled; any other code re-enables it. The server message is toasted in
                // both cases.
                if (codeBean.getCode() == 1000) {
                    time = 60;
                    chronometer.start();
                    sendCode.setEnabled(false);
                } else {
                    sendCode.setEnabled(true);
                }
                Utils.makeToast(this, codeBean.getMsg());
            } else if (resultCode == VOICE_CODE) {
                EmptyDataResult codeBean = new Gson().fromJson(result, EmptyDataResult.class);
                Utils.makeToast(this, codeBean.getMsg());
            } else if (resultCode == LOGIN) {
                // Any exception while parsing or storing the login reply is caught and ignored,
                // leaving the screen as it was.
                try {
                    // The code is read first with JSONObject so that only a success reply is
                    // mapped to LoginResult and its token data read; any other reply is read as
                    // EmptyDataResult just for its message.
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code != Constants.SucessCode) {
                        EmptyDataResult resultBean = new Gson().fromJson(result, EmptyDataResult.class);
                        Utils.makeToast(this, resultBean.getMsg());
                    } else {
                        LoginResult resultBean = new Gson().fromJson(result, LoginResult.class);
                        TokenBean tokenData = resultBean.getData();
                        // The token is written both to the file cache and to REQUEST_HEADER;
                        // MainActivity reads REQUEST_HEADER to decide whether the user is logged
                        // in.
                        FrameApplication.getInstance().getFileCache().put(Constants.TOKEN, String.valueOf(tokenData.getToken()));
                        FrameApplication.getInstance().getFileCache().put("user_info", tokenData);
                        FrameApplication.REQUEST_HEADER.put(Constants.TOKEN, String.valueOf(tokenData.getToken()));
                        FrameApplication.REQUEST_HEADER.put("user_id", tokenData.getUserid());
                        // MainActivity is started without finishing this screen.
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } catch (Exception e) {
                }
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
                case R.id.sendCode:
                    // Each button runs the same checks in order: an empty number, then a number
                    // Utils.strIsPhone rejects, each with its own toast. Only a number passing
                    // both triggers a request.
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.error_phone));
                    } else {
                        sendCodeClick();
                        // Disabled right after posting so repeated taps cannot fire more requests
                        // while the reply is pending; postCallback then decides whether it stays
                        // off.
                        sendCode.setEnabled(false);
                    }
                    break;
                case R.id.voice_code:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.error_phone));
                    } else {
                        vocieCodeClick();
                    }
                    break;
                case R.id.login_btn:
                    if (Utils.strIsNull(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.input_phone));
                    } else if (!Utils.strIsPhone(phone.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.error_phone));
                    } else if (Utils.strIsNull(code.getText().toString())) {
                        Utils.makeToast(LoginSmsActivity.this, getString(R.string.input_code));
                    } else {
                        loginClick();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onUnLoadData() {
    }

}
