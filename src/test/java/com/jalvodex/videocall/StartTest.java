/*
 * Drives the launcher screen under Robolectric and checks both what it shows and where its three
 * entry points lead. texts gathers the visible labels of the window. The test then taps a row of
 * the call list, a row of the chat list and the policy link. After each tap, Helpers.startNext
 * checks and opens the activity that tap started, before the next tap happens.
 * Helpers.allowPicasso runs before the launcher is built, so that Picasso's provider is already in
 * place.
 */
package com.jalvodex.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvodex.videocall.ui.activity.ChatActivity;
import com.jalvodex.videocall.ui.activity.ListContactActivity;
import com.jalvodex.videocall.ui.activity.PrivacyPolicyActivity;
import com.jalvodex.videocall.ui.activity.VideoCallContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The start: the launcher's contacts, and where a tap on each list leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Walks the tree depth first, parent before children, adding the text of each visible
     * non-empty TextView to out and returning out; button labels count too, since buttons are
     * TextViews. A view that is not VISIBLE stops the walk of its whole subtree, so text inside a
     * gone or invisible group is never collected.
     */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void launcherListsContactsAndOpensCallSetupChatAndPolicy() {
        Helpers.allowPicasso();
        VideoCallContactActivity launcher = Robolectric.buildActivity(VideoCallContactActivity.class).setup().get();
        List<String> shown = texts(launcher.getWindow().getDecorView(), new ArrayList<>());
        // The README's start command prints this.
        System.out.println("Launcher screen: " + shown);
        assertTrue(shown.containsAll(List.of("Anna", "Ben", "Chris", "Privacy Policy")));

        RecyclerView calls = launcher.findViewById(R.id.rvcontact);
        // Adapter positions start at zero, so position 1 is the second row, whose call setup title
        // must read "Ben".
        calls.findViewHolderForAdapterPosition(1).itemView.performClick();
        ListContactActivity setup = Helpers.startNext(launcher, ListContactActivity.class);
        assertEquals("Ben", ((TextView) setup.findViewById(R.id.txtjudul)).getText().toString());

        RecyclerView chats = launcher.findViewById(R.id.rvchat);
        // Position 2 is the third chat row, expected to open a chat described as "Chris".
        chats.findViewHolderForAdapterPosition(2).itemView.performClick();
        ChatActivity chat = Helpers.startNext(launcher, ChatActivity.class);
        assertEquals("Chris", ((TextView) chat.findViewById(R.id.show_description)).getText().toString());

        launcher.findViewById(R.id.privacy).performClick();
        PrivacyPolicyActivity policy = Helpers.startNext(launcher, PrivacyPolicyActivity.class);
        assertEquals("file:///android_asset/privacypolicy.html", shadowOf((android.webkit.WebView) policy.findViewById(R.id.webPrivacyPolicy)).getLastLoadedUrl());
        policy.findViewById(R.id.backbtn).performClick();
        assertTrue(policy.isFinishing());
    }
}
