/*
 * Shows a subject's syllabus as a list of storyboard entries fetched from a SOAP web service.
 * onCreateView inflates the layout and finds the RecyclerView. initVariable then checks
 * connectivity and starts the displaySyllabus task with the subject id held statically by
 * StudyTubeNewOptionsActivity. The task shows a blocking progress dialog, calls the service off
 * the main thread, and parses the JSON reply on the main thread into StudyStoryBoardBean objects
 * in the fragment's list. setLessions binds that list to a new StoryBoardTitleAdapter tagged
 * "Syllabus", and onDestroyView dismisses the dialog if the view goes while the task still runs.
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

public class StudytubeSyllabusFragment extends Fragment
{
    private String TAG = StudytubeSyllabusFragment.class.getSimpleName();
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

        rootView = inflater.inflate(R.layout.fragment_studytube_syllabus, container, false);
        // initView must run before initVariable, because the task started there ends in
        // setLessions, which needs rvData to be set.
        initView(rootView);
        initVariable();
        return rootView;
    }

    /**
     * Initialise variables
     */
    private void initVariable() {
        detector = new ConnectionDetector(activity);
        studyStoryBoardBeanArrayList = new ArrayList<>();
        // The dialog cannot be cancelled, so it stays on screen until onPostExecute dismisses it,
        // or the view goes (onDestroyView).
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait_loading_elip));
        if (detector.isConnectingToInternet()) {
            // The subject id is the task's only argument and is read back as strings[0]. The
            // semester is read straight from the activity's static field inside the task.
            new displaySyllabus().execute(StudyTubeNewOptionsActivity.sub_id);
        }
        else
        {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Initialise xml components
     */
    private void initView(View rootView) {
        rvData = rootView.findViewById(R.id.rvData);
    }


    /**
     * Set lesson to list
     */
    private void setLessions()
    {
        // A new adapter and layout manager are built each time a reply is parsed, so the list
        // shows whatever onPostExecute last left in studyStoryBoardBeanArrayList.
        adapter = new StoryBoardTitleAdapter(activity,studyStoryBoardBeanArrayList,"Syllabus");
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    /**
     * Download syllabus from webservice
     */
    private class displaySyllabus extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String result = null ;
            SoapObject  request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT);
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
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server not to keep the socket open. Transport
                // errors are only printed, so control falls through to getResponse with no reply
                // in the envelope.
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A SOAP fault, an empty envelope after a failed call, or a reply that is not a
                // SoapPrimitive and so fails the cast all leave response null, and the task then
                // returns null.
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
            // The transport is reset and its connection closed on both success and failure, before
            // the result is returned.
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
            // A null result (any failure) or the literal "[]" leaves the list untouched. No
            // adapter is set, and a null result shows a connection toast.
            if (s == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            if(s != null && !s.equals("[]"))
            {
                try {
                    JSONObject jo = new JSONObject(s);

                    // The reply must be an object with a "Success" string and, when that is "1", a
                    // "result" array. A missing key throws JSONException, which is caught below,
                    // so no adapter is set.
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
                            // file_list is comma-separated, and spaces become %20 before the
                            // split: "unit 1.pdf,unit2.pdf" gives ["unit%201.pdf", "unit2.pdf"]. A
                            // null file_list becomes "", and splitting that gives a one-item list
                            // holding an empty string.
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
                    // Reached for both Success values, so after the data-not-available toast an
                    // empty list is bound.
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
        // Dismissing here keeps the dialog from staying attached to a window that is going away
        // while the task is still running.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }
}
