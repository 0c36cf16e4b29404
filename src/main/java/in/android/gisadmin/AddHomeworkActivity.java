/*
 * Runs a form for creating or editing one homework entry. The user picks a standard, a class and a
 * subject from three spinners, types a class-work title and a description, and attaches up to five
 * photos, documents or audio files. The "action" intent extra sets the mode: any value other than
 * "add" starts edit mode, which fills the fields from intent extras and loads the stored
 * attachments through SelectHomework. The spinner listeners write the chosen ids into the shared
 * fields st_id, stream_id, cls_id and sub_id. On submit, the selected entries of imagesEncodedDoc
 * are read from disk, Base64 encoded, joined with commas and sent by addHomework or
 * updateHomework. Every server call is an AsyncTask that shares one progress dialog and accepts a
 * JSON reply only when its "Success" is "1".
 */
package in.android.gisadmin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;
import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.HomeworkAttachmentAdapter;
import in.android.adapter.StandardHomeworkSpinnerAdapter;
import in.android.bean.StreamBean;
import in.android.gisadmin.mydiary.AddNotesActivity;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * Screen for adding or updating homework. Its state lives in instance fields that the spinner
 * listeners, the picker callbacks and the background tasks all read and write on the main thread.
 * The exception is displaySubject, which reads st_id and stream_id from its worker thread.
 */
public class AddHomeworkActivity extends AppCompatActivity {

