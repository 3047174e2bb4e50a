package com.bradaria.app.net.response;

/**
 * A kid in a teacher's kid zone; only the avatar is shown.
 */
public class Kid {
    String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
