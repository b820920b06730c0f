/*
 * Plain data holder for one recommended app: three string fields read and written through getters
 * and setters, each null until set.
 */
package org.cyvirix.lib.recapp;

/**
 * One recommended app: its icon URL, message and image URL.
 */
public class RecommendAppItem {
    private String iconurl;
    private String message;
    private String imageurl;

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
