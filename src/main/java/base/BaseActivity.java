package base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import utils.LocalePrefs;

/**
 * Parent of every screen. It applies the saved language before the screen builds its views, which
 * also opens the LocalePrefs preferences before any subclass code reads them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocalePrefs.applySavedLocale(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets languageCode as the locale of the context's resources and as the default locale. It
     * does not store the code.
     */
    public void setLocale(Context context, String languageCode) {
        LocalePrefs.applyLocale(context, languageCode);
    }
}
