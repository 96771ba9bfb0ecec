/*
 * Exposes request addresses, token, DES key and success code from native code, loading the native
 * library when the class initializes.
 */
package com.pririvex.utils;

public class UAD {
    static {
        System.loadLibrary("biru");
    }
    //请求接口
    public static native String getRequestIp();
    //测试接口
    public static native String getTestIp();

    public static native String getToken();

    public static native String getDesKEy();

    //获取请求成功返回码
	public static native int getSucessCode();
}
