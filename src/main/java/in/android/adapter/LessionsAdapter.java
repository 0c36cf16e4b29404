package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudytubeBean;
import in.android.gisadmin.R;

import java.util.List;

/**
 * The chapters of a subject, numbered, each with its name.
 */
public class LessionsAdapter extends RecyclerView.Adapter<LessionsAdapter.MyViewHolder> {

    private Activity activity;
    private List<StudytubeBean> lessionList;
    private String type;

    public LessionsAdapter(Activity activity, List<StudytubeBean> lessionList, String type) {
        this.activity = activity;
        this.lessionList = lessionList;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter_lession, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        StudytubeBean bean = lessionList.get(position);
        holder.tvNo.setText((position + 1) + ".");
        String name = bean.getE_ch_name();
        if (name == null || name.isEmpty()) {
            name = bean.getCh_name();
        }
        holder.tvChapter.setText(name);
    }

    @Override
    public int getItemCount() {
        return lessionList == null ? 0 : lessionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvChapter;

        public MyViewHolder(View view) {
            super(view);
            tvNo = view.findViewById(R.id.tvNo);
            tvChapter = view.findViewById(R.id.tvChapter);
        }
    }
}
