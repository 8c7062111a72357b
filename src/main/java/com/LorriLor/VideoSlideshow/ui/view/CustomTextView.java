/*
 * Builds a text-editing panel as a LinearLayout: it inflates custom_text_view, fills category,
 * animation, font and color lists, and passes each user choice outward to one
 * OnChangeCustomTextListener. The constructor casts its context to TextActivity and runs
 * initViews, which wires the recyclers to adapters that share this view's lists, then fills
 * categories and animations from string arrays by indexing the parallel constant arrays. Fonts
 * load through helper tasks run by MainThreadHelper, and the static accessors expose this view's
 * fields and font scans to those helpers. Tapping a category hides every panel and shows one
 * group, while style, alignment and shadow taps update highlight views and emit fixed integer
 * codes. The class also implements OnChangeCustomTextListener itself, and each such callback is
 * forwarded to textChangeListener only when it is non-null.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.listener.VideoListListener;
import common.util.FileUtils;
import common.util.MainThreadHelper;

import com.LorriLor.VideoSlideshow.model.TextFont;
import com.LorriLor.VideoSlideshow.ui.activity.TextActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;
import base.app.core.listener.OnChangeCustomTextListener;
import base.app.core.model.TextAnimationItem;
import base.app.core.model.TextCategory;
import base.app.core.ui.adapter.GrayColorAdapter;
import base.app.core.ui.adapter.TextAnimationAdapter;
import base.app.core.ui.adapter.TextCategoryAdapter;
import base.app.core.ui.adapter.TextColorAdapter;
import base.app.core.ui.adapter.TextFontAdapter;
import base.app.core.ui.widget.FontLayoutObserver;
import base.app.core.ui.widget.GridSpacingItemDecoration;
import base.app.core.ui.widget.LoadFontsTask;
import base.app.core.ui.widget.ReloadFontsTask;
import base.app.core.utils.TextEffects;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomTextView extends LinearLayout implements TextCategoryAdapter.OnCategoryListener,
        TextAnimationAdapter.OnAnimationListener, TextFontAdapter.OnFontListener, TextColorAdapter.OnColorListener,
        GrayColorAdapter.OnGrayColorListener, OnChangeCustomTextListener, View.OnClickListener, VideoListListener {

    // Constants
    public static final TextEffects.AnimationType[] animationEffects = {
            TextEffects.AnimationType.NONE, TextEffects.AnimationType.FADE, TextEffects.AnimationType.GROW,
            TextEffects.AnimationType.FLIP_V, TextEffects.AnimationType.FLIP_H,
            TextEffects.AnimationType.PHUONG1, TextEffects.AnimationType.PHUONG2,
            TextEffects.AnimationType.PHUONG3, TextEffects.AnimationType.PHUONG4
    };
    /**
     * Paired by index with the titles of array_text_category in loadCategories, so that array must
     * have at most five entries; for example the third title (i = 2) is given FONT.
     */
    public static final TextEffects.OptionType[] optionTypes = {
            TextEffects.OptionType.NONE, TextEffects.OptionType.ANIMATION, TextEffects.OptionType.FONT,
            TextEffects.OptionType.FONT_STYLE, TextEffects.OptionType.COLOR
    };

    // List
    public List<TextFont> fonts = new ArrayList<>();
    /**
     * Handed by reference to TextCategoryAdapter, so entries appended here reach the adapter once
     * updateData is called.
     */
    public List<TextCategory> categories = new ArrayList<>();
    /**
     * Shared the same way with TextAnimationAdapter; loadAnimations appends to it and then
     * notifies the adapter.
     */
    public List<TextAnimationItem> animations = new ArrayList<>();
    /**
     * Overwritten by every call to getFontFromAssets, so it holds the asset font names from the
     * latest scan, or null before the first scan.
     */
    public String[] assetFontNames;
    /**
     * Set only in the constructor from the context cast, and used for asset access in the font
     * scans and the reload check.
     */
    public TextActivity activity;
    // Adapters
    public TextCategoryAdapter categoryAdapter;
    public TextAnimationAdapter animationAdapter;
    public TextFontAdapter fontAdapter;
    public TextColorAdapter colorAdapter;
    public GrayColorAdapter grayColorAdapter;
    // Listener
    public OnChangeCustomTextListener textChangeListener;
    // Views
    public LinearLayout textStyleLayout;
    /**
     * Each alignment option has three views: this icon, a highlight layout that onClick shows only
     * for the chosen option, and a RelativeLayout click target that receives the tap.
     */
    public ImageView alignLeftIcon, alignCenterIcon, alignRightIcon;
    public ImageView regularStyleIcon, boldStyleIcon, italicStyleIcon, underlineStyleIcon, strikeStyleIcon, boldItalicStyleIcon;
    /**
     * onClick shows exactly one of these six highlight layouts and hides the other five, so at
     * most one style looks active.
     */
    public LinearLayout regularStyleLayout, boldStyleLayout, italicStyleLayout, underlineStyleLayout, strikeStyleLayout, boldItalicStyleLayout;
    public LinearLayout alignLeftLayout, alignCenterLayout, alignRightLayout;
    public RelativeLayout alignLeftClick, alignCenterClick, alignRightClick;
    public RelativeLayout regularStyleClick, boldStyleClick, italicStyleClick, underlineStyleClick, strikeStyleClick, boldItalicStyleClick;
    public LinearLayout textFxLayout, fontTextLayout;
    /**
     * fontRecycler and the two color recyclers appear together under category 1;
     * transitionRecycler holds the animation grid under category 2.
     */
    public RecyclerView categoryRecycler, fontRecycler, transitionRecycler, colorRecycler, grayColorRecycler;
    public LinearLayout addTextLayout, colorLayout, chooseTextLayout;
    /**
     * The shadow add and subtract layouts get touch handling in setupShadowButtons, and their taps
     * arrive in onViewTouch, not in onClick.
     */
    public ImageView shadowAddIcon, shadowSubtractIcon;
    public LinearLayout shadowAddLayout, shadowSubtractLayout;
    /**
     * Holds the shadow count as plain decimal text, which onViewTouch parses back with
     * Integer.parseInt on every tap.
     */
    public TextView shadowNumberText;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Throws ClassCastException when the view is inflated with any context that is not a
        // TextActivity, so this view only works inside that activity.
        activity = (TextActivity) context;
        initViews(context);
    }

    // Accessors used by the font loading helpers.
    public static LinearLayout fontTextLayoutOf(CustomTextView view) {
        return view.fontTextLayout;
    }

    public static RecyclerView fontRecyclerOf(CustomTextView view) {
        return view.fontRecycler;
    }

    public static TextFontAdapter fontAdapterOf(CustomTextView view) {
        return view.fontAdapter;
    }

    /**
     * Builds a new raw List on each call by listing the "font" asset folder, and refreshes
     * assetFontNames as a side effect.
     */
    public static List assetFontsOf(CustomTextView view) {
        return view.getFontFromAssets();
    }

    /**
     * Returns the live list that fontAdapter also shows, not a copy, so a caller that fills it
     * changes what the adapter displays once it is notified.
     */
    public static List fontsOf(CustomTextView view) {
        return view.fonts;
    }

    /**
     * Returns a raw List of TextFont read from the subfolders of Constants.FONT_FOLDER, built
     * fresh on each call.
     */
    public static List sdCardFontsOf(CustomTextView view) {
        return view.getListFontFromSdCard();
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes a
        // child of this LinearLayout and every findViewById below searches that root.
        View view = inflater.inflate(R.layout.custom_text_view, this, false);
        addView(view);

        categoryRecycler = view.findViewById(R.id.recyclerCategoryText);
        fontRecycler = view.findViewById(R.id.recyclerFont);
        textFxLayout = view.findViewById(R.id.rl_text_fx);
        textStyleLayout = view.findViewById(R.id.ll_text_style);
        alignLeftIcon = view.findViewById(R.id.iv_align_left);
        alignCenterIcon = view.findViewById(R.id.iv_align_center);
        alignRightIcon = view.findViewById(R.id.iv_align_right);
        alignLeftLayout = view.findViewById(R.id.layout_iv_align_left);
        alignCenterLayout = view.findViewById(R.id.layout_iv_align_center);
        alignRightLayout = view.findViewById(R.id.layout_iv_align_right);
        alignLeftClick = view.findViewById(R.id.layout_iv_align_left_click);
        alignCenterClick = view.findViewById(R.id.layout_iv_align_center_click);
        alignRightClick = view.findViewById(R.id.layout_iv_align_right_click);
        regularStyleIcon = view.findViewById(R.id.iv_style_regular);
        boldStyleIcon = view.findViewById(R.id.iv_style_bold);
        italicStyleIcon = view.findViewById(R.id.iv_style_italic);
        underlineStyleIcon = view.findViewById(R.id.iv_style_underline);
        strikeStyleIcon = view.findViewById(R.id.iv_style_strike);
        boldItalicStyleIcon = view.findViewById(R.id.iv_style_bold_italic);
        regularStyleLayout = view.findViewById(R.id.layout_iv_style_regular);
        boldStyleLayout = view.findViewById(R.id.layout_iv_style_bold);
        italicStyleLayout = view.findViewById(R.id.layout_iv_style_italic);
        underlineStyleLayout = view.findViewById(R.id.layout_iv_style_underline);
        strikeStyleLayout = view.findViewById(R.id.layout_iv_style_strike);
        boldItalicStyleLayout = view.findViewById(R.id.layout_iv_style_bold_italic);
        regularStyleClick = view.findViewById(R.id.layout_iv_style_regular_click);
        boldStyleClick = view.findViewById(R.id.layout_iv_style_bold_click);
        italicStyleClick = view.findViewById(R.id.layout_iv_style_italic_click);
        underlineStyleClick = view.findViewById(R.id.layout_iv_style_underline_click);
        strikeStyleClick = view.findViewById(R.id.layout_iv_style_strike_click);
        boldItalicStyleClick = view.findViewById(R.id.layout_iv_style_bold_italic_click);
        // All six style targets and, further down, all three alignment targets share this view as
        // click listener; onClick tells them apart by view id.
        regularStyleClick.setOnClickListener(this);
        boldStyleClick.setOnClickListener(this);
        italicStyleClick.setOnClickListener(this);
        underlineStyleClick.setOnClickListener(this);
        strikeStyleClick.setOnClickListener(this);
        boldItalicStyleClick.setOnClickListener(this);
        shadowAddIcon = view.findViewById(R.id.iv_shadow_add);
        shadowSubtractIcon = view.findViewById(R.id.iv_shadow_subtract);
        shadowAddLayout = view.findViewById(R.id.ll_shadow_add);
        shadowSubtractLayout = view.findViewById(R.id.ll_shadow_subtract);
        shadowNumberText = view.findViewById(R.id.tv_shadow_number);
        chooseTextLayout = view.findViewById(R.id.ll_choose_text);
        addTextLayout = view.findViewById(R.id.ll_add_text);
        colorLayout = view.findViewById(R.id.ll_color);
        fontTextLayout = view.findViewById(R.id.rl_font_text);
        transitionRecycler = view.findViewById(R.id.recyclerTransition);
        colorRecycler = view.findViewById(R.id.recyclerColor);
        grayColorRecycler = view.findViewById(R.id.recyclerGrayColor);
        // The category strip scrolls horizontally over the shared categories list.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(horizontalLayoutManager);
        categoryAdapter = new TextCategoryAdapter(context, categories);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setListener(this);
        alignLeftClick.setOnClickListener(this);
        alignCenterClick.setOnClickListener(this);
        alignRightClick.setOnClickListener(this);
        // The animation grid has three columns, and the spacing decoration is built with the same
        // column count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 20, true);
        transitionRecycler.setLayoutManager(gridLayoutManager);
        animationAdapter = new TextAnimationAdapter(context, animations);
        transitionRecycler.setAdapter(animationAdapter);
        animationAdapter.setListener(this);
        transitionRecycler.addItemDecoration(itemDecoration);
        // The font list scrolls horizontally over the shared fonts list, so fonts filled later by
        // the loading tasks appear here.
        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(context);
        fontLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontAdapter = new TextFontAdapter(context, fonts);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setListener(this);
        // FontLayoutObserver receives this view and the context, and it runs on each global layout
        // pass of fontTextLayout.
        fontTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FontLayoutObserver(this, context));
        colorAdapter = new TextColorAdapter(context);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setListener(this);
        grayColorAdapter = new GrayColorAdapter(context);
        grayColorRecycler.setAdapter(grayColorAdapter);
        grayColorAdapter.setListener(this);
        // These calls come last because loadCategories and loadAnimations call updateData on
        // adapters created above, and shouldReloadFonts returns true until fontAdapter is set.
        loadCategories();
        loadAnimations();
        loadFontsIfNeeded();
        setupShadowButtons();
    }

    /**
     * Starts a background load only when the count check says the font list is out of date, and
     * skips it otherwise.
     */
    public final void loadFontsIfNeeded() {
        if (shouldReloadFonts()) {
            loadFontsInBackground();
        }
    }

    /**
     * Returns true when the font list looks out of date. It compares fonts.size() with the asset
     * "font" entries plus the top-level entries of Constants.FONT_FOLDER. For example, 12 asset
     * fonts and 3 folder entries give 15, so a list of 15 fonts means no reload. It also returns
     * true before fontAdapter exists.
     */
    public final boolean shouldReloadFonts() {
        if (fontAdapter != null) {
            int currentFontsNum = fonts.size();
            File sdCardFontDir = new File(Constants.FONT_FOLDER);
            int totalNum;
            try {
                totalNum = activity.getAssets().list("font").length;
            } catch (IOException e) {
                // When listing the assets fails, ten asset fonts are assumed; with 2 folder
                // entries the target becomes 12, so a list of 12 fonts then counts as current.
                totalNum = 10;
                e.printStackTrace();
            }
            // listFiles counts both plain files and subfolders at the top level of the folder, and
            // it is called twice here.
            if (sdCardFontDir.exists() && sdCardFontDir.listFiles() != null) {
                totalNum += sdCardFontDir.listFiles().length;
            }
            return currentFontsNum != totalNum;
        }
        return true;
    }

    public final void loadFontsInBackground() {
        // Returns without waiting; LoadFontsTask gets this view and does its work when
        // MainThreadHelper runs it.
        MainThreadHelper.getInstance().execute(new LoadFontsTask(this));
    }

    /**
     * Position is an index into animations, the list the adapter shows; the selection itself is
     * handled by the adapter.
     */
    public void selectAnimation(final int position) {
        animationAdapter.selectItem(position);
    }

    /**
     * Appends without clearing first, so a second call would list every category twice. The first
     * title starts selected, and the i-th title gets optionTypes[i].
     */
    public void loadCategories() {
        String[] titles = getResources().getStringArray(R.array.array_text_category);
        int i = 0;
        for (String title : titles) {
            TextCategory category = new TextCategory(title);
            if (i == 0) {
                category.setSelected(true);
            }
            category.setType(optionTypes[i]);
            categories.add(category);
            i++;
        }
        categoryAdapter.updateData();
    }

    /**
     * Like loadCategories: each title becomes an unselected item with animationEffects[i], except
     * the first, which is then marked selected, so NONE starts as the chosen effect.
     */
    public final void loadAnimations() {
        String[] titles = getResources().getStringArray(R.array.array_text_animation);
        int i = 0;
        for (String title : titles) {
            TextAnimationItem animation = new TextAnimationItem(title, false, animationEffects[i]);
            if (i == 0) {
                animation.setSelected(true);
            }
            animations.add(animation);
            i++;
        }
        animationAdapter.updateData();
    }

    /**
     * Each asset font becomes a TextFont with the relative path "font/<name>" and the fixed label
     * "Video Marker". The result is empty when activity is null or the asset listing throws
     * IOException.
     */
    private List<TextFont> getFontFromAssets() {
        List<TextFont> mlistFont = new ArrayList<>();
        try {
            if (activity != null) {
                assetFontNames = activity.getAssets().list("font");
                if (assetFontNames != null) {
                    for (String name : assetFontNames) {
                        // A RuntimeException from one entry is caught here, so that entry is
                        // dropped and the loop goes on with the rest.
                        try {
                            String fontPath = "font" + "/" + name;
                            String pathSave = "Video Marker";
                            mlistFont.add(new TextFont(pathSave, false, fontPath));
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mlistFont;
    }

    /**
     * Scans two levels: only files inside subdirectories of Constants.FONT_FOLDER become fonts,
     * and plain files directly in it are ignored. Returns an empty list if the folder is missing
     * or unlistable.
     */
    private List<TextFont> getListFontFromSdCard() {
        // Unlike the asset scan, this stores absolute file paths, which in the code shown are the
        // only thing that tells sdcard fonts apart from asset fonts.
        List<TextFont> mlistFont = new ArrayList<>();
        File fontDir = new File(Constants.FONT_FOLDER);
        if (fontDir.exists() && fontDir.length() > 0 && fontDir.listFiles() != null) {
            for (File itemCategory : fontDir.listFiles()) {
                if (itemCategory.isDirectory() && itemCategory.listFiles() != null) {
                    File[] fontFiles = itemCategory.listFiles();
                    if (fontFiles != null) {
                        // Every file in a subfolder becomes a font, whatever its name or type;
                        // there is no extension check.
                        for (File itemChild : fontFiles) {
                            try {
                                String fontPath = itemChild.getAbsolutePath();
                                String pathSave = "Video Marker";
                                mlistFont.add(new TextFont(pathSave, false, fontPath));
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return mlistFont;
    }

    /**
     * Both buttons report through onViewTouch; the two views have different ids, so one handler
     * can serve both.
     */
    public final void setupShadowButtons() {
        // This view handles both shadow buttons through onViewTouch, keyed by view id.
        FileUtils.setOnTouchClickListener(shadowSubtractLayout, this);
        FileUtils.setOnTouchClickListener(shadowAddLayout, this);
    }

    /**
     * Called first by onCategorySelected so that only the group chosen next is visible.
     * grayColorRecycler is not in this list.
     */
    public void hideAllLayouts() {
        chooseTextLayout.setVisibility(View.GONE);
        transitionRecycler.setVisibility(View.GONE);
        fontRecycler.setVisibility(View.GONE);
        colorRecycler.setVisibility(View.GONE);
        fontTextLayout.setVisibility(View.GONE);
        textFxLayout.setVisibility(View.GONE);
        textStyleLayout.setVisibility(View.GONE);
        addTextLayout.setVisibility(View.GONE);
        colorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onViewTouch(View view, MotionEvent event) {
        int index;
        switch (view.getId()) {
            case R.id.ll_shadow_add:
                // Integer.parseInt throws NumberFormatException if the text is not a plain
                // integer, which is why setShadowText writes only String.valueOf output.
                index = Integer.parseInt(shadowNumberText.getText().toString()) + 1;
                if (index < 10) {
                    shadowNumberText.setText(String.valueOf(index));
                }
                if (textChangeListener != null) {
                    textChangeListener.onShadowChange(1);
                }
                break;
            case R.id.ll_shadow_subtract:
                index = Integer.parseInt(shadowNumberText.getText().toString()) - 1;
                if (index >= 0) {
                    shadowNumberText.setText(String.valueOf(index));
                }
                if (textChangeListener != null) {
                    textChangeListener.onShadowChange(-1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextStyle(int index) {
        if (textChangeListener != null) {
            textChangeListener.onTextStyle(index);
        }
    }

    @Override
    public void onClick(View v) {
        // Codes sent outward: alignment is center 0, left 1, right 2; style is regular 0, bold 1,
        // italic 2, bold-italic 3, underline 4, strike 5. Cases match the click-target ids, so a
        // tap on an icon or highlight layout does not come through here.
        switch (v.getId()) {
            case R.id.layout_iv_align_left_click:
                alignCenterLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.VISIBLE);
                alignRightLayout.setVisibility(View.GONE);
                if (textChangeListener != null) {
                    textChangeListener.onTextAlign(1);
                }
                break;
            case R.id.layout_iv_style_italic_click:
                regularStyleLayout.setVisibility(View.GONE);
                boldStyleLayout.setVisibility(View.GONE);
                italicStyleLayout.setVisibility(View.VISIBLE);
                underlineStyleLayout.setVisibility(View.GONE);
                strikeStyleLayout.setVisibility(View.GONE);
                boldItalicStyleLayout.setVisibility(View.GONE);
                // The chosen icon is marked selected, but no case here sets the other icons back
                // to unselected; the bold-italic case marks no icon.
                italicStyleIcon.setSelected(true);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(2);
                }
                break;
            case R.id.layout_iv_style_bold_click:
                regularStyleLayout.setVisibility(View.GONE);
                boldStyleLayout.setVisibility(View.VISIBLE);
                italicStyleLayout.setVisibility(View.GONE);
                underlineStyleLayout.setVisibility(View.GONE);
                strikeStyleLayout.setVisibility(View.GONE);
                boldItalicStyleLayout.setVisibility(View.GONE);
                boldStyleIcon.setSelected(true);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(1);
                }
                break;
            case R.id.layout_iv_style_regular_click:
                regularStyleLayout.setVisibility(View.VISIBLE);
                boldStyleLayout.setVisibility(View.GONE);
                italicStyleLayout.setVisibility(View.GONE);
                underlineStyleLayout.setVisibility(View.GONE);
                strikeStyleLayout.setVisibility(View.GONE);
                boldItalicStyleLayout.setVisibility(View.GONE);
                regularStyleIcon.setSelected(true);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(0);
                }
                break;
            case R.id.layout_iv_style_strike_click:
                regularStyleLayout.setVisibility(View.GONE);
                boldStyleLayout.setVisibility(View.GONE);
                italicStyleLayout.setVisibility(View.GONE);
                underlineStyleLayout.setVisibility(View.GONE);
                strikeStyleLayout.setVisibility(View.VISIBLE);
                boldItalicStyleLayout.setVisibility(View.GONE);
                strikeStyleIcon.setSelected(true);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(5);
                }
                break;
            case R.id.layout_iv_style_underline_click:
                regularStyleLayout.setVisibility(View.GONE);
                boldStyleLayout.setVisibility(View.GONE);
                italicStyleLayout.setVisibility(View.GONE);
                underlineStyleLayout.setVisibility(View.VISIBLE);
                strikeStyleLayout.setVisibility(View.GONE);
                boldItalicStyleLayout.setVisibility(View.GONE);
                underlineStyleIcon.setSelected(true);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(4);
                }
                break;
            case R.id.layout_iv_style_bold_italic_click:
                regularStyleLayout.setVisibility(View.GONE);
                boldStyleLayout.setVisibility(View.GONE);
                italicStyleLayout.setVisibility(View.GONE);
                underlineStyleLayout.setVisibility(View.GONE);
                strikeStyleLayout.setVisibility(View.GONE);
                boldItalicStyleLayout.setVisibility(View.VISIBLE);
                if (textChangeListener != null) {
                    textChangeListener.onTextStyle(3);
                }
                break;
            case R.id.layout_iv_align_center_click:
                alignCenterLayout.setVisibility(View.VISIBLE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.GONE);
                if (textChangeListener != null) {
                    textChangeListener.onTextAlign(0);
                }
                break;
            case R.id.layout_iv_align_right_click:
                alignCenterLayout.setVisibility(View.GONE);
                alignLeftLayout.setVisibility(View.GONE);
                alignRightLayout.setVisibility(View.VISIBLE);
                if (textChangeListener != null) {
                    textChangeListener.onTextAlign(2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAnimationSelected(int position) {
        if (textChangeListener != null) {
            textChangeListener.onAnimationSelected(position);
        }
    }

    @Override
    public void onCategorySelected(final int position) {
        hideAllLayouts();
        switch (position) {
            case 0:
                chooseTextLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                colorLayout.setVisibility(View.VISIBLE);
                colorRecycler.setVisibility(View.VISIBLE);
                grayColorRecycler.setVisibility(View.VISIBLE);
                fontRecycler.setVisibility(View.VISIBLE);
                fontTextLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                transitionRecycler.setVisibility(View.VISIBLE);
                break;
            case 3:
                textStyleLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                textFxLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void reloadFonts() {
        // The shared list is emptied at once, before the task runs, and fontAdapter is not told
        // here; ReloadFontsTask gets this view plus a new empty list to fill.
        fonts.clear();
        final List<TextFont> mlistFont = new ArrayList<>();
        MainThreadHelper.getInstance().execute(new ReloadFontsTask(this, mlistFont));
    }

    /**
     * Holds one listener, and a new one replaces the old. Passing null turns off forwarding, since
     * every forwarding method checks for null.
     */
    public void setOnChangeCustomTextListener(OnChangeCustomTextListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onColorSelected(int position) {
        if (textChangeListener != null) {
            textChangeListener.onColorSelected(position);
        }
    }

    @Override
    public void onFontSelected(int position, TextFont item) {
        if (textChangeListener != null) {
            textChangeListener.onFontSelected(position, item);
        }
    }

    @Override
    public void onMoreFontClick() {
        if (textChangeListener != null) {
            textChangeListener.onMoreFonts();
        }
    }

    @Override
    public void onTextAlign(int position) {
        if (textChangeListener != null) {
            textChangeListener.onTextAlign(position);
        }
    }

    @Override
    public void onShadowChange(int num) {
        if (textChangeListener != null) {
            textChangeListener.onShadowChange(num);
        }
    }

    /**
     * Keeps the shadow text a plain integer, which onViewTouch parses on each tap.
     */
    public void setShadowText(int value) {
        shadowNumberText.setText(String.valueOf(value));
    }

    /**
     * Redraws the animation grid through the adapter without changing which item is selected or
     * what the animations list holds.
     */
    public void refreshAnimationAdapter() {
        animationAdapter.refresh();
    }
    @Override
    public void onMoreFonts() {

    }
}
