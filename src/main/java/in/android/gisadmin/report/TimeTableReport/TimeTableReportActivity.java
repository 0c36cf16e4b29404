/*
 * Shows the timetable report as two tabs over a ViewPager, standard-wise first and employee-wise
 * second, with a back arrow in the shared toolbar. onCreate inflates the layout, binds the toolbar
 * and the tab views, wires the listeners and only then adds the tabs and sets the adapter. Two
 * listeners keep the pager and the tab strip in step: a swipe selects the matching tab, and a tap
 * on a tab moves the pager to that tab's index.
 */
package in.android.gisadmin.report.TimeTableReport;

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

/**
 * The timetable report: two tabs, standard-wise and employee-wise, whose fragments ReportAdapter
 * picks for this activity.
 */
public class TimeTableReportActivity extends AppCompatActivity {
    private ImageView ivAdd, ivBack;
    private TextView tvTitle;
    private Activity activity = TimeTableReportActivity.this;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table_report);
        // The init calls must come first, because setListners reads ivBack, tabLayout and
        // viewPager, which stay null until findViewById has run.
        initToolbar();
        initComponets();
        setListners();
        setTabData();
    }

    public void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The shared toolbar's add icon has no use on this read-only report, so it is removed from
        // the layout with GONE, not just hidden.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.time_table_report));
    }

    private void setTabData() {
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.standard_wise)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.employee_wise)));
        // The tab count is read after both addTab calls, so ReportAdapter receives 2.
        ReportAdapter adapter = new ReportAdapter(activity, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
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
        // Pager to tabs: each page change selects the tab at the same index.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs to pager: this relies on tab n matching page n, so both must keep the same
                // order.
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
