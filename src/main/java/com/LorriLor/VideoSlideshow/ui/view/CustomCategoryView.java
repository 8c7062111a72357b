/*
 * Builds the editor's two-row category bar and routes its clicks. The top row's adapter lists the
 * categories; a tap either swaps the lower row's contents through showTab or calls the listener's
 * screen callbacks. The lower row's adapter draws the shared options list, which showTab refills
 * with theme labels or transition names before refreshing. The themes list and selectedTheme are
 * kept here so the lower row can be rebuilt at any time. loadData must run before any theme shows
 * up in the list.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.LorriLor.VideoSlideshow.ui.activity.VideoMakerActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.listener.OnChangeCategoryListener;
import base.app.core.ui.adapter.NameAdapter;
import base.app.core.utils.CategoryItems;
import base.app.core.utils.video.ThemeRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor's category bar. Tabs: themes and transitions list their choices below; music, text,
 * filter and sticker open their screens. Also the song's name and the volume bar.
 */
public class CustomCategoryView extends LinearLayout implements NameAdapter.OnNameListener {

    /**
     * Top-row positions handled inside this view. Positions 2 to 4 and above open other screens
     * (see onNameSelected).
     */
    public static final int TAB_THEMES = 0;
    public static final int TAB_TRANSITIONS = 1;

    /**
     * Stays null until setOnChangeCategoryListener is called, and while it is null every tap is
     * ignored.
     */
    public OnChangeCategoryListener listener;
    public NameAdapter tabAdapter;
    /**
     * The same list instance backs optionAdapter, so showTab edits it in place and then calls
     * updateData instead of building a new adapter.
     */
    public final List<String> options = new ArrayList<>();
    public NameAdapter optionAdapter;
    /**
     * Theme option labels are offset by one from this list, because option 0 is the "no theme"
     * entry. Option 3, for example, is themes.get(2).
     */
    public List<ThemeOnline> themes = new ArrayList<>();
    public int tab;
    /**
     * An option-row position, not an index into themes; 0 means no theme. It is remembered across
     * tab switches so the highlight comes back on the themes tab.
     */
    public int selectedTheme;
    /**
     * Set when a locked theme is tapped, so the theme can be found again after the unlock flow the
     * listener starts; it is never cleared here.
     */
    public ThemeOnline pendingUnlockTheme;
    public TextView songText;
    public SeekBar progressVolume;

    public CustomCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.custom_category_view, this, true);
        songText = findViewById(R.id.tvNameSong);
        progressVolume = findViewById(R.id.progressVolume);
        // Category labels come from the array_category resource, and their order must match the
        // positions that onNameSelected switches on.
        tabAdapter = new NameAdapter(context, Arrays.asList(getResources().getStringArray(R.array.array_category)));
        tabAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.recyclerCategory)).setAdapter(tabAdapter);
        // Both adapters report to this view. onNameSelected tells them apart by comparing the
        // adapter reference.
        optionAdapter = new NameAdapter(context, options);
        optionAdapter.setListener(this);
        ((RecyclerView) findViewById(R.id.recyclerCategoryOption)).setAdapter(optionAdapter);
    }

    public void setOnChangeCategoryListener(OnChangeCategoryListener listener) {
        this.listener = listener;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        progressVolume.setOnSeekBarChangeListener(seekBarListener);
    }

    public void setTvSong(String name) {
        songText.setText(name);
    }

    /**
     * Reloads the themes and always lands on the themes tab, which rebuilds the labels and the
     * highlight from the new list.
     */
    public void loadData() {
        themes = ThemeRepository.getThemes();
        showTab(TAB_THEMES);
    }

    /**
     * The highlight only changes at once when the themes tab is showing. Otherwise the value is
     * stored, and showTab applies it the next time themes are shown.
     */
    public void setSelectedTheme(int position) {
        selectedTheme = position;
        if (tab == TAB_THEMES) {
            optionAdapter.selected = position;
            optionAdapter.updateData();
        }
    }

    /**
     * Moves the top-row highlight, then refills the shared options list for the chosen tab. Any
     * tab other than TAB_THEMES is treated as transitions.
     */
    public void showTab(int tab) {
        this.tab = tab;
        tabAdapter.selected = tab;
        tabAdapter.updateData();
        options.clear();
        if (tab == TAB_THEMES) {
            options.add(getContext().getString(R.string.text_no_theme));
            for (ThemeOnline theme : themes) {
                // A locked theme gets a lock mark even when it is downloaded; only an unlocked
                // theme that is not downloaded gets the download mark.
                options.add(theme.getName() + (theme.isLocked() ? " 🔒" : theme.isDownloaded() ? "" : " ⬇"));
            }
            optionAdapter.selected = selectedTheme;
        } else {
            for (CategoryItems.Transition transition : CategoryItems.Transition.values()) {
                options.add(transition.name());
            }
            // Transitions keep no remembered choice, so nothing is highlighted (-1).
            optionAdapter.selected = -1;
        }
        optionAdapter.updateData();
    }

    @Override
    public void onNameSelected(NameAdapter adapter, int position) {
        // Tab switching also waits for a listener, so before setOnChangeCategoryListener nothing
        // in the bar responds.
        if (listener == null) {
            return;
        }
        if (adapter == tabAdapter) {
            // Positions 0 and 1 are handled here; 2 to 4 map to music, text and filter; every
            // higher position opens stickers.
            switch (position) {
                case TAB_THEMES:
                case TAB_TRANSITIONS:
                    showTab(position);
                    break;
                case 2:
                    listener.onMusicClick();
                    break;
                case 3:
                    listener.onTextClick();
                    break;
                case 4:
                    listener.onFilterClick();
                    break;
                default:
                    listener.onStickerClick();
                    break;
            }
        } else if (tab == TAB_TRANSITIONS) {
            // The transition option list has no extra first entry, so the position indexes the
            // enum values directly.
            listener.onChangeTransition(CategoryItems.Transition.values()[position]);
        } else if (position == 0) {
            selectedTheme = 0;
            listener.onChangeTheme(null, 0);
        } else {
            ThemeOnline theme = themes.get(position - 1);
            // A locked theme is not selected and only triggers the unlock callback. A theme that
            // is not yet downloaded is passed with its option position to the host activity's
            // download dialog, and that cast requires the view's context to be a
            // VideoMakerActivity. In both cases selectedTheme is left unchanged.
            if (theme.isLocked()) {
                pendingUnlockTheme = theme;
                listener.onUnlockThemeClick();
            } else if (!theme.isDownloaded()) {
                ((VideoMakerActivity) getContext()).showThemeDownloadDialog(theme, position);
            } else {
                // selectedTheme is only updated for a usable theme. It does not repaint the
                // highlight; a later setSelectedTheme or showTab does that.
                selectedTheme = position;
                listener.onChangeTheme(theme, position);
            }
        }
    }
}
