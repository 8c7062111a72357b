/*
 * One row of the text animation list: a title, the animation type it stands for, and a mutable
 * selected flag that TextAnimationAdapter.selectItem keeps true for a single item.
 */
package base.app.core.model;

import base.app.core.utils.TextEffects;

public class TextAnimationItem {

    private final String title;
    private boolean selected;
    private final TextEffects.AnimationType type;

    public TextAnimationItem(String title, boolean selected, TextEffects.AnimationType type) {
        this.title = title;
        this.selected = selected;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
