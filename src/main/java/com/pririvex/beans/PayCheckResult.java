package com.pririvex.beans;

/**
 * 校验原支付密码的返回结果，与 SucessResult 相同（data 中带 token）
 */
public class PayCheckResult extends SucessResult {
}
