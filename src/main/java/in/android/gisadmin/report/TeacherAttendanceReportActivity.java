/*
 * Shows the teacher attendance report as two tabs, date-wise and employee-wise, whose pages
 * ReportAdapter supplies to a ViewPager. onCreate finds the toolbar views, then the tab layout and
 * pager, then attaches listeners, then adds the tabs and sets the adapter. The listeners keep
 * pager swipes and tab taps in step in both directions.
 */
package in.android.gisadmin.report;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gisadmin.R;
import in.android.gisadmin.report.adapter.ReportAdapter;

public class TeacherAttendanceReportActivity extends AppCompatActivity {
    private ImageView ivAdd, ivBack;
    private TextView tvTitle;
    private Activity activity = TeacherAttendanceReportActivity.this;


    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance_report);
        initToolbar();
        initVariable();
        // initComponets must come before setListners and setTabData, because both use tabLayout
        // and viewPager.
        initComponets();
        setListners();
        setTabData();
    }

    public void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // This screen has no add action; only the back button gets a listener.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.teacher_attendnce_report));
    }

    private void setTabData() {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.date_wise)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.employee_wise)));
        // The tab count is read after both addTab calls, so the adapter gets 2. Any new tab must
        // be added before this line to be counted.
        ReportAdapter adapter = new ReportAdapter(activity, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
    }

    public void initVariable() {

    }

    public void initComponets() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Swiping the pager selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tap positions 0 and 1 map directly to pager page indices, matching the order in
                // which the tabs were added.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
