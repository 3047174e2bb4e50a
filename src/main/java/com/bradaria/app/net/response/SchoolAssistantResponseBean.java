/*
 * Adds a SchoolAssistantItem list to the inherited result code; callers share the stored list
 * rather than a copy.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class SchoolAssistantResponseBean extends ResponseBean {
    List<SchoolAssistantItem> list;

    public List<SchoolAssistantItem> getList() {
        return list;
    }

    public void setList(List<SchoolAssistantItem> list) {
        this.list = list;
    }
}
