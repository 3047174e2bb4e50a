/*
 * Adds to ResponseBean's result code a list of ApplySpaceChild entries, which is read and replaced
 * through its accessors.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ApplySpaceChildListResponseBean extends ResponseBean {

    private List<ApplySpaceChild> list;

    public List<ApplySpaceChild> getList() {
        return list;
    }

    public void setList(List<ApplySpaceChild> list) {
        this.list = list;
    }
}
