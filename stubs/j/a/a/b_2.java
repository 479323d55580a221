// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): the template processor in use.
package j.a.a;

public class b_2 {
    /** Evaluates the templates of every chat. */
    public static r a = new r();
}
