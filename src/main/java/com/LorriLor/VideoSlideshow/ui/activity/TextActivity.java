/*
 * Edits a caption over the first chosen photo; each text panel callback changes the EditText
 * directly. The current font and style are held in typeface and style, so changing one reapplies
 * the other. shadow keeps the level the panel steps. Imported fonts are copied into an Imported
 * folder under the font folder, and the panel is reloaded. On Done, the EditText's parent view
 * goes to VideoMaker as an overlay on photo 0.
 */
package com.LorriLor.VideoSlideshow.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.LorriLor.VideoSlideshow.BaseActivity;
import com.LorriLor.VideoSlideshow.model.LocalImage;
import com.LorriLor.VideoSlideshow.model.TextFont;
import com.LorriLor.VideoSlideshow.ui.view.CustomTextView;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;
import base.app.core.listener.OnChangeCustomTextListener;
import base.app.core.ui.adapter.TextFontAdapter;
import base.app.core.utils.TextEffects;
import base.app.core.utils.video.VideoMaker;

import common.util.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Edits a text over the first chosen photo; every choice in the text panel is applied to it.
 * Done puts a text that isn't empty on that photo in VideoMaker and answers 107.
 */
public class TextActivity extends BaseActivity implements OnChangeCustomTextListener {

    /**
     * Request code that ties the file picker's answer back to onActivityResult.
     */
    public static final int REQUEST_FONT_FILE = 120;

    public ImageView photoView;
    public EditText textView;
    public CustomTextView customTextView;
    /**
     * Kept apart from style because setTypeface needs both, so a font change keeps the style and a
     * style change keeps the font.
     */
    public Typeface typeface = Typeface.DEFAULT;
    public int style = Typeface.NORMAL;
    /**
     * The current shadow level, kept within 0 to 9 by onShadowChange.
     */
    public int shadow;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_text;
    }

    @Override
    public void initViews() {
        photoView = findViewById(R.id.ivPhoto);
        textView = findViewById(R.id.etText);
        customTextView = findViewById(R.id.customTextView);
        customTextView.setOnChangeCustomTextListener(this);
        findViewById(R.id.btnDone).setOnClickListener(v -> {
            String text = textView.getText().toString();
            // With an empty text, the cursor and VideoMaker are left untouched, but the result is
            // still 107.
            if (!FileUtils.isEmpty(text)) {
                textView.setCursorVisible(false);
                // The overlay label quotes the text; for example, Hello gives text "Hello".
                VideoMaker.getInstance().addOverlay(0, (View) textView.getParent(), photoView, "text \"" + text + "\"");
            }
            setResult(107);
            finish();
        });
        ArrayList<LocalImage> images = getIntent().getParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO");
        // A missing or empty list leaves the photo blank instead of failing.
        if (images != null && !images.isEmpty()) {
            photoView.setImageURI(images.get(0).getUri());
        }
    }

    /** 0 to 3 are Typeface's own styles; 4 underlines, 5 strikes through. */
    @Override
    public void onTextStyle(int index) {
        // Picking a style from 0 to 3 clears both line flags, while 4 and 5 each add their flag on
        // top of the current style. Both lines can therefore be on together until a style from 0
        // to 3 is picked.
        if (index < 4) {
            style = index;
            textView.setTypeface(typeface, style);
            // For example, after 4 then 5 the text is underlined and struck through; picking 1
            // then makes it bold with neither line.
            textView.setPaintFlags(textView.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            textView.setPaintFlags(textView.getPaintFlags()
                    | (index == 4 ? Paint.UNDERLINE_TEXT_FLAG : Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    @Override
    public void onAnimationSelected(int position) {
        customTextView.selectAnimation(position);
        // The panel and this method share CustomTextView.animationEffects, so position indexes the
        // same list of types.
        Animation animation = animationFor(CustomTextView.animationEffects[position]);
        // A type with no preview here stops any running animation.
        if (animation == null) {
            textView.clearAnimation();
        } else {
            // Every preview runs once for 600 ms.
            animation.setDuration(600);
            textView.startAnimation(animation);
        }
    }

    /**
     * Maps a text effect to a one-shot preview that ends at the text's normal place, size and
     * opacity. Types not listed return null.
     */
    public static Animation animationFor(TextEffects.AnimationType type) {
        switch (type) {
            case FADE:
                return new AlphaAnimation(0, 1);
            case GROW:
                // Scales from nothing to full size about the view's center.
                return new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            case FLIP_V:
                // The Y scale goes from -1 to 1 about the center, so the text starts mirrored top
                // to bottom and unflips.
                return new ScaleAnimation(1, 1, -1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            case FLIP_H:
                // The same as FLIP_V, along the X axis.
                return new ScaleAnimation(-1, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            case PHUONG1:
                // The four PHUONG types slide in from one parent size away: from the left, right,
                // top and bottom in turn.
                return slide(-1, 0);
            case PHUONG2:
                return slide(1, 0);
            case PHUONG3:
                return slide(0, -1);
            case PHUONG4:
                return slide(0, 1);
            default:
                return null;
        }
    }

    /**
     * Offsets are fractions of the parent's size, so -1 starts one full parent width or height
     * before the laid-out spot. Every slide ends at 0.
     */
    private static Animation slide(float fromX, float fromY) {
        return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, 0);
    }

    @Override
    public void onColorSelected(int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onFontSelected(int position, TextFont font) {
        // The style is reapplied with the new font, since setTypeface replaces both.
        typeface = TextFontAdapter.typefaceOf(this, font);
        textView.setTypeface(typeface, style);
    }

    @Override
    public void onMoreFonts() {
        // Any file type can be picked; nothing here checks that it is a font before it is copied.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FONT_FILE);
    }

    /** Center 0, left 1, right 2. */
    @Override
    public void onTextAlign(int position) {
        // A position past 2 is out of range for this array. Vertical centering is always added.
        int[] gravities = {Gravity.CENTER_HORIZONTAL, Gravity.LEFT, Gravity.RIGHT};
        textView.setGravity(gravities[position] | Gravity.CENTER_VERTICAL);
    }

    /** The shadow goes from 0 (none) to 9, as the panel shows it. */
    @Override
    public void onShadowChange(int num) {
        // num is a step added to the current level and then clamped: at 8, +3 gives 9; at 1, -5
        // gives 0.
        shadow = Math.max(0, Math.min(9, shadow + num));
        // The blur radius is twice the level with a fixed 2 px offset, so level 9 gives 18 and
        // level 0 gives radius 0, which removes the shadow.
        textView.setShadowLayer(shadow * 2f, 2, 2, Color.BLACK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed font pick with a URI is handled; anything else is ignored.
        if (requestCode == REQUEST_FONT_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            File folder = new File(Constants.FONT_FOLDER, "Imported");
            // The folder is created first because Files.copy needs the parent directory to exist.
            FileUtils.createFolder(folder.getPath());
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // The file is named after the URI's last path segment, cut to its final part by
                // File.getName. An import with the same name replaces the earlier file.
                Files.copy(in, new File(folder, new File(uri.getLastPathSegment()).getName()).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                // Reloaded only after the copy succeeds, so the new file appears in the panel.
                customTextView.reloadFonts();
            } catch (Exception e) {
                // A failed open or copy is only logged, and the panel is not reloaded.
                e.printStackTrace();
            }
        }
    }
}
