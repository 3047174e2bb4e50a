/*
 * Holds one space entry: an id, a name, a class time, a kid count kept as text, a list of logos
 * and a type id, each read and set through plain accessors. It is the element type of
 * ClassSpaceListResponseBean's list and carries no result code of its own.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ClassSpace {
   private String spaceId ;
   /**
    * The field is capitalised SpaceName while its accessors say spaceName, so field-based and
    * property-based mappers see different names.
    */
   private String SpaceName ;
   private String classTime ;
   private String kidCount;
   private List<ClassSpaceItemClassLogo> classLogo ;
   String typeId;



    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceName() {
        return SpaceName;
    }

    public void setSpaceName(String spaceName) {
        SpaceName = spaceName;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getKidCount() {
        return kidCount;
    }

    public void setKidCount(String kidCount) {
        this.kidCount = kidCount;
    }

    public List<ClassSpaceItemClassLogo> getClassLogo() {
        return classLogo;
    }

    public void setClassLogo(List<ClassSpaceItemClassLogo> classLogo) {
        this.classLogo = classLogo;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
