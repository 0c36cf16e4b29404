/*
 * Shows StudyTube subjects as cover images with names and opens the unit screen for a subject when
 * its cover is tapped. The medium field decides which name and cover URL are bound. The tap
 * handler sends the subject's name, id and standard, plus a fixed semester, to
 * DisplayStudyTubeUnitActivity as intent extras.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudytubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.DisplayStudyTubeUnitActivity;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StudytubeAdapter extends RecyclerView.Adapter<StudytubeAdapter.ViewHolder> {

    private List<StudytubeBean> data;
    private Context context;
    private LoginPreference loginPreference;
    private String medium;

    public StudytubeAdapter(Context context, List<StudytubeBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);

        // Only "gujarati", in any case, selects the Gujarati name and cover in onBindViewHolder;
        // the "e" set here selects the English ones.
        medium = "e";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studytube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        StudytubeBean studytubeBean = data.get(i);
        if (medium.equalsIgnoreCase("gujarati")) {
            viewHolder.tvSubName.setText(studytubeBean.getSub_name());
            // Picasso loads the cover in the background and shows ic_common until the image
            // arrives; the English branch below does the same.
            Picasso.with(context).load(studytubeBean.getLive_guj_front_page()).placeholder(R.drawable.ic_common).into(viewHolder.ivSubject);
        } else {
            viewHolder.tvSubName.setText(studytubeBean.getE_sub_name());
            Picasso.with(context).load(studytubeBean.getLive_eng_front_page()).placeholder(R.drawable.ic_common).into(viewHolder.ivSubject);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvSubName;
        private LinearLayout lnrShare, lnrComment;
        private ImageView ivSubject;

        public ViewHolder(View view) {
            super(view);

            tvSubName = view.findViewById(R.id.tvSubName);
            ivSubject = view.findViewById(R.id.ivSubject);

            // The tap handler is set on the cover image; the name text has no handler here.
            ivSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    StudytubeBean studyTubeBean = data.get(getAdapterPosition());
                    Intent i = new Intent(context, DisplayStudyTubeUnitActivity.class);
                    // The Gujarati name is sent when it is not empty; an empty one falls back to
                    // the English name, whatever medium is.
                    if (studyTubeBean.getSub_name().equalsIgnoreCase(""))
                        i.putExtra("sub_name", studyTubeBean.getE_sub_name());
                    else
                        i.putExtra("sub_name", studyTubeBean.getSub_name());
                    i.putExtra("sub_id", studyTubeBean.getSub_id());
                    // The semester is sent as "1" for every subject.
                    i.putExtra("semester", "1");
                    i.putExtra("standard", studyTubeBean.getSnd());
                    context.startActivity(i);
                }
            });

        }
    }

}
