/*
 * Adds a list of MessageResponseBean entries to the inherited result code; getList hands back the
 * stored list itself, not a copy.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class MessageListResponseBean extends ResponseBean {

    private List<MessageResponseBean> list;

    public List<MessageResponseBean> getList() {
        return list;
    }

    public void setList(List<MessageResponseBean> list) {
        this.list = list;
    }
}
