/*
 * Holds one large-item category entry as four strings: id, name, image name and price. Accessors
 * carry an m prefix, as in getmId and setmPrice, though the fields do not; none has a default, so
 * each getter returns null until its setter runs.
 */
package com.ta.caltario.bean;

/**
 * The Class BeanLargeStuffCategory which holds all detail
 */

public class BeanLargeStuffCategory {
    private String id;
    private String name;
    private String imagename;
    private String price;

    public String getmId() {
        return id;
    }

    public void setmId(String id) {
        this.id = id;
    }

    public String getmName() {
        return name;
    }

    public void setmName(String name) {
        this.name = name;
    }

    public String getmImageName() {
        return imagename;
    }

    public void setmImageName(String imagename) {
        this.imagename = imagename;
    }

    public String getmPrice() {
        return price;
    }

    public void setmPrice(String price) {
        this.price = price;
    }
}
