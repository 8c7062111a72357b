/*
 * One tab of the text options list: a fixed title, a selected flag that TextCategoryAdapter keeps
 * true only for the tapped tab, and an option type.
 */
package base.app.core.model;

import base.app.core.utils.TextEffects;

public class TextCategory {

    private final String title;
    private boolean selected;
    private TextEffects.OptionType type;

    public TextCategory(String title) {
        this.title = title;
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

    public void setType(TextEffects.OptionType type) {
        this.type = type;
    }
}
