/*
 * Wraps one photo location so it can travel between activities as a Parcelable. The parcel holds
 * only the path string, which createFromParcel hands straight back to the constructor.
 */
package com.LorriLor.VideoSlideshow.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LocalImage implements Parcelable {

    private final String path;

    public LocalImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        // A path containing a scheme separator, such as a content URI from the picker, is parsed
        // as is. Anything else is taken as a file path, so "/sdcard/a.jpg" becomes a file URI.
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalImage> CREATOR = new Creator<LocalImage>() {
        @Override
        public LocalImage createFromParcel(Parcel in) {
            return new LocalImage(in.readString());
        }

        @Override
        public LocalImage[] newArray(int size) {
            return new LocalImage[size];
        }
    };
}
