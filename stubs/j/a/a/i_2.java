// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): how an input is read.
package j.a.a;

public class i_2 {
    /** When true, an input is split into sentences that are answered one by one. */
    public static boolean a = true;
}
