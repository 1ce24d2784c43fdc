/*
 * Wraps a content adapter and inserts one native ad row after every adInterval content rows,
 * shifting content positions to make room. getItemCount, getItemViewType and onBindViewHolder
 * share the same position math: isAdPosition picks the ad slots, and getContentPosition maps every
 * other row back to the wrapped adapter. Instances are built only through Builder, which fills a
 * Config with defaults. Each ad row's holder starts its own native ad load when it is created.
 */
package app.nativeads;

import com.galrilio.butterflystepbystep.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InterleavedAdAdapter extends AdapterWrapper {
    /**
     * Must differ from every view type the wrapped adapter returns, or that adapter's rows would
     * be created as ad rows.
     */
    private static int VIEW_TYPE_AD = 900;
    /**
     * Each adapter keeps the config it was built with.
     */
    private Config config;

    private static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        RelativeLayout nativeAdLayout;
        private NativeAdLoader nativeAdHelper;
        boolean adLoaded;

        AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            nativeAdLayout = itemView.findViewById(R.id.ad_layout);
            // Each new ad holder starts a load. The context is cast to Activity, so the
            // RecyclerView must be inflated in an Activity context.
            nativeAdHelper = new NativeAdLoader();
            nativeAdHelper.loadNativeAd((Activity) getContext(), nativeAdLayout, R.layout.new_full_ad_layout);
        }

        Context getContext() {
            return adContainer.getContext();
        }
    }

    private static class Config {
        String adUnitId;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        int adInterval;
        int sizeType;

        GridLayoutManager layoutManager;
        boolean autoLoad;
        int layoutResId;
        int containerResId;
    }

    public static class Builder {

        private final Config config;

        private Builder(Config config) {
            this.config = config;
        }

        /**
         * adSize is compared case-insensitively: "small" gives size type 0, "medium" gives 1,
         * anything else gives 2, and a null adSize throws. The defaults are an interval of 4 and
         * auto-loading.
         */
        public static Builder create(String adUnitId, RecyclerView.Adapter adapter, String adSize) {

            Config params = new Config();
            params.adUnitId = adUnitId;
            params.adapter = adapter;

            if (adSize.equalsIgnoreCase("small")) {
                params.sizeType = 0;
            } else if (adSize.equalsIgnoreCase("medium")) {
                params.sizeType = 1;
            } else {
                params.sizeType = 2;
            }

            params.adInterval = 4;

            params.layoutResId = R.layout.new_ad_item;
            params.containerResId = R.id.ad_container;
            params.autoLoad = true;

            return new Builder(params);
        }

        /**
         * Must be positive: getItemCount() divides by it, and the position math depends on it.
         */
        public Builder setAdInterval(int position) {
            config.adInterval = position;
            return this;
        }

        public InterleavedAdAdapter build() {

            return new InterleavedAdAdapter(config);
        }
    }

   private InterleavedAdAdapter(Config config) {
        super(config.adapter);
        this.config = config;
        validateConfig();
        setupSpanSizeLookup();
    }

    private void validateConfig() {
        if (config.layoutManager != null) {
            int numColumns = config.layoutManager.getSpanCount();

            // Keeps ad rows aligned to whole grid rows: an interval of 4 with 3 columns throws,
            // while 4 with 2 columns passes.
            if (config.adInterval % numColumns != 0) {
                throw new IllegalArgumentException(
                        String.format(
                                "The adItemInterval (%d) is not divisible by number of columns in GridLayoutManager (%d)",
                                config.adInterval,
                                numColumns
                        )
                );
            }
        }
    }

    private int getContentPosition(int position) {
        // Counts the ad rows at or before position. With interval 4, position 6 has (6+1)/5 = 1 ad
        // before it, so it maps to content item 5.
        int numHeaders = ((position + 1) / (config.adInterval + 1));

        return position - numHeaders;
    }

    public boolean isAdPosition(int position) {
        // Every (interval+1)th row is an ad: with interval 4 these are positions 4, 9 and 14.
        return (position + 1) % ( config.adInterval + 1 )== 0;
    }

    private void bindAdViewHolder(RecyclerView.ViewHolder holder) {
        AdViewHolder h = (AdViewHolder) holder;

        if (!config.autoLoad && !h.adLoaded) {
        }
    }

    private RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(config.layoutResId, parent, false);

        // The item layout must contain a view with containerResId, or addView fails on null.
        ViewGroup container = v.findViewById(config.containerResId);
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.new_ad_item, parent, false);

        container.addView(adView);

        return new AdViewHolder(v);
    }

    private void setupSpanSizeLookup() {
        if (config.layoutManager == null) {
            return;
        }

        // Captured before replacement so the new lookup can still consult it.
        final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup =
                config.layoutManager.getSpanSizeLookup();

        config.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isAdPosition(position)) {
                    return originalSpanSizeLookup.getSpanSize(position);
                }
                return 1;
            }
        });
    }

    @Override
    public int getItemCount() {
        int superCount = super.getItemCount();
        // Adds one ad per full group: 8 content items with interval 4 give 10 rows, with ads at 4
        // and 9, while 7 items give 8 rows with one ad at 4.
        return superCount + (superCount / config.adInterval);
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return VIEW_TYPE_AD;
        }

        // Non-ad rows report the wrapped adapter's type for their mapped position.
        return super.getItemViewType(getContentPosition(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Goes through getItemViewType(), so binding always matches the view type that isAdPosition chose.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            bindAdViewHolder(holder);
        } else {
            super.onBindViewHolder(holder, getContentPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ad holders are made here; every other type goes to the wrapped adapter.
        if (viewType == VIEW_TYPE_AD) {
            return createAdViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
