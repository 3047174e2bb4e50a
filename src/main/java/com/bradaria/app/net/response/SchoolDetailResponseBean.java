/*
 * Offers getters only, so its fields are set solely by code that writes them directly; the result
 * code comes from ResponseBean.
 */
package com.bradaria.app.net.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A school's detail page header (cmd 5): the keys sit at the top level of the reply, as in the
 * teacher detail.
 */
public class SchoolDetailResponseBean extends ResponseBean {
    String name;
    String logo;
    /**
     * The 16:9 banner, a relative path; empty when the school has none.
     */
    String appImage;
    String address;
    String age;
    /**
     * These are primitives, so a missing score reads 0.0 and a missing focusCount reads 0 rather
     * than null, unlike the Float score of ReviewResponseBean.
     */
    float score;
    int focusCount;
    /**
     * Empty, not null, when the school has no categories.
     */
    List<CatItem> cate = new ArrayList<CatItem>();

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getAppImage() {
        return appImage;
    }

    public String getAddress() {
        return address;
    }

    public String getAge() {
        return age;
    }

    public float getScore() {
        return score;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public List<CatItem> getCate() {
        return cate;
    }
}
