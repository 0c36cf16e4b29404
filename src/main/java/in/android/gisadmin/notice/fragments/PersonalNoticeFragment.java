/*
 * Fetches the personal notices from the same SOAP method the general tab uses, but reads the
 * "result1" array of the reply. onCreateView picks the employee id from the "type" argument and
 * starts the displayNotice task only when the device is online and the fourth "~" field of the
 * stored student notice master is "true". onResume repeats that check on later resumes. The task
 * returns the raw reply string, and onPostExecute parses it into NoticeBeans kept in
 * noticeArrayList. setDisplayNotice binds that list to a new DisplayNoticeAdapter.
 */
package in.android.gisadmin.notice.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.notice.adapter.DisplayNoticeAdapter;
import in.android.gisadmin.notice.bean.NoticeBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

public class PersonalNoticeFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private String TAG = "PersonalNoticeFragment";
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ArrayList<NoticeBean> noticeArrayList;
    private TextView txt_nodata;
    private ImageView ivLoader;
    private DisplayNoticeAdapter displayNoticeAdapter;
    /**
     * Read from the "~"-separated master string in initVariables. part2 must equal "true" before
     * any fetch starts here.
     */
    private String part1, part2;
    private UserPreference userPreference;
    /**
     * Becomes the emp_id request property: "0" when type is "r" in any case, otherwise
     * LoginPreference's id.
     */
    private String emp_id = "";
    private String type = "";
    /**
     * Raised by a fetch started in onCreateView and cleared by the next onResume, so each flag
     * value covers one resume at most.
     */
    private boolean loadedInCreate = false;

    /**
     * Requires the "type" argument that PageAdapter puts in the bundle; a null bundle or key fails
     * at equalsIgnoreCase. When part2 is not "true" no fetch starts here, the flag stays false,
     * and onResume shows the not-eligible message.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_notice, container, false);
        initView(rootView);
        initVariables();
        type = getArguments().getString("type");
        if (type.equalsIgnoreCase("r")) {
            emp_id = "0";
        } else {
            emp_id = loginPreference.getId();
        }
        // This fetch applies the same part2 check. onResume runs after it on first display and
        // skips its own request that once.
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayNotice().execute();
                loadedInCreate = true;
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void initView(View view) {
        ivLoader = view.findViewById(R.id.ivLoader);
        recyclerView = view.findViewById(R.id.recyclerView);
        txt_nodata = view.findViewById(R.id.txt_nodata);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    private void initVariables() {
        detector = new ConnectionDetector(getActivity());
        loginPreference = new LoginPreference(getActivity());
        noticeArrayList = new ArrayList<>();
        userPreference = new UserPreference(getActivity());
        // At least four "~" fields are needed. "x~y~z~true" sets part1 "x" and part2 "true". A
        // value such as "x~y~z~" yields three elements, because split drops trailing empty
        // strings, and reading index 3 throws.
        String[] data = userPreference.getStudent_notice_master().split("~");
        part1 = data[0];
        part2 = data[3];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consuming the flag once lets every later resume fetch again and replace the list.
        if (loadedInCreate) {
            loadedInCreate = false;
            return;
        }
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayNotice().execute();
            } else {
                Toast.makeText(getActivity(), getString(R.string.you_are_not_eligible_to_view_notice), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A task instance can run only once, so each fetch builds a new one. doInBackground returns
     * the reply text or null.
     */
    private class displayNotice extends AsyncTask<String, String, String> {
        /**
         * True only after the call throws IOException. It picks the connection message over the
         * no-result message in onPostExecute.
         */
        private boolean connectionFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_NOTICE_FOR_EMPLOYEE);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", emp_id);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to encode the envelope the way .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the request itself carries the token, so only the method name is logged
            Log.d(TAG, "RESULT===" + Webservice.DISPLAY_NOTICE_FOR_EMPLOYEE);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace plus the method name. IO errors are recorded
                // and logged, XML errors are only logged, and getResponse still runs.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_NOTICE_FOR_EMPLOYEE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                connectionFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A body that is not a SoapPrimitive makes the cast throw, which the generic catch
                // turns into a null response and a null result.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String resultData = null;
            if (response != null) {
                resultData = response.toString();
            }
            // Cleanup runs whether or not the call succeeded, after the reply has been copied into
            // resultData.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultData;
        }

        @Override
        protected void onPostExecute(String s) {
            // A fragment detached during the request has no activity, so the method stops before
            // touching views or toasts.
            if (getActivity() == null) {
                return;
            }
            ivLoader.setVisibility(View.GONE);
            // Logs the raw reply, which may be null, before it is checked.
            Log.e(TAG, "per_onPostExecute: " + s);
            // Null or the literal "[]" shows "no result", or the connection message when the
            // connection failed. Any other text must be a JSON object
            // holding "Success".
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply without "Success" throws JSONException and lands in the catch that
                    // shows the no-data view.
                    if (jsonObject.getString("Success").equals("1")) {
                        noticeArrayList.clear();
                        // This tab reads the "result1" array, not "result".
                        JSONArray dataArray = jsonObject.getJSONArray("result1");
                        Gson gson = new Gson();
                        NoticeBean noticeBean = new NoticeBean();
                        for (int i = 0; i < dataArray.length(); i++) {
                            noticeBean = gson.fromJson(dataArray.get(i).toString(), NoticeBean.class);
                            // Every view_type other than "t" has its comma-separated file_list
                            // split after spaces are encoded, so "a b.pdf,c.jpg" becomes
                            // ["a%20b.pdf", "c.jpg"].
                            if (!noticeBean.getView_type().equals("t")) {
                                List<String> fileList = Arrays.asList(noticeBean.getFile_list().replaceAll(" ", "%20").split(","));
                                noticeBean.setFilelist(fileList);

                            }
                            noticeArrayList.add(noticeBean);
                        }
                    } else {
                        // Emptying the list makes setDisplayNotice show the no-data text in
                        // addition to this toast.
                        noticeArrayList.clear();
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    setDisplayNotice();
                } catch (JSONException je) {
                    txt_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    je.printStackTrace();
                } catch (Exception e) {
                    txt_nodata.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), getActivity().getString(connectionFailed ? R.string.check_connection : R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * A new adapter is built on every call, labelled with the personal string and the tab type. An
     * empty list hides the RecyclerView and shows txt_nodata instead.
     */
    private void setDisplayNotice() {
        if (noticeArrayList.size() > 0) {
            txt_nodata.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            displayNoticeAdapter = new DisplayNoticeAdapter(getActivity(), noticeArrayList, getActivity().getString(R.string.personal), type);
            recyclerView.setAdapter(displayNoticeAdapter);

        } else {
            txt_nodata.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }
}
