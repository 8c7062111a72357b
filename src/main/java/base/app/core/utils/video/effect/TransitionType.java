package base.app.core.utils.video.effect;

/**
 * How one photo gives way to the next.
 */
public enum TransitionType {
    NONE, CLOCK, CIRCLE, BLIND_V, BLIND_H, DISSOLVE, FADE, ZOOM, SLIDE_LEFT, FLASH_W, FLASH_B, BOARD
}
