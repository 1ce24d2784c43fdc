/*
 * Shows the images in the app's folder on external storage as a thumbnail grid plus a full-screen
 * pager overlay, with a banner ad when enabled. onCreateView lists the folder once, turns each
 * entry into a content URI through a FileProvider, and hands that one list to both adapters, so
 * grid cell i and pager page i show the same image. Tapping a cell opens the zoom overlay at that
 * page, the close icon hides it, and the share button sends the page on screen.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import app.nativeads.NativeAdLoader;

import com.galrilio.butterflystepbystep.R;

import java.io.File;
import java.util.ArrayList;

public class GalleryFragment extends Fragment {
    GridView thumbGrid;
    ViewPager pager;
    RelativeLayout adContainer;
    TextView emptyText;
    RelativeLayout zoomLayout, shareLayout;
    ImageView closeButton;
    /**
     * Shared by both adapters and the share listener; its order is the order listFiles returned,
     * so indexes agree across all three.
     */
    ArrayList<Uri> imageUris;
    Typeface typeface;
    private NativeAdLoader adManager;

    /**
     * Loads a banner into adViewContainer only when the banner_ad_enabled string is exactly "yes";
     * adManager must already be set, which is why onCreateView creates it before calling here.
     */
    public void setupAdBanner(View v) {
        if (getResources().getString(R.string.banner_ad_enabled).equals("yes")) {
            adContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
            adManager.loadBannerAd(getActivity(), adContainer);
        }
     }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_layout, null);
        adManager = new NativeAdLoader();

        thumbGrid = (GridView) view.findViewById(R.id.grdThumbnail);
        pager = (ViewPager) view.findViewById(R.id.pager);
        zoomLayout = (RelativeLayout) view.findViewById(R.id.zoomLayout);
        shareLayout = (RelativeLayout) view.findViewById(R.id.shareLayout);
        closeButton = (ImageView) view.findViewById(R.id.close);
        setupAdBanner(view);
        emptyText = (TextView) view.findViewById(R.id.txtNoTatto);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/PTSerifCaption.ttf");
        emptyText.setTypeface(typeface);
        imageUris = new ArrayList<>();
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The pager and the list share indexes, so the current page number picks the URI
                // of the image being viewed.
                Uri uri = imageUris.get(pager.getCurrentItem());
                // Detail saves every drawing here as PNG.
                shareIntent.setType("image/png");
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share image using"));

            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomLayout.setVisibility(View.GONE);
            }
        });
        thumbGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zoomLayout.setVisibility(View.VISIBLE);
                // Passing false switches page without the slide animation, so the overlay opens
                // straight on the tapped image.
                pager.setCurrentItem(position, false);
            }
        });



        File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
        // A missing folder only shows a toast and execution goes on; listFiles below then returns
        // null, which takes the empty branch.
        if (!myDirectory.exists()) {
            Toast.makeText(getActivity(), "No Files Created", Toast.LENGTH_SHORT).show();
        }

        File[] filesArray = myDirectory.listFiles();
        // listFiles returns null when the path is missing or is not a directory; an existing but
        // empty folder gives an empty array, which takes the other branch and shows a grid with no
        // cells.
        if (filesArray == null) {
            emptyText.setVisibility(View.VISIBLE);
            thumbGrid.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            thumbGrid.setVisibility(View.VISIBLE);
            for (File myFile : filesArray) {
                // The authority string must match a provider declared in the manifest, and
                // FileProvider throws IllegalArgumentException for a file outside that provider's
                // configured paths.
                Uri tempUri = FileProvider.getUriForFile(getActivity(),
                        "com.galrilio.butterflystepbystep.fileProvider",
                        myFile);
                imageUris.add(tempUri);
            }

            pager.setAdapter(new ImagePagerAdapter(getActivity(), imageUris));

            thumbGrid.setAdapter(new ThumbnailAdapter(getActivity(), imageUris));
        }


        return view;

    }

    /**
     * Builds one page per URI when the pager asks for it, loading the image with Glide; the pager
     * itself calls instantiateItem and destroyItem to add and remove pages in its container.
     */
    class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<Uri> uris;

        public ImagePagerAdapter(Context context, ArrayList<Uri> uris) {
            this.context = context;
            this.uris = uris;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page root from pager_layout is cast to LinearLayout here and in destroyItem, so
            // that layout's root must stay a LinearLayout or these casts fail.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View itemView = inflater.inflate(R.layout.pager_layout, container,
                    false);



            ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
            Glide.with(getActivity()).load(uris.get(position)).into(imageView);
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);

        }
    }

    /**
     * Grid adapter over the same URI list; getItem and getItemId just return the position, and
     * each cell is bound from the URI at that position.
     */
    class ThumbnailAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<Uri> uris = null;
        private LayoutInflater inflater = null;

        public ThumbnailAdapter(Activity a, ArrayList<Uri> uris) {
            activity = a;
            this.uris = uris;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return uris.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = convertView;
            // A recycled convertView is reused as is and only its image is reloaded, so Glide
            // replaces whatever that cell showed before.
            if (convertView == null)
                view = inflater.inflate(R.layout.media_thumbnail_layout, null);

            // A NullPointerException while finding or loading the thumbnail is caught and ignored,
            // and the cell is returned without a new image.
            try {
                ImageView iconImage = (ImageView) view
                        .findViewById(R.id.thumbnail);
                Glide.with(getActivity()).load(uris.get(position)).into(iconImage);
            } catch (NullPointerException npe) {

            }

            return view;
        }
    }

}
