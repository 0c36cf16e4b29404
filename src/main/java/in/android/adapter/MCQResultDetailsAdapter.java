/*
 * Shows one MCQ test's per-student results in a RecyclerView, with search through
 * CustomMCQResultDetailFilter. Rows come from the public resultlist field, which the filter
 * receives together with this adapter on first request and then keeps. Each bound row fills in a
 * student's name, GR number, time, right, wrong and skipped answer counts and obtained marks. It
 * also loads the profile photo with Picasso and falls back to a default user icon.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.MCQResultBean;
import in.android.filter.CustomMCQResultDetailFilter;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class MCQResultDetailsAdapter extends RecyclerView.Adapter<MCQResultDetailsAdapter.Myviewholder> implements Filterable {
    private Context context;
    public ArrayList<MCQResultBean> resultlist;
    private CustomMCQResultDetailFilter filter;


    /**
     * Created on first use only, so later calls return the filter tied to the list present at that
     * first call.
     */
    @Override
    public CustomMCQResultDetailFilter getFilter() {
        if ((filter == null)) {
            filter = new CustomMCQResultDetailFilter(resultlist, this);
        }

        return filter;
    }


    public MCQResultDetailsAdapter(Context context, ArrayList<MCQResultBean> resultlist) {
        this.context = context;
        this.resultlist = resultlist;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.item_mcq_result_details, parent, false);
        Myviewholder viewHolder = new Myviewholder(listItem);
        return viewHolder;

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, final int position) {

        final MCQResultBean resultBean = resultlist.get(position);

        myviewholder.std_name.setText(resultBean.getName());

        // The GR number gets a localized label from resources ahead of the value, separated by one
        // space.
        myviewholder.std_gr_no.setText(context.getString(R.string.gr_no_col) + " " + resultBean.getGr_no());
        myviewholder.test_time.setText(resultBean.getTime());
        myviewholder.right_mark.setText(resultBean.getRight_que());
        myviewholder.wrong_mark.setText(resultBean.getWrong_que());
        myviewholder.skip_mark.setText(resultBean.getSkip_que());
        myviewholder.obtain_mark.setText(resultBean.getObtain_marks());

        // A non-empty image URL is loaded with a 100 ms fade, and the user icon shows both while
        // loading and if the load fails; a null or empty URL goes to the else branch.
        if (resultBean.getImage() != null && resultBean.getImage().length() > 0)
            Picasso.with(context)
                    .load(resultBean.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .into(myviewholder.ivProfile);
        else {
            // Rows are recycled, so any Picasso load still pending for this ImageView from an
            // earlier row is cancelled first; otherwise it could finish later and put that row's
            // photo over the default icon set next.
            Picasso.with(context).cancelRequest(myviewholder.ivProfile);
            myviewholder.ivProfile.setImageResource(R.drawable.ic_user);
        }


    }

    @Override
    public int getItemCount() {

        return resultlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView std_name, std_gr_no, test_time, right_mark, wrong_mark, skip_mark, obtain_mark;
        private ImageView ivProfile;

        public Myviewholder(View view) {
            super(view);

            ivProfile = view.findViewById(R.id.ivProfile);
            std_name = view.findViewById(R.id.txt_std_name);
            std_gr_no = view.findViewById(R.id.txt_std_gr_no);
            test_time = view.findViewById(R.id.txt_time);
            right_mark = view.findViewById(R.id.right_mark);
            wrong_mark = view.findViewById(R.id.wrong_mark);
            skip_mark = view.findViewById(R.id.skip_mark);
            obtain_mark = view.findViewById(R.id.obtain_mark);


        }
    }
}
