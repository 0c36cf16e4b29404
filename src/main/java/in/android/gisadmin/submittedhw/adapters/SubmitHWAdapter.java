/*
 * Lists the files of one submission, numbered from 1 and labelled with their original names.
 * Tapping a file starts a DownloadFile with its stored file name when a connection is available.
 */
package in.android.gisadmin.submittedhw.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.gisadmin.R;
import in.android.gisadmin.submittedhw.bean.SubmitHWResponseBean;

import java.util.List;

public class SubmitHWAdapter extends RecyclerView.Adapter<SubmitHWAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; the caller's list is what the rows read.
     */
    private List<SubmitHWResponseBean> data;

    public SubmitHWAdapter(Context c, List<SubmitHWResponseBean> list) {
        context = c;
        data = list;
    }

    @Override
    public SubmitHWAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_submit_hw_attachment, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SubmitHWResponseBean data = this.data.get(position);
        // Numbering is one-based, so position 0 shows 1.
        holder.tvNo.setText(String.valueOf(position + 1));
        // The label uses the original file name, while a tap downloads by the value from
        // getFile_name.
        holder.tv_file.setText(data.getOrignal_file_name());
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNo, tv_file;
        private LinearLayout lnrMain;

        public ViewHolder(View v) {
            super(v);
            tvNo = (TextView) v.findViewById(R.id.tvNo);
            tv_file = (TextView) v.findViewById(R.id.tv_file);
            lnrMain = (LinearLayout) v.findViewById(R.id.lnrMain);
            // The listener is set once per holder, and getAdapterPosition is read at click time so
            // the tap matches whichever row the holder currently shows.
            lnrMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps made while offline only show the connection message.
                    if(new ConnectionDetector(context).isConnectingToInternet()){
                        new DownloadFile(context,data.get(getAdapterPosition()).getFile_name());
                    } else {
                        Toast.makeText(context,context.getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

}
