/*
 * Holds one entry of ClassSpaceDetailResponseBean's list: the space id, a kid's name, the last log
 * text, a type string and a list of logo objects, each with a getter and setter. Every field
 * starts null and stays null until its setter runs.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ClassSpaceDetailItem {
    private String spaceId;

    /**
     * The explicit no-argument constructor lets an instance be created empty and then filled
     * through the setters.
     */
    public ClassSpaceDetailItem() {
    }

    private String kidName;

    private String lastSpaceLog;

    String type;

    private List<ClassSpaceItemClassLogo> kidLogo;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getLastSpaceLog() {
        return lastSpaceLog;
    }

    public void setLastSpaceLog(String lastSpaceLog) {
        this.lastSpaceLog = lastSpaceLog;
    }

    public List<ClassSpaceItemClassLogo> getKidLogo() {
        return kidLogo;
    }

    public void setKidLogo(List<ClassSpaceItemClassLogo> kidLogo) {
        this.kidLogo = kidLogo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
