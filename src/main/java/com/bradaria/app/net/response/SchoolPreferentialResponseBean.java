/*
 * Adds a SchoolPreferentialItem list to the inherited result code. Because the class is
 * Serializable, the list's elements must be serializable too when the object is written.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

public class SchoolPreferentialResponseBean extends ResponseBean  implements Serializable {
    List<SchoolPreferentialItem> list;

    public List<SchoolPreferentialItem> getList() {
        return list;
    }

    public void setList(List<SchoolPreferentialItem> list) {
        this.list = list;
    }
}
