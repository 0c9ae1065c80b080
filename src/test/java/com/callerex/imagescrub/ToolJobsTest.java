/*
 * Runs the background-removal, enhance and old-photo-restore screens end to end under Robolectric,
 * against the local server that TestServices.startServer starts fresh for each test. setUp points
 * every service host at that server, writes a Firestore copy and selects a 40×30 picture. Each
 * test clicks the tool's button, then shownResult waits for the next started screen, builds it
 * from that intent and returns the bitmap in finalImage. Key balances are checked by reading the
 * data file back. The tests share static state (resultBitmap fields, AppConstants hosts, apiKey,
 * sourceUrl), so each test resets what it later reads.
 */
package com.callerex.imagescrub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.callerex.imagescrub.ui.AiEnhanceActivity;
import com.callerex.imagescrub.ui.AiPhotoRestoreActivity;
import com.callerex.imagescrub.ui.AiRemoveBGActivity;
import com.callerex.imagescrub.ui.ResultBgRemoveActivity;
import com.callerex.imagescrub.ui.ResultShowRemoveObjectActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import standin.StandInServer;
import utils.AppConstants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolJobsTest {

    private StandInServer server;
    /**
     * The temp Firestore copy made in setUp; setKeys rewrites it and firestoreField reads charged
     * balances back from it.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        server = TestServices.startServer();
        // Only ads_colletion/id's ads_id is changed; every other field keeps the shipped value.
        data = TestServices.firestoreCopy("ads_id", "11");
        // Columns 0–19 are white and 20–39 are red, so the probes at x=5 and x=35 fall one on each
        // side.
        TestServices.select(TestServices.picture(40, 30));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Background removal: the white half of the picture comes back transparent on ResultBgRemoveActivity. */
    @Test
    public void removeBackgroundShowsTransparentPicture() throws Exception {
        // The static result survives between tests in one JVM, so it is cleared before the run.
        AiRemoveBGActivity.resultBitmap = null;
        Activity screen = Robolectric.buildActivity(AiRemoveBGActivity.class).setup().get();
        screen.findViewById(R.id.conRemoveBg).performClick();

        Bitmap shown = shownResult(screen, ResultBgRemoveActivity.class, 40);
        assertEquals(30, shown.getHeight());
        // Removal keeps the 40×30 size; the white probe must come back fully transparent and the
        // red one unchanged.
        assertEquals(0, Color.alpha(shown.getPixel(5, 15)));
        assertEquals(Color.RED, shown.getPixel(35, 15));
        assertTrue(screen.isFinishing());
    }

    /** Background removal after an ad: a second try whose removal ends while its ad is still up waits for that ad. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void retriedRemovalWaitsForItsOwnAd() throws Exception {
        TestServices.firestoreCopy("ads_id", "ca-app-test");
        // The trailing "?" turns any path the screen appends into a query, so the first request
        // goes to /missing and is expected to end in the something_went toast.
        AppConstants.dezgoHost = server.baseUrl() + "/missing?";
        AiRemoveBGActivity screen = Robolectric.buildActivity(AiRemoveBGActivity.class).setup().get();
        screen.findViewById(R.id.conRemoveBg).performClick();
        String wrong = screen.getString(R.string.something_went);
        TestServices.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));

        // Restoring the plain host lets the second attempt succeed.
        AppConstants.dezgoHost = server.baseUrl();
        AiRemoveBGActivity.resultBitmap = null;
        RewardedAd firstAd = screen.rewardedAd;
        screen.findViewById(R.id.conRemoveBg).performClick();
        // One task at a time, so no queued ad event runs before the test looks at it; the loop
        // ends once a new ad replaces the first.
        while (screen.rewardedAd == firstAd) {
            shadowOf(getMainLooper()).runOneTask();
        }
        // The ad stub posts each show event as its own message: these two tasks deliver the first
        // two (shown, impression) and leave the reward and dismiss queued.
        shadowOf(getMainLooper()).runOneTask();
        shadowOf(getMainLooper()).runOneTask();
        // The ad has shown and made its impression, which starts the removal; it stays up.
        screen.rewardedAd.setFullScreenContentCallback(null);
        // With the callback cleared, the dismiss message that waitFor's idling delivers finds
        // none, so the ad stays up while removal finishes.
        TestServices.waitFor(() -> AiRemoveBGActivity.resultBitmap != null);
        // No result screen may open and the screen must not finish while its own ad is still up.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** Enhance: the doubled picture is shown and the key's balance drops by 2. */
    @Test
    public void enhanceShowsResultAndChargesKey() throws Exception {
        AiEnhanceActivity.resultBitmap = null;
        Activity screen = Robolectric.buildActivity(AiEnhanceActivity.class).setup().get();
        screen.findViewById(R.id.conEnhance).performClick();

        // Enhance doubles the picture: width 80 (checked in shownResult) and height 60.
        Bitmap shown = shownResult(screen, ResultShowRemoveObjectActivity.class, 80);
        assertEquals(60, shown.getHeight());
        // After doubling, the red half covers x 40–79, so (75,30) stays red.
        assertEquals(Color.RED, shown.getPixel(75, 30));
        assertEquals("98", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_1"));
    }

    /** Old-photo restore: the doubled picture is shown and the key's balance drops by 2. */
    @Test
    public void restoreShowsResultAndChargesKey() throws Exception {
        AiPhotoRestoreActivity.resultBitmap = null;
        Activity screen = Robolectric.buildActivity(AiPhotoRestoreActivity.class).setup().get();
        screen.findViewById(R.id.conPhotoRestore).performClick();

        Bitmap shown = shownResult(screen, ResultShowRemoveObjectActivity.class, 80);
        assertEquals(60, shown.getHeight());
        // Doubled, the white half covers x 0–39, so (5,30) stays white.
        assertEquals(Color.WHITE, shown.getPixel(5, 30));
        assertEquals("98", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_1"));
    }

    /** Key choice: the first key with at least 2 credits pays; with none, no AI call and no charge. */
    @Test
    public void firstKeyWithTwoCreditsIsCharged() throws Exception {
        // Key one has 1 credit, under 2, so key two pays: 5 − 2 = 3, and key one stays at 1.
        TestServices.setKeys(data, "1", "5");
        Activity screen = Robolectric.buildActivity(AiEnhanceActivity.class).setup().get();
        screen.findViewById(R.id.conEnhance).performClick();
        shownResult(screen, ResultShowRemoveObjectActivity.class, 80);
        assertEquals("key-two", AppConstants.apiKey);
        assertEquals("1", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_1"));
        assertEquals("3", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_2"));

        // Neither key has 2 credits now.
        TestServices.setKeys(data, "1", "1");
        // Nothing is enqueued, so any request would show up in getRequestCount; 0 proves no AI
        // call.
        MockWebServer ai = new MockWebServer();
        ai.start();
        // The trailing slash is stripped so the host has the same shape as baseUrl.
        AppConstants.photAiHost = ai.url("/").toString().replaceAll("/$", "");
        // Cleared so the waitFor below returns only after this run fills it again.
        AppConstants.sourceUrl = "";
        Activity poor = Robolectric.buildActivity(AiEnhanceActivity.class).setup().get();
        poor.findViewById(R.id.conEnhance).performClick();
        TestServices.waitFor(() -> !AppConstants.sourceUrl.isEmpty());
        // The sleep and the 2 s of looper time give background work and delayed posts the chance
        // to reach the AI host before the count is checked.
        Thread.sleep(500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, ai.getRequestCount());
        ai.shutdown();
        assertNull(shadowOf(poor).peekNextStartedActivity());
        assertEquals("1", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_1"));
        assertEquals("1", TestServices.firestoreField(data, "image_collection", "image_key_1", "bal_2"));
    }

    /** Waits for the screen to open the result screen, opens it and returns the picture it shows. */
    private static Bitmap shownResult(Activity screen, Class<? extends Activity> resultScreen, int width)
            throws Exception {
        // peek leaves the intent queued; getNextStartedActivity then takes it off, so a later call
        // sees only later intents.
        TestServices.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(resultScreen.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the result screen gets the extras the tool screen
        // sent.
        Activity result = Robolectric.buildActivity(resultScreen, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.finalImage)).getDrawable()).getBitmap();
        assertEquals(width, shown.getWidth());
        return shown;
    }
}
