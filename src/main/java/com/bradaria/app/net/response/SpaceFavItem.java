/*
 * Wraps a single name string; it neither extends ResponseBean nor is Serializable.
 */
package com.bradaria.app.net.response;

public class SpaceFavItem {
    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
