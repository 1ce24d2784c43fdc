/*
 * Loads three kinds of mobile ads: native ads filled into a custom NativeAdView and placed in a
 * container, full-screen interstitials, and adaptive banners sized to the screen width. Native and
 * interstitial results are held in static fields, so the latest load from any instance replaces
 * what the others loaded. showInterstitialAd counts calls and shows the held interstitial only
 * when the count reaches four, requesting new ones in between.
 */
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * nativeAd and interstitialAd are static and shared by every instance. bannerAdView,
 * impressionCount and shouldShowInterstitial are per instance.
 */
public class NativeAdLoader {
    public static NativeAd nativeAd;

    public AdView bannerAdView;
    private int impressionCount = 0;
    public static InterstitialAd interstitialAd;
    private boolean shouldShowInterstitial = false;

    /**
     * Gives an anchored adaptive banner size for the activity's full display width in the current
     * orientation.
     */
    private static AdSize getDisplayAdSize(Activity activity) {
      Display display = activity.getWindowManager().getDefaultDisplay();

      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getMetrics(displayMetrics);

      // Converts pixels to dp for the adaptive size: 1080 pixels at density 2.75 give 392.7, which
      // is truncated to 392.
      float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) dpWidth);
    }

    private static void populateNativeAdView(NativeAd nativeAd,
                                             NativeAdView adView) {
       // Each asset view is looked up by id in the inflated layout, so the layout must hold all
       // nine ids with matching widget types: media must be a MediaView, call to action a Button,
       // icon an ImageView, stars a RatingBar, and headline, body, price, store and advertiser
       // TextViews.
       adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
       adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
       adView.setBodyView(adView.findViewById(R.id.ad_body));
       adView.setCallToActionView(adView.findViewById(R.id.ad_callto_action));
       adView.setIconView(adView.findViewById(R.id.ad_icon));
       adView.setPriceView(adView.findViewById(R.id.ad_price));
       adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
       adView.setStoreView(adView.findViewById(R.id.ad_store));
       adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // A missing optional asset leaves its view INVISIBLE, keeping its space; only the icon
        // uses GONE and gives its space back.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // The advertiser view always ends GONE, whatever nativeAd.getAdvertiser() holds.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // Bound last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public void loadNativeAd(Activity activity, RelativeLayout adContainer, final int layoutResId) {
        // Native ads use the secondary ad unit id.
        AdLoader.Builder builder = new AdLoader.Builder(activity,
                AdUnitIds.secondaryAdUnitId);

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(
                    NativeAd unifiedNativeAd) {
                // The previous ad is destroyed before the static reference is replaced. Because the
                // reference is shared, a load in one container replaces the ad loaded for another.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                nativeAd = unifiedNativeAd;
                // The layout root must be a NativeAdView. It is inflated without a parent, so the
                // layout params on its root are not applied.
                NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(layoutResId, null);

                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing first leaves exactly this ad view in the container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdRequest adRequest =
                new AdRequest.Builder().build();

        builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                }).build().loadAd(adRequest);
    }

    /**
     * The load completes later: with isShow, the ad it delivers is shown when it arrives.
     */
    public void loadInterstitialAd(Activity activity, Boolean isShow) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, AdUnitIds.primaryAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load clears the shared interstitial, so showInterstitialAd requests
                // another on its next call.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The callback's parameter shadows the static field, so the field is written
                // through the class name.
                NativeAdLoader.interstitialAd = interstitialAd;
                // isShow is unboxed here, so a null Boolean throws when the ad arrives.
                if (isShow) {
                    interstitialAd.show(activity);
                }
            }
        });
    }

    public void loadBannerAd(final Activity activity, RelativeLayout adContainer) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Each call replaces this loader's previous banner in adContainer with a new one.
        adContainer.removeView(bannerAdView);
        bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(AdUnitIds.tertiaryAdUnitId);
        adContainer.addView(bannerAdView);

        // The size is computed from the current width and set before loadAd, which needs it.
        AdSize adSize = getDisplayAdSize(activity);
        bannerAdView.setAdSize(adSize);

        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    public void showInterstitialAd(Activity activity) {
        // Calls 1 to 3 only request a new interstitial. Call 4 shows the held one if there is one,
        // otherwise requests one, and either way resets the count, so the next chance to show
        // comes four calls later.
        impressionCount++;

        if (impressionCount >= 4) {
            if (interstitialAd != null) {
                shouldShowInterstitial = false;
                interstitialAd.show(activity);
            } else {
                loadInterstitialAd(activity, false);
            }
            impressionCount = 0;
        } else {
            // Each such call starts a fresh load even when an interstitial is already held; its
            // result replaces the held one, and a failure clears it.
            loadInterstitialAd(activity, false);
        }
    }
}
