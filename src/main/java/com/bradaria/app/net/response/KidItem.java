/*
 * Holds one kid's fields, all text and null until set. MyFragment reads id, name, nickName,
 * birthday, relationship, sex and logo to build the child detail Intent, mapping each null to "".
 * It does not read spaceId or classId.
 */
package com.bradaria.app.net.response;

/**
 * A kid row: a teacher's kid list or a parent's own children.
 */
public class KidItem {
    String id;
    String name;
    /**
     * This is an image path that MyFragment passes to the detail screen unchanged, or as "" when
     * it is null.
     */
    String logo;
    String spaceId;
    String classId;
    String nickName;
    /**
     * The birthday is kept as the text sent; nothing here parses it into a date.
     */
    String birthday;
    /**
     * The parent's relationship to the kid, as a label.
     */
    String relationship;
    /**
     * A label, 男 or 女.
     */
    String sex;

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

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
