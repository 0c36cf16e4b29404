/*
 * Shows class entries as rows of a name plus a radio button, with each row's check driven by the
 * entry's selection flag. Binding reads the name and flag. A click on a row's button clears the
 * flag on every other entry, sets it on the clicked one and asks the list to rebind each row, so
 * the on-screen checks follow the flags. The caller's list is shared, so it sees every flag
 * change.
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
import in.android.gisadmin.teachingScheduleReport.Bean.classbean;

import java.util.ArrayList;

public class teach_Classadapter extends RecyclerView.Adapter<teach_Classadapter.Myviewholder> {
    /**
     * Not copied: the caller's list is used and changed directly.
     */
    private ArrayList<classbean> classlist;

    /**
     * The context argument is neither stored nor used.
     */
    public teach_Classadapter(Context context, ArrayList<classbean> classlist) {
        this.classlist = classlist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach_stndard, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {

        holder.txt_nm.setText(classlist.get(position).getName());
        // Sets the button from the stored flag on every bind, because a recycled row view may
        // still show another entry's check state.
        if (classlist.get(position).isClass_selected()) {
            holder.rb_1.setChecked(true);
            classlist.get(position).setClass_selected(true);
        } else {
            holder.rb_1.setChecked(false);
            classlist.get(position).setClass_selected(false);
        }

        holder.rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example with three rows and a click on row 1: entries 0 and 2 get false, entry 1
                // gets true, and rows 0, 1 and 2 are each rebound so their buttons are redrawn
                // from the flags.
                for (int i = 0; i < classlist.size(); i++) {
                    if (position == i) {
                        holder.rb_1.setChecked(true);
                        classlist.get(i).setClass_selected(true);
                        notifyItemChanged(position);
                    } else {
                        holder.rb_1.setChecked(false);
                        classlist.get(i).setClass_selected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return classlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView txt_nm;
        private RadioButton rb_1;


        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            txt_nm = itemView.findViewById(R.id.txt_nm);
            rb_1 = itemView.findViewById(R.id.rb_1);

        }
    }
}
