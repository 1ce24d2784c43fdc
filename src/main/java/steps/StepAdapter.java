/*
 * Shows StepInfo entries as image cards in a RecyclerView and opens the Detail activity for a
 * tapped card. The constructor stores the list in two static fields, so every StepAdapter
 * instance, and any other code reading them, sees the list passed to the most recently constructed
 * adapter; getItemCount and onBindViewHolder both read currentSteps.
 */
package steps;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galrilio.butterflystepbystep.Detail;
import com.galrilio.butterflystepbystep.R;

import com.bumptech.glide.Glide;

import model.StepInfo;

import app.nativeads.NativeAdLoader;

import java.util.ArrayList;

public class StepAdapter extends RecyclerView.Adapter {
    public static ArrayList<StepInfo> stepList;
    private NativeAdLoader adLoader = new NativeAdLoader();
    public static ArrayList<StepInfo> currentSteps;
    public Context context;
    public StepAdapter(ArrayList<StepInfo> stepInfo, Context context) {

        stepList = stepInfo;
        currentSteps = stepInfo;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items rather than failing.
        return currentSteps == null ? 0 : currentSteps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StepViewHolder) {

            // Strip the file extension to get the drawable name
            String id = currentSteps.get(position).getMainImage();
            // Drops the last four characters, the extension, so "wing.png" becomes "wing"; a name
            // shorter than four characters throws StringIndexOutOfBoundsException.
            id = id.substring(0, id.length() - 4);
            // getIdentifier returns 0 when no drawable has that name in the app's package.
            int imageResource = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
            Glide.with(context).load(imageResource)
                .into(((StepViewHolder) holder).image);
            ((StepViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound position is captured at bind time and sent as "EXTRA_position" for
                    // Detail to read.
                    Intent ii = new Intent(context, Detail.class);                    ii.putExtra("EXTRA_position", position);
                    context.startActivity(ii);
                    String addstatus = context.getString(R.string.show_app_ad);
                    addstatus.equals("yes");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.step_list_item, parent, false);
        return new StepViewHolder(view);
    }

    public class StepViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout container;
        public StepViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.main_list_imageview);
            container = (RelativeLayout)itemView.findViewById(R.id.main_cardview);
        }
    }
}
