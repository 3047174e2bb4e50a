/*
 * Adds to the inherited result code a list of ClassCatesItem entries and a brochure string, both
 * null until their setters run.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class CourseDetailResponseBean extends ResponseBean {
    List<ClassCatesItem> list;
    String brochure;

    public List<ClassCatesItem> getList() {
        return list;
    }

    public void setList(List<ClassCatesItem> list) {
        this.list = list;
    }

    public String getBrochure() {
        return brochure;
    }

    public void setBrochure(String brochure) {
        this.brochure = brochure;
    }
}
