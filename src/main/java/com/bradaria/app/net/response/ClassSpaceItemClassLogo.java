/*
 * Wraps a single logo string. It is Serializable, so lists of it can travel inside serialized
 * holders.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

public class ClassSpaceItemClassLogo implements Serializable {

    String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
