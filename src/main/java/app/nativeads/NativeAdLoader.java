package app.nativeads;

import com.galrilio.butterflystepbystep.R;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

import d2.e_2;
import d2.f_2;
import d2.g_2;
import d2.i_2;
import d2.m_2;
import d2.v_2;

/**
 * nativeAd and interstitialAd are static and shared by every instance. bannerAdView,
 * impressionCount and shouldShowInterstitial are per instance.
 */
public class NativeAdLoader {
    public static com.google.android.gms.ads.nativead.a_2 nativeAd;

    public i_2 bannerAdView;
    private int impressionCount = 0;
    public static n2.a_2 interstitialAd;
    private boolean shouldShowInterstitial = false;

    private static g_2 getDisplayAdSize(Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();

      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);

      // Width in dp, e.g. 1080 px at density 3.0 gives 360. The cast truncates any fraction.
      float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

      return g_2.a(activity, (int) dpWidth);
    }

    /**
     * Each field view is bound to adView before it is read back through its getter below. Missing
     * body, call to action, price, store or rating stays INVISIBLE and keeps its space; a missing
     * icon is GONE.
     */
    private static void populateNativeAdView(com.google.android.gms.ads.nativead.a_2 nativeAd,
                                             NativeAdView adView) {
       adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
       adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
       adView.setBodyView(adView.findViewById(R.id.ad_body));
       adView.setCallToActionView(adView.findViewById(R.id.ad_callto_action));
       adView.setIconView(adView.findViewById(R.id.ad_icon));
       adView.setPriceView(adView.findViewById(R.id.ad_price));
       adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
       adView.setStoreView(adView.findViewById(R.id.ad_store));
       adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        adView.getMediaView().setMediaContent(nativeAd.g());

        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.i().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
        }

        // The advertiser view always ends GONE, whatever nativeAd.b() holds.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Called last, after every field view is bound and filled.
        adView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(Activity activity, RelativeLayout adContainer, final int layoutResId) {
        e_2.a_2 builder = new e_2.a_2(activity,
                AdUnitIds.secondaryAdUnitId);

        builder.c(new com.google.android.gms.ads.nativead.a_2.c_2() {
            @Override
            public void a(
                    com.google.android.gms.ads.nativead.a_2 unifiedNativeAd) {
                // The previous ad gets a() before the static reference is replaced. Because the
                // reference is shared, a load in one container replaces the ad loaded for another.
                if (nativeAd != null) {
                    nativeAd.a();
                }

                nativeAd = unifiedNativeAd;
                // Inflated without a parent, so the root's layout params from the XML are not
                // applied. The container is cleared, so it holds one ad view.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutResId, null);

                populateNativeAdView(unifiedNativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        v_2 videoOptions = new v_2.a_2()
                .a();

        r2.b_2 adOptions = new r2.b_2.a_2()
                .g(videoOptions)
                .a();

        builder.g(adOptions);

        f_2 adRequest =
                new f_2.a_2().c();

        // Load errors are ignored, so the container keeps whatever it held.
        builder.e(new d2.c_2() {
                    @Override
                    public void g(m_2 loadAdError) {
                    }
                }).a().a(adRequest);
    }

    /**
     * The load completes later: with isShow, the ad it delivers is shown when it arrives.
     */
    public void loadInterstitialAd(Activity activity, Boolean isShow) {
        f_2 adRequest = new f_2.a_2().c();

        n2.a_2.a(activity, AdUnitIds.primaryAdUnitId, adRequest, new n2.b_2() {
            @Override
            public void a(m_2 loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void b(n2.a_2 interstitialAd) {
                NativeAdLoader.interstitialAd = interstitialAd;
                if (isShow) {
                    interstitialAd.d(activity);
                }
            }
        });
    }

    public void loadBannerAd(final Activity activity, RelativeLayout adContainer) {
        f_2 adRequest = new f_2.a_2().c();

        // Each call replaces this loader's previous banner in adContainer with a new one.
        adContainer.removeView(bannerAdView);
        bannerAdView = new i_2(activity);
        bannerAdView.setAdUnitId(AdUnitIds.tertiaryAdUnitId);
        adContainer.addView(bannerAdView);

        g_2 adSize = getDisplayAdSize(activity);
        bannerAdView.setAdSize(adSize);

        bannerAdView.b(adRequest);

        bannerAdView.setAdListener(new d2.c_2() {
            @Override
            public void g(m_2 loadAdError) {
                super.g(loadAdError);
            }
        });
    }

    /**
     * Every fourth call shows the stored interstitial if there is one; otherwise it starts a load.
     * Calls 1 to 3 load and call 4 shows. The count resets on the fourth call even when nothing
     * was shown.
     */
    public void showInterstitialAd(Activity activity) {
        impressionCount++;

        if (impressionCount >= 4) {
            if (interstitialAd != null) {
                shouldShowInterstitial = false;
                interstitialAd.d(activity);
            } else {
                loadInterstitialAd(activity, false);
            }
            impressionCount = 0;
        } else {
            loadInterstitialAd(activity, false);
        }
    }
}
