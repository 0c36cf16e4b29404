/*
 * Lets a signed-in admin view and edit their profile through a SOAP web service. On creation the
 * views are bound, then fetchData runs Display_Admin_Profile, which fills the form and picture
 * from the server and stores the same values in LoginPreference. Tapping the photo opens the image
 * chooser; onActivityResult, onRequestPermissionsResult and startCropImageActivity pass the pick
 * to the cropper, and base64Conversion turns the cropped file into the ad_base64 and ad_file_name
 * fields. Save validates the form and sends it with those two fields through EditStudentProfile,
 * which reruns Display_Admin_Profile after a successful update to refresh the screen.
 */
package in.android.gisadmin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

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
import java.util.Collections;

public class ProfileActivity extends AppCompatActivity {

    private static final String TAG = "ProfileActivity";
    private Button btSave;
    private ImageView ivEditPhoto, ivBack, ivLoader, ivPassword, admin_profile;
    private EditText ad_name, ad_desc, ad_email, ad_mobile;
    /**
     * Kept as the Context for toasts, preferences and image loaders, including from the inner
     * AsyncTask classes.
     */
    private Activity activity = ProfileActivity.this;
    /**
     * Holds the live_image_path from the last successful fetch; only Display_Admin_Profile writes
     * it.
     */
    private String admin_profile_pic = "";
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Sent as "image" on save. It starts empty, is set from the server's "image" field by each
     * fetch and replaced by base64Conversion after a crop, so a save without a new photo resends
     * the name last fetched.
     */
    private String ad_file_name = "";
    /**
     * Stays empty until a crop has been encoded and is never cleared afterwards, so every later
     * save sends the same encoded image again.
     */
    private String ad_base64 = "";
    // picked image waiting for the read permission before cropping
    private Uri mCropImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The order matters: views must be bound before initVariables, because it calls fetchData
        // and the fetch task's onPreExecute uses ivLoader at once.
        initComponents();
        initVariables();
        setListener();
    }

    // checks net and fetches data from server
    public void fetchData() {
        // The refresh after a successful save starts Display_Admin_Profile directly, without this
        // connectivity check.
        if (detector.isConnectingToInternet()) {
            new Display_Admin_Profile().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // initialise xml componenets
    public void initComponents() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        ivEditPhoto = (ImageView) findViewById(R.id.ivEditPhoto);
        ad_desc = (EditText) findViewById(R.id.edt_admin_desc);
        ad_email = (EditText) findViewById(R.id.edt_admin_email);
        ad_mobile = (EditText) findViewById(R.id.edt_admin_mob);
        ad_name = (EditText) findViewById(R.id.edt_admin_name);
        admin_profile = (ImageView) findViewById(R.id.civ_edt_admin_pic);
        btSave = (Button) findViewById(R.id.btSave);
        ivPassword = (ImageView) findViewById(R.id.ivPassword);
    }

    // initialise variables
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        fetchData();
    }

    // click events
    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        admin_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CropImage.startPickImageActivity(ProfileActivity.this);
            }
        });
        ivEditPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CropImage.startPickImageActivity(ProfileActivity.this);
            }
        });
        btSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String name = ad_name.getText().toString().trim(), designation = ad_desc.getText().toString().trim(),
                        mobile = ad_mobile.getText().toString().trim(), email = ad_email.getText().toString().trim();
                // Each field is trimmed first, so a name of only spaces counts as empty; the
                // mobile number is checked by length alone, e.g. "98765" fails and any 10
                // characters pass; the email must match Android's EMAIL_ADDRESS pattern.
                if (!TextUtils.isEmpty(name) && name.length() > 0 && !TextUtils.isEmpty(designation) && designation.length() > 0 &&
                        !TextUtils.isEmpty(mobile) && mobile.length() == 10 && !TextUtils.isEmpty(email) && email.length() > 0
                        && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    if (detector.isConnectingToInternet()) {
                        // The argument order must match the indexes read in doInBackground: 0 id,
                        // 1 name, 2 designation, 3 mobile, 4 email, 5 file name, 6 base64.
                        new EditStudentProfile().execute(loginPreference.getId(), name, designation, mobile, email, ad_file_name, ad_base64);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The checks run in the same order as the combined condition, so only the
                    // first failing field gets a toast on each tap.
                    if (TextUtils.isEmpty(name) || name.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_name), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(designation) || designation.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_designation), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(mobile) || mobile.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_mobile_no), Toast.LENGTH_SHORT).show();
                    } else if (mobile.length() != 10) {
                        Toast.makeText(activity, getString(R.string.enter_valid_mobile_no), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(email) || email.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        Toast.makeText(activity, getString(R.string.enter_valid_email), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ivPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    // gets cropped image from phone gallery
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick and the crop arrive as two separate results: the chooser result comes first,
        // and the crop result follows later with its own request code.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // onRequestPermissionsResult acts on the first grant result whatever the request
                // code is, and uses the URI saved just above.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped output is used as a local file path, both to show it and to encode
                // it.
                Picasso.with(ProfileActivity.this)
                        .load(result.getUri().getPath())
                        .fit()
                        .into(admin_profile);
                Log.d(TAG, "set_pic_string--" + result.getUri().getPath());
                base64Conversion(result.getUri().getPath());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    // starts cropping once the read permission is granted
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // mCropImageUri is set only when permission had to be asked for; if the grant is denied or
        // no URI was saved, the toast is shown and cropping does not start.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    //calls activity to crop an image
    private void startCropImageActivity(Uri imageUri) {
        // A ratio of 3000:3000 reduces to 1:1, so the crop box is square.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3000, 3000)
                .start(this);
    }

    // converts imagepath into base64
    private void base64Conversion(String set_pic_string) {
        File OutputFile = new File(set_pic_string);
        // Integer division on the byte length: 307200 bytes gives 300 and is compressed, while
        // 256999 bytes gives 250, which is not above 250, so that file is encoded as it is.
        if (OutputFile.length() / 1024L > 250L) {
            CompressImage compressImage = new CompressImage(activity);
            set_pic_string = compressImage.compressImage(set_pic_string);
            OutputFile = new File(set_pic_string);
        }
        try {
            // The whole file is read into memory in 8 KB chunks; a read error part way through is
            // only logged, and the bytes read so far are still encoded.
            InputStream inputStream = new FileInputStream(OutputFile.getAbsolutePath());
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Base64.DEFAULT breaks the output into lines every 76 characters; the replace below
            // removes those breaks and any spaces so the value goes out as one line.
            String encodedString = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inSampleSize=8;
            ad_base64 = encodedString.replace("\n", "").replace(" ", "");

            CompressImage compressImage = new CompressImage(activity);
            // The name sent to the server is the last path segment of the path returned by this
            // further compressImage call, e.g. "a/b/c.jpg" becomes "c.jpg".
            String realPath = compressImage.compressImage(OutputFile.getPath());
            String[] extra = realPath.split("/");
            ad_file_name = extra[extra.length - 1];

            Log.d(TAG, "ad_file_name--" + ad_file_name);

        } catch (FileNotFoundException e) {
            // If the file cannot be opened, neither ad_base64 nor ad_file_name changes, so a later
            // save sends their previous values.
            e.printStackTrace();
        }
    }

    //updates the profile information to the server
    class EditStudentProfile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.UpdateAdminProfile);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", strings[0]);
            request.addProperty("name", strings[1]);
            request.addProperty("desc", strings[2]);
            request.addProperty("mobile_no", strings[3]);
            request.addProperty("email", strings[4]);
            request.addProperty("image", strings[5]);
            request.addProperty("base64", strings[6]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With the dotNet flag, ksoap2 lays out the request the way .NET-style SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;

            try {
                // The SOAPAction is the namespace joined to the method name, and the Connection:
                // close header asks the server to close the socket after replying. Transport
                // errors are only logged, and the envelope is then left without a response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.UpdateAdminProfile, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // A fault, an empty body, or a response that is not a primitive (a
                // ClassCastException) is caught here, so response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseStr = null;
            if (response != null) {
                responseStr = response.toString();
            }
            // The connection is released whether or not the call succeeded; a null return is what
            // onPostExecute treats as failure.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            // A null response or the literal "[]" counts as failure and shows the generic toast.
            // Otherwise a JSON object with a string "Success" is expected, where "1" means
            // updated; parse errors are only logged and show no toast.
            if (s != null && !s.equals("[]")){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        // Reports RESULT_OK to an activity that started this one for a result,
                        // while this screen stays open.
                        setResult(RESULT_OK);
                        Toast.makeText(activity, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                        new Display_Admin_Profile().execute();
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_profile_update), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    //gets information from the server and displays them in corresponding fields
    class Display_Admin_Profile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader animation is a raw resource played through Glide; onPostExecute hides it
            // whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayAdminProfile);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayAdminProfile, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String responseStr = null;
            if (response != null) {
                responseStr = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Unlike the save task, a null or "[]" response here shows no message; only the loader
            // is hidden.
            if (s != null && !s.equals("[]")){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Only the first element of the "result" array is used.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        ad_name.setText(jsonObject1.getString("name"));
                        ad_email.setText(jsonObject1.getString("email"));
                        ad_mobile.setText(jsonObject1.getString("mobile_no"));
                        ad_desc.setText(jsonObject1.getString("designation"));
                        admin_profile_pic = jsonObject1.getString("live_image_path");
                        // Because of this assignment, the refresh after a save replaces the name
                        // set by base64Conversion with the server's value, while ad_base64 keeps
                        // the last encoded image.
                        ad_file_name = jsonObject1.getString("image");
                        if (admin_profile_pic != null) {
                            // The ic_user drawable is shown while the picture loads and stays if
                            // loading fails.
                            Picasso.with(activity)
                                    .load(admin_profile_pic)
                                    .placeholder(R.drawable.ic_user)
                                    .error(R.drawable.ic_user)
                                    .into(admin_profile);
                        }

                        // A missing key makes getString throw a JSONException that is only logged,
                        // so fields already set keep their new values and this cached copy is not
                        // updated.
                        loginPreference.setProfile(jsonObject1.getString("name"), jsonObject1.getString("email"),
                                jsonObject1.getString("live_image_path"), jsonObject1.getString("mobile_no"), jsonObject1.getString("designation"));
                    } else
                        Toast.makeText(activity, getString(R.string.no_admin_exists), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
