/*
 * Holds a class's id, name and time as text, all null until set. Being Serializable, items can
 * pass between screens as Intent extras.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * A class a kid or a note can be sent to.
 */
public class ChooseClassForKidItem implements Serializable {
    String id;
    String name;
    /**
     * The time is kept as the text the server sends; nothing here parses it.
     */
    String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
