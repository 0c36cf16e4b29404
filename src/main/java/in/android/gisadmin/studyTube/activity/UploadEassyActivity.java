/*
 * Runs one screen that creates or edits a study post of three kinds, chosen by the "type" extra:
 * essay ("e"), old question paper ("q") or blue print ("b"). The "action" extra picks the mode:
 * "edit" first loads the stored post through a SOAP call and fills the form with editData, and any
 * other value starts an empty form. The user picks standard, semester and subject from spinners,
 * where subjects are fetched again for each standard and stream, and may attach images, documents,
 * audio files, a live microphone recording or video links. The fields epost, imagesEncodedDoc,
 * linkList and the chosen ids are shared by the listeners, the pickers and the upload tasks. On
 * submit confirmUpdate Base64-encodes the attachments, joins them with commas and starts an insert
 * or update AsyncTask, and each task reads a JSON reply whose "Success" must be "1".
 */
package in.android.gisadmin.studyTube.activity;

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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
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
import in.android.adapter.StreamSuggAdapter;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.adapter.VideoLinkUploadList;
import in.android.bean.StreamBean;
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.gisadmin.studyTube.adapter.EassyUploadListDoc;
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

public class UploadEassyActivity extends AppCompatActivity {
    private LoginPreference loginPreference;

    private ImageView ivImage, ivLoader, ivBack, ivAddVideo;
    private TextView tvTitle, tvName, tvStream, tvGeneral, tvShare;
    private EditText etPTitle, etDescription, etVideoLink;
    private LinearLayout lnrSStream, lnrCollege, lnrYoutube, lnrStream, lnrGallary, lnrVideo, lnrAudio, lnrDocument, lnrTitleDes;
    private RecyclerView rvData;
    private StreamSuggAdapter streamAdapter;
    private ArrayList<StreamBean> streamList;
    private Activity activity = UploadEassyActivity.this;
    private VideoLinkUploadList videoLinkUploadList;
    /**
     * Counts video links added in this session. Its value before the increment becomes the new
     * link's id ("0", "1", ...), and reaching 1 is the moment the link adapter gets created.
     */
    private int vlCount = 0;
    private ConnectionDetector detector;
    private Spinner actStandard, actSubject, actSemester;

    private SubjectSpinnerAdapter subjectAdapter, standardAdapter, semAdapter;
    /**
     * Request code given to EasyPermissions when storage permission is missing for the photo
     * picker; document and audio requests use RC_FILE_PICKER_PERM.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Upper bound for picker selections. It is reassigned on purpose: onPickDoc sets it to 1 and
     * onPickPhoto to 5 before opening their pickers, while onPickAudio uses whatever value was
     * left, 5 at start or 1 after a document pick.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Paths passed to the pickers as already selected. Before each picker opens they are rebuilt
     * from imagesEncodedDoc, and in new mode each picker result is merged into them without
     * duplicates.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * "edit" switches every send to the update calls and loads the existing post first; any other
     * value creates a new post.
     */
    private String tAction = "";
    /**
     * epost holds the attachment kind of the form: "k" for none, "i" images, "d" documents, "a"
     * audio, "v" video links. It is sent as the post type, except that a "k" post goes out as type
     * "t" with empty file fields. cilck_set remembers which picker opened last ("doc", "audio" or
     * "image") so the picker result can be sorted.
     */
    private String ptype = "1", title, description, epost = "k", st_id = "", sem_id = "0", col_id = "0", filelist,
            cilck_set = "";
    /**
     * "0" is the id of each spinner's placeholder row and blocks submit. stream_id is "" for
     * standards 1 to 10, which carry no stream.
     */
    private String standard_id = "0", stream_id = "0", subject_id = "0";
    private EassyUploadListDoc noticeListAdaptersDco;
    /**
     * Backing list of the attachment grid. Entries loaded from the server carry the marker "hits"
     * and entries picked on this screen carry "picked"; edit submits send only entries that are
     * not "hits".
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    private ArrayList<StreamBean> standardList, semList, subjectList;
    /**
     * Backing list of the video link adapter, using the same "hits" and "picked" markers as the
     * file list.
     */
    private ArrayList<StreamBean> linkList;
    private GridLayoutManager lnrManager;
    /**
     * Holds the dialog shown last, either the exit prompt or the recording dialog. The recording
     * buttons and stopRecording dismiss through this field, so it has to point at the recording
     * dialog while a recording runs.
     */
    private AlertDialog alertDialog;
    /**
     * post_id comes from the "cid" extra or from the loaded post; activity_type is "e", "q" or "b"
     * and steers titles, visible options and which task is started.
     */
    private String post_id, activity_type;

    // Live recording
    private Handler mHandler = new Handler();
    private TextView tvmin;
    /**
     * Non-null only between startRecording and either Stop or the dialog's back button, which
     * release it and set it back to null.
     */
    private MediaRecorder mRecorder;
    /**
     * elapsedRealtime at the start of a recording, used by tick for the elapsed time; reset to 0
     * when recording ends.
     */
    private long mStartTime = 0;
    private int[] amplitudes = new int[100];
    private int itick = 0;

