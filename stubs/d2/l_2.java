/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** Full-screen content callback. */
public abstract class l_2 {
}
