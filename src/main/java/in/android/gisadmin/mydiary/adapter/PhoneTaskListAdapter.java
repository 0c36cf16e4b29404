/*
 * Shows PhoneTaskBean rows as cards with the phone title and phone date. Tapping a card starts
 * PhoneTaskDetailActivity with the bean's phone id sent as a string extra named "id". After that
 * launch request it calls PhoneStateReceiver.closePopup.
 */
package in.android.gisadmin.mydiary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.PhoneTaskDetailActivity;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.receiver.PhoneStateReceiver;

import java.util.List;

public class PhoneTaskListAdapter extends RecyclerView.Adapter<PhoneTaskListAdapter.ViewHolder> {

    private List<PhoneTaskBean> data;
    private Context context;

    public PhoneTaskListAdapter(Context context, List<PhoneTaskBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public PhoneTaskListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.phonecall_task_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PhoneTaskListAdapter.ViewHolder holder, int position) {
        PhoneTaskBean bean = data.get(position);
        holder.tvTask.setText(bean.getPhone_title());
        // The date string is put into the view named tvNote.
        holder.tvNote.setText(bean.getPhone_date());


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTask, tvNote;
        private CardView cvTaskListMain;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTask = (TextView) itemView.findViewById(R.id.tvTask);
            tvNote = (TextView) itemView.findViewById(R.id.tvNote);
            cvTaskListMain = (CardView) itemView.findViewById(R.id.cvTaskListMain);
            cvTaskListMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The application context is used together with FLAG_ACTIVITY_NEW_TASK, which
                    // a non-activity context needs in order to start an activity. Combined with
                    // FLAG_ACTIVITY_CLEAR_TASK, the detail screen replaces whatever task it lands
                    // in.
                    Intent intent = new Intent(context.getApplicationContext(), PhoneTaskDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The id is sent as a String through String.valueOf, so the receiving screen
                    // must read it as a string extra.
                    intent.putExtra("id", String.valueOf(data.get(getAdapterPosition()).getPhone_id()));
                    context.startActivity(intent);

                    PhoneStateReceiver.closePopup();


                }
            });


        }

    }


}
