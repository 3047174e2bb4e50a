/*
 * Carries one page of space logs in list beside amount, the server-wide total, so list's size and
 * amount differ whenever further pages exist.
 */
package com.bradaria.app.net.response;

import java.util.List;

/**
 * One page of a space timeline.
 */
public class SpaceLogListResponseBean extends ResponseBean {
    /**
     * Starts null, having no initializer, until setList stores a value.
     */
    List<SpaceLogItem> list;
    /**
     * How many logs the server holds in all.
     */
    int amount;

    public List<SpaceLogItem> getList() {
        return list;
    }

    public void setList(List<SpaceLogItem> list) {
        this.list = list;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
