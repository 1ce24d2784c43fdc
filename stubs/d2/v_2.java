/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** Video options. */
public class v_2 {
    public static class a_2 {
        public v_2 a() {
            return new v_2();
        }
    }
}
