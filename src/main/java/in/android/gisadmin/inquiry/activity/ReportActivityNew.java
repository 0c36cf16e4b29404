/*
 * Report menu screen with six cards, each of which starts a different report activity when tapped.
 * onCreate sets the toolbar title, looks up the cards in init, then attaches the click listeners.
 * init must run before SetListener, because the listeners are set on the fields that init fills.
 * Only the master filter card passes an extra to the screen it starts; the other five cards start
 * their screens with a plain intent. No result comes back to this screen, and pressing back from a
 * report returns here.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import in.android.gisadmin.R;

public class ReportActivityNew extends AppCompatActivity {
    private CardView layout_masterfilter, layout_counsler, layout_fromtaken;
    private CardView layout_counsilerwise, layout_followup, layout_targetwork;
    private TextView tv_title;
    /**
     * Held as this class's own type; it is used as the Context for every Intent below.
     */
    private ReportActivityNew activity = ReportActivityNew.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_new);
        inittoolbar();
        init();
        SetListener();
    }

    @SuppressLint("SetTextI18n")
    private void inittoolbar() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.reports));
    }

    private void init() {
        layout_masterfilter = findViewById(R.id.layout_masterfilter);
        layout_counsler = findViewById(R.id.layout_counsler);
        layout_counsilerwise = findViewById(R.id.layout_counsilerwise);
        layout_fromtaken = findViewById(R.id.layout_fromtaken);
        layout_followup = findViewById(R.id.layout_followup);
        layout_targetwork = findViewById(R.id.layout_targetwork);
    }

    /**
     * Each card maps to exactly one target activity, and a tap starts it on top of this screen
     * without finishing this one.
     */
    private void SetListener() {
        //faculty wise report
        layout_counsilerwise.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(activity, FacultyWiseActivity.class));
            }
        });
        //form distributed  report
        layout_fromtaken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, FormDitributeActivity.class));
            }
        });
        //respected faculty report
        layout_counsler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, RespectedFacultyActivity.class));
            }
        });
        //filter activity
        layout_masterfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MasterFilterActivity.class);
                // Sends the string extra "HomeOrReportActivity" with the value "Inquiry" to the
                // filter screen.
                i.putExtra("HomeOrReportActivity", "Inquiry");
                startActivity(i);
            }
        });
        //follow up report
        layout_followup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the follow-up report with no extras.
                startActivity(new Intent(activity, FollowUpActivityNew.class));

            }
        });

        //faculty confirm wise
        layout_targetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens ConfirmFacultyReportActivity with no extras.
                startActivity(new Intent(activity, ConfirmFacultyReportActivity.class));
            }
        });
    }
}
