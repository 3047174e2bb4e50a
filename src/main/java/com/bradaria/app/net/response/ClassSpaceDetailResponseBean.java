/*
 * Adds a ClassSpaceDetailItem list to the inherited result code; getList returns null until
 * setList runs.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ClassSpaceDetailResponseBean extends ResponseBean {
    public List<ClassSpaceDetailItem> getList() {
        return list;
    }

    public void setList(List<ClassSpaceDetailItem> list) {
        this.list = list;
    }

    List<ClassSpaceDetailItem>  list;

}
