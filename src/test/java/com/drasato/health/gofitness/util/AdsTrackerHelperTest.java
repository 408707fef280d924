/*
 * Checks under Robolectric that TrackerHelper, once set up with a dispatch period of 20, hands a
 * page view and an event on to the Google Analytics tracker, which here logs each call under its
 * tag.
 */
package com.drasato.health.gofitness.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsTrackerHelperTest {

    @Test
    public void trackerStartedWithDispatchPeriodGetsPageViewsAndEvents() {
        // The returned instance is not kept; only the call's effects matter to the static track
        // calls below.
        TrackerHelper.getInstance(RuntimeEnvironment.getApplication(), 20);
        TrackerHelper.trackPageView("HomeActivity");
        TrackerHelper.trackEvent(TrackerHelper.Category.TalleVo_V_1_4, TrackerHelper.Action.Done,
                TrackerHelper.Label.Newsletter, 1);

        // Only the message text of each logged line is compared, so the expected strings must
        // match the tracker's log format exactly.
        List<String> logged = ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
                .map(item -> item.msg).collect(Collectors.toList());
        assertTrue(logged.toString(), logged.contains("page view HomeActivity"));
        // The stub logs "event " + category + "/" + action + "/" + label + "=" + value, so the
        // enum names and the value 1 give this string.
        assertTrue(logged.toString(), logged.contains("event TalleVo_V_1_4/Done/Newsletter=1"));
    }
}
