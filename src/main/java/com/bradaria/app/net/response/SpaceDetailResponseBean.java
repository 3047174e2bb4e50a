/*
 * Holds the detail of one space: names, several logo and image strings, a category string, a
 * creation time kept as text, and share and fav as ints. Unlike the list responses it holds no
 * list, and every field is a String or an int, so Java serialization can write it whole.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;

public class SpaceDetailResponseBean extends ResponseBean implements Serializable {

    String name;

    String logo;

    /**
     * Because this is an int, it reads 0 rather than null when never set, and that cannot be told
     * apart from a real 0.
     */
    int share;

    String schoolName;

    String spaceCreateTime;

    String cate;

    String parentLogo;

    /**
     * This has the same int default as share: it reads 0 when never set.
     */
    int fav;

    String img;

    /**
     * schoolLogo and teacherLogo are package-visible and follow the same getter and setter pattern
     * as the other fields.
     */
    String schoolLogo ;
    String teacherLogo ;

    public String getSpaceCreateTime() {
        return spaceCreateTime;
    }

    public void setSpaceCreateTime(String spaceCreateTime) {
        this.spaceCreateTime = spaceCreateTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }

    public String getParentLogo() {
        return parentLogo;
    }

    public void setParentLogo(String parentLogo) {
        this.parentLogo = parentLogo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getTeacherLogo() {
        return teacherLogo;
    }

    public void setTeacherLogo(String teacherLogo) {
        this.teacherLogo = teacherLogo;
    }
}
