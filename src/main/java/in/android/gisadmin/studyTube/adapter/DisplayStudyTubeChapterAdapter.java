/*
 * Fills a RecyclerView with one row per StudytubeUnitBean, showing a serial number, chapter and
 * topic, plus a set of icons whose visibility follows per-row flags. onCreateViewHolder inflates
 * item_study_tube_chapter, onBindViewHolder copies the bean at that position into the holder, and
 * the ViewHolder constructor wires each icon once to launch DisplayStudyTubefilesActivity. Each
 * launch carries a category label under "header" and the row's t_id, read at click time from the
 * adapter's shared data list and context.
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.DisplayStudyTubefilesActivity;
import in.android.gisadmin.studyTube.bean.StudytubeUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list and Context passed in by the caller; the list reference is kept as is, so a
 * caller's later edits show up once the adapter is notified.
 */
public class DisplayStudyTubeChapterAdapter extends RecyclerView.Adapter<DisplayStudyTubeChapterAdapter.ViewHolder> {
    private List<StudytubeUnitBean> data;
    private Context context;


    /**
     * The context must be able to start activities, since every icon click calls
     * context.startActivity with it.
     */
    public DisplayStudyTubeChapterAdapter(Context context, ArrayList<StudytubeUnitBean> data) {
        this.context = context;
        this.data = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_study_tube_chapter, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Runs for fresh and recycled holders alike, so every view the bean controls is set in
        // both directions here; dropping an else branch would leave a recycled row showing the
        // previous row's state.
        StudytubeUnitBean bean = data.get(position);
        // Only the row at position 0 shows the header block; the GONE branch clears it when a
        // holder that once showed row 0 is reused further down.
        if (position == 0)
            holder.lnrHeader.setVisibility(View.VISIBLE);
        else
            holder.lnrHeader.setVisibility(View.GONE);
        // The serial number is 1-based, e.g. position 4 shows "5"; concatenating with "" makes it
        // a String, since setText with a bare int would be taken as a string resource id.
        holder.tv_srno.setText("" + (position + 1));
        holder.tvChapter.setText(bean.getChapter());
        holder.tvTopic.setText(bean.getTopik());

        // Each flag below hides its icon only when it equals "0"; any other value shows it.
        // INVISIBLE rather than GONE keeps the icon's slot in the layout, so the remaining icons
        // don't shift between rows.
        if (bean.getVideo().equalsIgnoreCase("0"))
            holder.ivVideo.setVisibility(View.INVISIBLE);
        else
            holder.ivVideo.setVisibility(View.VISIBLE);
        if (bean.getAudio().equalsIgnoreCase("0"))
            holder.ivAudio.setVisibility(View.INVISIBLE);
        else
            holder.ivAudio.setVisibility(View.VISIBLE);
        // Icon ids don't match the content they stand for: ppt drives ivBridge, pdf drives
        // ivVisualization, textBook drives ivStoryBoard, others drives ivImageQue and
        // question_answer drives ivRealQue; the click listeners use the same pairing.
        if (bean.getPpt().equalsIgnoreCase("0"))
            holder.ivBridge.setVisibility(View.INVISIBLE);
        else
            holder.ivBridge.setVisibility(View.VISIBLE);
        if (bean.getPdf().equalsIgnoreCase("0"))
            holder.ivVisualization.setVisibility(View.INVISIBLE);
        else
            holder.ivVisualization.setVisibility(View.VISIBLE);
        if (bean.getSelf_test().equalsIgnoreCase("0"))
            holder.ivSelfTest.setVisibility(View.INVISIBLE);
        else
            holder.ivSelfTest.setVisibility(View.VISIBLE);
        if (bean.getTextBook().equalsIgnoreCase("0"))
            holder.ivStoryBoard.setVisibility(View.INVISIBLE);
        else
            holder.ivStoryBoard.setVisibility(View.VISIBLE);
        if (bean.getOthers().equalsIgnoreCase("0"))
            holder.ivImageQue.setVisibility(View.INVISIBLE);
        else
            holder.ivImageQue.setVisibility(View.VISIBLE);
        if (bean.getQuestion_answer().equalsIgnoreCase("0"))
            holder.ivRealQue.setVisibility(View.INVISIBLE);
        else
            holder.ivRealQue.setVisibility(View.VISIBLE);
        if (bean.getTeacher_test().equalsIgnoreCase("0"))
            holder.ivTeacherTestReport.setVisibility(View.INVISIBLE);
        else
            holder.ivTeacherTestReport.setVisibility(View.VISIBLE);
        if (bean.getSyllabus().equalsIgnoreCase("0"))
            holder.ivSyllabus.setVisibility(View.INVISIBLE);
        else
            holder.ivSyllabus.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so RecyclerView binds nothing instead of calling data.get on null.
        if (data != null && data.size() > 0) {
            return data.size();
        } else
            return 0;
    }


    /**
     * Inner (non-static) class so its click listeners can reach the adapter's data and context
     * fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChapter;
        private TextView tvTopic;
        private TextView tv_srno;
        private ImageView ivBridge;
        private ImageView ivVideo;
        private ImageView ivVisualization;
        private ImageView ivImageQue;
        private ImageView ivRealQue;
        private ImageView ivStoryBoard;
        private ImageView ivSelfTest;
        private ImageView ivTeacherTestReport;
        private ImageView ivAudio;
        private ImageView ivSyllabus;
        private LinearLayout lnrHeader;

        /**
         * Looks up each child once per holder, so binding only sets values and never searches the
         * view tree.
         */
        public ViewHolder(View view) {
            super(view);
            lnrHeader = view.findViewById(R.id.lnrHeader);
            ivBridge = (ImageView) view.findViewById(R.id.ivBridge);
            ivVideo = (ImageView) view.findViewById(R.id.ivVideo);
            tv_srno = (TextView) view.findViewById(R.id.tv_srno);
            tvChapter = (TextView) view.findViewById(R.id.tvChapter);
            tvTopic = (TextView) view.findViewById(R.id.tvTopic);
            ivVisualization = (ImageView) view.findViewById(R.id.ivVisualization);
            ivImageQue = (ImageView) view.findViewById(R.id.ivImageQue);
            ivRealQue = (ImageView) view.findViewById(R.id.ivRealQue);
            ivStoryBoard = (ImageView) view.findViewById(R.id.ivStoryBoard);
            ivSelfTest = (ImageView) view.findViewById(R.id.ivSelfTest);
            ivTeacherTestReport = (ImageView) view.findViewById(R.id.ivTeacherTestReport);
            ivAudio = (ImageView) view.findViewById(R.id.ivAudio);
            ivSyllabus = (ImageView) view.findViewById(R.id.ivSyllabus);

            // Listeners are attached once here, not in onBindViewHolder, so they read
            // getAdapterPosition() at click time to find the bean the holder currently shows; a
            // bind-time position would go stale after recycling or list changes.
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    // The ten listeners differ only in the icon they sit on and the "header"
                    // string; "t_id" always comes from the tapped row's bean.
                    in.putExtra("header", "Video");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivBridge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "PPT");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivVisualization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "PDF");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivImageQue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Others");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivRealQue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Question answer");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivStoryBoard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Text Book");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivSelfTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Self Test");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivTeacherTestReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Teacher Test");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Audio");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });

            ivSyllabus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, DisplayStudyTubefilesActivity.class);
                    in.putExtra("header", "Syllabus");
                    in.putExtra("t_id", data.get(getAdapterPosition()).getT_id());
                    context.startActivity(in);
                }
            });
        }

    }
}
