/*
 * Lets a signed-in user compose a wall post (title, description, audience and one attachment kind
 * at a time: photos, documents, audio files, a live voice recording or YouTube links) and sends it
 * to a SOAP web service as a new post or as an update. onCreate reads the intent's "action" extra,
 * binds the views, and in edit mode first runs loadEditPost, which fills the same fields and lists
 * that the Share button later reads. Shared state lives in fields: epost (attachment kind, "k" for
 * none), ptype (audience), st_id, sem_id, col_id, imagesEncodedDoc and linkList. Picker results
 * come back through onActivityResult into addDocToView or addPhotoToView. Share validates with
 * checkData, then sends a text-only post at once or goes through confirmUpdate, which
 * Base64-encodes local files and starts insertPost, insertPublicPost or EditinsertPost.
 */
package in.android.gisadmin;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.NoticeUploadListDoc;
import in.android.adapter.SemesterAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.ClgBean;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * All form state is kept in fields of the activity, so the click listeners, the picker callbacks,
 * the recorder callbacks and the AsyncTask callbacks all read and write the same fields on the
 * main thread; the background parts of the tasks read only their arguments and loginPreference.
 */
public class UploadWallActivity extends AppCompatActivity {

    /**
     * Request codes handed to EasyPermissions when storage access is missing.
     * onRequestPermissionsResult in this class acts only on REQUEST_ID_MULTIPLE_PERMISSIONS, so
     * after a grant for these codes the picker opens on the user's next tap, not by itself.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    private ImageView ivBack;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvGeneral;
    private TextView tvStream;
    private ImageView ivArrow;
    private ImageView ivSArrow;
    private ImageView ivSemArrow;
    private EditText etPTitle;
    private EditText etDescription;
    private LinearLayout lnrYoutube;
    private EditText etVideoLink;
    private ImageView ivAddVideo;
    /**
     * Counts YouTube links added in this screen and supplies each new link's id; when it becomes 1
     * the video adapter is created, after that the existing adapter is notified instead.
     */
    private int vlCount = 0;
    private RecyclerView rvData;
    private LinearLayout lnrStream;
    private LinearLayout lnrSStream;
    private LinearLayout lnrCollege;
    private AutoCompleteTextView actCollege;
    private AutoCompleteTextView actStream;
    private SemesterAdapter semAdapter;
    private StreamSuggAdapter streamAdapter;
    private AutoCompleteTextView actSemester;
    private LinearLayout lnrGallary;
    private ArrayList<StreamBean> streamList;
    private ArrayList<StreamBean> categoriesList;
    /**
     * Upper bound on picked attachments handed to the file picker; in edit mode the picker limit
     * is derived from it together with the files already on the post (see onPickDoc).
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    private AlertDialog dialog;
    private Activity activity = this;
    private ImageView ivLoader;
    private TextView tvShare;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private LinearLayout lnrVideo;
    private LinearLayout lnrAudio;
    private LinearLayout lnrDocument;
    private VideoLinkUploadList videoLinkUploadList;
    private ArrayList<StreamBean> linkList;
    /**
     * Value of the intent's "action" extra; "edit" switches the screen to update mode and anything
     * else creates a new post. It must be read before initComponents, because initToolbar compares
     * it, and the extra must be present, since a null value makes every tAction.equals call throw.
     */
    private String tAction = "";
    /**
     * Paths handed to the photo picker as already selected; rebuilt from imagesEncodedDoc before
     * each pick so the picker shows what is currently attached.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Backing list of the attachment grid. Entries picked on the device are created with the
     * marker "local", entries loaded from the server in edit mode with "hits"; the code clears and
     * refills this list in place and then notifies the current adapter rather than assigning a new
     * list.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    /**
     * Document or audio paths handed to the file picker as already selected, rebuilt from
     * imagesEncodedDoc before each pick; after a live recording it holds just the recording's file
     * name.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    private NoticeUploadListDoc noticeListAdaptersDco;
    /**
     * Audience of the post, sent as dis_status: "1" for a general post (set by tvGeneral) and "0"
     * for a post aimed at one standard (set by tvStream), which makes checkData require a
     * standard.
     */
    private String ptype = "1";
    /**
     * Attachment kind sent as the post type: "k" means nothing attached and Share sends type "t"
     * without a confirmation dialog; "i", "d", "a" and "v" mean images, documents, audio and video
     * links and route Share through confirmUpdate.
     */
    private String epost = "k";
    /**
     * Stream id chosen in actStream ("s", "c" or "a" from setStream); only required when the
     * standard is "11" or "12".
     */
    private String st_id = "";
    /**
     * Standard id from the semester list; "0" is the placeholder entry and is rejected by
     * checkData for standard posts.
     */
    private String sem_id = "0";
    private String col_id = "0";
    /**
     * Which picker was opened last ("doc", "audio" or "image"). Documents and audio both come back
     * through the document request code, so addDocToView reads this to tag new entries as "d" or
     * "a".
     */
    private String cilck_set = "";
    private String TAG = "UploadWallActivity";
    private GridLayoutManager lnrManager;
    private CheckBox checkbox;
    /**
     * "1" or "0" after the checkbox is clicked, null before that; the share paths read
     * checkbox.isChecked() directly, and this value is handed only to editData.
     */
    private String isChecked;
    private String title;
    private String description;
    private String post_id;
    private TextView tvmin;
    /**
     * Recorder for the live-recording dialog; startRecording replaces it with a freshly configured
     * one, and releaseRecorder sets it to null.
     */
    private MediaRecorder mRecorder;
    private File mOutputFile;
    private Handler mHandler = new Handler();
    /**
     * Ring buffer of the last 100 peak-amplitude samples, one per 100 ms tick, so it spans about
     * ten seconds; itick wraps from 99 back to 0.
     */
    private int[] amplitudes = new int[100];
    /**
     * Elapsed-realtime value at which recording started, reset to 0 when recording stops; tick
     * measures the shown duration from it.
     */
    private long mStartTime = 0;
    private int itick = 0;
    /**
     * 1 once Start was tapped in the recording dialog; tells the back button and cancel listener
     * that a recorder must be stopped and released. Reset to 0 only by releaseRecorder.
     */
    private int flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: tAction is read before initComponents because initToolbar chooses the
        // title from it, and initVariables needs the views bound before it fills them or opens a
        // picker.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wall);
        tAction = getIntent().getStringExtra("action");
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Creates helpers and lists, shows the user's name and photo, fills the standard list, then
     * either loads the post for editing or goes straight to the attachment type named by the
     * caller's "actionnext" extra.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        tvName.setText(loginPreference.getName());

