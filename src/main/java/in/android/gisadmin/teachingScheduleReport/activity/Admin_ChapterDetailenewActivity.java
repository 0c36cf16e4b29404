/*
 * Shows a tabbed, swipeable teaching-schedule screen for one subject, starting on the tab for the
 * current month. The subject and class details come from the launching Intent and go to the tab
 * adapter. onCreate runs four set-up steps in a fixed order. The toolbar views and the ViewPager
 * must exist, and the extras and month must be read, before initComponent builds the adapter and
 * selects a page. The filter button swaps this screen for the report screen, and the back arrow
 * closes it.
 */
package in.android.gisadmin.teachingScheduleReport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import in.android.gisadmin.R;
import in.android.gisadmin.teachingScheduleReport.Adapter.teach_adminHomeTabAdapter;
import in.android.gisadmin.teachingScheduleReport.animation.VerticalFlipTransformation;

import java.util.GregorianCalendar;

public class Admin_ChapterDetailenewActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabs;
    private FloatingActionButton fbFilter;
    private Admin_ChapterDetailenewActivity activity = this;
    private teach_adminHomeTabAdapter tabAdapter;
    private ImageView ivBack;
    private TextView tvTitle;
    private String subid;
    private String classnm;
    private String stdnm;
    private String subjnm;
    /**
     * Zero-based month from the calendar (January is 0), used directly as the starting page index.
     */
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin__chapter_detailenew);
        inittoolbar();
        init();
        initComponent();
        SetListner();
    }

    private void init() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        fbFilter = findViewById(R.id.fbFilter);
        // Extras missing from the Intent come back as null and are passed to the adapter
        // unchanged; the subject name is read under the key "subnm".
        subid = getIntent().getStringExtra("subid");
        classnm = getIntent().getStringExtra("classnm");
        stdnm = getIntent().getStringExtra("stdnm");
        subjnm = getIntent().getStringExtra("subnm");

        GregorianCalendar calendar = new GregorianCalendar();
        month = calendar.get(GregorianCalendar.MONTH);
    }

    private void inittoolbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.teaching_schedule));
    }

    private void initComponent() {

        VerticalFlipTransformation backTransformer = new VerticalFlipTransformation();
        viewPager.setPageTransformer(true, backTransformer);
        tabAdapter = new teach_adminHomeTabAdapter(getSupportFragmentManager(), stdnm, classnm, subid, subjnm);
        // Keeps up to 7 pages on each side of the current one alive, so tabs near the selected
        // month are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(7);
        // The tabs are linked before the adapter is set; TabLayout follows the pager's later
        // adapter change to create its tab titles.
        tabs.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);

        // Done after setAdapter so the page exists; in March, month is 2 and the third page is
        // selected.
        viewPager.setCurrentItem(month);

    }

    private void SetListner() {

        fbFilter.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, TeachingScheduleReportActivity.class);
                        startActivity(intent);
                        // Finishing here means pressing back on the report screen does not return
                        // to this one.
                        finish();
                    }
                }
        );

        ivBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }
}
