/*
 * Fetches the question papers for the current subject and semester from a SOAP web service and
 * lists them in a RecyclerView. onCreateView binds the RecyclerView, then initVariable creates the
 * layout manager, list and progress dialog and, when online, starts DisplayQuestionPaper. The task
 * reads sub_id and semester from StudyTubeNewOptionsActivity on the worker thread and returns the
 * raw reply string. On the main thread it parses that string into StudyEassyBean entries, and
 * updateData then attaches a new adapter.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.StudyTubeNewOptionsActivity;
import in.android.gisadmin.studyTube.adapter.StudyTubeQuestionPaperAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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

public class StudytubeQuestionPaperFragment extends Fragment {

	private View rootView;
	private Activity activity;
	private RecyclerView rvData;
	private ArrayList<StudyEassyBean> questionList;
	private StudyTubeQuestionPaperAdapter adapter;
	/**
	 * One LinearLayoutManager is kept and reattached by every updateData call.
	 */
	private LinearLayoutManager lm;
	private ProgressDialog dialog;
	private ConnectionDetector connectionDetector;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_studytube_question_paper, container, false);
		initComponets(rootView);
		initVariable();
		return rootView;
	}

	public void initVariable() {
		connectionDetector = new ConnectionDetector(activity);
		lm = new LinearLayoutManager(activity);
		questionList = new ArrayList();
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.please_wait_loading_elip));

		if (connectionDetector.isConnectingToInternet()) {
			// No arguments are passed; the task reads the subject and semester itself. execute
			// calls onPreExecute straight away, which needs the dialog built just above.
			new DisplayQuestionPaper().execute();
		} else {
			Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
		}

	}

	private void initComponets(View rootView) {

		rvData = (RecyclerView) rootView.findViewById(R.id.rvData);

	}

	/**
	 * Creates a fresh adapter over questionList each time, so a reload replaces what is displayed.
	 * It is reached only after a reply with Success "1".
	 */
	public void updateData() {
		rvData.setLayoutManager(lm);
		adapter = new StudyTubeQuestionPaperAdapter(activity, questionList);
		rvData.setAdapter(adapter);


	}

	private class DisplayQuestionPaper extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();

		}

		@Override
		protected String doInBackground(String... strings) {

			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayQuestionPaper);
			request.addProperty("token", Webservice.Token);
			// Both values come from static fields of StudyTubeNewOptionsActivity and are read on
			// the worker thread when the task runs.
			request.addProperty("sub_id", StudyTubeNewOptionsActivity.sub_id);
			request.addProperty("sem", StudyTubeNewOptionsActivity.semester);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayQuestionPaper, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			// Call and cast failures are printed, not rethrown; without a SoapPrimitive reply the
			// method returns null.
			SoapPrimitive response = null;
			try {
				response = (SoapPrimitive) envelope.getResponse();
			} catch (SoapFault soapFault) {
				soapFault.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = null;
			if (response != null) {
				result = response.toString();
			}
			httpTransportSE.reset();

			try {
				// Releases the connection opened for this call. A failure to close is only printed
				// and does not change the returned result.
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String s) {
			dialog.dismiss();
			// A null or "[]" result only dismisses the dialog; the list keeps whatever it showed. A
			// null result shows a connection toast.
			if (s == null) {
				Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
			}
			if (s != null && !s.equals("[]")) {
				try {
					Log.e("eassy", "--" + s);

					JSONObject jsonObject = new JSONObject(s);
					// Success must be the string "1". Any other value shows a toast and leaves
					// questionList and the adapter as they were, since neither clear nor
					// updateData runs.
					if (jsonObject.getString("Success").equals("1")) {
						if (questionList.size() > 0) {
							questionList.clear();
						}
						StudyEassyBean studyEassyBean;
						Gson gson = new Gson();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						studyEassyBean = new StudyEassyBean();
						for (int i = 0; i < jsonArray.length(); i++) {
							studyEassyBean = gson.fromJson(jsonArray.get(i).toString(), StudyEassyBean.class);
							// Entries of type "t", or with no file_list, get no file list.
							if (!"t".equals(studyEassyBean.getType()) && studyEassyBean.getFile_list() != null) {
								String fileList = studyEassyBean.getFile_list();
								// For file_list "a b.pdf,c.pdf" the stored list is ["a%20b.pdf",
								// "c.pdf"].
								studyEassyBean.setFileList(Arrays.asList(fileList.replaceAll(" ", "%20").split(",")));
							}
							questionList.add(studyEassyBean);
						}
						updateData();
					} else {
						Toast.makeText(activity, R.string.no_data_available, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// Only JSONException is handled here, and it ends parsing before updateData
					// runs.
					e.printStackTrace();
				}

			}
			super.onPostExecute(s);
		}
	}

	@Override
	public void onDestroyView() {
		// The dialog is non-cancelable, so it is closed here if the view is torn down before the
		// task finishes.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
}
