/*
 * Loads the images of one gallery from a SOAP web service and shows them in a two-column grid.
 * Users can also pick up to five photos and upload them in one call. The gallery id arrives as the
 * "g_id" intent extra. On first start, displayPost fetches the list into gallarylist1 and
 * updateData binds it to the grid. After the photo picker returns, onActivityResult has
 * addPhotoToView turn the chosen paths into FileBean entries, base64-encodes each selected one and
 * sends them all through insertPost. deleteGallery starts deletePost. After a successful insert or
 * delete, displayPost runs again to reload the grid. All three tasks build a token-bearing SOAP
 * request, read the reply as a string and treat JSON with "Success" equal to "1" as success.
 */
package in.android.gisadmin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
import in.android.adapter.DisplayGalleryImageAdapter;
import in.android.bean.GalleryBean;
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

public class GalleryImageActivity extends AppCompatActivity {

    /**
     * Outer activity instance used as the Context for toasts, permissions, Glide, the adapter and
     * the picker, including from inside the AsyncTask inner classes.
     */
    private Activity activity = GalleryImageActivity.this;

    private ImageView ivBack, ivAdd, ivFilter, ivLoader;
    private TextView tvTitle;
    private RecyclerView rvData;
    private LinearLayoutManager lm;
    private DisplayGalleryImageAdapter displayGalleryImageAdapter;

    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    /**
     * FileBean entries for the photos of the current pick, rebuilt by addPhotoToView; only entries
     * whose isSelected is true are encoded and uploaded.
     */
    private ArrayList<FileBean> imagesEncodedDoc;
    /**
     * Server rows for this gallery, cleared and refilled by displayPost and handed to the adapter
     * in updateData.
     */
    private ArrayList<GalleryBean> gallarylist1;

    /**
     * Upper bound of five photos, used both as the picker's maximum count and in the limit
     * messages.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Request code handed to EasyPermissions when storage permission has to be requested before
     * picking.
     */
    public static final int RC_PHOTO_PICKER_PERM = 123;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 0x01;
    /**
     * Holds the last string produced by base64Conversion and is overwritten on every call.
     */
    private String ad_base64 = "";

    //File upload
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * tAction starts as "add", so the non-edit branches of onPickPhoto and addPhotoToView run;
     * cilck_set is set to "image" just before the picker opens.
     */
    private String cilck_set = "", tAction = "add";

    //Attachment
    private String base64 = "", file_name = "";

