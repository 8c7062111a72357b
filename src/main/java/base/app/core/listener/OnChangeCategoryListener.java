/*
 * Callbacks from the editor's category panel: buttons that open the text, music, filter and
 * sticker tools, theme unlocking, and changes to duration, transition or theme.
 */
package base.app.core.listener;

import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;

import base.app.core.utils.CategoryItems;

public interface OnChangeCategoryListener {

    void onTextClick();

    void onMusicClick();

    void onFilterClick();

    void onStickerClick();

    void onUnlockThemeClick();

    /** Seconds each photo shows. */
    void onChangeDuration(float duration);

    void onChangeTransition(CategoryItems.Transition transition);

    /** Position 0 is "no theme". */
    void onChangeTheme(ThemeOnline theme, int position);
}
