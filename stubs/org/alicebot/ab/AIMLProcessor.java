// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): the template processor in use.
package org.alicebot.ab;

public class AIMLProcessor {
    /** Evaluates the templates of every chat. */
    public static PCAIMLProcessorExtension extension = new PCAIMLProcessorExtension();
}
