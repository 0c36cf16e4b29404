/*
 * Shows study units in a RecyclerView, one row per unit with its name, and opens the chapter
 * screen for a unit when its row is tapped. The adapter keeps the context and list given at
 * construction. Each view holder reads that same list when clicked, passing the unit's id and name
 * as the extras "unit_id" and "unit_name".
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.DisplayStudyTubeChapterActivity;
import in.android.gisadmin.studyTube.bean.StudytubeUnitBean;

import java.util.ArrayList;
import java.util.List;

public class DisplayStudyTubeUnitAdapter extends RecyclerView.Adapter<DisplayStudyTubeUnitAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list by reference, so rows reflect whatever that list contains when they
     * are bound.
     */
    private List<StudytubeUnitBean> data;


    public DisplayStudyTubeUnitAdapter(Context context, ArrayList<StudytubeUnitBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public DisplayStudyTubeUnitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_tube_unit, parent, false);
        return new DisplayStudyTubeUnitAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DisplayStudyTubeUnitAdapter.ViewHolder holder, int position) {
        StudytubeUnitBean bean = data.get(position);
        holder.tvTitle.setText(bean.getUnit());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with a null list.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Non-static inner class so the click listener can reach the adapter's context and data.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DisplayStudyTubeChapterActivity.class);
                    // The position is read at click time, not at bind time, so the extras come
                    // from the row's current place in the list.
                    i.putExtra("unit_id", data.get(getAdapterPosition()).getU_id());
                    i.putExtra("unit_name", data.get(getAdapterPosition()).getUnit());
                    context.startActivity(i);
                }
            });
        }
    }
}
