/*
 * Robolectric tests for the first-run path: splash, language choice, the four-page intro, and
 * home. The tests check what the saved preferences change on a later start. Each step builds the
 * next screen from the intent the previous one started, so the path is followed one screen at a
 * time. The shared state lives in SharedPreferences and LocalePrefs flags, which the language
 * screen writes on Done and the intro marks as completed. The helpers read preferences, the
 * selected-row mark, and the intro indicator drawables.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.callerex.imagescrub.ui.InfoActivity;
import com.callerex.imagescrub.ui.LanguageScreenActivity;
import com.callerex.imagescrub.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import utils.LocalePrefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** Records whether back closed the whole app rather than this screen alone. */
    public static class RecordingLanguageScreen extends LanguageScreenActivity {
        boolean closedApp;

        @Override
        public void finishAffinity() {
            closedApp = true;
            super.finishAffinity();
        }
    }

    /** Job 1: first start runs splash, language, intro, home; a later start goes splash to home. */
    @Test
    public void firstStartAsksLanguageAndIntroThenLaterStartGoesHome() {
        // On a first start, with no language chosen, the splash screen leads to the language
        // screen.
        Intent language = afterSplash();
        assertEquals(LanguageScreenActivity.class.getName(), language.getComponent().getClassName());
        Activity languageScreen = Robolectric.buildActivity(LanguageScreenActivity.class, language).setup().get();
        languageScreen.findViewById(R.id.btnDone).performClick();
        Intent intro = next(languageScreen, InfoActivity.class);
        // Once Done has stored a language, a new splash run skips the language screen and goes to
        // the intro.
        assertEquals(InfoActivity.class.getName(), afterSplash().getComponent().getClassName());
        Activity introScreen = Robolectric.buildActivity(InfoActivity.class, intro).setup().get();
        // Four taps: three move through pages two to four, and the fourth presses Done on the last
        // page.
        for (int i = 0; i < 4; i++) {
            introScreen.findViewById(R.id.btn_next).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        next(introScreen, MainActivity.class);

        // After the intro is completed, splash goes straight to home.
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    /** Job 2: a tapped language and Done are stored and the intro follows, or home once the intro is done. */
    @Test
    public void choosingALanguageStoresItAndContinues() {
        // "from" = 1 is the first-start entry, where back is hidden.
        Activity screen = Robolectric.buildActivity(LanguageScreenActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btnBack).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        shadowOf(getMainLooper()).idle();
        // Position 3 is expected to be Spanish, so the test later reads back the code "es" and the
        // name "Spanish".
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, mark(list, 3));
        assertEquals(View.INVISIBLE, mark(list, 0));
        screen.findViewById(R.id.btnDone).performClick();

        assertEquals(3, prefs("Positon").getInt("pos", -1));
        assertEquals("es", prefs("LanguagePrefs").getString("languageCode", null));
        assertEquals("Spanish", prefs("LanguagePrefs").getString("languageName", null));
        assertTrue(LocalePrefs.isLanguageChosen());
        assertTrue(screen.isFinishing());
        next(screen, InfoActivity.class);

        // Marking the intro done in its preferences file makes the next Done go home instead of to
        // the intro.
        prefs("Intro").edit().putInt("intro", 1).commit();
        Activity again = Robolectric.buildActivity(LanguageScreenActivity.class,
                new Intent().putExtra("from", 1)).setup().get();
        shadowOf(getMainLooper()).idle();
        // A reopened screen marks the saved position again.
        assertEquals(View.VISIBLE, mark(again.findViewById(R.id.recyclerView), 3));
        again.findViewById(R.id.btnDone).performClick();
        assertEquals("es", prefs("LanguagePrefs").getString("languageCode", null));
        next(again, MainActivity.class);
    }

    /** Job 2: from settings back is shown and Done returns home on a new task; back only closes the screen. */
    @Test
    public void fromSettingsShowsBackAndReturnsHome() {
        // Sets up a user who has already chosen a language, the state from which settings opens
        // this screen.
        LocalePrefs.applySavedLocale(RuntimeEnvironment.getApplication());
        LocalePrefs.setLanguageChosen(true);
        Intent fromSettings = new Intent().putExtra("from", 2);
        Activity screen = Robolectric.buildActivity(LanguageScreenActivity.class, fromSettings).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnBack).getVisibility());
        screen.findViewById(R.id.btnDone).performClick();
        Intent home = next(screen, MainActivity.class);
        // The home intent must clear the old task and start a new one, so the earlier screens are
        // not left below home.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        RecordingLanguageScreen back = Robolectric.buildActivity(RecordingLanguageScreen.class, fromSettings)
                .setup().get();
        // Idles before the click, so any time-based guard on taps has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        back.findViewById(R.id.btnBack).performClick();
        assertTrue(back.isFinishing());
        // From settings, back only finishes this screen; finishAffinity is never called.
        assertFalse(back.closedApp);
        assertNull(shadowOf(back).getNextStartedActivity());
    }

    /** Job 2: back before any language is chosen closes the app and stores nothing. */
    @Test
    public void backBeforeChoosingClosesTheApp() {
        RecordingLanguageScreen screen = Robolectric.buildActivity(RecordingLanguageScreen.class,
                new Intent().putExtra("from", 1)).setup().get();
        // Calls onBackPressed directly, which reaches the system back path rather than the
        // on-screen back button.
        screen.onBackPressed();
        assertTrue(screen.closedApp);
        assertFalse(LocalePrefs.isLanguageChosen());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Job 3: Next steps the four pages with their indicators, Done opens home and the intro is skipped after. */
    @Test
    public void introStepsThroughFourPagesOnce() {
        Activity intro = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView text = intro.findViewById(R.id.next_text);
        assertIndicators(intro, 1);
        assertEquals("Next", text.getText().toString());
        for (int page = 1; page < 4; page++) {
            assertFalse(LocalePrefs.isIntroCompleted());
            intro.findViewById(R.id.btn_next).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertIndicators(intro, page + 1);
            assertEquals(page == 3 ? "Done" : "Next", text.getText().toString());
        }
        // After three steps the last page only shows Done; nothing has started yet.
        assertNull(shadowOf(intro).getNextStartedActivity());
        intro.findViewById(R.id.btn_next).performClick();
        next(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
        assertTrue(LocalePrefs.isIntroCompleted());

        // Once the intro is completed, a new intro screen opens home straight away and finishes.
        Activity again = Robolectric.buildActivity(InfoActivity.class).setup().get();
        next(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    /** Job 3: returning from the last page to the first leaves only the first indicator filled. */
    @Test
    public void introBackToFirstPageResetsIndicators() {
        Activity intro = Robolectric.buildActivity(InfoActivity.class).setup().get();
        for (int page = 1; page < 4; page++) {
            intro.findViewById(R.id.btn_next).performClick();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ViewPager2 pager = intro.findViewById(R.id.screen_viewpager);
        // Jumping without animation shows that indicators and label follow the page that is shown,
        // not a count of taps.
        pager.setCurrentItem(0, false);
        shadowOf(getMainLooper()).idle();
        assertIndicators(intro, 1);
        assertEquals("Next", ((TextView) intro.findViewById(R.id.next_text)).getText().toString());
    }

    /**
     * Idles three seconds to cover the splash delay. The splash must then be finishing and have
     * started exactly the next screen returned here.
     */
    private static Intent afterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns the visibility of the selected-row mark for the row at the given position. The row
     * must already be laid out, or the call throws.
     */
    private static int mark(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgSelected)
                .getVisibility();
    }

    /**
     * The first filled indicators must be created from indicatorrect and the rest from whiterect.
     * For example, filled = 2 expects indicatorrect, indicatorrect, whiterect, whiterect.
     */
    private static void assertIndicators(Activity intro, int filled) {
        int[] ids = {R.id.indicator_img, R.id.indicator_img2, R.id.indicator_img3, R.id.indicator_img4};
        for (int i = 0; i < ids.length; i++) {
            ImageView indicator = intro.findViewById(ids[i]);
            assertEquals("indicator " + (i + 1), i < filled ? R.drawable.indicatorrect : R.drawable.whiterect,
                    shadowOf(indicator.getDrawable()).getCreatedFromResId());
        }
    }
}
