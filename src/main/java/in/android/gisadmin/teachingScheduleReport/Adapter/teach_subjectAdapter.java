/*
 * Shows subjects as rows with a name and a radio button, using each subjectBean's sub_selected
 * flag as the selection state. Binding copies the flag onto the button. A click sets the clicked
 * subject's flag, clears every other flag and notifies each row so it rebinds from the flags.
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
import in.android.gisadmin.teachingScheduleReport.Bean.subjectBean;

import java.util.ArrayList;

public class teach_subjectAdapter extends RecyclerView.Adapter<teach_subjectAdapter.Viewholder>
{
    private ArrayList<subjectBean> subjlist;

    public teach_subjectAdapter(Context context, ArrayList<subjectBean> subjlist) {
        this.subjlist=subjlist;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teach_stndard,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder holder, final int position) {

        holder.txt_nm.setText(subjlist.get(position).getE_sub_name());

        // Rows are recycled, so the button must be set from the bean on every bind, or a reused
        // row would keep the previous row's checked state.
        if(subjlist.get(position).isSub_selected()==true)
        {
            holder.rb_1.setChecked(true);
            subjlist.get(position).setSub_selected(true);
        }
        else
        {
            holder.rb_1.setChecked(false);
            subjlist.get(position).setSub_selected(false);
        }

        // The listener captures the position at bind time. For a list of three where row 1 is
        // clicked, the loop sets the flags to false, true, false and calls notifyItemChanged for
        // rows 0, 1 and 2. The rebinds then draw each button from those flags.
        holder.rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                for (int i=0;i<subjlist.size();i++)
                {
                    if(position==i)
                    {
                        holder.rb_1.setChecked(true);
                        subjlist.get(i).setSub_selected(true);
                        notifyItemChanged(position);
                    }
                    else
                    {
                        holder.rb_1.setChecked(false);
                        subjlist.get(i).setSub_selected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjlist.size();
    }

    /**
     * Holds the name text and the radio button found in the item_teach_stndard row layout.
     */
    public class Viewholder extends RecyclerView.ViewHolder
    {
        private TextView txt_nm;
        private RadioButton rb_1;

        Viewholder(View itemview)
        {
            super(itemview);

            txt_nm=(TextView)itemview.findViewById(R.id.txt_nm);
            rb_1=(RadioButton)itemview.findViewById(R.id.rb_1);
        }
    }
}
