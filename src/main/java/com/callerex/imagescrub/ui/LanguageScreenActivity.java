/*
 * Lets the user pick the app language from a fixed list, then moves on to the next screen. The row
 * index is kept in the "Positon" preferences under "pos"; it is restored to preselect a row and
 * saved again on confirm. Tapping a row only records it through onLanguageSelected. Done runs
 * applyLanguage, which writes the code and name through LocalePrefs, calls setLocale, and starts
 * MainActivity or InfoActivity depending on the "from" extra and whether the intro is complete.
 * Back closes the whole app until a language has been chosen.
 */
package com.callerex.imagescrub.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.LanguageAdapter;
import base.BaseActivity;
import app.binding.LanguageScreenBinding;
import app.model.LanguageItem;
import utils.LocalePrefs;
import utils.ViewUtils;

import com.callerex.imagescrub.MainActivity;
import com.callerex.imagescrub.R;

import java.util.ArrayList;
import java.util.List;

public class LanguageScreenActivity extends BaseActivity implements LanguageAdapter.LanguageSelectListener {
    LanguageScreenBinding binding;
    LanguageAdapter adapter;
    /**
     * Position of the highlighted row, restored from preferences and used as the fallback when no
     * row is tapped.
     */
    int selectedIndex;
    SharedPreferences prefs;
    /**
     * Saved positions index into this list, so reordering or inserting entries moves a stored
     * choice to a different language.
     */
    List<LanguageItem> languages = new ArrayList<>();

    /**
     * Stays null until a row is tapped; applyLanguage then falls back to the saved index.
     */
    private LanguageItem selectedLanguage = null;
    private void addLanguages() {
        languages.add(new LanguageItem("en", "English", R.drawable.english_flag));
        languages.add(new LanguageItem("hi", "Hindi", R.drawable.hindi_flag));
        languages.add(new LanguageItem("pa", "Punjabi", R.drawable.punjabi_flag));
        languages.add(new LanguageItem("es", "Spanish", R.drawable.spanish_flag));
        languages.add(new LanguageItem("pt", "Portuguese", R.drawable.portuguege_flag));
        languages.add(new LanguageItem("fr", "French", R.drawable.french_flag));
        languages.add(new LanguageItem("ru", "Russian", R.drawable.russian_flag));
        languages.add(new LanguageItem("de", "German", R.drawable.german_flag));
        languages.add(new LanguageItem("ja", "Japanese", R.drawable.japanese_flag));
        languages.add(new LanguageItem("in", "Indonesian", R.drawable.indonesian_flag));
        languages.add(new LanguageItem("ar", "Arabic", R.drawable.arabic_flag));
        languages.add(new LanguageItem("zh", "Chinese", R.drawable.chinese_flag));
        languages.add(new LanguageItem("nl", "Dutch", R.drawable.dutch_flag));
        languages.add(new LanguageItem("it", "Italian", R.drawable.italian_flag));
        languages.add(new LanguageItem("ko", "Korean", R.drawable.korean_flag));
        languages.add(new LanguageItem("ms", "Malaysian", R.drawable.malaysian_flag));
        languages.add(new LanguageItem("th", "Thai", R.drawable.thai_flag));
        languages.add(new LanguageItem("tr", "Turkish", R.drawable.turkish_flag));
        languages.add(new LanguageItem("vi", "Vietnamese", R.drawable.vietnamese_flag));
    }

    private void setupLayout() {
        ViewUtils.setupWindow(this);

        ViewUtils.resizeView(binding.btnBack, 80, 80, true);
        ViewUtils.resizeView(binding.conTopBar, 1080, 150, true);
        ViewUtils.resizeView(binding.btnDoneBg, 180, 100, true);
        binding.btnDone.setVisibility(View.VISIBLE);
        binding.btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Time of the last accepted back tap, used to ignore taps that come within 1500 ms of it.
     */
    private long lastClickTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LanguageScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With nothing stored, pos defaults to 0, the first entry (English).
        prefs = getSharedPreferences("Positon", MODE_PRIVATE);
        selectedIndex = prefs.getInt("pos", 0);

        // Applies the stored locale to this screen as it opens.
        LocalePrefs.applySavedLocale(this);
        ViewUtils.logScreen(this,"Languageactivity");
        setupLayout();
        binding.btnBack.setOnClickListener(v -> {
            // Drops a second tap within 1.5 s: taps at 10000 ms and 10900 ms trigger back only
            // once.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1500) return;
            lastClickTime = SystemClock.elapsedRealtime();
            onBackPressed();
        });
        setupConfirmButton();

        // A one-column grid, so each language fills a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(LanguageScreenActivity.this, 1);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list is filled before setupAdapter so the adapter is created with all 19 entries.
        addLanguages();
        setupAdapter();

        // btn back visibility
        if (getIntent().getIntExtra("from", -1) == 2) {
            // Only callers that pass from = 2 get a back button; every other entry hides it.
            binding.btnBack.setVisibility(View.VISIBLE);
        } else {
            binding.btnBack.setVisibility(View.GONE);
        }


    }

    private void applyLanguage(View v) {
        Log.d("TAG", "init: " + selectedIndex);

        // The index is saved on every confirm so reopening this screen preselects the same row.
        prefs.edit().putInt("pos", selectedIndex).apply();

        // A tapped row wins. Otherwise the row at the saved index is used, so confirming without a
        // tap keeps the earlier choice.
        if (selectedLanguage != null) {
            LocalePrefs.applySavedLocale(this);
            LocalePrefs.saveLanguageName(selectedLanguage.name);

            setLocale(this, selectedLanguage.code);
            LocalePrefs.saveLanguageName(selectedLanguage.name);
            // Marking the language as chosen lets back navigate normally later instead of closing
            // the app.
            LocalePrefs.setLanguageChosen(true);
            LocalePrefs.saveLanguageCode(selectedLanguage.code);
            setResult(RESULT_OK);
            finish();


            // Resume based on 'from' origin
            int from = getIntent().getIntExtra("from", -1);
            // from = 2 and a completed intro both restart MainActivity in a fresh task, clearing
            // the screens below it; otherwise the intro comes next.
            if (from == 2) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (LocalePrefs.isIntroCompleted()) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(this, InfoActivity.class));
            }
        } else {
            // No tap on this visit, so the language comes from selectedIndex, which holds the
            // stored value: pos 3 gives Spanish.
            selectedLanguage = languages.get(selectedIndex);
            Log.d("casey", "init: else");
            LocalePrefs.applySavedLocale(this);
            setLocale(this, selectedLanguage.code);
            LocalePrefs.saveLanguageName(selectedLanguage.name);
            LocalePrefs.setLanguageChosen(true);

            LocalePrefs.saveLanguageCode(selectedLanguage.code);
            setResult(RESULT_OK);
            finish();


            // Resume based on 'from' origin
            int from = getIntent().getIntExtra("from", -1);
            if (from == 2) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (LocalePrefs.isIntroCompleted()) {
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(this, InfoActivity.class));
            }
        }


        finish();


    }

    public void setupConfirmButton() {
        binding.btnDone.setOnClickListener(v -> applyLanguage(v));
    }

    private void setupAdapter() {
        adapter = new LanguageAdapter(languages, this, this, selectedIndex);
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLanguageSelected(LanguageItem language, int position) {
        selectedIndex = position;
        selectedLanguage = language;
        // Refreshes all rows so the adapter can redraw the previous highlight.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        LocalePrefs.applySavedLocale(this);
        // Until a language has ever been chosen, back closes every activity in the task with
        // finishAffinity instead of returning to a screen that needs one.
        if (!LocalePrefs.isLanguageChosen()) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

}
