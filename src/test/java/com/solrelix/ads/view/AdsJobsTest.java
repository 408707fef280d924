/*
 * Runs the ad banner end to end under Robolectric. Each banner test writes ads/policy.json into a
 * temporary folder and serves it over HTTP with StubServer. It points the "service_url" preference
 * at that server, then opens the welcome and cardio detail screens so the AdsView loads the policy
 * and fills itself. The tests poll the main looper until the expected ad class is the banner's
 * only visible child, or until the config poll ends. tearDown stops the view and the server a test
 * left running, and the last test drives the two runners directly.
 */
package com.solrelix.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.drasato.health.gofitness.CardioDetailActivity;
import com.drasato.health.gofitness.WelcomeActivity;
import com.millennialmedia.android.MMAdView;
import com.solrelix.ads.defaultads.DefaultAdView;
import com.solrelix.ads.util.RandomizedRunner;
import com.solrelix.ads.util.ToggleRunner;
import com.tallevo.health.bnht.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private AdsView adsView;
    private ActivityController<CardioDetailActivity> screen;

    @After
    public void tearDown() {
        // adsView stays null in the runner test, which opens no screen.
        if (adsView != null) {
            Timer configPoll = adsView.configTimer;
            // The config timer is already null once the policy has loaded, as
            // disabledPolicyShowsNoAd checks.
            if (configPoll != null) {
                configPoll.cancel();
            }
            adsView.stopShowAds();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Serves the config, runs the splash, then opens the cardio detail screen with the banner. */
    private AdsView openBannerScreen(boolean openDefaultAd, String policy) throws Exception {
        File data = tmp.newFolder();
        new File(data, "ads").mkdir();
        // policy is a list of JSON members without braces, e.g. true and "\"enable\":false" give
        // {"openDefaultAd":true,"defaultPolicy":{"enable":false}}.
        String config = "{\"openDefaultAd\":" + openDefaultAd + ",\"defaultPolicy\":{" + policy + "}}";
        Files.write(new File(data, "ads/policy.json").toPath(), config.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the system pick a free port; url() then reports it for the preference.
        server = StubServer.start(data, 0);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the setting is in place before either activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("service_url", server.url()).commit();

        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent intent = new Intent(app, CardioDetailActivity.class)
                .putExtra("cardioId", 1).putExtra("cardioName", "Running");
        screen = Robolectric.buildActivity(CardioDetailActivity.class, intent).setup();
        Activity detail = screen.get();
        // Kept in the field as well, so tearDown can stop the view even when an assertion fails.
        adsView = detail.findViewById(R.id.adsView);
        return adsView;
    }

    /**
     * Returns quietly on timeout, so callers assert the condition again afterwards. Each pass
     * idles the main looper so posted work runs, then sleeps 20 ms to give timer and server
     * threads time; 2000 ms allows about 100 passes.
     */
    private static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean shows(AdsView view, Class<?> adClass) {
        View child = view.getChildAt(0);
        // True only for exactly one child of the given class inside a visible banner. For an empty
        // banner the child is null and isInstance gives false.
        return view.getChildCount() == 1 && adClass.isInstance(child) && view.getVisibility() == View.VISIBLE;
    }

    /** Timer threads started since the given threads and still running. */
    private static long newTimers(Set<Thread> before) {
        // java.util.Timer names its threads "Timer-N"; threads in the snapshot are left out, so
        // timers from earlier tests don't count.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
    }

    @Test
    public void bannerShowsThePolicyNetworksInTurnEverySwapInterval() throws Exception {
        // The snapshot is taken before the screen opens, so only timers this test starts are
        // counted.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        AdsView view = openBannerScreen(false, "\"enable\":true,\"toggle\":true,\"swapInterval\":400,"
                + "\"googleAdmob\":true,\"adMobRate\":1,\"adMobPublisherId\":\"pub-12345678901\","
                + "\"mmRate\":1,\"mmAPId\":\"mm-1\"");

        waitFor(20000, () -> shows(view, com.google.ads.AdView.class));
        assertTrue("AdMob ad shown", shows(view, com.google.ads.AdView.class));
        waitFor(10000, () -> shows(view, MMAdView.class));
        assertTrue("Millennial ad shown after the swap interval", shows(view, MMAdView.class));

        // Closing the screen stops the view's timer threads.
        screen.pause().stop().destroy();
        // Cancelled timer threads can take a moment to end, hence the poll before the assertion.
        waitFor(2000, () -> newTimers(before) == 0);
        assertEquals(0, newTimers(before));
    }

    @Test
    public void failingNetworkFallsBackToTheDefaultAd() throws Exception {
        // InMobi without a site id fails every request.
        AdsView view = openBannerScreen(true, "\"enable\":true,\"swapInterval\":60000,\"inMobiRate\":1");

        waitFor(20000, () -> shows(view, DefaultAdView.class));
        assertTrue("default ad shown", shows(view, DefaultAdView.class));
    }

    @Test
    public void disabledPolicyShowsNoAd() throws Exception {
        AdsView view = openBannerScreen(true, "\"enable\":false,\"swapInterval\":400,"
                + "\"googleAdmob\":true,\"adMobRate\":1,\"adMobPublisherId\":\"pub-12345678901\"");

        // The config poll stops once the policy is loaded.
        waitFor(20000, () -> view.configTimer == null);
        // One more idle runs anything still posted before the banner's children are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("policy loaded", view.configTimer);
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void runnersPickByWeightOrInTurnAndSkipMissingNetworks() {
        final int[] counts = new int[4];
        // Only slots 0 to 2 get a task; tasks[3] stays null.
        Runnable[] tasks = new Runnable[4];
        for (int i = 0; i < 3; i++) {
            final int n = i;
            tasks[i] = () -> counts[n]++;
        }
        // index 1 has no rate, index 3 no task
        int[] rates = {3, 0, 1, 5};

        // Eligible entries are 0 (rate 3) and 2 (rate 1), so index 0 should get about 3/4 of 4000,
        // or 3000. The check allows 2800 to 3200.
        RandomizedRunner random = new RandomizedRunner(rates, tasks);
        for (int i = 0; i < 4000; i++) {
            random.runNextTask();
        }
        assertEquals(0, counts[1]);
        assertEquals(4000, counts[0] + counts[2]);
        assertTrue("weighted 3:1, got " + counts[0], counts[0] > 2800 && counts[0] < 3200);

        counts[0] = counts[2] = 0;
        // Toggling walks the eligible indices in order and wraps: 0, then 2, then 0 again. It
        // skips 1 (rate 0) and 3 (no task).
        ToggleRunner toggle = new ToggleRunner(rates, tasks);
        toggle.runNextTask();
        assertEquals(1, counts[0]);
        toggle.runNextTask();
        assertEquals(1, counts[2]);
        toggle.runNextTask();
        assertEquals(2, counts[0]);
        assertEquals(0, counts[1]);
    }
}