    //Intent Data
    private String g_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image);

        // Read before setListenrs because the first displayPost call sends this id; it is null if
        // the extra is absent.
        g_id = getIntent().getStringExtra("g_id");

        // Order matters: views must be found and connectionDetector created before setListenrs
        // registers listeners and displayPost's onPreExecute touches ivLoader.
        initToolbar();
        initVariables();
        initComponents();
        setListenrs();
    }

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
        gallarylist1 = new ArrayList<>();

    }

    public void initComponents() {
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    public void setListenrs() {

        // The initial load runs only when a connection is detected; otherwise the user gets a
        // toast, but the click listeners below are still registered.
        if (connectionDetector.isConnectingToInternet()) {
            new displayPost().execute(g_id);
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With storage permission already granted, the picker opens at once; otherwise
                // EasyPermissions shows the rationale and requests the permission with code 123.
                if (EasyPermissions.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    onPickPhoto();
                } else {
                    EasyPermissions.requestPermissions(activity, getString(R.string.rationale_photo_picker),
                            RC_PHOTO_PICKER_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * Builds a fresh GridLayoutManager and adapter on every call instead of notifying an existing
     * adapter, so each reload replays the layout animation over the whole grid.
     */
    public void updateData() {
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.recyclerview_animation);
        lm = new GridLayoutManager(activity, 2);
        rvData.setLayoutManager(lm);
        displayGalleryImageAdapter = new DisplayGalleryImageAdapter(activity, gallarylist1);
        rvData.setAdapter(displayGalleryImageAdapter);
        rvData.setLayoutAnimation(animation);
    }

    /**
     * Expects params[0] as the image id and params[1] as the id of the user deleting it, in the
     * order deleteGallery passes them.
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
        protected String doInBackground(String... params) {
            String respose = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DeleteGalleryImage);
            SoapPrimitive sa;
            request.addProperty("token", Webservice.Token);
            request.addProperty("i_id", params[0]);
            request.addProperty("delete_by", params[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the request in the form a .NET SOAP service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined with the method name, and a "Connection:
                // close" header asks that the socket not be reused.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DeleteGalleryImage, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The reply is read as a SoapPrimitive; a SOAP fault, or any other exception such
                // as a failed cast, leaves sa null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                respose = sa.toString();
            }

            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return respose;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);

            // A null or "[]" reply is ignored here without any message, and the loader is already
            // hidden.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonMainNode = new JSONObject(result);
                    // A reply without a "Success" key throws JSONException, which is only logged;
                    // any value other than "1" counts as failure.
                    String suc_code = jsonMainNode.getString("Success");
                    if (suc_code.equals("1")) {
                        Toast.makeText(activity, getString(R.string.img_deleted), Toast.LENGTH_SHORT).show();
                        // On success the gallery is reloaded so the deleted image disappears from
                        // the grid.
                        new displayPost().execute(g_id);
                    } else
                        Toast.makeText(activity, getString(R.string.img_not_deleted), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends the given image id together with the logged-in user's id from LoginPreference, but
     * only when a connection is detected.
     */
    public void deleteGallery(String i_id) {
        if (connectionDetector.isConnectingToInternet()) {
            new deletePost().execute(i_id, loginPreference.getId());
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects params as gallery id, comma-joined base64 list, comma-joined name list and creator
     * id, matching the call in onActivityResult.
     */
    private class insertPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String respose = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGalleryImage);
            SoapPrimitive sa;
            request.addProperty("token", Webservice.Token);
            request.addProperty("g_id", params[0]);
            request.addProperty("base64list", params[1]);
            request.addProperty("namelist", params[2]);
            request.addProperty("create_by", params[3]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertGalleryImage, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                respose = sa.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return respose;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("TAG", "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // Same reply handling as deletePost: null or "[]" is ignored, a missing "Success" key
            // is only logged and "1" triggers a reload.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonMainNode = new JSONObject(result);
                    String suc_code = jsonMainNode.getString("Success");
                    if (suc_code.equals("1")) {
                        Toast.makeText(activity, getString(R.string.image_saved), Toast.LENGTH_SHORT).show();
                        new displayPost().execute(g_id);
                    } else
                        Toast.makeText(activity, getString(R.string.img_not_saved), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    //File Select
    public void onPickPhoto() {
        // Both lists are emptied before each pick, so every pick starts with no preselected photos
        // and the upload that follows carries only the photos chosen this time.
        if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
            photoPaths.clear();
            imagesEncodedDoc.clear();
        }

        if (tAction.equals("edit")) {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                    if (imagesEncodedDoc.get(k).getPath() != null)
                        photoPaths.add(imagesEncodedDoc.get(k).getPath());
                }
            }

            // Worked case for the edit branch: with two entries that both have paths,
            // remaining_file = 5 - 2 + 2 = 5, because already-attached photos are passed back to
            // the picker as preselected.
            int remaining_file = MAX_ATTACHMENT_COUNT - imagesEncodedDoc.size() + photoPaths.size();
            if (imagesEncodedDoc.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(remaining_file)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        } else {
            if (photoPaths.size() > 0 || imagesEncodedDoc.size() > 0) {
                photoPaths.clear();
                for (int s = 0; s < imagesEncodedDoc.size(); s++) {
                    photoPaths.add(imagesEncodedDoc.get(s).getPath());
                }
            }

            // In the add branch the picker always allows five photos and receives photoPaths as
            // the preselected set.
            int remaining_file2 = MAX_ATTACHMENT_COUNT;
            if (photoPaths.size() == MAX_ATTACHMENT_COUNT) {
                Toast.makeText(activity, getString(R.string.can_not_select_more_than) + MAX_ATTACHMENT_COUNT + getString(R.string.items), Toast.LENGTH_SHORT).show();
            } else {
                cilck_set = "image";
                FilePickerBuilder.getInstance().setMaxCount(remaining_file2)
                        .setSelectedFiles(photoPaths)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .pickPhoto(activity);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the photo picker with data is handled; a cancelled pick does
        // nothing.
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            // "SELECTED_PHOTOS" is the extra under which the picker returns absolute paths of the
            // chosen photos.
            addPhotoToView(data.getStringArrayListExtra("SELECTED_PHOTOS"));

            // Each pass resets base64 and file_name and rebuilds them from every selected entry,
            // so the values left after the loop are those of a single build.
            for (int l = 0; l < imagesEncodedDoc.size(); l++) {
                base64 = "";
                file_name = "";
                if (imagesEncodedDoc.size() < 0) {
                    Toast.makeText(activity, getString(R.string.please_select_atleast_one_file), Toast.LENGTH_SHORT).show();
                } else if (imagesEncodedDoc.size() <= 5) {
                    for (int k = 0; k < imagesEncodedDoc.size(); k++) {
                        FileBean filedoc = imagesEncodedDoc.get(k);
                        if (filedoc.isSelected()) {
                            // Despite the variable name, ext holds the full base64 text of the
                            // file at that path, not an extension.
                            String ext = base64Conversion(filedoc.getPath());
                            String gen_base64 = ext + ",";
                            base64 += gen_base64;
                            file_name += filedoc.getFile_name() + ",";
                        }
                    }
                    Log.e("base==", base64);
                    Log.e("file name==", file_name);
                } else {
                    Toast.makeText(activity, getString(R.string.only_five_files_are_allowed), Toast.LENGTH_SHORT).show();
                }
            }

            if (connectionDetector.isConnectingToInternet()) {
                // The upload is sent after encoding finishes, on the UI thread, and only when a
                // connection is detected.
                new insertPost().execute(g_id, base64, file_name, loginPreference.getId());
            } else
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Add branch: new paths are merged into photoPaths without duplicates, then every path becomes
     * a selected FileBean tagged "sapra". Edit branch: the leading "hits" entries are kept up to
     * the first "sapra" entry, and the new paths are appended. Any exception, such as a null path
     * in getFile, only shows a toast.
     */
    private void addPhotoToView(ArrayList<String> new_photoPaths) {

        try {

            if (new_photoPaths != null) {
                if (tAction.equals("edit")) {
                    photoPaths.clear();
                    List<FileBean> hitslist = new ArrayList<>();
                    for (int j = 0; j < imagesEncodedDoc.size(); j++) {
                        // A FileBean with a null hits value throws here, and the outer catch turns
                        // that into the file-path toast.
                        if (imagesEncodedDoc.get(j).getHits().equals("hits")) {
                            hitslist.add(imagesEncodedDoc.get(j));
                        } else if (imagesEncodedDoc.get(j).getHits().equals("sapra")) {
                            break;
                        }
                    }

                    imagesEncodedDoc.clear();
                    imagesEncodedDoc.addAll(hitslist);
                    for (int q = 0; q < new_photoPaths.size(); q++) {
                        photoPaths.add(new_photoPaths.get(q));
                        imagesEncodedDoc.add(new FileBean(getFile(new_photoPaths.get(q)), true, "i", new_photoPaths.get(q), "sapra"));
                    }
                } else {
                    for (int g = 0; g < new_photoPaths.size(); g++) {
                        if (!photoPaths.contains(new_photoPaths.get(g))) {
                            photoPaths.add(new_photoPaths.get(g));
                        }
                    }
                    imagesEncodedDoc.clear();
                    for (int f = 0; f < photoPaths.size(); f++) {
                        imagesEncodedDoc.add(new FileBean(getFile(photoPaths.get(f)), true, "i", photoPaths.get(f), "sapra"));
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, getString(R.string.can_not_get_file_path), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the text after the last '/', e.g. "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg"; a
     * path with no slash comes back whole, and a null path throws.
     */
    private String getFile(String path) {
        String fname = "";
        String[] output = path.split("/");
        fname = output[output.length - 1];
        return fname;
    }

    private String base64Conversion(String path) {
        File file = new File(path);
        // Integer division in kilobytes: a 256,000-byte file gives 250 and is sent as is, while a
        // 257,024-byte file gives 251 and is replaced by the file at the path CompressImage
        // returns.
        if ((file.length() / 1024) > 250) {
            CompressImage mCompressImage = new CompressImage(activity);
            file = new File(mCompressImage.compressImage(path));
        }


        try {
            FileInputStream fis = new FileInputStream(file.getAbsolutePath());
            // The file is copied in 8 KB chunks into a ByteArrayOutputStream, so the whole image
            // is held in memory before encoding.
            byte[] byteArray = new byte[8192];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int bytesRead = 0;
            try {
                while ((bytesRead = fis.read(byteArray)) != -1) {
                    bos.write(byteArray, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally even after a read error; any bytes read before
                // the error are still encoded below.
                Webservice.closeQuietly(fis);
            }

            byteArray = bos.toByteArray();
            // Base64.DEFAULT breaks the output into lines, so the newlines and spaces are stripped
            // next; the base64 alphabet has no comma, so the result can safely join the
            // comma-separated list.
            ad_base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            BitmapFactory.Options opt = new BitmapFactory.Options();

            opt.inSampleSize = 8;
            ad_base64 = ad_base64.replace("\n", "").replace(" ", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file yields an empty string, which onActivityResult still appends followed
            // by a comma.
            ad_base64 = "";
        }
        return ad_base64;
    }

    /**
     * Expects params[0] as the gallery id; the reply is a JSON object whose "result" array holds
     * the gallery rows.
     */
    private class displayPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String respose = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGalleryImage);
            SoapPrimitive sa;
            request.addProperty("token", Webservice.Token);
            request.addProperty("g_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGalleryImage, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e2) {
                e2.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                respose = sa.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return respose;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d("TAG", "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply shows the no-post toast, while a reply whose "Success" is not
            // "1" leaves the current grid unchanged with no message.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonMainNode = new JSONObject(result);
                    String suc_code = jsonMainNode.getString("Success");
                    if (suc_code.equals("1")) {
                        JSONArray resultArray = jsonMainNode.getJSONArray("result");
                        Gson gson = new Gson();
                        // The list is cleared before refilling so a reload after insert or delete
                        // does not duplicate rows.
                        if (gallarylist1.size() > 0) {
                            gallarylist1.clear();
                        }
                        GalleryBean post = new GalleryBean();
                        for (int i = 0; i < resultArray.length(); i++) {
                            // Gson maps each array element's JSON text onto a new GalleryBean by
                            // field name; the bean created before the loop is replaced on the
                            // first pass.
                            post = gson.fromJson(resultArray.get(i).toString(), GalleryBean.class);
                            gallarylist1.add(post);
                        }
                        // Rebinds the grid only after a successful parse; a JSONException partway
                        // through leaves any rows already added without rebinding.
                        updateData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(activity, getString(R.string.no_any_post), Toast.LENGTH_SHORT).show();

            super.onPostExecute(result);
        }
    }
}
