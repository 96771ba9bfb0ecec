/*
 * Holds app-wide string keys and code values for intents, preferences, password flows, favorites
 * and sharing. It also has small helpers that read a stream, parse JSON with Gson, build a loading
 * dialog and DES-encrypt a password. The success code, token and DES key are not literals: they
 * come from native methods on UAD when the class initializes, and encryptPassword uses that key.
 */
package com.pririvex.utils;

import android.content.Context;
import android.graphics.Color;

import com.pririvex.app.R;
import com.pririvex.widgets.dialog.SweetAlertDialog;
import com.google.gson.Gson;
import com.v210.utils.DESCoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Constants {
    public static final String INTENT_DATE = "intent_date";
    public static final String INTENT_START_TIME = "intent_start_time";
    public static final String INTENT_END_TIME = "intent_end_time";
    public static final String INTENT_SCENEID = "intent_sceneid";
    public static final String INTENT_BEAN = "intent_bean";

    public static final int PAGE_SIZE = 20;
    public static final String KEY_FIRST_RUN = "first_run";
    public static final String KEY_UID = "user_id";
    public static final String KEY_SETPAY = "issetpaypassword";
    public static final String KEY_URL = "key_url";
    public static final String KEY_APP_CONFIG = "app_config";

    public static String logStringCache = "";

    /**
     * Reads one byte at a time until read() returns -1, then decodes with the platform default
     * charset; the stream is left open, so the caller must close it.
     */
    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int value;
        while ((value = in.read()) != -1) {
            baos.write(value);
        }
        return baos.toString();
    }

    /**
     * Builds a new Gson for each call and returns the bean as Object, so callers cast it to
     * beanClass themselves; malformed JSON throws Gson's JsonSyntaxException.
     */
    public static Object handle(String json, Class<?> beanClass) {
        Gson gson = new Gson();
        return gson.fromJson(json, beanClass);
    }

    /**
     * 加载对话框
     */
    public static SweetAlertDialog createProgressDialog(Context context) {
        // 进度条样式
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(context.getString(R.string.loading));
        // Cancelable, so the back key can dismiss the dialog while loading is still going on.
        pDialog.setCancelable(true);
        return pDialog;
    }
    // 用DES密钥加密密码并返回
    public static String encryptPassword(String pswordString) {
        String desKEy = DES_KEY;
        DESCoder cipher = new DESCoder(desKEy);
        return cipher.ebotongEncrypto(pswordString);
    }
    public static final String PUSH_CHANNELID = "pushChannelId";
    public static final String PLATFORM = "platform";
    public static final String APP_VERSION = "clientVersion";
    public static final String KEY_USER_INFO = "user_info";

    /**
     * Unlike the literals above, these three are not compile-time constants. The first read of any
     * of them initializes Constants, which calls into UAD and loads its native library, so a load
     * failure surfaces here.
     */
    public static final int SucessCode = UAD.getSucessCode(); //操作成功返回码
    public static final String TOKEN = UAD.getToken();
    public static final String DES_KEY = UAD.getDesKEy();

    public static final String BAIDU_PUSH_KEY = "YOUR_BAIDU_PUSH_API_KEY";
    public static final String KEY_JUMP_TO="jump_to";

    /**
     * The forget-password and pay-password groups reuse the same values, so compare a value only
     * against constants from its own group.
     */
    public static final String FORGET_LOGIN = "1";//忘记登录密码
    public static final String FORGET_PAY = "2";//忘记支付密码
    public static final String PAY_SET = "1";//设置支付密码
    public static final String PAY_FOEGET = "2";//忘记支付密码
    public static final String PAY_CHANGE = "3";//修改支付密码

    public static final String COLLECT_PICTURE = "1";//收藏图片
    public static final String COLLECT_TICKET = "2";//收藏票

    public static final String SHARE_PROFESSION = "1";//专业篇
    public static final String SHARE_GAME = "2";//娱嗨篇
    public static final String SHARE_WONDERFUL = "3";//精彩篇
    public static final String SHARE_ACTIVE = "4";//活动篇
    public static final String SHARE_TICKET = "5";//票券
    public static final String SHARE_PICTURE = "6";//图片
    public static final String SHARE_ABOUT = "7";//关于篇
}
