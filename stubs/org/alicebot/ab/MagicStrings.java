// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): the folder that holds bots/<name>/aiml/.
package org.alicebot.ab;

public class MagicStrings {
    /** Root folder of the bots. */
    public static String root_path;
}
