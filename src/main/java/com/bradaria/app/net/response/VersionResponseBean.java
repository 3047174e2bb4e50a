/*
 * Carries the newest version string and its download url; both start null, and nothing here
 * compares version with the installed app.
 */
package com.bradaria.app.net.response;

/**
 * The newest app version and where to fetch it.
 */
public class VersionResponseBean extends ResponseBean {
    String version;
    String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
