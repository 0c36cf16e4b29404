/*
 * Shows an inquiry screen with a Today/All tab pair and an add button that opens
 * AddInquiryActivity. onCreate finds the views and then wires the click listeners. A tab click
 * only swaps the two tabs' colours and flips display_type. The RecyclerView gets only a vertical
 * layout manager and a default item animator here.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DisplayInquiryActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivAdd, ivBack;
    private TextView tvAll, tvToday, tvTitle;
    private RecyclerView rvData;
    private String TAG = "DisplayInquiryAct";
    private LinearLayout lnrToday, lnrAll;
    /**
     * 0 means Today is selected and 1 means All; it starts at 0.
     */
    private int display_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_inquiry);

        initComponents();
        setListners();
    }

    private void initComponents() {
        initToolbar();
        lnrToday = findViewById(R.id.lnrToday);
        tvToday = findViewById(R.id.tvToday);
        lnrAll = findViewById(R.id.lnrAll);
        tvAll = findViewById(R.id.tvAll);


        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.inquiry));
    }

    private void setListners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddInquiryActivity.class);
                // The screen is started with startActivity and no result is awaited, so nothing
                // here refreshes on return.
                startActivity(intent);
            }
        });

        lnrToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Today reacts only while All is selected: the chosen tab gets general_background
                // with black text and the other gets colorPrimary with white. Clicking the tab
                // already selected does nothing.
                if (display_type == 1) {
                    lnrToday.setBackgroundColor(ContextCompat.getColor(activity, R.color.general_background));
                    tvToday.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    lnrAll.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    tvAll.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    display_type = 0;
                }

            }
        });

        lnrAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the Today handler: it acts only while Today is selected, highlights
                // All and sets display_type to 1.
                if (display_type == 0) {
                    lnrAll.setBackgroundColor(ContextCompat.getColor(activity, R.color.general_background));
                    tvAll.setTextColor(ContextCompat.getColor(activity, R.color.black));
                    lnrToday.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    tvToday.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    display_type = 1;
                }
            }
        });
    }
}
