/*
 * Groups class tests under month headings in a RecyclerView. Each string in months becomes one
 * row. Binding that row scans every test in testListBean and inflates a child row into the month's
 * LinearLayout for each test whose month equals it exactly. The whole test list is scanned once
 * per bound month, so binding work grows with the number of tests times the months shown.
 */
package in.android.gisadmin.test.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.test.bean.TestListBean;

import java.util.List;

/**
 * One row per month, listing under it the class tests of testListBean that fall in that month
 * (title, date, type and total marks).
 */
public class TestMasterMonthAdapter extends RecyclerView.Adapter<TestMasterMonthAdapter.MyViewHolder> {

    /** The create-test dialog sends the first letter of these labels as the test type. */
    private static final String[] TYPES = {"Daily", "Weekly", "Monthly", "Surprise", "Term Exam", "Yearly Exam"};

    private Activity activity;
    private TestListBean testListBean;
    private List<String> months;

    public TestMasterMonthAdapter(Activity activity, TestListBean testListBean, List<String> months) {
        this.activity = activity;
        this.testListBean = testListBean;
        this.months = months;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_month, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        String month = months.get(position);
        holder.tvMonth.setText(month);
        // Recycled holders still carry the child rows of the month they showed before; without
        // clearing them, tests would pile up or appear under the wrong month.
        holder.lnrTests.removeAllViews();
        // With no answer or no result list, the month heading is shown alone.
        if (testListBean == null || testListBean.getResult() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (TestListBean.Result test : testListBean.getResult()) {
            // This is an exact, case-sensitive match. A null month on either side never matches.
            if (month != null && month.equals(test.getMonth())) {
                View row = inflater.inflate(R.layout.item_test_list, holder.lnrTests, false);
                ((TextView) row.findViewById(R.id.tvTestTitle)).setText(test.getTitle());
                ((TextView) row.findViewById(R.id.tvTestDate)).setText(test.getTest_date());
                ((TextView) row.findViewById(R.id.tvTestType)).setText(typeLabel(test.getType()));
                ((TextView) row.findViewById(R.id.tvTestMarks)).setText(activity.getString(R.string.total_marks_col) + " " + test.getTotal_marks());
                holder.lnrTests.addView(row);
            }
        }
    }

    /**
     * Maps a one-letter code to its label by first letter, ignoring case: "w" gives "Weekly" and
     * "T" gives "Term Exam". The six first letters are all different, so at most one label fits. A
     * null code, a code of more than one letter such as "We", or an unknown letter is returned
     * unchanged.
     */
    private String typeLabel(String code) {
        if (code != null) {
            for (String type : TYPES) {
                if (type.substring(0, 1).equalsIgnoreCase(code)) {
                    return type;
                }
            }
        }
        return code;
    }

    @Override
    public int getItemCount() {
        // A null month list shows as an empty list.
        return months == null ? 0 : months.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMonth;
        private LinearLayout lnrTests;

        public MyViewHolder(View view) {
            super(view);
            tvMonth = view.findViewById(R.id.tvMonth);
            lnrTests = view.findViewById(R.id.lnrTests);
        }
    }
}
