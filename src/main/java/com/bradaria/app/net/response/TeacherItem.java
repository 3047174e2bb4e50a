/*
 * Holds a teacher's id, name, logo and intro with plain accessors. Being Serializable, with only
 * String fields, it can be carried whole through Java serialization, for instance as an Intent
 * extra.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * A teacher of a school or a course.
 */
public class TeacherItem implements Serializable {
    String id;
    String name;
    String logo;
    String intro;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
