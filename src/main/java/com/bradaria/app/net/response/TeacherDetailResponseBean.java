/*
 * Holds a teacher's detail page: profile strings, two counts, and the kids and categories lists.
 * Getters and setters give plain field access. Only the two lists start non-null, as empty
 * ArrayLists, so code reading a fresh bean can iterate them without a check. A setter handed null
 * still replaces that default.
 */
package com.bradaria.app.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher's detail page.
 */
public class TeacherDetailResponseBean extends ResponseBean {
    String name;
    String logo;
    String schoolId;
    String school;
    String appImg;
    String intro;
    /**
     * recommendCount and kidCount are stored as given; kidCount is not derived from kids, so the
     * two can disagree.
     */
    int recommendCount;
    int kidCount;
    /**
     * Empty, not null, when the teacher has no kids.
     */
    List<Kid> kids = new ArrayList<Kid>();
    /**
     * Empty, not null, when the teacher has no categories.
     */
    List<CatItem> cate = new ArrayList<CatItem>();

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

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getAppImg() {
        return appImg;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public int getKidCount() {
        return kidCount;
    }

    public void setKidCount(int kidCount) {
        this.kidCount = kidCount;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this bean.
     */
    public List<Kid> getKids() {
        return kids;
    }

    public void setKids(List<Kid> kids) {
        this.kids = kids;
    }

    public List<CatItem> getCate() {
        return cate;
    }

    public void setCate(List<CatItem> cate) {
        this.cate = cate;
    }
}
