/*
 * Plain holder for one pending space request, with a getter and setter for each of five text
 * fields that all start null. It does not extend ResponseBean, so it carries no result code.
 */
package com.bradaria.app.net.response;

/**
 * One parent's request for a child's space, waiting for the teacher's answer.
 */
public class ApplySpaceChild {
    String id;
    String kidName;
    /**
     * This is the image path exactly as sent; nothing here adds a server prefix.
     */
    String kidLogo;
    /**
     * Who sent the request.
     */
    String from;
    /**
     * The phone number is kept as text, so leading zeros and signs survive.
     */
    String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKidLogo() {
        return kidLogo;
    }

    public void setKidLogo(String kidLogo) {
        this.kidLogo = kidLogo;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