        // Both branches take col_id from the stored school id; user type "c" only hides the
        // college chooser.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }

        // Only the avatar download depends on connectivity; without a connection the form still
        // works and the toast warns the user.
        if (detector.isConnectingToInternet())
            Picasso.with(activity).load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .into(ivImage);
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        // Fills categoriesList up front, because editData searches it by label once the edit load
        // returns.
        setSemester();

        //  For edit action
        if (tAction.equals("edit")) {
            // Post id from the "cid" extra; loadEditPost fetches this post and every later
            // EditinsertPost sends it as post_id.
            post_id = getIntent().getStringExtra("cid");

            if (detector.isConnectingToInternet())
                new loadEditPost().execute(post_id);
            else
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        } else {
            // Each "actionnext" value mirrors a button on the form, so the caller can skip a tap:
            // gallery, video link entry, document picker, audio file picker, or "audio1" for live
            // recording.
            if (getIntent().hasExtra("actionnext")) {
                if (getIntent().getStringExtra("actionnext").equals("gallery")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("video")) {
                    lnrYoutube.setVisibility(View.VISIBLE);
                } else if (getIntent().getStringExtra("actionnext").equals("document")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickAudio();
                    } else {
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio1")) {
                    // Same as the popup's live-recording item: opens the recorder, or asks for
                    // RECORD_AUDIO first, and hides the other attachment buttons so only audio
                    // stays available.
                    checkAndRequestPermissions();
                    lnrYoutube.setVisibility(View.GONE);
                    lnrVideo.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                    lnrDocument.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds every view used elsewhere; the toolbar is bound first through initToolbar, which needs
     * tAction already set.
     */
    private void initComponents() {
        initToolbar();

        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvName = (TextView) findViewById(R.id.tvName);
        tvGeneral = (TextView) findViewById(R.id.tvGeneral);
        tvStream = (TextView) findViewById(R.id.tvStream);
        etPTitle = (EditText) findViewById(R.id.etPTitle);
        etDescription = (EditText) findViewById(R.id.etDescription);
        lnrYoutube = (LinearLayout) findViewById(R.id.lnrYoutube);
        etVideoLink = (EditText) findViewById(R.id.etVideoLink);
        ivAddVideo = (ImageView) findViewById(R.id.ivAddVideo);
        lnrStream = (LinearLayout) findViewById(R.id.lnrStream);
        lnrCollege = (LinearLayout) findViewById(R.id.lnrCollege);
        lnrSStream = (LinearLayout) findViewById(R.id.lnrSStream);
        actCollege = (AutoCompleteTextView) findViewById(R.id.actCollege);
        actStream = (AutoCompleteTextView) findViewById(R.id.actStream);
        actSemester = (AutoCompleteTextView) findViewById(R.id.actSemester);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivSArrow = (ImageView) findViewById(R.id.ivSArrow);
        ivSemArrow = (ImageView) findViewById(R.id.ivSemArrow);
        // Threshold 1 makes suggestions appear after a single typed character.
        actCollege.setThreshold(1);
        actStream.setThreshold(1);
        actStream.setThreshold(1);
        lnrGallary = (LinearLayout) findViewById(R.id.lnrGallary);
        lnrVideo = (LinearLayout) findViewById(R.id.lnrVideo);
        lnrAudio = (LinearLayout) findViewById(R.id.lnrAudio);
        lnrDocument = (LinearLayout) findViewById(R.id.lnrDocument);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        checkbox = findViewById(R.id.checkbox);
    }

    /**
     * Title text depends on tAction, so this runs only after the intent extra is read; Share is
     * forced visible on this screen.
     */
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvShare = (TextView) findViewById(R.id.tvShare);
        if (tAction.equals("edit"))
            tvTitle.setText(getString(R.string.update_post));
        else
            tvTitle.setText(getString(R.string.upload_post));
        tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Registers every click, item and focus listener; all of them only change fields and views,
     * except Share, which starts the network work.
     */
    private void setListeners() {
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the checkbox into isChecked; posting decisions read checkbox.isChecked()
                // instead.
                if (checkbox.isChecked()) {
                    isChecked = "1";
                } else {
                    isChecked = "0";
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Share: checkData first refreshes title and description from the fields and validates
        // them, then the request is chosen by tAction (update or create) and epost (text only or
        // with attachments).
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            // With no attachment the post goes out at once as type "t" with empty
                            // base64, file name and file type; any attachment kind goes through
                            // confirmUpdate instead.
                            if (epost.equals("k")) {
                                if (ptype.equals("1")) {
                                    // Arguments by index: 0 title, 1 description, 2 type, 3
                                    // base64, 4 file names, 5 file type, 6 stream, 7 standard, 8
                                    // audience, 9 post id. General posts send "0" for stream and
                                    // standard.
                                    new EditinsertPost().execute(title, description, "t", "", "", "", "0", "0", ptype, post_id, col_id);
                                } else
                                    new EditinsertPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, post_id, col_id);
                            } else
                                confirmUpdate();
                        } else
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    } else {
                        if (detector.isConnectingToInternet()) {
                            if (epost.equals("k")) {
                                // A ticked checkbox on a general post also sends the same data to
                                // insertPublicPost. AsyncTask.execute queues both tasks one after
                                // the other, and each one finishes the activity when its own
                                // response reports success.
                                if (ptype.equals("1") && checkbox.isChecked()) {
                                    if (ptype.equals("1")) {


                                        new insertPost().execute(title, description, "t", "", "", "", "0", "0", ptype, col_id);
                                        new insertPublicPost().execute(title, description, "t", "", "", "", "0", "0", ptype, col_id);


                                    } else {
                                        new insertPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, col_id);
                                        new insertPublicPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, col_id);


                                    }

                                } else {
                                    // Without the checkbox, or for a standard post, only
                                    // insertPost runs; the last argument is the college id.
                                    if (ptype.equals("1")) {
                                        new insertPost().execute(title, description, "t", "", "", "", "0", "0", ptype, col_id);
                                    } else
                                        new insertPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, col_id);
                                }


                            } else
                                confirmUpdate();
                        } else
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Switches to a general post: hides the standard and stream row and resets st_id and
        // sem_id to "0", so a standard picked earlier is not sent; col_id goes back to the school
        // id.
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                lnrStream.setVisibility(View.GONE);
                ptype = "1";
                if (loginPreference.getType().equals("c"))
                    col_id = loginPreference.getSchoolId();
                else
                    col_id = loginPreference.getSchoolId();
                st_id = "0";
                sem_id = "0";
            }
        });
        // Switches to a standard post and shows the standard row. sem_id keeps its value, so after
        // tapping General it is "0" and checkData asks for a standard again.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                lnrStream.setVisibility(View.VISIBLE);
                ptype = "0";
                if (loginPreference.getType().equals("c"))
                    col_id = loginPreference.getSchoolId();
                else
                    col_id = loginPreference.getSchoolId();
            }
        });
        // Opens the photo picker when storage permission is held; otherwise asks for it with the
        // photo rationale.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Only reveals the link entry row; links are added through ivAddVideo.
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrYoutube.setVisibility(View.VISIBLE);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickDoc();
                } else {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Offers a choice between picking audio files and recording live.
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captures the current title and description into the fields; checkData reads them
                // again when Share is tapped.
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_audio);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    onPickAudio();
                                } else {
                                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                return true;
                            // RECORD_AUDIO is requested if missing, otherwise the recording dialog
                            // opens at once; the other attachment buttons are hidden so the post
                            // can only carry audio.
                            case R.id.live_recording:

                                checkAndRequestPermissions();
                                lnrYoutube.setVisibility(View.GONE);
                                lnrVideo.setVisibility(View.GONE);
                                lnrGallary.setVisibility(View.GONE);
                                lnrDocument.setVisibility(View.GONE);
                                return true;
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu
            }
        });
        // Adds one YouTube link to linkList and shows it in the grid.
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = etVideoLink.getText().toString();
                String videoId = Webservice.getYoutubeVideoIdFromUrl(url);
                // A link is accepted only when Webservice.getYoutubeVideoIdFromUrl yields an
                // 11-character id; an empty box gets the "enter link" error and anything else the
                // "valid video" error.
                if (url.isEmpty() || videoId.length() != 11) {
                    if (url.isEmpty())
                        etVideoLink.setError(getString(R.string.enter_link));
                    else {
                        etVideoLink.setError(getString(R.string.enter_valid_youtube_video));
                    }
                } else {
                    // Stores the full typed URL, not the extracted id, under the id vlCount and
                    // marked "local", which confirmUpdate uses to tell new links from ones loaded
                    // from the server.
                    linkList.add(new StreamBean("" + vlCount, etVideoLink.getText().toString(), "local"));
                    vlCount = vlCount + 1;
                    etVideoLink.setText("");
                    // Marks the post as a video post, so Share now goes through confirmUpdate and
                    // the other attachment buttons are hidden below.
                    epost = "v";

                    // The first link creates the video adapter over linkList; later links only
                    // notify it.
                    if (vlCount == 1)
                        updateVideoData();
                    else
                        videoLinkUploadList.notifyDataSetChanged();
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);

                }

            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actCollege.showDropDown();
            }
        });
        // Picking a college from the suggestions sets col_id, which is sent as college_id for new
        // posts.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClgBean categories = (ClgBean) parent.getItemAtPosition(position);
                col_id = categories.getCollege_id();

            }
        });
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean categories = (StreamBean) parent.getItemAtPosition(position);
                st_id = categories.getStreem_id();

            }
        });
        // Picking a standard sets sem_id; standards "11" and "12" also show the stream row and
        // refill its list, while other standards hide the row and leave st_id as it was.
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean categories = (StreamBean) parent.getItemAtPosition(position);
                sem_id = categories.getStreem_id();
                if (sem_id.equals("11") || sem_id.equals("12")) {
                    lnrSStream.setVisibility(View.VISIBLE);
                    setStream();
                } else
                    lnrSStream.setVisibility(View.GONE);
            }
        });
        ivSArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actStream.showDropDown();
            }
        });
        ivSemArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actSemester.showDropDown();
            }
        });
        // Each autocomplete box opens its full list on focus, so the user can choose without
        // typing.
        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    actSemester.showDropDown();
            }
        });
        actCollege.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    actCollege.showDropDown();
            }
        });
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b)
                    actStream.showDropDown();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (etDescription.getText().toString().length() == 0 && etPTitle.getText().toString().length() == 0) {
            finish();
        } else {
            askConfirmDialog();
        }
    }

    /**
     * The created dialog is stored in the shared dialog field, which VoiceRecordingDialog also
     * uses; it cannot be dismissed by tapping outside.
     */
    private void askConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_wall_post_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks for confirmation, then builds the attachment payload and starts the request. Built with
     * the framework AlertDialog and not stored in the dialog field, so it does not interfere with
     * the recording dialog.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_action) + " " + tAction + " " + getString(R.string.post_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Four cases: edit or create, each with video links or files. In every case file
                // names are joined with a trailing comma after each item.
                if (tAction.equals("edit")) {
                    // In edit mode only links not marked "hits" are sent, that is links added in
                    // this session. Example: a server link S plus new links A and B gives
                    // file_name "A,B,"; type and file type are both "v".
                    if (epost.equals("v")) {
                        List<StreamBean> streamBeans = videoLinkUploadList.VideoList();
                        // The count check covers the whole list, including links already on the
                        // server.
                        if (streamBeans.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (streamBeans.size() <= 10) {
                            String file_name = "";
                            for (int j = 0; j < streamBeans.size(); j++) {
                                StreamBean streamBean = streamBeans.get(j);
                                if (!streamBean.getHits().equals("hits")) {
                                    file_name = file_name + streamBean.getName() + ",";
                                }
                            }
                            if (detector.isConnectingToInternet()) {
                                if (ptype.equals("1"))
                                    new EditinsertPost().execute(title, description, epost, "", file_name, epost, "0", "0", ptype, post_id, col_id);
                                else
                                    new EditinsertPost().execute(title, description, epost, "", file_name, epost, st_id, sem_id, ptype, post_id, col_id);
                            } else
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // For each local file the content goes through base64Conversion and is
                        // appended with a comma, so the base64 and file_name lists line up by
                        // position; the type sent is that of the last local entry.
                        String base64 = "";
                        String type = "";
                        String file_name = "";
                        List<FileBean> fileBeans = noticeListAdaptersDco.ImageListDoc();
                        if (fileBeans.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (fileBeans.size() <= 10) {
                            for (int j = 0; j < fileBeans.size(); j++) {
                                FileBean fileBean = fileBeans.get(j);
                                if (!fileBean.getHits().equals("hits")) {
                                    base64 = base64 + base64Conversion(fileBean.getPath()) + ",";
                                    type = fileBean.getType().toString();
                                    // Every character other than letters, digits, dot, underscore
                                    // and hyphen becomes "_"; for example "my report (1).pdf"
                                    // becomes "my_report__1_.pdf".
                                    file_name = file_name + fileBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                }
                            }
                            if (detector.isConnectingToInternet()) {
                                if (ptype.equals("1"))
                                    new EditinsertPost().execute(title, description, epost, base64, file_name, type, "0", "0", ptype, post_id, col_id);
                                else
                                    new EditinsertPost().execute(title, description, epost, base64, file_name, type, st_id, sem_id, ptype, post_id, col_id);
                            } else
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A new post sends every link in the list, joined with trailing commas.
                    if (epost.equals("v")) {
                        List<StreamBean> streamBeans = videoLinkUploadList.VideoList();
                        if (streamBeans.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (streamBeans.size() <= 5) {
                            String file_name = "";
                            for (int j = 0; j < streamBeans.size(); j++) {
                                file_name = file_name + streamBeans.get(j).getName().toString() + ",";
                            }
                            if (detector.isConnectingToInternet()) {
                                // As on the text path, a ticked checkbox on a general post also
                                // sends the post to insertPublicPost.
                                if (ptype.equals("1") && checkbox.isChecked()) {

                                    if (ptype.equals("1")) {
                                        new insertPost().execute(title, description, epost, "", file_name, epost, "0", "0", ptype, col_id);
                                        new insertPublicPost().execute(title, description, epost, "", file_name, epost, "0", "0", ptype, col_id);
                                    } else {


                                        new insertPost().execute(title, description, epost, "", file_name, epost, st_id, sem_id, ptype, col_id);
                                        new insertPublicPost().execute(title, description, epost, "", file_name, epost, st_id, sem_id, ptype, col_id);
                                    }
                                } else {
                                    if (ptype.equals("1"))
                                        new insertPost().execute(title, description, epost, "", file_name, epost, "0", "0", ptype, col_id);
                                    else
                                        new insertPost().execute(title, description, epost, "", file_name, epost, st_id, sem_id, ptype, col_id);

                                }
                            } else
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String base64 = "";
                        String type = "";
                        String file_name = "";
                        // A new post sends only entries the adapter reports as selected; encoding
                        // and file name cleaning follow the edit case above.
                        List<FileBean> fileBeans = noticeListAdaptersDco.ImageListDoc();
                        if (fileBeans.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (fileBeans.size() <= 5) {
                            for (int j = 0; j < fileBeans.size(); j++) {
                                FileBean fileBean = fileBeans.get(j);
                                if (fileBean.isSelected()) {
                                    base64 = base64 + base64Conversion(fileBean.getPath()) + ",";
                                    type = fileBean.getType().toString();
                                    file_name = file_name + fileBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                }
                            }
                            if (detector.isConnectingToInternet()) {


                                if (ptype.equals("1") && checkbox.isChecked()) {

                                    if (ptype.equals("1")) {

                                        new insertPost().execute(title, description, epost, base64, file_name, type, "0", "0", ptype, col_id);
                                        new insertPublicPost().execute(title, description, epost, base64, file_name, type, "0", "0", ptype, col_id);
                                    } else {


                                        new insertPost().execute(title, description, epost, base64, file_name, type, st_id, sem_id, ptype, col_id);
                                        new insertPublicPost().execute(title, description, epost, base64, file_name, type, st_id, sem_id, ptype, col_id);
                                    }
                                } else {


                                    if (ptype.equals("1"))
                                        new insertPost().execute(title, description, epost, base64, file_name, type, "0", "0", ptype, col_id);
                                    else
                                        new insertPost().execute(title, description, epost, base64, file_name, type, st_id, sem_id, ptype, col_id);
                                }

                            } else
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Declining sends nothing; the form and attachments stay as they are.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(activity, getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Returns the file's whole content as one Base64 string with no line breaks or spaces, so it
     * can be joined with commas. Images above 250 KB (file length / 1024 > 250, so from 257,024
     * bytes up) are first replaced by the path CompressImage returns. A missing file gives "",
     * which still keeps the comma-joined lists aligned.
     */
    private String base64Conversion(String path) {
        File file = new File(path);
        if (epost.equals("i") && (file.length() / 1024) > 250) {
            CompressImage compressImage = new CompressImage(activity);
            file = new File(compressImage.compressImage(path));
        }
        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes;
            byte[] buffer = new byte[9500 * 1000];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // The full file is collected in memory; if a read fails part-way, the bytes read
                // so far are still encoded and returned.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Webservice.closeQuietly(inputStream);
            bytes = output.toByteArray();
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Base64.DEFAULT inserts line breaks; removing them gives a single-line value for the
            // SOAP field.
            encodedString = encodedString.replace("\n", "");
            encodedString = encodedString.replace(" ", "");
            return encodedString;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        return "";
    }


    /**
     * Request code for the RECORD_AUDIO request; onRequestPermissionsResult matches it to open the
     * recording dialog.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Returns true and opens the recording dialog at once when RECORD_AUDIO is already granted;
     * otherwise starts the system request and returns false, leaving the dialog to
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int recordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            VoiceRecordingDialog();
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once RECORD_AUDIO is granted, the recording dialog opens as it does when it was granted
        // already.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            VoiceRecordingDialog();
        }
    }

    /**
     * Shows linkList in a one-column list with a new VideoLinkUploadList adapter, replacing
     * whatever adapter rvData had.
     */
    private void updateVideoData() {
        lnrManager = new GridLayoutManager(activity, 1);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        videoLinkUploadList = new VideoLinkUploadList(activity, linkList);
        rvData.setAdapter(videoLinkUploadList);
    }

    /**
     * Shows imagesEncodedDoc in a three-column grid with a new NoticeUploadListDoc adapter; later
     * changes to the list are pushed through this adapter with notifyDataSetChanged.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDoc(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }

    /**
     * Drops every attachment (links, files, picker selections), returns epost to "k" and hides the
     * link row, then shows only the button for the given kind: "i" gallery, "d" documents, "v"
     * video, anything else audio.
     */
    public void resetAttachmentViews(String event) {

        epost = "k";
        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();
        docPaths.clear();
        lnrYoutube.setVisibility(View.GONE);
        etVideoLink.setText("");
        Log.e(TAG, "resetAttachmentViews: " + event);

        if (event.equalsIgnoreCase("i")) {
            lnrGallary.setVisibility(View.VISIBLE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        } else if (event.equalsIgnoreCase("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else if (event.equalsIgnoreCase("v")) {
            lnrVideo.setVisibility(View.VISIBLE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the standard list. Ids and labels match for 1 to 12, while 13 to 16 carry named
     * labels; editData relies on this when it turns a loaded id back into a label.
     */
    private void setSemester() {
        categoriesList.clear();
        categoriesList.add(new StreamBean("0", "Select Standard"));
        categoriesList.add(new StreamBean("13", "Playhouse"));
        categoriesList.add(new StreamBean("14", "Nursery"));
        categoriesList.add(new StreamBean("15", "LKG"));
        categoriesList.add(new StreamBean("16", "HKG"));
        categoriesList.add(new StreamBean("1", "1"));
        categoriesList.add(new StreamBean("2", "2"));
        categoriesList.add(new StreamBean("3", "3"));
        categoriesList.add(new StreamBean("4", "4"));
        categoriesList.add(new StreamBean("5", "5"));
        categoriesList.add(new StreamBean("6", "6"));
        categoriesList.add(new StreamBean("7", "7"));
        categoriesList.add(new StreamBean("8", "8"));
        categoriesList.add(new StreamBean("9", "9"));
        categoriesList.add(new StreamBean("10", "10"));
        categoriesList.add(new StreamBean("11", "11"));
        categoriesList.add(new StreamBean("12", "12"));
        semAdapter = new SemesterAdapter(activity, android.R.layout.simple_spinner_item, categoriesList);
        semAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        actSemester.setAdapter(semAdapter);
    }

    /**
     * Rebuilds the stream list for standards 11 and 12; the ids "s", "c" and "a" are what get sent
     * as streem, and "0" is the placeholder that checkData rejects.
     */
    private void setStream() {
        streamList.clear();
        streamList.add(new StreamBean("0", "Select Stream"));
        streamList.add(new StreamBean("s", "Science"));
        streamList.add(new StreamBean("c", "Commerce"));
        streamList.add(new StreamBean("a", "Arts"));
        updateStream();
    }

    /**
     * Opens the document picker with the files already attached preselected, so the result
     * replaces the whole local selection.
     */
    public void onPickDoc() {
        if (tAction.equals("edit")) {
            // In edit mode entries loaded from the server are skipped when their path is null,
            // leaving only local files in docPaths.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // The limit counts server files against MAX_ATTACHMENT_COUNT while leaving room for
            // the preselected local ones. Example: two server files and one local file give 5 - 3
            // + 1 = 3, which is the one preselected file plus two new ones.
            int cou = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(cou)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        } else {
            // For a new post every entry is local, so all paths go back in and the picker limit is
            // MAX_ATTACHMENT_COUNT itself.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            if (docPaths.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        }
    }

    /**
     * Same counting as onPickDoc, but the picker lists only the audio extensions added here under
     * their labels; document support is off so other files do not appear, and entries come back
     * tagged "a" through cilck_set.
     */
    public void onPickAudio() {
        String[] wav = new String[]{".wav"};
        String[] wma = new String[]{".wma"};
        String[] mp = new String[]{".mp3", ".mpa",};
        String[] OGG = new String[]{".ogg",};
        String[] MIDI = new String[]{".mid", ".midi",};
        String[] AIF = new String[]{".aif",};
        String[] CD = new String[]{".cda",};
        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int cou = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(cou)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", AIF)
                        .addFileSupport("CD", CD)
                        .addFileSupport("MIDI", MIDI)
                        .addFileSupport("MP3", mp)
                        .addFileSupport("OGG", OGG)
                        .addFileSupport("WAV", wav)
                        .addFileSupport("WMA", wma)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);
            }
        } else {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            if (docPaths.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", AIF)
                        .addFileSupport("CD", CD)
                        .addFileSupport("MIDI", MIDI)
                        .addFileSupport("MP3", mp)
                        .addFileSupport("OGG", OGG)
                        .addFileSupport("WAV", wav)
                        .addFileSupport("WMA", wma)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);
            }
        }

    }

    /**
     * Same counting as onPickDoc with the photo picker, whose result returns under
     * REQUEST_CODE_PHOTO to addPhotoToView.
     */
    public void onPickPhoto() {
        if (tAction.equals("edit")) {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int cou = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(cou)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        } else {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT)
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        }
    }

    /**
     * Reads title and description into the fields and returns whether the post may be sent. A
     * general post needs a non-empty title; text of only spaces counts as filled. A standard post
     * also needs a standard other than "0", and for standards "11" and "12" a stream other than
     * empty or "0".
     */
    private boolean checkData() {
        boolean chk = false;
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if (!ptype.isEmpty()) {
            if (ptype.equals("1")) {
                if (!title.isEmpty()) {
                    chk = true;
                } else {
                    chk = false;
                    if (TextUtils.isEmpty(title)) {
                        etPTitle.setError(getString(R.string.enter_title));
                    }
                }
            } else {
                if (!title.isEmpty() && !sem_id.equals("0")) {
                    chk = true;
                    if (sem_id.equals("11") || sem_id.equals("12")) {
                        if (st_id == null || st_id.length() <= 0 || st_id.equals("0")) {
                            chk = false;
                            Toast.makeText(activity, getString(R.string.please_select_stream), Toast.LENGTH_SHORT).show();
                        } else {
                            chk = true;
                        }
                    }
                } else {
                    chk = false;
                    // When both title and standard are missing, only the title error is shown; the
                    // standard toast appears on the next attempt.
                    if (title.isEmpty()) {
                        etPTitle.setError(getString(R.string.enter_title));
                    } else if (sem_id.equals("0")) {
                        Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            chk = false;
            Toast.makeText(activity, getString(R.string.please_select_post_type), Toast.LENGTH_SHORT).show();
        }
        return chk;
    }

    /**
     * Builds the live-recording dialog: Start begins recording and enables Stop; Stop attaches the
     * recording and closes the dialog; back or cancel after Start discards the recording. The
     * dialog is kept in the dialog field, which stopRecording dismisses.
     */
    public void VoiceRecordingDialog() {
        mRecorder = new MediaRecorder();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflatedView = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        builder.setView(inflatedView);
        LinearLayout img_start = (LinearLayout) inflatedView.findViewById(R.id.lnr_start);
        LinearLayout img_stop = (LinearLayout) inflatedView.findViewById(R.id.lnr_stop);
        ImageView img_back = (ImageView) inflatedView.findViewById(R.id.img_back);
        ImageView img_front = (ImageView) inflatedView.findViewById(R.id.img_front);
        ImageView img_load = (ImageView) inflatedView.findViewById(R.id.img_load);
        tvmin = (TextView) inflatedView.findViewById(R.id.tvmin);

        // Stop stays disabled until Start is tapped, so stopRecording never runs before a
        // recording file exists.
        img_stop.setEnabled(false);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 1) {
                    dialog.dismiss();
                    // stop recording and free up resources
                    releaseRecorder();
                } else {
                    dialog.dismiss();
                }
            }
        });
        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting flag tells the back and cancel handlers that a recorder is running and
                // must be released.
                flag = 1;
                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                img_load.bringToFront();
                Glide.with(activity)
                        .load(R.raw.splash_loader)
                        .into(img_load);
                img_start.setEnabled(false);
                img_stop.setEnabled(true);
                startRecording();
            }
        });
        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_front.setVisibility(View.VISIBLE);
                img_load.setVisibility(View.GONE);
                img_stop.setEnabled(false);
                img_start.setEnabled(true);
                // false is passed, and the recording is attached to the post in stopRecording.
                stopRecording(false);
            }
        });
        // Fires when the dialog is dismissed by the back key or an outside tap, which the default
        // builder allows.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (flag == 1) {
                    releaseRecorder();
                }
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    // Stops and frees the live recorder and ends the tick loop; nothing is saved.
    private void releaseRecorder() {
        // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for example
        // right after start; it is caught so release and the timer cleanup still happen.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;

        mStartTime = 0;
        // Removes the pending tick so the timer runnable stops re-posting itself.
        mHandler.removeCallbacks(mTickExecutor);
        flag = 0;
    }

    /**
     * Releases the recorder made when the dialog opened and configures a new one: microphone
     * input, MPEG-4 container, HE-AAC at 48 kbps on Jelly Bean and later or AAC at 64 kbps before,
     * 16 kHz sampling.
     */
    private void startRecording() {
        if (mRecorder != null)
            mRecorder.release();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);


        mOutputFile = getOutputFile();
        // The recordings folder may not exist yet, and the recorder cannot create the output file
        // without it.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            // If prepare fails the IOException is caught, recording does not start, the timer is
            // not scheduled and mStartTime stays 0.
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            // The first tick runs 100 ms after start and mTickExecutor re-posts itself every 100
            // ms after that.
            mHandler.postDelayed(mTickExecutor, 100);

        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Stops and releases the recorder, halts the timer and attaches the recording as the post's
     * only audio file. A read failure shows a toast and leaves the dialog open.
     */
    protected void stopRecording(boolean saveFile) {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        String uri1 = mOutputFile.getAbsolutePath();
        // The file name is the last path segment, for example "RECORDING_<millis>.m4a" from
        // getOutputFile.
        String[] segments = uri1.split("/");
        String last = segments[segments.length - 1];

        try {
            new File(mOutputFile.getAbsolutePath()).length();
            byte[] bytes;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            int len;
            while (-1 != (len = fis.read(buffer))) {
                bos.write(buffer, 0, len);
            }
            fis.close();
            bytes = bos.toByteArray();
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
            encodedString = encodedString.replace("\n", "");
            encodedString = encodedString.replace(" ", "");
            // The recording replaces any picked audio: both lists are cleared and hold a single
            // "a" entry marked "local", with the full path kept for base64Conversion.
            docPaths.clear();
            imagesEncodedDoc.clear();
            docPaths.add(last);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "local"));
            epost = "a";
            // When the grid is already on screen its adapter is notified; otherwise updateDocData
            // creates it.
            if (rvData.getVisibility() == View.VISIBLE)
                noticeListAdaptersDco.notifyDataSetChanged();
            else
                updateDocData();
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }
        Log.e("VoicePath= ", last);
    }

    /**
     * Shows elapsed time as m:ss and records one amplitude sample. Example: 75,300 ms gives
     * minutes 1 and seconds 75 % 60 = 15, shown as "1:15"; 65,000 ms shows "1:05" because seconds
     * below 10 get a leading zero.
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);

        int seconds = (int) (time / 1000) % 60;
        String time12 = minutes + ":" + (seconds < 10 ? "0" + seconds : seconds);
        tvmin.setText(time12);
        // Samples only while a recorder exists; itick is reset to 0 after writing index 99, so the
        // buffer never overflows.
        if (mRecorder != null) {
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= amplitudes.length - 1)
                itick = 0;
            else
                itick++;
        }
    }

    /**
     * Calls tick and reschedules itself every 100 ms; the loop ends only when stopRecording or
     * releaseRecorder removes its callbacks.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /**
     * Builds a unique path under "Voice Recorder" on external storage, naming the file with the
     * current time in milliseconds and the .m4a extension that matches the MPEG-4 output.
     */
    private File getOutputFile() {
        new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Voice Recorder/RECORDING_" + (new Date()).getTime() + ".m4a");
    }

    /**
     * Puts a loaded post back into the form: text fields, audience buttons, the one attachment
     * button matching its type, and the stream and standard shown in the autocomplete boxes.
     * sem_id and st_id have already been set by loadEditPost.
     */
    private void editData(String cid, String title, String desc, String type, String dis_status, String edit_dis_status, String streem, String snd, String col_id, String disstatus) {
        etPTitle.setText(title);
        etDescription.setText(desc);
        if (dis_status.equals("1")) {
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
            lnrStream.setVisibility(View.GONE);
            ptype = "1";
            st_id = "0";
            sem_id = "0";
        } else {
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
            lnrStream.setVisibility(View.VISIBLE);
            ptype = "0";
            // The list is rebuilt before the standard label is searched in it below.
            setSemester();

        }
        // A text post ("t") hides every attachment button, so it stays text only when edited;
        // other types show only their own button.
        if (type.equals("t")) {
            lnrGallary.setVisibility(View.GONE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);

        } else if (type.equals("i")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);
        } else if (type.equals("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        } else if (type.equals("v")) {
            lnrVideo.setVisibility(View.VISIBLE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else if (type.equals("a")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        }
        StreamBean streamBean = new StreamBean();
        if (snd.equals("11") || snd.equals("12")) {
            setStream();
            lnrSStream.setVisibility(View.VISIBLE);
            // Starts at 1 to skip the "Select Stream" placeholder and shows the stream whose id
            // matches the loaded one.
            for (int j = 1; j < streamList.size(); j++) {
                streamBean = streamList.get(j);
                if (streamBean.getStreem_id().equals(streem)) {
                    st_id = streamBean.getStreem_id();
                    actStream.setText(streamBean.getName());
                }
            }
        }
        // The server sends the standard as an id, but the match is on labels. Ids 13 to 16 are
        // turned into their labels first; 1 to 12 are equal to their labels. Example: "15" becomes
        // "LKG", which matches that entry and fills the box.
        for (int j = 1; j < categoriesList.size(); j++) {
            streamBean = categoriesList.get(j);
            if (snd.equals("13")) {
                snd = "Playhouse";
            } else if (snd.equals("14")) {
                snd = "Nursery";
            } else if (snd.equals("15")) {
                snd = "LKG";
            } else if (snd.equals("16")) {
                snd = "HKG";
            }


            if (streamBean.getName().equals(snd)) {
                actSemester.setText(streamBean.getName());
            }


        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FilePickerConst.REQUEST_CODE_DOC:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> _filePaths = data.getStringArrayListExtra("SELECTED_DOCS");
                    addDocToView(_filePaths);
                }
                break;
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> _filePaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    addPhotoToView(_filePaths);
                }
                break;
        }
    }

    /**
     * Turns the picker's path list into grid entries. Null input is ignored; any exception while
     * building entries shows the "can not get file path" toast.
     */
    private void addDocToView(ArrayList<String> _filePaths) {
        if (_filePaths != null) {
            try {
                // In edit mode server entries are kept and local ones replaced. Example: [S1 hits,
                // S2 hits, L1 local] with picker result [L1, L2] becomes [S1, S2, L1, L2], since
                // L1 was preselected and comes back again.
                if (tAction.equals("edit")) {
                    docPaths.clear();
                    ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        // Copying stops at the first local entry; this holds because loadEditPost
                        // adds all server entries before any local pick is made.
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            fileBeanArrayList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(fileBeanArrayList);
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < _filePaths.size(); i++) {
                            docPaths.add(_filePaths.get(i));
                            // docPaths was cleared above, so docPaths.get(i) is the same path as
                            // _filePaths.get(i).
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "local"));
                        }
                    }
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < _filePaths.size(); i++) {
                            docPaths.add(_filePaths.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "local"));
                        }
                    }

                } else {
                    // docPaths is replaced by the picker result, with no duplicates. The whole list
                    // is then rebuilt from docPaths, so picking the same file twice keeps one entry.
                    docPaths.clear();
                    for (int i = 0; i < _filePaths.size(); i++) {
                        if (!docPaths.contains(_filePaths.get(i)))
                            docPaths.add(_filePaths.get(i));
                    }
                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "local"));
                        }
                        // For a new post the attachment kind follows the picker used, and only
                        // that kind's button stays visible.
                        epost = "d";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);
                    }
                    if (cilck_set.equals("audio")) {

                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "local"));
                        }
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);
                    }

                }
                // The grid adapter is created on first use and notified afterwards.
                if (rvData.getVisibility() == View.VISIBLE)
                    noticeListAdaptersDco.notifyDataSetChanged();
                else
                    updateDocData();
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Photo version of addDocToView: in edit mode server entries are kept and the picker result
     * appended, for a new post the list is rebuilt from the result. Both modes then set epost to
     * "i" and leave only the gallery button visible.
     */
    private void addPhotoToView(ArrayList<String> _filePaths) {
        if (_filePaths != null) {
            try {
                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            fileBeanArrayList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(fileBeanArrayList);
                    for (int i = 0; i < _filePaths.size(); i++) {
                        photoPaths.add(_filePaths.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(_filePaths.get(i)), true, "i", _filePaths.get(i), "local"));
                    }
                } else {
                    // photoPaths is replaced by the picker result, without duplicates, then the
                    // list is rebuilt from photoPaths.
                    photoPaths.clear();
                    for (int i = 0; i < _filePaths.size(); i++) {
                        if (!photoPaths.contains(_filePaths.get(i)))
                            photoPaths.add(_filePaths.get(i));
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "local"));
                    }
                }
                if (rvData.getVisibility() == View.VISIBLE)
                    noticeListAdaptersDco.notifyDataSetChanged();
                else
                    updateDocData();
                lnrYoutube.setVisibility(View.GONE);
                lnrVideo.setVisibility(View.GONE);
                lnrDocument.setVisibility(View.GONE);
                lnrAudio.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the text after the last "/", for example "a.pdf" from
     * "/storage/emulated/0/Download/a.pdf"; a path without "/" is returned unchanged.
     */
    private String getFile(String path) {
        String[] segments = path.split("/");
        return segments[segments.length - 1];
    }

    /**
     * Fetches the post being edited and fills the form from it; the loader animation covers the
     * screen until the response is handled.
     */
    private class loadEditPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // SOAP 1.1 request with .NET-style encoding carrying the service token and the post
            // id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.selectPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                // The "Connection: close" header, together with reset and disconnect below, keeps
                // each call on a fresh connection. Network and parse errors are only logged,
                // leaving the response null.
                transportSE.call(Webservice.NAMESPACE + Webservice.selectPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns null when no response was parsed, which onPostExecute skips silently.
            String responseRest = response == null ? null : response.toString();
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseRest;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                // "[]" means nothing was found, and the form stays empty.
                if (s.equals("[]")) {
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String success = jsonObject.getString("Success");
                        // Expects an object with "Success", a "result" array and a "file" array; a
                        // missing key throws JSONException, which is logged and leaves the form
                        // empty.
                        if (success.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            JSONArray filearray = jsonObject.getJSONArray("file");
                            String dis_status = null, type = null;

                            Gson gson = new Gson();
                            SDPBean sdpBean = new SDPBean();
                            FileBean fileBean = new FileBean();
                            StreamBean streamBean = new StreamBean();

                            // Each result entry overwrites the fields, so the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                sdpBean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                                post_id = sdpBean.getPost_id();
                                title = sdpBean.getTitle();
                                description = sdpBean.getDesc();
                                type = sdpBean.getType();
                                dis_status = sdpBean.getDis_status();
                                st_id = sdpBean.getStreem();
                                sem_id = sdpBean.getSnd();
                                col_id = sdpBean.getCollege_id();
                            }

                            // Files are routed by the post type: images, documents and audio
                            // become grid entries marked "hits", video entries become links in
                            // linkList. The adapter is recreated for every file, and the last one
                            // shows the full list.
                            for (int i = 0; i < filearray.length(); i++) {
                                if (type.equals("d")) {
                                    epost = "d";
                                    fileBean = gson.fromJson(filearray.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("a")) {
                                    epost = "a";
                                    fileBean = gson.fromJson(filearray.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("i")) {
                                    epost = "i";
                                    fileBean = gson.fromJson(filearray.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(), fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("v")) {
                                    epost = "v";
                                    streamBean = gson.fromJson(filearray.get(i).toString(), StreamBean.class);
                                    linkList.add(new StreamBean(streamBean.getFile_id(), streamBean.getOrignal_file_name(), "hits"));
                                    updateVideoData();
                                }

                            }
                            // Runs after every file is listed, so the attachment buttons match the
                            // loaded type.
                            editData(post_id, title, description, type, dis_status, dis_status, st_id, sem_id, col_id, isChecked);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Creates a post through the insertPost SOAP method. Arguments by index: 0 title, 1
     * description, 2 type, 3 base64, 4 file names, 5 file type, 6 stream, 7 standard, 8 audience,
     * 9 college id; the creator's id and user type come from loginPreference.
     */
    private class insertPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("type", strings[2]);
            request.addProperty("base64", strings[3]);
            request.addProperty("file_name", strings[4]);
            request.addProperty("file_type", strings[5]);
            request.addProperty("dis_status", strings[8]);
            request.addProperty("streem", strings[6]);
            request.addProperty("snd", strings[7]);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("up_by", loginPreference.getType());
            request.addProperty("college_id", strings[9]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                // Same connection handling as loadEditPost: errors are logged and the response
                // stays null.
                transportSE.call(Webservice.NAMESPACE + Webservice.insertPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseRest = response == null ? null : response.toString();
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseRest;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                // A null or "[]" reply hides the loader without any message, and the user stays on
                // the form.
                if (s.equals("[]")) {

                } else {
                    Log.e(TAG, "--" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String Success = jsonObject.getString("Success");
                        // On success the activity returns RESULT_OK and closes; otherwise a toast
                        // reports the failure and the form stays open for another try.
                        if (Success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.post_saved), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.post_not_saved), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            super.onPostExecute(s);
        }
    }

    /**
     * Same request shape and result handling as insertPost, sent to the insertPublicPost SOAP
     * method; Share starts it after insertPost for general posts when the checkbox is ticked.
     */
    private class insertPublicPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPublicPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("type", strings[2]);
            request.addProperty("base64", strings[3]);
            request.addProperty("file_name", strings[4]);
            request.addProperty("file_type", strings[5]);
            request.addProperty("dis_status", strings[8]);
            request.addProperty("streem", strings[6]);
            request.addProperty("snd", strings[7]);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("up_by", loginPreference.getType());
            request.addProperty("college_id", strings[9]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.insertPublicPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseRest = response == null ? null : response.toString();
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseRest;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                if (s.equals("[]")) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            Log.d("DEV", "IF");

                            Toast.makeText(activity, getString(R.string.post_saved), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.post_not_saved), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            super.onPostExecute(s);
        }
    }

    /**
     * Updates an existing post through the updatePost SOAP method. Arguments match insertPost for
     * indexes 0 to 8, index 9 is the post id, the editor's id goes as modify_by, and no college id
     * or user type is sent.
     */
    private class EditinsertPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("type", strings[2]);
            request.addProperty("base64", strings[3]);
            request.addProperty("file_name", strings[4]);
            request.addProperty("file_type", strings[5]);
            request.addProperty("dis_status", strings[8]);
            request.addProperty("streem", strings[6]);
            request.addProperty("snd", strings[7]);
            request.addProperty("modify_by", loginPreference.getId());
            request.addProperty("post_id", strings[9]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.updatePost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String responseRest = response == null ? null : response.toString();
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseRest;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                if (s.equals("[]")) {

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String Success = jsonObject.getString("Success");
                        // On success the activity returns RESULT_OK and closes; a failure shows a
                        // toast and keeps the edited form.
                        if (Success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.post_updated), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.post_not_updated), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            super.onPostExecute(s);
        }
    }
}
