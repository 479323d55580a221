/*
 * Robolectric tests of the call setup and the six call screens, driven as a user would: through
 * clicks, the main looper and the shadow clock. setUp grants permissions and puts a contact into
 * VideoCallContactAdapter's static fields, which the screens read for the name and picture. The
 * tests check which screen Start opens for each app and kind, and the delayed start through
 * AlarmManager. They also check answering by timer or by tap, the camera preview, and the voice
 * timer's text. Finally they check that hanging up returns to the contact list with the timer
 * stopped.
 */
package com.jalvodex.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jalvodex.videocall.ui.activity.FacebookVideoCallActivity;
import com.jalvodex.videocall.ui.activity.FacebookVoiceCallActivity;
import com.jalvodex.videocall.ui.activity.ListContactActivity;
import com.jalvodex.videocall.ui.activity.TelegramVideoCallActivity;
import com.jalvodex.videocall.ui.activity.TelegramVoiceCallActivity;
import com.jalvodex.videocall.ui.activity.VideoCallContactActivity;
import com.jalvodex.videocall.ui.activity.WhatsAppVideoCallActivity;
import com.jalvodex.videocall.ui.activity.WhatsAppVoiceCallActivity;
import com.jalvodex.videocall.ui.adapter.VideoCallContactAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The call setup and the six call screens. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Helpers.allowPicasso();
        Helpers.grantCallPermissions();
        // FacebookVoiceCallActivity rings with raw/fb.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.fb),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These are the fields VideoCallContactAdapter.open sets on a tap, so each screen shows
        // "Anna" without going through the list.
        VideoCallContactAdapter.strju = "Anna";
        VideoCallContactAdapter.strGamr = "file:///android_asset/contacts/anna.png";
    }

    /** Picks the options in the call setup as a user does and presses Start. */
    private ListContactActivity start(int kind, int form, int time) {
        // kind, form and time are the ids of radio buttons, for example R.id.rd_vid, R.id.rdwa and
        // R.id.rd1. setup() brings the screen to resumed so they respond to clicks.
        ListContactActivity setup = Robolectric.buildActivity(ListContactActivity.class).setup().get();
        setup.findViewById(kind).performClick();
        setup.findViewById(form).performClick();
        setup.findViewById(time).performClick();
        setup.findViewById(R.id.tblstart).performClick();
        return setup;
    }

    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void assertReturnsToContacts(Activity call) {
        assertTrue(call.isFinishing());
        // getNextStartedActivity takes the oldest started intent off the queue, so each call
        // returns the next one.
        Intent next = shadowOf(call).getNextStartedActivity();
        assertEquals(VideoCallContactActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void runTasks(int count) {
        for (int i = 0; i < count; i++) {
            // Runs exactly count tasks, one by one, so a timer that reposts itself is driven a
            // bounded number of times instead of keeping the looper busy.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void startOpensTheChosenScreenForEachAppAndKind() {
        // Each row holds the kind, the app and the expected screen; rdduo is the app that leads to
        // the Telegram screens.
        Object[][] choices = {
                {R.id.rd_vid, R.id.rdwa, WhatsAppVideoCallActivity.class},
                {R.id.rd_voic, R.id.rdwa, WhatsAppVoiceCallActivity.class},
                {R.id.rd_vid, R.id.rdfb, FacebookVideoCallActivity.class},
                {R.id.rd_voic, R.id.rdfb, FacebookVoiceCallActivity.class},
                {R.id.rd_vid, R.id.rdduo, TelegramVideoCallActivity.class},
                {R.id.rd_voic, R.id.rdduo, TelegramVoiceCallActivity.class},
        };
        for (Object[] choice : choices) {
            // With rd1, Start opens the screen at once, unlike rd10 in the delayed test below.
            ListContactActivity setup = start((int) choice[0], (int) choice[1], R.id.rd1);
            Intent next = shadowOf(setup).getNextStartedActivity();
            assertEquals(((Class<?>) choice[2]).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void withoutPermissionsStartAsksForThemAndOpensNoCall() {
        // Denying only the camera is enough for Start to ask for permissions instead of opening a
        // call.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ListContactActivity setup = start(R.id.rd_vid, R.id.rdwa, R.id.rd1);
        // The user refuses: Dexter ends its request, and no call screen opens.
        Helpers.refuseAskedPermissions(setup);
        // Draining every started intent checks that all of them are permission requests, so any
        // call screen among them fails the test.
        for (Intent started; (started = shadowOf(setup).getNextStartedActivity()) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
        }
    }

    @Test
    public void aDelayedCallOpensWhenItIsDue() {
        ListContactActivity setup = start(R.id.rd_voic, R.id.rdduo, R.id.rd10);
        // now is taken after Start, so the alarm lies just before now plus 10 s. The 1 s tolerance
        // covers that gap: for now = T the test accepts T + 9000 to T + 11000.
        long now = System.currentTimeMillis();
        assertEquals("Wait for 10 seconds", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.isFinishing());
        // The setup finishes without starting anything; the call is started later, through the
        // app.
        assertNull(shadowOf(app).getNextStartedActivity());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(now + 10_000, alarm.triggerAtTime, 1_000);
        // Firing the alarm ends the wait at once. The screen it starts is
        // TelegramVoiceCallActivity, which matches rd_voic with rdduo.
        alarms.fireAlarm(alarm);
        Intent due = shadowOf(app).getNextStartedActivity();
        assertEquals(TelegramVoiceCallActivity.class.getName(), due.getComponent().getClassName());
    }

    @Test
    public void backLeavesTheSetupAndTheReviewEndsInItsErrorBranch() {
        ListContactActivity setup = Robolectric.buildActivity(ListContactActivity.class).setup().get();
        // Back finishes the setup. Idling lets the completion callback run, and in tests that
        // callback logs its error branch.
        setup.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setup.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(ListContactActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("onComplete: Error ")));
    }

    @Test
    public void videoScreensShowTheCallerAndHangUpToTheContacts() {
        for (Class<? extends Activity> screen : java.util.List.of(WhatsAppVideoCallActivity.class,
                FacebookVideoCallActivity.class, TelegramVideoCallActivity.class)) {
            Activity call = open(screen);
            assertEquals("Anna", ((TextView) call.findViewById(R.id.txtname)).getText().toString());
            // 300 ms gives Picasso time to deliver the picture to imguser.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotNull(((android.widget.ImageView) call.findViewById(R.id.imguser)).getDrawable());
            // The WhatsApp-style screens answer by themselves after 3 s, the Telegram one by a tap.
            if (screen == TelegramVideoCallActivity.class) {
                call.findViewById(R.id.layterima).performClick();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            // After answering, bawah becomes visible and atas gone.
            assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.bawah).getVisibility());
            assertEquals(android.view.View.GONE, call.findViewById(R.id.atas).getVisibility());
            // layclose hangs up on all three screens.
            call.findViewById(R.id.layclose).performClick();
            assertReturnsToContacts(call);
        }
    }

    @Test
    public void theCameraOpensOnceWhenItsPreviewSurfaceIsMade() {
        TelegramVideoCallActivity call = (TelegramVideoCallActivity) open(TelegramVideoCallActivity.class);
        // The grant came in onCreate, before the preview had a surface.
        assertNull(call.camera);
        ShadowSurfaceView.FakeSurfaceHolder preview = shadowOf((SurfaceView) call.findViewById(R.id.surfaceView))
                .getFakeSurfaceHolder();
        // A fake holder gets no surface by itself, so each registered callback is told that one
        // was created, as happens when the preview appears.
        for (SurfaceHolder.Callback callback : preview.getCallbacks()) {
            callback.surfaceCreated(preview);
        }
        // The camera exists only after this, and its preview has started.
        assertTrue(shadowOf(call.camera).isPreviewing());
    }

    @Test
    public void withoutTheCameraAnAnsweredVideoCallOpensNoCamera() {
        // With the camera denied and the request refused, answering must not attach a camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        for (Class<? extends Activity> screen : java.util.List.of(WhatsAppVideoCallActivity.class,
                TelegramVideoCallActivity.class)) {
            Activity call = open(screen);
            Helpers.refuseAskedPermissions(call);
            if (screen == TelegramVideoCallActivity.class) {
                call.findViewById(R.id.layterima).performClick();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
            assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.surfaceView2).getVisibility());
            // No callbacks on surfaceView2's holder shows that no code has registered to use that
            // surface.
            assertTrue(shadowOf((SurfaceView) call.findViewById(R.id.surfaceView2)).getFakeSurfaceHolder()
                    .getCallbacks().isEmpty());
        }
    }

    /** Hangs up a voice call; once the screen is gone, its call timer stands still or never starts. */
    private static void assertHangsUpAndStopsItsTimer(ActivityController<? extends Activity> screen, int hangUp, int time) {
        Activity call = screen.get();
        call.findViewById(hangUp).performClick();
        assertReturnsToContacts(call);
        screen.destroy();
        // The text is read after destroy, so any timer run left behind would change it.
        String shown = ((TextView) call.findViewById(time)).getText().toString();
        // Five seconds on the clock and five tasks would reveal any timer still running.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        runTasks(5);
        assertEquals(shown, ((TextView) call.findViewById(time)).getText().toString());
    }

    @Test
    public void aVoiceCallLeftWhileRingingIsNotAnsweredAfterwards() {
        // Hung up at once, before the 2 s auto-answer, so the timer never starts and the text
        // stays as first shown.
        assertHangsUpAndStopsItsTimer(Robolectric.buildActivity(WhatsAppVoiceCallActivity.class).setup(),
                R.id.layclose2, R.id.txtcall);
    }

    /** The timer reposts itself without end, so each voice screen gets its own test. */
    private void assertVoiceCall(Class<? extends Activity> screenClass) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(screenClass).setup();
        Activity call = screen.get();
        assertEquals("Anna", ((TextView) call.findViewById(R.id.txtname)).getText().toString());
        // Answered by itself after 2 s; from then on the timer reposts itself.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        runTasks(5);
        // 3725 s = 3600 + 120 + 5, which gives "01:02:05". Only five tasks run, so the text must
        // come from elapsed clock time, not from one count per run.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        runTasks(5);
        assertEquals("01:02:05", ((TextView) call.findViewById(R.id.txtcall)).getText().toString());
        assertHangsUpAndStopsItsTimer(screen, R.id.layclose2, R.id.txtcall);
    }

    @Test
    public void whatsAppVoiceTimerReadsHoursMinutesSecondsAndHangsUp() {
        assertVoiceCall(WhatsAppVoiceCallActivity.class);
    }

    @Test
    public void telegramVoiceCallRunsItsTimerAndHangsUp() {
        assertVoiceCall(TelegramVoiceCallActivity.class);
    }

    @Test
    public void facebookVoiceCallIsAnsweredByATapAndHangsUp() {
        ActivityController<FacebookVoiceCallActivity> screen = Robolectric.buildActivity(FacebookVoiceCallActivity.class).setup();
        Activity call = screen.get();
        // This screen shows the name in txtfbname instead of txtname.
        assertEquals("Anna", ((TextView) call.findViewById(R.id.txtfbname)).getText().toString());
        // This screen does not answer by itself; layterima answers it, and its timer counts from
        // the tap.
        call.findViewById(R.id.layterima).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        runTasks(5);
        assertEquals("01:02:05", ((TextView) call.findViewById(R.id.txtwaktu)).getText().toString());
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.laybawah2).getVisibility());
        assertHangsUpAndStopsItsTimer(screen, R.id.laytolak2, R.id.txtwaktu);
    }
}
