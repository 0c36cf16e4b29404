/*
 * Loads the digital library catalogue for the logged-in employee and shows it grouped by category.
 * On startup it reads an eligibility flag from the user preferences. If the device is online and
 * the flag is "true", displayBooks runs. That task sends a SOAP DisplayBooks request with the
 * token and employee id in the background and returns the raw response string. On the UI thread it
 * parses the JSON into two lists kept at the same index: catlist holds the category names and
 * nodes holds the books for each category. setBooks then passes both lists to LibraryAdapter.
 */
package in.android.gisadmin.library.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.library.adapter.LibraryAdapter;
import in.android.gisadmin.library.bean.LibraryBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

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

public class LibraryActivity extends AppCompatActivity {
    private ConnectionDetector connectionDetector;
    /**
     * One book list per category; nodes.get(i) belongs to the category at catlist.get(i).
     */
    private ArrayList<ArrayList<LibraryBean>> nodes;
    private ArrayList<LibraryBean> nameList;
    private String part1;

    private Activity activity=this;
    private RecyclerView rvData;
    private LibraryAdapter adapter;
    private LinearLayoutManager lm;
    private ArrayList<LibraryBean> booklist;
    private LoginPreference loginPreference;
    private UserPreference userPreference;
    private ImageView ivBack,ivLoader;
    /**
     * Category names in the order they are read from the response, parallel to nodes.
     */
    private ArrayList catlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        initToolbar();

        initVariable();

        initComponets();

        setListeners();

    }

    public void initToolbar(){

    }

    public void initVariable(){
        lm=new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        loginPreference     	= new LoginPreference(activity);
        userPreference 		= new UserPreference(activity);
        // The eligibility flag is the fourth "~"-separated field, e.g. "a~b~c~true" gives "true".
        // The stored string needs at least four fields, or split(...)[3] throws.
        part1 = userPreference.getDigital_library_master().split("~")[3];
    }

    public void initComponets(){
        rvData =  findViewById(R.id.rvData);
        ivBack=findViewById(R.id.ivBack);
        ivLoader=findViewById(R.id.ivloader);
    }

    public void setListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Connectivity is checked before eligibility, so an offline user sees the connection
        // message even when not eligible.
        if (connectionDetector.isConnectingToInternet())
        {
            if(part1.equals("true"))
            {
                new displayBooks().execute();
            }
            else
            {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_book), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public class displayBooks extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the animated raw resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String status = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayBooks);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 build the envelope the way .NET-style web services expect.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                // The SOAP action is the namespace followed by the method name. Transport errors
                // are only logged, which leaves the envelope without a response, so getResponse
                // below fails and status stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayBooks, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }

            catch (IOException e) {
                e.printStackTrace();
            }

            catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa;
            try
            {
                // The service is expected to return its JSON as one primitive string. A SOAP fault
                // or any other failure, including a failed cast, gives null.
                sa = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault e)
            {
                sa=null;
                e.printStackTrace();
            }
            catch (Exception e)
            {
                sa=null;
                e.printStackTrace();
            }
            if(sa!=null)
                status=sa.toString();

            // The transport is reset and its connection closed after every call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            ivLoader.setVisibility(View.GONE);
            nameList=new ArrayList<LibraryBean>();
            catlist = new ArrayList();
            nodes = new ArrayList<ArrayList<LibraryBean>>();

            // An empty JSON array "[]" is treated the same as no response and shows the no-data
            // message.
            if(status!=null && !status.equals("[]")){
                try {
                    JSONObject jk;
                    jk = new JSONObject(status);
                    LibraryBean ld;
                    // Success must be the string "1". A missing key throws JSONException, which
                    // shows the no-data message and skips setBooks.
                    if(jk.getString("Success").equals("1")){
                        JSONArray jarray = jk.getJSONArray("result");
                        String category;

                        for (int i=0;i<jarray.length(); i++) {
                            JSONObject categories = jarray.getJSONObject(i);

                            // Each object in result may hold several category keys, and each key
                            // adds one name to catlist and one list to nodes. For example, result
                            // [{"Fiction":[b1,b2]},{"Science":[]}] gives catlist [Fiction,
                            // Science] and nodes [[b1,b2],[]]; an empty category still adds an
                            // empty list.
                            Iterator<?> key = categories.keys();
                            while(key.hasNext())
                            {
                                category=(String)key.next();
                                catlist.add(category);

                                JSONArray array = categories.getJSONArray(category);
                                int size = array.length();
                                // A new list for each category stops the entries in nodes from
                                // sharing one list.
                                nameList = new ArrayList<>();
                                if (size > 0) {
                                    for (int j = 0; j < size; j++) {
                                        ld = new LibraryBean();
                                        JSONObject book = array.getJSONObject(j);
                                        ld.setBook_title(book.getString("Book_title"));
                                        ld.setBook_Id(book.getString("Book_Id"));
                                        ld.setCover_Image(book.getString("Cover_Image"));
                                        ld.setUrl(book.getString("Url"));
                                        ld.setBook_category(category);

                                        nameList.add(ld);
                                    }
                                }
                                nodes.add(nameList);

                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.no_book_found), Toast.LENGTH_SHORT).show();

                    }
                    // This also runs when Success is not "1", after the toast, so the adapter
                    // receives empty lists.
                    setBooks();
                } catch (JSONException e) {
                    Toast.makeText(activity,getString(R.string.no_data_found),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
            }
            else{
                Toast.makeText(activity,getString(R.string.no_data_found),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(status);
        }
    }

    /**
     * A new adapter is built over the current nodes and catlist on every call.
     */
    public void setBooks(){
        adapter=new LibraryAdapter(activity,nodes,catlist);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }
}
