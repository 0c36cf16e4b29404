/*
 * Shows admission rows in a RecyclerView as a numbered list of stream and total, and opens
 * ViewLiveTotAdActivity when a row's image is tapped. The list passed to the constructor is held
 * by reference and read both when binding and when clicking. A click sends that row's
 * standard_short and stream as intent extras.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.ViewLiveTotAdActivity;
import in.android.gisadmin.inquiry.bean.admissionbean;

import java.util.List;

public class LivetotadAdapter extends RecyclerView.Adapter<LivetotadAdapter.MyViewHolder> {
    /**
     * Held as given, so item count, binding and clicks all follow this same list object.
     */
    public List<admissionbean> PGList;
    private Context context;

    public LivetotadAdapter(Context context, List<admissionbean> PGList) {
      this.PGList = PGList;
      this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livetooadditem, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        // Shown numbers start at 1, so position 0 displays "1".
        int pos2=i+1;
        admissionbean bean=PGList.get(i);
        // Appending "" turns the int into a String, so the text overload of setText is used rather
        // than the one taking a resource id.
        myViewHolder.tv_number.setText(pos2+"");
        myViewHolder.tv_stream.setText( bean.getstream());
        myViewHolder.tv_total.setText(bean.gettotal());

    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_view1;
        private TextView tv_number,tv_stream,tv_total;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_view1 = itemView.findViewById(R.id.iv_view1);

            tv_number = itemView.findViewById(R.id.tv_number);
            tv_stream = itemView.findViewById(R.id.tv_stream);
            tv_total = itemView.findViewById(R.id.tv_total);

            // Set once per holder; the position is read at click time, so a recycled holder opens
            // the row it currently shows.
            iv_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i=new Intent(context,ViewLiveTotAdActivity.class);
                    String standard_short=PGList.get(getAdapterPosition()).getStandard_short();
                    String stream=PGList.get(getAdapterPosition()).getstream();

                    i.putExtra("standard_short",standard_short);
                    i.putExtra("stream",stream);
                    context.startActivity(i);

                }
            });

        }

    }
}
