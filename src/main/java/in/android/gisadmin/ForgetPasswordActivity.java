/*
 * Lets a user ask for a password reset by email. The button handler checks that the email field is
 * not empty and that the device is online, then starts an AsyncTask. That task sends a SOAP
 * forgotPassword request with a token and the email, shows an animated loader while it runs, and
 * reads the reply as JSON. A "Success" value of "1" returns the user to the login screen. The back
 * key and the link text both open LoginActivity and close this screen. On creation the activity
 * also starts OneSignal and keeps the push user id it reports in a field.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import java.util.Collections;

public class ForgetPasswordActivity extends AppCompatActivity {
    EditText txt_password,txt_username;
    TextView txt_forget_password;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    Button btn_login;
    /**
     * Holds this activity as the Context for toasts, intents, Glide and the helper classes.
     */
    private Activity activity = this;
    /**
     * Written only from the OneSignal idsAvailable callback, so it stays null until OneSignal
     * reports ids.
     */
    private String token;
    ImageView ivLoader ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        tokenGenerate();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        txt_password = (EditText) findViewById(R.id.txt_password);
        txt_username = (EditText) findViewById(R.id.txt_username);
        btn_login=(Button) findViewById(R.id.btn_login);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        txt_forget_password=(TextView)findViewById(R.id.txt_forget_password);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = txt_username.getText().toString();
                // Only an empty field is rejected here: an email made of spaces passes and is sent
                // as it is.
                if (email == null || email.length() == 0) {
                    txt_username.setError("Enter email");
                } else {
                    if (detector.isConnectingToInternet()) {
                        // A new task instance is created for each click because an AsyncTask can
                        // be executed only once.
                        new forgetPassword().execute(email);
                    } else {
                        Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        txt_forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opens the login screen directly and finishes, rather than using the default back
        // behaviour, so the back key and the link text act the same.
        startActivity(new Intent(activity,LoginActivity.class));
        finish();
    }


    // Calls the forgot password web service for the given email
    class forgetPassword extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader stays visible with the progress animation until onPostExecute hides it
            // again.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds the request element from the namespace and method name, then adds two
            // properties in order: the token first, then the email.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.forgotPassword);

            PropertyInfo token = new PropertyInfo();
            token.setName("token");
            token.setValue(Webservice.Token);
            token.setType(String.class);
            request.addProperty(token);

            PropertyInfo email = new PropertyInfo();
            email.setName("email");
            email.setValue(strings[0]);
            email.setType(String.class);
            request.addProperty(email);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes the parameters in the form that .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);


            try {
                // The SOAP action is the namespace joined with the method name, and the header
                // asks the server to close the connection. Transport and parse errors are only
                // logged, so the envelope has no response and result below stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.forgotPassword, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {

                // Any non-primitive reply fails this cast and is logged by the generic catch,
                // leaving result null.
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays null when no primitive reply was read, and onPostExecute shows that as a
            // failed request.
            String transfer_listStr = null;
            if (result != null) {
                transfer_listStr = result.toString();

            }
            // Releases the connection after every call. A failure to disconnect is only logged,
            // and the result is still returned.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return transfer_listStr;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null reply shows a failure message. A "[]" reply ends the task with no message to the user.
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject jb = new JSONObject(s);
                    // Example: {"Success":"1"} opens the login screen with a check-email toast,
                    // and {"Success":"0"} shows the not-found toast. A reply with no "Success"
                    // key, or a reply that is not JSON, throws, is logged, and shows nothing.
                    String msg=jb.getString("Success");
                    if(msg.equals("1")){
                        Intent intent=new Intent(activity,LoginActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(ForgetPasswordActivity.this.activity,"Please check your email",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ForgetPasswordActivity.this.activity,"Your email-id does not exists",Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, "Request failed, please try again", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }



    private void tokenGenerate() {
        // Starts OneSignal with the app's open and receive handlers. It turns on the location
        // prompt and shows notifications as system notifications even while the app is in the
        // foreground.
        OneSignal.startInit(this).setNotificationOpenedHandler(
                new MyNotificationOpenedHandler()).setNotificationReceivedHandler(new MyNotificationReceivedHandler()).autoPromptLocation(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();

        // This callback may run later than onCreate, so anything that reads token must allow for
        // it still being null.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                token = userId;
                if (registrationId != null) {
                    Log.e("debug", "registrationId:" + token);
                }
            }
        });
    }
}
