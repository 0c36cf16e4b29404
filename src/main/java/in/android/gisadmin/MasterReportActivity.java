/*
 * Offers a menu of report screens, one card per report type, with a back button in the toolbar. On
 * creation it binds the toolbar and the nine cards, then attaches one click listener to each card
 * that starts the matching report activity. None of the launches wait for a result, so each report
 * screen runs on its own over this menu, and back on that screen returns here.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import in.android.gisadmin.attendance.activity.AttendanceReportListActivity;
import in.android.gisadmin.busReport.BusRouteListReportActivity;
import in.android.gisadmin.notice.activity.DisplayNotice;
import in.android.gisadmin.report.DisplayStudentInOutStatusReportActivity;
import in.android.gisadmin.report.TeacherAttendanceReportActivity;
import in.android.gisadmin.report.TimeTableReport.TimeTableReportActivity;
import in.android.gisadmin.report.UnitProgressReport.DisplayUnitProgressReportActivity;

public class MasterReportActivity extends AppCompatActivity {

    /**
     * Used only as the log tag for the onCreate trace.
     */
    private static final String TAG = MasterReportActivity.class.getSimpleName();
    private Activity activity = MasterReportActivity.this;
    /**
     * Each card opens one report screen, and all nine receive a click listener in setListners.
     */
    private CardView unit_progress_report, frBusReport, leave_report_master, frm_student_inout_by_status, attendance_report, home_work_report, frm_notice_report, frm_teacher_attendance_report, frm_timetable_report;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_report_new);
        Log.d(TAG, "onCreate");

        // initComponents must run first, because setListners sets listeners on these cards and on
        // ivBack, which would still be null otherwise.
        initComponents();
        setListners();
    }

    private void initComponents() {
        initToolbar();
        frBusReport = findViewById(R.id.frBusReport);
        home_work_report = findViewById(R.id.home_work_report);
        attendance_report = findViewById(R.id.attendance_report);
        leave_report_master = findViewById(R.id.leave_report_master);
        unit_progress_report = findViewById(R.id.unit_progress_report);
        frm_student_inout_by_status = findViewById(R.id.frm_student_inout_by_status);
        frm_teacher_attendance_report = findViewById(R.id.frm_teacher_attendance_report);
        frm_timetable_report = findViewById(R.id.frm_timetable_report);
        frm_notice_report = findViewById(R.id.frm_notice_report);
    }

    /**
     * Hides the add button this shared toolbar layout carries and sets the title, so only back and
     * the title show.
     */
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.master_reports));
    }

    private void setListners() {
        // Leave and homework reports open an options screen in this package instead of going
        // straight to a report list.
        leave_report_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayMasterReportStudentLeaveOptionsActivity.class));
            }
        });

        frm_student_inout_by_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayStudentInOutStatusReportActivity.class));
            }
        });

        home_work_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayMasterReportHomeworkOptionsActivity.class));
            }
        });

        attendance_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, AttendanceReportListActivity.class));
            }
        });
        frBusReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, BusRouteListReportActivity.class));
            }
        });
        frm_notice_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice screen gets the extra "type" set to "r"; this is the only launch here
                // that passes any data.
                Intent intent = new Intent(activity, DisplayNotice.class);
                intent.putExtra("type", "r");
                startActivity(intent);
            }
        });
        frm_teacher_attendance_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TeacherAttendanceReportActivity.class));
            }
        });
        frm_timetable_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TimeTableReportActivity.class));
            }
        });

        unit_progress_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayUnitProgressReportActivity.class));
            }
        });
        // Goes through onBackPressed, so the toolbar arrow acts the same as the system back key
        // and closes this menu.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
