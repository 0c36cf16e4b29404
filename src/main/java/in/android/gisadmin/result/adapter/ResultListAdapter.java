/*
 * Shows published results as rows with title, declare date and standard, and opens
 * DisplayStudentActivity for a tapped row. It passes that row's r_id and title as the extras the
 * student screen reads to load and label its list.
 */
package in.android.gisadmin.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.result.activity.DisplayStudentActivity;
import in.android.gisadmin.result.bean.ResultBean;

import java.util.ArrayList;

public class ResultListAdapter extends RecyclerView.Adapter<ResultListAdapter.Holder> {
    private Context context;
    private ArrayList<ResultBean> data;

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDeclareDate, tvStandard, txtMedium;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDeclareDate = itemView.findViewById(R.id.tvDeclareDate);
            tvStandard = itemView.findViewById(R.id.tvStandard);
            txtMedium = itemView.findViewById(R.id.txtMedium);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisplayStudentActivity.class);
                    // Both extras come from the row under the tap at click time, and
                    // DisplayStudentActivity reads them under the same keys.
                    intent.putExtra("r_id", data.get(getAdapterPosition()).getR_id());
                    intent.putExtra("title", data.get(getAdapterPosition()).getTitle());
                    context.startActivity(intent);
                }
            });
        }
    }

    public ResultListAdapter(Activity activity, ArrayList<ResultBean> list) {
        this.context = activity;
        this.data = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_result_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ResultBean bean = data.get(position);
        // The date is cut at the first T, so a timestamp shaped like YYYY-MM-DDThh:mm:ss shows as
        // YYYY-MM-DD; a value without T is shown whole as str[0].
        String str[] = bean.getResult_date().split("T");
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDeclareDate.setText(context.getResources().getString(R.string.result_date) + " " + str[0]);
        holder.tvStandard.setText(context.getResources().getString(R.string.standard_col) + " " + bean.getSnd());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }
}
