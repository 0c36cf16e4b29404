/*
 * Lists subjects as a name plus a front-page image loaded with Picasso, and opens
 * DisplayStudyTubeUnitActivity for a subject when its image is tapped. Binding and clicking choose
 * names independently: the bind goes by the medium field, while the click prefers the Gujarati
 * name and falls back to the English one.
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudytubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.DisplayStudyTubeUnitActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class StudyTubeAdapter2 extends RecyclerView.Adapter<StudyTubeAdapter2.ViewHolder> {
    private Context context;
    private List<StudytubeBean> data;
    /**
     * Set to "e" in the constructor and changed nowhere else in this class, so the bind compares
     * "e" with "gujarati" and takes the English branch.
     */
    private String medium;

    public StudyTubeAdapter2(Context context, List<StudytubeBean> data) {
        this.context = context;
        this.data = data;
        this.medium = "e";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studytube, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        StudytubeBean bean = data.get(position);
        // The comparison ignores case. Any other medium shows getE_sub_name and the English front
        // page, with ic_common as the placeholder while the image loads.
        if(medium.equalsIgnoreCase("gujarati")){
            holder.tvSubName.setText(bean.getSub_name());
            Picasso.with(context)
                    .load(bean.getLive_guj_front_page())
                    .placeholder(R.drawable.ic_common)
                    .into(holder.ivSubject);
        }
        else{
            holder.tvSubName.setText(bean.getE_sub_name());
            Picasso.with(context)
                    .load(bean.getLive_eng_front_page())
                    .placeholder(R.drawable.ic_common)
                    .into(holder.ivSubject);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

   public class ViewHolder extends RecyclerView.ViewHolder {
       private TextView tvSubName;
       private ImageView ivSubject;

       public ViewHolder(View view) {
           super(view);
           tvSubName = view.findViewById(R.id.tvSubName);
           ivSubject = view.findViewById(R.id.ivSubject);

           // Only the image is clickable, not the name text.
           ivSubject.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   StudytubeBean bean = data.get(getAdapterPosition());
                   Intent intn = new Intent(context, DisplayStudyTubeUnitActivity.class);

                   // A subject whose Gujarati name is empty is sent with its English name instead,
                   // and a null Gujarati name throws here. The semester extra is always the string
                   // "2", and standard comes from getSnd.
                   if(bean.getSub_name().equalsIgnoreCase("")){
                       intn.putExtra("sub_name", bean.getE_sub_name());
                   }
                   else{
                       intn.putExtra("sub_name", bean.getSub_name());
                   }
                   intn.putExtra("sub_id", bean.getSub_id());
                   intn.putExtra("semester", "2");
                   intn.putExtra("standard", bean.getSnd());
                   context.startActivity(intn);
               }
           });
       }
    }
}
