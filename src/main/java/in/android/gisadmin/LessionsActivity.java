/*
 * Lists the chapters of one subject and offers the subject's material as a download. On creation
 * it reads the subject and semester from the intent and sends a SOAP request for the chapter list
 * in the background. It then fills a single-column RecyclerView from the JSON answer through
 * LessionsAdapter. The download icon needs a connection and a stored preference whose fourth
 * "~"-separated field is "true". The file is saved to the "b" folder and then opened with a viewer
 * chosen by its MIME type.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.LessionsAdapter;
import in.android.bean.StudytubeBean;
import in.android.preference.UserPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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

public class LessionsActivity extends AppCompatActivity {

    //Widgets
    private ImageView ivBack, ivLoader,ivDownload;
    private RecyclerView rvData;
    private TextView tvTitle;
    private LessionsAdapter lessionsAdapter;

    //Components
    private GridLayoutManager gridLayoutManager;

    //Variables
    private String TAG = "LessionsAct";
    private Activity activity = this;
    private List<StudytubeBean> lessionList;
    private ConnectionDetector detector;
    /**
     * type is handed to the adapter, semester goes into the lesson request, and part3 holds the
     * download permission flag read from UserPreference.
     */
    private String type,semester,part3;
    private UserPreference userPreference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lessions);
        type = getIntent().getStringExtra("type");
        semester=getIntent().getStringExtra("semester");
        // initComponents must run before initVariables, because initVariables starts the lesson
        // request, and its onPreExecute shows ivLoader, which is looked up in initComponents.
        initComponents();
        initVariables();
        setListener();
    }


    private void initComponents(){
        initToolbar();
        ivLoader =  findViewById(R.id.ivLoader);
        rvData =  findViewById(R.id.rvData);
        // A span count of 1 makes the grid lay out as a single column.
        gridLayoutManager = new GridLayoutManager(activity,1);
        rvData.setLayoutManager(gridLayoutManager);
    }
    private void initVariables(){
        lessionList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        userPreference = new UserPreference(activity);
        // The stored value needs at least four "~"-separated fields or index 3 throws;
        // "a~b~c~true" yields "true", while "a~b~c~" has only three because split drops the
        // trailing empty field.
        part3 = userPreference.getStudyTubeVideoBook().split("~")[3];
        // The request starts only after lessionList and detector exist, since the task and its
        // result handling use both.
        displayLessionData();
    }
    private void initToolbar(){
        ivBack =  findViewById(R.id.ivBack);
        ivDownload =  findViewById(R.id.ivDownload);
        tvTitle =  findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("sub_name")+" "+"chapters");
    }
    private void setListener(){

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detector.isConnectingToInternet()) {
                    // Only the text "true", in any case, allows the download; the URL comes from
                    // the "sub_download" extra.
                    if(part3.equalsIgnoreCase("true")) {
                        // There is no cache check, so each tap downloads the file again and
                        // FileOutputStream overwrites the earlier copy.
                        new DownloadFileFromURL(0).execute(getIntent().getStringExtra("sub_download"));
                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_download_content), Toast.LENGTH_SHORT).show();

                    }
                }else
                {
                    Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Downloads one URL under its last path segment while a non-cancelable spinner shows the
     * percentage, then opens the saved file. On failure it returns null, and the dialog just
     * closes with no message.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private int pos=0;

        public DownloadFileFromURL(int pos)
        {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] str = f_url[0].split("/");
            String file_name = str[str.length - 1];
            File Downloads = null;
            // Every download lands in the "b" folder, whatever its extension.
            Downloads = Webservice.createFolders(activity, "b");

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                // The length is read from this connection, and url.openStream opens a second one
                // for the bytes; a length of -1 means the server did not send one.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(Downloads + "/" + file_name);


                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        String p_total = "" + ((int) ((total * 100) / lenghtOfFile));
                        publishProgress(p_total);
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // On any failure null is returned, and a partly written file, if one was created,
                // stays on disk.
                e.printStackTrace();
                return null;
            } finally {
                // Runs on every path, so streams left open by an exception still reach
                // Webservice.closeQuietly.
                Webservice.closeQuietly(output, input);
            }
            return Downloads + "/" + file_name;
        }

        // After completing background task
        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            if (file_url != null) {
                openDocument(file_url);
            }

        }
    }

    /**
     * Builds an ACTION_VIEW chooser for a local file, typed by the MIME type MimeTypeMap gives for
     * the file's extension.
     */
    public void openDocument(String file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File outputFile = new File(file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(outputFile).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ext.equalsIgnoreCase("") || type == null) {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName()+".provider", outputFile), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName()+".provider", outputFile), type);
            }
        } else {
            if (ext.equalsIgnoreCase("") || type == null) {
                intent.setDataAndType(Uri.fromFile(outputFile), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(outputFile), type);
            }
        }

        // The grant flags let the chosen app open the FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivity(Intent.createChooser(intent, "Choose an Application:"));

    }

    /**
     * Display Lessons Data
     * */
    private void displayLessionData(){
        // Without a connection only a toast is shown; no request runs and no adapter is attached.
        if(detector.isConnectingToInternet()){
            new displayLessions().execute();
        }else{
            Toast.makeText(activity,R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each call attaches a fresh adapter over the whole lessionList.
     */
    private void setLessions(){
        lessionsAdapter=new LessionsAdapter(activity,lessionList,type);
        rvData.setAdapter(lessionsAdapter);
    }
    /**
     * Calls the lesson web method in the background and returns the raw response text, or null
     * when the call or reading the response fails.
     */
    private class displayLessions extends AsyncTask<String, String, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
              // Glide plays the raw progress animation in ivLoader until onPostExecute hides it.
              Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }
        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            // Webservice.displayLessions names the request element, and prefixed with the
            // namespace it also forms the SOAP action passed to call below.
            final SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.displayLessions );
            request.addProperty("token", Webservice.Token);
            request.addProperty("subject_id",getIntent().getStringExtra("sub_id"));
            request.addProperty("sem", semester);

            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet=true makes ksoap2 encode the request in the form .NET services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);

            // the token is left out of the log
            Log.d(TAG,"request--subject_id="+getIntent().getStringExtra("sub_id")+", sem="+semester);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server to drop the socket after
                // replying. Transport errors are only printed, so the flow still goes on to
                // getResponse.
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayLessions, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                // A response that is not a SoapPrimitive, or a fault, lands in the catches and
                // leaves responseString null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            if(primitive!=null)
            {
                responseString = primitive.toString();
            }
            // Reset and disconnect come after the response is read; a failure to disconnect is
            // only printed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
              Log.d(TAG,"result--"+result);
            ivLoader.setVisibility(View.GONE);
            // A null result or the literal "[]" counts as no data: nothing is parsed and no
            // adapter is set.
            if(result!=null ){
                if(!result.equals("[]")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // For {"Success":"1","result":[{...},{...}]}, both elements are turned
                        // into StudytubeBean by Gson and appended, giving two rows. Any other
                        // Success value shows the data-not-available toast.
                        Boolean success =  jsonObject.getString("Success").equals("1") ? true:false;
                        if(success){
                            JSONArray array = jsonObject.getJSONArray("result");
                            Gson gson=new Gson();
                            StudytubeBean bean=new StudytubeBean();
                            for(int i=0;i<=array.length()-1;i++){
                                bean=gson.fromJson(array.get(i).toString(),StudytubeBean.class);
                                lessionList.add(bean);
                            }
                        }else{
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        // Runs for both Success outcomes, so a "0" answer still attaches an
                        // adapter over the unchanged list. A JSONException thrown earlier, such as
                        // a missing "Success" key, skips it.
                        setLessions();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
