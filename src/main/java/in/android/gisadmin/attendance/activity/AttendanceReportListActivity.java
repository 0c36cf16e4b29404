/*
 * Shows a fixed menu of three attendance report types in a vertical RecyclerView. onCreate first
 * sets up the toolbar and list view, then builds the menu and attaches the adapter, then wires the
 * back button. That order matters because updateData needs rvReports, and setListeners needs
 * ivBack from initToolbar.
 */
package in.android.gisadmin.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.adapter.StudentAttendanceReportListAdapter;
import in.android.gisadmin.attendance.bean.AttendanceTypeBean;

import java.util.ArrayList;
import java.util.List;

public class AttendanceReportListActivity extends AppCompatActivity {

    private Activity activity = this;

    private ImageView ivBack, ivFilter, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvReports;
    private LinearLayoutManager linearLayoutManager;
    private StudentAttendanceReportListAdapter adapter;
    private List<AttendanceTypeBean> reportList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report_list);

        initComponents();
        initVariables();
        setListeners();
    }

    private void initComponents() {
        initToolbar();

        rvReports = findViewById(R.id.rvReports);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvReports.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point, so the list stays empty until updateData attaches a
        // real adapter from initVariables.
        rvReports.setAdapter(adapter);
    }

    private void initVariables() {
        reportList = new ArrayList<>();
        // All three entries share the same icon. The order of these calls sets the row order on
        // screen.
        reportList.add(new AttendanceTypeBean(R.drawable.ic_att_daily, "Daily Report"));
        reportList.add(new AttendanceTypeBean(R.drawable.ic_att_daily, "Date Wise Report"));
        reportList.add(new AttendanceTypeBean(R.drawable.ic_att_daily, "Absent Report"));
        // This relies on rvReports being assigned, so initVariables must run after initComponents.
        updateData();
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        // Getting Reference
        ivBack = findViewById(R.id.ivBack);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd = findViewById(R.id.ivAdd);

        // Hiding Views
        ivFilter.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);

        // set text
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.attendance_reports));
    }

    private void updateData() {
        // Each call builds a fresh adapter over reportList and replaces the previous one.
        adapter = new StudentAttendanceReportListAdapter(activity, reportList);
        rvReports.setAdapter(adapter);
    }
}