    private Activity activity = this;
    /**
     * 0 in add mode and 1 in update mode, set by initToolbar. The done button uses it to choose
     * between addHomework and updateHomework.
     */
    private int open_mode = 0;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    ProgressDialog progress;
    private Spinner spStandard, spClass, spSubject;
    /**
     * Backing list for the attachment RecyclerView. Entries loaded from the server are tagged
     * "hits" and entries picked on this device are tagged "sapra". In edit mode the add*ToView
     * methods rely on that tag to keep the server entries and replace the picked ones.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    private TextView tvTitle, tvDesc;
    private ImageView ivBack, ivAdd;
    private LinearLayout lnrDesc;
    private EditText etTitle;
    private Button add_attachment;
    private StandardHomeworkSpinnerAdapter semAdapter, classAdapter, subjectAdapter;
    private List<StreamBean> standardList, classList, subjectList;
    /**
     * An empty string means nothing is chosen. Submit needs st_id, cls_id and sub_id to be
     * non-empty. The standard is sent as st_id followed by stream_id, so standard "11" with stream
     * "s" goes out as "11s", and standard "7" goes out as "7".
     */
    private String st_id = "", stream_id = "",cls_id = "",sub_id = "";
    /**
     * Stays "" until a picker is opened, then holds "image", "doc" or "audio". addDocToView uses
     * it to choose the type letter. Submit skips every attachment while it is still empty.
     */
    private String cilck_set = "";
    private ArrayList<String> path = new ArrayList<>();
    private HomeworkAttachmentAdapter homeworkAttachmentAdapter;
    /**
     * Paths handed to the photo picker as already selected. They are rebuilt from imagesEncodedDoc
     * before each pick.
     */
    private  ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Same role as photoPaths, for the document and audio pickers, which share this list.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    public static final int RC_PHOTO_PICKER_PERM = 123;
    private RecyclerView rv_homework_attachment;
    private LinearLayoutManager lnrManager;
    public static final int RC_FILE_PICKER_PERM = 321;
    /**
     * Set to "edit" only by initVariables when the activity is not in add mode. The pickers and
     * addPhotoToView / addDocToView branch on it.
     */
    private String tAction = "";
    /**
     * Type letter of the file currently being encoded. The submit loop assigns it just before each
     * base64Conversion call, which reads it to decide whether to compress.
     */
    private String type = "";
    private String TAG = "AddHomeworkActivity";
    /**
     * Upper limit on attachments. It drives the picker's max count and the "can not select more
     * than" check.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Id of the homework being edited, taken from the intent. SelectHomework sends it to load the
     * stored files.
     */
    private String hw_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponents must run before initVariables, because setSemester and editData use the
        // spinners and text views found there. Listeners are attached last, after the adapters
        // exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework);
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Builds helpers and lists, fills the standard spinner, then takes the add or edit path. After
     * that it starts the class download in both modes.
     */
    private void initVariables() {

        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        standardList = new ArrayList<>();
        classList = new ArrayList<>();
        subjectList = new ArrayList<>();
        imagesEncodedDoc = new ArrayList<>();
        // Must run before editData, which searches standardList for the standard passed in the
        // intent.
        setSemester();
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.please_wait));
        progress.setCancelable(false);
        // Requires the "action" extra. Only the exact value "add" counts as add mode; every other
        // value is treated as edit.
        if(!getIntent().getStringExtra("action").equals("add"))
        {
            tAction = "edit";
            editData();
        }
        else
        {
            // Only add mode creates the subject adapter here. In add mode displaySubject later
            // calls notifyDataSetChanged on this adapter, which works because the adapter wraps
            // the same subjectList instance that displaySubject refills.
            setSubject();
        }
        if (detector.isConnectingToInternet()) {
            // Classes are fetched in both modes. In edit mode displayClass also reselects cls_id
            // once its reply arrives.
            new displayClass().execute();
        }
        else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * Edit-mode setup. It copies the homework's fields from intent extras, maps the standard name
     * to a spinner id, selects the matching standard and class, and then loads the stored
     * attachments.
     */
    private void editData() {

        // hw_id, sub_id, std_id and class_id arrive as strings. The class extra holds a class
        // name, because class ids are names in this screen.
        hw_id = getIntent().getStringExtra("hw_id");
        sub_id = getIntent().getStringExtra("sub_id");
        st_id = getIntent().getStringExtra("std_id");
        cls_id = getIntent().getStringExtra("class_id");
        etTitle.setText(getIntent().getStringExtra("work"));
        tvDesc.setText(getIntent().getStringExtra("desc"));
        add_attachment = (Button) findViewById(R.id.add_attachment);
        // Standard names passed in for editing become the standard spinner's ids, e.g.
        // "11 Science" gives "11@s". Names not listed here stay unchanged.
        if (st_id.equalsIgnoreCase("11 Science"))
        {
            st_id = "11@s";
        }
        else if(st_id.equalsIgnoreCase("12 Science"))
        {
            st_id = "12@s";
        }
        else if(st_id.equalsIgnoreCase("11 Commerce"))
        {
            st_id = "11@c";
        }
        else if(st_id.equalsIgnoreCase("12 Commerce"))
        {
            st_id = "12@c";
        }
        else if(st_id.equalsIgnoreCase("11 Arts"))
        {
            st_id = "11@a";
        }
        else if(st_id.equalsIgnoreCase("12 Arts"))
        {
            st_id = "12@a";
        }
        else if(st_id.equalsIgnoreCase("Playhouse"))
        {
            st_id = "13";
        }
        else if(st_id.equalsIgnoreCase("Nursery"))
        {
            st_id = "14";
        }
        else if(st_id.equalsIgnoreCase("LKG"))
        {
            st_id = "15";
        }
        else if(st_id.equalsIgnoreCase("HKG"))
        {
            st_id = "16";
        }
        Log.e("st_id=",st_id);
        // Selects the standard whose id matches. For "11 Science" the mapped id "11@s" is found at
        // position 15 of the list built by setSemester. Selecting it makes the standard listener
        // split the id into st_id "11" and stream_id "s" and request the subjects.
        for(int i = 0;i<standardList.size();i++)
        {
            if(standardList.get(i).getStreem_id().equals(st_id))
            {
                spStandard.setSelection(i);
                break;
            }
        }

        // Matches the class by display name. displayClass repeats this match by id against the
        // classes it fetches, and both fields hold the same name.
        for(int i = 0;i<classList.size();i++)
        {

            Log.d("TAG", "classlist_streem_id--" + classList.get(i).getStreem_id());
            Log.d("TAG", "classlist_name--" + classList.get(i).getName());
            Log.d("TAG", "cls_id--" + cls_id);

            if(classList.get(i).getName().equals(cls_id))
            {
                spClass.setSelection(i);
                break;
            }
        }

        // Stored attachments are loaded last. Their entries are added to imagesEncodedDoc as
        // "hits" entries.
        displaySelectedHomework();
    }

    /**
     * Starts SelectHomework only when a connection is available; otherwise it shows a toast and
     * leaves the attachment list empty.
     */
    private void displaySelectedHomework() {
        if (detector.isConnectingToInternet()) {
            new SelectHomework().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the views once; the rest of the activity uses the cached references. initToolbar
     * runs first so that the title and open_mode are set before any other setup.
     */
    private void initComponents() {
        initToolbar();
        etTitle = findViewById(R.id.etTitle);
        tvDesc = findViewById(R.id.tvDesc);
        lnrDesc = findViewById(R.id.lnrDesc);
        spStandard =  findViewById(R.id.spStandard);
        spClass =  findViewById(R.id.spClass);
        spSubject =  findViewById(R.id.spSubject);
        add_attachment = (Button) findViewById(R.id.add_attachment);
        rv_homework_attachment = findViewById(R.id.rv_homework_attachment);
    }

    private void initToolbar() {
        ivBack =  findViewById(R.id.ivBack);
        ivAdd =  findViewById(R.id.ivAdd);
        // The toolbar's add icon becomes a tick and acts as the submit button.
        ivAdd.setImageResource(R.drawable.ic_done);
        tvTitle =  findViewById(R.id.tvTitle);
        // Same add/edit test as initVariables. Here it sets the title and open_mode, which the
        // submit handler reads.
        if(getIntent().getStringExtra("action").equals("add"))
        {
            tvTitle.setText(activity.getResources().getString(R.string.add_homework));
            open_mode = 0;
        }
        else
        {
            tvTitle.setText(activity.getResources().getString(R.string.update_homework));
            open_mode = 1;
        }
    }

    /**
     * Wires the toolbar, the description row, the attachment dialog and the three spinners. The
     * spinner listeners are the only place that turns a selection into st_id, stream_id, cls_id
     * and sub_id.
     */
    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Checks run in this order: standard, class, subject, then title, then description. The
        // first failure shows a toast and nothing is sent.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String work = etTitle.getText().toString().trim();
                final String desc = tvDesc.getText().toString().trim();
                if(!st_id.isEmpty() && !cls_id.isEmpty() && !sub_id.isEmpty()){
                    if (!TextUtils.isEmpty(work) && work.length() > 0 && !TextUtils.isEmpty(desc) && desc.length() > 0) {

                        // Comma-joined lists, each ending in a trailing comma. Two selected files
                        // "a.jpg" and "b.pdf" give names "a.jpg,b.pdf," and Base64 data "X,Y," in
                        // the same order, so the server can pair them by position.
                        String add_file_file_count="",add_file_names="";
                        // The adapter only exists once attachments have been loaded or picked
                        if(!cilck_set.equalsIgnoreCase("") && homeworkAttachmentAdapter != null){
                            List<FileBean> data = homeworkAttachmentAdapter.ImageListDoc();
                            // Only entries whose selected flag is set are encoded and sent, so an
                            // entry shown in the list but not selected is left out of the request.
                            for (int i = 0; i < data.size(); i++) {

                                FileBean file = data.get(i);
                                if(file.isSelected()){
                                    // base64Conversion compresses a large photo ("i") only
                                    type = file.getType();
                                    add_file_file_count = add_file_file_count + base64Conversion(file.getPath()) + ",";
                                    // Every character other than a letter, digit, dot, underscore
                                    // or hyphen becomes "_". For example, "my photo (1).jpg"
                                    // becomes "my_photo__1_.jpg", which also keeps commas out of
                                    // the comma-joined list.
                                    add_file_names = add_file_names + file.getFile_name().replaceAll("[^a-zA-Z0-9._-]", "_") + ",";
                                }

                            }
                        }


                        Log.e(TAG, "onClick: "+open_mode );
                        // Update mode also sends the homework id taken straight from the intent
                        // extra.
                        if(open_mode == 1){
                            if (detector.isConnectingToInternet()) {
                                // The order of the arguments must match the args indexes read by
                                // updateHomework.doInBackground: standard, class, subject, work,
                                // description, hw_id, names, data.
                                new updateHomework().execute(st_id + stream_id,cls_id,sub_id,work,desc
                                        ,getIntent().getStringExtra("hw_id"),add_file_names,add_file_file_count);
                            }
                            else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if (detector.isConnectingToInternet()) {
                                // The order of the arguments must match
                                // addHomework.doInBackground: standard, class, subject, work,
                                // description, names, data.
                                new addHomework().execute(st_id + stream_id, cls_id, sub_id, work, desc,add_file_names,add_file_file_count);
                            }
                            else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                    else if(!TextUtils.isEmpty(work) && work.length() > 0){

                        if(TextUtils.isEmpty(desc) || !(desc.length() > 0)){
                            Toast.makeText(activity, activity.getResources().getString(R.string.enter_class_work_details), Toast.LENGTH_SHORT).show();
                        }

                    }
                    else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.enter_class_work), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Names the first missing selection, in the order standard, class, subject.
                    if(st_id.isEmpty()){
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    }
                    else if(cls_id.isEmpty()){
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    }
                    else if(TextUtils.isEmpty( sub_id)){
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The description is edited in a separate notes screen. Request code 1 sends the edited
        // text back to onActivityResult, which writes it into tvDesc.
        lnrDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, AddNotesActivity.class);
                i.putExtra("notes",tvDesc.getText().toString());
                startActivityForResult(i,1);
            }
        });

        // Shows a three-choice dialog. Each choice opens its picker if storage permission is
        // already granted; otherwise it asks for the permission through EasyPermissions. The
        // dialog is dismissed in both cases.
        add_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder attachmentBuilder = new AlertDialog.Builder(activity);
                View vv = getLayoutInflater().inflate(R.layout.dialog_homework_attachment, null);
                attachmentBuilder.setView(vv);

                final TextView txtAudio = vv.findViewById(R.id.txtAudio);
                final TextView txtDocument = vv.findViewById(R.id.txtDocument);
                final TextView txtImage = vv.findViewById(R.id.txtImage);

                final AlertDialog dialog = attachmentBuilder.create();
                dialog.show();

                txtAudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            onPickAudio();
                        } else {
                            // Audio and document requests share RC_FILE_PICKER_PERM, while photos
                            // use RC_PHOTO_PICKER_PERM.
                            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                                    RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        dialog.dismiss();
                    }
                });

                txtDocument.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            onPickDoc();
                        } else {
                            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_doc_picker),
                                    RC_FILE_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        dialog.dismiss();
                    }
                });

                txtImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            onPickPhoto();
                        } else {
                            EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker),
                                    RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        dialog.dismiss();
                    }
                });
            }
        });

        // Position 0 is the "Select Standard" placeholder and clears both ids. Any real choice
        // refreshes the subject list for that standard.
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean sb = standardList.get(i);
                if(i!=0){
                    // Ids of three or more characters carry a stream after "@". "12@c" gives st_id
                    // "12" and stream_id "c", while "10" has only two characters and gives st_id
                    // "10" with an empty stream.
                    if (sb.getStreem_id().length() >= 3) {
                        String ary[] = sb.getStreem_id().split("@");
                        st_id = ary[0];
                        stream_id = ary[1];
                    } else {
                        st_id = sb.getStreem_id();
                        stream_id = "";
                    }

                    if (detector.isConnectingToInternet()) {
                        // displaySubject reads st_id and stream_id from the fields, so it must
                        // start after they are assigned above.
                        new displaySubject().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    st_id = "";
                    stream_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Class ids are class names, because displayClass fills both fields of each class entry
        // from "name".
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean sb = classList.get(i);
                if(i!=0){
                    cls_id = sb.getStreem_id();
                }else {
                    cls_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 is "Select Subject". Other positions store the server's sub_id.
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean sb = subjectList.get(i);
                if(i!=0){
                    sub_id = sb.getStreem_id();
                }else {
                    sub_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Opens the photo picker with the current attachments preselected and a max count that leaves
     * room for them.
     */
    private void onPickPhoto() {

        int count = 0;
        if(tAction.equals("edit")){
            // In edit mode only entries with a path are preselected; the null check skips entries
            // that have none.
            if(photoPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                photoPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    if(imagesEncodedDoc.get(i).getPath()!=null){
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());
                    }
                }
            }
            // Example: 3 entries, of which only 1 has a path. The count is 5 - 3 + 1 = 3, so the
            // picker allows the 1 preselected photo plus 2 new ones, and the total stays at 5.
            count = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();

            // In edit mode the limit is checked against every entry, including the stored ones.
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }

        }else {
            // In add mode every current attachment path is preselected, so the picker's result
            // replaces the whole set.
            if(photoPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                photoPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            count = MAX_ATTACHMENT_COUNT;
            // In add mode the limit is checked against the preselected paths, and the picker's own
            // maximum stays at 5.
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        }
    }

    /**
     * Document version of onPickPhoto. It follows the same count and limit rules but uses docPaths
     * and the picker's document mode.
     */
    private void onPickDoc() {

        int count = 0;
        if(tAction.equals("edit")){
            if(docPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                docPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    if(imagesEncodedDoc.get(i).getPath()!=null){
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                    }
                }
            }
            // Same budget as for photos: 5 minus all entries plus the entries that are
            // preselected.
            count = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }

        }else {
            // Copies every entry's path into docPaths, including any earlier photo picks, so they
            // are preselected here as well.
            if(docPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                docPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }

            count = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "doc";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(docPaths)
                        .enableDocSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickFile(activity);
            }

        }

    }


    /**
     * Fills the standard spinner. Ids are a plain number or a number and a stream letter joined by
     * "@". The standard listener and editData depend on this format, and position 0 is always the
     * placeholder with id "0".
     */
    private void setSemester() {
        standardList.clear();
        standardList.add(new StreamBean("0","Select Standard"));
        standardList.add(new StreamBean("13","Playhouse"));
        standardList.add(new StreamBean("14","Nursery"));
        standardList.add(new StreamBean("15","LKG"));
        standardList.add(new StreamBean("16","HKG"));
        standardList.add(new StreamBean("1","Standard 1"));
        standardList.add(new StreamBean("2","Standard 2"));
        standardList.add(new StreamBean("3","Standard 3"));
        standardList.add(new StreamBean("4","Standard 4"));
        standardList.add(new StreamBean("5","Standard 5"));
        standardList.add(new StreamBean("6","Standard 6"));
        standardList.add(new StreamBean("7","Standard 7"));
        standardList.add(new StreamBean("8","Standard 8"));
        standardList.add(new StreamBean("9","Standard 9"));
        standardList.add(new StreamBean("10","Standard 10"));
        standardList.add(new StreamBean("11@s","Standard 11 Science"));
        standardList.add(new StreamBean("11@c","Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a","Standard 11 Arts"));
        standardList.add(new StreamBean("12@s","Standard 12 Science"));
        standardList.add(new StreamBean("12@c","Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a","Standard 12 Arts"));

        semAdapter = new StandardHomeworkSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        spStandard.setSelection(0);
    }

    /**
     * Placeholder-only subject list, used until a standard is chosen.
     */
    private void setSubject() {
        subjectList.clear();
        subjectList.add(new StreamBean("0","Select Subject"));
        subjectAdapter = new StandardHomeworkSpinnerAdapter(activity, subjectList);
        spSubject.setAdapter(subjectAdapter);
        spSubject.setSelection(0);
    }

    /**
     * Loads the institute's classes. Each class has the same name as both id and label, and the
     * list is bound to the class spinner.
     */
    private class displayClass extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected String doInBackground(String... args) {

            // The request carries the service token and the logged-in user's institute id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            // SOAP 1.1 envelope with .NET-style encoding. The same setup is repeated in every task
            // in this activity.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Any transport or parse error is only logged, and the method goes on.
                // envelope.getResponse then either fails or yields a non-primitive, so the result
                // stays null and onPostExecute does nothing.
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
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // Resets the transport and closes its connection after every call, even a failed one.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            // A null result and the literal "[]" are both treated as no data, and the class
            // spinner keeps its current contents.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {

                        JSONArray jsonArray = jobj.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            classList.clear();
                            // A placeholder is re-added first, so position 0 keeps its "nothing
                            // chosen" meaning in the class listener.
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jO = jsonArray.getJSONObject(i);
                                StreamBean streamBean = new StreamBean();
                                streamBean.setStreem_id(jO.getString("name"));
                                streamBean.setName(jO.getString("name"));
                                classList.add(streamBean);
                            }
                            classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);

                            // In edit mode the class from the intent is selected by id once the
                            // list exists. A name that is not found leaves the spinner at the
                            // placeholder.
                            if(!getIntent().getStringExtra("action").equals("add")){

                                for(int i = 0;i<classList.size();i++){
                                    if(classList.get(i).getStreem_id().equals(cls_id)){
                                        spClass.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                spClass.setSelection(0);
                            }

                        } else {
                            // An empty result array or a "Success" other than "1" both reset the
                            // spinner to just the placeholder.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                        spClass.setAdapter(classAdapter);
                        spClass.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Handles the three sources started by this screen: the notes editor (request code 1) and the
     * document and photo pickers. Cancelled results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the notes editor, REQUEST_CODE_DOC replies carry SELECTED_DOCS, and
        // REQUEST_CODE_PHOTO replies carry SELECTED_PHOTOS.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The notes editor returns the edited text under the same "notes" key that was
                // used to send it.
                String result = data.getStringExtra("notes");
                tvDesc.setText(result);
            }
        }
        else if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                // The picker returns absolute file paths. addDocToView tags them as documents or
                // audio according to cilck_set.
                ArrayList<String> filePath = data.getStringArrayListExtra("SELECTED_DOCS");
                addDocToView(filePath);
            }
        }
        else if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<String> filePath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    addPhotoToView(filePath);
                }
            }
        }
    }

    /**
     * Returns the file's bytes as one Base64 line, or "" if the file cannot be opened. Only type
     * "i" is compressed first, and only when it is larger than 250 KB; the size check uses integer
     * division.
     */
    private String base64Conversion(String path) {
        File file = new File(path);
        if (type.equals("i")) {
            // The check uses whole kilobytes: 256000 bytes gives 250 and is sent as is, while
            // 257024 bytes gives 251 and is compressed.
            if (file.length() / 1024 > 250) {
                CompressImage compressImage = new CompressImage(activity);
                String imagepath = compressImage.compressImage(path);
                file = new File(imagepath);
            }
        }

        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(file.getAbsolutePath());

            // The read buffer is reused for each chunk; the output stream collects the chunks, so
            // files larger than the buffer are read in several passes.
            byte[] bytes = new byte[9500000];

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                int read;
                while ((read = fileInputStreamReader.read(bytes)) != -1)
                    byteArrayOutputStream.write(bytes, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Flag 0 is Base64.DEFAULT, which inserts line breaks. Removing the newlines and
            // spaces below produces a single unbroken string for the SOAP field.
            String base64String = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            base64String = base64String.replace("\n", "");
            base64String = base64String.replace(" ", "");
            return base64String;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            Webservice.closeQuietly(fileInputStreamReader);
        }
        // When the file is not found, the submit loop still appends "" and a comma, so names and
        // data stay aligned by position.
        return "";
    }

    /**
     * Merges a photo-picker result into imagesEncodedDoc and refreshes the list. A null result
     * changes nothing, and any exception shows a "can not get file path" toast.
     */
    private void addPhotoToView(ArrayList<String> filePath) {
        if (filePath != null) {
            try {
                if(tAction.equals("edit")){
                    photoPaths.clear();
                    ArrayList<FileBean> tmp_list = new ArrayList<>();
                    for(int i = 0;i<imagesEncodedDoc.size();i++){
                        // Keeps "hits" entries up to the first "sapra" entry and drops the rest.
                        // Because picked entries are always appended after the server entries,
                        // this removes the previous picks, which the picker returned again as
                        // preselected paths.
                        if(imagesEncodedDoc.get(i).getHits().equals("hits")){
                            tmp_list.add(imagesEncodedDoc.get(i));
                        }else if(imagesEncodedDoc.get(i).getHits().equals("sapra")){
                            break;
                        }
                    }
                    Log.e(TAG, "addPhotoToView: tmp_list.size()->"+tmp_list.size() );
                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(tmp_list);
                    for (int i = 0; i < filePath.size(); i++) {
                        photoPaths.add(filePath.get(i));
                        // New picks are typed "i", marked selected and tagged "sapra", with the
                        // file name taken from the last path segment.
                        imagesEncodedDoc.add(new FileBean(getFile(filePath.get(i)), true, "i",filePath.get(i),"sapra"));
                    }
                    if (!imagesEncodedDoc.isEmpty()) {
                        Log.e(TAG, "addPhotoToView: "+imagesEncodedDoc.get(0).getFilename() );
                        Log.e(TAG, "addPhotoToView: "+imagesEncodedDoc.get(0).getFile_name() );
                    }
                }else
                {
                    // Add mode takes the union with the earlier paths, with duplicates skipped.
                    // The whole list is then rebuilt as photo entries.
                    for (int i = 0; i < filePath.size(); i++) {
                        if (!photoPaths.contains(filePath.get(i))) {
                            photoPaths.add(filePath.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i",photoPaths.get(i),"sapra"));
                    }
                }

                // A visible list means updateDocData has already created the adapter on this same
                // list, so notifying it is enough; otherwise the adapter is created now.
                if(rv_homework_attachment.getVisibility()==View.VISIBLE)
                {
                    homeworkAttachmentAdapter.notifyDataSetChanged();
                }
                else
                {
                    updateDocData(true);
                }

            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Document and audio version of addPhotoToView. Each entry gets the letter "d" or "a"
     * according to which picker cilck_set says was open.
     */
    private void addDocToView(ArrayList<String> filePath) {
        if (filePath != null) {
            try {
                if(tAction.equals("edit")){
                    docPaths.clear();
                    ArrayList<FileBean> tmp_doc_list = new ArrayList<>();
                    for(int i = 0;i<imagesEncodedDoc.size();i++){
                        if(imagesEncodedDoc.get(i).getHits().equals("hits")){
                            tmp_doc_list.add(imagesEncodedDoc.get(i));
                        }else if(imagesEncodedDoc.get(i).getHits().equals("sapra")){
                            break;
                        }
                    }

                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(tmp_doc_list);
                    // docPaths was just cleared, so docPaths.get(i) is the same path as
                    // filePath.get(i).
                    if(cilck_set.equals("doc")){
                        for (int i = 0; i < filePath.size(); i++)
                        {
                            docPaths.add(filePath.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d",docPaths.get(i),"sapra"));
                        }
                    }
                    if(cilck_set.equals("audio")){
                        for (int i = 0; i < filePath.size(); i++)
                        {
                            docPaths.add(filePath.get(i));
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a",docPaths.get(i),"sapra"));
                        }
                    }

                }else
                {
                    for (int i = 0; i < filePath.size(); i++) {
                        if (!docPaths.contains(filePath.get(i))) {
                            docPaths.add(filePath.get(i));
                        }
                    }

                    // In add mode the list is rebuilt from docPaths alone, and every entry gets
                    // the current picker's type letter.
                    imagesEncodedDoc.clear();
                    if(cilck_set.equals("doc")){
                        for (int i = 0; i < docPaths.size(); i++)
                        {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "d",docPaths.get(i),"sapra"));
                        }
                    }
                    if(cilck_set.equals("audio")){
                        for (int i = 0; i < docPaths.size(); i++)
                        {
                            imagesEncodedDoc.add(new FileBean(getFile(docPaths.get(i)), true, "a",docPaths.get(i),"sapra"));
                        }
                    }

                }

                if(rv_homework_attachment.getVisibility()==View.VISIBLE)
                {
                    homeworkAttachmentAdapter.notifyDataSetChanged();
                }
                else
                {
                    updateDocData(true);
                }

            } catch (Exception e) {
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns the text after the last "/". "/storage/x/a.pdf" gives "a.pdf", and a path with no
     * slash is returned whole.
     */
    private String getFile(String path) {

        String ary[] = path.split("/");
        String name = ary[ary.length - 1];
        return name;
    }

    /**
     * Creates a new adapter on imagesEncodedDoc and shows the list. editSpace is true after a
     * local pick and false after loading stored files; it is passed through to
     * HomeworkAttachmentAdapter.
     */
    private void updateDocData(boolean editSpace) {
        lnrManager = new LinearLayoutManager(activity);
        rv_homework_attachment.setVisibility(View.VISIBLE);
        rv_homework_attachment.setLayoutManager(lnrManager);
        rv_homework_attachment.setHasFixedSize(true);
        Log.e(TAG, "updateDocData: "+imagesEncodedDoc.size() );
        homeworkAttachmentAdapter = new HomeworkAttachmentAdapter(activity,imagesEncodedDoc, editSpace );
        rv_homework_attachment.setAdapter(homeworkAttachmentAdapter);

    }

    /**
     * Opens the file picker limited to the listed audio extensions, grouped under labels. Document
     * support is off, select-all is on, and files are sorted by name. Count and limit rules are
     * the same as in onPickDoc.
     */
    public void onPickAudio() {
        String aifExt[] = new String[]{".aif"};
        String cdaExt[] = new String[]{".cda"};
        String midExt[] = new String[]{".mid",".midi"};
        String mp3Ext[] = new String[]{".mp3",".mpa"};
        String oggExt[] = new String[]{".ogg"};
        String wavExt[] = new String[]{".wav"};
        String wmaExt[] = new String[]{".wma"};


        int count = 0;
        // Audio shares docPaths with documents, so earlier document picks are preselected here
        // too.
        if(tAction.equals("edit")){
            if(docPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                docPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    if(imagesEncodedDoc.get(i).getPath()!=null){
                        docPaths.add(imagesEncodedDoc.get(i).getPath());
                    }
                }
            }
            // Example: with 4 entries and 4 paths the count is 5 - 4 + 4 = 5, so one more file can
            // be added.
            count = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + docPaths.size();

            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aifExt)
                        .addFileSupport("CD", cdaExt)
                        .addFileSupport("MIDI", midExt)
                        .addFileSupport("MP3", mp3Ext)
                        .addFileSupport("OGG", oggExt)
                        .addFileSupport("WAV", wavExt)
                        .addFileSupport("WMA", wmaExt)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);

            }

        }else {
            if(docPaths.size() > 0 || imagesEncodedDoc.size() > 0){
                docPaths.clear();
                for(int i = 0;i<imagesEncodedDoc.size();i++){
                    docPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            count = MAX_ATTACHMENT_COUNT;
            if (docPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "audio";
                FilePickerBuilder.getInstance().setMaxCount(count)
                        .setSelectedFiles(docPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setActivityTitle(getString(R.string.please_select_audio))
                        .addFileSupport("AIF", aifExt)
                        .addFileSupport("CD", cdaExt)
                        .addFileSupport("MIDI", midExt)
                        .addFileSupport("MP3", mp3Ext)
                        .addFileSupport("OGG", oggExt)
                        .addFileSupport("WAV", wavExt)
                        .addFileSupport("WMA", wmaExt)
                        .enableDocSupport(false)
                        .enableSelectAll(true)
                        .sortDocumentsBy(SortingTypes.name)
                        .withOrientation(Orientation.UNSPECIFIED)
                        .pickFile(activity);

            }

        }
    }

    /**
     * Loads the subjects for the chosen standard and stream and binds them to the subject spinner.
     * In edit mode it also reselects the subject from the intent.
     */
    private class displaySubject extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            request.addProperty("token", Webservice.Token);
            // st_id and stream_id are read from the fields when the worker runs, not passed as
            // args.
            request.addProperty("snd", st_id);
            request.addProperty("streem", stream_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {

                        JSONArray jsonArray = jobj.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            subjectList.clear();
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jO = jsonArray.getJSONObject(i);
                                StreamBean streamBean = new StreamBean();
                                // The subject id comes from "sub_id" and the label from
                                // "e_sub_name".
                                streamBean.setStreem_id(jO.getString("sub_id"));
                                streamBean.setName(jO.getString("e_sub_name"));
                                subjectList.add(streamBean);
                            }
                            // Edit mode binds a new adapter and selects the stored sub_id if it
                            // appears in the list.
                            if(!getIntent().getStringExtra("action").equals("add")){
                                Log.e("Subject","---"+sub_id);
                                subjectAdapter = new StandardHomeworkSpinnerAdapter(activity, subjectList);
                                spSubject.setAdapter(subjectAdapter);

                                for(int i = 0;i<subjectList.size();i++){
                                    Log.e("Subjectssff",subjectList.get(i).getStreem_id() +"---"+sub_id);
                                    if(subjectList.get(i).getStreem_id().equals(sub_id)){
                                        spSubject.setSelection(i);
                                        break;
                                    }
                                }
                            }
                            else {
                                // Add mode refreshes the adapter created by setSubject and clears
                                // sub_id, because the previous subject belongs to another
                                // standard.
                                subjectAdapter.notifyDataSetChanged();
                                sub_id = "";
                                spSubject.setSelection(0);
                            }

                        } else {
                            // An empty array or a failed reply leaves only the placeholder.
                            subjectList.clear();
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            subjectAdapter = new StandardHomeworkSpinnerAdapter(activity, subjectList);
                            spSubject.setAdapter(subjectAdapter);
                            spSubject.setSelection(0);
                        }
                    } else {
                        subjectList.clear();
                        subjectList.add(new StreamBean("0", "Select Subject"));
                        subjectAdapter = new StandardHomeworkSpinnerAdapter(activity, subjectList);
                        spSubject.setAdapter(subjectAdapter);
                        spSubject.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a new homework entry. The uploader id comes from the login preference, and the file
     * names and Base64 data arrive as two comma-joined strings in the same order.
     */
    @SuppressLint("StaticFieldLeak")
    private class addHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.addHomeWork);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", args[0]);
            request.addProperty("_class", args[1]);
            request.addProperty("sub_id", args[2]);
            request.addProperty("class_work", args[3]);
            request.addProperty("homework", args[4]);
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("file", args[5]);
            // args[6] can be very large, since it holds every selected file's Base64 text in a
            // single property.
            request.addProperty("base64", args[6]);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Log.e(TAG, "AddHomework: "+ Webservice.addHomeWork );
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.addHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // On success the caller receives RESULT_OK and the screen closes. Every other
                    // outcome, including a null or "[]" reply and parse errors, shows the "not
                    // added" toast.
                    if (jobj.getString("Success").equals("1")) {
                        Toast.makeText(activity,getString(R.string.homework_added),Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity,getString(R.string.homework_not_added),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity,getString(R.string.homework_not_added),Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity,getString(R.string.homework_not_added),Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity,getString(R.string.homework_not_added),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the edited homework under hw_id. It uses the same fields as addHomework, but sends
     * "modify_by" instead of "create_by" and no institute id.
     */
    private class updateHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateHomeWork);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", args[0]);
            request.addProperty("_class", args[1]);
            request.addProperty("sub_id", args[2]);
            request.addProperty("class_work", args[3]);
            request.addProperty("homework", args[4]);
            request.addProperty("modify_by", loginPreference.getId());
            request.addProperty("hw_id", args[5]);
            request.addProperty("file",args[6]);
            request.addProperty("base64",args[7]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Log.e(TAG, "updateHomework: "+ Webservice.updateHomeWork );
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // A reply with "Success" other than "1" shows the "not updated" toast; a null
                    // or "[]" reply and parse errors show nothing and keep the screen open.
                    if (jobj.getString("Success").equals("1")) {
                        Toast.makeText(activity,getString(R.string.homework_updated),Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity,getString(R.string.homework_not_updated),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the stored attachments for hw_id and appends them to imagesEncodedDoc as "hits"
     * entries.
     */
    private class SelectHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected String doInBackground(String... args) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.SELECT_HOMEWORK);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hw_id", hw_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e(TAG, "doInBackground:SelectHomework-> "+ hw_id );
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.SELECT_HOMEWORK, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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

            String result = null;
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progress.dismiss();
            if (result != null && !result.equals("[]")) {
                Log.e("Homework==",result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {
                        FileBean bean = new FileBean();
                        Gson gson = new Gson();
                        JSONArray jsonArray = jobj.getJSONArray("file");
                        for(int i = 0; i< jsonArray.length(); i++)
                        {
                            // Each element of the "file" array is mapped onto FileBean by Gson.
                            bean = gson.fromJson( jsonArray.get(i).toString(),FileBean.class);
                            String fUrl[] = bean.getFilename().split("/");
                            String fName = fUrl[fUrl.length-1];
                            // Keeps the last URL segment, then drops everything up to the first
                            // "_". "uploads/17_notes.pdf" becomes "notes.pdf"; a name without "_"
                            // gives indexOf -1 and stays whole.
                            String fileName = fName.substring(fName.indexOf("_") + 1);
                            bean.setFilename(fileName);
                            imagesEncodedDoc.add(new FileBean(bean.getFile_id(),fileName,bean.getFilename(),"hits",""));
                        }
                        // The adapter is created with editSpace false. A later pick then only
                        // notifies it, because the list is already visible.
                        updateDocData(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
