/*
 * Lists a subject's chapters as numbered cards and turns card taps into screens. The English and
 * Gujarati video cards go through play, the book cards through read, and the visualization and
 * audio rows through open. Each listener is set once per holder and looks up its chapter by
 * getAdapterPosition() at tap time, never by a captured bound position. The right needed by play
 * and read is read once in the constructor and kept as part3. name() supplies the title shown on
 * each card and passed to every screen.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.bean.StudytubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.livetv.YoutubeLiveActivity;
import in.android.gisadmin.studyTube.activity.DisplayAudioActivity;
import in.android.gisadmin.studyTube.activity.DisplayVisuliazationActivity;
import in.android.preference.UserPreference;

import java.util.List;

/**
 * The chapters of a subject in item_lession cards (studyTube.adapter.StudyVideoAdapter is the
 * same card over the subject's videos). With type "video" a card shows only the chapter's English
 * and Gujarati videos; otherwise it also offers the chapter's books, its visualizations
 * (DisplayVisuliazationActivity) and its audio (DisplayAudioActivity), both opened with the
 * chapter's "ch_id" and "ch_Title". Videos and books need the fourth "~" field of the study tube
 * video/book right to be "true".
 */
public class LessionsAdapter extends RecyclerView.Adapter<LessionsAdapter.ViewHolder> {

    private Activity activity;
    private List<StudytubeBean> lessionList;
    private String type;
    private String part3;

    public LessionsAdapter(Activity activity, List<StudytubeBean> lessionList, String type) {
        this.activity = activity;
        this.lessionList = lessionList;
        this.type = type;
        String[] rights = new UserPreference(activity).getStudyTubeVideoBook().split("~");
        // part3 is the fourth "~" field, or "" when there are fewer than four fields; String.split
        // drops trailing empty fields, so "a~b~c~" also yields "". Only a case-insensitive "true"
        // grants access later, e.g. "x~x~x~TRUE" allows and "x~x~x~no" refuses.
        part3 = rights.length > 3 ? rights[3] : "";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lession, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudytubeBean bean = lessionList.get(position);
        // Numbers the cards from 1, e.g. position 0 shows "1.".
        holder.tvNo.setText((position + 1) + ".");
        holder.tvLessionName.setText(name(bean));
        // The edit control is hidden on every card.
        holder.img_edit.setVisibility(View.GONE);
        // Set on every bind because holders are recycled; in video mode the book, visualization
        // and audio areas are hidden.
        boolean video = "video".equals(type);
        holder.lnrBook.setVisibility(video ? View.GONE : View.VISIBLE);
        holder.lnrVisulization.setVisibility(video ? View.GONE : View.VISIBLE);
        holder.lnrAudio.setVisibility(video ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lessionList == null ? 0 : lessionList.size();
    }

    /**
     * Prefers the English chapter name and falls back to ch_name when that is null or empty.
     */
    private static String name(StudytubeBean bean) {
        String name = bean.getE_ch_name();
        return name == null || name.isEmpty() ? bean.getCh_name() : name;
    }

    /** Plays a chapter video (its address), if there is one and the right allows. */
    private void play(StudytubeBean bean, String url) {
        // Checks run in order: a missing address reports "no video" even when the right is
        // lacking, and the player opens only when both checks pass.
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_video_available), Toast.LENGTH_SHORT).show();
        } else if (!part3.equalsIgnoreCase("true")) {
            Toast.makeText(activity, activity.getString(R.string.you_are_not_eligible_to_view_video), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, YoutubeLiveActivity.class);
            // The player receives the video id that Webservice extracts from the address, not the
            // address itself.
            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(url));
            intent.putExtra("VTitle", name(bean));
            activity.startActivity(intent);
        }
    }

    /** Opens a chapter book (its address) in the book reader, if there is one and the right allows. */
    private void read(StudytubeBean bean, String url) {
        // Same order of checks as play: a missing book is reported first, then the lacking right.
        if (url == null || url.isEmpty()) {
            Toast.makeText(activity, activity.getString(R.string.no_book_found), Toast.LENGTH_SHORT).show();
        } else if (!part3.equalsIgnoreCase("true")) {
            Toast.makeText(activity, activity.getString(R.string.you_are_not_eligible_to_download_content), Toast.LENGTH_SHORT).show();
        } else {
            // The reader gets the chapter title and the book's address.
            Intent intent = new Intent(activity, DownloadBooksActivity.class);
            intent.putExtra("title", name(bean));
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /** Opens the chapter's audio or visualization screen. */
    private void open(Class<?> screen, StudytubeBean bean) {
        // Serves both DisplayVisuliazationActivity and DisplayAudioActivity, which receive the
        // same two extras.
        Intent intent = new Intent(activity, screen);
        intent.putExtra("ch_id", bean.getCh_id());
        intent.putExtra("ch_Title", name(bean));
        activity.startActivity(intent);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tvLessionName;
        private View img_edit;
        private LinearLayout lnrBook, lnrVisulization, lnrAudio;

        public ViewHolder(@NonNull View view) {
            super(view);
            tvNo = view.findViewById(R.id.tvNo);
            tvLessionName = view.findViewById(R.id.tvLessionName);
            img_edit = view.findViewById(R.id.img_edit);
            lnrBook = view.findViewById(R.id.lnrBook);
            lnrVisulization = view.findViewById(R.id.lnrVisulization);
            lnrAudio = view.findViewById(R.id.lnrAudio);
            // The cards are local variables because they only need click listeners, not updates on
            // each bind.
            CardView cvView = view.findViewById(R.id.cvView);
            CardView cvguView = view.findViewById(R.id.cvguView);
            CardView cvRead = view.findViewById(R.id.cvRead);
            CardView cvguRead = view.findViewById(R.id.cvguRead);

            cvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudytubeBean bean = lessionList.get(getAdapterPosition());
                    // The English video card; the Gujarati card below does the same with
                    // getGuj_video().
                    play(bean, bean.getEng_video());
                }
            });
            cvguView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudytubeBean bean = lessionList.get(getAdapterPosition());
                    play(bean, bean.getGuj_video());
                }
            });
            cvRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudytubeBean bean = lessionList.get(getAdapterPosition());
                    // The book cards pass the English or the Gujarati book address to read.
                    read(bean, bean.getEng_book());
                }
            });
            cvguRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudytubeBean bean = lessionList.get(getAdapterPosition());
                    read(bean, bean.getGuj_book());
                }
            });
            lnrVisulization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(DisplayVisuliazationActivity.class, lessionList.get(getAdapterPosition()));
                }
            });
            lnrAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(DisplayAudioActivity.class, lessionList.get(getAdapterPosition()));
                }
            });
        }
    }
}
