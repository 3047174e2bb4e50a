/*
 * Adds a TeacherListItem list to the inherited result code; getList returns the stored reference.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class TeacherListResponseBean extends ResponseBean {
    List<TeacherListItem> list;

    public List<TeacherListItem> getList() {
        return list;
    }

    public void setList(List<TeacherListItem> list) {
        this.list = list;
    }
}
