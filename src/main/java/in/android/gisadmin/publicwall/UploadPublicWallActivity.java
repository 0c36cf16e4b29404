/*
 * Lets a logged-in user compose a public wall post and either create it or, when the intent's
 * "action" extra is "edit", load an existing post and send an update, all through SOAP calls run
 * on AsyncTasks. A post carries a title, a description, a visibility choice (ptype, with standard
 * and stream when targeted) and an attachment kind tracked in epost: "k" for text only, or "i",
 * "d", "a", "v" for photos, documents, audio and video links. The pickers, the live recorder and
 * the link field fill the shared lists imagesEncodedDoc, photoPaths, docPaths and linkList, which
 * two RecyclerView adapters display. The share button runs checkData, then sends text-only posts
 * directly or goes through confirmUpdate, which Base64-encodes the files before starting
 * insertPost or EditinsertPost. In edit mode loadEditPost fills the form and the lists from the
 * server first, tagging those entries "hits" so later steps can tell them apart from "local"
 * picks.
 */
package in.android.gisadmin.publicwall;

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
import android.text.TextUtils;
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
import androidx.appcompat.widget.AppCompatCheckBox;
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
import in.android.adapter.NoticeUploadListDocPublicWall;
import in.android.adapter.SemesterAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.ClgBean;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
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

@SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
public class UploadPublicWallActivity extends AppCompatActivity {

    // Request code handed to EasyPermissions when storage access is missing before the photo
    // picker opens.
    public static final int RC_PHOTO_PICKER_PERM = 123;
    // Request code for the storage request before the document picker and, equally, before the
    // audio picker.
    public static final int RC_FILE_PICKER_PERM = 321;
    private static final String TAG = UploadPublicWallActivity.class.getSimpleName();
    // Request code for the RECORD_AUDIO request in checkAndRequestPermissions;
    // onRequestPermissionsResult matches it to open the recording dialog once access is granted.
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    // Number of video links added in this screen; the value is used as the id of each new link
    // bean, and the step from 0 to 1 decides that the video adapter must be created instead of
    // notified.
    private int vlCount = 0;
    private LoginPreference loginPreference;
    // Upper bound on selectable files handed to the picker; in edit mode the pickers subtract the
    // server-held entries from it before opening.
    private int MAX_ATTACHMENT_COUNT = 5;
    // Context used for dialogs, toasts, adapters, Glide and the pickers throughout the class.
    private Activity activity = UploadPublicWallActivity.this;
    private GridLayoutManager lnrManager;
    private RecyclerView rvData;
    // Adapter over imagesEncodedDoc, created in updateDocData; confirmUpdate reads the attachment
    // list back from it with ImageListDoc().
    private NoticeUploadListDocPublicWall noticeListAdaptersDco;
    // Adapter over linkList, created in updateVideoData; confirmUpdate reads the links back from
    // it with VideoList().
    private VideoLinkUploadList videoLinkUploadList;
    // Paths of locally picked photos, passed to the picker as its preselection so earlier picks
    // stay ticked.
    private ArrayList<String> photoPaths = new ArrayList<>();
    // Paths of locally picked documents or audio files, passed to the picker as its preselection;
    // after a live recording it holds just the recording's file name.
    private ArrayList<String> docPaths = new ArrayList<>();
    // Attachment entries shown by noticeListAdaptersDco; the adapter keeps this same list object,
    // so callers mutate it in place and call notifyDataSetChanged instead of building a new
    // adapter.
    private ArrayList<FileBean> imagesEncodedDoc;
    // Video link entries shown by videoLinkUploadList; links loaded from the server are tagged
    // "hits", links typed here "local".
    private ArrayList<StreamBean> linkList;
    private ImageView ivImage;
    private TextView tvName, tvGeneral, tvStream, tvShare, tvTitle, tvmin;
    private ImageView ivBack, ivAddVideo, ivLoader;
    private EditText etPTitle, etDescription, etVideoLink;
    private String title, description;
    // Mode taken from the "action" intent extra; "edit" switches title text, picker limits, result
    // merging and which post task runs.
    private String tAction = "";
    // Id of the post being edited; read from the "cid" extra and later overwritten by the id in
    // the loaded post.
    private String post_id;
    private LinearLayout lnrCollege, lnrSStream, lnrStream, lnrYoutube, lnrGallary, lnrVideo, lnrDocument, lnrAudio;
    // ptype is sent as dis_status: "1" is set by tvGeneral and forces stream and standard to "0",
    // "0" is set by tvStream and requires a standard. epost starts at "k" (no attachment) and is
    // moved to "i", "d", "a" or "v" as attachments arrive. sem_id "0" means no standard chosen and
    // st_id "0" no stream; col_id is filled from the login preference.
    private String ptype = "1", epost = "k", st_id = "", sem_id = "0", col_id = "0";
    private AutoCompleteTextView actCollege, actStream, actSemester;
    private ArrayList<StreamBean> streamList;
    private ArrayList<StreamBean> categoriesList;
    private StreamSuggAdapter streamAdapter;
    private SemesterAdapter semAdapter;
    // Shared between askConfirmDialog and VoiceRecordingDialog; whichever dialog was built last is
    // the one that later dismiss() calls reach.
    private AlertDialog alertDialog;
    private AppCompatCheckBox checkbox;
    private ImageView ivArrow, ivSArrow, ivSemArrow;
    private ConnectionDetector detector;


