package com.pririvex.beans;

import java.util.List;

/**
 * 我的门票返回结果
 */
public class TicketResult extends BaseBean {

    private List<TicketBean> data;

    public List<TicketBean> getData() {
        return data;
    }
}
