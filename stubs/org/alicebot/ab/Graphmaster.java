// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): a setting of the pattern matcher.
package org.alicebot.ab;

public class Graphmaster {
    /** Set by the app; this matcher has no shortcuts, so the value changes nothing. */
    public static boolean enableShortCuts = true;
}
