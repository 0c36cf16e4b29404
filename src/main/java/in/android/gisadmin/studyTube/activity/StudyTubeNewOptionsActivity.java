/*
 * Hosts a six-page tabbed screen for one subject, with a tab bar and a ViewPager kept in step by
 * two listeners. onCreate first copies the subject extras into public static fields, then finds
 * the views, adds the tabs and attaches StudytubePageAdapter, which creates the fragment for each
 * page. The static fields and the static download icon are process-wide. They reflect the most
 * recently created instance and can be read by other classes without a reference to the activity.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.fragments.StudytubeAudioFragment;
import in.android.gisadmin.studyTube.fragments.StudytubeQuestionPaperFragment;
import in.android.gisadmin.studyTube.fragments.StudytubeStoryboardFragment;
import in.android.gisadmin.studyTube.fragments.StudytubeSyllabusFragment;
import in.android.gisadmin.studyTube.fragments.StudytubeVideoFragment;
import in.android.gisadmin.studyTube.fragments.StudytubeVisualizationFragment;

public class StudyTubeNewOptionsActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Static, so it is shared across the process and points at the view of the most recently
     * created instance, or null once that instance is destroyed.
     */
    public static ImageView ivDownload;
    private ImageView ivAdd;
    private ImageView ivSetting;
    private String TAG = "StudyTubeNewOptionsActivity";


    /**
     * Public static and overwritten from the intent on every onCreate. They must be set before
     * initView, which uses sub_name as the title. Any extra the caller does not supply becomes
     * null.
     */
    public static String sub_id, sub_name, sub_download, semester;

    //Tab Layout
    private TabLayout tabs;

    //ViewPager
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_study_tube_new_options);
        sub_download = getIntent().getStringExtra("sub_download");
        sub_id = getIntent().getStringExtra("sub_id");
        sub_name = getIntent().getStringExtra("sub_name");
        semester = getIntent().getStringExtra("semester");
        initView();
        initVariable();
        addTabs();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared icon only if it still points at this instance's view. That way,
        // destroying an older instance does not null the reference that a newer instance set.
        if (ivDownload == findViewById(R.id.ivDownload)) {
            ivDownload = null;
        }
        super.onDestroy();
    }

    /**
     * The adapter's page count is taken from the tab count, which is six here. Every tab therefore
     * needs a matching case in StudytubePageAdapter.getItem, or the pager would receive a null
     * fragment for it.
     */
    private void addTabs() {

        // Tab order must match the positions in getItem: 0 video, 1 storyboard, 2 the "Unit Exam"
        // tab backed by the question paper fragment, 3 visualization, 4 audio, 5 syllabus.
        tabs.addTab(tabs.newTab().setText("Video"));
        tabs.addTab(tabs.newTab().setText("Story board"));
        tabs.addTab(tabs.newTab().setText("Unit Exam"));
        tabs.addTab(tabs.newTab().setText("Visualization"));
        tabs.addTab(tabs.newTab().setText("Audio"));
        tabs.addTab(tabs.newTab().setText("Syllabus"));

        //Creating our pager adapter
        StudytubePageAdapter adapter = new StudytubePageAdapter(activity, getSupportFragmentManager(), tabs.getTabCount());

        //Adding adapter to pager
        viewPager.setAdapter(adapter);
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /**
         * this listener will inform the tablayout to scroll as soon as the page scrolls
         */
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        /**
         * this listener will inform the viewpager page to change as soon as a user select a particular page
         */
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index. Together with the page-change
                // listener above, this keeps swipes and taps on the same position in both views.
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

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        tabs = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tvTitle.setText(sub_name);
        // The icon starts hidden, and nothing in this class shows it again.
        ivDownload.setVisibility(View.GONE);
    }

    private void initVariable() {

    }


    /**
     * Maps each pager position to a new fragment instance. FragmentPagerAdapter calls getItem only
     * when the fragment manager does not already hold the fragment for that position. Each field
     * below therefore keeps just the most recently created fragment of its page.
     */
    public class StudytubePageAdapter extends FragmentPagerAdapter {
        private Context myContext;
        int totalTabs;

        public StudytubePageAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        private StudytubeStoryboardFragment storyboardFragment;
        private StudytubeQuestionPaperFragment studytubeQuestionPaperFragment;
        private StudytubeVisualizationFragment studytubeVisualizationFragment;
        private StudytubeSyllabusFragment studytubeSyllabusFragment;
        private StudytubeVideoFragment videoFragment;
        private StudytubeAudioFragment studytubeAudioFragment;

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    videoFragment = new StudytubeVideoFragment();
                    return videoFragment;
                case 1:
                    storyboardFragment = new StudytubeStoryboardFragment();
                    return storyboardFragment;
                case 2:
                    studytubeQuestionPaperFragment = new StudytubeQuestionPaperFragment();
                    return studytubeQuestionPaperFragment;
                case 3:
                    studytubeVisualizationFragment = new StudytubeVisualizationFragment();
                    return studytubeVisualizationFragment;
                case 4:
                    studytubeAudioFragment = new StudytubeAudioFragment();
                    return studytubeAudioFragment;
                case 5:
                    studytubeSyllabusFragment = new StudytubeSyllabusFragment();
                    return studytubeSyllabusFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }
}
