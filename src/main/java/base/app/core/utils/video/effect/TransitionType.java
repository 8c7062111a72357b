/*
 * The transition choices; VideoMaker starts with NONE.
 */
package base.app.core.utils.video.effect;

public enum TransitionType {
    NONE, CLOCK, CIRCLE, BLIND_V, BLIND_H, DISSOLVE, FADE, ZOOM, SLIDE_LEFT, FLASH_W, FLASH_B, BOARD
}
