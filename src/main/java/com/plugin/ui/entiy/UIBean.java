package com.plugin.ui.entiy;

/**
 * One tile of the side menu: its name, the name of its image resource and what it opens.
 */
public class UIBean {
    private String name;
    private String imageId;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
