/*
 * Shows a ready-made list of LibraryBean books from the starting intent in a three-column grid
 * with a layout animation, under a toolbar that shows only the title and a back button. The "data"
 * list inside a bundle under "BUNDLE" replaces the top-level "data" extra when that bundle is
 * present. onCreate then fetches the toolbar views, the grid layout manager and the RecyclerView
 * before setListeners wires them together.
 */
package in.android.gisadmin.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.library.adapter.MoreBooksAdapter;
import in.android.gisadmin.library.bean.LibraryBean;

import java.util.ArrayList;

public class MoreBooksActivity extends AppCompatActivity {
    private Activity activity=this;
    private RecyclerView rcData;
    private LinearLayoutManager lm;
    private MoreBooksAdapter moreBooksAdapter;
    private ArrayList<LibraryBean> list;
    private ImageView ivBack,ivAdd;
    private TextView tv_title;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_books);
        list=new ArrayList<LibraryBean>();
        title=getIntent().getStringExtra("title");
        list=getIntent().getExtras().getParcelableArrayList("data");
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        if (args != null) {
            list = args.getParcelableArrayList("data");
        }
        initToolbar();

        initVariable();

        initComponets();

        setListeners();
    }

    public void initToolbar(){

        ivBack=findViewById(R.id.ivBack);
        tv_title=findViewById(R.id.tvTitle);
        ivAdd=findViewById(R.id.ivAdd);

        tv_title.setText(title);
        // The download icon is hidden, and no click listener is attached to it on this screen.
        ivAdd.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void initVariable(){
        // GridLayoutManager extends LinearLayoutManager, so it fits the lm field; here it gives
        // three columns.
        lm=new GridLayoutManager(activity,3);
    }

    public void initComponets(){
        rcData=findViewById(R.id.rvLibrary);
    }

    /**
     * Depends on initVariable and initComponets having run first, because lm and rcData would
     * otherwise be null. The layout animation plays when the adapter's items are first laid out.
     */
    public void setListeners(){
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.recycle_anim);

        rcData.setLayoutManager(lm);
        moreBooksAdapter=new MoreBooksAdapter(activity,list);
        rcData.setAdapter(moreBooksAdapter);
        rcData.setLayoutAnimation(controller);
    }
}
