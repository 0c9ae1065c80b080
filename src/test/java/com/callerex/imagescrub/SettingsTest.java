/*
 * Robolectric tests for navigation from the home screen and the settings rows. The shared tap
 * helper idles the main looper, clicks a view, and returns the next started intent, checking its
 * target class when one is given. The tests check the rate intent with and without a store app,
 * the share chooser text, and the privacy-policy page, which loads its URL into a WebView.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.callerex.imagescrub.ui.LanguageScreenActivity;
import com.callerex.imagescrub.ui.MyCreationActivity;
import com.callerex.imagescrub.ui.Privacy_Policy;
import com.callerex.imagescrub.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The web address of the store page. Share text must end with it, and rating falls back to it
     * when no store app can open the market link.
     */
    private static final String WEB_PAGE = "https://play.google.com/store/apps/details?id=com.callerex.imagescrub";

    /** Job 13: home opens creations and settings; each settings row opens its screen, store page or share; back closes. */
    @Test
    public void homeAndSettingsRowsOpenTheirTargets() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(home, R.id.btnCreation, MyCreationActivity.class.getName());
        Intent settingsIntent = tap(home, R.id.btnSetting, SettingActivity.class.getName());

        Activity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        // "from" = 2 marks the language screen as opened from settings; the language-screen tests
        // show this value makes its back button visible.
        assertEquals(2, tap(settings, R.id.conLanguage, LanguageScreenActivity.class.getName())
                .getIntExtra("from", -1));
        tap(settings, R.id.conPriacy, Privacy_Policy.class.getName());
        // A second tap straight after the first, without the two-second idle that tap adds, must
        // start nothing.
        settings.findViewById(R.id.conPriacy).performClick();
        assertNull(shadowOf(settings).getNextStartedActivity());

        Intent rate = tap(settings, R.id.conRate, null);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.callerex.imagescrub"), rate.getData());

        Intent chooser = tap(settings, R.id.conShare, null);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(settings.getString(R.string.share_app_text)));
        assertTrue(text, text.endsWith(WEB_PAGE));

        settings.findViewById(R.id.btnBack).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Job 13: without a store app, rating opens the store web page. */
    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() {
        Application app = RuntimeEnvironment.getApplication();
        // With activity checks on and only a browser registered for the web page, the market link
        // cannot resolve, which forces the fallback.
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent rate = tap(settings, R.id.conRate, null);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(WEB_PAGE), rate.getData());
    }

    /** Job 14: the privacy policy shows the policy page and back closes it. */
    @Test
    public void privacyPolicyLoadsPageAndBackCloses() {
        Activity policy = Robolectric.buildActivity(Privacy_Policy.class).setup().get();
        WebView web = policy.findViewById(R.id.webView);
        // The policy screen is expected to load this fixed URL at setup.
        assertEquals("https://policy.example/privacy-policy", shadowOf(web).getLastLoadedUrl());
        policy.findViewById(R.id.btnBack).performClick();
        assertTrue(policy.isFinishing());
    }

    /**
     * Idles two seconds before each click, so a time-based guard on repeated taps has passed. A
     * null expected class skips the target check for intents that have no component.
     */
    private static Intent tap(Activity screen, int id, String expected) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(id).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (expected != null) {
            assertEquals(expected, started.getComponent().getClassName());
        }
        return started;
    }
}
