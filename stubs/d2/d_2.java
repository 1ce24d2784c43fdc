/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** Load callback: a(error) on failure, b(ad) on success. */
public abstract class d_2<T> {
    public void a(m_2 loadAdError) {
    }

    public void b(T ad) {
    }
}
