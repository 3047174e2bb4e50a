/*
 * Holds one category name. It is Serializable so that the cate list of a SchoolListItem, which is
 * itself Serializable, can be written.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * A course category name shown as a tag on school and teacher rows.
 */
public class CatItem implements Serializable {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
