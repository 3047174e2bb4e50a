/*
 * Holds one review's author, logo path, two time strings, score and text, with the result code
 * inherited from ResponseBean.
 */
package com.bradaria.app.net.response;

/**
 * One review of a school or teacher.
 */
public class ReviewResponseBean extends ResponseBean {
    String from;
    String logo;
    String time;
    /**
     * Null when the review carries no score.
     */
    Float score;
    String content;
    /**
     * This is a second time text beside time; both are kept as sent and neither is parsed here.
     */
    String createdTime;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The score is returned boxed. Unboxing it into a float throws NullPointerException when it is
     * null, so check it first.
     */
    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
