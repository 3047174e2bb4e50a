/*
 * Holds one page of reviews together with the total count. Comparing the reviews loaded so far
 * with amount gives what remains: with amount 45 and 20 loaded, 25 remain.
 */
package com.bradaria.app.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of reviews.
 */
public class ReviewListResponseBean extends ResponseBean {
    /**
     * Empty, not null, when the reply has no reviews; the adapter adds it without a check.
     */
    List<ReviewResponseBean> list = new ArrayList<ReviewResponseBean>();
    /**
     * How many reviews the server holds in all.
     */
    int amount;

    public List<ReviewResponseBean> getList() {
        return list;
    }

    /**
     * Passing null replaces the empty default, after which getList can return null.
     */
    public void setList(List<ReviewResponseBean> list) {
        this.list = list;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
