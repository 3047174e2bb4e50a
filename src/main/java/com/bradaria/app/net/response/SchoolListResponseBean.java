/*
 * Adds a SchoolListItem list to the inherited result code. Because the class is Serializable,
 * writing it also requires serializable list elements.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

public class SchoolListResponseBean extends ResponseBean implements Serializable{
    List<SchoolListItem> list;

    public List<SchoolListItem> getList() {
        return list;
    }

    public void setList(List<SchoolListItem> list) {
        this.list = list;
    }
}
