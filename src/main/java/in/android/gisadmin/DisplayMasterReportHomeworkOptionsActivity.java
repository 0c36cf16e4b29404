/*
 * Acts as a menu for homework reports: one card opens the report by class and another opens the
 * report by employee. The date card is hidden as soon as the layout loads. The toolbar add button
 * is hidden, and its back button simply calls onBackPressed, so this screen holds no data and
 * loads nothing.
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

public class DisplayMasterReportHomeworkOptionsActivity extends AppCompatActivity {
    private ImageView ivBack,ivAdd;
    private TextView tvTitle;
    private Activity activity=this;
    private CardView home_work_class,home_work_employee,home_work_date;
    private static final String TAG=DisplayMasterReportHomeworkOptionsActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_report_sub_homework);
        Log.d(TAG, "onCreate");
        initComponents();
        setListners();
    }
    private void initComponents() {
        initToolbar();
        home_work_class=(CardView)findViewById(R.id.home_work_class);
        home_work_employee=(CardView)findViewById(R.id.home_work_employee);
        home_work_date=(CardView)findViewById(R.id.home_work_date);
        // The date card is hidden and given no listener below, so users see only the class and
        // employee options.
        home_work_date.setVisibility(View.GONE);
    }
    private void initToolbar() {
        ivBack=(ImageView)findViewById(R.id.ivBack);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        ivAdd=(ImageView)findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.homework_report));
    }

    /**
     * Each card starts its report screen as a new activity on top of this one, so pressing Back in
     * that report returns here.
     */
    private void setListners() {
        home_work_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,DisplayHomeworkReportByClassActivity.class);
                startActivity(intent);
            }
        });
        home_work_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent=new Intent(activity,DisplayHomeworkReportEmployeeActivity.class);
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
