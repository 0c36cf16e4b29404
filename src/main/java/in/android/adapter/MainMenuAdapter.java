/*
 * Feeds the home screen menu: each HomeMenuBean becomes a tile with its name and an icon loaded
 * through Glide. A tap on a tile reads that item's name from the current list and matches it
 * against fixed English labels in a switch, then starts the activity tied to that label. School
 * Wall and Guest Wall also pass extras. The match uses the name alone, so the list's names must
 * equal the case labels exactly; a name with no case leaves the tap doing nothing. The one context
 * passed in serves both Glide and every startActivity call.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.android.bean.HomeMenuBean;
import in.android.gisadmin.BirthdayWishActivity;
import in.android.gisadmin.CalendarActivity;
import in.android.gisadmin.DisplayEventActivity;
import in.android.gisadmin.DisplayHomeworkActivity;
import in.android.gisadmin.DisplayLeaveActivity;
import in.android.gisadmin.DisplayStudentsActivity;
import in.android.gisadmin.DisplayStudytubeActivity;
import in.android.gisadmin.DisplayUnitProgressActivity;
import in.android.gisadmin.DisplayUsefulLinksActivity;
import in.android.gisadmin.DisplayWallActivity;
import in.android.gisadmin.FeedbackActivity;
import in.android.gisadmin.GalleryActivity;
import in.android.gisadmin.MCQResultActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.TimetableActivity;
import in.android.gisadmin.YourtubeActivity;
import in.android.gisadmin.attendance.activity.DisplayAttendanceActivity;
import in.android.gisadmin.busRoute.activity.BusRouteListActivity;
import in.android.gisadmin.library.activity.LibraryActivity;
import in.android.gisadmin.publicwall.PublicWallActivity;
import in.android.gisadmin.quotes.QuotesActivity;
import in.android.gisadmin.result.activity.DisplayResultListActivity;
import in.android.gisadmin.studentProgressChart.activity.DisplayMonthActivity;
import in.android.gisadmin.test.activities.TestMasterActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.ViewHolder> {
    /**
     * Menu items in display order; may be null, which getItemCount reports as an empty menu.
     */
    private List<HomeMenuBean> data;
    private static final String TAG = "MainMenuAdapter";

    /**
     * Used both to load icons with Glide and to start each menu target, so it has to stay valid
     * for as long as the menu is shown.
     */
    private Context context;

    public MainMenuAdapter(Context context, List<HomeMenuBean> data) {
        this.context = context;
        this.data = data;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_menu_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Binding sets only the label and icon; the click behaviour is wired once in the
        // ViewHolder and looks the item up again when tapped.
        final HomeMenuBean menuAdapter = data.get(i);
        viewHolder.item_text.setText(menuAdapter.getName());

        // Glide ties the request to the context's lifecycle, and override decodes to a 100x100
        // target instead of the view's measured size, which keeps memory low when many tiles are
        // shown.
        Glide.with(context).load(menuAdapter.getImage()).apply(new RequestOptions().override(100, 100)).into(viewHolder.item_image); // result Image will be less than 100 px
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0, so the RecyclerView shows no tiles instead of
        // calling size on a null list.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_image;
        private TextView item_text;
        private ConstraintLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);

            item_image = itemView.findViewById(R.id.item_img);
            item_text = itemView.findViewById(R.id.item_txt);
            // The listener is set once per ViewHolder and reads getAdapterPosition at click time,
            // so a recycled holder resolves to the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name = data.get(getAdapterPosition()).getName();
                    // Switching on a String compares with equals, so matching is exact and
                    // case-sensitive: "school wall" or "School Wall " falls through every case. A
                    // null name would throw NullPointerException here. A name with no case, or a
                    // renamed item, leaves the tap without effect because there is no default
                    // branch.
                    switch (name) {
                        case "School Wall":
                            Intent intent = new Intent(context, DisplayWallActivity.class);
                            // School Wall and Guest Wall are started with extras, and the values
                            // are passed as strings rather than numbers.
                            intent.putExtra("ptype", "c");
                            // Only School Wall sends action; both walls send ptype "c", but Guest
                            // Wall opens PublicWallActivity rather than DisplayWallActivity.
                            intent.putExtra("action", "1");
                            context.startActivity(intent);
                            break;

                        case "Learning Tube":
                            context.startActivity(new Intent(context, YourtubeActivity.class));
                            break;
                        case "My Subject":
                            context.startActivity(new Intent(context, DisplayStudytubeActivity.class));
                            break;
                        case "Students":
                            context.startActivity(new Intent(context, DisplayStudentsActivity.class));
                            break;
                        case "Time Table":
                            context.startActivity(new Intent(context, TimetableActivity.class));
                            break;
                        case "Attendance":
                            context.startActivity(new Intent(context, DisplayAttendanceActivity.class));
                            break;
                        case "Homework":
                            context.startActivity(new Intent(context, DisplayHomeworkActivity.class));
                            break;
                        case "Leave":
                            context.startActivity(new Intent(context, DisplayLeaveActivity.class));
                            break;
                        case "MCQ Result":
                            context.startActivity(new Intent(context, MCQResultActivity.class));
                            break;
                        case "Unit Progress":
                            context.startActivity(new Intent(context, DisplayUnitProgressActivity.class));
                            break;
                        case "Digital Books":
                            context.startActivity(new Intent(context, LibraryActivity.class));
                            break;
                        case "Bus Route":
                            context.startActivity(new Intent(context, BusRouteListActivity.class));
                            break;
                        case "Calendar":
                            context.startActivity(new Intent(context, CalendarActivity.class));
                            break;
                        // The label includes the trailing period, so the menu data must use "Event
                        // Reg." with it for this case to match.
                        case "Event Reg.":
                            context.startActivity(new Intent(context, DisplayEventActivity.class));
                            break;

                        case "Feedback":
                            context.startActivity(new Intent(context, FeedbackActivity.class));
                            break;

                        case "Quotes":
                            context.startActivity(new Intent(context, QuotesActivity.class));
                            break;
                        case "Gallery":
                            context.startActivity(new Intent(context, GalleryActivity.class));
                            break;
                        case "Birthday":
                            context.startActivity(new Intent(context, BirthdayWishActivity.class));
                            break;
                        case "Useful Link":
                            context.startActivity(new Intent(context, DisplayUsefulLinksActivity.class));
                            break;
                        case "Progress Chart":
                            context.startActivity(new Intent(context, DisplayMonthActivity.class));
                            break;
                        case "Guest Wall":
                            // Builds and starts the intent in one expression because putExtra
                            // returns the same Intent.
                            context.startActivity(new Intent(context, PublicWallActivity.class).putExtra("ptype", "c"));
                            break;
                        case "Class Test":
                            context.startActivity(new Intent(context, TestMasterActivity.class));
                            break;
                        // "Result" and "MCQ Result" are distinct labels, and exact matching keeps
                        // them apart, so they open different screens.
                        case "Result":
                            context.startActivity(new Intent(context, DisplayResultListActivity.class));
                            break;
                    }
                }
            });
        }
    }
}
