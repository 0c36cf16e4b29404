/*
 * Lets a signed-in user create a hostel post, or edit one when the launching intent carries action
 * "edit", with a title, a description and at most one kind of attachment: images, documents, audio
 * files, a live microphone recording, or YouTube links. onCreate builds the views, then
 * initVariables seeds the pick lists and, in edit mode, starts selectHostelPost. That task fills
 * imagesEncodedDoc or linkList with server-side "hits" entries and calls editData to restore the
 * form. Picker results come back through onActivityResult into addPhotoToView or addDocToView,
 * which add "local" entries and set epost to the attachment kind; the recording dialog and the
 * link button set epost the same way. The share button runs checkData, then either sends a
 * text-only post at once or goes through confirmUpdate, which joins file names and Base64 file
 * contents into comma-separated strings for addHostelPost or updateHostelPost.
 */
package in.android.gisadmin.hostel.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
import in.android.adapter.CollegeSuggAdapter;
import in.android.adapter.NoticeUploadListDocHostel;
import in.android.adapter.SemesterAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.StudentStanardSelectionAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.ClassBean;
import in.android.bean.ClgBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.bean.HostelBean;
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
 * Form state lives in fields that the listeners, the picker result handling and the three inner
 * AsyncTask classes all read and write. The tasks touch views only in onPreExecute and
 * onPostExecute, while doInBackground builds the SOAP request from its arguments, the shared token
 * and the login id, so all field changes stay on the UI thread.
 */
