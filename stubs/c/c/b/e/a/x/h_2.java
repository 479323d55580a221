// Stand-in for the AdMob SDK's native ad (not served): the app names it only as a field's type.
package c.c.b.e.a.x;

public class h_2 {
}
