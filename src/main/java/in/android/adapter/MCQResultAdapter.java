/*
 * Shows a list of MCQ test summaries in a RecyclerView and lets the user search it and open one
 * test's details. Every bind and count reads rows from the public resultlist field.
 * CustomMCQResultFilter is built once with that list and this adapter, so filtering works through
 * that pair. Each row shows a numbered title, a standard, the question count, total marks and a
 * duration in minutes. A tap on the row's result area starts MCQResultDetailsActivity with that
 * test's id.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.MCQResultBean;
import in.android.filter.CustomMCQResultFilter;
import in.android.gisadmin.MCQResultDetailsActivity;
import in.android.gisadmin.R;

import java.util.ArrayList;

public class MCQResultAdapter extends RecyclerView.Adapter<MCQResultAdapter.Myviewholder> implements Filterable {
    private Context context;
    public ArrayList<MCQResultBean> resultlist;
    private CustomMCQResultFilter filter;


    /**
     * Builds the filter on the first request and returns the same instance afterwards, bound to
     * whatever list resultlist held at that first call.
     */
    @Override
    public CustomMCQResultFilter getFilter() {
        if ((filter == null)) {
            filter = new CustomMCQResultFilter(resultlist, this);
        }

        return filter;
    }


    public MCQResultAdapter(Context context, ArrayList<MCQResultBean> resultlist) {
        this.context = context;
        this.resultlist = resultlist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_mcq_result, parent, false);
        Myviewholder viewHolder = new Myviewholder(listItem);
        return viewHolder;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, final int position) {

        final MCQResultBean resultBean = resultlist.get(position);

        // Pads the row number so titles line up: position 0 gives "1." (length 2) plus two spaces,
        // and position 9 gives "10." (length 3) plus one space; from "100." on, only one space is
        // added.
        String rowNo = (position + 1) + ".";
        if (rowNo.length() == 2) {
            rowNo = rowNo + "  ";
        } else {
            rowNo = rowNo + " ";
        }
        myviewholder.tv_rtitle.setText(rowNo + resultBean.getTitle());
        myviewholder.tv_std.setText(" " + resultBean.getSnd());
        myviewholder.tv_que.setText(resultBean.getNo_of_que());
        myviewholder.tv_mark.setText(resultBean.getTotal_marks());
        // The unit word comes from the minutes string resource, so it follows the app's localized
        // strings rather than a fixed label.
        myviewholder.tv_time.setText(resultBean.getTime_in_minit() + " " + context.getResources().getString(R.string.minutes));
    }

    @Override
    public int getItemCount() {

        return resultlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_rtitle, tv_std, tv_que, tv_time, tv_mark;
        private LinearLayout lnr_viewresult;

        public Myviewholder(View view) {
            super(view);

            tv_rtitle = view.findViewById(R.id.tv_rtitle);
            tv_que = view.findViewById(R.id.tv_que);
            tv_mark = view.findViewById(R.id.tv_mark);
            tv_time = view.findViewById(R.id.tv_time);
            tv_std = view.findViewById(R.id.tv_std);
            lnr_viewresult = view.findViewById(R.id.lnr_viewresult);

            lnr_viewresult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Looks the row up by getAdapterPosition at click time rather than the
                    // position from the last bind, so the test id comes from the list as it stands
                    // when the tap happens.
                    Intent intent = new Intent(context, MCQResultDetailsActivity.class);
                    intent.putExtra("test_id", resultlist.get(getAdapterPosition()).getTest_id());
                    context.startActivity(intent);

                }
            });
        }
    }
}
