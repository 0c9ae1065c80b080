package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Stores the chosen language and applies it. applySavedLocale must run once before the other
 * methods; BaseActivity does this for every screen. Until then the getters return false and the
 * setters do nothing.
 */
public class LocalePrefs {

    private static final String PREFS_NAME = "LanguagePrefs";
    private static final String KEY_NAME = "languageName";
    private static final String KEY_CODE = "languageCode";
    private static final String KEY_CHOSEN = "languageChosen";
    /** Written by InfoActivity: "intro" is 1 once the intro has been finished. */
    private static final String INTRO_PREFS_NAME = "Intro";
    private static final String KEY_INTRO = "intro";

    private static SharedPreferences prefs;
    private static SharedPreferences introPrefs;

    private LocalePrefs() {
    }

    /**
     * Opens the preferences and sets the saved language code, if any, as the locale of the
     * context's resources.
     */
    public static void applySavedLocale(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        introPrefs = app.getSharedPreferences(INTRO_PREFS_NAME, Context.MODE_PRIVATE);

        applyLocale(context, prefs.getString(KEY_CODE, null));
    }

    /**
     * Sets languageCode, when there is one, as the locale of the context's resources and as the
     * default locale. It does not store the code.
     */
    public static void applyLocale(Context context, String languageCode) {
        if (languageCode == null || languageCode.isEmpty()) {
            return;
        }
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void saveLanguageName(String name) {
        if (prefs != null) {
            prefs.edit().putString(KEY_NAME, name).apply();
        }
    }

    public static void saveLanguageCode(String code) {
        if (prefs != null) {
            prefs.edit().putString(KEY_CODE, code).apply();
        }
    }

    public static void setLanguageChosen(boolean chosen) {
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_CHOSEN, chosen).apply();
        }
    }

    public static boolean isLanguageChosen() {
        return prefs != null && prefs.getBoolean(KEY_CHOSEN, false);
    }

    /**
     * True once InfoActivity has stored intro == 1.
     */
    public static boolean isIntroCompleted() {
        return introPrefs != null && introPrefs.getInt(KEY_INTRO, 0) == 1;
    }
}
