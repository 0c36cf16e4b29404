/*
 * Lets the user write a new notice or edit an existing one. A notice has a title, a description,
 * an audience of either everyone or chosen employees, and one kind of attachment: images,
 * documents, audio files, a live voice recording or YouTube links. The "action" intent extra
 * chooses add or edit; in edit mode loadEditNotice fetches the notice and its files and passes
 * them to editData to fill the form. Picker results go through onActivityResult into addDocToView
 * or addPhotoToView, which rebuild the shared attachment list imagesEncodedDoc and set epost, the
 * flag naming the attachment kind. The share button runs checkData, then either sends at once or
 * goes through confirmUpdate, which base64-encodes new files and starts the addTeacherNotice or
 * updateNotice SOAP task; a success reply closes the activity.
 */
package in.android.gisadmin.noticeTeacher.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import in.android.adapter.EmployeeListSelectionAdapter;
import in.android.adapter.NoticeUploadListDocTeacherNotice;
import in.android.adapter.SemesterAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.ClassBean;
import in.android.bean.ClgBean;
import in.android.bean.EmployeeBeanSelection;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.gisadmin.noticeTeacher.bean.TeacherNoticeBean;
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
 * Keeps the whole form state in fields that the click listeners, picker results, recorder
 * callbacks and the inner AsyncTask classes read and write. Apart from the doInBackground bodies,
 * all of that code runs on the main thread.
 */
