package com.pririvex.beans;

/**
 * 常见问题下一级返回结果，与 QuestionBean 相同
 */
public class QuestionMoreBean extends QuestionBean {
}
