/*
 * Shows Standardbean entries as "snd - class" rows in a RecyclerView that sits inside an
 * AlertDialog. A row click reads the bean at the holder's current position, dismisses the dialog
 * given to the constructor, and passes snd and class to AddAttendanceActivity.getdata. The
 * Activity passed in must therefore be an AddAttendanceActivity, or the cast in the click handler
 * throws ClassCastException.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.Standardbean;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.AddAttendanceActivity;

import java.util.ArrayList;

/**
 * The standards and classes the employee is class teacher of, in the attendance screen's dialog. A
 * tap closes the dialog and loads that class's students.
 */
public class TeacherClassAdapter extends RecyclerView.Adapter<TeacherClassAdapter.ViewHolder> {
    private Activity activity;
    private ArrayList<Standardbean> data;
    /**
     * The dialog is created and shown by the caller; this adapter only dismisses it on a row
     * click.
     */
    private AlertDialog dialog;

    public TeacherClassAdapter(Activity activity, ArrayList<Standardbean> data, AlertDialog dialog) {
        this.activity = activity;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teacher_class, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Standardbean bean = data.get(position);
        // For example, snd "5" and class "A" show as "5 - A".
        holder.tvStandard.setText(bean.getSnd() + " - " + bean.get_class());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStandard;

        public ViewHolder(View view) {
            super(view);
            tvStandard = view.findViewById(R.id.tvStandard);
            // The listener is set once per holder, not per bind, so it reads the bean at click
            // time through getAdapterPosition.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Standardbean bean = data.get(getAdapterPosition());
                    // The dialog is closed before getdata runs, so it is already gone while the
                    // activity loads that class's students.
                    dialog.dismiss();
                    ((AddAttendanceActivity) activity).getdata(bean.getSnd(), bean.get_class());
                }
            });
        }
    }
}
