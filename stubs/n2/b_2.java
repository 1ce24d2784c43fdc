/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package n2;

import d2.d_2;

/** Interstitial load callback. */
public abstract class b_2 extends d_2<a_2> {
}
