/*
 * Shows one study-board entry passed in through the intent. onCreate binds the views in initView,
 * reads the serialized bean and a type string, and setData then picks which of the six file
 * containers is visible. Image entries with one to three files are drawn straight into fixed
 * ImageViews with Glide. Larger image sets, document entries and audio entries go to one of two
 * RecyclerViews through updateData, updateDataNew or updateDataAudioNew. The type field is set
 * before setData runs and steers every branch in it.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.adapter.DisplayAudioNewAdapter;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.bean.StudyStoryBoardBean;

public class DisplayStudyBoardFileActivity extends AppCompatActivity {

    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvtitle;
    private RecyclerView rvFiles;
    private ImageView ivDownload;
    private LinearLayout frmFiles;
    private RecyclerView rvFilesNew;
    private Activity activity = this;
    private TextView tvDesc;
    private ImageView ivImage11;
    private LinearLayout frmFiles1;
    private ImageView ivImage2, ivImage3;
    private LinearLayout frmFiles2;
    private LinearLayout frmFiles3;
    private ImageView ivFiles, ivImage4, ivImage5, ivImage6;
    private TextView tvNameF1;
    private LinearLayout lnrShare1;
    private LinearLayout frmFiles4;
    private ImageView ivFiles1;
    private TextView tvNameF2;
    private LinearLayout lnrShare2;
    private ImageView ivFiles2;
    private TextView tvNameF3;
    private LinearLayout lnrShare3;
    private ImageView ivFiles3;
    private TextView tvNameF4;
    private LinearLayout lnrShare4;
    private LinearLayout frmFiles5;
    /**
     * Screen-level category from the intent extra "type", compared case-insensitively. It stays
     * empty when the extras are missing, and setData is then never called.
     */
    private String type="";
    /**
     * Generic view from R.id.view, hidden together with tvtitle in the audio branch.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_study_board_file);

        // Views must be bound before setData, which dereferences these fields; calling setData
        // first would hit null references.
        initView();

        // Both extras are required. If either is missing, the screen keeps the layout's default
        // visibility and empty texts, but the back button still works because setListener runs
        // outside this check.
        if (getIntent().hasExtra("bean") && getIntent().hasExtra("type")) {
            StudyStoryBoardBean studyStoryBoardBean = (StudyStoryBoardBean) getIntent().getSerializableExtra("bean");
            type = getIntent().getStringExtra("type");
            setData(studyStoryBoardBean);

        }
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Chooses a layout by two keys: the screen type field and the bean's own type. The description
     * shows only for VIS, Audio and Syllabus. Non-audio screens branch on the bean type: "i" in
     * any case uses file_count to pick a fixed grid or the list, and lowercase "d" uses the
     * one-column list. Any other bean type leaves the containers as the layout set them.
     */
    private void setData(StudyStoryBoardBean studyStoryBoardBean) {
        if (type.equalsIgnoreCase("VIS") || type.equalsIgnoreCase("Audio") || type.equalsIgnoreCase("Syllabus")) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(studyStoryBoardBean.getDes());
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        tvTitle.setText(studyStoryBoardBean.getE_sub_name());
        tvtitle.setText(studyStoryBoardBean.getTitle());

        if (!type.equalsIgnoreCase("Audio")) {

            // file_list is comma separated. For example, "a.jpg,b.jpg" splits into two URLs, and
            // with file_count 2 they load into ivImage2 and ivImage3. The count, not the array
            // length, picks the branch, so the two must agree.
            if (studyStoryBoardBean.getType().equalsIgnoreCase("i")) {
                String[] listArray = studyStoryBoardBean.getFile_list().split(",");
                int count = studyStoryBoardBean.getFile_count();
                if (count == 1) {
                    // Glide shows the local blur_image drawable as a thumbnail until the requested
                    // image arrives.
                    Glide.with(activity).load(listArray[0]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage11);
                    frmFiles1.setVisibility(View.VISIBLE);
                    frmFiles.setVisibility(View.GONE);
                    frmFiles2.setVisibility(View.GONE);
                    frmFiles3.setVisibility(View.GONE);
                    frmFiles4.setVisibility(View.GONE);
                    frmFiles5.setVisibility(View.GONE);
                } else if (count == 2) {
                    Glide.with(activity).load(listArray[0]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage2);
                    Glide.with(activity).load(listArray[1]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage3);
                    frmFiles1.setVisibility(View.GONE);
                    frmFiles.setVisibility(View.GONE);
                    frmFiles2.setVisibility(View.VISIBLE);
                    frmFiles3.setVisibility(View.GONE);
                    frmFiles4.setVisibility(View.GONE);
                    frmFiles5.setVisibility(View.GONE);

                } else if (count == 3) {
                    Glide.with(activity).load(listArray[0]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage4);
                    Glide.with(activity).load(listArray[1]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage5);
                    Glide.with(activity).load(listArray[2]).thumbnail(Glide.with(activity).load(R.drawable.blur_image)).into(ivImage6);
                    frmFiles1.setVisibility(View.GONE);
                    frmFiles.setVisibility(View.GONE);
                    frmFiles2.setVisibility(View.GONE);
                    frmFiles4.setVisibility(View.GONE);
                    frmFiles5.setVisibility(View.GONE);
                    frmFiles3.setVisibility(View.VISIBLE);

                } else if (3 < count) {
                    frmFiles.setVisibility(View.VISIBLE);
                    frmFiles1.setVisibility(View.GONE);
                    frmFiles3.setVisibility(View.GONE);
                    frmFiles2.setVisibility(View.GONE);
                    frmFiles4.setVisibility(View.GONE);
                    frmFiles5.setVisibility(View.GONE);
                    updateData(rvFilesNew, rvFiles, studyStoryBoardBean);
                }
            } else if (studyStoryBoardBean.getType().equals("d")) {
                frmFiles.setVisibility(View.VISIBLE);
                frmFiles4.setVisibility(View.GONE);
                frmFiles1.setVisibility(View.GONE);
                frmFiles5.setVisibility(View.GONE);
                frmFiles2.setVisibility(View.GONE);
                frmFiles3.setVisibility(View.GONE);
                updateDataNew(rvFilesNew, rvFiles, studyStoryBoardBean);
            }
        }else if (type.equalsIgnoreCase("Audio")){
            tvtitle.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            frmFiles.setVisibility(View.VISIBLE);
            frmFiles4.setVisibility(View.GONE);
            frmFiles1.setVisibility(View.GONE);
            frmFiles5.setVisibility(View.GONE);
            frmFiles2.setVisibility(View.GONE);
            frmFiles3.setVisibility(View.GONE);
            updateDataAudioNew(rvFilesNew, rvFiles, studyStoryBoardBean);
        }
    }



    /**
     * When file_count is nonzero, fills the one-column rvFilesNew with a DisplayAudioNewAdapter
     * built from the bean's files, the fixed tag "a" and the subject name. With zero files both
     * lists are hidden, leaving frmFiles visible but empty.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, StudyStoryBoardBean bean) {
        if (bean.getFile_count() != 0) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);

            DisplayAudioNewAdapter displayFilesAdapter = new DisplayAudioNewAdapter(activity, bean.getFiles(),"a",bean.getE_sub_name());
            rvFilesNew.setAdapter(displayFilesAdapter);

        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Does not check file_count, since setData reaches it only with more than three images. Fills
     * the two-column rvFiles with the tag "i" and the item title, and hides rvFilesNew.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, StudyStoryBoardBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);

        DisplayFilesAdapter displayFilesAdapter = new DisplayFilesAdapter(activity, bean.getFiles(),"i",bean.getTitle());
        rvFiles.setAdapter(displayFilesAdapter);

    }

    /**
     * Passes the bean's own type through as the adapter tag, so the tag is "d" when called from
     * setData. A file_count of zero hides both lists instead of setting an adapter.
     */
    private void updateDataNew(RecyclerView rvFilesNew, RecyclerView rvFiles, StudyStoryBoardBean bean) {
        if (bean.getFile_count() != 0) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);

            DisplayFilesNewAdapter displayFilesAdapter = new DisplayFilesNewAdapter(activity, bean.getFiles(),bean.getType(),bean.getTitle());
            rvFilesNew.setAdapter(displayFilesAdapter);
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    private void initView() {
        view = findViewById(R.id.view);
        tvDesc = findViewById(R.id.tvDesc);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        tvtitle = findViewById(R.id.tvtitle);
        rvFiles = findViewById(R.id.rvFiles);
        rvFilesNew = findViewById(R.id.rvFilesNew);
        frmFiles = findViewById(R.id.frmFiles);
        ivImage11 = findViewById(R.id.ivImage11);
        frmFiles1 = findViewById(R.id.frmFiles1);
        ivImage2 = findViewById(R.id.ivImage2);
        ivImage3 = findViewById(R.id.ivImage3);
        frmFiles2 = findViewById(R.id.frmFiles2);
        ivImage4 = findViewById(R.id.ivImage4);
        ivImage5 = findViewById(R.id.ivImage5);
        ivImage6 = findViewById(R.id.ivImage6);
        frmFiles3 = findViewById(R.id.frmFiles3);
        ivFiles = findViewById(R.id.ivFiles);
        tvNameF1 = findViewById(R.id.tvNameF1);
        lnrShare1 = findViewById(R.id.lnrShare1);
        frmFiles4 = findViewById(R.id.frmFiles4);
        ivFiles1 = findViewById(R.id.ivFiles1);
        tvNameF2 = findViewById(R.id.tvNameF2);
        lnrShare2 = findViewById(R.id.lnrShare2);
        ivFiles2 = findViewById(R.id.ivFiles2);
        tvNameF3 = findViewById(R.id.tvNameF3);
        lnrShare3 = findViewById(R.id.lnrShare3);
        ivFiles3 = findViewById(R.id.ivFiles3);
        tvNameF4 = findViewById(R.id.tvNameF4);
        lnrShare4 = findViewById(R.id.lnrShare4);
        frmFiles5 = findViewById(R.id.frmFiles5);

        /**set visibility gone on download icon*/
        ivDownload.setVisibility(View.GONE);

        // rvFiles lays items two per row for large image sets, and rvFilesNew one per row for
        // documents and audio. The helpers only toggle visibility and set adapters, so these
        // managers must be in place before setData runs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(activity, 1);

        rvFiles.setLayoutManager(gridLayoutManager);
        rvFilesNew.setLayoutManager(gridLayoutManager1);
    }
}
