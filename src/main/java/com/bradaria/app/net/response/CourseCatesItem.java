/*
 * Holds one brochure entry's id, name and logo path. The id has a getter but no setter, so it
 * stays null unless code writes the field directly.
 */
package com.bradaria.app.net.response;

/**
 * One entry of a school's course brochure.
 */
public class CourseCatesItem {
    String id;
    String name;
    String logo;

    public String getId() {
        return id;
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