public class AddHostelActivity extends AppCompatActivity {
    private final static String TAG = AddHostelActivity.class.getSimpleName();
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvShare;
    private ImageView ivImage;
    private TextView tvName;
    private TextView tvGeneral;
    private TextView tvStream;
    private TextView tvClass;
    private EditText etPTitle;
    private EditText etDescription;
    private LinearLayout lnrYoutube;
    private EditText etVideoLink;
    private ImageView ivAddVideo;
    private LinearLayout lnrStream;
    private LinearLayout lnrCollege;
    private LinearLayout lnrSStream;
    private AutoCompleteTextView actCollege;
    /**
     * Suggestions behind the college field; actCollege's item listener reads the picked ClgBean
     * from it to set col_id.
     */
    private ArrayList<ClgBean> ClgList;
    private ArrayList<StreamBean> streamList;
    /**
     * Video link entries shown by VideoLinkUploadList; each holds an id, the link text and a
     * marker, "hits" for links loaded from the server and "local" for links typed on this screen.
     */
    private ArrayList<StreamBean> linkList;
    /**
     * Backing list of the attachment grid and the single source that confirmUpdate reads when it
     * encodes files; entries marked "hits" came from the server, entries marked "local" were
     * picked or recorded on the device.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    private AutoCompleteTextView actStream;
    private AutoCompleteTextView actSemester;
    private ImageView ivArrow;
    private ImageView ivSArrow;
    private ImageView ivSemArrow;
    private LinearLayout lnrGallary;
    private LinearLayout lnrVideo;
    private LinearLayout lnrAudio;
    private LinearLayout lnrDocument;
    /**
     * Counts the links added so far; each new link uses the current count as its id, and the value
     * 1 right after an add tells the handler to create the list adapter instead of only refreshing
     * it.
     */
    private int vlCount = 0;
    /**
     * Upper limit handed to the file picker and checked before it is opened, so picking stops at
     * five items per attachment kind.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    private Activity activity = this;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Taken from the intent extra "action"; "edit" switches every path to update mode and any
     * other value means a new post. The extra must be present, as initToolbar and later code call
     * equals on it without a null check.
     */
    private String tAction = "";
    /**
     * Audience choice: "1" for a general post, which needs only a title in checkData, and "0" for
     * a stream or class post, which also needs a standard and, for standards 11 and 12, a stream.
     */
    private String ptype = "1";
    /**
     * Attachment kind of the post being built: "k" for text only, "i" images, "d" documents, "a"
     * audio, "v" video links. The share button sends straight away only for "k"; every other value
     * goes through confirmUpdate, and base64Conversion compresses files only when it is "i".
     */
    private String epost = "k";
    /**
     * Stream id picked in actStream; checkData rejects an empty value or "0" when the standard is
     * 11 or 12.
     */
    private String st_id = "";
    private String sem = "";
    private String class_id = "";
    /**
     * Id of the picked standard; "11" and "12" reveal the stream row and make a stream choice
     * mandatory.
     */
    private String sem_id = "0";
    /**
     * School id from the login preferences, replaced only when a college is picked from
     * actCollege.
     */
    private String col_id = "0";
    private StudentStanardSelectionAdapter studentStanardSelectionAdapter;
    private CollegeSuggAdapter clgAdapter;
    private StreamSuggAdapter streamAdapter;
    private NoticeUploadListDocHostel noticeListAdaptersDco;
    private VideoLinkUploadList videoLinkUploadList;
    private GridLayoutManager lnrManager;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ArrayList<StreamBean> categoriesList;
    private SemesterAdapter semAdapter;
    /**
     * Set by onPickDoc ("doc"), onPickAudio ("audio") and onPickPhoto ("image") just before the
     * picker opens. Documents and audio both return on the document request code, so addDocToView
     * reads this value to decide whether the new entries are typed "d" or "a".
     */
    private String cilck_set = "";
    private RecyclerView rvData;
    private RecyclerView rvPopupData;
    private String selected_st_id = "";
    private String selected_class_id = "";
    /**
     * typep keeps the type of the post loaded in edit mode; confirmUpdate sends it as the type
     * when uploading new files to an existing post.
     */
    private String dis_status = "", typep = "";
    private View dialogViewStandard;
    private ImageView ivLoader;
    public static final int RC_FILE_PICKER_PERM = 321;
    public static final int RC_PHOTO_PICKER_PERM = 123;
    /**
     * 1 while the recorder runs and 0 otherwise; the recording dialog's back button stops and
     * releases the recorder only when it is 1.
     */
    private int flag;
    /**
     * Holds whichever dialog was created last, the exit confirmation or the recording dialog;
     * startRecording and stopRecording dismiss the recording dialog through this field, so no
     * other dialog may replace it while recording.
     */
    private AlertDialog alertDialog;
    private TextView tvmin;
    private MediaRecorder mRecorder;
    private File mOutputFile;
    private Handler mHandler = new Handler();
    /**
     * Ring buffer of the last 100 amplitude readings; with a tick every 100 ms it covers the most
     * recent 10 seconds of recording.
     */
    private int amplitudes[] = new int[100];
    /**
     * Elapsed-realtime value taken when recording starts, reset to 0 when it stops; tick measures
     * the shown time from it.
     */
    private long mStartTime = 0;
    private int itick = 0;
    /**
     * Runs tick and then re-posts itself on mHandler every 100 ms, so the timer keeps going until
     * removeCallbacks is called when recording stops or the dialog is closed.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };
    private List<StreamBean> semesterList;
    private List<ClassBean> classList;
    /**
     * Rows of the post read by selectHostelPost; the last row's values end up in post_id, title,
     * description and typep.
     */
    private List<HostelBean> noticeList = new ArrayList<>();
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * 1 in edit mode and 0 when adding, set in initVariables.
     */
    private int status = 0;
    /**
     * Id of the post being edited, first from the intent extra "hostel_post_id" and then from the
     * loaded row; updateHostelPost sends it as its first argument.
     */
    private String post_id;
    /**
     * title and description are refreshed from the text fields by checkData and by the audio
     * button, and filled from the server in edit mode; the upload tasks take them from here.
     */
    private String title;
    private String description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hostel);
        // The action must be read before initComponents, because initToolbar picks the screen
        // title from it.
        tAction = getIntent().getStringExtra("action");
        // Views are looked up first, then initVariables fills them and may open a picker, and
        // setListeners wires the buttons last.
        initComponents();
        initVariables();
        setListeners();
        // The standard selection layout is inflated once here and its list view kept in
        // rvPopupData.
        dialogViewStandard = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);
        rvPopupData = dialogViewStandard.findViewById(R.id.rvPopupData);
    }

    private void initVariables() {
        // Helpers for the connectivity check and for the stored login data (name, type, school id,
        // image and user id).
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        ClgList = new ArrayList<>();
        semesterList = new ArrayList<>();
        classList = new ArrayList<>();
        // addStandard and addClass fill fixed lists of standards and classes before any view uses
        // them.
        addStandard();
        addClass();
        tvName.setText(loginPreference.getName());
        // Both login types take the school id as col_id; a "c" login also hides the college picker
        // row.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }
        // The profile picture is fetched only when online; offline, a connection message is shown
        // and the placeholder remains.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .into(ivImage);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        // The standard dropdown must be filled before editData runs, since editData searches
        // categoriesList for the loaded standard.
        setSemester();
        // Edit mode loads the existing post only when online; otherwise the form stays empty with
        // a connection message.
        if (tAction.equals("edit")) {
            status = 1;
            post_id = getIntent().getStringExtra("hostel_post_id");
            if (detector.isConnectingToInternet()) {
                new selectHostelPost().execute(post_id);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            status = 0;
            // An optional "actionnext" extra opens one attachment path at once: "gallery",
            // "video", "document", "audio" or "audio1" for a live recording. When storage
            // permission is missing, this call only asks for it through EasyPermissions and does
            // not open the picker.
            if (getIntent().hasExtra("actionnext")) {
                if (getIntent().getStringExtra("actionnext").equals("gallery")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(activity,
                                getString(R.string.rationale_photo_picker),
                                RC_PHOTO_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("video")) {
                    lnrYoutube.setVisibility(View.VISIBLE);
                } else if (getIntent().getStringExtra("actionnext").equals("document")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(activity,
                                getString(R.string.rationale_doc_picker),
                                RC_FILE_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio")) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickAudio();
                    } else {
                        EasyPermissions.requestPermissions(activity,
                                getString(R.string.rationale_doc_picker),
                                RC_FILE_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio1")) {
                    // "audio1" starts the recording flow and hides the link, video, gallery and
                    // document buttons so only audio remains.
                    checkAndRequestPermissions();
                    lnrYoutube.setVisibility(View.GONE);
                    lnrVideo.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                    lnrDocument.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initComponents() {
        initToolbar();
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);
        tvClass = findViewById(R.id.tvClass);
        etPTitle = findViewById(R.id.etPTitle);
        etDescription = findViewById(R.id.etDescription);
        lnrYoutube = findViewById(R.id.lnrYoutube);
        etVideoLink = findViewById(R.id.etVideoLink);
        ivAddVideo = findViewById(R.id.ivAddVideo);
        lnrStream = findViewById(R.id.lnrStream);
        lnrCollege = findViewById(R.id.lnrCollege);
        lnrSStream = findViewById(R.id.lnrSStream);
        actCollege = findViewById(R.id.actCollege);
        actStream = findViewById(R.id.actStream);
        actSemester = findViewById(R.id.actSemester);
        ivArrow = findViewById(R.id.ivArrow);
        ivSArrow = findViewById(R.id.ivSArrow);
        ivSemArrow = findViewById(R.id.ivSemArrow);
        // A threshold of 1 shows suggestions after the first typed character.
        actCollege.setThreshold(1);
        actStream.setThreshold(1);
        actStream.setThreshold(1);
        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrDocument = findViewById(R.id.lnrDocument);
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvShare = findViewById(R.id.tvShare);
        // The title text says update or add depending on the action read in onCreate.
        if (tAction.equals("edit")) {
            tvTitle.setText(activity.getResources().getString(R.string.update_hostel_post));
        } else {
            tvTitle.setText(getString(R.string.add_hostel_post));
        }
        // The share text acts as the submit button and is shown in both modes.
        tvShare.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkData also copies the text fields into title and description, which the
                // upload tasks read from those fields.
                if (checkData()) {
                    //for edit post
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            // With no attachment ("k") the post goes out at once with type "t" and
                            // empty file and Base64 lists; any attachment first asks for
                            // confirmation in confirmUpdate.
                            if (epost.equals("k")) {
                                //for text
                                new updateHostelPost().execute(post_id, title, description, "t", "", "");
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        //for add post
                        if (detector.isConnectingToInternet()) {
                            // The add path mirrors the edit path, but calls addHostelPost, which
                            // takes no post id.
                            if (epost.equals("k")) {
                                // The hostel service takes no audience, so a stream or class
                                // post is added the same way as a general one.
                                if (ptype.equals("1")) {
                                    new addHostelPost().execute(title, description, "t", "", "");
                                } else {
                                    new addHostelPost().execute(title, description, "t", "", "");
                                }
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Choosing "general" resets the audience: ptype "1", stream and standard back to "0", and
        // the stream row hidden.
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                lnrStream.setVisibility(View.GONE);
                // col_id gets the school id here for both login types, undoing any college picked
                // before.
                ptype = "1";
                if (loginPreference.getType().equals("c")) {
                    col_id = loginPreference.getSchoolId();
                } else {
                    col_id = loginPreference.getSchoolId();
                }
                st_id = "0";
                sem_id = "0";
            }
        });
        // Stream and class only mark their tab and set ptype "0"; the standard and stream choices
        // are then required by checkData.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                ptype = "0";
            }
        });
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                ptype = "0";
            }
        });
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the picker opens so a post without a title can't gain
                // attachments.
                if (checkData()) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        EasyPermissions.requestPermissions(activity,
                                getString(R.string.rationale_photo_picker),
                                RC_PHOTO_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Showing the link row does not set epost; that happens only when a valid link is
                // added.
                if (checkData()) {
                    lnrYoutube.setVisibility(View.VISIBLE);
                }
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkData()) {
                    if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        EasyPermissions.requestPermissions(activity,
                                getString(R.string.rationale_doc_picker),
                                RC_FILE_PICKER_PERM,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The audio menu copies the text fields without running checkData, so a recording
                // or audio file can be attached before a title exists.
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                final PopupMenu menu = new PopupMenu(activity, lnrAudio);
                menu.inflate(R.menu.options_audio);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // "live_recording" opens the recording dialog (or asks for the microphone
                        // permission) and hides the other attachment buttons; "audio_file" opens
                        // the audio picker after the storage permission check.
                        switch (item.getItemId()) {
                            case R.id.live_recording: {
                                checkAndRequestPermissions();
                                lnrYoutube.setVisibility(View.GONE);
                                lnrVideo.setVisibility(View.GONE);
                                lnrGallary.setVisibility(View.GONE);
                                lnrDocument.setVisibility(View.GONE);
                                return true;
                            }
                            case R.id.audio_file: {
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    onPickAudio();
                                } else {
                                    EasyPermissions.requestPermissions(activity,
                                            getString(R.string.rationale_doc_picker),
                                            RC_FILE_PICKER_PERM,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                return true;
                            }
                        }
                        // Any other menu item is not handled here.
                        return false;
                    }
                });
                menu.show();
            }
        });
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = etVideoLink.getText().toString();
                // The link is accepted only when it is non-empty and the extracted video id has
                // exactly 11 characters.
                String vId = Webservice.getYoutubeVideoIdFromUrl(link);
                if (!link.isEmpty() && vId.length() == 11) {
                    // Each new link is stored with vlCount as its id and marked "local", so
                    // confirmUpdate in edit mode sends it while skipping links marked "hits".
                    linkList.add(new StreamBean(vlCount + "", etVideoLink.getText().toString(), "local"));
                    vlCount++;
                    etVideoLink.setText("");
                    epost = "v";
                    // The first link creates the list adapter; later ones only refresh it, since
                    // the adapter already wraps linkList.
                    if (vlCount == 1) {
                        updateVideoData();
                    } else {
                        videoLinkUploadList.notifyDataSetChanged();
                    }
                    // Once a link exists the post is a video post, so the document, audio and
                    // gallery buttons are hidden.
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                } else if (link.isEmpty()) {
                    // Empty input and a bad id get separate error messages on the link field.
                    etVideoLink.setError(getResources().getString(R.string.enter_link));
                } else if (vId.length() != 11) {
                    etVideoLink.setError(getResources().getString(R.string.enter_valid_youtube_video));
                }
            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actCollege.showDropDown();
            }
        });
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The dropdown rows are ClgBean objects from ClgList, so the cast holds for any
                // row the adapter returns.
                ClgBean bean = (ClgBean) adapterView.getItemAtPosition(i);
                col_id = bean.getCollege_id();
            }
        });
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean bean = (StreamBean) adapterView.getItemAtPosition(i);
                st_id = bean.getStreem_id();
            }
        });
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean bean = (StreamBean) adapterView.getItemAtPosition(i);
                sem_id = bean.getStreem_id();
                // Standards 11 and 12 need a stream, so picking either shows the stream row and
                // refills its list; any other standard hides it.
                if (sem_id.equals("11") || sem_id.equals("12")) {
                    lnrSStream.setVisibility(View.VISIBLE);
                    setStream();
                } else {
                    lnrSStream.setVisibility(View.GONE);
                }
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
        // Each dropdown opens as soon as its field gains focus, and the arrow icons open the same
        // dropdowns on click.
        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    actSemester.showDropDown();
                }
            }
        });
        actCollege.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    actCollege.showDropDown();
                }
            }
        });
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    actStream.showDropDown();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving is immediate only when both title and description are empty; any typed text
        // brings up the exit confirmation.
        if (etDescription.getText().toString().length() == 0 && etPTitle.getText().toString().length() == 0) {
            finish();
        } else {
            askConfirmDialog();
        }
    }

    /**
     * The exit dialog can't be cancelled by tapping outside; "yes" closes the screen and "no" only
     * closes the dialog.
     */
    private void askConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_hostel_post_que));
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
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks before uploading attachments and, on "yes", builds the upload strings from the
     * attachment lists. Each file or link adds its name plus a comma to notice_id and, for files,
     * its Base64 text plus a comma to notice, so the name and data lists line up by position.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getResources().getString(R.string.confirm_msg));
        // The message inserts the raw action word between the two string resources.
        builder.setMessage(getResources().getString(R.string.are_you_sure_action) + " " + tAction + " " + getResources().getString(R.string.post_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // notice and notice_id start empty; if nothing qualifies they stay empty and are
                // still sent.
                String notice = "";
                String notice_id = "";
                if (tAction.equals("edit")) {
                    // In edit mode a video post sends only links marked other than "hits", joined
                    // by commas, as the file name list with an empty Base64 field. Example: one
                    // loaded link and two new ones "L1" and "L2" send "L1,L2,".
                    if (epost.equals("v")) {
                        List<StreamBean> videoLinks = videoLinkUploadList.VideoList();
                        // An empty list or more than five links stops the upload with a message.
                        if (videoLinks.size() == 0) {
                            Toast.makeText(activity, getResources().getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            if (videoLinks.size() <= 5) {
                                for (int j = 0; j < videoLinks.size(); j++) {
                                    StreamBean docBean = videoLinks.get(j);
                                    if (!docBean.getHits().equals("hits")) {
                                        String bString = docBean.getName();
                                        notice += bString + ",";
                                    }
                                }
                                if (detector.isConnectingToInternet()) {
                                    // Only the links added now are sent, as the file name list.
                                    if (ptype.equals("1")) {
                                        Log.d(TAG, "IF EDIT V");
                                        new updateHostelPost().execute(post_id, title, description, "v", notice, "");
                                    } else {
                                        Log.d(TAG, "ELSE EDIT V");
                                        new updateHostelPost().execute(post_id, title, description, "v", notice, "");
                                    }
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getResources().getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        notice = "";
                        // For files in edit mode the adapter's list is read, up to ten entries are
                        // accepted, and only entries not marked "hits" are read from disk and
                        // encoded.
                        List<FileBean> selectnotice = noticeListAdaptersDco.ImageListDoc();
                        if (selectnotice.size() == 0) {
                            Toast.makeText(activity, getResources().getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            if (selectnotice.size() <= 10) {
                                for (int j = 0; j < selectnotice.size(); j++) {
                                    FileBean messageDetail = selectnotice.get(j);
                                    if (!messageDetail.getHits().equals("hits")) {
                                        String bString = base64Conversion(messageDetail.getPath());
                                        String type = messageDetail.getType();
                                        String fileName = messageDetail.getFile_name();
                                        // Each character outside letters, digits, dot, underscore
                                        // and hyphen becomes an underscore; "my report (1).pdf" is
                                        // sent as "my_report__1_.pdf".
                                        fileName = fileName.replaceAll("[^a-zA-Z0-9._-]", "_");
                                        notice += bString + ",";
                                        notice_id += fileName + ",";
                                    }
                                }
                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        Log.d(TAG, "ELSE IF EDIT");
                                        Log.d(TAG, "TYPE===" + typep);
                                        // New files are sent under typep, the type of the loaded
                                        // post, so they join it as the same kind.
                                        new updateHostelPost().execute(post_id, title, description, typep, notice_id, notice);
                                    } else {
                                        Log.d(TAG, "ELSE IF EDIT ELSE");
                                        Log.d(TAG, "TYPE===" + typep);
                                        new updateHostelPost().execute(post_id, title, description, typep, notice_id, notice);
                                    }
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getResources().getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    notice = "";
                    // When adding, every link in the list is sent, since none of them can be
                    // marked "hits" yet.
                    if (epost.equals("v")) {
                        List<StreamBean> videoLinks = videoLinkUploadList.VideoList();
                        if (videoLinks.size() == 0) {
                            Toast.makeText(activity, getResources().getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            if (videoLinks.size() <= 5) {
                                for (int j = 0; j < videoLinks.size(); j++) {
                                    StreamBean docBean = videoLinks.get(j);
                                    String bString = docBean.getName();
                                    notice += bString + ",";
                                }
                                // The links go as the file name list, with no Base64.
                                new addHostelPost().execute(title, description, "v", notice, "");
                            } else {
                                Toast.makeText(activity, getResources().getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Image posts encode only entries whose isSelected() is true and send them
                        // with type "i"; up to five entries are accepted.
                        if (epost.equals("i")) {
                            List<FileBean> selectnotice = noticeListAdaptersDco.ImageListDoc();
                            if (selectnotice.size() == 0) {
                                Toast.makeText(activity, getResources().getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                            } else {
                                if (selectnotice.size() <= 5) {
                                    for (int j = 0; j < selectnotice.size(); j++) {
                                        FileBean messageDetail = selectnotice.get(j);
                                        if (messageDetail.isSelected()) {
                                            // base64Conversion compresses an image over 250 KB
                                            // first, because epost is "i" on this path.
                                            String bString = base64Conversion(messageDetail.getPath());
                                            String type = messageDetail.getType();
                                            String fileName = messageDetail.getFile_name();
                                            fileName = fileName.replaceAll("[^a-zA-Z0-9._-]", "_");
                                            notice += bString + ",";
                                            notice_id += fileName + ",";
                                        }
                                    }
                                    if (detector.isConnectingToInternet()) {
                                        if (ptype.equals("1")) {
                                            Log.d(TAG, "V ELSE IF image");
                                            new addHostelPost().execute(title, description, "i", notice_id, notice);
                                        } else {
                                            new addHostelPost().execute(title, description, "i", notice_id, notice);
                                        }
                                    } else {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, getResources().getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Every other attachment kind takes this branch and is sent with type
                            // "d", with the same five-entry limit and isSelected() filter as
                            // images.
                            List<FileBean> selectnotice = noticeListAdaptersDco.ImageListDoc();
                            if (selectnotice.size() == 0) {
                                Toast.makeText(activity, getResources().getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                            } else {
                                if (selectnotice.size() <= 5) {
                                    for (int j = 0; j < selectnotice.size(); j++) {
                                        FileBean messageDetail = selectnotice.get(j);
                                        if (messageDetail.isSelected()) {
                                            String bString = base64Conversion(messageDetail.getPath());
                                            String type = messageDetail.getType().toString();
                                            String fileName = messageDetail.getFile_name();
                                            fileName = fileName.replaceAll("[^a-zA-Z0-9._-]", "_");
                                            notice += bString + ",";
                                            notice_id += fileName + ",";
                                        }
                                    }
                                    if (detector.isConnectingToInternet()) {
                                        if (ptype.equals("1")) {
                                            Log.d(TAG, "V ELSE IF doc");
                                            new addHostelPost().execute(title, description, "d", notice_id, notice);
                                        } else {
                                            new addHostelPost().execute(title, description, "d", notice_id, notice);
                                        }
                                    } else {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, getResources().getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        // "no" keeps the form and attachments as they are and only shows a message.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(activity, getResources().getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Reads a whole file and returns its Base64 text with line breaks and spaces removed; a
     * missing file yields an empty string. For image posts, files larger than 250 KB are first
     * replaced by the output of CompressImage.
     */
    private String base64Conversion(String url) {

        String encodedImage = "";
        File myFile = new File(url);
        if (epost.equals("i")) {
            // The size is compared in whole kilobytes: 300,000 bytes gives 292 and is compressed,
            // while 256,000 bytes gives 250 and is sent as it is.
            if (myFile.length() / 1024 > 250) {
                CompressImage compressImage = new CompressImage(activity);
                String filePath = compressImage.compressImage(url);
                myFile = new File(filePath);
            }
        }
        try {
            InputStream inputStream = null;//You can get an inputStream using any IO API
            inputStream = new FileInputStream(myFile.getAbsolutePath());
            // Bytes are copied in chunks into a ByteArrayOutputStream, so the full file sits in
            // memory before encoding; a read error keeps whatever was read until then.
            byte[] buffer = new byte[9500000];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether the copy loop ends normally or with an
                // IOException.
                Webservice.closeQuietly(inputStream);
            }
            byte[] data1 = output.toByteArray();

            // Base64.DEFAULT inserts line breaks into long output, which the following replace
            // calls strip so the value goes out as one line.
            String base64 = Base64.encodeToString(data1, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            encodedImage = base64.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return encodedImage;
    }

    //region Audio Method

    private boolean checkAndRequestPermissions() {
        // Opens the recording dialog only when the microphone permission is already granted and
        // then returns true; otherwise it requests RECORD_AUDIO and returns false without opening
        // the dialog.
        int read_write = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (read_write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {
            VoiceRecordingDialog();
        }
        return true;
    }

    /**
     * A one-column grid lists the video links; a new VideoLinkUploadList is created over linkList
     * each time, replacing any adapter set before, including the file adapter.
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
     * A three-column grid shows the files; it builds a new NoticeUploadListDocHostel over
     * imagesEncodedDoc, and later calls refresh that adapter with notifyDataSetChanged only while
     * rvData is visible.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDocHostel(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    /**
     * updateCollege and updateStream attach suggestion adapters built on the current lists, using
     * the same row layout.
     */
    private void updateCollege() {
        clgAdapter = new CollegeSuggAdapter(activity, R.layout.custom_autocomplete, ClgList);
        actCollege.setAdapter(clgAdapter);
    }

    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }

    /**
     * Returns to a text-only post: epost "k", all attachment and path lists emptied, the link row
     * hidden and cleared, and the document and gallery buttons shown again.
     */
    public void resetAttachmentViews() {
        epost = "k";
        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();
        docPaths.clear();
        lnrYoutube.setVisibility(View.GONE);
        etVideoLink.setText("");
        lnrDocument.setVisibility(View.VISIBLE);
        lnrGallary.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the standard dropdown with a "0" placeholder followed by standards 1 to 12; editData's
     * lookup starts at index 1 to skip the placeholder.
     */
    private void setSemester() {
        categoriesList.clear();
        categoriesList.add(new StreamBean("0", "Select Standard"));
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
     * Rebuilds the stream list with a "0" placeholder, which checkData rejects, followed by ids
     * "s", "c" and "a".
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
     * Opens the document picker with the current attachment paths preselected and a limit on the
     * count. In edit mode, entries without a path (loaded from the server) are left out of the
     * preselection.
     */
    public void onPickDoc() {
        if (tAction.equals("edit")) {
            if(docPaths.size()>0||imagesEncodedDoc.size()>0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // The limit subtracts every entry and adds back those with a path: with 3 entries of
            // which 2 have a path, the picker gets 5 - 3 + 2 = 4.
            int avaliableCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();
            // When five entries exist the picker is not opened and a message is shown.
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                // setSelectedFiles passes the paths that already exist, and addDocToView later
                // combines the picker's result with them.
                FilePickerBuilder.getInstance().setMaxCount(avaliableCount)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        } else {
            // When adding, the preselection is rebuilt from every entry's path, the limit stays
            // five, and a full list of five paths stops the picker.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            int avaliableCount = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(avaliableCount)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        }
    }

    /**
     * Opens the file picker for audio: the default document types are switched off and groups of
     * audio extensions added, with select-all on and files sorted by name. The result comes back
     * on the document request code and is told apart by cilck_set "audio".
     */
    public void onPickAudio() {
        String[] AIFFiles = {".wav"};
        String[] WAV = {".wma"};
        String[] MP3 = {".mp3", ".mpa"};
        String[] OGG = {".ogg"};
        String[] MIDIS = {".mid", ".midi"};
        String[] AIF = {".aif"};
        String[] CD = {".cda"};
        // As with documents, paths already attached are preselected, so a second pick includes the
        // first set.
        if (docPaths.size()>0 || imagesEncodedDoc.size() > 0) {
            docPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                docPaths.add(imagesEncodedDoc.get(i).getPath());
            }
        }
        int avaliableCount = MAX_ATTACHMENT_COUNT;
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getResources().getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            // cilck_set must be set before the picker opens, because addDocToView reads it only
            // when the result arrives.
            cilck_set = "audio";
            FilePickerBuilder.getInstance().setMaxCount(avaliableCount)
                    .setSelectedFiles(docPaths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .setActivityTitle("Please select audio")
                    .addFileSupport("AIF", AIF)
                    .addFileSupport("CD", CD)
                    .addFileSupport("MIDI", MIDIS)
                    .addFileSupport("MP3", MP3)
                    .addFileSupport("OGG", OGG)
                    .addFileSupport("WAV", AIFFiles)
                    .addFileSupport("WMA", WAV)
                    .enableDocSupport(false)
                    .enableSelectAll(true)
                    .sortDocumentsBy(SortingTypes.name)
                    .withOrientation(Orientation.UNSPECIFIED)
                    .pickFile(activity);
        }
    }

    /**
     * Opens the photo picker with the same counting rules as onPickDoc: in edit mode, entries
     * without a path are left out and the limit is five minus every entry plus those with a path,
     * while when adding the limit is five and all paths are preselected.
     */
    public void onPickPhoto() {
        if (tAction.equals("edit")) {
            if(photoPaths.size()>0||imagesEncodedDoc.size()>0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // With 2 loaded entries without a path and 1 picked image, photoPaths holds 1 path and
            // the picker gets 5 - 3 + 1 = 3.
            int avaliableCount = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(avaliableCount)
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
            int avaliableCount = MAX_ATTACHMENT_COUNT;
            // Five attached paths mean nothing more can be picked, so only a message appears.
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getResources().getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(avaliableCount)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        }
    }

    /**
     * Validates the form and, as a side effect, copies the title and description fields into the
     * shared fields the upload tasks read. Returns true only when the audience's rules are met;
     * otherwise it shows one error and returns false.
     */
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        // An empty ptype asks for a post type; "1" (general) needs only a title.
        if (!ptype.isEmpty()) {
            if (ptype.equals("1")) {
                if (!title.isEmpty()) {
                    return true;
                } else if (title.isEmpty()) {
                    etPTitle.setError(getResources().getString(R.string.enter_title));
                }
            } else {
                // Other audiences need a title and a standard that isn't "0"; for standards 11 and
                // 12 the stream must also be non-empty and not "0".
                if (!title.isEmpty() && !selected_st_id.equals("0")) {
                    if (sem_id.equals("11") || sem_id.equals("12")) {
                        if (st_id != null && st_id.length() > 0 && !st_id.equals("0")) {
                            return true;
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.please_select_stream), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        return true;
                    }
                } else if (title.isEmpty()) {
                    etPTitle.setError(getResources().getString(R.string.enter_title));
                } else if (selected_st_id.equals("0")) {
                    Toast.makeText(activity, getResources().getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.please_select_post_type), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Builds the non-cancelable recording dialog with back, start and stop controls and a time
     * label. Start begins recording and swaps the microphone icon for an animation; stop saves the
     * recording as the single audio attachment; back closes the dialog and stops an active
     * recorder.
     */
    public void VoiceRecordingDialog() {

        final AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        builder1.setView(dialogView);
        builder1.setCancelable(false);
        final LinearLayout img_start = dialogView.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = dialogView.findViewById(R.id.lnr_stop);
        ImageView img_back = dialogView.findViewById(R.id.img_back);
        final ImageView img_front = dialogView.findViewById(R.id.img_front);
        final ImageView img_load = dialogView.findViewById(R.id.img_load);
        tvmin = (TextView) dialogView.findViewById(R.id.tvmin);
        // Stop starts disabled, and start and stop enable each other, so a recording can't be
        // started twice or stopped before it starts.
        img_stop.setEnabled(false);
        img_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When flag is 1 the recorder is stopped, released and set to null, and the tick
                // loop is removed so it no longer reads the released recorder.
                if (flag == 1) {
                    alertDialog.dismiss();
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    mStartTime = 0;
                    mHandler.removeCallbacks(mTickExecutor);
                    flag = 0;
                } else {
                    alertDialog.dismiss();
                }
            }
        });
        img_start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // flag is set before startRecording, which sets it back to 0 if prepare fails.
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
            public void onClick(View v) {
                img_front.setVisibility(View.VISIBLE);
                img_load.setVisibility(View.GONE);
                img_stop.setEnabled(false);
                img_start.setEnabled(true);
                // stopRecording is passed false, and the recording is then attached as the post's
                // audio.
                stopRecording(false);
            }
        });

        alertDialog = builder1.create();
        alertDialog.show();
    }

    /**
     * Sets up MediaRecorder to record the microphone into an MPEG-4 file: AAC at 48 kbps on API 16
     * and above, AMR-NB at 64 kbps below, 16 kHz sampling. The source, format, encoder and output
     * file are set in that order before prepare.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);
        // getOutputFile gives a new timestamped name each time, and mkdirs creates its folder when
        // missing so prepare can open the file.
        mOutputFile = getOutputFile();
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time and the first tick are set only after start succeeds, so the timer
            // begins from zero.
            mStartTime = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            // If prepare fails the recorder is released, flag reset and the dialog closed, so no
            // half-built recorder is left behind.
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
            flag = 0;
            alertDialog.dismiss();
        }
    }

    /**
     * Stops and releases the recorder, halts the timer, then reads the recorded file into memory
     * and makes it the only attachment with epost "a". The saveFile argument isn't read.
     */
    protected void stopRecording(boolean saveFile) {
        // stop throws a RuntimeException when no valid audio was captured, for example after an
        // immediate stop; it is ignored so the release below still runs.
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
        }
        mRecorder.release();
        mRecorder = null;
        flag = 0;
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        String URI = mOutputFile.getAbsolutePath();
        // The last path segment becomes the file name added to docPaths.
        String[] extension = URI.split("/");
        String extension1 = extension[extension.length - 1];
        String encodedFile = "";
        try {
            double lengthbmp = new File(mOutputFile.getAbsolutePath()).length();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The file is copied in 1 KB chunks into memory and Base64-encoded; the encoded text
            // stays local, and confirmUpdate encodes the file again from its path.
            FileInputStream inputStream1 = new FileInputStream(new File(mOutputFile.getAbsolutePath()));

            byte[] buffer = new byte[1024];
            int len1 = 0;
            while (-1 != (len1 = inputStream1.read(buffer))) {
                baos.write(buffer, 0, len1);
            }
            inputStream1.close();
            encodedFile = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT)
                    .replace("\n", "")
                    .replace(" ", "");
            // Any earlier documents or audio files are dropped, so the list holds only this
            // recording, marked "local" with type "a".
            docPaths.clear();
            imagesEncodedDoc.clear();
            docPaths.add(extension1);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "local"));
            epost = "a";
            // A visible grid means an adapter already exists and only needs refreshing; otherwise
            // updateDocData builds one.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();
            } else {
                updateDocData();
            }
            // The dialog is dismissed only after the file was read. If reading fails, an
            // error message is shown and the dialog stays open.
            alertDialog.dismiss();
        } catch (Exception ex) {
            // Any error while reading or attaching shows a path error, and the recording is not
            // added.
            Toast.makeText(activity, getResources().getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }
        Log.e("VoicePath= ", extension1);
    }

    /**
     * Runs every 100 ms while recording; it shows the elapsed time as minutes:seconds with
     * two-digit seconds and stores the recorder's peak amplitude in the ring buffer.
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        // Example: 125,300 ms gives 2 minutes and 125 % 60 = 5 seconds, shown as "2:05".
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        int milliseconds = (int) (time / 100) % 10;
        tvmin.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
        if (mRecorder != null) {
            // The index wraps to 0 after slot 99, so the oldest reading is overwritten first.
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= (amplitudes.length - 1)) {
                itick = 0;
            } else {
                itick++;
            }

        }
    }

    /**
     * The recording goes to a "Voice Recorder" folder on external storage, named "RECORDING_" plus
     * the current time in milliseconds and ".m4a", so each recording gets a new file.
     */
    private File getOutputFile() {
        SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new java.io.File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Voice Recorder/RECORDING_" + (new Date().getTime() + ".m4a"));
    }

    //endregion

    private void editData(String postId, String title, String desc, String type, String hits, String standardId, String class_id) {
        // Restores the form from a loaded post: title and description, audience tab from the hits
        // argument, only the button for the post's attachment kind, and the stream and standard
        // texts. A type of "t" hides all four attachment buttons, so a text post stays text-only.
        etPTitle.setText(title);
        etDescription.setText(desc);
        // "g" selects the general tab and clears stream and standard; any other value selects the
        // stream tab, sets ptype "0" and refills the standard list.
        if (hits.equals("g")) {
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
            lnrStream.setVisibility(View.GONE);
            ptype = "1";
            st_id = "0";
            sem_id = "0";
        } else {
            tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
            tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
            ptype = "0";
            setSemester();
        }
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
        StreamBean bean = new StreamBean();
        // The stream row is filled only when sem is 11 or 12; the stream whose id equals
        // standardId sets st_id and the shown text.
        if (sem.equals("11") || sem.equals("12")) {
            setStream();
            lnrSStream.setVisibility(View.VISIBLE);
            for (int i = 1; i < streamList.size(); i++) {
                bean = streamList.get(i);
                if (bean.getStreem_id().equals(standardId)) {
                    st_id = bean.getStreem_id();
                    actStream.setText(bean.getName());
                }
            }
        }
        // Index 0 is the "Select Standard" placeholder, so the search starts at 1; a match only
        // sets the visible text and leaves sem_id unchanged.
        for (int i = 1; i < categoriesList.size(); i++) {
            bean = categoriesList.get(i);
            if (bean.getName().equals(sem)) {
                actSemester.setText(bean.getName());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Document and audio picks both come back on the document request code and go to
        // addDocToView; photos come back on the photo code. A cancelled pick or missing data
        // changes nothing.
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> picPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                addDocToView(picPaths);
            }
        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                addPhotoToView(photoPaths);
            }
        }
    }

    /**
     * Turns a picker result into attachment entries, typed "d" or "a" by cilck_set, then refreshes
     * or creates the grid. A null list is ignored, and any exception shows a path error instead of
     * ending the screen.
     */
    private void addDocToView(ArrayList<String> docPathList) {
        if (docPathList != null) {
            try {
                if (tAction.equals("edit")) {
                    //keep only the files already on the server
                    docPaths.clear();
                    // The loop copies "hits" entries and stops at the first "local" one, so
                    // entries listed after it are not kept. The picker's paths are then appended
                    // as "local" entries.
                    ArrayList<FileBean> tmpList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            tmpList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(tmpList);

                    // docPaths was cleared above, so index i in docPaths matches index i in
                    // docPathList.
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPathList.size(); i++) {
                            docPaths.add(docPathList.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "local"));
                        }
                        epost = "d";
                    }
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < docPathList.size(); i++) {
                            docPaths.add(docPathList.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "local"));
                        }
                        epost = "a";
                    }
                } else {
                    // When adding, new paths are merged without duplicates and the whole list is
                    // rebuilt from docPaths. Example: attached [a, b] plus picked [b, c] gives [a,
                    // b, c].
                    for (int i = 0; i < docPathList.size(); i++) {
                        if (!docPaths.contains(docPathList.get(i))) {
                            docPaths.add(docPathList.get(i));
                        }
                    }
                    // Only the picked kind's button stays visible, so documents and audio can't be
                    // mixed with images or links.
                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "local"));
                        }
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
                // updateDocData runs only while the grid is hidden, as that is when no file
                // adapter exists yet.
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
            } catch (Exception ex) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as addDocToView for photos: in edit mode the "hits" entries are kept and the
     * picked photos added, and when adding the picked paths are merged without duplicates. The
     * entries are typed "i" and epost becomes "i".
     */
    private void addPhotoToView(ArrayList<String> photoPathList) {
        if (photoPathList != null) {
            try {
                if (tAction.equals("edit")) {
                    //keep only the files already on the server
                    photoPaths.clear();
                    // As with documents, the copy stops at the first "local" entry, and the newly
                    // picked photos follow the kept ones.
                    ArrayList<FileBean> tmpList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            tmpList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(tmpList);

                    for (int i = 0; i < photoPathList.size(); i++) {
                        photoPaths.add(photoPathList.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "local"));
                    }
                } else {
                    // Photos already attached are not added twice; the list is then rebuilt from
                    // every stored path in order.
                    for (int i = 0; i < photoPathList.size(); i++) {
                        if (!photoPaths.contains(photoPathList.get(i))) {
                            photoPaths.add(photoPathList.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "local"));
                    }
                }
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                // Photos can't be mixed with links, documents or audio, so those buttons are
                // hidden after a successful pick.
                lnrYoutube.setVisibility(View.GONE);
                lnrVideo.setVisibility(View.GONE);
                lnrDocument.setVisibility(View.GONE);
                lnrAudio.setVisibility(View.GONE);
                epost = "i";
            } catch (Exception ex) {
                Toast.makeText(activity, getResources().getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the text after the last "/", for example "/sdcard/Docs/notes.pdf" gives "notes.pdf";
     * a path without a slash comes back whole.
     */
    private String getFile(String path) {
        String[] pathArray = path.split("/");
        return pathArray[pathArray.length - 1];
    }

    /**
     * Standards 1 to 10 use plain ids, while 11 and 12 get one entry per stream, with ids like
     * "11s" and labels like "11 Science".
     */
    private void addStandard() {
        semesterList.clear();
        semesterList.add(new StreamBean("1", "1"));
        semesterList.add(new StreamBean("2", "2"));
        semesterList.add(new StreamBean("3", "3"));
        semesterList.add(new StreamBean("4", "4"));
        semesterList.add(new StreamBean("5", "5"));
        semesterList.add(new StreamBean("6", "6"));
        semesterList.add(new StreamBean("7", "7"));
        semesterList.add(new StreamBean("8", "8"));
        semesterList.add(new StreamBean("9", "9"));
        semesterList.add(new StreamBean("10", "10"));
        semesterList.add(new StreamBean("11s", "11 Science"));
        semesterList.add(new StreamBean("11c", "11 Commerce"));
        semesterList.add(new StreamBean("11a", "11 Arts"));
        semesterList.add(new StreamBean("12s", "12 Science"));
        semesterList.add(new StreamBean("12c", "12 Commerce"));
        semesterList.add(new StreamBean("12a", "12 Arts"));
    }

    /**
     * Five fixed classes with ids "1" to "5".
     */
    private void addClass() {
        classList.clear();
        classList.add(new ClassBean("1", "Class A"));
        classList.add(new ClassBean("2", "Class B"));
        classList.add(new ClassBean("3", "Class C"));
        classList.add(new ClassBean("4", "Class D"));
        classList.add(new ClassBean("5", "Class E"));
    }

    /**
     * Loads one hostel post by id in the background and, on success, fills the attachment lists
     * and the form for editing.
     */
    private class selectHostelPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A progress animation covers the form until onPostExecute hides it, in both success
            // and failure cases.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {
            // The SOAP action is the service namespace plus the method name, and the request
            // carries the shared token and the post id.
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.select_hostel_post;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.select_hostel_post);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet set to true makes the envelope serialize in the style .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request---" + Webservice.select_hostel_post);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                // A "Connection: close" header keeps the HTTP connection from being reused.
                // Transport and parse errors are only logged, and the response read below then
                // yields null.
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The reply is read as a primitive string holding JSON; a fault or a different
                // result type leaves the response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String login_result = null;
            if (response != null) {
                login_result = response.toString();
            }
            // The transport is reset and its connection closed in all cases before returning.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return login_result;
        }

        @Override
        protected void onPostExecute(String res) {
            Log.d(TAG, "result---" + res);
            ivLoader.setVisibility(View.GONE);
            // A null reply or "[]" is ignored: the loader is hidden and the form stays empty.
            if (res != null && !res.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(res);
                    String Success = obj.getString("Success");
                    if (Success.equals("1")) {
                        // A reply with Success "1" must contain both a "result" array and a "file"
                        // array; a missing key throws JSONException, which is only logged.
                        JSONArray detail = obj.getJSONArray("result");
                        JSONArray fileins = obj.getJSONArray("file");
                        Gson gson = new Gson();
                        HostelBean bean = new HostelBean();
                        FileBean fileBean = new FileBean();

                        // With several rows the last one wins for post_id, title, description and
                        // typep, while every row is added to noticeList.
                        for (int i = 0; i < detail.length(); i++) {
                            HostelBean messageDetail = gson.fromJson(detail.get(i).toString(), HostelBean.class);
                            post_id = messageDetail.getPost_id();
                            title = messageDetail.getTitle();
                            description = messageDetail.getDesc();
                            typep = messageDetail.getType();
                            noticeList.add(messageDetail);
                        }

                        // Document ("d") and image ("i") posts list their files here, video ("v")
                        // posts their links. Each is added as a "hits" entry, and the adapter is
                        // recreated after every one.
                        for (int j = 0; j < fileins.length(); j++) {
                            if (typep.equals("d")) {
                                epost = "d";
                                FileBean messageDetail = gson.fromJson(fileins.get(j).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(messageDetail.getFile_id(), messageDetail.getOrignal_file_name(), messageDetail.getFile_name(), "hits", typep));
                                updateDocData();
                            } else if (typep.equals("i")) {
                                epost = "i";
                                FileBean messageDetail = gson.fromJson(fileins.get(j).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(messageDetail.getFile_id(), messageDetail.getOrignal_file_name(), messageDetail.getFile_name(), "hits", typep));
                                updateDocData();
                            } else if (typep.equals("v")) {
                                epost = "v";
                                FileBean messageDetail = gson.fromJson(fileins.get(j).toString(), FileBean.class);
                                linkList.add(new StreamBean(messageDetail.getFile_id(), messageDetail.getFile_name(), "hits"));
                                vlCount++;
                                updateVideoData();
                            }
                        }
                        // editData runs after the file loop so the attachment buttons match typep;
                        // dis_status and st_id are passed with their current values.
                        editData(post_id, title, description, typep, dis_status, st_id, class_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(res);
        }
    }

    /**
     * Sends an edited post to the update service with arguments post id, title, description, type,
     * file name list and Base64 list, in that order.
     */
    private class updateHostelPost extends AsyncTask<String, String, String> {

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
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.update_hostel_post;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.update_hostel_post);
            // Every request carries the shared token; modify_by is the logged-in user's id from
            // the preferences.
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("title", strings[1]);
            request.addProperty("desc", strings[2]);
            request.addProperty("type", strings[3]);
            request.addProperty("file_name_list", strings[4]);
            request.addProperty("base64", strings[5]);
            request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.update_hostel_post);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String login_result = null;
            if (response != null) {
                login_result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return login_result;
        }

        @Override
        protected void onPostExecute(String res) {
            // The loader is hidden before the reply is checked; a null or "[]" reply shows no
            // message and keeps the screen open.
            ivLoader.setVisibility(View.GONE);
            if (res != null && !res.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(res);
                    Log.d(TAG, "result--" + res);
                    String Success = obj.getString("Success");
                    // On Success "1" the task reports RESULT_OK to the caller and closes the
                    // screen; any other value shows an update error and keeps the form for another
                    // try.
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getResources().getString(R.string.post_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.problem_with_post_update), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(res);
        }
    }

    /**
     * Creates a new post with arguments title, description, type, file name list and Base64 list,
     * in that order; create_by is the logged-in user's id.
     */
    private class addHostelPost extends AsyncTask<String, String, String> {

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
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.insert_hostel_post;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_hostel_post);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("type", strings[2]);
            request.addProperty("file_name_list", strings[3]);
            request.addProperty("base64", strings[4]);
            // The request uses the same token, envelope and transport settings as the other two
            // tasks, and differs only in the method name and fields.
            request.addProperty("create_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + Webservice.insert_hostel_post);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String login_result = null;
            if (response != null) {
                login_result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return login_result;
        }

        @Override
        protected void onPostExecute(String res) {
            ivLoader.setVisibility(View.GONE);
            if (res != null && !res.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(res);
                    Log.d(TAG, "result--" + res);
                    String Success = obj.getString("Success");
                    // On Success "1" the screen closes without setting a result code; any other
                    // value shows an error and keeps the form.
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getResources().getString(R.string.hostel_post_add_succesfully), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.problem_with_add_hostel_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(res);
        }
    }
}
