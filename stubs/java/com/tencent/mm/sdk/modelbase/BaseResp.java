package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: the answer handed to IWXAPIEventHandler.onResp.
 * errCode 0 means done, -2 cancelled by the user.
 */
public class BaseResp {
    public int errCode;
}
