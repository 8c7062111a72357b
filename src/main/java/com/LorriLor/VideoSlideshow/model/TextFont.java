/*
 * Holds a font location and tells an asset path from a file path by whether it starts with the
 * file separator.
 */
package com.LorriLor.VideoSlideshow.model;

import java.io.File;

/**
 * A font: an asset path ("font/x.ttf") or a file's absolute path.
 */
public class TextFont {

    private final String pathSave;
    private final boolean selected;
    private final String fontPath;

    public TextFont(String pathSave, boolean selected, String fontPath) {
        this.pathSave = pathSave;
        this.selected = selected;
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isAsset() {
        // Asset paths are relative, so only an absolute path such as "/data/fonts/a.ttf" counts as
        // a file.
        return !fontPath.startsWith(File.separator);
    }

    /** The file name without its extension. */
    public String getName() {
        String name = new File(fontPath).getName();
        int dot = name.lastIndexOf('.');
        // The test dot > 0 keeps a name that starts with a dot whole: ".ttf" stays ".ttf", while
        // "Roboto.ttf" gives "Roboto".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
