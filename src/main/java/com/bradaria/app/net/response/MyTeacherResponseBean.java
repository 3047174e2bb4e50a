/*
 * Holds a name, logo path and mobile number, all null until set. MyFragment reads it for cmd 23
 * replies, shows the name and logo, and passes all three to the profile screen.
 */
package com.bradaria.app.net.response;

/**
 * The profile of the logged-in account.
 */
public class MyTeacherResponseBean extends ResponseBean {
    String name;
    String logo;
    String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
