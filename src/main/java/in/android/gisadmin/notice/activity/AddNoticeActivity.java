/*
 * Lets a staff user compose a notice with a title, a description and one kind of attachment
 * (photos, documents, audio files, a live recording or YouTube links), then sends it to a SOAP web
 * service. The "action" intent extra picks the mode: "edit" first loads the stored notice through
 * loadEditNotice or loadPersonalEditNotice, "student" sends a personal notice through
 * generalNotice, and any other value creates a notice through addNotice. Picker results, the
 * recorder and the edit loaders all write into the shared imagesEncodedDoc list, and epost records
 * which kind it holds. The share button, directly or through confirmUpdate, turns that list and
 * the audience chosen in the standard and class dialogs into comma-terminated strings and starts
 * the matching AsyncTask. Each task finishes the activity once the JSON reply carries Success "1".
 */
package in.android.gisadmin.notice.activity;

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
import in.android.adapter.NoticeUploadListDocNotice;
import in.android.adapter.SemesterAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.StudentStanardSelectionAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.ClassBean;
import in.android.bean.ClgBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.gisadmin.notice.adapter.ClassSelectionAdapter;
import in.android.gisadmin.notice.bean.NoticeBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
 * Every inner AsyncTask reads and writes this activity's fields directly, so the form fields, the
 * selection strings and imagesEncodedDoc are shared state between the UI callbacks and the network
 * callbacks. All of that state is touched from the main thread: the tasks only do the SOAP call in
 * doInBackground and apply results in onPostExecute.
 */
public class AddNoticeActivity extends AppCompatActivity {

    private static final String TAG = AddNoticeActivity.class.getSimpleName();
    /**
     * Context handed to adapters, dialogs, toasts, Glide, Picasso and the file picker; it is this
     * activity itself.
     */
    private Activity activity = AddNoticeActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private ImageView ivBack, ivImage, ivLoader, ivArrow, ivSArrow, ivSemArrow,
            ivAddVideo;
    private TextView tvTitle, tvShare, tvName, tvGeneral, tvStream, tvClass, tvmin;
    private EditText etDescription, etVideoLink, etPTitle;
    private LinearLayout lnrSStream, lnrAudio,
            lnrCollege, lnrStream, lnrYoutube, lnrGallary, lnrVideo, lnrDocument, lnr_postTitle;
    private AutoCompleteTextView actCollege, actStream, actSemester;
    private GridLayoutManager lnrManager;
    private SemesterAdapter semAdapter;

    private StreamSuggAdapter streamAdapter;
    private ArrayList<StreamBean> streamList;
    private ArrayList<StreamBean> categoriesList;
    private ArrayList<StreamBean> linkList;
    /**
     * Shared attachment list shown by noticeListAdaptersDco and read by confirmUpdate. The edit
     * loaders add the notice's stored files tagged "hits"; the picker callbacks and the recorder
     * add local files tagged "sapra". confirmUpdate skips "hits" entries when building edit
     * uploads, so stored files are never re-encoded.
     */
    private ArrayList<FileBean> imagesEncodedDoc;

    /**
     * Mode taken from the "action" extra: "edit", "student", or anything else for a new notice. It
     * must be set before initComponents, because initToolbar picks the screen title from it.
     */
    private String tAction = "";
    /**
     * vlCount both counts the video links added and supplies the next link's id, so links get ids
     * "0", "1", "2" and so on. MAX_ATTACHMENT_COUNT caps how many files the picker may return, and
     * the launchers refuse to open the picker once that many entries are attached.
     */
    private int vlCount = 0, MAX_ATTACHMENT_COUNT = 5;
    /**
     * ptype "1" means a general notice, sent with standard and class lists of "0" and view type
     * "g"; ptype "0" means the standards and classes chosen in the dialogs, sent with view type
     * "s". epost is "k" while nothing is attached, then "v", "i", "d" or "a" for video links,
     * images, documents or audio. The share button sends a text-only notice at once only while
     * epost is "k".
     */
    private String ptype = "1", epost = "k", st_id = "", sem = "", class_id = "",
            sem_id = "0", col_id = "0";

    /**
     * Request code for the RECORD_AUDIO request made by checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Request codes passed to EasyPermissions when storage access must be asked for before opening
     * the photo picker or the document and audio picker.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Paths handed back to the file picker as its preselected files, so reopening the picker shows
     * what is already attached. The launchers rebuild them from imagesEncodedDoc first.
     */
    private ArrayList<String> docPaths, photoPaths;
    private VideoLinkUploadList videoLinkUploadList;
    private NoticeUploadListDocNotice noticeListAdaptersDco;

    //for dialog
    private RecyclerView rvPopupData;
    /**
     * Inflated once in onCreate so that displayClass has a RecyclerView to fill even before
     * openDialog runs; openDialog inflates fresh copies and replaces both fields.
     */
    private View dialogViewStandard;

    private AlertDialog alertDialog;
    /**
     * cilck_set is set to "doc", "audio" or "image" by the picker launchers just before the picker
     * opens, and addDocToView reads it to tag the returned files. title and description are copied
     * from the text fields by checkData, the share handler or the audio menu, and confirmUpdate
     * sends those copies.
     */
    private String cilck_set = "", title, description;
    /**
     * Recorder owned by the live-recording dialog: created in startRecording and released either
     * in stopRecording or by the dialog's back button while flag is 1.
     */
    private MediaRecorder mRecorder;
    private Handler mHandler = new Handler();
    private File mOutputFile;
    private RecyclerView rvData;

    /**
     * Ring buffer of the last 100 amplitude samples written by tick. itick is the next slot and
     * wraps from 99 back to 0. flag is 1 while a recording runs, so the dialog's back button knows
     * the recorder must be stopped first.
     */
    private int[] amplitudes = new int[100];
    private long mStartTime = 0;
    private int itick = 0, flag;
    /**
     * Reposts itself every 100 ms, so tick runs about ten times a second until stopRecording or
     * the dialog's back button removes it from mHandler.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /**
     * semesterList feeds the standard dialog, built by addStandard with ids such as "5" or "11s".
     * classList feeds the class dialog and is filled by displayClass with class names only.
     */
    private List<StreamBean> semesterList;
    private List<ClassBean> classList;
    /**
     * Notices parsed by the edit loaders; passed to both selection adapters together with status.
     */
    List<NoticeBean> noticeList = new ArrayList<>();
    private String notice_type;
    /**
     * selected_st_id and selected_class_id are comma-terminated lists built by the two dialogs,
     * for example "12s,5," and "B,A,". typep holds the stored notice's view type in edit mode and
     * is sent back as its notice type. dis_status is the stored audience flag, where "g" means
     * general.
     */
    private String post_id, selected_st_id = "", selected_class_id = "", dis_status = "", typep = "";
    /**
     * 1 in edit mode and 0 otherwise; passed to the standard and class adapters.
     */
    int status = 0;
    private ClassSelectionAdapter classSelectionAdapter;
    StudentStanardSelectionAdapter studentStanardSelectionAdapter;
    private String studentid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: tAction is read before initComponents because initToolbar uses it, and
        // the views must exist before initVariables and setListeners touch them. displayClass is
        // started inside initVariables, but its onPostExecute runs on the main thread only after
        // onCreate has returned, by which time rvPopupData below has been assigned.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);

