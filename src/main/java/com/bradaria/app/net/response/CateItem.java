/*
 * Pairs a category id with its display name, both null until set. Being Serializable, it can be
 * put into an Intent or Bundle as an extra.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * A course category a teacher can open a class in.
 */
public class CateItem implements Serializable {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
