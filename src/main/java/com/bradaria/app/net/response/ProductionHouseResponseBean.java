/*
 * Adds a ProductionHouseItem list to the inherited result code, kept in a package-visible field
 * with plain accessors.
 */
package com.bradaria.app.net.response;

import java.util.List;

public class ProductionHouseResponseBean extends ResponseBean{

    List<ProductionHouseItem> list;

    public List<ProductionHouseItem> getList() {
        return list;
    }

    public void setList(List<ProductionHouseItem> list) {
        this.list = list;
    }
}