    /**
     * File of the latest recording; stopRecording reads it back and adds it as the audio
     * attachment.
     */
    private File mOutputFile;
    /**
     * flag becomes 1 when Start is pressed in the recording dialog, and the back button or Stop
     * resets it to 0.
     */
    private int flag;
    /**
     * Request code used when asking for RECORD_AUDIO before live recording.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_eassy);

        // Both extras have to be read before initComponents, because initToolbar chooses the title
        // from tAction and activity_type.
        Intent intent = getIntent();
        tAction = intent.getStringExtra("action");
        activity_type = intent.getStringExtra("type");
        initComponents();
        initVariables();
        setListeners();
        // Runs after initVariables has already filled the spinners once, so both lists are rebuilt
        // and reset to their placeholder rows. Edit-load tasks started in initVariables deliver
        // their results later on the main thread, so editData still makes its selections after
        // this reset.
        setStandardAndClass();

        // Blue prints have no title or description and no gallery option; question papers keep the
        // title but hide the description.
        if (activity_type.equals("b")) {
            lnrTitleDes.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else {
            if (activity_type.equals("q")) {
                etDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the helpers and lists, fills the header from the login preferences, then either
     * starts loading the post to edit or, for a new post, goes straight to the attachment action
     * named by the "actionnext" extra.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        streamList = new ArrayList<>();
        linkList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        standardList = new ArrayList<>();
        semList = new ArrayList<>();
        subjectList = new ArrayList<>();
        tvName.setText(loginPreference.getName());
        // Users of type "c" don't see the college row; both branches take col_id from the stored
        // school id.
        if (loginPreference.getType().equals("c")) {
            lnrCollege.setVisibility(View.GONE);
            col_id = loginPreference.getSchoolId();
        } else {
            col_id = loginPreference.getSchoolId();
        }
        // The profile picture is loaded only when online, with a user icon as placeholder; offline
        // only a toast is shown.
        if (detector.isConnectingToInternet()) {
            Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).into(ivImage);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // The spinner lists have to be filled before any load task finishes, because editData
        // searches standardList and semList by id.
        setStandardAndClass();

        // Essays and question papers are fetched by the post id from the "cid" extra. The blue
        // print load reads its keys from the "sub_id" and "semester" extras instead, so it is
        // executed without arguments.
        if (tAction.equals("edit")) {
            post_id = getIntent().getStringExtra("cid");
            if (detector.isConnectingToInternet()) {
                if (activity_type.equals("e")) {
                    new loadEditPostEassy().execute(post_id);
                } else if (activity_type.equals("q")) {
                    new loadEditPostQuestionPaper().execute(post_id);
                } else if (activity_type.equals("b")) {
                    new loadEditPostBluePrint().execute();
                }

            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            // "gallery", "document" and "audio" open the matching picker when storage permission
            // is already held and otherwise only ask for it. "video" shows the link row, and
            // "audio1" starts live recording and hides the other attachment options.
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
     * Looks up all views; initToolbar runs first and depends on tAction and activity_type already
     * being set.
     */
    private void initComponents() {
        initToolbar();
        ivImage = findViewById(R.id.ivImage);
        tvName = findViewById(R.id.tvName);
        tvGeneral = findViewById(R.id.tvGeneral);
        tvStream = findViewById(R.id.tvStream);
        etPTitle = findViewById(R.id.etPTitle);
        etDescription = findViewById(R.id.etDescription);
        lnrYoutube = findViewById(R.id.lnrYoutube);
        etVideoLink = findViewById(R.id.etVideoLink);
        ivAddVideo = findViewById(R.id.ivAddVideo);
        lnrStream = findViewById(R.id.lnrStream);
        lnrCollege = findViewById(R.id.lnrCollege);
        lnrSStream = findViewById(R.id.lnrSStream);
        actStandard = findViewById(R.id.actStandard);
        actSubject = findViewById(R.id.actSubject);
        actSemester = findViewById(R.id.actSemester);

        lnrGallary = findViewById(R.id.lnrGallary);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrDocument = findViewById(R.id.lnrDocument);

        lnrTitleDes = findViewById(R.id.lnrTitleDes);

        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvShare = findViewById(R.id.tvShare);

        if (tAction.equals("edit")) {
            if (activity_type.equalsIgnoreCase("b")) {
                tvTitle.setText(getString(R.string.update_blue_print));
            } else if (activity_type.equalsIgnoreCase("e")) {
                tvTitle.setText(getString(R.string.update_essay));
            } else if (activity_type.equalsIgnoreCase("q")) {
                tvTitle.setText(getString(R.string.update_old_question_paper));
            }
        } else {
            if (activity_type.equalsIgnoreCase("b")) {
                tvTitle.setText(getString(R.string.upload_blue_print));
            } else if (activity_type.equalsIgnoreCase("e")) {
                tvTitle.setText(getString(R.string.upload_essay));
            } else if (activity_type.equalsIgnoreCase("q")) {
                tvTitle.setText(getString(R.string.upload_old_question_paper));
            }
        }
        tvShare.setVisibility(View.VISIBLE);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow closes the screen directly, without the prompt that
                // onBackPressed shows.
                finish();
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read on each tap, so title and description hold the latest text
                // when confirmUpdate later builds the request.
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();

                // Only the first missing choice is reported, checked in the order title, standard,
                // semester, subject. "0" is the id of each placeholder.
                if ((activity_type.equals("e") || activity_type.equals("q")) && title.isEmpty()) {
                    etPTitle.setError(getString(R.string.enter_title));
                } else if (standard_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                } else if (sem_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_semester), Toast.LENGTH_SHORT).show();
                } else if (subject_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                } else {

                    // A post with no attachment (epost "k") is sent at once with type "t" and
                    // empty file and base64 fields. Any other epost goes through confirmUpdate,
                    // which asks first and then encodes the attachments.
                    if (tAction.equals("edit")) {
                        if (detector.isConnectingToInternet()) {
                            if (activity_type.equals("e")) {
                                if (epost.equals("k")) {
                                    new EditinsertEassy().execute(post_id, standard_id, subject_id, title, description, "t", "", "", sem_id);
                                } else {
                                    confirmUpdate();
                                }
                            } else if (activity_type.equals("b")) {
                                // Blue prints are document posts, so epost is forced to "d" here
                                // and the update always goes through confirmUpdate.
                                epost = "d";
                                if (epost.equals("k")) {
                                    post_id = getIntent().getStringExtra("cid");
                                    new EditinsertBluePrint().execute(post_id, standard_id, subject_id, "d", "", "", sem_id);

                                } else {
                                    confirmUpdate();
                                }

                            } else if (activity_type.equals("q")) {
                                // The post id is read again from the "cid" extra so the update
                                // targets the post this screen was opened for.
                                post_id = getIntent().getStringExtra("cid");

                                if (epost.equals("k")) {
                                    new EditinsertQuestionPaper().execute(post_id, standard_id, subject_id, title, "t", "", "", sem_id);

                                } else {
                                    confirmUpdate();
                                }
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // New posts follow the same split: text-only posts are sent at once, and
                        // posts with attachments go through confirmUpdate.
                        if (detector.isConnectingToInternet()) {
                            if (activity_type.equals("e")) {
                                if (epost.equals("k")) {
                                    new insertPost().execute(standard_id, subject_id, title, description, "t", "", "", sem_id);
                                } else {
                                    confirmUpdate();
                                }
                            } else if (activity_type.equals("b")) {
                                // For a new blue print, epost is forced to "d" and updateDocData
                                // rebuilds the grid adapter over imagesEncodedDoc, so
                                // noticeListAdaptersDco exists when confirmUpdate asks it for the
                                // file list, even if nothing was picked.
                                epost = "d";
                                updateDocData();
                                if (epost.equals("k")) {
                                    new insertBluePrint().execute(standard_id, subject_id, "t", "", "", sem_id);
                                } else {
                                    confirmUpdate();
                                }
                            } else if (activity_type.equals("q")) {
                                if (epost.equals("k")) {
                                    new insertQuestionPaper().execute(standard_id, subject_id, title, "t", "", "", sem_id);
                                } else {
                                    confirmUpdate();
                                }
                            }


                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

        // General and Stream work as a two-way toggle by swapping backgrounds. General hides the
        // stream row, sets ptype "1" and puts st_id and sem_id back to "0", so submit asks for a
        // semester until one is chosen again.
        tvGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Stream shows the stream row and sets ptype "0"; the chosen ids stay as they are.
        tvStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Opens the photo picker only when storage permission is held; otherwise only the
        // permission request with its rationale is shown.
        lnrGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker), RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });

        // Only reveals the link row; links are added by the plus button next to it.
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
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker), RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and description are captured before the popup opens, so they are current
                // if a recording ends in a send.
                title = etPTitle.getText().toString();
                description = etDescription.getText().toString();
                PopupMenu popup = new PopupMenu(activity, lnrAudio);

                popup.inflate(R.menu.options_audio);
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
                            // Live recording opens the recording dialog (or asks for the
                            // microphone first) and hides the other attachment options, so the
                            // post can only carry audio.
                            case R.id.live_recording:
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

        // A link is accepted only when it is non-empty and Webservice.getYoutubeVideoIdFromUrl
        // returns an id of exactly 11 characters. The first accepted link builds the link adapter
        // and later ones only refresh it; the other attachment options are hidden, so the post
        // carries video links only.
        ivAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String youtube_link = etVideoLink.getText().toString();

                String videoId = in.android.action.Webservice.getYoutubeVideoIdFromUrl(youtube_link);
                if (!youtube_link.isEmpty() && videoId.length() == 11) {
                    linkList.add(new StreamBean("" + vlCount, etVideoLink.getText().toString(), "picked"));
                    vlCount++;
                    etVideoLink.setText("");
                    epost = "v";
                    if (vlCount == 1) {
                        updateVideoData();
                    } else
                        videoLinkUploadList.notifyDataSetChanged();
                    lnrDocument.setVisibility(View.GONE);
                    lnrAudio.setVisibility(View.GONE);
                    lnrGallary.setVisibility(View.GONE);
                } else if (youtube_link.isEmpty()) {
                    etVideoLink.setError(getString(R.string.enter_link));
                } else {
                    etVideoLink.setError(getString(R.string.enter_valid_youtube_video));
                }
            }
        });

        actStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The bean is read before the position check, so the placeholder row also has to
                // exist in standardList.
                StreamBean streamBean = standardList.get(position);
                if (position != 0) {
                    // ids like "11@s" carry the standard and the stream
                    if (streamBean.getStreem_id().length() >= 3) {
                        // Example: "12@c" splits into standard_id "12" and stream_id "c".
                        String array[] = streamBean.getStreem_id().split("@");
                        standard_id = array[0];
                        stream_id = array[1];
                    } else {
                        // Ids shorter than 3 characters, such as "10", have no stream part:
                        // standard_id becomes "10" and stream_id "".
                        standard_id = streamBean.getStreem_id();
                        stream_id = "";
                    }
                    // Each real choice reloads the subject list for the new standard and stream
                    // and shows the subject row. Choosing the placeholder only resets both ids to
                    // "0" and leaves the subject list as it was.
                    new displaySubject().execute();
                    lnrSStream.setVisibility(View.VISIBLE);
                } else {
                    standard_id = "0";
                    stream_id = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actSemester.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean streamBean = semList.get(position);
                // Position 0 yields "0", which submit rejects with the semester toast.
                sem_id = streamBean.getStreem_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        actSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean streamBean = subjectList.get(position);
                // subjectList is rebuilt by displaySubject, with the placeholder "0" as its first
                // row after a successful load.
                subject_id = streamBean.getStreem_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Exit prompt; it can't be cancelled, so only Yes, which finishes, or No, which dismisses,
     * closes it. It is stored in alertDialog, the same field the recording dialog uses.
     */
    private void askConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_exit_from_write_essay_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        UploadEassyActivity.this.finish();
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

    @Override
    public void onBackPressed() {
        // Exits at once only when both title and description are empty; picked attachments alone
        // don't bring up the prompt.
        if (etDescription.getText().toString().length() == 0 && etPTitle.getText().toString().length() == 0) {
            finish();
        } else {
            askConfirmDialog();
        }

    }

    /**
     * After the user confirms, builds the attachment payload and starts the insert or update task
     * that matches activity_type. Video links are sent as a comma-joined list of link names with
     * an empty base64. Files are each Base64-encoded and their cleaned names joined, so base64 and
     * files list them in the same order. Edit mode accepts up to 10 entries and new mode up to 5,
     * and an empty list only shows a toast.
     */
    private void confirmUpdate() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.confirm_msg));
        // The action word is put into the question as is, for example "edit".
        builder.setMessage(getString(R.string.are_you_sure_action) + " " + tAction + " " + getString(R.string.material_que));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (tAction.equals("edit")) {
                            if (epost.equals("v")) {
                                // In edit mode the list may contain links already stored on the
                                // server ("hits"). Example: entries [hits X, picked Y, picked Z]
                                // give files "Y,Z," with a trailing comma.
                                List<StreamBean> vlviewList = videoLinkUploadList.VideoList();
                                if (vlviewList.size() == 0) {
                                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                } else if (vlviewList.size() <= 10) {
                                    StreamBean vlbean;
                                    String files = "";

                                    for (int i = 0; i < vlviewList.size(); i++) {
                                        vlbean = vlviewList.get(i);
                                        String hits = vlbean.getHits();

                                        // only links added in this session are sent
                                        if (!hits.equals("hits")) {
                                            files = files + vlbean.getName() + ",";
                                        }
                                    }
                                    if (detector.isConnectingToInternet()) {
                                        // The post id is read again from the "cid" extra so the
                                        // update always targets the post this screen was opened
                                        // with.
                                        post_id = getIntent().getStringExtra("cid");
                                        if (activity_type.equals("e")) {
                                            new EditinsertEassy().execute(post_id, standard_id, subject_id, title, description, epost, files, "", sem_id);
                                        } else if (activity_type.equals("b")) {
                                            new EditinsertBluePrint().execute(post_id, standard_id, subject_id, epost, files, "", sem_id);
                                        } else if (activity_type.equals("q")) {
                                            post_id = getIntent().getStringExtra("cid");
                                            new EditinsertQuestionPaper().execute(post_id, standard_id, subject_id, title, epost, files, "", sem_id);
                                        }

                                    } else {
                                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                FileBean imgBean;
                                // Server files ("hits") are skipped here as well, so an edit only
                                // uploads the files added in this session.
                                List<FileBean> imageListBean = noticeListAdaptersDco.ImageListDoc();
                                if (imageListBean.size() == 0) {
                                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                } else if (imageListBean.size() <= 10) {
                                    String base64 = "";
                                    String files = "";
                                    for (int i = 0; i < imageListBean.size(); i++) {
                                        imgBean = imageListBean.get(i);
                                        String hits = imgBean.getHits();
                                        if (!hits.equals("hits")) {
                                            // base64Conversion compresses only when epost is "i",
                                            // so the same call handles images, documents and
                                            // audio.
                                            base64 = base64 + base64Conversion(imgBean.getPath()) + ",";
                                            imgBean.getType();
                                            // Characters other than letters, digits, dot,
                                            // underscore and hyphen become "_"; for example "my
                                            // notes (1).pdf" becomes "my_notes__1_.pdf".
                                            files = files + imgBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                        }
                                    }

                                    if (detector.isConnectingToInternet()) {
                                        post_id = getIntent().getStringExtra("cid");
                                        if (activity_type.equals("e")) {
                                            new EditinsertEassy().execute(post_id, standard_id, subject_id, title, description, epost, files, base64, sem_id);
                                        } else if (activity_type.equals("b")) {
                                            new EditinsertBluePrint().execute(post_id, standard_id, subject_id, epost, files, base64, sem_id);
                                        } else if (activity_type.equals("q")) {
                                            post_id = getIntent().getStringExtra("cid");
                                            new EditinsertQuestionPaper().execute(post_id, standard_id, subject_id, title, epost, files, base64, sem_id);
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
                                List<StreamBean> vlviewList = videoLinkUploadList.VideoList();
                                if (vlviewList.size() == 0) {
                                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                } else if (vlviewList.size() <= 5) {
                                    StreamBean vlbean;
                                    String files = "";

                                    for (int i = 0; i < vlviewList.size(); i++) {
                                        vlbean = vlviewList.get(i);
                                        // In new mode no link can come from the server, so every
                                        // link is joined.
                                        files = files + vlbean.getName() + ",";
                                    }
                                    if (detector.isConnectingToInternet()) {
                                        if (activity_type.equals("e")) {
                                            new insertPost().execute(standard_id, subject_id, title, description, epost, files, "", sem_id);
                                        } else if (activity_type.equals("b")) {
                                            new insertBluePrint().execute(standard_id, subject_id, epost, files, "", sem_id);
                                        } else if (activity_type.equals("q")) {
                                            new insertQuestionPaper().execute(standard_id, subject_id, title, epost, files, "", sem_id);
                                        }
                                    } else {
                                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                FileBean imgBean;
                                // In new mode every entry is a local pick; the selected flag
                                // decides which ones are sent.
                                List<FileBean> imageListBean = noticeListAdaptersDco.ImageListDoc();
                                if (imageListBean.size() == 0) {
                                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                                } else if (imageListBean.size() <= 5) {
                                    String base64 = "";
                                    String files = "";
                                    for (int i = 0; i < imageListBean.size(); i++) {
                                        imgBean = imageListBean.get(i);
                                        boolean isSelected = imgBean.isSelected();
                                        // Only entries whose selected flag is true are encoded and
                                        // named.
                                        if (isSelected) {
                                            base64 = base64 + base64Conversion(imgBean.getPath()) + ",";
                                            imgBean.getType();
                                            files = files + imgBean.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                        }
                                    }
                                    if (detector.isConnectingToInternet()) {
                                        if (activity_type.equals("e")) {
                                            new insertPost().execute(standard_id, subject_id, title, description, epost, files, base64, sem_id);
                                        } else if (activity_type.equals("b")) {
                                            new insertBluePrint().execute(standard_id, subject_id, epost, files, base64, sem_id);
                                        } else if (activity_type.equals("q")) {
                                            new insertQuestionPaper().execute(standard_id, subject_id, title, epost, files, base64, sem_id);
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
                });

        // No sends nothing and only confirms the change of mind with a toast.
        builder.setNegativeButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(activity, getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();

                    }
                });
        builder.show();
    }

    /**
     * Reads the whole file into memory and returns it as a single Base64 line, or "" when the file
     * can't be opened.
     */
    private String base64Conversion(String path) {
        File actualFile = new File(path);
        File fileToEncode = null;
        // images over 250 KB are compressed before encoding
        if (epost.equals("i")) {
            // Size in whole KB by integer division: a 300,000-byte image gives 292 and is
            // compressed, while 256,000 bytes give exactly 250 and are sent unchanged.
            long file_size = actualFile.length() / 1024;
            if (file_size > 250) {
                CompressImage compressImage = new CompressImage(activity);
                // CompressImage returns a path to the compressed copy, and that copy is what gets
                // encoded.
                String filePath = compressImage.compressImage(path);
                fileToEncode = new File(filePath);
            } else {
                fileToEncode = new File(actualFile.getAbsolutePath());
            }
        } else {
            fileToEncode = new File(actualFile.getAbsolutePath());
        }

        try {
            InputStream inputStream = new FileInputStream(fileToEncode.getAbsolutePath());
            byte[] buffer = new byte[9500000];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                int n;
                // Reads chunk by chunk until read returns -1. An IOException in the middle is only
                // printed, so whatever was read up to then is still encoded.
                while (-1 != (n = inputStream.read(buffer))) {
                    output.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Webservice.closeQuietly(inputStream);
            }
            // Base64.DEFAULT breaks the output into lines; newlines and spaces are removed so each
            // file is one token. The Base64 alphabet has no comma, so the comma-joined list stays
            // unambiguous.
            String base64string = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            base64string = base64string.replace("\n", "");
            base64string = base64string.replace(" ", "");
            return base64string;
        } catch (FileNotFoundException e) {
            e.printStackTrace();

        }

        return "";
    }

    // Live recording permission
    private boolean checkAndRequestPermissions() {
        int recordAudio = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        VoiceRecordingDialog();
        return true;
    }

    /**
     * Puts a one-column link list over linkList into rvData and makes it visible. The file pickers
     * and stopRecording check that visibility to choose between refreshing and rebuilding.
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
     * Three-column grid over imagesEncodedDoc. activity_type is read again from the "type" extra,
     * and each call creates a new adapter over the same list, so calling it again only rebinds the
     * current contents.
     */
    private void updateDocData() {
        activity_type = getIntent().getStringExtra("type");
        lnrManager = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(lnrManager);
        rvData.setHasFixedSize(true);
        rvData.setVisibility(View.VISIBLE);
        noticeListAdaptersDco = new EassyUploadListDoc(activity, imagesEncodedDoc, activity_type);
        rvData.setAdapter(noticeListAdaptersDco);
    }

    private void setStandardAndClass() {

        // Clearing first keeps the two calls during start-up from doubling the rows. The ids are
        // what the server receives: "1" to "10" for plain standards, and for 11 and 12 a stream
        // letter after "@".
        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));
        standardList.add(new StreamBean("1", "Standard 1"));
        standardList.add(new StreamBean("2", "Standard 2"));
        standardList.add(new StreamBean("3", "Standard 3"));
        standardList.add(new StreamBean("4", "Standard 4"));
        standardList.add(new StreamBean("5", "Standard 5"));
        standardList.add(new StreamBean("6", "Standard 6"));
        standardList.add(new StreamBean("7", "Standard 7"));
        standardList.add(new StreamBean("8", "Standard 8"));
        standardList.add(new StreamBean("9", "Standard 9"));
        standardList.add(new StreamBean("10", "Standard 10"));
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        semList.clear();
        // Semester ids equal their list positions ("1" sits at index 1, "2" at index 2); editData
        // relies on this when it turns the loaded id straight into a position.
        semList.add(new StreamBean("0", "Select Semester"));
        semList.add(new StreamBean("1", "Sem-1"));
        semList.add(new StreamBean("2", "Sem-2"));

        standardAdapter = new SubjectSpinnerAdapter(activity, standardList);
        actStandard.setAdapter(standardAdapter);
        actStandard.setSelection(0);

        semAdapter = new SubjectSpinnerAdapter(activity, semList);
        actSemester.setAdapter(semAdapter);
        actSemester.setSelection(0);
    }

    /**
     * Always rebuilds the subject adapter. In edit mode it selects the row whose id equals the
     * subject_id loaded from the server, starting at 1 to skip the placeholder; new posts start at
     * the placeholder.
     */
    public void setSubject1() {
        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
        actSubject.setAdapter(subjectAdapter);

        if (tAction.equals("edit")) {
            StreamBean streamBean = new StreamBean();
            for (int i = 1; i < subjectList.size(); i++) {
                streamBean = subjectList.get(i);
                if (streamBean.getStreem_id().equals(subject_id)) {
                    String streem_id = streamBean.getStreem_id();
                    subject_id = streem_id;
                    actSubject.setSelection(i);
                }
            }
        } else {
            actSubject.setSelection(0);
        }
    }

    /**
     * Puts epost back to "k" and empties the link list, the file list and both path lists, which
     * are the lists the adapters were built over. Only the document option stays visible for blue
     * prints, and document plus gallery for the other types.
     */
    public void resetAttachmentViews() {
        epost = "k";
        linkList.clear();
        imagesEncodedDoc.clear();
        photoPaths.clear();
        docPaths.clear();
        lnrYoutube.setVisibility(View.GONE);
        etVideoLink.setText("");
        if (activity_type.equals("b")) {
            lnrDocument.setVisibility(View.VISIBLE);
            lnrVideo.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
            lnrGallary.setVisibility(View.GONE);
        } else {
            lnrDocument.setVisibility(View.VISIBLE);
            lnrGallary.setVisibility(View.VISIBLE);
            lnrVideo.setVisibility(View.GONE);
            lnrAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the document picker for a single file. In edit mode docPaths is rebuilt from entries
     * that have a path, and the picker is refused once the grid already holds MAX_ATTACHMENT_COUNT
     * entries. In new mode it opens with the full count, preselects docPaths, and is refused only
     * when docPaths already holds that many.
     */
    public void onPickDoc() {
        MAX_ATTACHMENT_COUNT = 1;

        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }

            // The result is the maximum minus the number of entries without a path. Example:
            // maximum 1, one entry with a path and none without gives 1 - 1 + 1 = 1, so the picker
            // reopens with that file preselected.
            int left = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                // Set before the picker opens so addDocToView knows the result holds documents.
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(docPaths).enableDocSupport(true).setActivityTheme(R.style.FilePickerTheme).pickFile(activity);
            }
        } else {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {

                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }

            int left = MAX_ATTACHMENT_COUNT;

            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(docPaths).enableDocSupport(true).setActivityTheme(R.style.FilePickerTheme).pickFile(activity);
            }
        }
    }

    /**
     * Each array is registered with the picker under the label passed beside it: AIF .aif, CD
     * .cda, MIDI .mid and .midi, MP3 .mp3 and .mpa, OGG .ogg, WAV .wav, WMA .wma. Document support
     * is switched off, so only these types are listed.
     */
    public void onPickAudio() {
        String[] plainTextFile = {".wav"};
        String[] powerPointFileExtension = {".wma"};
        String[] spreadsheetFileExtension = {".mp3", ".mpa"};
        String[] pdfFile = {".ogg"};
        String[] wordFile = {".mid", ".midi"};
        String[] mediaFile = {".aif"};
        String[] sortFile = {".cda"};

        // Counting and refusal follow onPickDoc, but the maximum is whatever MAX_ATTACHMENT_COUNT
        // currently holds.
        if (tAction.equals("edit")) {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }

            int left = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                // Marks the result as audio, so addDocToView builds "a" entries from it.
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme).setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", mediaFile).addFileSupport("CD", sortFile)
                        .addFileSupport("MIDI", wordFile).addFileSupport("MP3", spreadsheetFileExtension).addFileSupport("OGG", pdfFile)
                        .addFileSupport("WAV", plainTextFile).addFileSupport("WMA", powerPointFileExtension)
                        .enableDocSupport(false).enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name).withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);
            }
        } else {
            if (docPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                docPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {

                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }

            int left = MAX_ATTACHMENT_COUNT;

            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme).setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", mediaFile).addFileSupport("CD", sortFile)
                        .addFileSupport("MIDI", wordFile).addFileSupport("MP3", spreadsheetFileExtension).addFileSupport("OGG", pdfFile)
                        .addFileSupport("WAV", plainTextFile).addFileSupport("WMA", powerPointFileExtension)
                        .enableDocSupport(false).enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name).withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);
            }
        }
    }

    /**
     * Opens the photo picker for up to 5 images and marks the result as images through cilck_set.
     */
    public void onPickPhoto() {
        MAX_ATTACHMENT_COUNT = 5;

        if (tAction.equals("edit")) {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null)
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());

                }
            }

            // Example: 2 entries without a path and 1 picked photo with a path give 5 - 3 + 1 = 3
            // further selections, counting the preselected photo.
            int left = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(photoPaths).setActivityTheme(R.style.FilePickerTheme).pickPhoto(activity);
            }
        } else {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    photoPaths.add(imagesEncodedDoc.get(i).getPath());

                }
            }

            int left = MAX_ATTACHMENT_COUNT;

            // In new mode the refusal happens only when photoPaths already holds all 5 images.
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(left).setSelectedFiles(photoPaths).setActivityTheme(R.style.FilePickerTheme).pickPhoto(activity);
            }
        }
    }

    /*******************************************************
     * if validation of all views
     *******************************************************/
    private boolean checkData() {
        title = etPTitle.getText().toString();
        description = etDescription.getText().toString();
        if (activity_type.equals("e") || activity_type.equals("q")) {
            if (standard_id.equals("0") || sem_id.equals("0") || subject_id.equals("0") || title.isEmpty()) {
                if (title.isEmpty()) {
                    etPTitle.setError(getString(R.string.enter_title));
                }
                if (standard_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                }
                if (sem_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.plese_select_semester), Toast.LENGTH_SHORT).show();
                }
                if (lnrSStream.getVisibility() == View.VISIBLE && subject_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                }
            } else {
                return true;
            }
        } else {
            if (standard_id.equals("0") || sem_id.equals("0") || subject_id.equals("0")) {

                if (standard_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.please_select_standard), Toast.LENGTH_SHORT).show();
                }
                if (sem_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.plese_select_semester), Toast.LENGTH_SHORT).show();
                }
                if (lnrSStream.getVisibility() == View.VISIBLE && subject_id.equals("0")) {
                    Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                }
            } else {
                return true;
            }
        }
        return false;
    }

    // Live recording

    public void VoiceRecordingDialog() {

        // Builds the non-cancellable recording dialog. Start begins recording and animates a
        // loader, Stop saves the recording as the audio attachment through stopRecording, and the
        // back image closes the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        int dialogLayout = R.layout.custom_dialog_liverecording;
        View dialogView = inflater.inflate(dialogLayout, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final LinearLayout img_start = (LinearLayout) dialogView.findViewById(R.id.lnr_start);
        final LinearLayout img_stop = (LinearLayout) dialogView.findViewById(R.id.lnr_stop);
        final ImageView img_back = (ImageView) dialogView.findViewById(R.id.img_back);
        final ImageView img_front = (ImageView) dialogView.findViewById(R.id.img_front);
        final ImageView img_load = (ImageView) dialogView.findViewById(R.id.img_load);
        tvmin = (TextView) dialogView.findViewById(R.id.tvmin);

        // Stop stays disabled until Start is pressed, so stopRecording never runs without a
        // recorder.
        img_stop.setEnabled(false);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back during a recording stops and releases the recorder and cancels the timer
                // without adding the file to the attachments; back before Start only dismisses.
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
                // flag tells the back button that a recorder is running and has to be stopped.
                flag = 1;
                img_front.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                img_load.bringToFront();
                Glide.with(activity).load(R.raw.splash_loader).into(img_load);
                // Start and Stop swap enabled states so a second Start can't create a second
                // recorder.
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
                // Stop resets the buttons, then stopRecording attaches the file and dismisses the
                // dialog on success.
                stopRecording(false);
            }
        });

        // Stored in alertDialog because the back button and stopRecording dismiss the dialog
        // through that field.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Records from the microphone into an MPEG-4 file at a 16 kHz sampling rate. On JELLY_BEAN and
     * later HE-AAC at 48000 bit/s is used, on older versions AAC at 64000 bit/s.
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
        // Creates the recording folder when missing, since the recorder won't create it.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            mRecorder.prepare();
            // The timer starts only after a successful start; if prepare throws, the error is
            // printed and no ticks run.
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTickExecutor, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the recorder, then reads the finished file and makes it the only attachment, with
     * epost "a". Any failure while reading the file shows a toast and leaves the dialog open.
     */
    protected void stopRecording(boolean saveFile) {
        try {
            // A failing stop is caught so that release and the state reset below still run.
            mRecorder.stop();
        } catch (RuntimeException stopException) {
            stopException.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        flag = 0;
        mStartTime = 0;
        mHandler.removeCallbacks(mTickExecutor);

        // The file name is the last path segment, used as the display name of the attachment.
        String parts[] = mOutputFile.getAbsolutePath().split("/");
        String VoiceOfRecord = parts[parts.length - 1];
        try {
            File file = new File(mOutputFile.getAbsolutePath());
            file.length();

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            int count;

            InputStream is = new FileInputStream(new File(mOutputFile.getAbsolutePath()));

            try {
                while (-1 != (count = is.read(data))) {
                    out.write(data, 0, count);
                }
            } finally {
                Webservice.closeQuietly(is);
            }
            String base64Image = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            base64Image = base64Image.replace("\n", "");
            base64Image = base64Image.replace(" ", "");

            // the recording replaces any earlier attachment
            docPaths.clear();
            imagesEncodedDoc.clear();

            // docPaths receives only the bare file name, while the bean keeps the full path that
            // base64Conversion later reads.
            docPaths.add(VoiceOfRecord.toString());
            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(0)), true, "a", mOutputFile.getAbsolutePath(), "picked"));
            epost = "a";
            // A visible grid already has an adapter over imagesEncodedDoc, so a refresh is enough;
            // otherwise updateDocData builds one.
            if (rvData.getVisibility() == View.VISIBLE) {
                noticeListAdaptersDco.notifyDataSetChanged();
            } else
                updateDocData();

            // Dismissed only after the attachment is in place; on an exception the dialog stays
            // open with the toast.
            alertDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }

        Log.e("VoicePath= ", VoiceOfRecord);
    }

    /**
     * Re-posts itself every 100 ms, so the timer keeps running until removeCallbacks in
     * stopRecording or the back button.
     */
    private Runnable mTickExecutor = new Runnable() {
        @Override
        public void run() {
            tick();
            mHandler.postDelayed(mTickExecutor, 100);
        }
    };

    /**
     * Shows elapsed time as minutes and zero-padded seconds: 75,300 ms gives 1 minute and 15
     * seconds, "1:15", and 65,000 ms gives "1:05".
     */
    private void tick() {
        long time = (mStartTime < 0) ? 0 : (SystemClock.elapsedRealtime() - mStartTime);
        int minutes = (int) (time / 60000);
        int seconds = (int) (time / 1000) % 60;
        tvmin.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds + ""));

        // Keeps the recorder's peak amplitude in a 100-slot ring; after slot 99 the index wraps
        // back to 0.
        if (mRecorder != null) {
            amplitudes[itick] = mRecorder.getMaxAmplitude();
            if (itick >= amplitudes.length - 1) {
                itick = 0;
            } else {
                itick++;
            }
        }

    }

    /**
     * Recordings go to a "Voice Recorder" folder in external storage, named RECORDING_ followed by
     * the current epoch milliseconds and ".m4a".
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Voice Recorder/RECORDING_" + new Date().getTime() +
                ".m4a");
    }

    /**
     * Fills the form from a loaded post. The type decides which attachment option stays visible
     * ("t" hides all four), then the semester and standard rows are selected and subjects are
     * reloaded so setSubject1 can select subject_id.
     */
    private void editData(String post_id, String title, String description, String type, String file_list, String base64, String standard, String semester, String sub_s_id) {
        etPTitle.setText(title);
        etDescription.setText(description);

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

        // The loaded semester id is used directly as a position, for example "2" selects index 2,
        // "Sem-2".
        StreamBean streamBean = new StreamBean();
        for (int i = 1; i < semList.size(); i++) {
            streamBean = semList.get(i);
            if (streamBean.getStreem_id().equals(semester)) {
                String streem_id = streamBean.getStreem_id();
                semester = streem_id;
                actSemester.setSelection(Integer.parseInt(semester));
            }
        }

        // Matching uses standard alone when stream_id is empty and standard@stream otherwise.
        // Example: standard "12" with stream "c" matches "12@c" at index 15.
        for (int i = 1; i < standardList.size(); i++) {
            streamBean = standardList.get(i);
            if (streamBean.getStreem_id().equals(stream_id.isEmpty() ? standard : standard + "@" + stream_id)) {
                String streem_id = streamBean.getStreem_id();
                standard = streem_id;
                actStandard.setSelection(i);
            }

        }
        // The subject row is shown without waiting for the standard listener, and displaySubject
        // ends in setSubject1, which selects the loaded subject.
        lnrSStream.setVisibility(View.VISIBLE);
        new displaySubject().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> docPathList = data.getStringArrayListExtra("SELECTED_DOCS");
                addDocToView(docPathList);
            }
        } else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> photoPathList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                addPhotoToView(photoPathList);
            }
        }
    }

    /**
     * Turns a picker result into grid entries. In edit mode the stored server files are kept and
     * the new picks are appended as "picked". In new mode the picks are merged into docPaths
     * without duplicates and the grid is rebuilt from all of them.
     */
    private void addDocToView(ArrayList<String> currentPaths) {

        if (currentPaths != null) {
            try {
                if (tAction.equals("edit")) {
                    docPaths.clear();

                    // keep the files already stored on the server
                    ArrayList<FileBean> serverFiles = new ArrayList<>();
                    // Copying stops at the first "picked" entry. Example: [hits A, hits B, picked
                    // C] keeps A and B, and C is replaced by the new picks.
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {

                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            serverFiles.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("picked")) {
                            break;
                        }
                    }

                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(serverFiles);

                    // New picks follow the server files as "d" entries; this branch applies no
                    // extension check and leaves epost and the option rows as they were loaded.
                    if (cilck_set.equals("doc")) {
                        for (int j = 0; j < currentPaths.size(); j++) {
                            docPaths.add(currentPaths.get(j));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(j)), true, "d", docPaths.get(j), "picked"));
                        }
                    }

                    if (cilck_set.equals("audio")) {
                        for (int j = 0; j < currentPaths.size(); j++) {
                            docPaths.add(currentPaths.get(j));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(j)), true, "a", docPaths.get(j), "picked"));
                        }
                    }
                } else {
                    // Example: docPaths [a] merged with picks [a, b] gives [a, b], and both are
                    // listed again after the clear below.
                    for (int i = 0; i < currentPaths.size(); i++) {

                        if (!docPaths.contains(currentPaths.get(i)))
                            docPaths.add(currentPaths.get(i));
                    }

                    imagesEncodedDoc.clear();

                    if (cilck_set.equals("doc")) {
                        for (int j = 0; j < docPaths.size(); j++) {
                            Log.e("doc_size", docPaths.get(j));
                            // The extension check is case-sensitive, so "report.PDF" is refused
                            // with the invalid-type toast; the refused path stays in docPaths.
                            if (docPaths.get(j).endsWith(".pdf") || docPaths.get(j).endsWith(".docx") || docPaths.get(j).endsWith(".doc")) {
                                imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(j)), true, "d", docPaths.get(j), "picked"));
                            } else {
                                Toast.makeText(activity, getString(R.string.invalid_file_type), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // After a document pick only the document option stays visible and epost
                        // becomes "d", so confirmUpdate sends the grid as documents.
                        epost = "d";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.VISIBLE);
                        lnrAudio.setVisibility(View.GONE);
                    }

                    if (cilck_set.equals("audio")) {
                        for (int j = 0; j < docPaths.size(); j++) {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(j)), true, "a", docPaths.get(j), "picked"));
                        }
                        // After an audio pick only the audio option stays visible and epost
                        // becomes "a".
                        epost = "a";
                        lnrYoutube.setVisibility(View.GONE);
                        lnrVideo.setVisibility(View.GONE);
                        lnrGallary.setVisibility(View.GONE);
                        lnrDocument.setVisibility(View.GONE);
                        lnrAudio.setVisibility(View.VISIBLE);
                    }
                }
                // Creates the grid adapter on the first pick and only refreshes it afterwards.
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
     * Returns the text after the last "/", so "dir/sub/x.pdf" gives "x.pdf", and a string without
     * "/" comes back whole.
     */
    private String getFile(String path) {
        String parts[] = path.split("/");
        String fileName = parts[parts.length - 1];
        return fileName;
    }


    /**
     * Turns a photo picker result into "i" grid entries and then leaves only the gallery option
     * visible with epost "i". Edit mode keeps the stored server images and appends the new picks,
     * while new mode merges the paths without duplicates and rebuilds the list.
     */
    private void addPhotoToView(ArrayList<String> currentPaths) {
        if (currentPaths != null) {
            try {

                if (tAction.equals("edit")) {
                    photoPaths.clear();

                    // keep the files already stored on the server
                    ArrayList<FileBean> serverFiles = new ArrayList<>();

                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {

                        if (imagesEncodedDoc.get(k).getHits().equals("hits")) {
                            serverFiles.add(imagesEncodedDoc.get(k));
                        } else if (imagesEncodedDoc.get(k).getHits().equals("picked")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(serverFiles);

                    // Every returned path is appended as "picked"; the picker was opened with the
                    // earlier picks preselected, so it returns the full set.
                    for (int i = 0; i < currentPaths.size(); i++) {
                        photoPaths.add(currentPaths.get(i));
                        imagesEncodedDoc.add(new FileBean(getFile(currentPaths.get(i)), true, "i", currentPaths.get(i), "picked"));
                    }

                } else {
                    // Example: photoPaths [p1] merged with picks [p1, p2] gives [p1, p2].
                    for (int i = 0; i < currentPaths.size(); i++) {
                        if (!photoPaths.contains(currentPaths.get(i)))
                            photoPaths.add(currentPaths.get(i));
                    }

                    imagesEncodedDoc.clear();

                    for (int j = 0; j < photoPaths.size(); j++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(j)), true, "i", photoPaths.get(j), "picked"));
                    }
                }

                if (rvData.getVisibility() == View.VISIBLE) {
                    noticeListAdaptersDco.notifyDataSetChanged();
                } else {
                    updateDocData();
                }
                // The gallery row stays visible so more photos can be added; every other option is
                // hidden.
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

    // Loads an essay for editing
    private class loadEditPostEassy extends AsyncTask<String, String, String> {
        /**
         * Shows the animated loader over the form while the essay is fetched.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        /**
         * Asks the essay detail service for the post whose id is in the "cid" extra; param is not
         * read. A failed call or a reply that isn't a plain value gives null.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.displayEassyDetail;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.displayEassyDetail);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("sa_id", getIntent().getStringExtra("cid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {

                // The "Connection: close" header keeps each call on a fresh connection; a
                // transport or parse error is only printed, leaving the envelope without a reply.
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                // Any failure while reading the reply, including a SOAP fault or a reply of
                // another type, sets sa to null, so onPostExecute only hides the loader.
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            // The transport is reset and its connection closed on every path once the call is
            // done.
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            // A null reply or "[]" leaves the form empty with the loader hidden.
            if (result != null && !result.equals("[]")) {
                Log.e("res_of_eassy", "--" + result);

                try {

                    JSONObject jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("Success");
                    if (status.equals("1")) {
                        // "result" holds the post's fields and "result1" its attachments; if
                        // "result" has several rows, the last row's values win.
                        JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                        JSONArray jsonArray1 = jsonRootObject.getJSONArray("result1");
                        Gson gson = new Gson();
                        StudyEassyBean studyEassyBean = new StudyEassyBean();
                        FileBean fileBean = new FileBean();
                        StreamBean streamBean = new StreamBean();
                        String type = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            studyEassyBean = gson
                                    .fromJson(jsonArray.get(i).toString(),
                                            StudyEassyBean.class);

                            post_id = studyEassyBean.getSa_id();
                            title = studyEassyBean.getTitle();
                            description = studyEassyBean.getDesc();
                            type = studyEassyBean.getType();
                            standard_id = studyEassyBean.getSnd();
                            sem_id = studyEassyBean.getSem();
                            subject_id = studyEassyBean.getSub_id();
                            stream_id = studyEassyBean.getStreem();

                            // Each attachment becomes a "hits" entry of the post's type, so edit
                            // submits won't upload it again. updateDocData or updateVideoData runs
                            // for each one and rebinds the whole list, and type "t" adds nothing.
                            for (int j = 0; j < jsonArray1.length(); j++) {

                                if (type.equals("d")) {
                                    epost = "d";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("a")) {
                                    epost = "a";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("i")) {
                                    epost = "i";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("v")) {
                                    epost = "v";
                                    streamBean = gson.fromJson(jsonArray1.get(j).toString(), StreamBean.class);

                                    linkList.add(new StreamBean(streamBean.getFile_id(), streamBean.getOrignal_file_name(),
                                            "hits"));
                                    updateVideoData();
                                }

                            }
                        }

                        // Runs once with the final values to fill the fields and spinners.
                        editData(post_id, title, description, type, null, null, standard_id, sem_id, subject_id);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    // Loads an old question paper for editing
    private class loadEditPostQuestionPaper extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        /**
         * Same call pattern as the essay load, but sent to the question paper detail service under
         * the key "b_id" with the id passed in from initVariables.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.displayQuestionPaperDetail;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.displayQuestionPaperDetail);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("b_id", param[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {

                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            // Parsed like the essay reply: post fields from "result", "hits" attachments from
            // "result1", then editData.
            if (result != null && !result.equals("[]")) {
                Log.e("res_of_question", "--" + result);

                try {

                    JSONObject jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                        JSONArray jsonArray1 = jsonRootObject.getJSONArray("result1");
                        Gson gson = new Gson();
                        StudyEassyBean studyEassyBean = new StudyEassyBean();
                        FileBean fileBean = new FileBean();
                        StreamBean streamBean = new StreamBean();
                        String type = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            studyEassyBean = gson
                                    .fromJson(jsonArray.get(i).toString(),
                                            StudyEassyBean.class);

                            post_id = studyEassyBean.getSa_id();
                            title = studyEassyBean.getTitle();
                            description = studyEassyBean.getDesc();
                            type = studyEassyBean.getType();
                            standard_id = studyEassyBean.getSnd();
                            sem_id = studyEassyBean.getSem();
                            subject_id = studyEassyBean.getSub_id();
                            stream_id = studyEassyBean.getStreem();

                            for (int j = 0; j < jsonArray1.length(); j++) {

                                if (type.equals("d")) {
                                    epost = "d";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("a")) {
                                    epost = "a";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("i")) {
                                    epost = "i";
                                    fileBean = gson.fromJson(jsonArray1.get(j).toString(), FileBean.class);

                                    imagesEncodedDoc.add(new FileBean(fileBean.getFile_id(), fileBean.getOrignal_file_name(),
                                            fileBean.getFile_name(), "hits", type));
                                    updateDocData();
                                } else if (type.equals("v")) {
                                    epost = "v";
                                    streamBean = gson.fromJson(jsonArray1.get(j).toString(), StreamBean.class);

                                    linkList.add(new StreamBean(streamBean.getFile_id(), streamBean.getOrignal_file_name(),
                                            "hits"));
                                    updateVideoData();
                                }

                            }
                        }

                        editData(post_id, title, description, type, null, null, standard_id, sem_id, subject_id);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    // Loads a blue print for editing
    private class loadEditPostBluePrint extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        /**
         * The blue print is looked up by subject and semester, both read from the launching
         * intent's extras rather than by post id.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.displayBluePrint;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.displayBluePrint);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            Request.addProperty("sem", getIntent().getStringExtra("semester"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {

                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            // Blue print replies have no "result1" array; only "result" is read.
            if (result != null && !result.equals("[]")) {
                Log.e("res_of_blueprint", "--" + result);

                try {

                    JSONObject jsonRootObject = new JSONObject(result);
                    String status = jsonRootObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonRootObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyEassyBean studyEassyBean = new StudyEassyBean();
                        FileBean fileBean = new FileBean();
                        StreamBean streamBean = new StreamBean();
                        String type = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            studyEassyBean = gson
                                    .fromJson(jsonArray.get(i).toString(),
                                            StudyEassyBean.class);

                            post_id = studyEassyBean.getSa_id();
                            title = studyEassyBean.getTitle();
                            description = studyEassyBean.getDesc();
                            // The type is always "d" for blue prints, so editData shows only the
                            // document option. The file list string goes into filelist, and
                            // updateDocData builds the grid without adding entries to
                            // imagesEncodedDoc.
                            type = "d";
                            standard_id = studyEassyBean.getSnd();
                            sem_id = studyEassyBean.getSem();
                            subject_id = studyEassyBean.getSub_id();
                            stream_id = studyEassyBean.getStreem();
                            filelist = studyEassyBean.getFile_list();

                            updateDocData();
                        }

                        editData(post_id, title, description, type, null, null, standard_id, sem_id, subject_id);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }

    }

    private class insertPost extends AsyncTask<String, String, String> {
        /**
         * Shows the loader while the new essay is uploaded.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: standard, subject, title, description, type, file list, base64,
         * semester; the creator id comes from the login preferences.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.insertEassy;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.insertEassy);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("snd", param[0]);
            Request.addProperty("sub_id", param[1]);
            Request.addProperty("title", param[2]);
            Request.addProperty("desc", param[3]);
            Request.addProperty("type", param[4]);
            Request.addProperty("file_list", param[5]);
            Request.addProperty("base64", param[6]);
            Request.addProperty("create_by", loginPreference.getId());
            Request.addProperty("sem", param[7]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
                Log.e("responese", String.valueOf(sa));
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    // On "1" the screen returns RESULT_OK and closes; any other status shows the
                    // not-saved toast and keeps the form for another try.
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.essay_saved), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.essay_not_saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class insertQuestionPaper extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: standard, subject, title, type, file list, base64, semester; question
         * papers send no description.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.insertQuestionPaper;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.insertQuestionPaper);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("snd", param[0]);
            Request.addProperty("sub_id", param[1]);
            Request.addProperty("title", param[2]);
            Request.addProperty("type", param[3]);
            Request.addProperty("file_list", param[4]);
            Request.addProperty("base64", param[5]);
            Request.addProperty("create_by", loginPreference.getId());
            Request.addProperty("sem", param[6]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
                Log.e("responese", String.valueOf(sa));
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.question_paper_saved), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.questionpaper_not_saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    private class insertBluePrint extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: standard, subject, type, file names, base64, semester. The file names go
         * under the key "file", and no title or description is sent.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.insertBluePrint;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.insertBluePrint);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("snd", param[0]);
            Request.addProperty("sub_id", param[1]);
            Request.addProperty("type", param[2]);
            Request.addProperty("file", param[3]);
            Request.addProperty("base64", param[4]);
            Request.addProperty("create_by", loginPreference.getId());
            Request.addProperty("sem", param[5]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
                Log.e("responese", String.valueOf(sa));
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.blueprint_saved), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        // finish only schedules the close, so the following lines still open the
                        // blue print list for the saved subject, its selected spinner name and the
                        // semester.
                        finish();
                        Intent intent = new Intent(activity, StudyTubeBluePrintActivity.class);
                        intent.putExtra("sub_id", subject_id);
                        intent.putExtra("sub_name", subjectList.get(actSubject.getSelectedItemPosition()).getName());
                        intent.putExtra("semester", sem_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, getString(R.string.blueprint_not_saved), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    // Essay update
    private class EditinsertEassy extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: post id as "sa_id", then standard, subject, title, description, type,
         * file list, base64, semester; "modify_by" takes the logged-in id.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.updateEassy;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.updateEassy);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("sa_id", param[0]);
            Request.addProperty("snd", param[1]);
            Request.addProperty("sub_id", param[2]);
            Request.addProperty("title", param[3]);
            Request.addProperty("desc", param[4]);
            Request.addProperty("type", param[5]);
            Request.addProperty("file_list", param[6]);
            Request.addProperty("base64", param[7]);
            Request.addProperty("modify_by", loginPreference.getId());
            Request.addProperty("sem", param[8]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    // On "1" the caller receives RESULT_OK and the screen closes; otherwise the
                    // form stays open with the not-updated toast.
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.essay_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.essay_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    // Question paper update
    private class EditinsertQuestionPaper extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: post id as "q_id", then standard, subject, title, type, file list,
         * base64, semester.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.updateQuestionPaper;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.updateQuestionPaper);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("q_id", param[0]);
            Request.addProperty("snd", param[1]);
            Request.addProperty("sub_id", param[2]);
            Request.addProperty("title", param[3]);
            Request.addProperty("type", param[4]);
            Request.addProperty("file_list", param[5]);
            Request.addProperty("base64", param[6]);
            Request.addProperty("modify_by", loginPreference.getId());
            Request.addProperty("sem", param[7]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.questionpaper_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.questionpaper_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    // Blue print update
    private class EditinsertBluePrint extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Argument order: post id as "b_id", then standard, subject, type, file names under
         * "file", base64, semester.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.updateBluePrint;
            SoapObject Request = new SoapObject(
                    in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.updateBluePrint);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("b_id", param[0]);
            Request.addProperty("snd", param[1]);
            Request.addProperty("sub_id", param[2]);
            Request.addProperty("type", param[3]);
            Request.addProperty("file", param[4]);
            Request.addProperty("base64", param[5]);
            Request.addProperty("modify_by", loginPreference.getId());
            Request.addProperty("sem", param[6]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

                Log.e("response_of_blueprint", String.valueOf(sa));

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    // As after an insert, the screen closes and the blue print list opens for the
                    // same subject name and semester.
                    if (status.equals("1")) {
                        Toast.makeText(activity, getString(R.string.blueprint_updated), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                        Intent intent = new Intent(activity, StudyTubeBluePrintActivity.class);
                        intent.putExtra("sub_id", subject_id);
                        intent.putExtra("sub_name", subjectList.get(actSubject.getSelectedItemPosition()).getName());
                        intent.putExtra("semester", sem_id);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, getString(R.string.blueprint_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    // Loads the subjects of the selected standard and stream
    private class displaySubject extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);

            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * standard_id and stream_id are read from the fields when the call runs, so the request
         * uses the standard and stream chosen most recently.
         */
        protected String doInBackground(String... param) {
            String response = null;
            String SOAP_ACTION = in.android.action.Webservice.NAMESPACE
                    + in.android.action.Webservice.displaySubject;
            SoapObject Request = new SoapObject(in.android.action.Webservice.NAMESPACE,
                    in.android.action.Webservice.displaySubject);
            Request.addProperty("token", in.android.action.Webservice.Token);
            Request.addProperty("snd", standard_id);
            Request.addProperty("streem", stream_id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE aht = new HttpTransportSE(in.android.action.Webservice.URL);
            try {
                aht.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                response = sa.toString();
            }
            aht.reset();

            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            Log.e("sub _id", String.valueOf(result));
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    // The list is rebuilt from the reply with the placeholder "0" first, so
                    // position 0 keeps meaning "no subject".
                    if (status.equals("1")) {
                        subjectList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        subjectList.add(new StreamBean("0", "Select Subject"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            subjectList.add(new StreamBean(String.valueOf(jsonObject1.getString("sub_id")), String.valueOf(jsonObject1.getString("e_sub_name"))));
                        }
                    } else {
                        // When the status isn't "1", the list is emptied without a placeholder and
                        // a toast is shown; setSubject1 then rebinds the spinner in either case.
                        subjectList.clear();
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    setSubject1();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }


    }


}
