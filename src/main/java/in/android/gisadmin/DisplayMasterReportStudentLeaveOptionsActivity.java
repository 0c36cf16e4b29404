/*
 * Acts as a menu for leave reports: one card opens the student leave report and the other opens
 * the general leave report screen. The toolbar add button is hidden, and the back icon calls
 * onBackPressed. The screen loads no data and keeps no state beyond its views.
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

import in.android.gisadmin.report.DisplayStudentLeaveReportActivity;
import in.android.gisadmin.report.leaveReport.activity.LeaveReportActivity;

public class DisplayMasterReportStudentLeaveOptionsActivity extends AppCompatActivity {
    private ImageView ivBack,ivAdd;
    private TextView tvTitle;
    private Activity activity=this;
    private CardView student_leave_report,leave_report;
    private static final String TAG=DisplayMasterReportStudentLeaveOptionsActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_report_sub_student_leave);
        Log.d(TAG, "onCreate");
        initComponents();
        setListners();
    }
    /**
     * Both cards must be found before setListners runs, because it attaches click handlers to them
     * directly.
     */
    private void initComponents() {
        initToolbar();
        leave_report=(CardView)findViewById(R.id.leave_report);
        student_leave_report=(CardView)findViewById(R.id.student_leave_report);
    }
    private void initToolbar() {
        ivBack=(ImageView)findViewById(R.id.ivBack);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        ivAdd=(ImageView)findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.leave_reports));
    }

    /**
     * Each card starts its report as a new activity on top of this one, so pressing Back there
     * returns to this menu.
     */
    private void setListners() {
        student_leave_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, DisplayStudentLeaveReportActivity.class));
            }
        });
        leave_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, LeaveReportActivity.class);
                startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
