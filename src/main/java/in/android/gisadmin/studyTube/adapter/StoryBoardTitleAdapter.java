/*
 * Shows one title row per StudyStoryBoardBean. Tapping a row opens DisplayStudyBoardFileActivity
 * with that bean and the adapter's type string, and the same type chooses which bean field becomes
 * the row label.
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.DisplayStudyBoardFileActivity;
import in.android.gisadmin.studyTube.bean.StudyStoryBoardBean;

import java.util.List;

public class StoryBoardTitleAdapter extends RecyclerView.Adapter<StoryBoardTitleAdapter.ViewHolder> {
    private Context context;
    private List<StudyStoryBoardBean> data;
    /**
     * Set once by the constructor. It picks the label field in onBindViewHolder and is forwarded
     * unchanged as the "type" extra. A null type makes equalsIgnoreCase throw on bind.
     */
    private String type="";
    private String TAG = "StoryBoardTitleAdapter";

    public StoryBoardTitleAdapter(Context context, List<StudyStoryBoardBean> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public StoryBoardTitleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storyboard_title, parent, false);
        return new StoryBoardTitleAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StoryBoardTitleAdapter.ViewHolder holder, int position) {
        StudyStoryBoardBean bean = data.get(position);
        // The match ignores case, so "audio" or "AUDIO" also show the description. Every other
        // type shows the title.
        if(type.equalsIgnoreCase("Audio")){
            holder.tvLessionName.setText(bean.getDes());
        }
        else{
            holder.tvLessionName.setText(bean.getTitle());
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
        private TextView tvLessionName;
        private LinearLayout lnrTitle;

        public ViewHolder(View view) {
            super(view);
            tvLessionName = view.findViewById(R.id.tvLessionName);
            lnrTitle = view.findViewById(R.id.lnrTitle);

            // The whole title row is clickable. The item is looked up at click time through
            // getAdapterPosition, and the bean is passed whole as the "bean" extra.
            lnrTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StudyStoryBoardBean storyBoardBean = data.get(getAdapterPosition());
                    Intent intn = new Intent(context, DisplayStudyBoardFileActivity.class);
                    intn.putExtra("bean", storyBoardBean);
                    intn.putExtra("type", type);
                    context.startActivity(intn);
                }
            });
        }
    }
}
