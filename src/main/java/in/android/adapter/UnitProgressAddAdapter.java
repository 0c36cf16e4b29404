/*
 * Lists lessons, each row with a radio group of statuses and an add control. Binding sets the
 * lesson title and clears the radio selection. A tap on the add control reads the checked button
 * at that moment. If its text is non-empty, the row's ch_id and that text go to the hosting
 * UnitProgressAddActivity through AddUnity; otherwise a select-status toast appears.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudytubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.UnitProgressAddActivity;

import java.util.List;

public class UnitProgressAddAdapter extends RecyclerView.Adapter<UnitProgressAddAdapter.MyviewHolder> {

    private Context context;
    private List<StudytubeBean> lessionList;
    /**
     * Shared by every row and overwritten on each add tap, so it only holds the status of the
     * latest tap.
     */
    private String Status;

    public UnitProgressAddAdapter(Activity activity, List<StudytubeBean> lessionList){
        super();
        this.context=activity;
        this.lessionList=lessionList;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_addunitprogress, parent , false);

        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        // The position indexes lessionList as it is at bind time.
        final StudytubeBean  studytubeBean=lessionList.get(position);
        holder.tv_subtitle.setText(studytubeBean.getE_ch_name());
        // Holders are recycled, so clearing here stops a choice made on one lesson from showing on
        // another lesson scrolled into the same holder.
        holder.radio_group.clearCheck();
    }

    @Override
    public int getItemCount() {
        return lessionList.size();
    }

    public class MyviewHolder extends RecyclerView.ViewHolder{


        private TextView tv_subtitle;
        private RadioGroup radio_group;
        private RadioButton statusButton;
        private TextView img_add;


        public MyviewHolder(View itemView) {
            super(itemView);


            tv_subtitle=itemView.findViewById(R.id.tv_subtitle);
            radio_group=itemView.findViewById(R.id.radio_group);
            img_add=itemView.findViewById(R.id.img_add);


            // Attached once per holder; the lesson is looked up by its adapter position when
            // tapped, not captured at bind time.
            img_add.setOnClickListener( new View.OnClickListener( ) {
                @Override
                public void onClick(View v) {

                    int RaduoId = radio_group.getCheckedRadioButtonId();
                    statusButton = itemView.findViewById(RaduoId);
                    // No radio button is checked when nothing was selected
                    Status = statusButton != null ? statusButton.getText().toString() : null;

                    // getAdapterPosition gives the row this holder shows at tap time.
                    final StudytubeBean beanForLession = lessionList.get(  getAdapterPosition() );
                    String ch_id=beanForLession.getCh_id();
                    // An empty button text is rejected like no selection; the cast needs the
                    // adapter to have been built with a UnitProgressAddActivity, otherwise it
                    // throws ClassCastException.
                    if(Status!=null && !Status.isEmpty())
                    {
                        ((UnitProgressAddActivity)context).AddUnity(ch_id,Status);

                    }
                    else
                    {
                        Toast.makeText(context, context.getResources().getString(R.string.select_status), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }
    }

}
