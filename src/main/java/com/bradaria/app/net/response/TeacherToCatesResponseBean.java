/*
 * Adds a CateItem list to the inherited result code. Because the class is Serializable, the list's
 * elements must be serializable when it is written.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

public class TeacherToCatesResponseBean extends ResponseBean implements Serializable{
    List<CateItem> list;

    public List<CateItem> getList() {
        return list;
    }

    public void setList(List<CateItem> list) {
        this.list = list;
    }
}
