/*
 * Sets up a student progress screen with a titled toolbar, a swipe-refresh container and two
 * vertical RecyclerViews. onCreate runs initToolbar, initVariables, initComponets and setListeners
 * in that order. setListeners needs the detector and layout managers made in initVariables and the
 * lists bound in initComponets. When online, setListeners attaches the adapter field to both lists
 * and swaps in lm and lm1. When offline, it only shows a connection message.
 */
package in.android.gisadmin.studentProgressChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.studentProgressChart.adapter.StudentProgressChartAdapter;

public class DisplayStudentProgressActivity extends AppCompatActivity {

    private Activity activity = this;
    private ConnectionDetector detector;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private LinearLayoutManager lm, lm1;
    private RecyclerView rvProgress, rvProgress2;
    private StudentProgressChartAdapter studentProgressChartAdapter;
    private SwipeRefreshLayout swipe_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_student_progress);

        initToolbar();
        initVariables();
        initComponets();
        setListeners();

    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.student_progress_chart));
    }

    public void initVariables() {
        // Two separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        lm = new LinearLayoutManager(activity);
        lm1 = new LinearLayoutManager(activity);
        detector = new ConnectionDetector(activity);
    }

    @SuppressLint("WrongConstant")
    public void initComponets() {
        swipe_container = findViewById(R.id.swipe_container);
        // Sets the colours the refresh indicator cycles through while it spins.
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvProgress = findViewById(R.id.rvProgress);
        rvProgress2 = findViewById(R.id.rvProgress2);

        // These managers stay in place only when the device is offline. When online, setListeners
        // replaces them with lm and lm1.
        rvProgress.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvProgress.setItemAnimator(new DefaultItemAnimator());

        rvProgress2.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvProgress2.setItemAnimator(new DefaultItemAnimator());
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The connection check only decides whether the lists get an adapter. No data is fetched
        // in this class.
        if (detector.isConnectingToInternet()) {
            rvProgress.setAdapter(studentProgressChartAdapter);
            rvProgress.setLayoutManager(lm);
            rvProgress2.setAdapter(studentProgressChartAdapter);
            rvProgress2.setLayoutManager(lm1);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
}
