/*
 * Robolectric tests of the ad code: the native ad row in the step grid and the banner in Detail,
 * InterleavedAdAdapter's mapping between list rows and content positions, the every-fourth-call
 * interstitial in NativeAdLoader, and how a native ad view shows or hides each field by what the
 * ad holds. Ads come from TestAd handed to AdLoader.deliverNext, and idle() runs the main looper
 * so posted results arrive before the assertions.
 */
package app.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.butterflystepbystep.Detail;
import com.galrilio.butterflystepbystep.MainActivity;
import com.galrilio.butterflystepbystep.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A native ad as the ad service would hand it in; null fields where full is false. */
    static class TestAd extends NativeAd {
        /**
         * When false, every optional field returns null, so the view has to hide it; the headline
         * is set either way.
         */
        final boolean full;
        /**
         * Counts destroy calls, so a test can see an ad released when a newer one takes its place.
         */
        int destroyed;

        TestAd(boolean full) {
            this.full = full;
        }

        private String field(String value) {
            return full ? value : null;
        }

        @Override public void destroy() { destroyed++; }
        @Override public String getAdvertiser() { return field("Advertiser"); }
        @Override public String getBody() { return field("Body"); }
        @Override public String getCallToAction() { return field("Install"); }
        @Override public String getHeadline() { return "Headline"; }
        @Override public Image getIcon() {
            return full ? new Image() {
                @Override public Drawable getDrawable() { return new ColorDrawable(0xff00ff00); }
            } : null;
        }
        @Override public Drawable getMediaContent() { return new ColorDrawable(0xff0000ff); }
        @Override public String getPrice() { return field("Free"); }
        @Override public Double getStarRating() { return full ? 4.5 : null; }
        @Override public String getStore() { return field("Store"); }
    }

    /** Counts what the delegate is asked, so position mapping can be seen. */
    static class Counting extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<Integer> bound = new ArrayList<>();

        /**
         * Ten content rows whose view type is ten times their position, so a type read through the
         * wrapper tells which content position a row was mapped to.
         */
        @Override public int getItemCount() { return 10; }
        @Override public int getItemViewType(int position) { return position * 10; }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }
        /**
         * Records each content position bound; the holder is ignored, which lets the test pass
         * null.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { bound.add(position); }
    }

    /**
     * Runs everything queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gridShowsNativeAdRowAndDetailShowsBanner() {
        TestAd ad = new TestAd(true);
        // The next native load is given this ad, which the grid's ad row is then expected to show.
        AdLoader.deliverNext(ad);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        RelativeLayout adLayout = grid.findViewHolderForAdapterPosition(AdUnitIds.displayCount)
                .itemView.findViewById(R.id.ad_layout);
        NativeAdView adView = (NativeAdView) adLayout.getChildAt(0);
        assertEquals("Headline", ((TextView) adView.getHeadlineView()).getText().toString());

        Detail detail = Robolectric.buildActivity(Detail.class).setup().get();
        idle();
        ViewGroup banner = detail.findViewById(R.id.adContainer);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Another Detail's banner is its own: a new banner of the first Detail replaces its old one.
        Robolectric.buildActivity(Detail.class).setup();
        detail.showAd();
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interleavedAdapterPlacesAnAdAfterEveryIntervalAndMapsContentPositions() {
        Counting content = new Counting();
        InterleavedAdAdapter adapter = InterleavedAdAdapter.Builder.create("id", content, "small")
                .setAdInterval(4).build();
        // 10 entries and interval 4: 2 ad rows, at 4 and 9.
        assertEquals(12, adapter.getItemCount());
        for (int position = 0; position < 12; position++) {
            // Content 0 to 3 are rows 0 to 3, the ad is row 4, content 4 to 7 are rows 5 to 8, the
            // ad is row 9, content 8 and 9 are rows 10 and 11.
            assertEquals(position == 4 || position == 9, adapter.isAdPosition(position));
        }
        assertEquals(900, adapter.getItemViewType(9));
        // Row 3 is content 3, type 30; row 10 is content 8 with two ad rows before it, type 80.
        // The ad row at 9 reports 900 rather than a content type.
        assertEquals(30, adapter.getItemViewType(3));
        assertEquals(80, adapter.getItemViewType(10));
        // Row 5 maps to content 4 and row 11 to content 9, the two positions Counting records.
        adapter.onBindViewHolder(null, 5);
        adapter.onBindViewHolder(null, 11);
        assertEquals(List.of(4, 9), content.bound);
    }

    @Test
    public void everyFourthCallShowsTheStoredInterstitialOthersLoad() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An array so the anonymous InterstitialAd can change the count.
        int[] shown = {0};
        // A stored ad ready to show, so the fourth call has one.
        NativeAdLoader.interstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity on) {
                shown[0]++;
            }
        };
        NativeAdLoader loader = new NativeAdLoader();
        for (int call = 1; call <= 4; call++) {
            loader.showInterstitialAd(activity);
            // Calls 1 to 3 only load; the fourth shows the stored ad once.
            assertEquals(call == 4 ? 1 : 0, shown[0]);
        }
        // The loads found no fill, which clears the stored ad: the next fourth call loads again.
        idle();
        assertNull(NativeAdLoader.interstitialAd);
        for (int call = 1; call <= 4; call++) {
            loader.showInterstitialAd(activity);
        }
        // Still one: with the stored ad cleared, the second round's fourth call has nothing to
        // show.
        assertEquals(1, shown[0]);
    }

    @Test
    public void nativeAdFieldsShowOrHideByWhatTheAdHolds() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout container = new RelativeLayout(activity);
        TestAd full = new TestAd(true), empty = new TestAd(false);

        AdLoader.deliverNext(full);
        new NativeAdLoader().loadNativeAd(activity, container, R.layout.new_full_ad_layout);
        idle();
        NativeAdView view = (NativeAdView) container.getChildAt(0);
        // The full ad shows body, call to action, rating 4.5 and icon, while the advertiser view
        // stays GONE although the ad has an advertiser.
        assertEquals(View.VISIBLE, view.getBodyView().getVisibility());
        assertEquals("Install", ((TextView) view.getCallToActionView()).getText().toString());
        assertEquals(4.5f, ((RatingBar) view.getStarRatingView()).getRating(), 0.01);
        assertEquals(View.VISIBLE, view.getIconView().getVisibility());
        assertEquals(View.GONE, view.getAdvertiserView().getVisibility());

        AdLoader.deliverNext(empty);
        new NativeAdLoader().loadNativeAd(activity, container, R.layout.new_full_ad_layout);
        idle();
        // The second load destroys the first ad once and its view takes the old one's place,
        // leaving one child.
        assertEquals(1, full.destroyed);
        assertEquals(1, container.getChildCount());
        view = (NativeAdView) container.getChildAt(0);
        for (View hidden : new View[] {view.getBodyView(), view.getCallToActionView(), view.getPriceView(),
                view.getStoreView(), view.getStarRatingView()}) {
            // The empty ad's text and rating fields become INVISIBLE and keep their space, while
            // icon and advertiser become GONE.
            assertEquals(View.INVISIBLE, hidden.getVisibility());
        }
        assertEquals(View.GONE, view.getIconView().getVisibility());
        assertEquals(View.GONE, view.getAdvertiserView().getVisibility());

        // Without an ad to deliver the load fails and the container keeps what it held.
        new NativeAdLoader().loadNativeAd(activity, container, R.layout.new_full_ad_layout);
        idle();
        assertTrue(container.getChildAt(0) == view);
    }
}
