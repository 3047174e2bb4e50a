/*
 * Pairs the inherited result code with a list of ChooseClassForKidItem entries. Because the class
 * is Serializable, the list's elements must also be serializable when the object is written.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

public class ChooseClassForKidResponseBean extends ResponseBean implements Serializable {
    List<ChooseClassForKidItem> list;

    public List<ChooseClassForKidItem> getList() {
        return list;
    }

    public void setList(List<ChooseClassForKidItem> list) {
        this.list = list;
    }
}
