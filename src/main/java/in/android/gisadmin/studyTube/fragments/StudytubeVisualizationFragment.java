/*
 * Shows a subject's visualization entries as a list fetched from a SOAP web service. onCreateView
 * inflates the layout, finds the RecyclerView, and initVariable starts the
 * displayVisuliazationBoard task if a connection is available. The task shows a blocking dialog
 * and makes the request off the main thread. On the main thread it turns the JSON reply into
 * StudyStoryBoardBean objects held in the fragment's list, which setLessions binds to a
 * StoryBoardTitleAdapter tagged "VIS". onDestroyView dismisses the dialog if the view is torn down
 * before the task finishes.
 */
package in.android.gisadmin.studyTube.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.StudyTubeNewOptionsActivity;
import in.android.gisadmin.studyTube.adapter.StoryBoardTitleAdapter;
import in.android.gisadmin.studyTube.bean.StudyStoryBoardBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class StudytubeVisualizationFragment extends Fragment
{
    private String TAG = "StudytubeStoryboardFragment";
    private View rootView;
    private Activity activity;
    private ConnectionDetector detector;
    private ArrayList<StudyStoryBoardBean> studyStoryBoardBeanArrayList;
    private ProgressDialog dialog;
    private RecyclerView rvData;
    private StoryBoardTitleAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_studytube_visualization, container, false);
        initView(rootView);
        // initView runs first so that rvData is set before the task started in initVariable
        // reaches setLessions.
        initVariable();
        return rootView;
    }

    /**
     * Initialise variables
     */
    private void initVariable() {
        detector = new ConnectionDetector(activity);
        studyStoryBoardBeanArrayList = new ArrayList<>();
        dialog = new ProgressDialog(activity);
        // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it, or the view
        // goes (onDestroyView).
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait_loading_elip));
        if (detector.isConnectingToInternet()) {
            // The subject id travels as strings[0], while the semester is read inside the task
            // from the activity's static field.
            new displayVisuliazationBoard().execute(StudyTubeNewOptionsActivity.sub_id);
        }
        else
        {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initialise xml variables
     */
    private void initView(View rootView) {
        rvData = rootView.findViewById(R.id.rvData);
    }


    /**
     * Set visulization to list
     */
    private void setLessions()
    {
        // A new adapter and layout manager are built on every parsed reply, over the same list
        // instance that onPostExecute fills.
        adapter = new StoryBoardTitleAdapter(activity,studyStoryBoardBeanArrayList,"VIS");
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    /**
     *  Download visulization list from webservice
     */
    private class displayVisuliazationBoard extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String result = null ;
            SoapObject  request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_VIS_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id",strings[0]);
            request.addProperty("sem",StudyTubeNewOptionsActivity.semester);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request the way a .NET SOAP service expects it.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--sub_id=" + strings[0]);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The action is the namespace plus the method name, with a Connection: close
                // header. Call errors are only printed, leaving the envelope without a reply.
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.DISPLAY_VIS_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A fault, a missing reply, or a reply that fails the SoapPrimitive cast leaves
                // response null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(response != null)
            {
                result = response.toString();
            }
            // Reset and disconnect happen on every path before returning.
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
            Log.d(TAG, "result--" + s);
            dialog.dismiss();
            // A null result or "[]" leaves the list as it is, with no adapter; a null result shows a
            // connection toast.
            if (s == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            if(s != null && !s.equals("[]"))
            {
                try {
                    JSONObject jo = new JSONObject(s);

                    // Needs a "Success" string and, for "1", a "result" array. A missing key
                    // throws JSONException, which is caught below, so no adapter is set.
                    if (jo.getString("Success").equals("1"))
                    {
                        JSONArray ja = jo.getJSONArray("result");
                        Gson gson = new Gson();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                        StudyStoryBoardBean bean;
                        StudyStoryBoardBean storyBoardBean = new StudyStoryBoardBean();
                        for(int i = 0 ; i < ja.length() ; i++)
                        {
                            String str = ja.get(i).toString();
                            bean = gson.fromJson(str,storyBoardBean.getClass());
                            // Spaces become %20 and then the string is split on commas: "map
                            // a.png,map b.png" gives ["map%20a.png", "map%20b.png"]. A null
                            // file_list becomes "", which gives a one-item list holding an empty
                            // string.
                            String file_list = bean.getFile_list() == null ? "" : bean.getFile_list().replaceAll(" ","%20");
                            List<String> list1 = Arrays.asList(file_list.split(","));
                            bean.setFiles(list1);
                            studyStoryBoardBeanArrayList.add(bean);

                        }

                    }
                    else
                    {
                        Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                    }
                    // Runs after either branch, so a "Success" other than "1" binds an empty list.
                    setLessions();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops the non-cancelable dialog from outliving the view when the task
        // has not finished.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
