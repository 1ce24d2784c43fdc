/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** Ad listener: hears a failed load. */
public abstract class c_2 {
    public void g(m_2 loadAdError) {
    }
}
