package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: the common type of requests passed to IWXAPI.sendReq.
 */
public abstract class BaseReq {
}
