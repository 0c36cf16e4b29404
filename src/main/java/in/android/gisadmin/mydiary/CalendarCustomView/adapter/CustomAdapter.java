/*
 * Binds a list of calendar events to RecyclerView rows, each inflated from events_items_listview
 * and showing the event's title, message and date. The adapter keeps the list reference it is
 * given and reads it on every bind and size query, so whoever changes that list must notify the
 * adapter afterwards.
 */
package in.android.gisadmin.mydiary.CalendarCustomView.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.CalendarCustomView.model.CalenderEventObjects;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Shows the given calendar events as title, message and formatted date.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private Context context;
    /**
     * One formatter is shared by every bind; the pattern gives an abbreviated month name, a
     * two-digit day, a comma with no space after it, and a four-digit year.
     */
    private SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd,yyyy");
    private List<CalenderEventObjects> eventList;


    public CustomAdapter(Context context, List<CalenderEventObjects> eventList) {
        this.context = context;
        this.eventList = eventList;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.events_items_listview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CalenderEventObjects obj = eventList.get(position);
        holder.title.setText(obj.getTitle());
        holder.details.setText(obj.getMessage());

        // The event's date object is converted through getTime() before formatting, so that call
        // must give a Date or a millisecond number that SimpleDateFormat.format accepts.
        String date = newFormat.format(obj.getDate().getTime());
        holder.date.setText(date);

    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row and reused each time the holder is rebound to another
         * position.
         */
        private TextView title, details, date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvtitle);
            details = itemView.findViewById(R.id.tv_details);
            date = itemView.findViewById(R.id.tv_date);

        }
    }

}
