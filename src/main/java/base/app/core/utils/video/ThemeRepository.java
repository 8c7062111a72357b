/*
 * Stores slideshow themes in the default Realm and reads them back. seed fills an empty store from
 * the bundled JSON at app start, saveTheme inserts or replaces by primary key, and
 * getSelectedMusic looks up the built-in theme by its id. Realm.init must have run before any of
 * these, as App ensures.
 */
package base.app.core.utils.video;

import android.content.Context;

import com.LorriLor.VideoSlideshow.model.theme_online.ThemeMusic;
import com.LorriLor.VideoSlideshow.model.theme_online.ThemeOnline;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Comparator;
import java.util.List;

import io.realm.Realm;

/**
 * The themes, kept in Realm and seeded once from assets/themes.json. Theme 1 is built in.
 */
public final class ThemeRepository {

    public static final int BUILT_IN_THEME_ID = 1;

    private ThemeRepository() {
    }

    public static void seed(Context context) {
        // Any stored theme means seeding already happened, so an existing store is left as it is
        // on later starts.
        if (!getThemes().isEmpty()) {
            return;
        }
        try (Reader reader = new InputStreamReader(context.getAssets().open("themes.json"))) {
            for (ThemeOnline theme : new Gson().fromJson(reader, ThemeOnline[].class)) {
                saveTheme(theme);
            }
        } catch (Exception e) {
            // A missing or malformed file is fatal: the exception leaves App.onCreate, so the app
            // doesn't start with an empty theme list.
            throw new IllegalStateException("themes.json", e);
        }
    }

    public static List<ThemeOnline> getThemes() {
        List<ThemeOnline> themes = Realm.getDefaultInstance().where(ThemeOnline.class).findAll();
        themes.sort(Comparator.comparingInt(ThemeOnline::getId));
        return themes;
    }

    public static void saveTheme(ThemeOnline theme) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Replaces a stored theme that has the same primary key, so saving one twice keeps one
        // copy.
        realm.copyToRealmOrUpdate(theme);
        realm.commitTransaction();
    }

    /** The built-in theme's music, the default audio's; IllegalArgumentException without it. */
    public static ThemeMusic getSelectedMusic() {
        ThemeOnline theme = Realm.getDefaultInstance().where(ThemeOnline.class).equalTo("id", BUILT_IN_THEME_ID).findFirst();
        if (theme == null) {
            throw new IllegalArgumentException("No built-in theme");
        }
        return theme.getMusic();
    }

    /** The folder a downloaded theme is unpacked into: its archive's name without ".zip". */
    public static String getThemeFolder(ThemeOnline theme) {
        // Only a trailing ".zip" is removed: "summer.zip" gives "summer", while "a.zip.bak" stays
        // as it is.
        return theme.getArchiveName().replaceFirst("\\.zip$", "");
    }
}
