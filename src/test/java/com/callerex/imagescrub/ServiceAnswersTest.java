/*
 * Robolectric tests for how the tool screens react to answers from the config data and from a
 * local HTTP server. The server runs on a random base URL that is written into AppConstants host
 * fields. The tests cover four cases: an update prompt for a newer version_code, the no-network
 * dialog, giving back the balance after a failed enhance call, and the wait dialog closing with an
 * error for each kind of bad config or failed request. The @After method stops the server and
 * clears "firestore.data", because both are shared with later tests. The helpers build a screen,
 * tap its action button, and wait on the main looper for the resulting dialog or toast.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.callerex.imagescrub.ui.AiEnhanceActivity;
import com.callerex.imagescrub.ui.AiPhotoRestoreActivity;
import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.RemoveObjectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;
import utils.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceAnswersTest {

    private StandInServer server;

    @After
    public void stopServer() {
        System.clearProperty("firestore.data");
        if (server != null) {
            server.stop();
        }
    }

    /** Job 15: a newer version_code shows the update dialog; its button opens the store app, or the store's web page where there is none. */
    @Test
    public void newerVersionOpensStorePage() throws Exception {
        TestServices.firestoreCopy("version_code", "12");
        server = TestServices.startServer();
        AiEnhanceActivity activity = openEnhance();
        // Robolectric does not check whether an activity can handle an intent at first, so the
        // first press returns the store-app market link.
        assertEquals("market://details?id=com.callerex.imagescrub", pressUpdate(activity).getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.callerex.imagescrub"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here on, intents must resolve, and only the web page has a handler. The second
        // press must therefore fall back to the web URL.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web.getData(), pressUpdate(activity).getData());
    }

    /** Job 15: without a network, Enhance shows the no-internet dialog, which OK closes, and asks no service. */
    @Test
    public void noNetworkShowsNoInternetDialog() throws Exception {
        TestServices.firestoreCopy();
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AiEnhanceActivity activity = openEnhance();
        activity.findViewById(R.id.conEnhance).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Exactly one dialog shown means no wait dialog or update dialog was opened before the
        // no-internet one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dialog.findViewById(R.id.okImg).performClick();
        assertFalse(dialog.isShowing());
        // adsId keeps the "11" set by openEnhance, which shows the config was never read.
        assertEquals("11", AppConstants.adsId);
    }

    /** Job 15: when the enhance call fails, the balance taken for it is given back and "something went wrong" shows. */
    @Test
    public void failedEnhanceCallGivesBalanceBack() throws Exception {
        File data = TestServices.firestoreCopy();
        server = TestServices.startServer();
        // Points the enhance host at a path the server does not serve, so the call fails after the
        // balance has been taken.
        AppConstants.photAiHost = server.baseUrl() + "/missing?";
        AiEnhanceActivity activity = openEnhance();
        activity.findViewById(R.id.conEnhance).performClick();
        String wrong = activity.getString(R.string.something_went);
        TestServices.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // The balance field in the returned data file is back at its starting value of "100".
        assertEquals("100", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AiEnhanceActivity.resultBitmap);
    }

    /**
     * Each tool screen closes its wait dialog with "something went wrong" when the config can't be
     * read or lacks its fields, or the ad won't load; the charging ones also when the key document
     * is missing or no key has 2 credits, and object removal when its upload fails.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolScreensCloseWaitDialogOnBadAnswers() throws Exception {
        server = TestServices.startServer();
        TestServices.select(TestServices.picture(40, 30));
        // A LinkedHashMap keeps the screens in insertion order, so failures are reported in a
        // fixed order.
        Map<Class<? extends Activity>, Integer> tools = new LinkedHashMap<>();
        tools.put(AiRemoveBGActivity.class, R.id.conRemoveBg);
        tools.put(AiEnhanceActivity.class, R.id.conEnhance);
        tools.put(AiPhotoRestoreActivity.class, R.id.conPhotoRestore);
        tools.put(RemoveObjectActivity.class, R.id.btnRemove);
        for (Map.Entry<Class<? extends Activity>, Integer> tool : tools.entrySet()) {
            System.setProperty("firestore.data", "missing.json");
            assertClosesWithError(tool.getKey(), tool.getValue());
            // Removing version_code and ads_id covers a config that lacks its fields. An empty
            // ads_id on the next case stands for an ad that will not load.
            TestServices.firestoreCopy("version_code", null, "ads_id", null);
            assertClosesWithError(tool.getKey(), tool.getValue());
            TestServices.firestoreCopy("ads_id", "");
            assertClosesWithError(tool.getKey(), tool.getValue());
            // The background remover is left out of the key cases; only the other three tools are
            // checked against a missing key document and too little credit.
            if (tool.getKey() != AiRemoveBGActivity.class) {
                // Setting image_key to "9" points at a key document that is absent.
                TestServices.firestoreCopy("image_key", "9");
                assertClosesWithError(tool.getKey(), tool.getValue());
                // Setting the keys to "1" and "0" leaves no key with the 2 credits a job needs.
                TestServices.setKeys(TestServices.firestoreCopy(), "1", "0");
                assertClosesWithError(tool.getKey(), tool.getValue());
            }
        }
        TestServices.firestoreCopy();
        // Breaks only the upload host, after a good config, so object removal fails at its upload
        // step.
        AppConstants.tmpFilesHost = server.baseUrl() + "/missing?";
        assertClosesWithError(RemoveObjectActivity.class, R.id.btnRemove);
    }

    /**
     * Builds a fresh screen for each case and idles two seconds before tapping. It passes only
     * when the error toast appears, the dialog has closed, and no next screen was started.
     */
    private static void assertClosesWithError(Class<? extends Activity> tool, int button) throws Exception {
        ShadowToast.reset();
        Activity screen = Robolectric.buildActivity(tool).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(button).performClick();
        String wrong = screen.getString(R.string.something_went);
        TestServices.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Waits until the latest dialog is the update dialog, then idles before pressing its button.
     * The button must close the dialog and start a VIEW intent.
     */
    private Intent pressUpdate(AiEnhanceActivity activity) throws Exception {
        activity.findViewById(R.id.conEnhance).performClick();
        TestServices.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.okUpdate) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        update.findViewById(R.id.okUpdate).performClick();
        assertFalse(update.isShowing());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened;
    }

    private static AiEnhanceActivity openEnhance() throws Exception {
        AiEnhanceActivity.resultBitmap = null;
        AppConstants.adsId = "11";
        TestServices.select(TestServices.picture(40, 30));
        return Robolectric.buildActivity(AiEnhanceActivity.class).setup().get();
    }
}
