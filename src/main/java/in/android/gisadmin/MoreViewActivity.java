/*
 * Shows a list of strings passed in by the caller in a vertical RecyclerView, under a toolbar
 * title also taken from the intent. initVariables reads the list, the "pos", "type" and "Title"
 * extras first, because initComponents builds the adapter from the list and type and sets the
 * title text. The back arrow simply finishes the activity.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.adapter.DisplayMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreViewActivity extends AppCompatActivity {

    private RecyclerView Rcmore;
    private LinearLayoutManager linearLayoutManager;
    private List<String> fileList;
    private Activity activity = MoreViewActivity.this;
    private String type;
    private int currentPos = 0;
    private String Title;
    private TextView tvToolbarTitle;
    private Toolbar toolbar;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_view);
        initVariables();
        initComponents();
    }

    private void initVariables() {
        fileList = new ArrayList<>();
        // Replaces the empty list made above with the caller's "list" extra.
        fileList = getIntent().getStringArrayListExtra("list");
        // The "pos" extra must be a numeric string; a missing or non-numeric value makes parseInt
        // throw and the activity fails during onCreate.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        type = getIntent().getStringExtra("type");
        Title = getIntent().getStringExtra("Title");
    }
    private void initComponents() {
        initToolbar();
        Rcmore=findViewById(R.id.Rcmore);
        linearLayoutManager=new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        Rcmore.setLayoutManager(linearLayoutManager);
        // The adapter gets the type as well as the strings, so the caller's "type" extra decides
        // how the rows are shown.
        DisplayMoreAdapter displayMoreAdapter=new DisplayMoreAdapter(activity,fileList,type);
        Rcmore.setAdapter(displayMoreAdapter);
    }
    @SuppressLint("WrongViewCast")
    private void initToolbar() {
        toolbar=findViewById(R.id.toolbar);
        // The back arrow and title are looked up inside the toolbar view rather than in the whole
        // layout.
        ivBack=toolbar.findViewById(R.id.ivBack);
        tvToolbarTitle=toolbar.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(Title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
