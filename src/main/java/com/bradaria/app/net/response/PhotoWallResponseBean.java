/*
 * Wraps the photo entries. Unlike the review list, this list has no initializer, so it is null
 * unless set.
 */
package com.bradaria.app.net.response;

import java.util.List;

/**
 * A school's photo wall.
 */
public class PhotoWallResponseBean extends ResponseBean {
    List<PhotoWallItem> list;

    public List<PhotoWallItem> getList() {
        return list;
    }

    public void setList(List<PhotoWallItem> list) {
        this.list = list;
    }
}
