/*
 * Holds one school row: text fields, a space count, three flags, a coordinate pair and the
 * category tags. Being Serializable, a row can go into an Intent. The cate list must then hold
 * Serializable elements, which CatItem is, and be a Serializable List itself, as ArrayList is;
 * otherwise writing the row fails.
 */
package com.bradaria.app.net.response;

import java.io.Serializable;
import java.util.List;

/**
 * One school row of a school list.
 */
public class SchoolListItem implements Serializable {
    String id;
    String name;
    String logo;
    String address;
    /**
     * Distance as text, shown as it is.
     */
    String howFar;
    String age;
    /**
     * The count is a primitive, so it reads 0 when not set.
     */
    int spaceCount;
    /**
     * All three flags start false until set.
     */
    boolean inFocus;
    boolean inService;
    boolean inSale;
    /**
     * Both coordinates start at 0.0, so an unset row reads as the point 0.0, 0.0 and cannot be
     * told apart from a real location there.
     */
    double latitude;
    double longitude;
    /**
     * Null when the school has no categories.
     */
    List<CatItem> cate;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHowFar() {
        return howFar;
    }

    public void setHowFar(String howFar) {
        this.howFar = howFar;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public void setSpaceCount(int spaceCount) {
        this.spaceCount = spaceCount;
    }

    public boolean isInFocus() {
        return inFocus;
    }

    public void setInFocus(boolean inFocus) {
        this.inFocus = inFocus;
    }

    public boolean isInService() {
        return inService;
    }

    public void setInService(boolean inService) {
        this.inService = inService;
    }

    public boolean isInSale() {
        return inSale;
    }

    public void setInSale(boolean inSale) {
        this.inSale = inSale;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Check for null before iterating, since this list has no empty default, unlike
     * SchoolDetailResponseBean's cate.
     */
    public List<CatItem> getCate() {
        return cate;
    }

    public void setCate(List<CatItem> cate) {
        this.cate = cate;
    }
}
