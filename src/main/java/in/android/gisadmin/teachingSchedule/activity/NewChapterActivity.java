/*
 * Shows a teaching schedule screen with one tab per month, and each tab's page is built for the
 * standard, class, subject id and subject name taken from the launching intent. onCreate binds the
 * toolbar, reads the extras and the current month, then builds the pager and wires the back
 * button. That order matters because the adapter is built from the extras and the pager opens on
 * the month read in init.
 */
package in.android.gisadmin.teachingSchedule.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gisadmin.R;
import in.android.gisadmin.teachingSchedule.adapter.teach_HomeTabAdapter;
import in.android.gisadmin.teachingScheduleReport.animation.VerticalFlipTransformation;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class NewChapterActivity extends AppCompatActivity {
    /**
     * Zero-based month from the calendar, 0 for January through 11 for December, which matches the
     * adapter's page positions.
     */
    private int month;
    private ImageView ivBack;
    private TabLayout tabs;
    private ViewPager viewPager;
    private teach_HomeTabAdapter tabAdapter;
    private TextView tvTitle;

    private String classnm,subid,stdnm,subjnm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chapter);

        inittoolbar();
        init();
        initComponent();
        SetListner();
    }
    private void init() {
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        // The extra named "subnm" goes into subjnm; a missing extra stays null and is handed to
        // the adapter as null.
        subid = getIntent().getStringExtra("subid");
        classnm = getIntent().getStringExtra("classnm");
        stdnm = getIntent().getStringExtra("stdnm");
        subjnm = getIntent().getStringExtra("subnm");

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        month = gregorianCalendar.get(Calendar.MONTH);
    }

    @SuppressLint("SetTextI18n")
    private void inittoolbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);

        tvTitle.setText(getString(R.string.teaching_schedule));
    }
    private void initComponent() {

        VerticalFlipTransformation verticalFlipTransformation = new VerticalFlipTransformation();
        viewPager.setPageTransformer(true, verticalFlipTransformation);

        tabAdapter = new teach_HomeTabAdapter(getSupportFragmentManager(), stdnm,classnm,subid,subjnm);

        // Keeps up to 7 pages on each side of the current one loaded, so from a middle month such
        // as position 5 all twelve pages stay alive.
        viewPager.setOffscreenPageLimit(7);
        tabs.setupWithViewPager(viewPager);
        viewPager.setAdapter(tabAdapter);
        // Opens on the current month; in March month is 2, the third tab, and the adapter builds
        // that fragment with 2 + 1 = 3.
        viewPager.setCurrentItem(month);
    }

    private void SetListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
