/*
 * Holds the new account's id, type id, name and logo path, all text and null until set, next to
 * the result code inherited from ResponseBean.
 */
package com.bradaria.app.net.response;

/**
 * The account made by the last register step.
 */
public class RegThirdResponseBean extends ResponseBean {
    String id;
    /**
     * The type id is kept as text; nothing here parses it into a number.
     */
    String typeId;
    String name;
    String logo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