    // Live recorder; created in startRecording and released in stopRecording or by the dialog's
    // back button, and non-null only while a recording is running or has just been stopped.
    private MediaRecorder mRecorder = null;
    private Handler mHandler = new Handler();
    private File mOutputFile;

    // Ring buffer of the last 100 amplitude readings, one taken every tick; itick is the next slot
    // to write.
    private int[] amplitudes = new int[100];
    // Elapsed-realtime timestamp at which recording started; 0 when no recording is running.
    private long mStartTime = 0;
    private int itick = 0;

    // Updates the timer text and amplitude buffer, then reposts itself every 100 ms; the loop ends
    // only when removeCallbacks is called in stopRecording or by the dialog's back button.
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();

            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    // 1 while the recorder is running, set by the start button and cleared on stop; the dialog's
    // back button uses it to decide whether the recorder must be stopped and released before
    // closing.
    private int flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_wall);
        tAction = getIntent().getStringExtra("action");
        initComponents();
        initVariables();
        setListeners();
    }

    // Creates the shared lists, shows the user's name and avatar, builds the standard list, then
    // either starts loading the post in edit mode or acts on the "actionnext" extra so the caller
    // can open a picker or the recorder directly.
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        categoriesList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();

        tvName.setText(loginPreference.getName());

        // Both branches take col_id from the school id; a "c" user type also hides the college
        // row.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }

        // The avatar is requested only when a connection is reported; otherwise a toast is shown
        // and the view keeps its layout image.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity)
                    .load(loginPreference.getImage())
                    .fade(100)
                    .placeholder(R.drawable.ic_user)
                    .into(ivImage);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // Must run before loadEditPost returns, because editData searches categoriesList for the
        // loaded standard.
        setSemester();

        // An edit needs the network to fetch the post; with no connection the form stays empty and
        // only a toast is shown.
        if (tAction.equals("edit")) {
            post_id = getIntent().getStringExtra("cid");
            if (detector.isConnectingToInternet()) {
                new loadEditPost().execute(post_id);
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

        } else if (getIntent().hasExtra("actionnext")) {
            if (getIntent().getStringExtra("actionnext").equals("gallery")) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    onPickPhoto();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (getIntent().getStringExtra("actionnext").equals("video")) {
                lnrYoutube.setVisibility(View.VISIBLE);
            } else if (getIntent().getStringExtra("actionnext").equals("document")) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    onPickDoc();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                            RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (getIntent().getStringExtra("actionnext").equals("audio")) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    onPickAudio();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                            RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else if (getIntent().getStringExtra("actionnext").equals("audio1")) {
                // Opens the recording dialog now, or asks for the microphone first; the other
                // attachment sections are hidden so only audio can be added.
                checkAndRequestPermissions();
                lnrYoutube.setVisibility(View.GONE);
                lnrVideo.setVisibility(View.GONE);
                lnrGallary.setVisibility(View.GONE);
                lnrDocument.setVisibility(View.GONE);
            }
        }
    }

    // Binds the views; must run before initVariables and setListeners, which both use these
    // fields.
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

        checkbox = (AppCompatCheckBox) findViewById(R.id.checkbox);

        actCollege = (AutoCompleteTextView) findViewById(R.id.actCollege);

        actStream = (AutoCompleteTextView) findViewById(R.id.actStream);
        actSemester = (AutoCompleteTextView) findViewById(R.id.actSemester);

        ivArrow = (ImageView) findViewById(R.id.ivArrow);

        ivSArrow = (ImageView) findViewById(R.id.ivSArrow);
        ivSemArrow = (ImageView) findViewById(R.id.ivSemArrow);
        // With a threshold of 1 the suggestion list appears after a single typed character.
        actCollege.setThreshold(1);
        actStream.setThreshold(1);
        actStream.setThreshold(1);

        lnrGallary = (LinearLayout) findViewById(R.id.lnrGallary);
        lnrVideo = (LinearLayout) findViewById(R.id.lnrVideo);
        lnrAudio = (LinearLayout) findViewById(R.id.lnrAudio);
        lnrDocument = (LinearLayout) findViewById(R.id.lnrDocument);

        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvData = (RecyclerView) findViewById(R.id.rvData);

        // The checkbox is kept hidden on this screen.
        checkbox.setVisibility(View.GONE);
    }


    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvShare = (TextView) findViewById(R.id.tvShare);

        if (tAction.equals("edit")) {
            tvTitle.setText(getString(R.string.update_post));
        } else {
            tvTitle.setText(getString(R.string.upload_post));
        }

        // The share button is the toolbar action that triggers validation and upload.
        tvShare.setVisibility(View.VISIBLE);
    }

    // Shown by onBackPressed when the title or description holds text; "yes" closes the screen and
    // drops the draft, "no" only dismisses. The dialog cannot be cancelled by tapping outside.
    private void askConfirmDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.confirm_msg));
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_guestwall_post_que))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        // create alert dialog
        alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }

    // Attaches every click, selection and focus handler; the share handler is the entry point for
    // saving, the others set the post type, the standard, stream and college ids, and the
    // attachment lists that the share path reads.
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so the toolbar arrow gets the same unsaved-text
                // confirmation as the system back key.
                onBackPressed();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkData also copies the title and description fields into title and
                // description, which the calls below send. A text-only post (epost "k") is sent at
                // once with type "t" and empty file fields; any attachment goes through
                // confirmUpdate. The argument order is title, desc, type, base64, file_name,
                // file_type, streem, snd, dis_status, then college id for a new post or post id
                // and college id for an edit, and general posts always send "0" for stream and
                // standard.
                if (checkData()) {
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            if (epost.equals("k")) {
                                if (ptype.equals("1")) {
                                    new EditinsertPost().execute(title, description, "t", "", "", "", "0", "0", ptype, post_id, col_id);
                                } else {
                                    new EditinsertPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, post_id, col_id);
                                }
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (detector.isConnectingToInternet()) {
                            if (epost.equals("k")) {
                                if (ptype.equals("1")) {
                                    new insertPost().execute(title, description, "t", "", "", "", "0", "0", ptype, col_id);
                                } else {
                                    new insertPost().execute(title, description, "t", "", "", "", st_id, sem_id, ptype, col_id);
                                }
                            } else {
                                confirmUpdate();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Switches to a general post: hides the standard/stream row and resets st_id and sem_id to
        // "0", so a standard chosen earlier is not sent.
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

        // Switches to a targeted post: shows the standard row; st_id and sem_id keep whatever was
        // last picked until the user chooses again, and checkData then demands a standard.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStream.setBackgroundResource(R.drawable.inter_rectangle_wall);
                tvGeneral.setBackgroundResource(R.drawable.inter_rectangle_wall1);
                lnrStream.setVisibility(View.VISIBLE);

                ptype = "0";
                if (loginPreference.getType().equals("c")) {
                    col_id = loginPreference.getSchoolId();
                } else {
                    col_id = loginPreference.getSchoolId();
                }
            }
        });

        // Opens the photo picker when storage access is already granted, otherwise asks for it
        // with RC_PHOTO_PICKER_PERM and does not open the picker in this call.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    onPickPhoto();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Only reveals the link input; links are added one at a time through ivAddVideo.
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrYoutube.setVisibility(View.VISIBLE);
            }
        });


        // Same permission gate as the gallery, but it opens the document picker and uses
        // RC_FILE_PICKER_PERM.
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Already have permission, do the thing
                    onPickDoc();
                } else {
                    // Do not have permissions, request them now
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                            RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        // Shows a popup with two audio sources: picking existing audio files or recording live.
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current title and description are copied into the fields before the popup
                // opens.
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                PopupMenu menu = new PopupMenu(activity, lnrAudio);
                menu.inflate(R.menu.options_audio);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                // Picking a file needs storage access; recording needs the
                                // microphone, which checkAndRequestPermissions handles.
                                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // Already have permission, do the thing
                                    onPickAudio();
                                } else {
                                    // Do not have permissions, request them now
                                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                                            RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                return true;

                            case R.id.live_recording:
                                // The recorder replaces any other attachment kind, so the video,
                                // gallery and document sections are hidden.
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
                menu.show();

            }
        });


        // Accepts a link only if Webservice.getYoutubeVideoIdFromUrl yields an 11-character id. An
        // empty field gets the enter_link error, any other rejected text gets the
        // enter_valid_youtube_video error, and an accepted link is stored as typed, not as the
        // extracted id.
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String link = etVideoLink.getText().toString();
                String vId = Webservice.getYoutubeVideoIdFromUrl(link);
                if (!link.isEmpty() && vId.length() == 11) {
                    // The bean's id is the running count as text, its name the link itself, and
                    // its tag "local", so confirmUpdate sends it even in edit mode.
                    linkList.add(new StreamBean("" + vlCount, etVideoLink.getText().toString(), "local"));
                    vlCount = vlCount + 1;
                    etVideoLink.setText("");
                    epost = "v";

                    // The first link creates the adapter and shows the list; later links reuse it.
                    // For example, a second link makes vlCount 2 and only notifies the existing
                    // adapter.
                    if (vlCount == 1) {
                        updateVideoData();
                    } else {
                        videoLinkUploadList.notifyDataSetChanged();
                    }
                    // Once a link exists the post is a video post, so the other attachment
                    // sections are hidden.
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                } else {
                    if (link.isEmpty()) {
                        etVideoLink.setError(getString(R.string.enter_link));
                    } else {
                        etVideoLink.setError(getString(R.string.enter_valid_youtube_video));
                    }
                }
            }
        });

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actCollege.showDropDown();
            }
        });

        // col_id comes from the chosen college bean, replacing the value from the login
        // preference.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                ClgBean bean = (ClgBean) arg0.getItemAtPosition(position);
                col_id = bean.getCollege_id();
            }
        });
        // st_id is the stream id of the chosen bean: "s", "c" or "a", or "0" for the placeholder.
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                StreamBean bean = (StreamBean) arg0.getItemAtPosition(position);
                st_id = bean.getStreem_id();
            }
        });

        // Standards "11" and "12" need a stream, so the stream row is shown and its list rebuilt;
        // any other standard hides the row but leaves st_id as it was. For example, picking "12"
        // shows Science, Commerce and Arts.
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                StreamBean bean = (StreamBean) arg0.getItemAtPosition(position);
                sem_id = bean.getStreem_id();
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

        // Opening the dropdown on focus lets the user choose without typing, which the threshold
        // of 1 would otherwise require.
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
        if (etDescription.getText().toString().length() == 0 && etPTitle.getText().toString().length() == 0) {
            finish();
        } else {
            askConfirmDialog();
        }
    }

    // Asks for confirmation, then collects the attachment data and starts the upload task; on "no"
    // nothing is sent. The message places tAction between two strings, so an edit reads as the
    // word "edit" inside it.
    private void confirmUpdate() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
        // set title
        alertDialogBuilder.setTitle(getString(R.string.confirm_msg));
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.are_you_sure_action) + " " + tAction + " " + getString(R.string.post_que))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Four paths: edit or new, each split into video links or file
                                // attachments. Each path rejects an empty list, caps the count (10
                                // in edit mode, 5 for a new post), joins names with a trailing
                                // comma, and checks the connection before starting the task.
                                if (tAction.equals("edit")) {
                                    if (epost.equals("v")) {
                                        // The adapter's list is read instead of linkList directly,
                                        // so any change the adapter makes to its items is what
                                        // gets sent.
                                        List<StreamBean> list = videoLinkUploadList.VideoList();
                                        if (list.size() == 0) {
                                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                        } else if (list.size() <= 10) {
                                            String fileName = "";
                                            for (int k = 0; k < list.size(); k++) {
                                                StreamBean bn = list.get(k);
                                                // Links tagged "hits" came from the server and are
                                                // already saved, so only links added here are sent.
                                                // For example, with one loaded link and new links a
                                                // and b, fileName becomes "a,b,".
                                                if (!bn.getHits().equals("hits")) {
                                                    fileName += bn.getName() + ",";
                                                }
                                            }
                                            if (detector.isConnectingToInternet()) {
                                                if (ptype.equals("1")) {
                                                    // For video posts the file type argument is epost
                                                    // itself, "v", and base64 is empty.
                                                    new EditinsertPost().execute(title, description, epost, "", fileName, epost, "0", "0", ptype, post_id, col_id);
                                                } else {
                                                    new EditinsertPost().execute(title, description, epost, "", fileName, epost, st_id, sem_id, ptype, post_id, col_id);
                                                }
                                            } else {
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        String fileName = "";
                                        // In edit mode the list holds server entries tagged "hits"
                                        // followed by local picks; only the local ones are encoded
                                        // and sent.
                                        List<FileBean> list = noticeListAdaptersDco.ImageListDoc();
                                        if (list.size() == 0) {
                                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                        } else if (list.size() <= 10) {
                                            String type = "";
                                            String base64 = "";
                                            for (int j = 0; j < list.size(); j++) {
                                                FileBean bean = list.get(j);
                                                if (!bean.getHits().equals("hits")) {
                                                    // Each file becomes one Base64 string with a
                                                    // trailing comma, lined up with the names in
                                                    // fileName; base64Conversion strips its line breaks
                                                    // so the commas stay the only separators.
                                                    base64 += base64Conversion(bean.getPath()) + ",";
                                                    // type is taken from the last local entry; all local
                                                    // entries of one pick share a type, because the
                                                    // pickers tag a whole batch the same way.
                                                    type = bean.getType();
                                                    // Characters other than letters, digits, dot,
                                                    // underscore and hyphen become underscores, e.g. "my
                                                    // photo(1).jpg" turns into "my_photo_1_.jpg".
                                                    fileName += bean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                                }
                                            }
                                            if (detector.isConnectingToInternet()) {
                                                if (ptype.equals("1")) {
                                                    new EditinsertPost().execute(title, description, epost, base64, fileName, type, "0", "0", ptype, post_id, col_id);
                                                } else {
                                                    new EditinsertPost().execute(title, description, epost, base64, fileName, type, st_id, sem_id, ptype, post_id, col_id);
                                                }
                                            } else {
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if (epost.equals("v")) {
                                        List<StreamBean> list = videoLinkUploadList.VideoList();
                                        if (list.size() == 0) {
                                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                        } else if (list.size() <= 5) {
                                            String fileName = "";
                                            for (int k = 0; k < list.size(); k++) {
                                                StreamBean bn = list.get(k);
                                                // A new post has no server entries, so every link is
                                                // sent.
                                                fileName += bn.getName() + ",";
                                            }
                                            if (detector.isConnectingToInternet()) {
                                                if (ptype.equals("1")) {
                                                    new insertPost().execute(title, description, epost, "", fileName, epost, "0", "0", ptype, col_id);
                                                } else {
                                                    new insertPost().execute(title, description, epost, "", fileName, epost, st_id, sem_id, ptype, col_id);
                                                }
                                            } else {
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {

                                        String type = "";
                                        String fileName = "";
                                        String path = "";
                                        String base64 = "";

                                        List<FileBean> list1 = noticeListAdaptersDco.ImageListDoc();
                                        if (list1.size() == 0) {
                                            Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                        } else if (list1.size() <= 5) {
                                            for (int k = 0; k < list1.size(); k++) {
                                                FileBean bn = list1.get(k);
                                                // For a new post the entries are filtered by
                                                // isSelected() instead of by the "hits" tag.
                                                if (bn.isSelected()) {
                                                    path = bn.getPath();
                                                    base64 += base64Conversion(path) + ",";
                                                    type = bn.getType();
                                                    fileName += bn.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                                }
                                            }

                                            if (detector.isConnectingToInternet()) {
                                                if (ptype.equals("1")) {
                                                    new insertPost().execute(title, description, epost, base64, fileName, type, "0", "0", ptype, col_id);
                                                } else {
                                                    new insertPost().execute(title, description, epost, base64, fileName, type, st_id, sem_id, ptype, col_id);
                                                }
                                            } else {
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining only shows a toast; title, description and attachments
                                // stay as they were, so the user can share again.
                                Toast.makeText(activity, getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
                            }
                        });
        alertDialogBuilder.show();
    }

    // get the base 64 string
    private String base64Conversion(String path) {

        InputStream inputStream;
        String encodedFile = "", lastVal;
        File imagePath;
        imagePath = new File(path);

        if (epost.equals("i")) {
            if ((imagePath.length() / 1024) > 250) {
                CompressImage compressImage = new CompressImage(activity);
                imagePath = new File(compressImage.compressImage(path));
            }
        }

        try {
            inputStream = new FileInputStream(imagePath.getAbsolutePath());
            byte[] bytes;
            byte[] buffer = new byte[9500000];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                // Copies the stream in chunks until read returns -1; if an IOException interrupts
                // it, the bytes read so far are still encoded.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Webservice.closeQuietly(inputStream);
            bytes = output.toByteArray();
            // Base64.DEFAULT breaks lines every 76 characters, which is why newlines are removed
            // two lines below.
            lastVal = Base64.encodeToString(bytes, Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            encodedFile = lastVal;
            encodedFile = encodedFile.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return encodedFile;
    }

    // Returns true and opens the recording dialog at once when RECORD_AUDIO is granted; otherwise
    // it asks for the permission and returns false, and the dialog opens later from
    // onRequestPermissionsResult if the user allows it.
    private boolean checkAndRequestPermissions() {
        int recordPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (recordPermission != PackageManager.PERMISSION_GRANTED) {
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
        // Only RECORD_AUDIO is ever requested with this code, so grantResults[0] alone carries the
        // answer.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once RECORD_AUDIO is granted, the recording dialog opens as it does when it was granted
        // already.
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            VoiceRecordingDialog();
        }
    }


    // Builds a new one-column list adapter over linkList and shows the list; each call replaces
    // the adapter, so rvData then shows links rather than files.
    private void updateVideoData() {
        lnrManager = new GridLayoutManager(activity, 1);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        videoLinkUploadList = new VideoLinkUploadList(activity, linkList);
        rvData.setAdapter(videoLinkUploadList);
    }


    // Builds a new three-column grid adapter over imagesEncodedDoc and makes rvData visible.
    // Callers treat a visible rvData as proof that this adapter already exists and only notify it.
    private void updateDocData() {
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new NoticeUploadListDocPublicWall(activity, imagesEncodedDoc, true);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    // Installs a fresh suggestion adapter each time setStream rebuilds streamList.
    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }


    // Drops every attachment (links, file entries, both path lists), sets epost back to "k" and
    // hides the link input, then shows just the section for the given type: "i" gallery, "d"
    // document, "v" video, and any other value the audio section. The adapters are not notified
    // here.
    public void resetAttachmentViews(String type) {
        epost = "k";
        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();
        docPaths.clear();
        lnrYoutube.setVisibility(View.GONE);
        etVideoLink.setText("");
        Log.e(TAG, "resetAttachmentViews: " + type);
        if (type.equalsIgnoreCase("i")) {
            lnrGallary.setVisibility(View.VISIBLE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("v")) {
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

    // Fixed standard list whose first entry, id "0", is the placeholder that checkData rejects.
    // Ids 13 to 16 carry names while ids 1 to 12 show the number itself, which editData relies on
    // when matching a loaded standard by name; ids "11" and "12" are the ones that bring up the
    // stream choice.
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

    // Fixed stream list; the placeholder id "0" fails the stream check in checkData for standards
    // 11 and 12.
    private void setStream() {
        streamList.clear();
        streamList.add(new StreamBean("0", "Select Stream"));
        streamList.add(new StreamBean("s", "Science"));
        streamList.add(new StreamBean("c", "Commerce"));
        streamList.add(new StreamBean("a", "Arts"));

        updateStream();
    }

    // In edit mode docPaths is rebuilt from the entries that have a path, and maxCount subtracts
    // the path-less entries from the limit. For example, two such entries plus one local pick give
    // 5 - (3 - 1) = 3. The picker is blocked once the list holds 5 entries. cilck_set is set to
    // "doc" before launch so the shared result handler tags the returned files as documents.
    public void onPickDoc() {
        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null) {
                        docPaths.add(imagesEncodedDoc.get(k).getPath());
                    }
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT - (imagesEncodedDoc.size() - docPaths.size());
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        } else {
            // For a new post every entry is a local pick, so docPaths simply mirrors the list's
            // paths and the full limit is used.
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    docPaths.add(imagesEncodedDoc.get(k).getPath());
                }
            }
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance()
                        .setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }
        }
    }

    // Same flow as onPickDoc, but the picker is configured with these audio extensions as its file
    // types, with document support off, select-all on and sorting by name. The result returns
    // through the same REQUEST_CODE_DOC path, told apart by cilck_set "audio".
    public void onPickAudio() {
        String[] wav = new String[]{".wav"};
        String[] wma = new String[]{".wma"};
        String[] mp3 = new String[]{".mp3", ".mpa"};
        String[] ogg = new String[]{".ogg"};
        String[] midi = new String[]{".mid", ".midi"};
        String[] aif = new String[]{".aif"};
        String[] cd = new String[]{".cda"};

        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null) {
                        docPaths.add(imagesEncodedDoc.get(k).getPath());
                    }
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT - (imagesEncodedDoc.size() - docPaths.size());
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aif)
                        .addFileSupport("CD", cd)
                        .addFileSupport("MIDI", midi)
                        .addFileSupport("MP3", mp3)
                        .addFileSupport("OGG", ogg)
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
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    docPaths.add(imagesEncodedDoc.get(k).getPath());
                }
            }
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance()
                        .setMaxCount(MAX_ATTACHMENT_COUNT)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aif)
                        .addFileSupport("CD", cd)
                        .addFileSupport("MIDI", midi)
                        .addFileSupport("MP3", mp3)
                        .addFileSupport("OGG", ogg)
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

    // Same limit logic as onPickDoc, but it fills photoPaths and opens the photo picker, whose
    // result comes back under REQUEST_CODE_PHOTO; cilck_set becomes "image".
    public void onPickPhoto() {
        if (tAction.equals("edit")) {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null) {
                        photoPaths.add(imagesEncodedDoc.get(k).getPath());
                    }
                }
            }
            int maxCount = MAX_ATTACHMENT_COUNT - (imagesEncodedDoc.size() - photoPaths.size());
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance()
                        .setMaxCount(maxCount)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        } else {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    photoPaths.add(imagesEncodedDoc.get(k).getPath());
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
    }

    // Copies the title and description fields into title and description, then validates: an empty
    // ptype fails with a toast; ptype "1" needs only a title; any other ptype needs a title and a
    // standard other than "0", plus a stream other than "0" for standards 11 and 12. For example,
    // ptype "0", title "Exam", sem_id "12" and st_id "0" shows please_select_stream and returns
    // false.
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if (!ptype.isEmpty()) {
            if (ptype.equals("1")) {
                if (!title.isEmpty()) {
                    return true;
                } else if (TextUtils.isEmpty(title)) {
                    etPTitle.setError(getString(R.string.enter_title));
                }
            } else if (!title.isEmpty() && !sem_id.equals("0")) {
                if (sem_id.equals("11") || sem_id.equals("12")) {
                    if (st_id != null && st_id.length() > 0 && !st_id.equals("0")) {
                        return true;
                    } else {
                        Toast.makeText(activity, getString(R.string.please_select_stream), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    return true;
                }
            } else {
                // Reports one problem at a time: a missing title is flagged on the field first,
                // and the standard toast shows only once the title is present.
                if (title.isEmpty()) {
                    etPTitle.setError(getString(R.string.enter_title));
                } else if (sem_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(activity, getString(R.string.please_select_post_type), Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    // Builds the recording dialog, which cannot be cancelled: the start button begins recording
    // and enables stop, stop saves the recording as the single audio attachment, and back closes
    // the dialog, stopping an active recording without saving it. The dialog is stored in the
    // shared alertDialog field so stopRecording can dismiss it.
    public void VoiceRecordingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View v = getLayoutInflater().inflate(R.layout.custom_dialog_liverecording, null);

        builder.setView(v);
        builder.setCancelable(false);

        final LinearLayout img_start = (LinearLayout) v.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = (LinearLayout) v.findViewById(R.id.lnr_stop);
        final ImageView imgBack = (ImageView) v.findViewById(R.id.img_back);

        final ImageView img_front = (ImageView) v.findViewById(R.id.img_front);
        final ImageView img_load = (ImageView) v.findViewById(R.id.img_load);
        // Stored in a field because tick(), running on the handler, writes the elapsed time into
        // it.
        tvmin = (TextView) v.findViewById(R.id.tvmin);

        // Stop stays disabled until start is pressed, so stopRecording is not reached without a
        // recorder.
        img_stop.setEnabled(false);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag 1 means the recorder is running, so it is stopped, released and cleared,
                // and the timer loop removed, before the dialog closes; nothing is added to the
                // attachments.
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
                // flag is set before startRecording, so back stops the recorder even if prepare()
                // failed and no timer is running.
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
                // Restores the start button so the user can record again, and stopRecording
                // replaces the previous recording.
                stopRecording(false);
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

    // Records microphone audio into an MPEG-4 file at 16 kHz, using HE-AAC at 48 kbps on Jelly
    // Bean and later and plain AAC at 64 kbps before it. The output folder is created first
    // because MediaRecorder does not create it. If prepare() throws an IOException, only a log
    // line is written; the timer is not started and mStartTime stays 0.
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
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The start time is taken after start() succeeds, so the displayed time counts from
            // the moment audio is being captured.
            mStartTime = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
        }
    }

    // Stops and releases the recorder, ends the timer loop, then loads the file to confirm it can
    // be read and makes it the one and only attachment: both lists are cleared, docPaths gets just
    // the file name, the FileBean keeps the absolute path with tag "a", and epost becomes "a". The
    // dialog closes only on success; if reading fails, a toast is shown and the dialog stays open.
    protected void stopRecording(boolean saveFile) {
        try {
            // MediaRecorder.stop() throws a RuntimeException when stopped before it captured
            // usable data; catching it lets the release and cleanup below still run.
            mRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mRecorder.release();

        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);
        flag = 0;
        // The last path segment is the file name, e.g. ".../Voice Recorder/RECORDING_123.m4a"
        // gives "RECORDING_123.m4a".
        String[] parts = mOutputFile.getAbsolutePath().split("/");
        String fileName = parts[parts.length - 1];

        try {
            File file = new File(mOutputFile.getAbsolutePath());
            file.length();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(new File(mOutputFile.getAbsolutePath()));
            byte[] buff = new byte[1024];
            int count = 0;
            while (-1 != (count = fis.read(buff))) {
                bos.write(buff, 0, count);
            }
            fis.close();
            byte[] result = bos.toByteArray();
            String base64 = Base64.encodeToString(result, Base64.DEFAULT);
            base64 = base64.replace("\n", "").replace(" ", "");

            docPaths.clear();
            imagesEncodedDoc.clear();
            docPaths.add(fileName);
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "local"));
            epost = "a";

            // Reuses the file adapter if the list is already visible; otherwise this creates it.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();
            } else {
                updateDocData();
            }
            alertDialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }
        Log.e("VoicePath= ", "" + fileName);
    }

    // Formats the elapsed time as m:ss, e.g. 75,500 ms gives minutes 1 and seconds 75 % 60 = 15,
    // shown as "1:15", and 65,000 ms gives "1:05". While a recorder exists it also stores the
    // current max amplitude in the ring buffer, wrapping to slot 0 after slot 99.
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        tvmin.setText("" + minutes + ":" + (seconds < 10 ? "0" + seconds : seconds));
        if (mRecorder != null) {
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= amplitudes.length - 1) {
                itick = 0;
            } else {
                ++itick;
            }
        }
    }

    // Names the file after the current epoch milliseconds inside a "Voice Recorder" folder on
    // external storage, so each recording gets a new .m4a file.
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Voice Recorder/RECORDING_" + (new Date()).getTime() + ".m4a");
    }

    // Fills the form from a loaded post. type "1" selects a general post and resets stream and
    // standard to "0"; any other value selects a targeted post. fileType shows just the matching
    // attachment section, and "t" hides all of them. The stream and standard fields are then set
    // by matching the loaded ids against the fixed lists.
    private void editData(String postId, String title, String description, String fileType, String type, String dis_status, String streem1, String sem1, String college_id) {
        etPTitle.setText(title);
        etDescription.setText(description);
        if (type.equals("1")) {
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
            setSemester();
        }
        if (fileType.equals("t")) {
            lnrGallary.setVisibility(View.GONE);
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        } else if (fileType.equals("i")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.VISIBLE);
        } else if (fileType.equals("d")) {
            lnrVideo.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        } else if (fileType.equals("v")) {
            lnrVideo.setVisibility(View.VISIBLE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else if (fileType.equals("a")) {
            lnrVideo.setVisibility(View.GONE);
            lnrDocument.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.GONE);
        }

        StreamBean bean = new StreamBean();
        if (sem1.equals("11") || sem1.equals("12")) {
            setStream();
            lnrSStream.setVisibility(View.VISIBLE);
            // Starts at 1 to skip the "Select Stream" placeholder; a match sets both st_id and the
            // visible text.
            for (int i = 1; i < streamList.size(); i++) {
                bean = streamList.get(i);
                if (bean.getStreem_id().equals(streem1)) {
                    st_id = bean.getStreem_id();
                    actStream.setText(bean.getName());
                }
            }
        }

        // Standards 1 to 12 are listed with their number as name, so the id matches the name
        // directly; ids 13 to 16 are first turned into their names. For example, "14" becomes
        // "Nursery" on the first pass and then matches the entry at index 2. The placeholder at
        // index 0 is skipped.
        for (int j = 1; j < categoriesList.size(); j++) {
            bean = categoriesList.get(j);
            if (sem1.equals("13")) {
                sem1 = "Playhouse";
            } else if (sem1.equals("14")) {
                sem1 = "Nursery";
            } else if (sem1.equals("15")) {
                sem1 = "LKG";
            } else if (sem1.equals("16")) {
                sem1 = "HKG";
            }
            if (bean.getName().equals(sem1)) {
                actSemester.setText(bean.getName());
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                addPhotoToView(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            }
        } else if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                addDocToView(data.getStringArrayListExtra("SELECTED_DOCS"));
            }
        }
    }

    // Set by onPickDoc, onPickAudio and onPickPhoto just before a picker opens; it stays "" until
    // the first pick.
    private String cilck_set = "";

    // Turns a document or audio pick into attachment entries and refreshes the grid; any exception
    // is shown as a can_not_get_file_path toast.
    private void addDocToView(ArrayList<String> docPaths) {
        if (docPaths != null) {
            try {
                // In edit mode the result replaces all earlier local picks: the loop keeps the
                // leading server entries ("hits") and stops at the first "local" one, since local
                // entries are always appended after them. For example, [hits A, hits B, local C]
                // with a result of [C, D] becomes [A, B, C, D], with C and D tagged "local".
                if (tAction.equals("edit")) {
                    this.docPaths.clear();
                    List<FileBean> list = new ArrayList<>();
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            list.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(list);
                    // cilck_set tells document and audio picks apart. Both come back through the
                    // REQUEST_CODE_DOC result, so it decides whether entries are tagged "d" or "a".
                    if (cilck_set.equals("doc")) {
                        for (int k = 0; k < docPaths.size(); k++) {
                            this.docPaths.add(docPaths.get(k));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(k)), true, "d", this.docPaths.get(k), "local"));
                        }
                    }
                    if (cilck_set.equals("audio")) {
                        for (int k = 0; k < docPaths.size(); k++) {
                            this.docPaths.add(docPaths.get(k));
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(k)), true, "a", this.docPaths.get(k), "local"));
                        }
                    }
                } else {
                    // For a new post the result is merged into docPaths without duplicates and the
                    // whole list is rebuilt from it; e.g. docPaths [a] plus a result of [a, b]
                    // gives [a, b]. The matching section stays visible, the others are hidden, and
                    // epost records the kind.
                    for (int j = 0; j < docPaths.size(); j++) {
                        if (!this.docPaths.contains(docPaths.get(j))) {
                            this.docPaths.add(docPaths.get(j));
                        }
                    }
                    imagesEncodedDoc.clear();
                    if (cilck_set.equals("doc")) {
                        for (int k = 0; k < this.docPaths.size(); k++) {
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(k)), true, "d", this.docPaths.get(k), "local"));
                        }
                        epost = "d";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);
                    }
                    if (cilck_set.equals("audio")) {
                        for (int k = 0; k < this.docPaths.size(); k++) {
                            imagesEncodedDoc.add(new FileBean(getFile(this.docPaths.get(k)), true, "a", this.docPaths.get(k), "local"));
                        }
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);
                    }
                }
                // A visible rvData means the file adapter already exists, so notifying is enough.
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

    // Same merge rules as addDocToView, but every entry is tagged "i", and afterwards epost
    // becomes "i" and every section except the gallery is hidden.
    private void addPhotoToView(ArrayList<String> photoPaths) {
        if (photoPaths != null) {
            try {
                if (tAction.equals("edit")) {
                    this.photoPaths.clear();
                    List<FileBean> list = new ArrayList<>();
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            list.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("local")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(list);
                    for (int k = 0; k < photoPaths.size(); k++) {
                        this.photoPaths.add(photoPaths.get(k));
                        imagesEncodedDoc.add(new FileBean(getFile(this.photoPaths.get(k)), true, "i", this.photoPaths.get(k), "local"));
                    }
                } else {
                    for (int j = 0; j < photoPaths.size(); j++) {
                        if (!this.photoPaths.contains(photoPaths.get(j))) {
                            this.photoPaths.add(photoPaths.get(j));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int k = 0; k < this.photoPaths.size(); k++) {
                        imagesEncodedDoc.add(new FileBean(getFile(this.photoPaths.get(k)), true, "i", this.photoPaths.get(k), "local"));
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

    // Returns the text after the last "/", e.g. "/sdcard/Pics/a.jpg" gives "a.jpg"; a path with no
    // slash is returned whole.
    private String getFile(String file) {
        String parts[] = file.split("/");
        String fName = parts[parts.length - 1];
        return fName;
    }


    // Saves a new post
    private class insertPost extends AsyncTask<String, String, String> {
        /**
         * Shows the animated loader over the form while the request runs.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            SoapObject request;
            SoapPrimitive sa;

            request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPublicPost);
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
            // dotNet makes ksoap2 serialize the request the way .NET SOAP services expect, with
            // parameters in the method's namespace.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            //Invoking web service
            try {
                // The "Connection: close" header stops the HTTP connection from being kept open
                // for reuse; it is also disconnected explicitly below.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insertPublicPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            //getting response
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Success").equals("1")) {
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
            super.onPostExecute(response);
        }
    }

    // Updates an existing post
    private class EditinsertPost extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            SoapObject request;
            SoapPrimitive sa;

            request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePublicPost);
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
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            //Invoking web service
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.updatePublicPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            //getting response
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Success").equals("1")) {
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
            super.onPostExecute(response);
        }
    }


    // Fetches one post by id in edit mode and fills the screen from it, so the user edits from the
    // stored values.
    private class loadEditPost extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            SoapPrimitive sa;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.selectPublicPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            //Invoking web service
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.selectPublicPost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            //getting response
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Expects a JSON object with "Success", a "result" array holding the post and a "file"
            // array holding its attachments. With "Success" not "1", an empty response or "[]",
            // the form stays empty.
            Log.d(TAG, "result--" + response);
            ivLoader.setVisibility(View.GONE);
            if (response != null) {
                if (!response.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result"),
                                    jsonArray1 = jsonObject.getJSONArray("file");
                            Gson gson = new Gson();
                            SDPBean bean = new SDPBean();
                            FileBean bean1 = new FileBean();
                            StreamBean bean2 = new StreamBean();
                            String fileType = null, fileStatus = null;
                            // Each element overwrites the same fields, so with several rows the
                            // last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bean = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                                post_id = bean.getPost_id();
                                title = bean.getTitle();
                                description = bean.getDesc();
                                fileType = bean.getType();
                                fileStatus = bean.getDis_status();
                                st_id = bean.getStreem();
                                sem_id = bean.getSnd();
                                col_id = bean.getCollege_id();
                            }
                            // Every server file is added with the tag "hits" so confirmUpdate and
                            // the pickers can skip it, and epost takes the post's file type. The
                            // adapter is rebuilt after each entry, so the list shown reflects all
                            // files once the loop ends. With an empty file array epost keeps its
                            // starting value "k".
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                if (fileType.equals("d")) {
                                    epost = "d";
                                    bean1 = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(bean1.getFile_id(), bean1.getOrignal_file_name(), bean1.getFile_name(), "hits", fileType));
                                    updateDocData();
                                } else if (fileType.equals("a")) {
                                    epost = "a";
                                    bean1 = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(bean1.getFile_id(), bean1.getOrignal_file_name(), bean1.getFile_name(), "hits", fileType));
                                    updateDocData();
                                } else if (fileType.equals("i")) {
                                    epost = "i";
                                    bean1 = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);
                                    imagesEncodedDoc.add(new FileBean(bean1.getFile_id(), bean1.getOrignal_file_name(), bean1.getFile_name(), "hits", fileType));
                                    updateDocData();
                                } else if (fileType.equals("v")) {
                                    epost = "v";
                                    bean2 = gson.fromJson(jsonArray1.get(j).toString(), StreamBean.class);
                                    // Video links are read as StreamBean, with the original file
                                    // name holding the link.
                                    linkList.add(new StreamBean(bean2.getFile_id(), bean2.getOrignal_file_name(), "hits"));
                                    updateVideoData();
                                }
                            }
                            // The post's dis_status is passed as the type argument, which editData
                            // uses to choose between general and targeted.
                            editData(post_id, title, description, fileType, fileStatus, fileStatus, st_id, sem_id, col_id);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(response);
        }
    }

}
