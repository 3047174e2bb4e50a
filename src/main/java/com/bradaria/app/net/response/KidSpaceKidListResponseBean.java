/*
 * Adds a list of KidSpaceListResponseBean entries to the inherited result code. Because the class
 * is Serializable, each element must be serializable when the object is written.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * 孩子界面
 */

public class KidSpaceKidListResponseBean extends ResponseBean implements Serializable {
    private List<KidSpaceListResponseBean> list;

    public List<KidSpaceListResponseBean> getList() {
        return list;
    }

    public void setList(List<KidSpaceListResponseBean> list) {
        this.list = list;
    }
}
