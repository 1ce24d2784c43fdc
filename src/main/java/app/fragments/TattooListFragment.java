/*
 * Lists the rows of the tattoo table from a bundled SQLite database as a grid of drawable images
 * and opens Detail for a tapped row. LoadTattoosTask shows a progress dialog, reads the rows off
 * the main thread, then on the main thread swaps in the list, adapter and click listener together,
 * or shows the empty text when no rows came back. A load starts in onCreateView and again on each
 * onResume; banner and interstitial ads follow string flags.
 */
package app.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.TattooDatabaseHelper;
import app.data.TattooItem;
import app.nativeads.NativeAdLoader;

import com.galrilio.butterflystepbystep.Detail;
import com.galrilio.butterflystepbystep.R;

import java.io.IOException;
import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public class TattooListFragment extends Fragment {
    RelativeLayout adContainer;
    GridView grid;
    TextView emptyView;
    ProgressDialog progressDialog;
    SQLiteDatabase database;
    TattooDatabaseHelper dbHelper;
    Cursor cursor = null;
    ArrayList<TattooItem> tattoos;
    /**
     * Per-row scratch values written by the background load before each is copied into a
     * TattooItem; nothing else reads them.
     */
    String title, step, position, mainImage;
    Typeface typeface;
    private NativeAdLoader adManager;

    /**
     * A banner goes into adViewContainer when banner_ad_enabled is "yes", and an interstitial is
     * preloaded when interstitial_ad_enabled is "yes" so a later grid tap can show it; adManager
     * must be created first.
     */
    public void setupAdBanner(View v) {
        if (getResources().getString(R.string.banner_ad_enabled).equals("yes")) {
            adContainer = (RelativeLayout) v.findViewById(R.id.adViewContainer);
            adManager.loadBannerAd(getActivity(), adContainer);

        }
        if (getResources().getString(R.string.interstitial_ad_enabled).equals("yes")) {
            adManager.loadInterstitialAd(getActivity(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // progressDialog is non-null here because onCreateView already started a load, and
        // AsyncTask runs onPreExecute at once on the main thread inside execute, creating the
        // dialog.
        progressDialog.dismiss();
        // Reloads on every resume, so the grid is rebuilt after returning from Detail; on first
        // display this is a second load after the one from onCreateView, and the default serial
        // executor runs the two in turn.
        new LoadTattoosTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_layout, null);
        adManager = new NativeAdLoader();
        grid = (GridView) view.findViewById(R.id.grdAllSports);
        emptyView = (TextView) view.findViewById(R.id.txtNoTatto);
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "font/PTSerifCaption.ttf");
        emptyView.setTypeface(typeface);
        setupAdBanner(view);
        tattoos = new ArrayList<>();
        new LoadTattoosTask().execute();

        return view;
    }

    /**
     * Cells show the drawable named by each item's main image; getItem and getItemId return the
     * position itself.
     */
    public class TattooGridAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList<TattooItem> tattoos;
        private LayoutInflater inflater = null;

        public TattooGridAdapter(Activity a, ArrayList<TattooItem> list) {

            activity = a;
            tattoos = list;
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return tattoos.size();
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
            if (convertView == null)
                view = inflater.inflate(R.layout.grid_row_layout, null);
            // A name shorter than four characters throws StringIndexOutOfBoundsException, which is
            // logged, and a null name throws NullPointerException, which is ignored; either way
            // the cell keeps its earlier content.
            try {

                ImageView lionImage = (ImageView) view.findViewById(R.id.imgLion);

                String filename = tattoos.get(position).getMainImage();
                // drop the four-character file extension to get the drawable name
                String truncatedfilename = filename.substring(0, filename.length() - 4);

                // Looks the name up among this package's drawables; e.g. "wing.png" has length 8,
                // substring(0, 4) gives "wing", which resolves to the id of a drawable named wing,
                // or 0 when none exists.
                int resID = getResources().getIdentifier(truncatedfilename, "drawable", getActivity().getPackageName());
                Picasso.with(getActivity()).load(resID).fit().into(lionImage);


            } catch (StringIndexOutOfBoundsException e1) {
                e1.printStackTrace();
            } catch (NullPointerException npe) {

            }

            return view;
        }

    }

    /**
     * onPreExecute shows the dialog, doInBackground fills this load's own list off the main
     * thread, and onPostExecute makes it the tattoos list and picks either the grid or the empty
     * view. So a load never changes the list that a grid shows.
     */
    private class LoadTattoosTask extends AsyncTask<String, Integer, Integer> {
        private final ArrayList<TattooItem> loaded = new ArrayList<>();

        @Override
        protected Integer doInBackground(String... params) {


            dbHelper = new TattooDatabaseHelper(getActivity());
            dbHelper = new TattooDatabaseHelper(getActivity());
            try {
                // Failures from createDataBase and openDataBase are only logged, and the query
                // below still runs on whatever getReadableDatabase returns.
                dbHelper.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                dbHelper.openDataBase();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            database = dbHelper.getReadableDatabase();
            try {
                // Any exception from the query or from reading rows is swallowed by the catch
                // below, so the load ends with the rows added so far and the closes are skipped.
                cursor = database.rawQuery("select * from tattoo;", null);
                Log.d("qry", "select * from tattoo;");
                Log.d("SIZWA", "" + cursor.getCount());
                if (cursor.getCount() != 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            TattooItem item = new TattooItem();
                            title = cursor.getString(cursor.getColumnIndex("title"));
                            step = cursor.getString(cursor.getColumnIndex("step"));
                            Log.d("viewdd", "" + cursor.getColumnIndex("step"));
                            position = cursor.getString(cursor.getColumnIndex("position"));
                            mainImage = cursor.getString(cursor.getColumnIndex("main_img"));
                            item.setTitle(title);
                            item.setStep(step);
                            item.setPosition(position);
                            item.setMainImage(mainImage);
                            loaded.add(item);
                        }
                        while (cursor.moveToNext());
                    }
                }
                cursor.close();
                database.close();
                dbHelper.close();
            } catch (Exception e) {
            }
            // The result is not used. onPostExecute reads the loaded list directly.
            return null;

        }

        @Override
        protected void onPostExecute(Integer result) {
            // Replaced here on the main thread, so the adapter and click listener below both work
            // on this load's rows.
            tattoos = loaded;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Log.d("checkIOn", "" + tattoos.size());
            if (tattoos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                grid.setVisibility(View.GONE);
            } else {
                grid.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                TattooGridAdapter adapter = new TattooGridAdapter(getActivity(), tattoos);
                grid.setAdapter(adapter);

                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position_grid, long id) {

                        // The position column is text parsed here, so it must hold a decimal
                        // integer; e.g. "3" reaches Detail as the int 3 under EXTRA_position. It
                        // is the row's stored value, not the grid index.
                        int checkposition = Integer.valueOf(tattoos.get(position_grid).getPosition());
                        Log.d("CheckPOsition", "" + checkposition);
                        Intent intent = new Intent(getActivity(), Detail.class);
                        intent.putExtra("EXTRA_position", checkposition);
                        startActivity(intent);
                        if (getResources().getString(R.string.interstitial_ad_enabled).equals("yes")) {
                            adManager.showInterstitialAd(getActivity());
                        }

                    }
                });


            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // Each load makes its own dialog, and the field keeps only the newest; it is
            // cancelable, so back can close it, and onPostExecute dismisses it only if still
            // showing.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loding");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

}
