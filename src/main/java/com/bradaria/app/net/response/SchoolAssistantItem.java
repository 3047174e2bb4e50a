/*
 * Holds an assistant's name and mobile number as text, both null until set; it has no result code.
 */
package com.bradaria.app.net.response;

/**
 * A school assistant one can ask for advice.
 */
public class SchoolAssistantItem {
    String name;
    String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
