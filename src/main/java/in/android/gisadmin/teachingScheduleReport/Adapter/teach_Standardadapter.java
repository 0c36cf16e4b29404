/*
 * Shows a list of standards as rows of a name plus a radio button, with each row's check driven by
 * the entry's selection flag. Clicking a row's button walks the whole list, setting the flag only
 * on the clicked entry and clearing it on the rest. It then refreshes the list, so every visible
 * row is rebound from the flags.
 */
package in.android.gisadmin.teachingScheduleReport.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.teachingScheduleReport.Bean.standardbean;

import java.util.ArrayList;

public class teach_Standardadapter extends RecyclerView.Adapter<teach_Standardadapter.myviewholder> {
    private ArrayList<standardbean> standardlist;

    /**
     * Keeps the caller's list itself, so selection changes made here are visible to whoever holds
     * that list; the context is unused.
     */
    public teach_Standardadapter(Context context, ArrayList<standardbean> standardlist) {
        this.standardlist = standardlist;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach_stndard, parent, false);
        return new myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final myviewholder holder, final int position) {
        holder.txt_nm.setText(standardlist.get(position).getStd_nm());
        // The flag, not the view, decides the check, since row views are reused across positions.
        if (standardlist.get(position).isSelected()) {
            holder.rb_1.setChecked(true);
            standardlist.get(position).setSelected(true);
        } else {
            holder.rb_1.setChecked(false);
            standardlist.get(position).setSelected(false);
        }

        holder.rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < standardlist.size(); i++) {
                    if (position == i) {
                        holder.rb_1.setChecked(true);
                        standardlist.get(i).setSelected(true);
                    } else {
                        holder.rb_1.setChecked(false);
                        standardlist.get(i).setSelected(false);
                    }
                    // Rebinds every row, so each visible button is redrawn from the updated flags
                    // rather than from the clicked view alone.
                    notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return standardlist.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        private TextView txt_nm;
        private RadioButton rb_1;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            txt_nm = itemView.findViewById(R.id.txt_nm);
            rb_1 = itemView.findViewById(R.id.rb_1);

        }
    }
}
