/*
 * Wraps the kid rows. MyFragment hands getList to its adapter when the result code is 0.
 */
package com.bradaria.app.net.response;

import java.util.List;

/**
 * A list of kids.
 */
public class KidListResponseBean extends ResponseBean {
    List<KidItem> list;

    public List<KidItem> getList() {
        return list;
    }

    public void setList(List<KidItem> list) {
        this.list = list;
    }
}
