/*
 * Shows a numbered list of classes, each with a checkbox, and treats each ClassBean's selected
 * flag as the record of what is ticked. onBindViewHolder copies the flag onto the checkbox. A tap
 * on the checkbox flips the flag for that row and rebinds the whole list, so callers read the
 * choice back from the beans through getData.
 */
package in.android.gisadmin.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.ClassBean;
import in.android.gisadmin.R;
import in.android.gisadmin.notice.bean.NoticeBean;

import java.util.List;

public class ClassSelectionAdapter extends RecyclerView.Adapter<ClassSelectionAdapter.ViewHolder> {
    /**
     * Backs both the rows and the selection state, because the adapter writes selected flags into
     * these beans in place.
     */
    public List<ClassBean> data;
    public List<NoticeBean> noticeData;
    private int status = 0;

    public ClassSelectionAdapter(Context context, List<ClassBean> data, int status, List<NoticeBean> noticeBeanList) {
        this.data = data;
        this.status = status;
        this.noticeData = noticeBeanList;
    }

    public List<ClassBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ClassBean classBean = data.get(position);
        // Numbering is one-based, so position 0 shows "1. " and position 4 shows "5. ".
        holder.tvNo.setText(position + 1 + ". ");
        holder.tvStandard.setText(classBean.getName());
        // In either status branch the checkbox is set to match the bean's flag. This matters
        // because a recycled row would otherwise keep the check state left by its previous item.
        if (status == 1) {
            if (classBean.isSelected()) {
                classBean.setSelected(true);
                holder.cbSelect.setChecked(true);
            } else {
                classBean.setSelected(false);
                holder.cbSelect.setChecked(false);
            }
        } else {
            if (classBean.isSelected()) {
                classBean.setSelected(true);
                holder.cbSelect.setChecked(true);
            } else {
                classBean.setSelected(false);
                holder.cbSelect.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so size() is never called on null.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStandard, tvNo;
        private AppCompatCheckBox cbSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvStandard = itemView.findViewById(R.id.tvStandard);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean at the row's current adapter position, then flips its flag
                    // and the box together. notifyDataSetChanged then rebinds every row from the
                    // beans.
                    if (data.get(getAdapterPosition()).isSelected()) {
                        data.get(getAdapterPosition()).setSelected(false);
                        cbSelect.setChecked(false);
                    } else {
                        data.get(getAdapterPosition()).setSelected(true);
                        cbSelect.setChecked(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }

    }
}