public class AddTeacherNoticeActivity extends AppCompatActivity {
    private static final String TAG = AddTeacherNoticeActivity.class.getSimpleName();
    private ImageView ivBack, ivArrow, ivSArrow, ivSemArrow, ivImage, ivAddVideo, ivLoader;
    private LinearLayout lnrCollege, lnrStream, lnrSStream, lnrGallary, lnrVideo, lnrDocument, lnrYoutube, lnrAudio;
    private AutoCompleteTextView actCollege, actStream, actSemester;
    private TextView tvTitle, tvShare, tvStream, tvClass, tvGeneral, tvName, tvmin;
    private VideoLinkUploadList videoLinkUploadList;
    private EditText etPTitle, etDescription, etVideoLink;
    private ArrayList<ClgBean> ClgList;
    private ArrayList<StreamBean> streamList;
    private StreamSuggAdapter streamAdapter;
    private CollegeSuggAdapter clgAdapter;
    /**
     * Request code passed to EasyPermissions when storage access is asked for before the photo
     * picker opens.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    /**
     * Request code checkAndRequestPermissions uses when it asks for RECORD_AUDIO before live
     * recording.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request code passed to EasyPermissions when storage access is asked for before the document
     * or audio picker opens.
     */
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Attachment list shown in rvData through noticeListAdaptersDco and read back in
     * confirmUpdate. Entries built from the server in loadEditNotice carry hits "hits"; entries
     * built from picked or recorded files carry "sapra", and edit mode uses this marker to tell
     * existing files from new ones.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    /**
     * Created by updateDocData and null until then, so callers test rvData visibility before
     * choosing notifyDataSetChanged over building the adapter.
     */
    private NoticeUploadListDocTeacherNotice noticeListAdaptersDco;
    private GridLayoutManager lnrManager;
    private RecyclerView rvData;
    private SemesterAdapter semAdapter;
    /**
     * Standards 1 to 12 behind a "Select Standard" header at index 0, feeding actSemester;
     * editData starts its search at index 1 to skip that header.
     */
    private ArrayList<StreamBean> categoriesList;
    /**
     * Fixed list of five classes whose isSelected flags openDialogClass reads when its done icon
     * is tapped.
     */
    private List<ClassBean> classList;
    /**
     * Standard entries, with 11 and 12 split per stream, whose isSelected flags openDialogClass
     * folds into selected_st_id.
     */
    private List<StreamBean> semesterList;
    private RecyclerView rvContact, rvPopupData;
    private LoginPreference loginPreference;
    private EditText SearchVw;
    private View dialogViewStandard;
    private AlertDialog alertDialog;
    private List<EmployeeBeanSelection> employeeList;
    private EmployeeListSelectionAdapter employeeListAdater;
    /**
     * YouTube links added through ivAddVideo and shown in rvData by videoLinkUploadList; an
     * entry's id is the vlCount value at the moment it was added.
     */
    private ArrayList<StreamBean> linkList;
    /**
     * Counts the links added so far; a value of 1 right after the increment marks the first link,
     * which is when the link adapter gets created.
     */
    private int vlCount = 0;
    private String description, title;
    /**
     * Upper bound passed to the photo, document and audio pickers as their max count, and compared
     * with the current selection before a picker opens.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    private Activity activity = this;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Shared form flags. tAction is the "action" extra. ptype is "1" for a general notice and "0"
     * when employees are picked. epost names the attachment kind: "k" none, "v" links, "i" images,
     * "d" documents, "a" audio. cilck_set records which picker was launched ("image", "doc" or
     * "audio") so addDocToView can type the returned files. st_id, sem_id and col_id follow the
     * dropdowns and audience buttons.
     */
    private String tAction = "", ptype = "1", epost = "k", st_id = "", sem = "", class_id = "", sem_id = "0", col_id = "0", cilck_set = "";
    private ConnectionDetector detector;
    /**
     * Set to 1 by the start button and back to 0 when recording stops; the recording dialog's back
     * button reads it to decide whether a running recorder must be stopped.
     */
    private int flag;
    /**
     * Output file and recorder of the current live recording; startRecording creates both and
     * stopRecording reads the file back.
     */
    private File mOutputFile;
    private MediaRecorder mRecorder;
    /**
     * Holds whichever of the exit confirmation or the recording dialog was created last;
     * stopRecording and the recording dialog's back button dismiss through this field.
     */
    private AlertDialog dialog;
    private Handler mHandler = new Handler();
    /**
     * Ring buffer of the recorder's peak amplitude, written by tick at index itick, which wraps
     * from 99 back to 0.
     */
    private int[] amplitudes = new int[100];
    /**
     * elapsedRealtime stamp taken when recording starts and reset to 0 when it stops; tick
     * measures the shown duration from it.
     */
    private long mStartTime = 0;
    private int itick = 0;
    /**
     * Calls tick and re-posts itself every 100 ms, about ten updates a second, until
     * removeCallbacks is called in stopRecording or by the dialog's back button.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };
    /**
     * selected_st_id and selected_class_id are comma lists built in openDialogClass. In edit mode
     * dis_status comes from the loaded notice's Dis_Status and picks the general or employee
     * audience in editData. typep comes from the loaded notice's view type, names the attachment
     * kind and is sent by updateNotice as notice_type.
     */
    private String selected_st_id = "", selected_class_id = "", dis_status = "", typep = "";
    /**
     * 1 in edit mode and 0 in add mode; passed to EmployeeListSelectionAdapter together with
     * noticeList.
     */
    private int status = 0;
    /**
     * Notices parsed in loadEditNotice; handed to the employee adapter whenever the employee list
     * loads.
     */
    private List<TeacherNoticeBean> noticeList = new ArrayList<>();
    private String post_id;
    /**
     * Comma list of picked employee ids ending in a comma. openContactDialog prepends each
     * selected id, so picking ids 7 then 9 in list order gives "9,7,". In edit mode it is first
     * taken from the "notice_employee" extra and then replaced by the loaded notice's standard
     * field.
     */
    private String selected_emp_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice_teacher);
        // Read before initComponents because initToolbar compares tAction with "edit". The
        // launching intent must carry an "action" extra: a missing one leaves null, and the first
        // equals call throws.
        tAction = getIntent().getStringExtra("action");
        initComponents();
        initVariables();
        setListeners();
        dialogViewStandard = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);
        rvPopupData = dialogViewStandard.findViewById(R.id.rvPopupData);
    }


    /**
     * Creates the helpers and lists before anything reads them: addStandard and addClass fill
     * lists allocated just above, and the later branches need detector and loginPreference. Ends
     * by either starting the edit load or, in add mode, acting on an optional "actionnext" extra.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        ClgList = new ArrayList<>();
        semesterList = new ArrayList<>();
        classList = new ArrayList<>();
        addStandard();
        addClass();
        employeeList = new ArrayList<>();
        tvName.setText(loginPreference.getName());
        // Users of type "c" do not see the college picker. In both branches col_id starts as the
        // login's school id; after that it changes through the actCollege listener or tvGeneral.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }
        // The profile image is requested when a connection is detected; offline, a toast is shown
        // and ivImage keeps the image from its layout.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // Fills the standard dropdown before the edit branch runs, since editData later looks up
        // the loaded standard in categoriesList.
        setSemester();

        // Edit mode: status 1 marks it for the employee adapter, and the notice id and employee
        // list come from the intent. The form stays empty until loadEditNotice's onPostExecute
        // fills it; offline, only a toast is shown.
        if (tAction.equals("edit")) {
            status = 1;
            post_id = getIntent().getStringExtra("notice_id");
            selected_emp_id = getIntent().getStringExtra("notice_employee");
            if (detector.isConnectingToInternet()) {
                new loadEditNotice().execute(post_id);
            } else {

                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            status = 0;
            // Add mode can open straight onto one attachment kind through "actionnext": "gallery"
            // opens the photo picker, "video" shows the link row, "document" and "audio" open the
            // file pickers, and "audio1" starts live recording. The pickers are gated by storage
            // permission the same way as the matching buttons.
            if (getIntent().hasExtra("actionnext")) {
                if (getIntent().getStringExtra("actionnext").equals("gallery")) {
                    if (EasyPermissions.hasPermissions(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickPhoto();
                    } else {
                        // Ask for one permission
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("video")) {
                    lnrYoutube.setVisibility(View.VISIBLE);
                } else if (getIntent().getStringExtra("actionnext").equals("document")) {
                    if (EasyPermissions.hasPermissions(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickDoc();
                    } else {
                        // Ask for one permission
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio")) {
                    if (EasyPermissions.hasPermissions(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        onPickAudio();
                    } else {
                        // Ask for one permission
                        EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                } else if (getIntent().getStringExtra("actionnext").equals("audio1")) {
                    // Same as the live_recording popup entry: ask for the microphone or open the
                    // recorder, then hide the other attachment rows.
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
     * Binds views. It must run after tAction is set, because initToolbar reads it, and before
     * setListeners, which attaches listeners to these views.
     */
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
        // A threshold of 1 makes the dropdowns suggest after a single typed character.
        actCollege.setThreshold(1);
        actStream.setThreshold(1);
        actSemester.setThreshold(1);
        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrDocument = findViewById(R.id.lnrDocument);
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);

    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvShare = findViewById(R.id.tvShare);
        if (tAction.equals("edit")) {
            tvTitle.setText(getString(R.string.update_notice));
        } else {
            tvTitle.setText(getString(R.string.add_notice));
        }
        // tvShare is shown in both modes and serves as the submit button.
        tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the controls: audience buttons set ptype, attachment rows launch pickers or show the
     * link row, and tvShare starts the submit path.
     */
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Submit path. checkData validates the form and loads title and description into the
        // fields used below. The online check comes before anything is sent; offline, a toast
        // appears and no request is made.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkData()) {

                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            // With no new attachment (epost "k") the notice is sent right away
                            // with its own type. Any attachment goes through confirmUpdate first.
                            if (epost.equals("k")) {
                                // The view type is "g" with employee list "0" for a general
                                // notice, or "s" with selected_emp_id. typep, the loaded kind, is
                                // sent back unchanged with empty file and base64 strings.
                                if (ptype.equals("1")) {
                                    new updateNotice().execute(post_id, title, description, "g", typep, "0", "", "");
                                } else {
                                    new updateNotice().execute(post_id, title, description, "s", typep, selected_emp_id, "", "");
                                }
                            } else {
                                confirmUpdate();

                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        if (detector.isConnectingToInternet()) {
                            if (epost.equals("k")) {
                                if (ptype.equals("1")) {
                                    // Add mode with no attachment: notice_type "t" marks a text
                                    // notice. The arguments are title, description, view type,
                                    // notice type, employee list, file names and base64, in that
                                    // order.
                                    new addTeacherNotice().execute(title, description, "g", "t", "0", "", "");
                                } else {
                                    new addTeacherNotice().execute(title, description, "s", "t", selected_emp_id, "", "");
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

        // Switches to a general audience: highlights this button, hides the stream row and resets
        // the standard and stream ids to "0". selected_emp_id keeps its value, but checkData
        // ignores it when ptype is "1".
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                lnrStream.setVisibility(View.GONE);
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

        // Switches to picked employees. ptype becomes "0" before the dialog opens, so submitting
        // then requires a non-empty selected_emp_id, which the dialog's done icon sets.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                ptype = "0";
                openContactDialog();
            }
        });
        // Opens the class dialog when selected_st_id already holds a standard list, otherwise asks
        // for a standard; ptype is set to "0" in both cases.
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                if (!selected_st_id.equalsIgnoreCase("")) {
                    openDialogClass();
                } else {
                    Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();

                }
                ptype = "0";
            }
        });

        // With storage permission the photo picker opens at once; otherwise EasyPermissions asks
        // for it, tagging the request with RC_PHOTO_PICKER_PERM.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    // Ask for one permission
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Reveals the link input row; links are then added through ivAddVideo.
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
                    // Ask for one permission
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Takes the title and description as typed at this moment, then offers a popup to pick
        // audio files or record live.
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                //popup
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        switch (id) {
                            case R.id.audio_file:
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    onPickAudio();
                                } else {
                                    // Ask for one permission
                                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                break;
                            case R.id.live_recording:
                                // Live recording asks for the microphone first; when it is already
                                // granted, checkAndRequestPermissions opens the recording dialog
                                // itself. The link, video, gallery and document rows are hidden so
                                // no other kind can be mixed in.
                                checkAndRequestPermissions();
                                lnrYoutube.setVisibility(View.GONE);
                                lnrVideo.setVisibility(View.GONE);
                                lnrGallary.setVisibility(View.GONE);
                                lnrDocument.setVisibility(View.GONE);
                                break;
                            default:
                                // Returning false leaves any other menu item unhandled.
                                return false;
                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }
        });
        // Adds one YouTube link. A link is accepted when it is non-empty and the id Webservice
        // extracts from it is 11 characters long, the length of a YouTube video id; otherwise the
        // field shows an error.
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = etVideoLink.getText().toString();
                String yotubeId = Webservice.getYoutubeVideoIdFromUrl(link);
                if (!link.isEmpty() && yotubeId.length() == 11) {
                    // The new entry uses the current vlCount as its id and the "sapra" marker;
                    // then the field is cleared and epost becomes "v".
                    linkList.add(new StreamBean("" + vlCount, etVideoLink.getText().toString(), "sapra"));
                    vlCount++;
                    etVideoLink.setText("");
                    epost = "v";
                    // The first link builds videoLinkUploadList over linkList and puts it in
                    // rvData; later links only notify that adapter.
                    if (vlCount == 1) {
                        updateVideoData();
                    } else {
                        videoLinkUploadList.notifyDataSetChanged();
                    }
                    // Hides the document, audio and gallery rows so a link notice cannot also
                    // carry files.
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                } else if (link.isEmpty()) {
                    etVideoLink.setError(getString(R.string.enter_link));
                } else {
                    etVideoLink.setError(getString(R.string.enter_valid_youtube_video));
                }


            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actCollege.showDropDown();
            }
        });

        // col_id follows the college picked in the dropdown.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClgBean college = (ClgBean) parent.getItemAtPosition(position);
                col_id = college.getCollege_id();
            }
        });

        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean stm = (StreamBean) parent.getItemAtPosition(position);
                st_id = stm.getStreem_id();
            }
        });

        // A standard pick sets sem_id; standards "11" and "12" also show the stream row and fill
        // it. For example, picking "11" shows lnrSStream with Select Stream, Science, Commerce and
        // Arts, while picking "9" hides it.
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean sem = (StreamBean) parent.getItemAtPosition(position);
                sem_id = sem.getStreem_id();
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
            public void onClick(View v) {
                actStream.showDropDown();
            }
        });
        ivSemArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actSemester.showDropDown();
            }
        });
        // Focusing any of the three dropdowns opens its list without typing.
        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actSemester.showDropDown();
                }
            }
        });
        actCollege.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actCollege.showDropDown();
                }
            }
        });
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actStream.showDropDown();
                }
            }
        });
    }

    /**
     * Leaves at once when title and description are both empty; text in either one brings up a
     * confirmation first. Attachments alone do not trigger the question.
     */
    @Override
    public void onBackPressed() {
        if ((etDescription.getText().toString().length() == 0) && (etPTitle.getText().toString().length() == 0)){
            finish();
        } else {
            askConfirmDialog();
        }
    }

    /**
     * Exit confirmation. It is not cancelable, so the user must press yes, which finishes the
     * activity, or no, which stays.
     */
    private void askConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_notice_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Stored in the shared dialog field, the same one the recording dialog uses.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Asks before sending a notice with attachments, then builds the file or link strings and
     * starts the task. The message includes the tAction value, such as edit in edit mode. Pressing
     * no only shows a toast, and nothing is sent.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirmation));
        builder.setMessage(getString(R.string.are_you_sure_action) + " " + tAction + " " + getString(R.string.notice_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Edit mode. Links or files already on the server carry "hits" and are skipped, so
                // only new items are sent; a list with no new items produces empty strings. Both
                // edit branches accept up to ten items in the list.
                if (tAction.equals("edit")) {
                    if (epost.equals("v")) {
                        final List<StreamBean> videoList = videoLinkUploadList.VideoList();
                        String video = "";
                        if (videoList.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {

                            if (videoList.size() <= 10) {

                                for (int i = 0; i < videoList.size(); i++) {
                                    StreamBean videoBean = videoList.get(i);
                                    // Links are joined with a trailing comma; two new links A and
                                    // B give "A,B,".
                                    if (!videoBean.getHits().equals("hits")) {
                                        video += videoBean.getName() + ",";
                                    }

                                }
                                if (ptype.equals("1")) {
                                    new updateNotice().execute(post_id, title, description, "g", "v", "0", video, "");
                                } else {
                                    new updateNotice().execute(post_id, title, description, "s", "v", selected_emp_id, video, "");
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        // The file list is read from the adapter; an empty list stops here with a
                        // toast.
                        final List<FileBean> imagelist = noticeListAdaptersDco.ImageListDoc();
                        String base64 = "";
                        if (imagelist.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            String file_name = "";
                            if (imagelist.size() <= 10) {

                                for (int i = 0; i < imagelist.size(); i++) {
                                    FileBean obj = imagelist.get(i);
                                    if (!obj.getHits().equals("hits")) {

                                        // Each new file is encoded by base64Conversion, which may
                                        // compress large images first. Names and codes are both
                                        // comma-terminated and appended in the same order, so the
                                        // nth name matches the nth code: files a.jpg and b.pdf
                                        // give "a.jpg,b.pdf," and "<code of a>,<code of b>,".
                                        String imageCode = base64Conversion(obj.getPath());
                                        base64 += imageCode + ",";
                                        String type = obj.getType();
                                        // Characters other than letters, digits, dot, underscore
                                        // and hyphen become underscores; "my photo(1).jpg" becomes
                                        // "my_photo_1_.jpg".
                                        String filename = obj.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_");
                                        file_name += filename + ",";
                                    }
                                }
                                // Connectivity is checked again after encoding; offline, the
                                // encoded data is discarded and a toast is shown.
                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        // In edit mode the view type follows the current audience
                                        // and the notice type comes from the loaded typep.
                                        new updateNotice().execute(post_id, title, description, "g", typep, "0", file_name, base64);
                                    } else {
                                        new updateNotice().execute(post_id, title, description, "s", typep, selected_emp_id, file_name, base64);
                                    }

                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {

                    // Add mode with links: all entries in the adapter's list are sent, up to five,
                    // under notice_type "v".
                    if (epost.equals("v")) {
                        final List<StreamBean> videoList = videoLinkUploadList.VideoList();
                        String video = "";
                        if (videoList.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {

                            if (videoList.size() <= 5) {

                                for (int i = 0; i < videoList.size(); i++) {
                                    StreamBean videoBean = videoList.get(i);
                                    video += videoBean.getName() + ",";

                                }
                                if (ptype.equals("1")) {
                                    new addTeacherNotice().execute(title, description, "g", "v", "0", video, "");
                                } else {
                                    new addTeacherNotice().execute(title, description, "s", "v", selected_emp_id, video, "");
                                }

                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else if (epost.equals("i")) {
                        // Add mode with images: the limit of five applies to the list size, and
                        // entries are encoded when isSelected() is true. They go out under
                        // notice_type "i".
                        final List<FileBean> imagelist = noticeListAdaptersDco.ImageListDoc();
                        String base64 = "";
                        if (imagelist.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            String file_name = "";
                            if (imagelist.size() <= 5) {

                                for (int i = 0; i < imagelist.size(); i++) {
                                    FileBean obj = imagelist.get(i);
                                    if (obj.isSelected()) {
                                        String imageCode = base64Conversion(obj.getPath());
                                        base64 += imageCode + ",";
                                        String type = obj.getType();
                                        String filename = obj.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_");
                                        file_name += filename + ",";
                                    }

                                }

                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        Log.d(TAG, "V ELSE IF image");
                                        new addTeacherNotice().execute(title, description, "g", "i", "0", file_name, base64);
                                    } else {
                                        Log.d(TAG, "V ELSE ELSE image");
                                        new addTeacherNotice().execute(title, description, "s", "i", selected_emp_id, file_name, base64);
                                    }

                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Any other epost, documents and audio alike, is encoded the same way and
                        // sent under notice_type "d".
                        final List<FileBean> imagelist = noticeListAdaptersDco.ImageListDoc();
                        String base64 = "";
                        if (imagelist.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else {
                            String file_name = "";
                            if (imagelist.size() <= 5) {

                                for (int i = 0; i < imagelist.size(); i++) {
                                    FileBean obj = imagelist.get(i);
                                    if (obj.isSelected()) {
                                        String imageCode = base64Conversion(obj.getPath());
                                        base64 += imageCode + ",";
                                        String type = obj.getType();
                                        String filename = obj.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_");
                                        file_name += filename + ",";
                                    }
                                }

                                if (detector.isConnectingToInternet()) {
                                    if (ptype.equals("1")) {
                                        new addTeacherNotice().execute(title, description, "g", "d", "0", file_name, base64);
                                    } else {
                                        new addTeacherNotice().execute(title, description, "s", "d", selected_emp_id, file_name, base64);
                                    }
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        // Declining sends nothing; the form and attachments stay as they are.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });

        builder.show();
    }

    /**
     * Reads the whole file into memory and returns it as one base64 line. A missing file is caught
     * and yields an empty string, and a read error partway through encodes the bytes read so far.
     */
    private String base64Conversion(String compressedPath) {
        InputStream inputStream;
        int size = 9500000;
        String encodedImage = "";
        File filename = new File(compressedPath);
        // In image mode a file over 250 KB is compressed first, and the compressed copy is encoded
        // instead; 300,000 bytes gives 300000 / 1024 = 292, which is over 250. Other attachment
        // kinds are never compressed.
        if (this.epost.equals("i") && filename.length() / 1024 > 250) {
            CompressImage compressImage = new CompressImage(activity);
            String filePath = compressImage.compressImage(compressedPath);
            filename = new File(filePath);
        }
        try {
            inputStream = new FileInputStream(filename.getAbsolutePath());
            // Bytes are copied through this buffer in chunks of up to 9,500,000 into the output
            // stream, so larger files still arrive whole.
            byte[] buffer = new byte[size];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                for (int len; (len = inputStream.read(buffer)) != -1; ) {
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Webservice.closeQuietly(inputStream);
            }

            encodedImage = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps its output into lines; newlines and spaces are removed so the value
        // fits as one item of a comma-joined list.
        return encodedImage.replace("\n", "").replace(" ", "");
    }

    /**
     * When RECORD_AUDIO is missing, requests it with REQUEST_ID_MULTIPLE_PERMISSIONS and returns
     * false, and no dialog opens now. When it is granted, opens VoiceRecordingDialog and returns
     * true. Its callers ignore the result.
     */
    private boolean checkAndRequestPermissions() {
        int permissionRecordAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionRecordAudio != PackageManager.PERMISSION_GRANTED) {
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
     * Builds a one-column list for links with a new adapter over linkList, replacing whatever
     * adapter rvData held.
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
     * Builds a three-column grid with a new adapter over imagesEncodedDoc; any link adapter in
     * rvData is replaced.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDocTeacherNotice(activity, imagesEncodedDoc);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    /**
     * Rebinds actStream to a new adapter over streamList after setStream refills it.
     */
    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }

    /**
     * Returns the form to the no-attachment state: epost "k", all attachment and path lists
     * emptied, the link row hidden with its text cleared, and the document and gallery rows shown
     * again.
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
     * Rebuilt from scratch on every call, so repeated calls from editData do not duplicate
     * entries. Ids equal names for standards 1 to 12, which lets editData match by name.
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
     * Stream ids are the letters "s", "c" and "a", behind a "0" header; editData matches against
     * these ids.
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
     * Whenever either list has entries, docPaths is rebuilt from imagesEncodedDoc and passed to
     * the picker as the already selected files. At five entries a toast is shown instead of the
     * picker.
     */
    public void onPickDoc() {
        if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            docPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                docPaths.add(imagesEncodedDoc.get(i).getPath());
            }
        }
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            // Recorded so addDocToView builds the returned files as documents.
            cilck_set = "doc";
            FilePickerBuilder.getInstance()
                    .setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(docPaths)
                    .enableDocSupport(true)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(activity);
        }
    }

    /**
     * Audio picker: document support is off, the listed extension groups are added as file types,
     * and files are sorted by name. The selection count follows the same five-item rule as
     * onPickDoc.
     */
    public void onPickAudio() {
        String[] ac_WAV = {".wav"};
        String[] ac_WMA = {".wma"};
        String[] ac_MP = {".mp3", ".mpa"};
        String[] ac_OGG = {".ogg"};
        String[] ac_MIDI = {".mid", ".midi"};
        String[] ac_AIF = {".aif"};
        String[] ac_CD = {".cda"};
        if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            docPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                docPaths.add(imagesEncodedDoc.get(i).getPath());
            }
        }
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            // Marks the result as audio; addDocToView reads this to give the returned files type
            // "a".
            cilck_set = "audio";
            FilePickerBuilder.getInstance()
                    .setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(docPaths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .setActivityTitle(getString(R.string.please_select_audio))
                    .addFileSupport("AIF", ac_AIF)
                    .addFileSupport("CD", ac_CD)
                    .addFileSupport("MIDI", ac_MIDI)
                    .addFileSupport("MP3", ac_MP)
                    .addFileSupport("OGG", ac_OGG)
                    .addFileSupport("WAV", ac_WAV)
                    .addFileSupport("WMA", ac_WMA)
                    .enableDocSupport(false)
                    .enableSelectAll(true)
                    .sortDocumentsBy(SortingTypes.name)
                    .withOrientation(Orientation.UNSPECIFIED)
                    .pickFile(activity);
        }
    }

    /**
     * Same preselection and five-item rule as onPickDoc, but through photoPaths; results come back
     * under REQUEST_CODE_PHOTO.
     */
    public void onPickPhoto() {
        if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            photoPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                photoPaths.add(imagesEncodedDoc.get(i).getPath());
            }
        }
        if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            cilck_set = "image";
            FilePickerBuilder.getInstance()
                    .setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(photoPaths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickPhoto(activity);
        }
    }

    /**
     * Copies title and description into the fields the share button sends, then validates by
     * audience; a failing case shows an error or toast and returns false. For example, add mode
     * with title "Exam" and selected_emp_id "": the first test fails, the title test passes, and
     * the employee toast is shown.
     */
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if (!ptype.isEmpty()) {

            // A general notice needs only a title.
            if (ptype.equals("1")) {
                if (!title.isEmpty()) {
                    return true;
                } else if (!(!title.isEmpty())) {
                    etPTitle.setError(getString(R.string.enter_title));
                }
            } else {
                // In edit mode an employee notice also rejects "0", the employee list a general
                // notice sends.
                if (tAction.equals("edit")) {
                    if (ptype.equals("0")) {
                        if (!title.isEmpty() && !selected_emp_id.equals("0") && !selected_emp_id.equals("")) {
                            return true;
                        } else if (!(!title.isEmpty())) {
                            etPTitle.setError(getString(R.string.enter_title));
                        } else if (selected_emp_id.equals("") || selected_emp_id.equals("0")) {
                            Toast.makeText(activity, getString(R.string.please_select_employee), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // In add mode any non-empty employee list passes.
                    if (!title.isEmpty() && !selected_emp_id.isEmpty()) {
                        return true;
                    } else if (!(!title.isEmpty())) {
                        etPTitle.setError(getString(R.string.enter_title));
                    } else if (selected_emp_id.equals("") || selected_emp_id.equals("0")) {
                        Toast.makeText(activity, getString(R.string.please_select_employee), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.please_select_post_type), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Recording dialog with start, stop and back controls. It is not cancelable, so it closes
     * through back or a completed stop. Stop starts disabled, and the start and stop handlers flip
     * the two so one is enabled at a time.
     */
    public void VoiceRecordingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View layout = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        builder.setView(layout);
        builder.setCancelable(false);
        final LinearLayout img_start = layout.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = layout.findViewById(R.id.lnr_stop);
        ImageView img_back = layout.findViewById(R.id.img_back);
        final ImageView img_front = layout.findViewById(R.id.img_front);
        final ImageView img_load = layout.findViewById(R.id.img_load);
        tvmin = layout.findViewById(R.id.tvmin);
        img_stop.setEnabled(false);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While recording, back stops and releases the recorder and stops the ticks
                // without attaching the file.
                if (flag == 1) {
                    dialog.dismiss();
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                    mStartTime = 0;
                    mHandler.removeCallbacks(mTickExecutor);
                    flag = 0;
                } else {
                    dialog.dismiss();
                }

            }
        });

        // Swaps the static image for the looping loader animation, flips the buttons and starts
        // recording.
        img_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                img_load.bringToFront();
                Glide.with(activity).load(R.raw.splash_loader).into(img_load);
                img_start.setEnabled(false);
                img_stop.setEnabled(true);
                startRecording();

            }
        });

        // Restores the static image and flips the buttons back; stopRecording then attaches the
        // file and closes the dialog.
        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_front.setVisibility(View.VISIBLE);
                img_load.setVisibility(View.GONE);
                img_stop.setEnabled(false);
                img_start.setEnabled(true);
                stopRecording(false);

            }
        });
        // Kept in the shared dialog field so stopRecording can dismiss it.
        dialog = builder.create();
        dialog.show();

    }// end of VoiceRecordingDialog()


    /**
     * MPEG-4 container with AAC audio at 16 kHz: HE-AAC at 48 kbps from API 16 up, plain AAC at 64
     * kbps below. MediaRecorder needs the source, format, encoder and output file set before
     * prepare.
     */
    private void startRecording() {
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
        // Creates the "Voice Recorder" folder if needed so the recorder has a directory to write
        // into.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        // prepare must succeed before start. The timer and tick loop begin after start, so an
        // IOException leaves no ticks running.
        try {
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the recording and makes the file the notice's single attachment. stop can throw a
     * RuntimeException when nothing valid was recorded; it is caught so release still runs.
     */
    protected void stopRecording(boolean saveFile) {
        try {
            mRecorder.stop();
        } catch (RuntimeException stopException) {
            stopException.printStackTrace();
        }
        // A released recorder cannot be reused; startRecording creates a new one each time.
        mRecorder.release();
        flag = 0;
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        // voicePath is the file's last path segment, such as RECORDING_<millis>.m4a, and becomes
        // the attachment's name.
        String[] parts = mOutputFile.getAbsolutePath().split("/");
        String voicePath = parts[parts.length - 1];
        try {
            int mFileSize = (int) new File(mOutputFile.getAbsolutePath()).length();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            byte[] buf = new byte[1024];
            for (int readNum; (readNum = fis.read(buf)) != -1; ) {
                baos.write(buf, 0, readNum);
            }
            fis.close();
            String encodeBitmap = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            encodeBitmap = encodeBitmap.replace("\n", "").replace(" ", "");
            // Earlier attachments are dropped. The recording replaces them as one FileBean of type
            // "a" with the "sapra" marker, and epost becomes "a".
            docPaths.clear();
            imagesEncodedDoc.clear();
            docPaths.add(voicePath);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "sapra"));
            epost = "a";
            // Reuses the adapter when rvData is already shown, otherwise builds it.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();
            } else {
                updateDocData();
            }
            // Dismissal sits inside the try, so if reading the file throws, the dialog stays open
            // and the exception is dropped.
            dialog.dismiss();
        } catch (Exception e) {
        }
        Log.e("VoicePath= ", voicePath);
    }

    /**
     * Runs every 100 ms while recording and shows the elapsed time as m:ss. For example, 75,300 ms
     * gives 75300 / 60000 = 1 minute and 75 % 60 = 15 seconds, shown as "1:15"; 5,000 ms shows
     * "0:05".
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        tvmin.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
        if (mRecorder != null) {
            // Stores the peak amplitude since the previous call; after index 99 is written, the
            // index returns to 0.
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= amplitudes.length - 1) {
                itick = 0;
            } else {
                itick++;
            }
        }
    }

    /**
     * Path under external storage in a "Voice Recorder" folder, named RECORDING_ plus the current
     * epoch milliseconds, with an .m4a extension.
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Voice Recorder/RECORDING_" + new Date().getTime() + ".m4a");
    }


    /**
     * Fills the form from a loaded notice. typed is the attachment kind and decides which
     * attachment row stays visible. type "g" selects a general audience and anything else the
     * employee audience. The last parameter is matched against stream ids.
     */
    private void editData(String id, String title, String desc, String typed, String type, String standard) {
        etPTitle.setText(title);
        etDescription.setText(desc);
        // The general audience mirrors the tvGeneral click: ptype "1", with standard and stream
        // ids "0".
        if (type.equals("g")) {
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
        // "t" (text only) hides every attachment row; "i", "d", "v" and "a" leave only their own
        // row visible, which keeps an edit to the kind the notice already has.
        if (typed.equals("t")) {
            lnrGallary.setVisibility(View.GONE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);

        } else if (typed.equals("i")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);

        } else if (typed.equals("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);

        } else if (typed.equals("v")) {
            lnrVideo.setVisibility(View.VISIBLE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);

        } else if (typed.equals("a")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);

        }
        StreamBean obj = new StreamBean();
        // When sem is "11" or "12", the stream list is rebuilt, and the entry whose id equals
        // standard becomes st_id and is shown; index 0 is skipped because it is the header.
        if (sem.equals("11") || sem.equals("12")) {
            setStream();
            lnrSStream.setVisibility(View.VISIBLE);

            for (int i = 1; i < streamList.size(); i++) {
                StreamBean object = streamList.get(i);
                if (object.getStreem_id().equals(standard)) {
                    st_id = object.getStreem_id();
                    actStream.setText(object.getName());
                }
            }
        }
        // The standard dropdown text is set to the entry whose name equals sem, again skipping the
        // header.
        for (int i = 1; i < categoriesList.size(); i++) {
            StreamBean object = categoriesList.get(i);
            if (object.getName().equals(sem)) {
                actSemester.setText(object.getName());
            }
        }

    }

    /**
     * Picker results arrive here. Only RESULT_OK with data is handled, so a cancelled picker
     * leaves the attachments as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Document and audio picks share REQUEST_CODE_DOC; addDocToView tells them apart through
        // cilck_set.
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> path = data.getStringArrayListExtra("SELECTED_DOCS");
            addDocToView(path);

        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
            addPhotoToView(path);
        }

    }

    /**
     * Turns the returned paths into FileBeans in imagesEncodedDoc and sets epost. A null list is
     * ignored, and any exception while building shows a toast.
     */
    private void addDocToView(ArrayList<String> path) {
        if (path != null) {
            try {
                // Edit mode keeps the leading server entries marked "hits" and stops at the first
                // "sapra" entry, so earlier picks are replaced by the new selection. For example,
                // [A hits, B hits, C sapra] with returned [D, E] becomes [A, B, D, E].
                if (tAction.equals("edit")) {
                    docPaths.clear();
                    List<FileBean> filteredList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            filteredList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(filteredList);

                    // New documents are appended with type "d" and the "sapra" marker; this branch
                    // does not remove duplicate paths.
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < path.size(); i++) {
                            docPaths.add(path.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                        epost = "d";
                    }
                    // The audio branch works the same way with type "a".
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < path.size(); i++) {
                            docPaths.add(path.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));
                        }
                        epost = "a";
                    }

                } else {
                    // Add mode replaces docPaths with the returned paths (without duplicates), then
                    // rebuilds every FileBean from docPaths. The list always mirrors the path
                    // list.
                    docPaths.clear();
                    for (int i = 0; i < path.size(); i++) {
                        if (!docPaths.contains(path.get(i))) {
                            docPaths.add(path.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    // Documents leave only the document row visible; the link, video, gallery and
                    // audio rows are hidden.
                    if (cilck_set.equals("doc")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d", docPaths.get(i), "sapra"));
                        }
                        epost = "d";

                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);
                    }
                    // Audio leaves only the audio row visible.
                    if (cilck_set.equals("audio")) {
                        for (int i = 0; i < docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a", docPaths.get(i), "sapra"));
                        }
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);
                    }
                }
                // Reuses the existing file adapter when rvData is already shown, otherwise creates
                // it.
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Image counterpart of addDocToView: entries get type "i", epost becomes "i", and every
     * attachment row except the gallery is hidden.
     */
    private void addPhotoToView(ArrayList<String> path) {
        if (path != null) {
            try {
                // Edit mode keeps the same leading "hits" entries as addDocToView and appends the
                // returned photos without removing duplicates.
                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    List<FileBean> filteredList = new ArrayList<>();
                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            filteredList.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(filteredList);
                    for (int i = 0; i < path.size(); i++) {
                        photoPaths.add(path.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(path.get(i)), true, "i", path.get(i), "sapra"));
                    }
                } else {
                    // photoPaths is replaced by the returned paths (without duplicates), then
                    // imagesEncodedDoc is rebuilt from photoPaths. Any earlier document or audio
                    // entries are discarded.
                    photoPaths.clear();
                    for (int i = 0; i < path.size(); i++) {
                        if (!photoPaths.contains(path.get(i))) {
                            photoPaths.add(path.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "sapra"));
                    }
                }
                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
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
     * Returns the text after the last slash; "/sdcard/DCIM/pic.jpg" gives "pic.jpg", and a path
     * with no slash comes back whole.
     */
    private String getFile(String file) {
        String[] parts = file.split("/");
        String file_name = parts[parts.length - 1];
        return file_name;
    }


    /**
     * Standards 1 to 10 have plain ids; 11 and 12 are split per stream, with ids like "11s" and
     * names like "11 Science".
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

    private void addClass() {
        classList.clear();
        classList.add(new ClassBean("1", "Class A"));
        classList.add(new ClassBean("2", "Class B"));
        classList.add(new ClassBean("3", "Class C"));
        classList.add(new ClassBean("4", "Class D"));
        classList.add(new ClassBean("5", "Class E"));
    }

    /**
     * Class picker. On opening, it clears selected_st_id and rebuilds it from the selected entries
     * of semesterList, listing them in the header as "Standard ..." text; the done icon collects
     * the selected classes.
     */
    private void openDialogClass() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        final View view = getLayoutInflater().inflate(R.layout.dialog_class_selection, null);
        builder.setView(view);
        builder.setCancelable(false);

        final ImageView ivBack = view.findViewById(R.id.ivBack);
        final ImageView ivNew = view.findViewById(R.id.ivNew);
        final TextView tvNameApp = view.findViewById(R.id.tvNameApp);
        final TextView tvSelectedStandard = view.findViewById(R.id.tvSelectedStandard);
        final RecyclerView rvPopupData = view.findViewById(R.id.rvPopupData);
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tvNameApp.setText(getString(R.string.select_class));
        ivNew.setImageResource(R.drawable.ic_done);
        selected_st_id = "";
        String st = "";
        for (int i = 0; i < semesterList.size(); i++) {
            if (semesterList.get(i).isSelected()) {
                // Each selected id is prepended, so the list ends in a comma and runs in reverse
                // order; selecting "3" then "5" gives "5,3,".
                selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                st = "Standard " + semesterList.get(i).getName() + ", " + st;
                tvSelectedStandard.setText(st);

            }
        }

        final android.app.AlertDialog b1 = builder.create();
        b1.show();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.cancel();
            }
        });
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.cancel();
                selected_class_id = "";
                String class_name = "";
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isSelected()) {
                        // Built the same way from class names; with "Class B" and "Class D"
                        // selected it gives "Class D,Class B,".
                        selected_class_id = classList.get(i).getName() + "," + selected_class_id;
                        class_name = "Class " + classList.get(i).getName() + "," + class_name;
                    }
                }
            }
        });
    }

    /**
     * Employee picker. The list loads asynchronously through loadEmployeeList while the dialog is
     * already visible, and the window background is made transparent. The search icon shows the
     * search row, the back arrow hides it, and the done icon stores the choice.
     */
    @SuppressLint("SetTextI18n")
    private void openContactDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = getLayoutInflater().inflate(R.layout.custom_display_employee_selection, null);
        builder.setView(view);

        SearchVw = (EditText) view.findViewById(R.id.SearchVw);
        SearchVw.setHint(getString(R.string.search_employee));
        final TextView tvname = view.findViewById(R.id.tvname);
        tvname.setText(getString(R.string.employee_list));
        final LinearLayout lrOpen = view.findViewById(R.id.lrOpen);
        ImageView iviBack = (ImageView) view.findViewById(R.id.iviBack);
        ImageView ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        final ImageView ivPopupAdd = (ImageView) view.findViewById(R.id.ivPopupAdd);
        final LinearLayout lnBack = view.findViewById(R.id.lnrBack);
        rvContact = (RecyclerView) view.findViewById(R.id.rvContact);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        rvContact.setLayoutManager(gridLayoutManager);
        rvContact.setItemAnimator(new DefaultItemAnimator());
        // Started before the dialog is shown; rvContact is already assigned above, so
        // onPostExecute can attach its adapter to it.
        new loadEmployeeList().execute();
        alertDialog = builder.create();
        alertDialog.show();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable insetDrawable = new InsetDrawable(colorDrawable, 0);
        alertDialog.getWindow().setBackgroundDrawable(insetDrawable);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lrOpen.setVisibility(View.VISIBLE);
            }
        });
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lrOpen.setVisibility(View.GONE);
            }
        });
        SearchVw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing filters the list once it has loaded; before that the adapter is null and
                // input is ignored.
                if (employeeListAdater != null) {
                    employeeListAdater.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        ivPopupAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                // Rebuilt from scratch on each confirmation by prepending ids, as in the field's
                // example. With nothing selected it stays "", which checkData rejects in add mode.
                selected_emp_id = "";
                for (int i = 0; i < employeeList.size(); i++) {
                    if (employeeList.get(i).isSelected()) {
                        selected_emp_id = employeeList.get(i).getEmp_id() + "," + selected_emp_id;
                    }
                }

            }
        });
    }

    /**
     * Fetches the institute's employees for the selection dialog and shows them in rvContact.
     */
    private class loadEmployeeList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * SOAP 1.1 call with dotNet set, the ksoap2 encoding for .NET-style services. Transport or
         * parse errors are only printed; getResponse then fails or yields no primitive, and null
         * is returned.
         */
        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open; reset
                // and disconnect below close it on this side as well.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayEmployee, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseData = null;
            if (soapPrimitive != null) {
                responseData = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        /**
         * Expects {"Success":"1","result":[...]}. A null result or the literal "[]" is ignored,
         * and a JSONException is printed, leaving the dialog list empty.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.e("Employeev list===", String.valueOf(result));

            if (result != null) {

                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();

                            // Cleared before refilling so that reopening the dialog does not
                            // duplicate employees.
                            if (employeeList.size() > 0) {
                                employeeList.clear();
                            }
                            EmployeeBeanSelection employeelist = new EmployeeBeanSelection();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                employeelist = gson.fromJson(jsonArray.get(i).toString(), EmployeeBeanSelection.class);
                                employeeList.add(employeelist);
                            }
                            // A new adapter is built on every load, with status and noticeList
                            // passed along for edit mode.
                            employeeListAdater = new EmployeeListSelectionAdapter(employeeList, activity, status, noticeList);
                            rvContact.setLayoutManager(new LinearLayoutManager(activity));
                            rvContact.setAdapter(employeeListAdater);

                            if (tAction.equals("edit")) {

                                for (int i = 0; i < employeeList.size(); i++) {
                                    // Employees already on the notice are matched by looking for
                                    // ",id," inside "," + selected_emp_id.
                                    if (("," + selected_emp_id).contains("," + employeeList.get(i).getEmp_id() + ",")) {
                                        // For example, selected_emp_id "9,7," becomes ",9,7,"; id
                                        // 7 matches ",7,", but id 77 looks for ",77," and does not
                                        // match.
                                        employeeList.get(i).setSelected(true);
                                    }
                                    employeeListAdater.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a new notice. The parameters, in order, are title, description, view type, notice
     * type, employee list, file names and base64 list.
     */
    private class addTeacherNotice extends AsyncTask<String, String, String> {

        /**
         * Shows the progress animation over the form until onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_admin_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title", params[0]);
            request.addProperty("desc", params[1]);
            request.addProperty("view_type", params[2]);
            request.addProperty("notice_type", params[3]);
            request.addProperty("emp_id_list", params[4]);
            request.addProperty("file_list", params[5]);
            request.addProperty("base64", params[6]);
            // The creator and institute ids come from LoginPreference, not from the parameters.
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insert_admin_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseData = null;
            if (soapPrimitive != null) {
                responseData = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        /**
         * Hides the loader first. On Success "1" it shows a toast and closes the activity; any
         * other value shows an error toast. A null or "[]" reply gives no message at all.
         */
        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d(TAG, "result--" + result);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.notice_add_successfully), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.problem_with_add_notice), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Works like addTeacherNotice for an existing notice: notice_id comes first, eight parameters
     * in all, with modify_by instead of create_by, and no institute id is sent.
     */
    private class updateNotice extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.update_admin_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("notice_id", params[0]);
            request.addProperty("title", params[1]);
            request.addProperty("desc", params[2]);
            request.addProperty("view_type", params[3]);
            request.addProperty("notice_type", params[4]);
            request.addProperty("emp_id_list", params[5]);
            request.addProperty("file_list", params[6]);
            request.addProperty("base64", params[7]);
            request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.update_admin_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseData = null;
            if (soapPrimitive != null) {
                responseData = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        /**
         * Handles the reply the same way as addTeacherNotice, with update messages.
         */
        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.d(TAG, "result--" + result);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.notice_updated), Toast.LENGTH_SHORT).show();
                            // RESULT_OK tells the launching screen that the notice changed before
                            // this one closes.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.notice_not_updated), Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the notice to edit and its files, then fills the form through editData.
     */
    private class loadEditNotice extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.select_admin_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("notice_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request===" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.select_admin_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseData = null;
            if (soapPrimitive != null) {
                responseData = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        /**
         * Hides the loader. An unsuccessful or empty reply leaves the form blank with no message.
         */
        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            // The reply holds a "result" array of notices and a "file" array of
                            // attachments.
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            JSONArray jsonFile = jsonObject.getJSONArray("file");
                            Gson gson = new Gson();

                            TeacherNoticeBean notiesList = new TeacherNoticeBean();
                            FileBean noticeFile = new FileBean();

                            // Every parsed notice is added to noticeList, but the single-value
                            // fields keep the values of the last one.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                notiesList = gson.fromJson(jsonArray.get(i).toString(), TeacherNoticeBean.class);
                                post_id = notiesList.getNotice_id();
                                title = notiesList.getTitle();
                                description = notiesList.getDesc();
                                typep = notiesList.getView_type();
                                dis_status = notiesList.getDis_Status();
                                selected_emp_id = notiesList.getStandard();
                                noticeList.add(notiesList);
                            }
                            // Files are kept for notice types "d" and "i". They become FileBeans
                            // marked "hits", and epost takes the same kind, so a later submit goes
                            // through confirmUpdate. updateDocData runs once per file and rebuilds
                            // the adapter each time.
                            for (int i = 0; i < jsonFile.length(); i++) {
                                if (typep.equals("d")) {
                                    epost = "d";
                                    noticeFile = gson.fromJson(jsonFile.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(noticeFile.getFile_id(), noticeFile.getOrignal_file_name(), noticeFile.getFile_name(), "hits", typep));
                                    updateDocData();
                                } else if (typep.equals("i")) {
                                    epost = "i";
                                    noticeFile = gson.fromJson(jsonFile.get(i).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(noticeFile.getFile_id(), noticeFile.getOrignal_file_name(), noticeFile.getFile_name(), "hits", typep));
                                    updateDocData();
                                }
                            }
                            // typep fills editData's attachment-kind parameter and dis_status its
                            // audience parameter; st_id is passed as the stream to match.
                            editData(post_id, title, description, typep, dis_status, st_id);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
