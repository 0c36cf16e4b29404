/*
 * Lists files with name, size, date and a check icon over two lists: allData, the list it was
 * given, and data, the list shown now. Both start as the same object. A filter swaps data for a
 * new matching list, and an empty query sets it back to allData. Ticks are stored on the shared
 * FileBean objects, so a file ticked in a filtered view stays ticked in the full list. Each change
 * to a tick also changes the static counter on PickFilesActivity and sends the broadcast to that
 * screen.
 */
package in.android.gisadmin.mydiary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.PickFilesActivity;
import in.android.gisadmin.mydiary.bean.FileBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files found by PickFilesActivity. A tap ticks or unticks the file on its bean, keeps
 * PickFilesActivity.selected as the count of ticked files and tells the screen through the
 * SELECT_REFRESH broadcast. The filter matches file names; the full list stays the screen's own.
 */
public class FilesListAdapter extends RecyclerView.Adapter<FilesListAdapter.ViewHolder> implements Filterable {

    private Activity context;
    private ArrayList<FileBean> allData;
    private List<FileBean> data;

    public FilesListAdapter(Activity context, ArrayList<FileBean> data) {
        this.context = context;
        this.allData = data;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pick_file, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileBean bean = data.get(position);
        holder.tvFileName.setText(bean.getFilename());
        // The size and date are shown as the bean holds them; this adapter does not format them.
        holder.tvFileSize.setText(bean.getSize());
        holder.tvFileDate.setText(bean.getDate());
        if (bean.isSelected()) {
            holder.ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
        } else {
            holder.ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call. Its performFiltering runs off the main thread and
        // reads allData there, while publishResults swaps data on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    // The match ignores case by upper-casing both sides. For example, the query
                    // "pdf" becomes "PDF" and matches "Report.pdf", since that name becomes
                    // "REPORT.PDF".
                    String query = constraint.toString().toUpperCase();
                    List<FileBean> filterList = new ArrayList<>();
                    for (int i = 0; i < allData.size(); i++) {
                        if (allData.get(i).getFilename().toUpperCase().contains(query)) {
                            filterList.add(allData.get(i));
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    // A null or empty query shows allData itself rather than a copy, so data and
                    // allData are the same list again.
                    results.count = allData.size();
                    results.values = allData;
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                data = (List<FileBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lrFile;
        private ImageView ivCheck;
        private TextView tvFileName, tvFileSize, tvFileDate;

        public ViewHolder(View itemView) {
            super(itemView);
            lrFile = (LinearLayout) itemView.findViewById(R.id.lrFile);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            tvFileName = (TextView) itemView.findViewById(R.id.tvFileName);
            tvFileSize = (TextView) itemView.findViewById(R.id.tvFileSize);
            tvFileDate = (TextView) itemView.findViewById(R.id.tvFileDate);
            lrFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position refers to data, the list on screen, which may be filtered. The
                    // bean found there is the same object that allData holds.
                    FileBean bean = data.get(getAdapterPosition());
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        // The counter goes up or down by exactly one with each tick change, so it
                        // stays equal to the number of ticked beans only while ticks change
                        // through this click alone.
                        PickFilesActivity.selected--;
                    } else {
                        bean.setSelected(true);
                        PickFilesActivity.selected++;
                    }
                    // Redraws only this row's check icon. The broadcast lets the screen read the
                    // new counter.
                    notifyItemChanged(getAdapterPosition());
                    context.sendBroadcast(new Intent(PickFilesActivity.SELECT_REFRESH));
                }
            });
        }
    }
}
