/*
 * Lists query records in a RecyclerView, showing each one's query text, homework date, student
 * name and profile picture. Tapping a row's header opens QueryReplyActivity with those fields as
 * separate extras and the whole record as another.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AllQueryResponseBean;
import in.android.gisadmin.QueryReplyActivity;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class DisplayQueryAdapter extends RecyclerView.Adapter<DisplayQueryAdapter.ViewHolder> {

    private Context context;
    private List<AllQueryResponseBean> data;

    public DisplayQueryAdapter(Context context, List<AllQueryResponseBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_query, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AllQueryResponseBean responseBean = data.get(position);

        // Each text field is set from the record on every bind, so recycled rows never keep the
        // previous row's text.
        holder.txt_query.setText(responseBean.getQuery());

        holder.txt_date.setText(responseBean.getHomework_date());
        holder.txt_student_name.setText(responseBean.getName());
        // A null or empty picture URL loads the default user drawable through Picasso, replacing
        // any photo left in a recycled row.
        if (responseBean.getProfile_pic() != null && responseBean.getProfile_pic().length() > 0)
            Picasso.with(context).load(responseBean.getProfile_pic()).placeholder(R.drawable.ic_user).into(holder.profile_image);
        else
            Picasso.with(context).load(R.drawable.ic_user).into(holder.profile_image);

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_query, txt_date, txt_student_name;
        ImageView iv_setting, profile_image;
        CardView cvDate;
        LinearLayout lnrQueryHead;

        public ViewHolder(View v) {
            super(v);
            txt_query = (TextView) v.findViewById(R.id.txt_query);
            txt_date = (TextView) v.findViewById(R.id.txt_date);
            txt_student_name = (TextView) v.findViewById(R.id.txt_student_name);
            profile_image = (ImageView) v.findViewById(R.id.profile_image);
            cvDate = (CardView) v.findViewById(R.id.cvDate);
            lnrQueryHead = (LinearLayout) v.findViewById(R.id.lnrQueryHead);


            // The position is read when tapped, so the reply screen gets the record now shown in
            // that row; the same values travel both as strings and inside the record.
            lnrQueryHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AllQueryResponseBean allQueryResponseBean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, QueryReplyActivity.class);
                    intent.putExtra("query", data.get(getAdapterPosition()).getQuery());
                    intent.putExtra("photo", data.get(getAdapterPosition()).getProfile_pic());
                    intent.putExtra("date", data.get(getAdapterPosition()).getHomework_date());
                    intent.putExtra("name", data.get(getAdapterPosition()).getName());
                    intent.putExtra("query_response_bean", allQueryResponseBean);
                    context.startActivity(intent);
                }
            });
        }

    }
}
