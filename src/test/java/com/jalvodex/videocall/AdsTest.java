/*
 * Robolectric tests of the ad flow. Each test turns ads on and opens the launcher so the ad
 * handler gets its context. It then reaches a screen, either by tapping a contact or by building
 * the screen directly. It checks the banner's views, or the interstitial that follows a progress
 * dialog. The interstitial is detected by the log line "The ad was shown." under the tag "TAG".
 * Constant's ad switch and banner unit are static, so tearDown puts both back and one test's
 * change does not reach the next.
 */
package com.jalvodex.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.core.Constant.Constant;
import com.jalvodex.videocall.ui.activity.ChatActivity;
import com.jalvodex.videocall.ui.activity.ListContactActivity;
import com.jalvodex.videocall.ui.activity.TelegramVideoCallActivity;
import com.jalvodex.videocall.ui.activity.VideoCallContactActivity;
import com.jalvodex.videocall.ui.activity.WhatsAppVideoCallActivity;
import com.jalvodex.videocall.ui.activity.WhatsAppVoiceCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/** The ads, shown only while Constant.IS_SHOW_ADMOB_ADS is set. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit makes a fresh instance for each test, so this captures the banner unit as it stands
     * before the test changes it.
     */
    private final String bannerUnit = Constant.ADMOB_BANNER_ADS;
    private VideoCallContactActivity launcher;

    @Before
    public void setUp() {
        Constant.IS_SHOW_ADMOB_ADS = true;
        Helpers.allowPicasso();
        // The launcher gives the ad handler its context, as when the app starts.
        launcher = Robolectric.buildActivity(VideoCallContactActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Constant.IS_SHOW_ADMOB_ADS = false;
        Constant.ADMOB_BANNER_ADS = bannerUnit;
    }

    /** Taps the first contact of a list on the launcher and opens the screen it leads to. */
    private <T extends android.app.Activity> T tapFirst(int list, Class<T> screen) {
        ((RecyclerView) launcher.findViewById(list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping row 0 stores that contact in the adapter's static fields, and that adapter
        // starts the next screen from the launcher.
        return Helpers.startNext(launcher, screen);
    }

    @Test
    public void theCallSetupShowsTheBannerOnceItLoads() {
        ListContactActivity setup = tapFirst(R.id.rvcontact, ListContactActivity.class);
        FrameLayout container = setup.findViewById(R.id.ad_view_container);
        // Right after creation the container already holds one inflated child, before any queued
        // work runs.
        assertEquals(1, container.getChildCount());
        // Idling the main looper lets the banner load finish and update the dividers and the
        // loading view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, container.findViewById(R.id.layLoadingView).getVisibility());
        // On the call setup only the top divider shows; the chat test below expects both.
        assertEquals(View.VISIBLE, container.findViewById(R.id.dividerTop).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.dividerBottom).getVisibility());
        assertEquals(1, ((FrameLayout) container.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void aBannerWithoutAnAdUnitHidesItsContainer() {
        // With an empty unit the whole container becomes GONE, not just the ad view.
        Constant.ADMOB_BANNER_ADS = "";
        ListContactActivity setup = tapFirst(R.id.rvcontact, ListContactActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, setup.findViewById(R.id.ad_view_container).getVisibility());
    }

    @Test
    public void theChatShowsTheTopBannerWithBothDividers() {
        ChatActivity chat = tapFirst(R.id.rvchat, ChatActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout container = chat.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, container.findViewById(R.id.dividerTop).getVisibility());
        assertEquals(View.VISIBLE, container.findViewById(R.id.dividerBottom).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.layLoadingView).getVisibility());
    }

    @Test
    public void hangingUpShowsTheProgressThenTheInterstitialThenTheContacts() {
        Helpers.grantCallPermissions();
        WhatsAppVideoCallActivity call = Robolectric.buildActivity(WhatsAppVideoCallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // layclose2 hangs up. Before the ad, only a progress dialog appears and the call stays
        // open.
        call.findViewById(R.id.layclose2).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(call.isFinishing());

        // 1.5 s of looper time covers the progress, the ad and the return to the contacts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
        assertFalse(progress.isShowing());
        assertTrue(call.isFinishing());
        assertEquals(VideoCallContactActivity.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startInTheCallSetupShowsTheInterstitialBeforeTheCall() {
        Helpers.grantCallPermissions();
        ListContactActivity setup = tapFirst(R.id.rvcontact, ListContactActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Video, the rdwa app and rd1 lead to WhatsAppVideoCallActivity, as the final assertion
        // checks.
        setup.findViewById(R.id.rd_vid).performClick();
        setup.findViewById(R.id.rdwa).performClick();
        setup.findViewById(R.id.rd1).performClick();
        setup.findViewById(R.id.tblstart).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No screen starts until the interstitial has been shown.
        assertEquals(null, shadowOf(setup).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("The ad was shown.")));
        assertEquals(WhatsAppVideoCallActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    private static long adsShown() {
        // This counts lines instead of testing that one exists, because screens checked earlier in
        // the same test may already have logged one.
        return ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("The ad was shown.")).count();
    }

    /** Leaves a screen as a user does, and leaves the app and comes back while the progress shows. */
    private static void assertTheAdStillComesAfterAPause(ActivityController<?> screen, Runnable leave) {
        shadowOf(Looper.getMainLooper()).idle();
        long shown = adsShown();
        leave.run();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Pausing and resuming while the progress shows must neither drop nor repeat the ad, so
        // exactly one more log line is expected.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(shown + 1, adsShown());
        assertFalse(progress.isShowing());
        // The screen is destroyed here so it is gone before the next screen in the loop takes its
        // count.
        screen.destroy();
    }

    @Test
    public void aPauseDuringTheProgressStillEndsInTheAd() {
        Helpers.grantCallPermissions();
        for (Class<? extends android.app.Activity> call : List.of(WhatsAppVideoCallActivity.class,
                TelegramVideoCallActivity.class, WhatsAppVoiceCallActivity.class)) {
            ActivityController<? extends android.app.Activity> screen = Robolectric.buildActivity(call).setup();
            // The three screens share one check with layclose2 as the hang-up. The chat is left by
            // Back and the setup by Start.
            assertTheAdStillComesAfterAPause(screen, () -> screen.get().findViewById(R.id.layclose2).performClick());
        }
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        assertTheAdStillComesAfterAPause(chat, () -> chat.get().onBackPressed());
        ActivityController<ListContactActivity> setup = Robolectric.buildActivity(ListContactActivity.class).setup();
        assertTheAdStillComesAfterAPause(setup, () -> {
            setup.get().findViewById(R.id.rd_vid).performClick();
            setup.get().findViewById(R.id.rdwa).performClick();
            setup.get().findViewById(R.id.rd1).performClick();
            setup.get().findViewById(R.id.tblstart).performClick();
        });
    }
}