        tAction = getIntent().getStringExtra("action");
        initComponents();
        initVariables();
        setListeners();
        dialogViewStandard = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);
        rvPopupData = dialogViewStandard.findViewById(R.id.rvPopupData);
    }

    /**
     * Creates every list before any callback can use it, starts the class download, and shapes the
     * screen for the mode. It then either loads the notice being edited or, for a new notice,
     * jumps straight into the attachment flow named by the optional "actionnext" extra.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        docPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        semesterList = new ArrayList<>();
        classList = new ArrayList<>();


        // addStandard fills semesterList with fixed data at once, while the class list arrives
        // later from displayClass.
        addStandard();
        new displayClass().execute();

        // A personal notice to one student has no audience to choose, so the general, standard and
        // class buttons are hidden, along with the title row.
        if (tAction.equals("student")) {
            studentid = getIntent().getStringExtra("student_id");
            Log.d(TAG, "STUDENT_ID2===" + studentid);
            tvGeneral.setVisibility(View.GONE);
            tvStream.setVisibility(View.GONE);
            tvClass.setVisibility(View.GONE);
            lnr_postTitle.setVisibility(View.GONE);
        } else {
            tvGeneral.setVisibility(View.VISIBLE);
            tvStream.setVisibility(View.VISIBLE);
            tvClass.setVisibility(View.VISIBLE);
            lnr_postTitle.setVisibility(View.VISIBLE);
        }

        tvName.setText(loginPreference.getName());
        // Login type "c" hides the college chooser. col_id ends up as the school id in both
        // branches.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }

        // The profile photo is fetched only while online; offline the user just gets a toast and
        // the ic_user placeholder is never set.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // categoriesList must be filled before the edit loaders call editData, which searches it
        // by name.
        setSemester();
        // Edit mode: status becomes 1 for the adapters, and notice_type chooses the loader. "p" is
        // a personal notice, so the audience controls stay hidden and loadPersonalEditNotice is
        // used; any other type shows them and uses loadEditNotice. Without a connection nothing is
        // loaded, and the form stays empty.
        if (tAction.equals("edit")) {
            status = 1;
            notice_type = getIntent().getStringExtra("notice_type");
            post_id = getIntent().getStringExtra("notice_id");
            selected_st_id = getIntent().getStringExtra("notice_standard");
            selected_class_id = getIntent().getStringExtra("notice_class");

            if (notice_type.equals("p")) {
                tvGeneral.setVisibility(View.GONE);
                tvStream.setVisibility(View.GONE);
                tvClass.setVisibility(View.GONE);
                lnr_postTitle.setVisibility(View.GONE);
                if (detector.isConnectingToInternet()) {
                    new loadPersonalEditNotice().execute(post_id);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                tvGeneral.setVisibility(View.VISIBLE);
                tvStream.setVisibility(View.VISIBLE);
                tvClass.setVisibility(View.VISIBLE);
                lnr_postTitle.setVisibility(View.VISIBLE);
                if (detector.isConnectingToInternet()) {
                    new loadEditNotice().execute(post_id);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

        } else {

            status = 0;
            // "actionnext" lets the caller open one attachment flow straight away: "gallery",
            // "document" and "audio" open a picker once storage permission is held and otherwise
            // only request it, "video" shows the link row, and "audio1" starts live recording.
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
                    // checkAndRequestPermissions opens the recording dialog right away when
                    // RECORD_AUDIO is already granted. The other attachment buttons are hidden
                    // because a notice carries a single kind of attachment.
                    checkAndRequestPermissions();
                    lnrYoutube.setVisibility(View.GONE);
                    lnrVideo.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                    lnrDocument.setVisibility(View.GONE);
                }
            }
        }
    }

    //initialize components
    private void initComponents() {
        // Runs first because it sets up the toolbar views, and its title depends on tAction.
        initToolbar();
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);
        tvClass = findViewById(R.id.tvClass);

        etPTitle = findViewById(R.id.etPTitle);
        etDescription = findViewById(R.id.etDescription);
        lnrYoutube = findViewById(R.id.lnrYoutube);
        lnr_postTitle = findViewById(R.id.lnr_postTitle);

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

        // Suggestions appear after a single typed character.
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

    //init toolbar
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvShare = findViewById(R.id.tvShare);
        // The same layout serves adding and editing; only the title text differs.
        if (tAction.equals("edit"))
            tvTitle.setText(getString(R.string.update_notice));
        else
            tvTitle.setText(getString(R.string.add_notice));
        tvShare.setVisibility(View.VISIBLE);
    }

    /**
     * Asks before leaving with unsaved text. The dialog cannot be dismissed by tapping outside it;
     * "yes" finishes the activity and discards the input, "no" only closes the dialog. The dialog
     * is stored in alertDialog, which the recording dialog also reuses.
     */
    private void askConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder
                .setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_notice_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    //set listeners
    private void setListeners() {

        // The toolbar back arrow goes through onBackPressed, so it gets the same unsaved-text
        // check.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Share button, with three modes from tAction. "student" sends a notice to studentid.
        // "edit" updates the loaded notice, through updatePersonalNotice when notice_type is "p".
        // Anything else adds a new notice. With epost "k" (nothing new), the request goes out at
        // once with empty file lists and type "t" (an edit: its own type); else confirmUpdate runs.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tAction.equals("student")) {

                    title = etPTitle.getText().toString();
                    description = etDescription.getText().toString();

                    // An empty title stops the send here: the error is shown on the field and
                    // nothing is sent.
                    if (title.isEmpty()) {
                        etPTitle.setError(getString(R.string.enter_title));
                        etPTitle.requestFocus();
                    } else if (detector.isConnectingToInternet()) {
                        if (epost.equals("k")) {
                            new generalNotice().execute(title, description, "t", studentid, "", "");
                        } else {
                            confirmUpdate();
                        }
                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                } else if (tAction.equals("edit")) {
                    if (detector.isConnectingToInternet()) {

                        if (notice_type.equals("p")) {
                            title = etPTitle.getText().toString();
                            description = etDescription.getText().toString();

                            // Personal edits check only the title, because no audience is chosen
                            // for them.
                            if (title.isEmpty()) {
                                etPTitle.setError(getString(R.string.enter_title));
                                etPTitle.requestFocus();
                            } else {


                                if (epost.equals("k")) {
                                    // A text-only personal edit goes out only while ptype is "1",
                                    // with the stored typep as notice type and empty file lists.
                                    if (ptype.equals("1"))
                                        new updatePersonalNotice().execute(post_id, title, description, typep, studentid, "", "");
                                } else {
                                    confirmUpdate();
                                }
                            }
                        } else {
                            // checkData copies the text fields into title and description and
                            // checks the audience, so it must run before either send path.
                            if (checkData()) {
                                if (epost.equals("k")) {
                                    // A general notice sends "0" for both standard and class lists
                                    // with view type "g"; an audience notice sends the dialog
                                    // selections with "s".
                                    if (ptype.equals("1"))
                                        new updateNotice().execute(post_id, title, description, typep, "0", "0", "", "", "g");
                                    else
                                        new updateNotice().execute(post_id, title, description, typep, selected_st_id, selected_class_id, "", "", "s");
                                } else {
                                    confirmUpdate();
                                }
                            }
                        }
                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                } else {
                    if (detector.isConnectingToInternet()) {
                        // Same audience rules as an edit, but a text-only new notice is always
                        // sent with notice type "t".
                        if (checkData()) {
                            if (epost.equals("k")) {
                                if (ptype.equals("1"))
                                    new addNotice().execute(title, description, "0", "0", "t", "", "", "g");
                                else
                                    new addNotice().execute(title, description, selected_st_id, selected_class_id, "t", "", "", "s");
                            } else {
                                confirmUpdate();
                            }
                        }

                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                }
            }
        });


        // Switches to a general notice: highlights this button, hides the stream row, and resets
        // st_id and sem_id to "0" so that an earlier stream choice is dropped.
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall1);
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

        // Picking standards makes the notice an audience notice (ptype "0") and opens the
        // multi-select standard dialog.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                openDialog();
                ptype = "0";
                click_type = "s";
            }
        });

        // Classes are filtered by standard, so the class dialog opens only after at least one
        // standard is chosen, meaning selected_st_id is neither empty nor "0". ptype still
        // switches to "0" even when only the toast is shown.
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvClass.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                if (selected_st_id.equals("") || selected_st_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                } else {
                    openDialogClass();
                }
                ptype = "0";
            }
        });

        // The photo picker needs storage permission; without it EasyPermissions shows the
        // rationale and asks, and the picker is not opened by this click.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    EasyPermissions.requestPermissions(activity,
                            getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Video attachments are YouTube links typed into the link row, so this only reveals that
        // row.
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrYoutube.setVisibility(View.VISIBLE);
            }
        });

        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickDoc();
                } else {
                    EasyPermissions.requestPermissions(activity,
                            getString(R.string.rationale_doc_picker),
                            RC_FILE_PICKER_PERM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Audio can come from a file or a live recording, so a popup menu offers both. The title
        // and description are copied first.
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_audio);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                // Same storage-permission gate as the document picker, reusing its
                                // rationale and request code.
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                    onPickAudio();
                                else {
                                    EasyPermissions.requestPermissions(activity,
                                            getString(R.string.rationale_doc_picker),
                                            RC_FILE_PICKER_PERM,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                return true;
                            case R.id.live_recording:
                                // Recording needs RECORD_AUDIO; the other attachment kinds are
                                // hidden so that the recording becomes the notice's only
                                // attachment.
                                checkAndRequestPermissions();
                                lnrYoutube.setVisibility(View.GONE);
                                lnrVideo.setVisibility(View.GONE);
                                lnrGallary.setVisibility(View.GONE);
                                lnrDocument.setVisibility(View.GONE);
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                popup.show();
            }
        });


        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A link is accepted only if Webservice.getYoutubeVideoIdFromUrl extracts an
                // 11-character video id from it. The first accepted link gets id "0", moves
                // vlCount to 1 and creates the list adapter; later links only refresh that
                // adapter. Other attachment kinds are hidden once epost becomes "v".
                String link = etVideoLink.getText().toString();
                String vid = Webservice.getYoutubeVideoIdFromUrl(link);
                if (!link.isEmpty() && vid.length() == 11) {
                    linkList.add(new StreamBean(vlCount + "", etVideoLink.getText().toString(), "sapra"));
                    vlCount++;
                    etVideoLink.setText("");
                    epost = "v";
                    if (vlCount == 1)
                        updateVideoData();
                    else
                        videoLinkUploadList.notifyDataSetChanged();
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

        // The dropdown holds ClgBean items, so the chosen item's college id replaces col_id.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClgBean clgBean = (ClgBean) parent.getItemAtPosition(position);
                col_id = clgBean.getCollege_id();
            }
        });

        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean category = (StreamBean) parent.getItemAtPosition(position);
                st_id = category.getStreem_id();
            }
        });

        // Only standards "11" and "12" have streams, so the stream chooser is shown and filled for
        // them and hidden for every other choice.
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean category = (StreamBean) parent.getItemAtPosition(position);
                sem_id = category.getStreem_id();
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

        // Focusing any of the three autocomplete fields opens its full list at once, without
        // waiting for typed text.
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
     * Leaves at once when both title and description are empty; otherwise asks for confirmation
     * first, so typed text is not lost by accident.
     */
    @Override
    public void onBackPressed() {
        if (etDescription.getText().toString().length() == 0 && etPTitle.getText().toString().length() == 0) {
            finish();
        } else {
            askConfirmDialog();
        }
    }


    /**
     * Confirms the send, then builds the upload strings for the current mode and attachment kind
     * and starts the matching task. For the message, "student" mode reads "send" and any other
     * mode inserts tAction itself. Each branch rejects an empty list with a toast.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_action) + " " + (tAction.equals("student") ? "send" : tAction) + " " + getString(R.string.notice_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Edit mode uploads only the entries added in this session: entries tagged "hits"
                // are already stored with the notice and are skipped. Up to 10 entries are
                // accepted here.
                if (tAction.equals("edit")) {
                    if (epost.equals("v")) {
                        String s = "";
                        List<StreamBean> list = videoLinkUploadList.VideoList();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 10) {

                            for (int i = 0; i < list.size(); i++) {

                                StreamBean imagesEncodeList = list.get(i);

                                // Links "a" and "b" produce "a,b,". The trailing comma is kept in
                                // every list this method builds.
                                if (!imagesEncodeList.getHits().equals("hits"))

                                    s = s + imagesEncodeList.getName() + ",";

                            }
                            // The same link list goes to the personal or the audience update,
                            // always with notice type "v". General notices send "0" for both
                            // standard and class lists.
                            if (notice_type.equals("p"))
                                new updatePersonalNotice().execute(post_id, title, description, "v", studentid, s, "");
                            else if (ptype.equals("1"))
                                new updateNotice().execute(post_id, title, description, "v", "0", "0", s, "", "g");
                            else
                                new updateNotice().execute(post_id, title, description, "v", selected_st_id, selected_class_id, s, "", "s");


                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 10) {
                            String s = "";
                            String s1 = "";
                            for (int i = 0; i < list.size(); i++) {

                                FileBean imagesEncodeList = list.get(i);

                                if (!imagesEncodeList.getHits().equals("hits")) {
                                    // Each new file is read from disk and Base64-encoded; the
                                    // payloads are joined with commas in the same order as the
                                    // names in s, so the nth name matches the nth payload.
                                    s1 = s1 + base64Conversion(imagesEncodeList.getPath().toString()) + ",";
                                    String y = imagesEncodeList.getType().toString();

                                    // Any character other than a letter, digit, dot, underscore or
                                    // hyphen becomes "_", so "my file(1).pdf" is sent as
                                    // "my_file_1_.pdf".
                                    s = s + imagesEncodeList.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                }
                            }


                            // The encoding above happens before the connection check, so offline
                            // attempts still pay the file reads. typep, the stored view type, is
                            // sent as the notice type, not epost.
                            if (detector.isConnectingToInternet()) {
                                if (notice_type.equals("p")) {
                                    new updatePersonalNotice().execute(post_id, title, description, typep, studentid, s, s1);
                                } else if (ptype.equals("1")) {
                                    Log.d(TAG, "ELSE IF EDIT");
                                    Log.d(TAG, "TYPE===" + typep);
                                    Log.d(TAG, "dis_status===" + dis_status);
                                    new updateNotice().execute(post_id, title, description, typep, "0", "0", s, s1, "g");
                                } else {
                                    Log.d(TAG, "ELSE ELSE EDIT");
                                    new updateNotice().execute(post_id, title, description, typep, selected_st_id, selected_class_id, s, s1, "s");
                                }

                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (tAction.equals("student")) {

                    // Student mode. epost "v" sends the video links as type "v", epost "i" sends
                    // the files as type "i". Any other epost value, audio included, sends them as
                    // type "d". Up to five entries are accepted, and only entries flagged selected
                    // are encoded.
                    if (epost.equals("v")) {
                        String s = "";
                        List<StreamBean> list = videoLinkUploadList.VideoList();
                        for (int i = 0; i < list.size(); i++)
                            s = s + list.get(i).getName() + ",";
                        new generalNotice().execute(title, description, "v", studentid, s, "");
                    } else if (epost.equals("i")) {
                        String y = "";
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 5) {
                            String str_image_dco = "";
                            for (int i = 0; i < list.size(); i++) {

                                FileBean imagesEncodeList = list.get(i);
                                if (imagesEncodeList.isSelected()) {
                                    str_image_dco = str_image_dco + base64Conversion(imagesEncodeList.getPath()) + ",";
                                    String x = imagesEncodeList.getType();


                                    y = y + imagesEncodeList.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";

                                }

                            }
                            if (detector.isConnectingToInternet()) {
                                new generalNotice().execute(title, description, "i", studentid, y, str_image_dco);
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        String y = "";
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 5) {
                            String str_image_dco = "";
                            for (int i = 0; i < list.size(); i++) {

                                FileBean imagesEncodeList = list.get(i);
                                if (imagesEncodeList.isSelected()) {

                                    str_image_dco = str_image_dco + base64Conversion(imagesEncodeList.getPath()) + ",";
                                    String x = imagesEncodeList.getType();


                                    y = y + imagesEncodeList.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";

                                }
                            }

                            if (detector.isConnectingToInternet()) {

                                Log.d(TAG, "V ELSE IF doc");
                                new generalNotice().execute(title, description, "d", studentid, y, str_image_dco);

                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {

                    // New notice with video links: at most 5, all of them sent, with notice type
                    // "v".
                    if (epost.equals("v")) {
                        String s = "";
                        List<StreamBean> list = videoLinkUploadList.VideoList();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 5) {

                            for (int i = 0; i < list.size(); i++) {

                                StreamBean imagesEncodeList = list.get(i);


                                s = s + imagesEncodeList.getName() + ",";

                            }
                            if (ptype.equals("1"))
                                new addNotice().execute(title, description, "0", "0", "v", s, "", "g");
                            else
                                new addNotice().execute(title, description, selected_st_id, selected_class_id, "v", s, "", "s");


                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else if (epost.equals("i")) {
                        // New notice with images: at most 5 list entries, and only the ones
                        // flagged selected are read and encoded. fileNames and str_image_dco are
                        // built in step, so the nth name belongs to the nth payload.
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 5) {
                            String fileNames = "";
                            String str_image_dco = "";
                            for (int i = 0; i < list.size(); i++) {

                                FileBean imagesEncodeList = list.get(i);
                                if (imagesEncodeList.isSelected()) {
                                    str_image_dco = str_image_dco + base64Conversion(imagesEncodeList.getPath()) + ",";
                                    String x = imagesEncodeList.getType();

                                    fileNames = fileNames + imagesEncodeList.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";

                                }

                            }
                            if (detector.isConnectingToInternet()) {

                                // General notices send "0" for standard and class lists with view
                                // type "g"; audience notices send the dialog selections with "s".
                                if (ptype.equals("1")) {

                                    new addNotice().execute(title, description, "0", "0", "i", fileNames, str_image_dco, "g");


                                } else {
                                    new addNotice().execute(title, description, selected_st_id, selected_class_id, "i", fileNames, str_image_dco, "s");

                                }
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Any epost other than "v" or "i" reaches this branch, so both documents
                        // and audio, including a live recording, go out with notice type "d".
                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                        if (list.size() == 0) {
                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                        } else if (list.size() <= 5) {
                            String fileNames = "";
                            String str_image_dco = "";
                            for (int i = 0; i < list.size(); i++) {

                                FileBean imagesEncodeList = list.get(i);
                                if (imagesEncodeList.isSelected()) {
                                    str_image_dco = str_image_dco + base64Conversion(imagesEncodeList.getPath()) + ",";
                                    String x = imagesEncodeList.getType();

                                    fileNames = fileNames + imagesEncodeList.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";

                                }

                            }
                            if (detector.isConnectingToInternet()) {

                                if (ptype.equals("1"))
                                    new addNotice().execute(title, description, "0", "0", "d", fileNames, str_image_dco, "g");
                                else
                                    new addNotice().execute(title, description, selected_st_id, selected_class_id, "d", fileNames, str_image_dco, "s");
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                        }
                    }

                }


            }
        });
        // Declining only shows a toast; the form and its attachments stay as they are, so the user
        // can try again.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(activity, getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    // Reads a file (compressing large images first) and returns it as a Base64 string
    private String base64Conversion(String path) {
        String encodedImage = "";
        File file = new File(path);
        // Size in whole KiB, computed by integer division. Only images, when epost is "i", are
        // compressed, and only above 250 KiB: a 614400-byte photo is 600 KiB, so CompressImage
        // writes a smaller copy and that copy is the file read below.
        long file_size = file.length() / 1024;
        if (epost.equals("i") && file_size > 250) {
            CompressImage compressImage = new CompressImage(activity);
            String cameraImagePath = compressImage.compressImage(path);
            file = new File(cameraImagePath);
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file.getAbsolutePath());
            byte[] buffer = new byte[9500000];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            try {
                // Copies the whole file into memory chunk by chunk, and read returns -1 at end of
                // file. An IOException mid-read is logged and whatever was read so far is still
                // encoded.
                while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] data = output.toByteArray();
            encodedImage = Base64.encodeToString(data, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Base64.DEFAULT inserts line breaks, so newlines and spaces are removed to leave one
            // unbroken string per file before the payloads are comma-joined.
            encodedImage = encodedImage.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream on every path, including the failures above.
            Webservice.closeQuietly(fileInputStream);
        }
        return encodedImage;
    }

    /**
     * Returns true and opens the recording dialog when RECORD_AUDIO is already granted. Otherwise
     * it asks for the permission and returns false without opening anything.
     */
    private boolean checkAndRequestPermissions() {
        int audioRecord = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (audioRecord != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    listPermissionsNeeded.toArray
                            (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        VoiceRecordingDialog();
        return true;
    }

    /**
     * Video links are listed one per row. The adapter wraps linkList itself, which is why later
     * additions only need notifyDataSetChanged.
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
     * Files are shown three per row. A new adapter is created over imagesEncodedDoc on every call,
     * and notice_type is passed along to it.
     */
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDocNotice(activity, imagesEncodedDoc,notice_type);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }

    /**
     * Returns the form to "no attachment": clears every attachment list and path cache, hides and
     * empties the link row, and shows the gallery and document buttons again.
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
     * Standard choices for the single-select field. Index 0 is a "Select Standard" placeholder,
     * which editData skips by starting its search at 1. Ids 13 to 16 stand for the pre-primary
     * levels named here.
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
     * Stream choices for standards 11 and 12, with a placeholder at index 0 that editData also
     * skips.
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
     * Rebuilds docPaths from the current attachments so the picker opens with them preselected.
     * When 5 are already attached it refuses with a toast; with 3 it opens the picker, still
     * capped at 5 in total.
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
            cilck_set = "doc";
            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(docPaths)
                    .enableDocSupport(true)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickFile(activity);
        }
    }

    /**
     * Each extension group appears in the picker as its own labelled file type. Document support
     * is off, so only these audio types are offered.
     */
    public void onPickAudio() {
        String[] ext5 = new String[]{".wav"};
        String[] ext6 = new String[]{".wma"};
        String[] ext1 = new String[]{".mp3", ".mpa"};
        String[] ext2 = new String[]{".ogg"};
        String[] ext3 = new String[]{".mid", ".midi"};
        String[] ext4 = new String[]{".aif"};
        String[] ext7 = new String[]{".cda"};

        // Same preselection and 5-item cap as onPickDoc.
        if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            docPaths.clear();
            for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                docPaths.add(imagesEncodedDoc.get(i).getPath());
            }
        }
        if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
            Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
        } else {
            cilck_set = "audio";
            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(docPaths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .setActivityTitle(getString(R.string.please_select_audio))
                    .addFileSupport("AIF", ext4)
                    .addFileSupport("CD", ext7)
                    .addFileSupport("MIDI", ext3)
                    .addFileSupport("MP3", ext1)
                    .addFileSupport("OGG", ext2)
                    .addFileSupport("WAV", ext5)
                    .addFileSupport("WMA", ext6)
                    .enableDocSupport(false)
                    .enableSelectAll(true)
                    .sortDocumentsBy(SortingTypes.name)
                    .withOrientation(Orientation.UNSPECIFIED)
                    .pickFile(activity);
        }
    }

    /**
     * Same preselection and 5-item cap as the document picker; cilck_set "image" marks which
     * picker is open.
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
            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                    .setSelectedFiles(photoPaths)
                    .setActivityTheme(R.style.FilePickerTheme)
                    .pickPhoto(activity);
        }
    }


    /**
     * Copies the text fields into title and description, then checks the audience. It returns true
     * for a general notice with a title; for an edited audience notice with a title and a standard
     * other than "" or "0"; or for a new audience notice with a title and a non-empty
     * selected_st_id. Example: a new notice with ptype "0", title "Exam" and no standard chosen
     * shows the standard toast and returns false.
     */
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();

        // ptype starts as "1" and is only set to "1" or "0" in the shown code, so this branch
        // normally passes.
        if (!ptype.isEmpty()) {
            if (ptype.equals("1")) {
                if (!title.isEmpty()) {
                    return true;
                } else if (title.isEmpty()) {
                    etPTitle.setError(getString(R.string.enter_title));
                }
            } else {
                if (tAction.equals("edit")) {
                    if (ptype.equals("0")) {
                        if (title.isEmpty()) {
                            etPTitle.setError(getString(R.string.enter_title));
                        } else if (selected_st_id.equals("") || selected_st_id.equals("0")) {
                            Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                        } else {
                            return true;
                        }
                    }

                } else {
                    if (!title.isEmpty() && !selected_st_id.isEmpty()) {
                        return true;
                    }
                    if (title.isEmpty()) {
                        etPTitle.setError(getString(R.string.enter_title));
                    } else if (selected_st_id.equals("") || selected_st_id.equals("0")) {
                        Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.please_select_post_type), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * The recording dialog cannot be dismissed by tapping outside. Stop is disabled until start is
     * pressed, and the two buttons then swap their enabled state so only one recording runs at a
     * time. The dialog replaces alertDialog, which stopRecording later dismisses.
     */
    public void VoiceRecordingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);
        builder.setView(view);
        builder.setCancelable(false);

        final LinearLayout img_start = view.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = view.findViewById(R.id.lnr_stop);
        ImageView ivBackDialog = view.findViewById(R.id.img_back);
        final ImageView img_front = view.findViewById(R.id.img_front);
        final ImageView img_load = view.findViewById(R.id.img_load);
        tvmin = view.findViewById(R.id.tvmin);

        img_stop.setEnabled(false);

        ivBackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a recording runs (flag 1), the recorder is stopped and released and the
                // timer removed before the dialog closes; otherwise the dialog just closes.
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
            @Override
            public void onClick(View v) {
                // flag is set before recording starts so the back button treats the recorder as
                // running; the animated loader replaces the still image meanwhile.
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
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Records from the microphone into an MPEG-4 file: HE-AAC at 48 kbps on API 16 and above,
     * plain AAC at 64 kbps below, both sampled at 16 kHz. The parent folder is created first,
     * because the recorder needs an existing path to write to.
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
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        // The start time and the 100 ms ticks begin only after prepare and start succeed. If
        // prepare fails, the error is only logged and the timer never starts.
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
     * Finishes a recording and makes it the notice's only attachment. MediaRecorder.stop throws a
     * RuntimeException when no valid audio was captured, so that is caught and the recorder is
     * still released. The file then replaces every earlier attachment as one "a" entry tagged
     * "sapra", and epost becomes "a". The saveFile argument is not read.
     */
    protected void stopRecording(boolean saveFile) {

        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        mRecorder.release();
        flag = 0;
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        // The file name is the last "/"-separated part of the path, for example
        // "RECORDING_123.m4a"; docPaths keeps that name, not the full path.
        String audio_s[] = mOutputFile.getAbsolutePath().split("/");
        String audio = audio_s[audio_s.length - 1];
        int file_size = 0;
        try {
            file_size = (int) new File(mOutputFile.getAbsolutePath()).length();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int bytesRead;

            FileInputStream fileInputStream;
            fileInputStream = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            while ((bytesRead = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, bytesRead);
            }
            fileInputStream.close();
            byte[] bytes = bos.toByteArray();
            String af = Base64.encodeToString(bytes, Base64.DEFAULT).replace("\n", "").replace(" ", "");

            docPaths.clear();
            imagesEncodedDoc.clear();
            docPaths.add(audio);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(),"sapra"));


            epost = "a";
            // rvData already showing means an adapter is in place to refresh; otherwise
            // updateDocData creates one.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();


            } else {
                updateDocData();
            }
            // The dialog closes only on success; if anything in the try block throws, the error is
            // logged and the dialog stays open.
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("VoicePath= ", audio);
    }


    /**
     * Updates the timer label as minutes and zero-padded seconds: 75000 ms elapsed gives 1 minute
     * and 15 seconds, "1:15", and 65000 ms gives "1:05". Then it stores one amplitude sample in
     * the ring buffer.
     */
    private void tick() {

        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;

        tvmin.setText(minutes + ":" + ((seconds < 10) ? "0" + seconds : seconds));

        if (mRecorder != null) {
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            // After slot 99 is written, itick returns to 0, so the buffer always holds the most
            // recent 100 samples.
            if (itick >= amplitudes.length - 1) {
                itick = 0;
            } else {
                itick++;
            }
        }
    }

    /**
     * The output path is a "Voice Recorder" folder on external storage with the current epoch
     * milliseconds in the name, so each recording gets a new .m4a file.
     */
    private File getOutputFile() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);

        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Voice Recorder/RECORDING_" + (new Date()).getTime() + ".m4a");
    }

    /**
     * Puts a loaded notice into the form. For notice_type "a" it restores the audience from
     * dis_status, where "g" means general. The stored view type then decides which attachment
     * button stays visible, so new files can only be of the same kind; "t" (text only) hides them
     * all.
     */
    private void editData(String post_id, String title, String desc, String type, String dis_status, String standard, String class_id) {

        etPTitle.setText(title);
        etDescription.setText(desc);

        if (notice_type.equals("a")) {
            if (dis_status.equals("g")) {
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

        StreamBean spItem = new StreamBean();

        // For standards 11 and 12 the stream list is rebuilt and the entry whose id equals
        // standard is shown, starting at index 1 to skip the placeholder.
        if (sem.equals("11") || sem.equals("12")) {
            setStream();
            lnrSStream.setVisibility(View.VISIBLE);
            for (int i = 1; i < streamList.size(); i++) {
                spItem = streamList.get(i);
                if (spItem.getStreem_id().equals(standard)) {
                    st_id = spItem.getStreem_id();
                    actStream.setText(spItem.getName());
                }
            }
        }

        // Ids 13 to 16 are turned into their display names before comparing, because the semester
        // field matches on names. For example, sem "14" becomes "Nursery" and selects that entry;
        // plain numbers match directly because their names equal their ids.
        for (int i = 1; i < categoriesList.size(); i++) {
            spItem = categoriesList.get(i);

            if (sem.equals("13")) {
                sem = "Playhouse";
            } else if (sem.equals("14")) {
                sem = "Nursery";
            } else if (sem.equals("15")) {
                sem = "LKG";
            } else if (sem.equals("16")) {
                sem = "HKG";
            }

            if (spItem.getName().equals(sem)) {
                actSemester.setText(spItem.getName());
            }
        }
    }

    // Get the results:
    private static final int PHOTO_REQUEST = FilePickerConst.REQUEST_CODE_PHOTO;
    /**
     * Request codes defined by the picker library, so its results can be told apart in
     * onActivityResult.
     */
    private static final int DOC_REQUEST = FilePickerConst.REQUEST_CODE_DOC;
    private String click_type = "";

    /**
     * Picker results arrive as path lists under "SELECTED_DOCS" or "SELECTED_PHOTOS". A cancelled
     * picker or a missing Intent leaves the attachments untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DOC_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> docPaths = data.getStringArrayListExtra("SELECTED_DOCS");
                addDocToView(docPaths);

            }
        } else if (requestCode == PHOTO_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                addPhotoToView(photoPaths);

            }
        }
    }


    /**
     * Merges a picker result into the attachment list. In edit mode, entries tagged "hits" are the
     * files already stored with the notice. They are kept, and everything the picker returned is
     * appended after them, so earlier local picks are replaced. In add mode, docPaths is replaced
     * by the picker result and the list is rebuilt from docPaths. cilck_set was set by the picker
     * launcher and decides whether the new entries are tagged "d" or "a".
     */
    private void addDocToView(ArrayList<String> docPaths) {
        if (docPaths != null) {
            try {

                if (tAction.equals("edit")) {

                    this.docPaths.clear();
                    ArrayList<FileBean> hitsfileList = new ArrayList<>();
                    // Collection stops at the first "sapra" entry, so only the stored files before
                    // it are kept; the loaders add stored files before any local ones.
                    for (int a = 0; a < imagesEncodedDoc.size(); a++) {
                        if (imagesEncodedDoc.get(a).getHits().equals("hits")) {
                            hitsfileList.add(imagesEncodedDoc.get(a));
                        } else if (imagesEncodedDoc.get(a).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(hitsfileList);

                    if (cilck_set.equals("doc")) {
                        epost = "d";
                        for (int i = 0; i < docPaths.size(); i++) {
                            this.docPaths.add(docPaths.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(i)), true, "d", this.docPaths.get(i),"sapra"));
                        }
                    }
                    if (cilck_set.equals("audio")) {
                        epost = "a";
                        for (int i = 0; i < docPaths.size(); i++) {
                            this.docPaths.add(docPaths.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(i)), true, "a", this.docPaths.get(i),"sapra"));
                        }
                    }


                } else {

                    this.docPaths.clear();
                    for (int i = 0; i < docPaths.size(); i++) {
                        // Duplicate paths are dropped: a result of [a, b, a] becomes [a, b].
                        if (!this.docPaths.contains(docPaths.get(i)))
                            this.docPaths.add(docPaths.get(i));
                    }

                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {

                        for (int i = 0; i < this.docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(i)), true, "d", this.docPaths.get(i),"sapra"));
                        }
                        epost = "d";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);

                    }

                    if (cilck_set.equals("audio")) {

                        for (int i = 0; i < this.docPaths.size(); i++) {
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(i)), true, "a", this.docPaths.get(i),"sapra"));
                        }
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);

                    }
                }

                // A visible rvData is taken to already hold noticeListAdaptersDco, which is
                // refreshed in place; a hidden one gets a new adapter through updateDocData.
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
     * Same merge as addDocToView, but every returned file is tagged "i". In edit mode stored
     * "hits" entries are kept ahead of the new picks; in add mode the list is rebuilt from the
     * de-duplicated result. Afterwards epost becomes "i" and the other attachment kinds are
     * hidden.
     */
    private void addPhotoToView(ArrayList<String> photoPaths) {
        if (photoPaths != null) {
            try {

                if (tAction.equals("edit")) {

                    this.photoPaths.clear();
                    ArrayList<FileBean> hitsfileList = new ArrayList<>();
                    for (int a = 0; a < imagesEncodedDoc.size(); a++) {
                        if (imagesEncodedDoc.get(a).getHits().equals("hits")) {
                            hitsfileList.add(imagesEncodedDoc.get(a));
                        } else if (imagesEncodedDoc.get(a).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(hitsfileList);

                    for (int i = 0; i < photoPaths.size(); i++) {
                        this.photoPaths.add(photoPaths.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(this.photoPaths.get(i)), true, "i", this.photoPaths.get(i),"sapra"));
                    }

                } else {

                    this.photoPaths.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        if (!this.photoPaths.contains(photoPaths.get(i)))
                            this.photoPaths.add(photoPaths.get(i));
                    }

                    imagesEncodedDoc.clear();
                    for (int i = 0; i < this.photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(this.photoPaths.get(i)), true, "i", this.photoPaths.get(i),"sapra"));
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
     * Returns the text after the last "/": "/sdcard/Docs/a.pdf" gives "a.pdf", and a path with no
     * slash is returned whole.
     */
    private String getFile(String path) {
        String parts[] = path.split("/");
        String fileName = parts[parts.length - 1];
        return fileName;
    }

    /**
     * Standard choices for the multi-select dialog. Standards 11 and 12 are split by stream into
     * ids such as "11s" and "12c", and index 0 is "Select All". These ids are the values joined
     * into selected_st_id.
     */
    private void addStandard() {
        semesterList.clear();
        semesterList.add(new StreamBean("0", "Select All"));
        semesterList.add(new StreamBean("13", "Playhouse"));
        semesterList.add(new StreamBean("14", "Nursery"));
        semesterList.add(new StreamBean("15", "LKG"));
        semesterList.add(new StreamBean("16", "HKG"));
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
     * Marks every class whose name is a whole entry in the selection string. The
     * string ends with a comma, so "A,B," matches both "A," and "B,". Class names also serve as
     * class ids.
     */
    public void checkClass(String class_id_selected) {
        selected_class_id = class_id_selected;
        Log.d(TAG, "VALUE===" + selected_class_id);
        if (selected_class_id != null && selected_class_id.length() > 0) {
            for (int i = 0; i < classList.size(); i++) {
                // Wrapping both sides in commas makes only whole names match: with selection "AB,"
                // the class "A" is not marked, because ",AB," does not contain ",A,".
                if (("," + selected_class_id).contains("," + classList.get(i).getName() + ",")) {
                    classList.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * Shows the multi-select standard dialog over semesterList. In edit mode it first ticks the
     * standards listed in selected_st_id. The done button rebuilds selected_st_id from the ticked
     * entries; back only closes the dialog and keeps the previous selection.
     */
    private void openDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        dialogViewStandard = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);
        builder.setView(dialogViewStandard);
        builder.setCancelable(false);

        ImageView ivBack = dialogViewStandard.findViewById(R.id.ivBack);
        ImageView ivNew = dialogViewStandard.findViewById(R.id.ivNew);
        TextView tvNameApp = dialogViewStandard.findViewById(R.id.tvNameApp);
        rvPopupData = dialogViewStandard.findViewById(R.id.rvPopupData);
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        tvNameApp.setText(getString(R.string.select_standard));
        ivNew.setImageResource(R.drawable.ic_done);

        studentStanardSelectionAdapter = new StudentStanardSelectionAdapter(activity, semesterList, status, noticeList);

        rvPopupData.setAdapter(studentStanardSelectionAdapter);

        if (tAction.equals("edit")) {
            Log.d(TAG, "selected_st_id--" + selected_st_id);

            // Stored ids are mapped to display names before matching ("11a" becomes "11 Arts",
            // "14" becomes "Nursery"), because entries are matched by name here; ids 1 to 10
            // already equal their names.
            String stringArray[] = selected_st_id.split(",");
            for (String s : stringArray) {
                System.out.println(s);
                for (int i = 0; i < semesterList.size(); i++) {
                    Log.d(TAG, "semesterList--" + semesterList.get(i).getName());
                    String new_s = "";
                    if (s.equals("13")) {
                        new_s = "Playhouse";
                    } else if (s.equals("14")) {
                        new_s = "Nursery";
                    } else if (s.equals("15")) {
                        new_s = "LKG";
                    } else if (s.equals("16")) {
                        new_s = "HKG";
                    } else if (s.equals("11a")) {
                        new_s = "11 Arts";
                    } else if (s.equals("11c")) {
                        new_s = "11 Commerce";
                    } else if (s.equals("11s")) {
                        new_s = "11 Science";
                    } else if (s.equals("12a")) {
                        new_s = "12 Arts";
                    } else if (s.equals("12c")) {
                        new_s = "12 Commerce";
                    } else if (s.equals("12s")) {
                        new_s = "12 Science";
                    } else {
                        new_s = s;
                    }
                    if (new_s.equals(semesterList.get(i).getName())) {
                        semesterList.get(i).setSelected(true);
                    }
                }
                studentStanardSelectionAdapter.notifyDataSetChanged();
            }
        }
        android.app.AlertDialog dialog = builder.create();

        dialog.show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Log.d(TAG, "RAVI1===" + selected_class_id);
        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selected_st_id = "";
                String stringList = "";
                for (int i = 0; i < semesterList.size(); i++) {
                    if (semesterList.get(i).isSelected()) {
                        // Each ticked id is put in front of the rest, so ticking "5" and "12s",
                        // visited in list order, gives "5," and then "12s,5,".
                        selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                        stringList = "Standard " + semesterList.get(i).getName() + "," + stringList;

                    } else {
                        // y counts the unselected standards, so the class selection and
                        // selected_class_id are cleared only when no standard is selected.
                        int y = 0;
                        for (int k = 0; k < semesterList.size(); k++) {
                            if (!semesterList.get(k).isSelected()) y++;
                        }
                        Log.d(TAG, "COUNT===" + y);
                        Log.d(TAG, "size===" + semesterList.size());
                        if (semesterList.size() == y) {
                            for (int j = 0; j < classList.size(); j++) {
                                if (classList.get(j).isSelected()) {
                                    classList.get(j).setSelected(false);
                                    selected_class_id = "";
                                }
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the class dialog. In edit mode it first re-ticks standards and classes from the two
     * selection strings. It then rebuilds selected_st_id from the ticked standards and shows them
     * as a label before the dialog opens. The done button rebuilds selected_class_id from the
     * ticked class names, newest first, for example "B,A,".
     */
    private void openDialogClass() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_class_selection, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        ImageView ivBack = dialogView.findViewById(R.id.ivBack);
        ImageView ivNew = dialogView.findViewById(R.id.ivNew);
        TextView tvNameApp = dialogView.findViewById(R.id.tvNameApp);
        TextView tvSelectedStandard = dialogView.findViewById(R.id.tvSelectedStandard);
        RecyclerView rvClassPopupData = dialogView.findViewById(R.id.rvPopupData);
        rvClassPopupData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        tvNameApp.setText(getString(R.string.select_class));
        ivNew.setImageResource(R.drawable.ic_done);

        classSelectionAdapter = new ClassSelectionAdapter(activity, classList, status, noticeList);

        rvClassPopupData.setAdapter(classSelectionAdapter);

        if (tAction.equals("edit")) {

            for (int i = 0; i < semesterList.size(); i++) {
                // Both sides are wrapped in commas so only whole ids match: ",12s,5," contains
                // ",5," but not ",1,".
                if (("," + selected_st_id).contains("," + semesterList.get(i).getStreem_id() + ",")) {
                    semesterList.get(i).setSelected(true);
                }
            }

            Log.d(TAG, "selected_class_id--" + selected_class_id);

            String stringArray[] = selected_class_id.split(",");
            for (String s : stringArray) {
                for (int i = 0; i < classList.size(); i++) {
                    Log.d(TAG, "classList--" + classList.get(i).getName());
                    if (s.equals(classList.get(i).getName())) {
                        classList.get(i).setSelected(true);
                    }
                }
                classSelectionAdapter.notifyDataSetChanged();
            }
        }

        Log.d(TAG, "CALL IT");

        // The rebuild runs every time the dialog opens, so selected_st_id always reflects the
        // ticks just made in the standard dialog.
        selected_st_id = "";
        String stringList = "";
        for (int i = 0; i < semesterList.size(); i++) {
            if (semesterList.get(i).isSelected()) {
                selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                stringList = "Standard " + semesterList.get(i).getName() + ", " + stringList;
                tvSelectedStandard.setText(stringList);
            }
        }

        android.app.AlertDialog dialog = builder.create();

        dialog.show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                selected_class_id = "";
                String stringList = "";
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).isSelected()) {
                        selected_class_id = classList.get(i).getName() + "," + selected_class_id;
                        stringList = "Class " + classList.get(i).getName() + "," + stringList;

                    }
                }
            }
        });
    }

    /**
     * Loads a personal notice for editing. doInBackground returns the raw JSON text, or null if
     * the call or the response read failed, since every exception there is only logged.
     * onPostExecute fills the form through editData.
     */
    private class loadPersonalEditNotice extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonResult = null;
            // The request carries the service token and the notice id given to execute.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.select_Personal_notice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("notice_id", strings[0]);
            // dotNet makes the envelope use the style .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // "Connection: close" asks the server not to keep the socket alive, and the
                // transport is reset and disconnected after each call.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.select_Personal_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // A null result or "[]" is treated as no data: the loader is hidden and the form stays
            // empty.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONArray jsonArray1 = jsonObject.getJSONArray("file");

                        Gson gson = new Gson();
                        NoticeBean notice = new NoticeBean();
                        FileBean bean = new FileBean();

                        // When the result holds several entries, the last one sets the form
                        // fields, but every entry is added to noticeList.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            notice = gson.fromJson(jsonArray.get(i).toString(), NoticeBean.class);

                            post_id = notice.getNotice_id();
                            title = notice.getTitle();
                            description = notice.getDesc();
                            typep = notice.getView_type();
                            dis_status = notice.getDis_Status();
                            studentid = notice.getStudent_id();
                            noticeList.add(notice);

                        }

                        // Only document ("d") and image ("i") notices bring their files back. They
                        // are tagged "hits" so later uploads skip them, and epost is set so the
                        // share button goes through confirmUpdate.
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            if (typep.equals("d")) {
                                epost = "d";
                                bean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(bean.getFile_id(), bean.getOrignal_file_name(), bean.getFile_name(), "hits", typep));
                                updateDocData();
                            } else if (typep.equals("i")) {
                                epost = "i";
                                bean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(bean.getFile_id(), bean.getOrignal_file_name(), bean.getFile_name(), "hits", typep));
                                updateDocData();
                            }
                        }

                        editData(post_id, title, description, typep, dis_status,st_id, class_id);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads an audience notice for editing. It works like loadPersonalEditNotice but also restores
     * selected_st_id and class_id, which the dialogs use to re-tick the saved standards and
     * classes.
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
        protected String doInBackground(String... strings) {

            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.select_notice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("notice_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.select_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONArray jsonArray1 = jsonObject.getJSONArray("file");

                        Gson gson = new Gson();
                        NoticeBean notice = new NoticeBean();
                        FileBean bean = new FileBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            notice = gson.fromJson(jsonArray.get(i).toString(), NoticeBean.class);

                            post_id = notice.getNotice_id();
                            title = notice.getTitle();
                            description = notice.getDesc();
                            typep = notice.getView_type();
                            dis_status = notice.getDis_Status();
                            selected_st_id = notice.getStandard();
                            class_id = notice.getClass_id();

                            noticeList.add(notice);

                        }

                        for (int i = 0; i < jsonArray1.length(); i++) {
                            if (typep.equals("d")) {
                                epost = "d";
                                bean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(bean.getFile_id(), bean.getOrignal_file_name(), bean.getFile_name(), "hits", typep));
                                updateDocData();
                            } else if (typep.equals("i")) {
                                epost = "i";
                                bean = gson.fromJson(jsonArray1.get(i).toString(), FileBean.class);
                                imagesEncodedDoc.add(new FileBean(bean.getFile_id(), bean.getOrignal_file_name(), bean.getFile_name(), "hits", typep));
                                updateDocData();
                            }
                        }

                        editData(post_id, title, description, typep, dis_status,st_id, class_id);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends an edited personal notice. The execute arguments are, in order: notice id, title,
     * description, notice type, student id, comma-terminated file names, comma-terminated Base64
     * payloads; the editor id comes from the login preference. Success "1" shows a toast, returns
     * RESULT_OK to the caller and closes the screen.
     */
    private class updatePersonalNotice extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.update_personal_notice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("notice_id", strings[0]);
            Request.addProperty("title", strings[1]);
            Request.addProperty("desc", strings[2]);
            Request.addProperty("notice_type", strings[3]);
            Request.addProperty("student_id", strings[4]);
            Request.addProperty("file_list", strings[5]);
            Request.addProperty("base64", strings[6]);
            Request.addProperty("modify_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.update_personal_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result or "[]" only hides the loader, so the user can send again.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d(TAG, "result--" + result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.notice_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.notice_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends an edited audience or general notice. The execute arguments are, in order: notice id,
     * title, description, notice type, standard list, class list, file names, Base64 payloads,
     * view type ("g" or "s"). Success "1" returns RESULT_OK and closes the screen; anything else
     * leaves the form open with a toast.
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
        protected String doInBackground(String... strings) {

            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.update_notice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("notice_id", strings[0]);
            Request.addProperty("title", strings[1]);
            Request.addProperty("desc", strings[2]);
            Request.addProperty("notice_type", strings[3]);
            Request.addProperty("snd_list", strings[4]);
            Request.addProperty("class_list", strings[5]);
            Request.addProperty("file_list", strings[6]);
            Request.addProperty("base64", strings[7]);
            Request.addProperty("modify_by", loginPreference.getId());
            Request.addProperty("view_type", strings[8]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.update_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d(TAG, "result--" + result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.notice_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.notice_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Creates a personal notice for one student. The execute arguments are: title, description,
     * notice type, student id, file names, Base64 payloads; the creator and institute ids come
     * from the login preference. Success "1" closes the screen without setting a result code.
     */
    private class generalNotice extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.addGeneralNotice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("title", strings[0]);
            Request.addProperty("desc", strings[1]);
            Request.addProperty("notice_type", strings[2]);
            Request.addProperty("student_id", strings[3]);
            Request.addProperty("file_list", strings[4]);
            Request.addProperty("base64", strings[5]);
            Request.addProperty("create_by", loginPreference.getId());
            Request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.addGeneralNotice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonResult;
        }

        @Override
        protected void onPostExecute(String jsonResult) {
            ivLoader.setVisibility(View.GONE);
            if (jsonResult != null && !jsonResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    Log.d(TAG, "result--" + jsonResult);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.notice_add_successfully), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_add_notice), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(jsonResult);
        }
    }

    /**
     * Creates a general or audience notice. The execute arguments are, in order: title,
     * description, standard list, class list, notice type, file names, Base64 payloads, view type.
     * The creator and institute ids come from the login preference.
     */
    private class addNotice extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.addNotice);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("title", strings[0]);
            Request.addProperty("desc", strings[1]);
            Request.addProperty("snd_list", strings[2]);
            Request.addProperty("class_list", strings[3]);
            Request.addProperty("notice_type", strings[4]);
            Request.addProperty("file_list", strings[5]);
            Request.addProperty("base64", strings[6]);
            Request.addProperty("create_by", loginPreference.getId());
            Request.addProperty("view_type", strings[7]);
            Request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.addNotice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d(TAG, "result--" + result);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.notice_add_successfully), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_add_notice), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Downloads the institute's classes into classList, keeping only each class's name. An empty
     * result leaves a single "Select Class" entry. The loader here is shown without being brought
     * to the front.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String jsonResult = null;
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                jsonResult = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonResult;
        }

        @Override
        protected void onPostExecute(String jsonResult) {
            ivLoader.setVisibility(View.GONE);
            if (jsonResult != null && !jsonResult.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            classList.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject c = jsonArray.getJSONObject(j);
                                ClassBean classBean = new ClassBean();
                                classBean.setName(c.getString("name"));
                                classList.add(classBean);
                            }
                            // The class adapter goes onto the dialog RecyclerView unless the
                            // standard adapter is already there, so an open standard dialog keeps
                            // its list.
                            classSelectionAdapter = new ClassSelectionAdapter(activity, classList, 0, null);
                            if (!(rvPopupData.getAdapter() instanceof StudentStanardSelectionAdapter))
                                rvPopupData.setAdapter(classSelectionAdapter);

                        } else {
                            classList.clear();

                            classList.add(new ClassBean("0", "Select Class"));
                            classSelectionAdapter = new ClassSelectionAdapter(activity, classList, 0, null);
                            if (!(rvPopupData.getAdapter() instanceof StudentStanardSelectionAdapter))
                                rvPopupData.setAdapter(classSelectionAdapter);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(jsonResult);
        }
    }
}
