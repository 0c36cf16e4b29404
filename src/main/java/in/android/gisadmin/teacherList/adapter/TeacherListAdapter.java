/*
 * Shows a list of teachers in a RecyclerView and lets the user open a teacher's detail screen or
 * tick teachers for selection. The adapter, its Holder and the filter built in getFilter all work
 * on the same teacherList reference, so any change one makes to an element's selected flag is seen
 * by the others. When status is 1, each row shows a check image that mirrors the element's
 * selected flag. Each tick first updates the flag, then rebinds every row, then reports the total
 * selected count to the hosting DisplayTeacherListActivity.
 */
package in.android.gisadmin.teacherList.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.android.gisadmin.R;
import in.android.gisadmin.teacherList.activities.DisplayTeacherDetailActivity;
import in.android.gisadmin.teacherList.activities.DisplayTeacherListActivity;
import in.android.gisadmin.teacherList.bean.TeacherListBean;
import in.android.gisadmin.teacherList.filter.CustomTeacherFilter;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Implements Filterable so a search can swap or narrow the rows through the CustomTeacherFilter
 * that getFilter returns.
 */
public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.Holder> implements Filterable {

    private String TAG = "TeacherListAdapter";
    private Context context;
    /**
     * Mode flag: only the value 1 makes rows show the selection check; any other value leaves
     * those views as the layout inflates them.
     */
    private int status;
    private CustomTeacherFilter filter;
    /**
     * Public and held by reference, so the filter, click handlers and setCount all read and write
     * the same list object.
     */
    public List<TeacherListBean.Result> teacherList;

    public TeacherListAdapter(Activity context, List<TeacherListBean.Result> teacherList, int status) {
        this.context = context;
        this.teacherList = teacherList;
        this.status = status;
    }

    @Override
    public CustomTeacherFilter getFilter() {
        // Created lazily on first use and then reused, so the filter keeps the list reference it
        // was given on that first call.
        if (filter == null) {
            filter = new CustomTeacherFilter(teacherList, this);
        }
        return filter;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_teacher_list, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TeacherListBean.Result model = teacherList.get(position);
        holder.tvName.setText(model.getName());
        holder.tvSubOccupation.setText(model.getDesignation());

        // The generic user icon shows while loading and also when the image fails to load, so a
        // missing or bad URL still gives a picture.
        Picasso.with(context)
                .load(model.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivProfile);

        // The check's picture is set on every bind from the model's flag, so rebinding after a
        // toggle redraws each row's state.
        if (status == 1) {
            holder.lnrCheck.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.VISIBLE);

            if (model.isSelected()) {
                holder.ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
            } else {
                holder.ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
            }
        }

    }

    public List<TeacherListBean.Result> getData() {
        return teacherList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so the adapter can be built before any data arrives.
        if (teacherList != null && teacherList.size() > 0) {
            return teacherList.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvName, tvSubOccupation;
        private CircularImageView ivProfile;
        private ImageView ivCheck;
        private LinearLayout lnrCheck;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            tvSubOccupation = itemView.findViewById(R.id.tvSubOccupation);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            lnrCheck = itemView.findViewById(R.id.lnrCheck);
            ivCheck = itemView.findViewById(R.id.ivCheck);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder can be bound to no position during layout changes or after its
                    // row is removed; returning here avoids calling get with NO_POSITION, which is
                    // -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Log.e(TAG, "onClick: " + teacherList.get(getAdapterPosition()).getEmp_id());
                    Intent intent = new Intent(context, DisplayTeacherDetailActivity.class);
                    // The clicked Result element itself goes in the extra, so the detail screen
                    // receives that teacher's data under the key "Teacher_Detail".
                    intent.putExtra("Teacher_Detail", teacherList.get(getAdapterPosition()));
                    context.startActivity(intent);
                }
            });

            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Toggles the model's flag and sets the image right away, so the tapped row
                    // shows the change before the full rebind.
                    if (teacherList.get(getAdapterPosition()).isSelected()) {
                        teacherList.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
                    } else {
                        teacherList.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
                    }

                    // Rebinds every row, which redraws each check from its element's selected
                    // flag.
                    notifyDataSetChanged();

                    setCount();
                }
            });
        }

        /**
         * Recounts all selected elements on every call instead of keeping a running total, so the
         * count stays right even when flags change elsewhere. Requires the context to be a
         * DisplayTeacherListActivity, because it is cast to that type to report the count.
         */
        public void setCount() {
            int count = 0;
            for (int i = 0; i < teacherList.size(); i++) {
                if (teacherList.get(i).isSelected()) {
                    count++;
                }
            }

            ((DisplayTeacherListActivity) context).updateCheckAll(count);
        }
    }
}
