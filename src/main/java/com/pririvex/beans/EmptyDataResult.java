package com.pririvex.beans;

/**
 * 不带 data 的返回结果（只用 code 和 msg）
 */
public class EmptyDataResult extends BaseBean {
}
