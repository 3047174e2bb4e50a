/*
 * Holds one kid space: the ids, names and image paths of the space and of the kid, a status code
 * kept as text, the schoolTeacher text and a display flag. Every field is a String or a boolean,
 * so serializing it needs no other Serializable types.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

/**
 * One kid space of a parent (a list element, despite its name). Serializable, as the
 * whole list travels in an Intent; resultCode is not written and reads 0 afterwards.
 */
public class KidSpaceListResponseBean extends ResponseBean implements Serializable {
    String spaceId;
    String spaceName;
    String spaceImg;
    String kidName;
    String kidLogo;
    /**
     * A numeric code as text; "11901" means the space is not opened yet.
     */
    String statusId;
    String schoolTeacher;
    /**
     * Like every boolean field, the flag starts false and stays so until set.
     */
    boolean isShowName;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getSpaceImg() {
        return spaceImg;
    }

    public void setSpaceImg(String spaceImg) {
        this.spaceImg = spaceImg;
    }

    public String getKidName() {
        return kidName;
    }

    public void setKidName(String kidName) {
        this.kidName = kidName;
    }

    public String getKidLogo() {
        return kidLogo;
    }

    public void setKidLogo(String kidLogo) {
        this.kidLogo = kidLogo;
    }

    /**
     * Compare the status with "11901".equals(getStatusId()) rather than the other way round, so
     * that a null status gives false instead of throwing.
     */
    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getSchoolTeacher() {
        return schoolTeacher;
    }

    public void setSchoolTeacher(String schoolTeacher) {
        this.schoolTeacher = schoolTeacher;
    }

    public boolean getIsShowName() {
        return isShowName;
    }

    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }
}
