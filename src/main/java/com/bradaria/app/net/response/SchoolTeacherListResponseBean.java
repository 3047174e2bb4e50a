/*
 * Adds a TeacherItem list to the inherited result code. Because the class is Serializable, writing
 * it needs serializable list elements.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

public class SchoolTeacherListResponseBean extends ResponseBean implements Serializable {
    List<TeacherItem> list;

    public List<TeacherItem> getList() {
        return list;
    }

    public void setList(List<TeacherItem> list) {
        this.list = list;
    }
}
