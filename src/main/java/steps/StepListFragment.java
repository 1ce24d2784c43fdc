/*
 * Loads a list of steps from the bundled asset json1.json and shows them as a two-column grid of
 * StepAdapter cards, wrapped by an InterleavedAdAdapter. onViewCreated must set up recyclerView,
 * layoutManager and the static items list before loadSteps runs, because loadSteps appends to
 * items and installs the adapter, layout manager and spacing on that RecyclerView.
 * SpacingDecoration sets the gaps around each cell.
 */
package steps;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.butterflystepbystep.R;

import model.StepInfo;

import app.nativeads.AdUnitIds;
import app.nativeads.InterleavedAdAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepListFragment extends Fragment {

    /**
     * Static, so the list is shared with any code reading it and is replaced by a new empty list
     * on each onViewCreated.
     */
    public static ArrayList<StepInfo> items;
    private RecyclerView recyclerView;
    private String jsonText;
    Activity activity;
    GridLayoutManager layoutManager;
    private StepAdapter adapter;

    private String readJsonAsset() {
        String body = null;
        try {
            InputStream is = getResources().getAssets().open("json1.json");
            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8; an IOException returns null.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            body = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return body;
    }

    public void loadSteps() {
        jsonText = readJsonAsset();
        try {
            JSONArray jsonArray = new JSONArray(jsonText);
            // Each array element must have "title", "main_image" and a "step_images" array; a
            // missing key throws JSONException, which skips the rest of the loop and the adapter
            // setup below, leaving the list without an adapter.
            for (int i = 0; i < jsonArray.length(); i++) {
                StepInfo stepInfo = new StepInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String title = jsonObject.getString("title");
                stepInfo.setTitle(title);


                String main = jsonObject.getString("main_image");
                stepInfo.setMainImage(main);

                JSONArray step_images = jsonObject.getJSONArray("step_images");
                String[] array_step = new String[step_images.length()];

                for (int j = 0; j < step_images.length(); j++) {
                    array_step[j] = step_images.getString(j);
                }
                stepInfo.setStepImages(array_step);

                items.add(stepInfo);



            }
            adapter = new StepAdapter(items, getContext());
            // The RecyclerView is given this wrapper rather than the StepAdapter, built with the
            // secondary ad unit id, the "medium" string and AdUnitIds.displayCount as the ad
            // interval.
            final InterleavedAdAdapter wrappedAdapter = InterleavedAdAdapter.Builder.create(AdUnitIds.secondaryAdUnitId, adapter, "medium").setAdInterval(AdUnitIds.displayCount).build();
            recyclerView.setLayoutManager(layoutManager);
            int sideSpacing = getResources().getDimensionPixelSize(R.dimen.list_side_spacing);
            int midSpacing = getResources().getDimensionPixelSize(R.dimen.list_middle_spacing);
            int listBottomSpacing = getResources().getDimensionPixelSize(R.dimen.list_bottom_spacing);
            // The middle spacing is passed as the constructor's second argument, so it becomes
            // each cell's right offset.
            recyclerView.addItemDecoration(new SpacingDecoration(sideSpacing,midSpacing,listBottomSpacing));
            recyclerView.setAdapter(wrappedAdapter );

        } catch(JSONException e) {
            e.printStackTrace();

        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(true);
        items = new ArrayList<StepInfo>();
        activity=getActivity();

        loadSteps();
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacingRight;
        private int spacingBottom;
        private int sideSpacing;

        public SpacingDecoration(int sideSpacing, int spacingRight, int spacingBottom) {
            this.sideSpacing = sideSpacing;
            this.spacingRight = spacingRight;
            this.spacingBottom = spacingBottom;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = sideSpacing;
            outRect.right = spacingRight;
            outRect.bottom = spacingBottom;

            // Top margin only for the first item
            if(parent.getChildAdapterPosition(view) == 0)
                outRect.top = sideSpacing;
            else
                outRect.top = 0;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
    }

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a recycler view
        return layoutInflater.inflate(R.layout.fragment_list, container, false);
    }
}
