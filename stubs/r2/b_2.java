/* Stand-in for the Google Mobile Ads SDK (no ad service here): written from its callers in this project. */
package r2;

import d2.v_2;

/** Native ad options. */
public class b_2 {
    public final v_2 videoOptions;

    private b_2(v_2 videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private v_2 videoOptions;

        public a_2 g(v_2 videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public b_2 a() {
            return new b_2(videoOptions);
        }
    }
}
