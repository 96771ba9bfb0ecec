package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat: sendReq answers at once, the way
 * WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in the
 * intent; handleIntent reads it back. The answer is errCode -2 (cancelled by the user), so nothing
 * is ever paid. Tests may set errCode.
 */
public class WXAPIFactory {
    public static int errCode = -2;
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent();
                intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_ERR_CODE, errCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
