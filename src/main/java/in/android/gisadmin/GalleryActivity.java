/*
 * Shows a two-column grid of gallery entries fetched from a SOAP web service and lets the user
 * add, retitle and delete entries. onCreate binds the views and reads two '~'-separated flags from
 * the user preferences. When the device is online and the flags allow it, onCreate runs
 * displayPost to load the list. Adding goes from ivAdd through the storage permission and the
 * photo picker to onActivityResult, which turns the picked files into comma-joined Base64 and name
 * strings held in fields; TitleDialog then collects a title and insertPost uploads everything.
 * Retitling and deleting enter through updateGallery and deleteGallery, and every successful
 * change reruns displayPost so the grid reloads from the server.
 */
package in.android.gisadmin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayGalleryAdapter;
import in.android.bean.GalleryBean;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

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

public class GalleryActivity extends AppCompatActivity {

    /**
     * Context passed to the preferences, toasts, Glide, dialogs and the picker; it is the activity
     * itself.
     */
    private Activity activity = GalleryActivity.this;

    //Toolbar
    private ImageView ivBack,ivAdd,ivFilter;
    private TextView tvTitle;


    /**
     * Holds the most recent result of base64Conversion and is overwritten on each call; it becomes
     * "" when the file is not found.
     */
    private String ad_base64 = "";


    //Constants
    public static final int RC_PHOTO_PICKER_PERM = 123;


    private ImageView ivLoader;
    private RecyclerView rvData;
    private LinearLayoutManager lm;
    private DisplayGalleryAdapter displayGalleryAdapter;
    /**
     * Backing list for the grid adapter; displayPost clears and refills it, then updateData builds
     * a new adapter over it.
     */
    private ArrayList<GalleryBean> gallarylist;

    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;

