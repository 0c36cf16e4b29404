/*
 * Lists a class's subjects inside the dialog built by tech_classadapter, numbering the rows from
 * 1. A tap closes that dialog and opens NewChapterActivity with the subject's name and id, plus
 * the standard and class names passed to the constructor.
 */
package in.android.gisadmin.teachingSchedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.teachingSchedule.activity.NewChapterActivity;
import in.android.gisadmin.teachingSchedule.bean.subBean;

import java.util.ArrayList;

public class teach_subAdapter extends RecyclerView.Adapter<teach_subAdapter.Viewholder> {

    private ArrayList<subBean> subjlist;
    private Context context;
    private AlertDialog dialog;
    private String std_nm;
    private String class_nm;

    /**
     * The dialog is kept so that a row tap can dismiss it; std_nm and classnm go into the intent
     * unchanged.
     */
    public teach_subAdapter(Context context, ArrayList<subBean> subjlsit, AlertDialog subjectDialog, String insid, String std_nm, String classnm) {
        this.context = context;
        this.subjlist = subjlsit;
        this.dialog = subjectDialog;
        this.std_nm = std_nm;
        this.class_nm = classnm;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject, parent, false);
        return new Viewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {

        // Declared final so the click listener below uses this row's bean.
        final subBean bean = subjlist.get(position);

        // The ints are added before the string join, so position 0 shows "1." and position 9 shows
        // "10.".
        holder.txt_no.setText(position+1 +".");
        holder.txt_sub.setText(bean.getE_sub_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissed before the activity starts, so the subject list is not still open when
                // the user comes back.
                dialog.dismiss();
                Intent intent = new Intent(context, NewChapterActivity.class);
                // The receiving activity must read these values under the keys subnm, subid, stdnm
                // and classnm.
                intent.putExtra("subnm",bean.getE_sub_name());
                intent.putExtra("subid",bean.getSub_id());
                intent.putExtra("stdnm",std_nm);
                intent.putExtra("classnm",class_nm);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given at construction; a later new subjlist in
        // tech_classadapter does not reach this adapter.
        return subjlist.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {

        private TextView txt_sub;
        private TextView txt_no;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            txt_sub = itemView.findViewById(R.id.txt_sub);
            txt_no = itemView.findViewById(R.id.txt_no);
        }
    }
}
