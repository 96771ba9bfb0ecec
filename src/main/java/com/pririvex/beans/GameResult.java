/*
 * Paged game-list response: data holds the total page count and one page of GameBean entries.
 */
package com.pririvex.beans;

import java.util.List;

/**
 * 成长游戏列表返回结果
 */
public class GameResult extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<GameBean> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<GameBean> getList() {
            return list;
        }
    }
}