    /**
     * Current picked photos as FileBean entries; addPhotoToView rebuilds it, and onActivityResult
     * reads its selected entries to build the upload strings.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Fourth '~' field of the gallery setting; only the exact text "true" lets the gallery list
     * load.
     */
    private String part2;
    private UserPreference userPreference;
    /**
     * First '~' field of the gallery setting; the exact text "false" hides the add button.
     */
    private String part1;
    private TextView tv_submit;
    private ImageView iv_back;
    private EditText et_title;
    /**
     * Shared by TitleDialog's close button and by editPost and insertPost, which dismiss it on
     * success; it refers to the title dialog shown most recently.
     */
    private AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Order matters: initToolbar must run before initVariables, which may hide ivAdd, and
        // initComponents before setListenrs, whose displayPost uses ivLoader and rvData.
        initToolbar();
        initVariables();
        initComponents();
        setListenrs();

    }

    /**
     * Binds the toolbar views, sets the screen title and hides the filter icon.
     */
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivFilter = findViewById(R.id.ivFilter);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.gallery));
        ivFilter.setVisibility(View.GONE);

    }

    public void initVariables() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        imagesEncodedDoc = new ArrayList<>();
        gallarylist = new ArrayList<>();
        userPreference = new UserPreference(activity);

        // The stored setting must have at least four '~'-separated parts, because index 3 is read;
        // e.g. "true~x~y~false" gives part1 "true" and part2 "false", which keeps the add button
        // but blocks the list.
        String a1[] = userPreference.getgallery_master().split("~");
        part1 = a1[0];
        part2 = a1[3];

        // The comparison is exact and case-sensitive, so only the literal "false" hides the
        // button.
        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }

    }

    public void initComponents() {
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    /**
     * Starts the first load of the list, then attaches the back and add listeners.
     */
    public void setListenrs() {

        // The list loads only when the device is online and part2 is "true"; otherwise a toast is
        // shown and the grid stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new GalleryActivity.displayPost().execute();
            }
            else
            {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_gallery), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only once storage write permission is held; otherwise
                // EasyPermissions asks with RC_PHOTO_PICKER_PERM, and this click does not open the
                // picker.
                if (EasyPermissions.hasPermissions(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    onPickPhoto();

                } else {
                    EasyPermissions.requestPermissions(activity,
                            getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                }

            }
        });
    }

    /**
     * Each call builds a fresh two-column grid and adapter over gallarylist and sets the layout
     * animation, so items animate in on the new layout.
     */
    public void updateData()
    {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.recyclerview_animation);


        lm = new GridLayoutManager(activity, 2);
        rvData.setLayoutManager(lm);

        displayGalleryAdapter = new DisplayGalleryAdapter(activity,gallarylist);
        rvData.setAdapter(displayGalleryAdapter);

        rvData.setLayoutAnimation(animation);
    }

    /**
     * Cap on photos per upload; onPickPhoto passes it to the picker as the maximum count.
     */
    private int MAX_ATTACHMENT_COUNT = 5;

    /**
     * Paths chosen in the picker, passed back so they appear preselected when the picker opens
     * again.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private String cilck_set = "";
    private String tAction = "add";


    /**
     * Opens the photo picker with a maximum count and the current selection.
     */
    public void onPickPhoto() {
        // Any earlier selection is dropped, so each pick starts from empty lists.
        if (((photoPaths.size() > 0) || (imagesEncodedDoc.size() > 0))) {
            photoPaths.clear();
            imagesEncodedDoc.clear();
        }
        if (tAction.equals("edit")) {
            if ((photoPaths.size() > 0) || (imagesEncodedDoc.size() > 0)) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    if (imagesEncodedDoc.get(i).getPath() != null) {
                        photoPaths.add(imagesEncodedDoc.get(i).getPath());
                    }
                }
            }
            // In edit mode the slot count is the free attachments plus the paths being reselected;
            // e.g. 2 entries and 1 path give 5 - 2 + 1 = 4.
            int imageSlot = (MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size()) + photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance()
                        .setMaxCount(imageSlot)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }

        } else {
            if ((photoPaths.size() > 0) || (imagesEncodedDoc.size() > 0)) {
                photoPaths.clear();
                for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                    photoPaths.add(imagesEncodedDoc.get(i).getPath());
                }
            }
            // Add mode always allows the full five; the toast fires only when five paths are
            // already selected.
            int imageSlot = MAX_ATTACHMENT_COUNT;
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance()
                        .setMaxCount(imageSlot)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        }


    }


    /**
     * Upload strings built by onActivityResult, together with file_name below, and passed to
     * insertPost when the dialog is submitted.
     */
    private String base64 = "";
    private String file_name = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful photo-picker result that carries data is handled; cancels and other
        // request codes fall through.
        if ((requestCode == FilePickerConst.REQUEST_CODE_PHOTO) && (resultCode == RESULT_OK) && (data != null)) {
            // The picker returns file paths under "SELECTED_PHOTOS"; addPhotoToView turns them
            // into FileBean entries before anything is encoded.
            ArrayList<String> doc_path = data.getStringArrayListExtra("SELECTED_PHOTOS");
            addPhotoToView(doc_path);


            for (int i = 0; i < imagesEncodedDoc.size(); i++) {

                // Both strings are reset before each rebuild, so they never carry entries from an
                // earlier pick.
                base64 = "";
                file_name = "";

                if (imagesEncodedDoc.size() <= 0) {
                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                } else if (imagesEncodedDoc.size() <= 5) {
                    for (int j = 0; j < imagesEncodedDoc.size(); j++) {
                        FileBean o = imagesEncodedDoc.get(j);

                        if (o.isSelected()) {
                            // Each selected file adds its encoded data and its name, each followed
                            // by a comma, so both strings end with a trailing comma; e.g. picks
                            // a.jpg and b.jpg give file_name "a.jpg,b.jpg," and base64 holds the
                            // two encodings in the same order.
                            base64 = base64 + base64Conversion(o.getPath()) + ",";
                            file_name = file_name + o.getFile_name() + ",";
                        }
                    }

                    Log.e("base==", base64);
                    Log.e("file name==", file_name);
                } else {
                    Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                }


            }
            // After the strings are built, the title dialog opens in add mode with an empty id and
            // title.
            TitleDialog("","");


        }
    }

    /**
     * Shows the title dialog; an empty g_id and title mean add, anything else means update, with
     * the given title prefilled in upper case.
     */
    @SuppressLint("SetTextI18n")
    public void TitleDialog(String g_id,String title)
    {
        AlertDialog.Builder alertDialogbuilder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.title_dialog, null);
        alertDialogbuilder.setView(view);

        tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        iv_back = view.findViewById(R.id.img_back);
        et_title = (EditText) view.findViewById(R.id.etTitle);

        String Ct = title.toUpperCase();



        // The mode depends on both arguments being empty, so a non-empty id with an empty title
        // still goes to update.
        if (title.equals("") && g_id.equals("")) {

            tv_submit.setText(getString(R.string.add));

        } else {
            tv_submit.setText(getString(R.string.update));
            et_title.setText("" + Ct);

        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The title must be 1 to 30 characters; empty input sets an error on the field and
                // nothing is sent.
                if (et_title.getText().length() != 0) {

                    if (et_title.getText().length() <= 30) {

                        // The button label picks the action, so the label set above decides
                        // between editPost and insertPost.
                        if (tv_submit.getText().equals(getString(R.string.update))) {
                            if (connectionDetector.isConnectingToInternet()) {
                                new editPost().execute(g_id,et_title.getText().toString(),loginPreference.getId());
                            } else {
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        }

                        if (tv_submit.getText().equals(getString(R.string.add))) {
                            if (connectionDetector.isConnectingToInternet()) {
                                // Clicks are turned off here and back on in insertPost's
                                // onPostExecute, so a second tap during the upload starts nothing.
                                tv_submit.setClickable(false);
                                // Arguments follow insertPost's order: title, Base64 list, name
                                // list and creator id.
                                new insertPost().execute(et_title.getText().toString(),base64,file_name,loginPreference.getId());
                            } else {
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        Toast.makeText(activity, getString(R.string.title_must_be_within_30_characters), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    et_title.setError(getString(R.string.enter_title));
                }

            }
        });


        // alert is assigned before show, so the close listener and the tasks that dismiss it reach
        // this dialog.
        alert = alertDialogbuilder.create();
        alert.show();

    }

    /**
     * Rebuilds photoPaths and imagesEncodedDoc from the picker paths; a null list changes nothing.
     */
    private void addPhotoToView(ArrayList<String> doc_path) {

        if (doc_path != null) {
            try {

                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    ArrayList<FileBean> remove_images_encoded_doc = new ArrayList<>();

                    for (int i = 0; i < imagesEncodedDoc.size(); i++) {
                        // Edit mode keeps the leading entries marked "hits", stops at the first
                        // entry marked "sapra", then appends each new path as a "sapra" entry.
                        if (imagesEncodedDoc.get(i).getHits().equals("hits")) {
                            remove_images_encoded_doc.add(imagesEncodedDoc.get(i));
                        } else if (imagesEncodedDoc.get(i).getHits().equals("sapra")) {
                            break;
                        }
                    }
                    imagesEncodedDoc.clear();

                    imagesEncodedDoc.addAll(remove_images_encoded_doc);
                    for (int j = 0; j < doc_path.size(); j++) {
                        photoPaths.add(doc_path.get(j));
                        imagesEncodedDoc.add(new FileBean(getFile(doc_path.get(j)), true, "i", doc_path.get(j), "sapra"));
                    }
                } else {

                    // Add mode merges the new paths without duplicates, then rebuilds every entry,
                    // so imagesEncodedDoc matches photoPaths one to one with each entry selected.
                    for (int i = 0; i < doc_path.size(); i++) {
                        if (!photoPaths.contains(doc_path.get(i))) {
                            photoPaths.add(doc_path.get(i));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int i = 0; i < photoPaths.size(); i++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(i)), true, "i", photoPaths.get(i), "sapra"));
                    }
                }
            } catch (Exception e) {
                // Any failure while building entries shows a toast and leaves the lists as far as
                // they had got.
                Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Returns the part after the last '/'; "dir/img/a.jpg" gives "a.jpg", and a path without '/'
     * comes back whole.
     */
    private String getFile(String path) {
        String arr[] = path.split("/");
        return arr[arr.length - 1];
    }

    /**
     * Reads a file fully and returns its Base64 text without line breaks or spaces, also storing
     * the result in ad_base64.
     */
    private String base64Conversion(String path) {
        File file = new File(path);


/*--------------------1024 means 1KB ------------------------*/
        if ((file.length() / 1024) > 250) {
            CompressImage compressImage = new CompressImage(activity);
            String filePath = compressImage.compressImage(path);
            file = new File(filePath);
        }


        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes;
            // The file is read in 8 KB chunks; a read error is logged, and whatever was read
            // before it is still encoded.
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, bytesRead);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                // The stream is closed in finally whether or not the read failed.
                Webservice.closeQuietly(inputStream);
            }
            bytes = baos.toByteArray();
            // Base64.DEFAULT wraps lines, so the newlines are stripped below to give one unbroken
            // string for the comma-joined list.
            String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            ad_base64 = encoded;
            ad_base64 = ad_base64.replace("\n", "");
            ad_base64 = ad_base64.replace(" ", "");


        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file yields "", which still adds an empty item and its comma to the upload
            // list.
            ad_base64 = "";
        }
        return ad_base64;
    }

    /**
     * Sends the entry id and the logged-in user's id to deletePost, which reloads the grid on
     * success; offline, only a toast is shown.
     */
    public void deleteGallery(String g_id)
    {
        if (connectionDetector.isConnectingToInternet()) {
            new deletePost().execute(g_id,loginPreference.getId());
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        
    }

    /**
     * Opens the title dialog in update mode for an existing entry.
     */
    public void updateGallery(String g_id,String tit)
    {
        TitleDialog(g_id,tit);
    }



    /**
     * Loads the gallery entries and refills the grid; it takes no arguments.
     */
    private class displayPost extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader on top while the call runs; onPostExecute hides it.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null when the call or the response parsing fails, because every exception here
            // is only logged.
            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGallery);
            // Every request carries the shared Webservice.Token as its first property.
            request.addProperty("token", Webservice.Token);
            // dotNet sets the encoding style a .NET service expects.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The header asks the server to close the connection after the reply; the
                // transport is also reset and disconnected below after each call.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGallery, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // A response that is not a SoapPrimitive throws ClassCastException, which the
                // general catch handles, leaving result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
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
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            // Null and "[]" replies are skipped; any other text must be a JSON object with
            // "Success", or the JSONException is logged.
            if (result != null && (!result.equals("[]"))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){
                       JSONArray jsonArray = jsonObject.getJSONArray("result");
                       Gson g=new Gson();
                        // Old entries are cleared only after a "Success" of "1", so a failed
                        // reload leaves the current grid as it was.
                        if(gallarylist.size()>0) {
                            gallarylist.clear();
                        }
                       GalleryBean gallery = new GalleryBean();
                            for(int j=0;j<jsonArray.length();j++)
                            {
                                // Gson maps each array element onto GalleryBean by field name.
                                gallery = g.fromJson(jsonArray.get(j).toString(), GalleryBean.class);
                                gallarylist.add(gallery);
                            }
                        updateData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);

        }
    }

    /**
     * strings[0] is the entry id and strings[1] the id of the user deleting it.
     */
    private class deletePost extends AsyncTask<String, String, String> {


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

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DeleteGallery);
            request.addProperty("token", Webservice.Token);

            request.addProperty("g_id",strings[0]);
            request.addProperty("delete_by",strings[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DeleteGallery, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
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
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && (!result.equals("[]"))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){
                        Toast.makeText(activity, getString(R.string.img_deleted), Toast.LENGTH_SHORT).show();
                        // On success a fresh displayPost runs, so the removed entry leaves the
                        // grid.
                        new GalleryActivity.displayPost().execute();

                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.img_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);

        }
    }

    /**
     * Expects the entry id, the new title and the modifying user's id, in that order.
     */
    private class editPost extends AsyncTask<String, String, String> {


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

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.EditGallery);
            request.addProperty("token", Webservice.Token);

            request.addProperty("g_id",strings[0]);
            request.addProperty("title",strings[1]);
            request.addProperty("modify_by",strings[2]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.EditGallery, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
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
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            if (result != null && (!result.equals("[]"))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){
                        Toast.makeText(activity, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                        // Only success closes the dialog; on failure it stays open with the typed
                        // title.
                        alert.dismiss();
                        new GalleryActivity.displayPost().execute();

                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.img_not_saved), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);

        }
    }

    /**
     * Expects the title, the comma-joined Base64 list, the comma-joined names and the creator id,
     * in that order.
     */
    private class insertPost extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
            // The label change means taps during the call match neither the add nor the update
            // label and do nothing.
            tv_submit.setText(getString(R.string.please_wait_loading_elip));
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGallery);
            request.addProperty("token", Webservice.Token);
            request.addProperty("title",strings[0]);
            // The whole comma-joined list built in onActivityResult goes as one string property.
            request.addProperty("base64list",strings[1]);
            request.addProperty("namelist",strings[2]);
            request.addProperty("create_by",strings[3]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertGallery, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                response = result.toString();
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
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            // The label and clickability are restored whatever the outcome, so the dialog can be
            // submitted again after a failure.
            tv_submit.setText(getString(R.string.add));
            tv_submit.setClickable(true);
            if (result != null && (!result.equals("[]"))) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("Success").equals("1")){
                        Toast.makeText(activity, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                        alert.dismiss();
                        // A successful upload reloads the grid so the new entry shows.
                        new GalleryActivity.displayPost().execute();

                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.img_not_saved), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
