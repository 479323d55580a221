/*
 * Robolectric tests of the chat screen. Each test opens a ChatActivity for the contact "Ben" and
 * sends messages through the input and the send button. It reads back what chat_data holds through
 * getAllDBMessages. Sending waits 4 s of looper time for the reply. Opening waits up to 5 s of
 * real time for the bot, which is set from outside the paused main looper. Other tests drive the
 * swipe that deletes a message, the delete dialog, the CALL and clear commands, text to speech and
 * its saved toggle, the video call button and Back.
 */
package com.jalvodex.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.ui.activity.ChatActivity;
import com.jalvodex.videocall.ui.activity.SimpleVideocallActivity;
import com.jalvodex.videocall.ui.activity.VideoCallContactActivity;
import com.jalvodex.videocall.ui.adapter.BtsContactAdapter;
import com.jalvodex.videocall.ui.util.ChatConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The chat: the bot's answers, the commands, and the controls of the screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        Helpers.allowPicasso();
        // Marks the default locale as available, so the shadow speech engine accepts it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        // These are the fields BtsContactAdapter.open sets on a tap; the chat shows this name and
        // picture.
        BtsContactAdapter.strjud = "Ben";
        BtsContactAdapter.strgra = "file:///android_asset/contacts/ben.png";
        chat = openChat();
    }

    /** Opens the chat and waits for its bot to load. */
    private static ChatActivity openChat() throws InterruptedException {
        // Cleared first, so the wait below sees this chat's bot and not one left from an earlier
        // chat.
        ChatActivity.chatMsg = null;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // Polls at most 500 times at 10 ms, 5 s in all, and stops early once chatMsg is set.
        for (int i = 0; i < 500 && ChatActivity.chatMsg == null; i++) {
            Thread.sleep(10);
        }
        // Then runs the UI work that the loading queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Sends a message as a user does and waits out the typing delay; returns the newest row. */
    private String send(String text) {
        ((EditText) chat.findViewById(R.id.message_input_view)).setText(text);
        chat.findViewById(R.id.message_send_button).performClick();
        // 4 s covers the typing delay before the reply is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        List<String[]> rows = rows();
        // Row 0 is the newest, normally the bot's reply; null is returned when nothing was stored.
        return rows.isEmpty() ? null : rows.get(0)[1];
    }

    /** chat_data as sender and message, newest first. */
    private List<String[]> rows() {
        Cursor cursor = chat.getAllDBMessages();
        List<String[]> rows = new java.util.ArrayList<>();
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(cursor.getColumnIndexOrThrow("sender")),
                    cursor.getString(cursor.getColumnIndexOrThrow("message"))});
        }
        // Each call opens a new cursor and closes it, so repeated calls leave none open.
        cursor.close();
        return rows;
    }

    private RecyclerView list() {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // Measuring and laying out at 480 by 800 creates the view holders that
        // findViewHolderForAdapterPosition and the touch events need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void helloGetsTheGreetingAndBothMessagesAreStored() {
        assertEquals("Ben", ((TextView) chat.findViewById(R.id.show_description)).getText().toString());
        assertEquals("Hello! How can I help you today?", send("hello"));
        List<String[]> rows = rows();
        // The user's message and the reply: index 1 is the older user row and index 0 the bot's.
        assertEquals(2, rows.size());
        assertEquals(ChatConstants.USER, rows.get(1)[0]);
        assertEquals("hello", rows.get(1)[1]);
        assertEquals(ChatConstants.CHAT_BOT, rows.get(0)[0]);
        // The list shows them too, the newest at the bottom.
        RecyclerView list = list();
        assertEquals(2, list.getAdapter().getItemCount());
        // Adapter position 0 holds the newest row, the reply.
        TextView newest = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtmessage);
        assertEquals("Hello! How can I help you today?", newest.getText().toString());
    }

    @Test
    public void anUnknownSentenceGetsTheFallbackReply() {
        assertEquals("Sorry, I did not get that. Could you say it another way?", send("purple elephants dance"));
    }

    @Test
    public void aJokeRequestGetsAnIntroAndAJoke() {
        String[] reply = send("Tell me a joke!").split("\n");
        assertEquals(2, reply.length);
        // The intro varies, so only its ending is checked.
        assertTrue(reply[0], reply[0].endsWith("...") || reply[0].endsWith("!"));
        assertTrue(reply[1], Arrays.asList("Why did the phone wear glasses? It lost its contacts.",
                "I told my phone a joke. It did not laugh, it just vibrated.",
                "Why was the computer cold? It left its Windows open.").contains(reply[1]));
    }

    @Test
    public void aWildcardAnswersWithTheWordsItTookAndSentencesAreAnsweredInTurn() {
        // The wildcard takes "Sam Smith" without the final full stop.
        assertEquals("Nice to meet you, Sam Smith!", send("My name is Sam Smith."));
        // Two sentences get two answers, joined in order with a space.
        assertEquals("Hello! How can I help you today? My name is Buddy, your chat bot.",
                send("Hi. Who are you?"));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        // Whitespace alone counts as empty: the input shows an error and nothing is stored, so
        // send returns null.
        send("   ");
        assertEquals("Can't send empty message!",
                ((EditText) chat.findViewById(R.id.message_input_view)).getError().toString());
        assertEquals(0, rows().size());
    }

    @Test
    public void aSwipeToTheRightDeletesThatMessage() {
        send("hello");
        RecyclerView list = list();
        // Position 1 is the user's message, the older of the two.
        View user = list.findViewHolderForAdapterPosition(1).itemView;
        float y = user.getTop() + user.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A drag from x = 10 to 470 across the 480-wide list, at the middle height of the row. It
        // makes 15 moves at x = 40, 70, … 460, then the release.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 40; x <= 460; x += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + x / 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 470, y, 0));
        // One second lets the swipe finish and the delete run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String[]> rows = rows();
        assertEquals(1, rows.size());
        // Only the bot's reply is left.
        assertEquals(ChatConstants.CHAT_BOT, rows.get(0)[0]);
    }

    @Test
    public void theDeleteButtonAsksAndYesClearsEverything() {
        send("hello");
        chat.findViewById(R.id.delete_chats).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // No keeps both rows; Yes below clears the table and the adapter.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows().size());
        chat.findViewById(R.id.delete_chats).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());
        assertEquals(0, chat.messageAdapter.getItemCount());
    }

    @Test
    public void callDialsTheNumberAndClearAsksToDelete() {
        // Upper-case CALL is taken as the command, and the number after it becomes a tel: URI for
        // ACTION_CALL.
        send("CALL 5551234");
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());

        // clear replies and then asks for confirmation; Yes empties the table.
        assertEquals("Okay! I will clear up everything for you!", send("clear"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());
    }

    @Test
    public void aCommandWordAloneIsAnsweredByTheBot() {
        String fallback = "Sorry, I did not get that. Could you say it another way?";
        // Without an argument, call and launch are not taken as commands and start nothing.
        assertEquals(fallback, send("call"));
        assertEquals(fallback, send("launch"));
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void theSpeechToggleIsRememberedAndRepliesAreSpoken() throws InterruptedException {
        ShadowTextToSpeech tts = shadowOf(chat.toSpeech);
        // Reports a successful engine start before the toggle is used.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        chat.findViewById(R.id.bot_speech_toggle).performClick();
        assertTrue(chat.getSharedPreferences(ChatConstants.SHARED_PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(ChatConstants.WAS_SPEECH_ALLOWED, false));
        send("hello");
        assertEquals("Hello! How can I help you today?", tts.getLastSpokenText());

        // A new chat reads the saved toggle once its engine reports success.
        ChatActivity again = openChat();
        shadowOf(again.toSpeech).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertTrue(again.isSpeechAllowed);
    }

    @Test
    public void theVideoButtonOpensTheSimpleVideoCall() {
        chat.findViewById(R.id.callvid).performClick();
        // The chat finishes as the video call opens.
        assertTrue(chat.isFinishing());
        SimpleVideocallActivity video = Helpers.startNext(chat, SimpleVideocallActivity.class);
        assertEquals("Ben", ((TextView) video.findViewById(R.id.txtname)).getText().toString());
        video.findViewById(R.id.layclose).performClick();
        assertTrue(video.isFinishing());
        assertEquals(VideoCallContactActivity.class.getName(),
                shadowOf(video).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClearsTheChatAndTheReviewEndsInItsErrorBranch() {
        send("hello");
        // Back empties chat_data and finishes. Idling lets the completion callback log its error
        // branch.
        chat.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows().size());
        assertTrue(chat.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(ChatActivity.TAG).stream()
                .anyMatch(log -> log.msg.equals("onComplete: Error ")));
    }
}
