// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): tracing of the matcher.
package org.alicebot.ab;

public class MagicBooleans {
    /** When true, each sentence and the pattern it matched are written to the log. */
    public static boolean trace_mode = true;
}
