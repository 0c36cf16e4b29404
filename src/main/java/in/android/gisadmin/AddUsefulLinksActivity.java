/*
 * Lets an admin create a new useful link or edit an existing one, depending on the "action" intent
 * extra. The value "add" starts with a blank form, and any other value fills the form from the
 * "link_id", "link" and "link_desc" extras. onCreate finds the views, reads the extras and wires
 * the toolbar buttons. The done button validates the trimmed input and starts one of two
 * AsyncTasks. Each task makes a SOAP 1.1 call on a background thread, sending the service token
 * and the logged-in user's id. Back on the UI thread it parses the JSON reply, shows a toast, and
 * finishes with RESULT_OK when "Success" is "1".
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;

import java.io.IOException;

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

public class AddUsefulLinksActivity extends AppCompatActivity {

    private static final String TAG = AddUsefulLinksActivity.class.getSimpleName();
    /**
     * Holds this activity so the anonymous listeners and inner tasks can pass it wherever a
     * Context or Activity is needed.
     */
    private Activity activity = this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private EditText edtLink, edtLinkDesc;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * 0 means add and 1 means edit. initToolbar sets it from the "action" extra, and every done
     * click reads it to choose the validation and the task.
     */
    private int open_mode = 0;
    private ImageView ivLoader;
    /**
     * link_id stays empty in add mode. link and link_desc are overwritten with the trimmed field
     * text on each done click, just before they are passed to a task.
     */
    private String link_id = "", link = "", link_desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useful_links);
        Log.d(TAG, "onCreate");

        // The order matters. initComponents must run first because initVariables, through
        // editData, writes into edtLink and edtLinkDesc, and setListeners needs the ivBack and
        // ivAdd views found by initToolbar.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        // Requires an "action" extra, since equals is called on whatever getStringExtra returns.
        // Any value other than "add" is treated as edit and prefills the form.
        if (!getIntent().getStringExtra("action").equals("add")) {
            editData();
        }
    }

    private void editData() {
        // The id is not shown on screen; it is kept in this field and sent back unchanged as the
        // key of the link being edited.
        link_id = getIntent().getStringExtra("link_id");
        edtLink.setText(getIntent().getStringExtra("link"));
        edtLinkDesc.setText(getIntent().getStringExtra("link_desc"));

    }

    private void initComponents() {
        initToolbar();
        edtLink = (EditText) findViewById(R.id.edtLink);
        edtLinkDesc = (EditText) findViewById(R.id.edtLinkDesc);
        ivLoader = findViewById(R.id.ivLoader);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        // The toolbar's add icon is turned into a done button that saves the form.
        ivAdd.setImageResource(R.drawable.ic_done);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // This is the same test as in initVariables, so the title and open_mode always agree with
        // whether editData ran.
        if (getIntent().getStringExtra("action").equals("add")) {
            tvTitle.setText(getString(R.string.add_useful_links));
            open_mode = 0;
        } else {
            tvTitle.setText(getString(R.string.update_useful_links));
            open_mode = 1;
        }
    }


    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is trimmed when the button is clicked, so whitespace-only entries count as
                // empty. For example, "   " becomes length 0 and shows the enter-link toast.
                link = edtLink.getText().toString().trim();
                link_desc = edtLinkDesc.getText().toString().trim();
                if (open_mode == 1) {
                    // In edit mode the connectivity check comes first, then both fields are
                    // checked only for emptiness, unlike the add branch below.
                    if (detector.isConnectingToInternet()) {
                        if (link.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_link), Toast.LENGTH_SHORT).show();
                        } else if (link_desc.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_link_description), Toast.LENGTH_SHORT).show();
                        } else {
                            // Arguments are positional: doInBackground reads params[0] as the id,
                            // params[1] as the link and params[2] as the description.
                            new editUsefulLinks().execute(link_id, link, link_desc);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector.isConnectingToInternet()) {
                        if (link.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_link), Toast.LENGTH_SHORT).show();
                        } else if (!Patterns.WEB_URL.matcher(link).matches()) {
                            Toast.makeText(activity, getString(R.string.enter_valid_link), Toast.LENGTH_SHORT).show();
                        } else if (link_desc.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_link_description), Toast.LENGTH_SHORT).show();
                        } else {
                            // doInBackground reads params[0] as the link and params[1] as the
                            // description.
                            new addUsefulLinks().execute(link, link_desc);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the edited link to the service. It is started only after the click handler has checked
     * the input.
     */
    private class editUsefulLinks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated progress image until onPostExecute hides it again.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds the SOAP request with the property names the service method expects.
            // modify_by carries the logged-in user's id.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.editUsefulLinks);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("link_id", params[0]);
            Request.addProperty("link", params[1]);
            Request.addProperty("desc", params[2]);
            Request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Setting dotNet to true makes ksoap2 serialize the request in the form .NET ASMX
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                // The SOAPAction is the namespace plus the method name. Transport and XML errors
                // are only logged, and execution falls through to reading whatever response the
                // envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.editUsefulLinks, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // The cast throws if the body is not a primitive, and so does a failed call.
                // Either way the error is caught and the result stays null, which onPostExecute
                // reports as "not updated".
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // Resets the transport and disconnects whether or not the call succeeded, in line with
            // the "Connection: close" header sent above.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null reply shows the "not updated" message and a "[]" reply only hides the loader.
            // Otherwise the reply must be a JSON object whose "Success" is "1" for success.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if the "Success" key is missing. The exception is caught
                    // below, and in that case no toast is shown.
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.useful_links_updated), Toast.LENGTH_SHORT).show();
                        // Setting RESULT_OK before finish tells an activity that started this one
                        // for a result that the change was saved.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.useful_links_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.useful_links_not_updated), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Follows the same flow as editUsefulLinks but creates a link. There is no id, and the user id
     * is sent as create_by.
     */
    private class addUsefulLinks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.addUsefulLinks);
            // Properties map positionally from execute(link, link_desc), with the token and the
            // logged-in user's id added.
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("link", params[0]);
            Request.addProperty("desc", params[1]);
            Request.addProperty("create_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.addUsefulLinks, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // Any failure here, including a non-primitive body after a failed call, leaves the
                // result null and leads to the "not added" toast.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // Releases the connection after every call, successful or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null reply or a "Success" other than "1" shows the "not added" message. "[]" or
            // unparsable replies show nothing.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.useful_links_added), Toast.LENGTH_SHORT).show();
                        // Reports success to the caller and closes the form. The error branch
                        // below keeps the screen open so the user can retry.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.useful_links_not_added), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.useful_links_not_added), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
