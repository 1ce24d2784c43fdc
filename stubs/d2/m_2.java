/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package d2;

/** A load error: every load here ends with "no fill". */
public class m_2 {
    public static final int NO_FILL = 3;

    public final int code;
    public final String message;

    public m_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
