/*
 * Read-only data that Gson fills as the music field of a ThemeOnline. Nothing here sets the
 * fields.
 */
package com.LorriLor.VideoSlideshow.model.theme_online;

/**
 * A theme's song: the file name without ".mp3", and its length in seconds.
 */
public class ThemeMusic {

    private String audioName;
    private int duration;

    public String getAudioName() {
        return audioName;
    }

    public int getDuration() {
        return duration;
    }
}
