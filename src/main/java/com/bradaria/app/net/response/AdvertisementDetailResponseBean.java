/*
 * Holds an advertisement detail reply; both text fields start null until set, and the result code
 * comes from ResponseBean.
 */
package com.bradaria.app.net.response;

/**
 * An advertisement's page: a name and its HTML content.
 */
public class AdvertisementDetailResponseBean extends ResponseBean {
    String name;
    /**
     * HTML text, shown in a WebView.
     */
    String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
