/*
 * A named group of videos. The list starts empty and is filled in place through getVideos, as
 * VideoListCallback does.
 */
package base.app.core.model;

import com.LorriLor.VideoSlideshow.model.Video;

import java.util.ArrayList;
import java.util.List;

public class VideoFolder {

    private final String name;
    private final List<Video> videos = new ArrayList<>();

    public VideoFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
