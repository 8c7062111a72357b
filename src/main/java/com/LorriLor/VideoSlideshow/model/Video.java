/*
 * Carries a media item's path, display name and duration between screens as a Parcelable. In this
 * program it holds both songs read from MediaStore and joined clips.
 */
package com.LorriLor.VideoSlideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file; duration in milliseconds.
 */
public class Video implements Parcelable {

    private final long id;
    private final String path;
    private final String name;
    private final int duration;

    public Video(String path, String name, int duration) {
        // Items made without an id get 0.
        this(0, path, name, duration);
    }

    public Video(long id, String path, String name, int duration) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, path, name, duration. Java
     * evaluates arguments left to right, so changing either order alone would mix up the fields.
     */
    protected Video(Parcel in) {
        this(in.readLong(), in.readString(), in.readString(), in.readInt());
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
