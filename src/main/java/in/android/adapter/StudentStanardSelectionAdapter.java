/*
 * Shows numbered standards with checkboxes. The first row selects or clears all of them, and the
 * other rows toggle one at a time. Each StreamBean's selected flag holds the state. The click
 * handler changes flags and calls notifyDataSetChanged, so onBindViewHolder sets every checkbox
 * from its flag, and callers read the choices through getData. A status of 1 and any other value
 * bind rows the same way; with status 1 the standards in noticeData are also logged.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.notice.bean.NoticeBean;

import java.util.List;

public class StudentStanardSelectionAdapter extends RecyclerView.Adapter<StudentStanardSelectionAdapter.ViewHolder> {
    private static final String TAG = StudentStanardSelectionAdapter.class.getSimpleName();
    private Context context;
    private String st_id;
    /**
     * Held by reference, so flag changes made here are seen by whoever supplied the list.
     */
    public List<StreamBean> data;
    private int count = 0, status = 0;
    public List<NoticeBean> noticeData;

    public StudentStanardSelectionAdapter(Context context, List<StreamBean> data, int status, List<NoticeBean> noticeData) {
        this.context = context;
        this.data = data;
        this.status = status;
        this.noticeData = noticeData;
    }

    public List<StreamBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_standard_selection, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        StreamBean streamBean = data.get(i);
        Log.d(TAG, "STD--" + streamBean.getName());
        // Short names get a prefix: "9" shows as "Standard 9" and "10" as "Standard 10", while a
        // longer name such as "Science" is shown as it is.
        if (streamBean.getName().length() == 1 || streamBean.getName().length() == 2) {
            viewHolder.tvStandard.setText("Standard " + streamBean.getName());
        } else {
            viewHolder.tvStandard.setText(streamBean.getName());
        }
        // Rows are numbered from 1.
        viewHolder.tvNo.setText((i + 1) + ". ");


        Log.d(TAG, String.valueOf(status));
        // Both branches set the checkbox from the stored flag, so a recycled row does not keep the
        // box state of the item it showed before.
        if (status == 1) {
            Log.e(TAG, "adapter_edit");
            if (streamBean.isSelected()) {
                streamBean.setSelected(true);
                viewHolder.cbSelect.setChecked(true);

            } else {
                streamBean.setSelected(false);
                viewHolder.cbSelect.setChecked(false);
            }

            for (int j = 0; j < noticeData.size(); j++) {
                Log.d("ALEX", "std===" + noticeData.get(j).getStandard());

            }

        } else {
            Log.d(TAG, "adapter_add");
            if (streamBean.isSelected()) {
                streamBean.setSelected(true);
                viewHolder.cbSelect.setChecked(true);
            } else {
                streamBean.setSelected(false);
                viewHolder.cbSelect.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo, tvStandard;
        private AppCompatCheckBox cbSelect;

        public ViewHolder(View view) {
            super(view);

            tvNo = view.findViewById(R.id.tvNo);
            tvStandard = view.findViewById(R.id.tvStandard);
            cbSelect = view.findViewById(R.id.cbSelect);


            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    Log.e(TAG, "onClick: position" + position);
                    // The first row toggles every standard at once
                    if (position == 0) {
                        // When row 0 is clear, tapping it selects every row; when it is set,
                        // tapping clears every row. The setChecked calls touch only the tapped
                        // row's box, and the rebind below updates the others.
                        if (!data.get(position).isSelected()) {
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setSelected(true);
                                cbSelect.setChecked(true);
                            }

                        } else {
                            for (int j = 0; j < data.size(); j++) {
                                data.get(j).setSelected(false);
                                cbSelect.setChecked(false);

                            }
                        }
                        notifyDataSetChanged();

                    } else {

                        // Any single toggle clears row 0. With every standard selected, tapping
                        // row 2 clears both row 2 and row 0 and leaves the rest selected. Ticking
                        // each other row one by one does not tick row 0 again.
                        if (!data.get(getAdapterPosition()).isSelected()) {
                            data.get(getAdapterPosition()).setSelected(true);
                            cbSelect.setChecked(true);
                            data.get(0).setSelected(false);


                            notifyDataSetChanged();
                        } else {
                            data.get(getAdapterPosition()).setSelected(false);
                            cbSelect.setChecked(false);
                            data.get(0).setSelected(false);

                            notifyDataSetChanged();

                        }

                    }
                }
            });

        }
    }

}
