/*
 * Builds the student-notice screen. It reads the optional type extra, uses the student notice
 * master rights to decide whether the add icon shows, and links two tabs to a ViewPager backed by
 * PageAdapter. PageAdapter receives the tab count and the type, so its fragments know which mode
 * to use. A pair of listeners keeps tab taps and page swipes in step, one for each direction. The
 * tabs are added before the adapter is built because their count is passed into it.
 */
package in.android.gisadmin.notice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gisadmin.R;
import in.android.gisadmin.notice.adapter.PageAdapter;
import in.android.preference.UserPreference;

/**
 * Student notices in two tabs, general and personal (PageAdapter). Extra "type": "r" from
 * MasterReportActivity shows every notice read-only; without it the employee's own notices show with
 * their edit and delete menu, and the add icon (student notice right [0]) opens AddNoticeActivity.
 */
public class DisplayNotice extends AppCompatActivity {
    private Activity activity = DisplayNotice.this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notice);
        // A missing extra becomes the empty string, so the later equalsIgnoreCase calls have a
        // non-null receiver.
        type = getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "";

        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        tvTitle.setText(getString(R.string.student_notice));

        // The rights are split on "~" and only slot 0 controls adding. It must be exactly "true":
        // "true~false" shows the icon, but "TRUE~false" does not. An empty preference splits into
        // one empty slot, so index 0 still exists and the icon stays hidden.
        String[] rights = new UserPreference(activity).getStudent_notice_master().split("~");
        // Read-only mode ("r" in any case) hides the icon even when the right is granted.
        if (!type.equalsIgnoreCase("r") && rights[0].equals("true")) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddNoticeActivity.class);
                // The action extra marks this launch as adding a new notice.
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.general)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.personal)));
        // getTabCount is 2 here because both tabs were just added. type is passed on so each page
        // can choose read-only or own-notice mode.
        viewPager.setAdapter(new PageAdapter(activity, getSupportFragmentManager(), tabLayout.getTabCount(), type));
        // Swipes move the tab indicator. The listener below does the reverse, so a tab tap moves
        // the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
