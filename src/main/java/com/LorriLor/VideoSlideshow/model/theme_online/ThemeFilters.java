/*
 * Has no setters or constructor. Gson fills it as part of a ThemeOnline, and its values are only
 * read through the getters.
 */
package com.LorriLor.VideoSlideshow.model.theme_online;

/**
 * A filter a theme puts on one photo: id is the photo's index, type a FilterType name.
 */
public class ThemeFilters {

    private int id;
    private String type;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
