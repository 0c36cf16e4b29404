/*
 * Shows the people interested in an event as a numbered list of user names in a RecyclerView. The
 * adapter holds the list it is given and only reads from it; each row shows its 1-based position
 * next to a name.
 */
package in.android.gisadmin.publicevent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.publicevent.bean.EventInterestedBean;

import java.util.List;

public class EventInterestedAdapter extends RecyclerView.Adapter<EventInterestedAdapter.ViewHolder> {
    private List<EventInterestedBean> data;
    /**
     * The context argument is not kept; inflation uses the parent's own context.
     */
    public EventInterestedAdapter(Context context, List<EventInterestedBean> data) {
        this.data = data;
    }


    public List<EventInterestedBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public EventInterestedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_going, parent,false);
        return new EventInterestedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventInterestedAdapter.ViewHolder holder, int position) {
        EventInterestedBean bean = data.get(position);
        // Numbers start at 1, so the first row shows "1" and the tenth shows "10".
        holder.tvNo.setText((position + 1)+"");
        holder.tvName.setText(bean.getUser_name());
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName,tvNo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvNo = itemView.findViewById(R.id.tvNo);
        }
    }
}
