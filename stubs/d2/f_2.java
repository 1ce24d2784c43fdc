/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** An ad request, built with {@link a_2}. */
public class f_2 {

    /** What the app-open load takes. */
    public f_2 a() {
        return this;
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
