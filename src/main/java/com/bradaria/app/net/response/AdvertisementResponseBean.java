/*
 * Holds one advertisement reply with an id and an image path, both null until set, next to the
 * result code inherited from ResponseBean.
 */
package com.bradaria.app.net.response;

/**
 * The advertisement shown at the top of a list; one image, not a list.
 */
public class AdvertisementResponseBean extends ResponseBean {
    String id;
    /**
     * Relative path; callers prefix it with the server URL.
     */
    String imagePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
