/*
 * Shows a list of strings passed in the launching intent in a vertical RecyclerView through
 * DisplayPhotoAdapter, with a title from the intent. onCreate finds the title view first because
 * initVariables writes the title into it. initComponents then builds the list.
 */
package in.android.gisadmin.inquiry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.adapter.DisplayPhotoAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends AppCompatActivity {
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView Rcmore;
    private List<String> fileList;
    private String TAG = "PhotoViewActivity";
    private Activity activity = PhotoViewActivity.this;
    private int currentPos = 0;
    String Title;
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        tv_title = findViewById(R.id.tv_title);
        initVariables();
        initComponents();
    }

    private void initVariables() {
        fileList = new ArrayList<>();
        // Replaces the empty list with the intent's "list" extra, which is null if the extra is
        // absent.
        fileList = getIntent().getStringArrayListExtra("list");
        // "pos" must be a string holding a whole number; a missing or non-numeric value makes
        // parseInt throw and onCreate fail.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        Title = getIntent().getStringExtra("Title");
        tv_title.setText(Title);
    }

    private void initComponents() {
        Rcmore = findViewById(R.id.Rcmore);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        Rcmore.setLayoutManager(linearLayoutManager);
        // The title is passed to the adapter together with the list.
        DisplayPhotoAdapter adapter = new DisplayPhotoAdapter(activity, fileList, Title);
        Rcmore.setAdapter(adapter);
    }

}
