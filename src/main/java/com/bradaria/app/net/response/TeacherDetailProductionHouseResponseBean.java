/*
 * Adds a TeacherDetailProductionHouseItem list to the inherited result code; the list stays null
 * until setList is called.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class TeacherDetailProductionHouseResponseBean extends ResponseBean {

    List<TeacherDetailProductionHouseItem> list;

    public List<TeacherDetailProductionHouseItem> getList() {
        return list;
    }

    public void setList(List<TeacherDetailProductionHouseItem> list) {
        this.list = list;
    }
}
