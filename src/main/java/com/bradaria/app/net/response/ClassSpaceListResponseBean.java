/*
 * Adds a list of ClassSpace entries to the inherited result code; getList returns the stored
 * reference itself.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ClassSpaceListResponseBean extends ResponseBean {


    public List<ClassSpace> getList() {
        return list;
    }

    public void setList(List<ClassSpace> list) {
        this.list = list;
    }

    private List<ClassSpace> list;

}
