/*
 * The list has neither a setter nor an initializer, so it stays null unless the field is written
 * directly.
 */
package com.bradaria.app.net.response;

import java.util.List;

/**
 * A school's course categories (getCourseCate, cmd 15).
 */
public class CourseCatesResponseBean extends ResponseBean {
    List<CourseCatesItem> list;

    public List<CourseCatesItem> getList() {
        return list;
    }
}
