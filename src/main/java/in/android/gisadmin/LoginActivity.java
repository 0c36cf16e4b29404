/*
 * Signs an employee in through a SOAP login call and opens the home screen on success. onCreate
 * registers OneSignal first, then binds the views, then loads the preferences, then attaches the
 * click listeners. The OneSignal callback fills the token field that the login request sends as
 * device_id. A valid login button press starts EmployeeLogin, which makes the SOAP call off the UI
 * thread and hands the raw JSON text to onPostExecute. onPostExecute checks the account flags,
 * saves or clears the remembered credentials, stores the session in LoginPreference and replaces
 * this screen with HomeActivity.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.onesignal.OneSignal;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.onesignal.MyNotificationOpenedHandler;
import in.android.onesignal.MyNotificationReceivedHandler;
import in.android.preference.LoginPreference;
import in.android.preference.RememberPreference;

import java.io.IOException;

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

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName() ;
    private Activity activity = LoginActivity.this;
    private EditText txt_password, txt_username;
    private Button btn_login;
    private TextView txt_forget_password;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ImageView ivLoader;
    private CheckBox cbRemember;
    private RememberPreference remPref;
    /**
     * OneSignal user id, set asynchronously by the idsAvailable callback in tokenGenerate; it
     * stays null until that callback runs, and EmployeeLogin reads it at request time.
     */
    private String token;

    /**
     * initComponents must run before initVariables, because initVariables writes remembered
     * credentials into the text fields and checkbox that initComponents looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tokenGenerate();
        initComponents();
        initVariables();
        setListners();
    }

    /**
     * When RememberPreference reports a remembered login, the saved email and password are
     * pre-filled and the checkbox is pre-ticked. This keeps the stored values in place unless the
     * next successful login runs with the box cleared.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        remPref = new RememberPreference(activity);
        if(remPref.isRemember()) {
            txt_username.setText(remPref.getEmail());
            txt_password.setText(remPref.getPassword());
            cbRemember.setChecked(true);
        }
    }

    private void initComponents() {
        txt_password =findViewById(R.id.txt_password);
        txt_username =findViewById(R.id.txt_username);
        btn_login =findViewById(R.id.btn_login);
        cbRemember = findViewById(R.id.cbRemember);
        ivLoader = findViewById(R.id.ivLoader);
        txt_forget_password =findViewById(R.id.txt_forget_password);
    }

    private void setListners() {
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = txt_username.getText().toString().trim();
                String password = txt_password.getText().toString().trim();
                // Both tests check the same thing on the trimmed text. The username is checked
                // first, so at most one field shows an error per press.
                if(TextUtils.isEmpty(username) || username.length() == 0) {
                    txt_username.setError(getString(R.string.enter_username));
                } else if(TextUtils.isEmpty(password) || password.length() == 0) {
                    txt_password.setError(getString(R.string.enter_password));
                } else {
                    // No task is started without connectivity; the user only gets a toast.
                    if (detector.isConnectingToInternet() ) {
                        Webservice.hideKeyboard(activity);
                        // The order here fixes the indexes: username arrives as params[0] (sent as
                        // "email") and password as params[1].
                        new EmployeeLogin().execute(username,password);
                    } else {
                        Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txt_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                // finish removes the login screen, so pressing back in ForgetPasswordActivity does
                // not return here.
                finish();
            }
        });
    }

    /**
     * Initialises OneSignal with the custom opened/received handlers, then asks for the ids. The
     * resulting token may not be set yet when the user first presses login.
     */
    private void tokenGenerate() {
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                .autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
            }
        });
    }
    /**
     * Runs the login SOAP request on a background thread and interprets its JSON reply on the UI
     * thread. It takes (username, password) as execute arguments and returns the raw response
     * text, or null on any transport or parse failure.
     */
    class EmployeeLogin extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the shared service token, the credentials and the OneSignal id
            // as device_id. These property names are what the userLogin method receives.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.userLogin);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("email", params[0]);
            Request.addProperty("password", params[1]);
            Request.addProperty("device_id", token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 serialise the envelope in the style that .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            String result = null;
            SoapPrimitive response = null;
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Failures here are only logged. The envelope then has no body, so getResponse
                // below fails or yields null, and the method returns null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.userLogin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The service is expected to return a single primitive whose text is JSON. A fault
                // or a non-primitive body is caught, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();
            // Resets the transport and closes its connection after each call, together with the
            // "Connection: close" header.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Null means the call failed and shows the connection toast below. The literal "[]" is
            // treated as an empty reply and produces no message at all.
            if(s != null && !s.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // Expected shape: {"Success":"1","result":[{...}]}. Only the first element of
                    // result is read, and any other Success value means wrong credentials.
                    if(jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonActivity = jsonArray.getJSONObject(0);
                        String use_app = jsonActivity.getString("use_app");
                        String temp_status = jsonActivity.getString("temp_status");
                        // Only the exact string "false" blocks the user. Any other value of
                        // use_app or temp_status lets the login through.
                        if (use_app.equals("false")) {
                            Toast.makeText(LoginActivity.this, getString(R.string.you_are_not_eligible_to_use_this_app), Toast.LENGTH_SHORT).show();
                        } else {
                            if (temp_status.equals("false")) {
                                Toast.makeText(LoginActivity.this, getString(R.string.you_are_temporary_block), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.login_successfully), Toast.LENGTH_SHORT).show();
                                // The remembered email and password come from the server reply,
                                // not from the typed fields.
                                if(cbRemember.isChecked()) {
                                    remPref.setRemember(jsonActivity.getString("email"),jsonActivity.getString("password"));
                                } else {
                                    remPref.clear();
                                }
                                String dateInString = jsonActivity.getString("current_date");
                                // Converts the server date into month-day-year. For example,
                                // "YYYY-MM-DDThh:mm:ss" becomes "YYYY-MM-DD" after dropping the
                                // time, and then "MM-DD-YYYY". An input without two dashes throws,
                                // and the catch below swallows it, so no session is saved.
                                dateInString = dateInString.split("T")[0];
                                String[] part = dateInString.split("-");
                                String year = part[0];
                                String month = part[1];
                                String day = part[2];
                                String date = month + "-" + day + "-" + year;
                                // The literal "1" is passed in the seventh position of setSession,
                                // between type and mobile_no.
                                loginPreference.setSession(jsonActivity.getString("emp_id"), jsonActivity.getString("name"), jsonActivity.getString("email"), jsonActivity.getString("password"),
                                        jsonActivity.getString("image"), jsonActivity.getString("type"), "1",jsonActivity.getString("mobile_no"),jsonActivity.getString("designation"),date);
                                Intent intent = new Intent(activity,HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.invalid_credentials), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
