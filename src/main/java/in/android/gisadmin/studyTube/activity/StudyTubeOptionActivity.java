/*
 * Shows a menu of tiles for one subject and opens the matching screen for each tile, forwarding
 * the subject id, name and semester it received in its own intent. Four tiles share
 * DisplayStoryBoardActivity and differ only in the "type" extra they pass; the others start their
 * own screens. The extras are read in onCreate before initToolbar, which puts sub_name in the
 * title, and before setListeners, whose click handlers copy the stored values.
 */
package in.android.gisadmin.studyTube.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import in.android.gisadmin.LessionsActivity;
import in.android.gisadmin.R;

public class StudyTubeOptionActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack, ivDownload;
    private TextView tvTitle;
    private LinearLayout lnrVideo, lnrBook, lnrSyllabus, lnrEassy, lnrQuestionPaper, lnrVisulization, lnrAudio, lnrBluePrint, lnrLessons;
    /**
     * Copied once from the launching intent. Any extra the caller omits stays null and is
     * forwarded as null to the next screen.
     */
    private String sub_id, sub_download, sub_name, semester;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_option);
        sub_download = getIntent().getStringExtra("sub_download");
        sub_id = getIntent().getStringExtra("sub_id");
        sub_name = getIntent().getStringExtra("sub_name");
        semester = getIntent().getStringExtra("semester");
        // initToolbar must run before setListeners, because it finds ivBack, which setListeners
        // attaches a click handler to.
        initToolbar();
        initComponets();
        setListeners();
    }

    public void initComponets() {
        lnrSyllabus = findViewById(R.id.lnrSyllabus);
        lnrBook = findViewById(R.id.lnrBook);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrEassy = findViewById(R.id.lnrEassy);
        lnrQuestionPaper = findViewById(R.id.lnrQuestionPaper);
        lnrVisulization = findViewById(R.id.lnrVisulization);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrBluePrint = findViewById(R.id.lnrBluePrint);
        lnrLessons = findViewById(R.id.lnrLessons);
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The audio, visualization, book and syllabus tiles all open DisplayStoryBoardActivity.
        // The "type" value ("Audio", "VIS", "storyBoard" or "Syllabus") is the only thing that
        // screen receives to tell them apart, so these strings must match what it checks for.
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayStoryBoardActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                intent.putExtra("type","Audio");
                startActivity(intent);
            }
        });

        lnrVisulization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayStoryBoardActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("type","VIS");
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });

        // The question paper, blueprint and essay tiles each open their own screen. They pass no
        // type, only the three subject extras.
        lnrQuestionPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, QuestionPaperListActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });

        lnrBluePrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, StudyTubeBluePrintActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });

        lnrEassy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EassyListActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });

        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DisplayVideosActivity receives type "video" in addition to the subject extras.
                Intent intent = new Intent(activity, DisplayVideosActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                // Only the video and lessons screens receive sub_download.
                intent.putExtra("sub_download", sub_download);
                intent.putExtra("type", "video");
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });

        lnrBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The book tile opens the storyboard view with type "storyBoard".
                Intent intent = new Intent(activity, DisplayStoryBoardActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                intent.putExtra("type", "storyBoard");
                startActivity(intent);
            }
        });

        lnrSyllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayStoryBoardActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("semester", semester);
                intent.putExtra("type", "Syllabus");
                startActivity(intent);
            }
        });

        lnrLessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens LessionsActivity with type "chapter" in addition to the subject and
                // download extras.
                Intent intent = new Intent(activity, LessionsActivity.class);
                intent.putExtra("sub_name", sub_name);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("sub_download", sub_download);
                intent.putExtra("type", "chapter");
                intent.putExtra("semester", semester);
                startActivity(intent);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(sub_name);
        // The download icon is hidden here, and nothing in this class shows it again.
        ivDownload.setVisibility(View.GONE);
    }
}
