/*
 * Holds one course row: text ids and names, a weekday string and a display flag. It does not
 * extend ResponseBean, so it carries no result code.
 */
package com.bradaria.app.net.response;

/**
 * One course row of a school's or teacher's course list.
 */
public class ClassCatesItem {
    String id;
    String schoolId;
    /**
     * True for the first course of a category: that row shows the
     * category name and the sign-up and audition buttons.
     */
    boolean isShowName;
    /**
     * All rows of one category share this name, but only the row with the flag set displays it.
     */
    String category;
    String name;
    /**
     * Weekday digits 1 to 7; the server always sends it.
     */
    String days;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public boolean getIsShowName() {
        return isShowName;
    }

    /**
     * The flag defaults to false, so a row never shows the category header unless the flag is set
     * to true.
     */
    public void setIsShowName(boolean isShowName) {
        this.isShowName = isShowName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }
}
