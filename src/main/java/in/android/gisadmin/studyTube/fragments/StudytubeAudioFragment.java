/*
 * Loads the audio entries for the current subject and semester from a SOAP web service and lists
 * them in a RecyclerView. onCreateView inflates the layout and binds the RecyclerView. It then
 * builds the dialog and list and, when a connection is available, starts the displayAudio task.
 * That task shows a non-cancelable progress dialog and calls the service off the main thread. It
 * then parses the JSON reply into StudyStoryBoardBean objects in the shared list and rebuilds the
 * adapter. The dialog is dismissed when the task finishes or when the view is destroyed.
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
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.StudyTubeNewOptionsActivity;
import in.android.gisadmin.studyTube.adapter.StoryBoardTitleAdapter;
import in.android.gisadmin.studyTube.bean.StudyStoryBoardBean;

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

public class StudytubeAudioFragment extends Fragment {
	private Activity activity;
	private View rootView;
	private RecyclerView rvData;

	private ProgressDialog dialog;
	private ConnectionDetector detector;
	private String TAG = "StudytubeAudioFragment";
	/**
	 * Filled only by displayAudio.onPostExecute and handed to each new adapter. It is cleared
	 * before a successful reply is copied in, so repeated loads do not duplicate entries.
	 */
	private ArrayList<StudyStoryBoardBean> studyStoryBoardBeanArrayList;
	private StoryBoardTitleAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_studytube_audio, container, false);
		initView(rootView);
		initVariable();
		return rootView;
	}

	private void initVariable() {
		detector = new ConnectionDetector(activity);
		studyStoryBoardBeanArrayList = new ArrayList();
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.please_wait_loading_elip));
		if (detector.isConnectingToInternet()) {
			// execute runs onPreExecute on this thread at once, so the dialog built above must
			// already exist. sub_id is captured here as the task argument, while semester is read
			// later on the worker thread.
			new displayAudio().execute(StudyTubeNewOptionsActivity.sub_id);
		} else {
			Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
		}
	}

	private void initView(View rootView) {
		rvData = (RecyclerView) rootView.findViewById(R.id.rvData);
	}

	private void setLessions() {
		// A new adapter is made on every load with the shared list and the "Audio" mode string, so
		// a reload shows through a fresh adapter rather than a change notification.
		adapter = new StoryBoardTitleAdapter(activity, studyStoryBoardBeanArrayList, "Audio");
		rvData.setLayoutManager(new LinearLayoutManager(activity));
		rvData.setAdapter(adapter);
	}

	private class displayAudio extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();

		}

		@Override
		protected String doInBackground(String... strings) {

			// Exceptions below are printed, not rethrown. When no SoapPrimitive reply is read, the
			// method returns null.
			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_AUDIO_BY_SUBJECT);
			request.addProperty("token", Webservice.Token);
			request.addProperty("sub_id", strings[0]);
			request.addProperty("sem", StudyTubeNewOptionsActivity.semester);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			Log.d(TAG, "request--" + request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
			try {
				// The Connection: close header asks the server not to keep the HTTP connection
				// alive; reset and disconnect below release it once the reply is read.
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_AUDIO_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			SoapPrimitive response = null;
			try {
				// The cast expects a primitive string reply. A ClassCastException from any other
				// body type is caught by the general handler and leaves response null.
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
				httpTransportSE.getServiceConnection().disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(TAG, "result--" + result);
			dialog.dismiss();
			// The dialog is already dismissed, so a null or "[]" result leaves the previous
			// list and adapter as they were; a null result also shows a message.
			if (result != null && !result.equals("[]")) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Success is compared as a string, so the reply must carry it as "1". A
					// missing Success or result key throws JSONException before the list is
					// cleared, which skips setLessions and leaves the list unchanged.
					if (jsonObject.getString("Success").equals("1")) {
						StudyStoryBoardBean studyAudioDataBean;
						Gson gson = new Gson();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						if (studyStoryBoardBeanArrayList.size() > 0) {
							studyStoryBoardBeanArrayList.clear();
						}
						studyAudioDataBean = new StudyStoryBoardBean();
						for (int i = 0; i < jsonArray.length(); i++) {
							studyAudioDataBean = gson.fromJson(jsonArray.get(i).toString(), StudyStoryBoardBean.class);
							String fileList = studyAudioDataBean.getFile_list();
							// A null file_list becomes "", and "".split(",") yields one empty
							// string, so such an entry gets the one-element list [""] rather than
							// an empty one.
							if (fileList == null) {
								fileList = "";
							}
							studyAudioDataBean.setFiles(Arrays.asList(fileList.replaceAll(" ", "%20").split(",")));
							studyStoryBoardBeanArrayList.add(studyAudioDataBean);
						}
					} else {
						Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
						if (studyStoryBoardBeanArrayList.size() > 0) {
							studyStoryBoardBeanArrayList.clear();
						}

					}
					// Runs after both branches, so a reply without Success "1" still replaces the
					// adapter and shows an empty list after the clear above.
					setLessions();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (result == null) {
				Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroyView() {
		// The dialog is not cancelable, so it is dismissed here if the view goes away while the
		// task is still running.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
}
