/*
 * Robolectric tests of CustomTextView, the text-styling panel inside TextActivity. Each test opens
 * the activity with one chosen photo, drives the panel by clicks and direct calls, and checks both
 * the panel's own state and what reaches its listener. The recorder listener turns every callback
 * into a string in calls, so a whole sequence of choices can be compared in order. Fonts come from
 * the app's assets and from Constants.FONT_FOLDER, which is emptied before every test. The last
 * test checks that the choices show up on the activity's text view and in its result.
 */
package com.LorriLor.VideoSlideshow.ui.view;

import static com.LorriLor.VideoSlideshow.TestUtil.tap;
import static com.LorriLor.VideoSlideshow.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.LorriLor.VideoSlideshow.TestUtil;
import com.LorriLor.VideoSlideshow.dialog.DialogDownLoadThemeMenu;
import com.LorriLor.VideoSlideshow.model.TextFont;
import com.LorriLor.VideoSlideshow.ui.activity.TextActivity;
import com.videoeditor.nowatermark.videoeditorprime.R;

import base.app.core.config.Constants;
import base.app.core.listener.OnChangeCustomTextListener;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTextViewTest {

    /**
     * Every recorder callback appends one line here, in call order, and the tests compare slices
     * of it.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Each string starts with the callback's kind. Colours are written as hex ARGB, so 0xFFF44336
     * becomes "fff44336" and opaque black becomes "ff000000".
     */
    private final OnChangeCustomTextListener recorder = new OnChangeCustomTextListener() {
        public void onTextStyle(int index) { calls.add("style " + index); }
        public void onAnimationSelected(int position) { calls.add("animation " + position); }
        public void onColorSelected(int color) { calls.add("color " + Integer.toHexString(color)); }
        public void onFontSelected(int position, TextFont font) { calls.add("font " + font.getName()); }
        public void onMoreFonts() { calls.add("more fonts"); }
        public void onTextAlign(int position) { calls.add("align " + position); }
        public void onShadowChange(int num) { calls.add("shadow " + num); }
    };

    @Before
    public void clearFontFolder() throws Exception {
        // Removes fonts a previous test wrote, such as the imported one, so font counts depend
        // only on what the running test puts there.
        DialogDownLoadThemeMenu.delete(new File(Constants.FONT_FOLDER));
    }

    private TextActivity open() {
        // The activity reads its photos from the BUNDLE_LIST_CHOSEN_PHOTO extra, and setup() takes
        // it through create, start and resume, so the panel is built before the test touches it.
        return Robolectric.buildActivity(TextActivity.class, new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putParcelableArrayListExtra("BUNDLE_LIST_CHOSEN_PHOTO", TestUtil.photos(1))).setup().get();
    }

    private File fontFile(File folder, String name) throws Exception {
        // Copies a real font from the test assets so the file loads as a Typeface. mkdirs lets the
        // file go into a folder that does not exist yet, and REPLACE_EXISTING lets the same name
        // be written twice.
        folder.mkdirs();
        File file = new File(folder, name);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("font/DejaVuSansMono-Oblique.ttf")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void firstTabStartsSelectedAndTapShowsOnlyItsPanel() {
        CustomTextView panel = open().customTextView;
        assertEquals(5, panel.categoryAdapter.getItemCount());
        assertTrue(panel.categories.get(0).isSelected());
        assertEquals(View.VISIBLE, panel.chooseTextLayout.getVisibility());

        // Clicking tab 2 must move the selection from tab 0 to tab 2 and swap the visible panel:
        // transitionRecycler shows and chooseTextLayout goes GONE.
        panel.categoryRecycler.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, panel.transitionRecycler.getVisibility());
        assertEquals(View.GONE, panel.chooseTextLayout.getVisibility());
        assertFalse(panel.categories.get(0).isSelected());
        assertTrue(panel.categories.get(2).isSelected());
    }

    @Test
    public void fontsComeFromAssetsAndFolderAndReloadAfterMoreFonts() throws Exception {
        fontFile(new File(Constants.FONT_FOLDER, "Mine"), "Mine.ttf");
        TextActivity activity = open();
        CustomTextView panel = activity.customTextView;
        // Font loading finishes later, so waitFor polls. Three fonts with "Mine" at index 2 show
        // that the folder font, read from its own subfolder, is listed after the others, and a
        // fresh load needs no reload.
        waitFor(() -> panel.fonts.size() == 3);
        assertFalse(panel.shouldReloadFonts());
        assertEquals("Mine", panel.fonts.get(2).getName());

        // Tab 1 shows the font list. A RecyclerView creates no children until it is measured and
        // laid out, so these calls must come before getChildAt.
        panel.onCategorySelected(1);
        activity.getWindow().getDecorView().measure(0, 0);
        panel.fontRecycler.layout(0, 0, 1000, 100);
        // Child 2 is the folder font "Mine"; clicking it sets a typeface on the activity's text
        // view.
        panel.fontRecycler.getChildAt(2).performClick();
        assertNotNull(activity.textView.getTypeface());
        // Child 3, one past the last of the three fonts, is the more-fonts entry. It starts a pick
        // for a result with ACTION_GET_CONTENT.
        panel.fontRecycler.getChildAt(3).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = fontFile(activity.getCacheDir(), "Picked.ttf");
        // Returning the picked file copies it into FONT_FOLDER/Imported and adds it to the list,
        // so 3 fonts become 4.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(new File(Constants.FONT_FOLDER, "Imported/Picked.ttf").exists());
        waitFor(() -> panel.fonts.size() == 4);
        // Creating a folder after the last load turns shouldReloadFonts true.
        new File(Constants.FONT_FOLDER, "Later").mkdirs();
        assertTrue(panel.shouldReloadFonts());
    }

    @Test
    public void coloursAnimationsStylesAlignmentAndShadowReachListener() {
        CustomTextView panel = open().customTextView;
        panel.setOnChangeCustomTextListener(recorder);
        // Measure and layout make the colour recyclers bind their rows. Child 1 of colorRecycler
        // gives "color fff44336" and child 7 of grayColorRecycler gives "color ff000000", the
        // first two entries of calls.
        panel.onCategorySelected(1);
        panel.colorRecycler.measure(0, 0);
        panel.colorRecycler.layout(0, 0, 1000, 100);
        panel.grayColorRecycler.layout(0, 0, 1000, 100);
        panel.colorRecycler.getChildAt(1).performClick();
        panel.grayColorRecycler.getChildAt(7).performClick();

        // There are nine animations and the first is selected by default; choosing 4 reaches the
        // listener as "animation 4".
        assertEquals(9, panel.animations.size());
        assertTrue(panel.animations.get(0).isSelected());
        panel.onAnimationSelected(4);

        // Clicked in this order, the six style ids report styles 0 to 5 and the align ids for
        // center, left and right report 0, 1 and 2. The last align click leaves only the right
        // layout visible.
        int[] clicks = {R.id.layout_iv_style_regular_click, R.id.layout_iv_style_bold_click, R.id.layout_iv_style_italic_click,
                R.id.layout_iv_style_bold_italic_click, R.id.layout_iv_style_underline_click, R.id.layout_iv_style_strike_click,
                R.id.layout_iv_align_center_click, R.id.layout_iv_align_left_click, R.id.layout_iv_align_right_click};
        for (int id : clicks) {
            panel.findViewById(id).performClick();
        }
        assertEquals(View.VISIBLE, panel.alignRightLayout.getVisibility());
        assertEquals(View.GONE, panel.alignLeftLayout.getVisibility());

        // One subtract, then ten adds: the listener gets -1 once and 1 ten times, and the shown
        // count ends at 9.
        tap(panel.shadowSubtractLayout);
        for (int i = 0; i < 10; i++) {
            tap(panel.shadowAddLayout);
        }
        assertEquals("9", panel.shadowNumberText.getText().toString());
        assertEquals(List.of("color fff44336", "color ff000000", "animation 4", "style 0", "style 1", "style 2",
                "style 3", "style 4", "style 5", "align 0", "align 1", "align 2", "shadow -1"), calls.subList(0, 13));
        // After the first 13 entries only the number of "shadow 1" entries is checked, not their
        // exact positions.
        assertEquals(10, calls.subList(13, calls.size()).stream().filter("shadow 1"::equals).count());

        // Without a listener the choices are dropped; the panel's own count still moves.
        panel.setOnChangeCustomTextListener(null);
        panel.findViewById(R.id.layout_iv_style_bold_click).performClick();
        tap(panel.shadowSubtractLayout);
        panel.onColorSelected(0xFF000000);
        // Nine minus one subtract gives 8. None of these calls may throw while the listener is
        // null.
        assertEquals("8", panel.shadowNumberText.getText().toString());
    }

    @Test
    public void textActivityAppliesChoicesAndReturns107() {
        // No listener is set here; the checks below read the effects straight from the activity's
        // text view.
        TextActivity activity = open();
        activity.customTextView.findViewById(R.id.layout_iv_style_bold_click).performClick();
        activity.customTextView.findViewById(R.id.layout_iv_style_underline_click).performClick();
        activity.customTextView.findViewById(R.id.layout_iv_align_right_click).performClick();
        activity.customTextView.onAnimationSelected(1);
        tap(activity.customTextView.shadowAddLayout);
        activity.onColorSelected(0xFFF44336);

        assertEquals(Typeface.BOLD, activity.textView.getTypeface().getStyle());
        assertTrue((activity.textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(Gravity.RIGHT, activity.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertNotNull(activity.textView.getAnimation());
        assertTrue(activity.customTextView.animations.get(1).isSelected());
        // A single add tap gives a shadow radius of 2.
        assertEquals(2f, activity.textView.getShadowRadius(), 0);
        assertEquals(0xFFF44336, activity.textView.getCurrentTextColor());

        // Done must set result code 107 and finish the activity.
        activity.findViewById(R.id.btnDone).performClick();
        assertEquals(107, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
