/*
 * Describes a theme that Gson fills from JSON. It is passed between screens as a Parcelable by
 * round-tripping the whole object through a single JSON string. Only downloaded and locked can
 * change after creation, through their setters. The other fields come only from the JSON.
 */
package com.LorriLor.VideoSlideshow.model.theme_online;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * A theme: filters for the photos, a song and its volume (a percent). Online themes are
 * downloaded as the archive archiveName; locked ones must be unlocked first.
 */
public class ThemeOnline implements Parcelable {

    private int id;
    private String name;
    private boolean downloaded;
    private boolean locked;
    private float volume;
    private List<ThemeFilters> filters;
    private ThemeMusic music;
    private String archiveName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public float getVolume() {
        return volume;
    }

    public List<ThemeFilters> getFilters() {
        return filters;
    }

    public ThemeMusic getMusic() {
        return music;
    }

    public String getArchiveName() {
        return archiveName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into one string, nested filters and music included. A new field is
        // therefore carried without any change to this method or to CREATOR.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThemeOnline> CREATOR = new Creator<ThemeOnline>() {
        @Override
        public ThemeOnline createFromParcel(Parcel in) {
            // Gson sets fields by name, matching exactly what toJson wrote in writeToParcel.
            return new Gson().fromJson(in.readString(), ThemeOnline.class);
        }

        @Override
        public ThemeOnline[] newArray(int size) {
            return new ThemeOnline[size];
        }
    };
}
