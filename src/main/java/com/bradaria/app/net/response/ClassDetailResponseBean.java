/*
 * Carries one course's name, intro, age, fee and days as text, plus its teacher list. The result
 * code comes from ResponseBean.
 */
package com.bradaria.app.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's detail, read from the "item" object of the reply.
 */
public class ClassDetailResponseBean extends ResponseBean {
    String name;
    String intro;
    String age;
    /**
     * The fee is kept as the text sent and shown as it is; no number is parsed here.
     */
    String fee;
    /**
     * Weekday digits 1 to 7; the server always sends it.
     */
    String days;
    /**
     * Empty, not null, when the reply has no teachers.
     */
    List<TeacherItem> teachers = new ArrayList<TeacherItem>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public List<TeacherItem> getTeachers() {
        return teachers;
    }

    /**
     * Passing null replaces the empty-list default, after which getTeachers can return null and
     * callers that iterate it would fail.
     */
    public void setTeachers(List<TeacherItem> teachers) {
        this.teachers = teachers;
    }
}
