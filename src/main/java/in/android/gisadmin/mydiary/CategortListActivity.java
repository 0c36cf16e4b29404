/*
 * Shows the diary categories returned by DataHelperDiary.selectCategory("0") in a one-column list.
 * Each refresh builds a new CategoryListAdapter. A refresh happens during onCreate, again on every
 * onResume, and whenever an "in.android.gisadmin.REFRESH_SELECT" broadcast with flag true arrives
 * while the screen is resumed. The edit icon is turned into an add button that opens
 * CategoryMasterActivity in add mode. The receiver is registered in onResume and unregistered in
 * onPause, so broadcasts are only handled while the screen is in the foreground.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.CategoryListAdapter;
import in.android.gisadmin.mydiary.bean.CategoryBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.util.ArrayList;
import java.util.List;

public class CategortListActivity extends AppCompatActivity {

    private Activity activity;

    private TextView tvTitle;
    private LinearLayout lnrBack;
    private ImageView ivSearch, ivEdit, ivDone;
    private RecyclerView rvCategory;
    private CategoryListAdapter categoryAdapter;
    private List<CategoryBean> categoryList;
    private DataHelperDiary dataHelper;

    private IntentFilter intentFilter;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver object is made on each resume. onPause unregisters whichever one is
        // current, so each registration is paired with one unregistration.
        registerReceiver();
        // Reloading here makes a category saved in CategoryMasterActivity appear on return. On
        // first launch this is the second query, after the one in initComponents.
        UpdateDate();

        // This resets only the field. The list object already handed to the adapter is not
        // changed.
        categoryList = new ArrayList<>();
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // The filter only admits this action, so this check always passes for delivered
                // broadcasts.
                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT")) {

                    // A missing "flag" extra counts as false, and nothing is reloaded.
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag) {
                        UpdateDate();
                        categoryList = new ArrayList<>();
                    }

                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // Must pair with the registration in onResume. Unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categort_list);
        activity = CategortListActivity.this;
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        categoryList = new ArrayList<>();
        dataHelper = new DataHelperDiary(activity);
    }

    private void initComponents() {
        initToolbar();

        rvCategory = findViewById(R.id.listCategory);
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
        rvCategory.setLayoutManager(mLayoutManager);
        rvCategory.setItemAnimator(new DefaultItemAnimator());

        // rvCategory must already be found before this call, because UpdateDate sets the adapter
        // on it.
        UpdateDate();
    }

    /**
     * Queries, builds a new adapter and swaps it in. The whole list is rebound each time.
     */
    public void UpdateDate() {
        categoryList = dataHelper.selectCategory("0");
        categoryAdapter = new CategoryListAdapter(activity, categoryList);
        rvCategory.setAdapter(categoryAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivDone = findViewById(R.id.ivDone);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.category));

        ivDone.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        // ivEdit is not hidden here. It is reused as the add button with the add icon.
        ivEdit.setImageResource(R.drawable.ic_add);
    }

    private void setListeners() {
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CategoryMasterActivity.class);
                // Add mode starts with an empty name and id. All three colours are "#ffffffff",
                // which Android parses as opaque white in #AARRGGBB form.
                intent.putExtra("action", "add");
                intent.putExtra("cat", "");
                intent.putExtra("cat_id", "");
                intent.putExtra("color1", "#ffffffff");
                intent.putExtra("color2", "#ffffffff");
                intent.putExtra("color3", "#ffffffff");
                startActivity(intent);
            }
        });
    }
}
