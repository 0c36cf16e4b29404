/*
 * Lets the logged-in user change their password. The stored email is shown and three password
 * fields are checked locally before the service is called. On Reset, all fields must be filled,
 * the old password must match the value saved in LoginPreference, and the new and confirm entries
 * must be equal. The ChangePassword task then sends email, old and new password to the SOAP
 * service. On success it clears the login session, updates a remembered password if one is kept,
 * and restarts at LoginActivity on a fresh task. A key icon zooms in and out in a loop while the
 * screen is open.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;
import in.android.preference.RememberPreference;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;
import java.util.Collections;

public class ChangePasswordActivity extends AppCompatActivity implements Animation.AnimationListener {
    private EditText etOPassword, etNPassword, etCPassword;
    private Button btnReset;
    private TextView etEmail;
    private TextView tvTitle;
    private ImageView ivAdd, ivBack, img_key;
    private LoginPreference loginPreference;
    /**
     * Holds the password saved in the session, read in initComponents and compared with the typed
     * old password when Reset is pressed.
     */
    private String oldPass = null;
    private Activity activity = this;
    Animation animZoomIn, animZoomOut;
    TextInputLayout til_old_password, til_new_password,til_confirm_password;
    private ConnectionDetector detector;
    private ImageView ivLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        loginPreference = new LoginPreference(activity);
        initVariables();
        initComponents();
        setListners();
    }

    @SuppressLint("SetTextI18n")
    private void initComponents() {
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        etEmail = (TextView) findViewById(R.id.etEmail);
        etOPassword = (EditText) findViewById(R.id.etOPassword);
        etNPassword = (EditText) findViewById(R.id.etNPassword);
        etCPassword = (EditText) findViewById(R.id.etCPassword);
        btnReset = (Button) findViewById(R.id.btnReset);
        til_old_password = (TextInputLayout) findViewById(R.id.til_old_password);
        til_new_password = (TextInputLayout) findViewById(R.id.til_new_password);
        til_confirm_password = (TextInputLayout) findViewById(R.id.til_confirm_password);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        // The shown email comes from the session and is sent as the account to update.
        etEmail.setText(loginPreference.getEmail());
        oldPass = loginPreference.getPassword();
        img_key = (ImageView) findViewById(R.id.img_key);
        ivAdd.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("" + getString(R.string.change_password));

    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
    }

    private void setListners() {
        // Each watcher removes its field's inline error once the field has text. The errors
        // themselves are set only by the Reset handler.
        etOPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field again doesn't bring the error back until Reset is pressed.
                if (!TextUtils.isEmpty(editable)) {
                   til_old_password.setError(null);
                }
            }
        });
        etNPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                   til_new_password.setError(null);
                }
            }
        });
        etCPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                   til_confirm_password.setError(null);
                }
            }
        });

        animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_new);
        animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_new);

        // set animation listener

        animZoomIn.setAnimationListener(this);
        animZoomOut.setAnimationListener(this);
        // set animation on image view
        img_key.startAnimation(animZoomIn);
        //set on animation listener on animation to repeat zoom in and zoom out effect continuously

        animZoomIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                img_key.startAnimation(animZoomOut);

            }
        });

        animZoomOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                img_key.startAnimation(animZoomIn);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order: empty fields, then the old password, then new
                // against confirm, then connectivity. Only the first failing check reports.
                String email = etEmail.getText().toString();
                String opassword = etOPassword.getText().toString();
                String npassword = etNPassword.getText().toString();
                String cpassword = etCPassword.getText().toString();
                if (!opassword.isEmpty() && !cpassword.isEmpty() && !npassword.isEmpty() ) {
                    // a session saved by an earlier version keeps the password as typed
                    if (oldPass.equals(LoginPreference.hash(loginPreference.getId(), opassword)) || oldPass.equals(opassword)) {
                        // The new and confirm entries must match exactly; there is no trimming and
                        // no length rule here.
                        if (npassword.equals(cpassword)) {
                            if (detector.isConnectingToInternet()) {
                                // Arguments are passed as email, old, new, matching params[0],
                                // params[1] and params[2] in doInBackground; the old password is
                                // sent as typed.
                                new ChangePassword().execute(email, opassword, npassword);
                            } else {
                                Toast.makeText(activity, "" + getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "" + getString(R.string.new_password_not_matched), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "" + getString(R.string.old_password_not_match), Toast.LENGTH_SHORT).show();
                    }
                } else  if(opassword.isEmpty()){

                    til_old_password.setError(getString(R.string.enter_old_password));

                }else if(npassword.isEmpty()){
                    til_new_password.setError(getString(R.string.enter_new_password));
                }else if(TextUtils.isEmpty(cpassword)){
                    til_confirm_password.setError(getString(R.string.enter_confirm_password));
                }
            }
        });
    }
    /**
     * These three callbacks do nothing; the zoom loop is driven by the anonymous listeners set in
     * setListners.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    /**
     * Background password change. The result is the raw reply text, or null if the call or reading
     * the reply failed.
     */
    private class ChangePassword extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String responce = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.changePassword);
            request.addProperty("token", Webservice.Token);
            request.addProperty("email", params[0]);
            request.addProperty("old_password", params[1]);
            request.addProperty("new_password", params[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name. The "Connection:
                // close" header asks the server not to keep the connection open.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.changePassword, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // A reply that is not a SoapPrimitive fails the cast inside the general catch,
                // leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responce = response.toString();
            }

            // This teardown runs on every path; an IOException from disconnecting is only logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return responce;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject rootObj = new JSONObject(s);
                    if (rootObj.getString("Success").equals("1")) {
                        // The session is cleared before LoginActivity starts, so the user has to
                        // sign in again.
                        loginPreference.clear();
                        if (RememberPreference.getInstance(activity).isRemember()) {
                            // The remembered password is taken from the new-password field as it
                            // is now, not from the value sent with the request.
                            RememberPreference.getInstance(activity).setPassword(etNPassword.getText().toString());
                        }
                        Intent loginIntent = new Intent(activity, LoginActivity.class);
                        // CLEAR_TASK, used together with NEW_TASK, removes every activity in the
                        // current task, so back from the login screen can't return here.
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(loginIntent);
                        Toast.makeText(activity, "" + getString(R.string.password_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "" + getString(R.string.password_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "" + getString(R.string.password_not_updated), Toast.LENGTH_SHORT).show();
                }
            } else if (s == null) {
                Toast.makeText(activity, "" + getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

}
