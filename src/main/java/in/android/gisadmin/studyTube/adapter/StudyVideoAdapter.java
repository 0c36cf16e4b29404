/*
 * Fills a RecyclerView with numbered study video titles and opens a YouTube player screen when a
 * row's English or Gujarati view card is tapped. The constructor reads a "~"-separated string from
 * UserPreference once and keeps two of its fields, and part3 decides at every tap whether playback
 * is allowed. onBindViewHolder only sets text and, for the "video" type, visibility. The click
 * listeners are attached once per ViewHolder and find their bean through the holder's current
 * adapter position. The bean list is held by reference from the caller and is only read here.
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.livetv.YoutubeLiveActivity;
import in.android.gisadmin.studyTube.bean.StudyVideoBean;
import in.android.preference.UserPreference;

import java.util.List;

public class StudyVideoAdapter extends RecyclerView.Adapter<StudyVideoAdapter.ViewHolder> {

    private String TAG = "LessionsAdapter";
    private Context context;
    private List<StudyVideoBean> data;
    private ImageView img_back;
    private String medium, type;
    private Button btn_submit;
    private EditText txt_gujarativideo, txt_englishvideo;
    private ConnectionDetector connectionDetector;
    private UserPreference userPreference;
    /**
     * Taken from positions 1 and 3 of the preference string at construction, so a later change to
     * that preference is not seen by an adapter that already exists.
     */
    private String part1, part3;

    /**
     * type must be non-null, because onBindViewHolder calls equals on it.
     */
    public StudyVideoAdapter(Context context, List<StudyVideoBean> data,String type) {
        this.context = context;
        this.data = data;
        this.medium = "e";
        this.type = type;
        connectionDetector = new ConnectionDetector(context);
        userPreference = new UserPreference(context);
        // For "a~b~c~true", part1 is "b" and part3 is "true". The string needs at least four
        // fields. With "a~b~c~" the split drops the trailing empty field and gives three elements,
        // so index 3 throws ArrayIndexOutOfBoundsException and construction fails.
        part1 = userPreference.getStudyTubeVideoBook().split("~")[1];
        part3 = userPreference.getStudyTubeVideoBook().split("~")[3];

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself, and the parent
        // is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lession, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        StudyVideoBean urls = data.get(i);
        // Numbering is 1-based, so position 0 shows "1.".
        holder.tvNo.setText((i + 1) + ".");
        holder.tvLessionName.setText(urls.getTitle());
        // Only the "video" type changes visibility. Any other type keeps the visibilities from
        // item_lession, and since type is fixed per adapter, recycled rows stay consistent.
        if (type.equals("video")) {
            holder.lnrVideo.setVisibility(View.VISIBLE);
            holder.lnrBook.setVisibility(View.GONE);
            holder.lnrVisulization.setVisibility(View.GONE);
            holder.lnrAudio.setVisibility(View.GONE);
            holder.img_edit.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 items, so the adapter can be built before
        // data arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Non-static so that the listeners can reach the adapter's data, context and part3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo, tvLessionName;
        private ImageView img_edit;
        private CardView cvView, cvRead, cvguRead, cvguView;
        private LinearLayout lnrBook,lnrVideo,lnrVisulization,lnrAudio;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);

            tvNo = itemView.findViewById(R.id.tvNo);
            tvLessionName = itemView.findViewById(R.id.tvLessionName);
            cvView = itemView.findViewById(R.id.cvView);
            cvRead = itemView.findViewById(R.id.cvRead);
            cvguRead = itemView.findViewById(R.id.cvguRead);
            cvguView = itemView.findViewById(R.id.cvguView);
            img_edit = itemView.findViewById(R.id.img_edit);
            lnrBook = itemView.findViewById(R.id.lnrBook);
            lnrVideo = itemView.findViewById(R.id.lnrVideo);
            lnrVisulization = itemView.findViewById(R.id.lnrVisulization);
            lnrAudio = itemView.findViewById(R.id.lnrAudio);

            // The bean is read at click time rather than captured at bind time, so a recycled
            // holder opens the entry it currently shows.
            cvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyVideoBean videoBean = data.get(getAdapterPosition());
                    // A missing or empty URL is checked before eligibility, so "no video" wins
                    // even when part3 is not "true".
                    if (videoBean.getEng_video() != null && videoBean.getEng_video().length() > 0) {
                        // The match ignores case, so "TRUE" or "True" also allow playback, and any
                        // other value shows the not-eligible toast.
                        if (part3.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(context, YoutubeLiveActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(videoBean.getEng_video()));
                            intent.putExtra("VTitle", videoBean.getTitle());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_view_video), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_video_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Same flow as cvView, but it reads the Gujarati URL.
            cvguView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyVideoBean videoBean = data.get(getAdapterPosition());
                    if (videoBean.getGuj_video() != null && videoBean.getGuj_video().length() > 0) {
                        if (part3.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(context, YoutubeLiveActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(videoBean.getGuj_video()));
                            intent.putExtra("VTitle", videoBean.getTitle());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_view_video), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_video_available), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }
}
