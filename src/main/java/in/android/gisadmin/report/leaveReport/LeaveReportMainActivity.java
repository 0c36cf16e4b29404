/*
 * Shows a menu screen for leave reports with two tappable panels: one opens a date-wise leave list
 * and the other opens a per-student leave report, while the toolbar back icon returns to the
 * previous screen.
 */
package in.android.gisadmin.report.leaveReport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.android.gisadmin.R;
import in.android.gisadmin.report.DisplayStudentLeaveReportActivity;
import in.android.gisadmin.report.leaveReport.activity.LeaveReportActivity;

public class LeaveReportMainActivity extends AppCompatActivity {

    /**
     * Used as the Context for the Intents built in the click listeners, where a plain this would
     * refer to the anonymous listener object.
     */
    private Activity activity = LeaveReportMainActivity.this;
    private ImageView ivBack;

    private static final String TAG = LeaveReportMainActivity.class.getSimpleName();
    FrameLayout frm_layout_leave_report_date, frm_layout_leave_report_student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_leave_report);
        Log.d(TAG, "onCreate");
        // initComponents must run before setListener, because the listeners are attached to the
        // views it looks up; reversing the order would dereference null fields.
        initComponents();
        setListener();
    }


    private void initComponents() {
        initToolbar();
        frm_layout_leave_report_date = findViewById(R.id.frm_layout_leave_report_date);
        frm_layout_leave_report_student = findViewById(R.id.frm_layout_leave_report_student);

    }


    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tv = (TextView) findViewById(R.id.tvTitle);
        tv.setText(getString(R.string.leave_reports));
        // The shared toolbar layout includes an add icon that this screen has no use for, so it is
        // hidden without leaving space.
        ImageView ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
    }


    private void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frm_layout_leave_report_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, LeaveReportActivity.class));
            }
        });

        frm_layout_leave_report_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayStudentLeaveReportActivity.class));
            }
        });


    }


}
