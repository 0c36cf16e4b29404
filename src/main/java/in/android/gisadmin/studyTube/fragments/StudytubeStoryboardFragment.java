/*
 * Loads the storyboard entries for the current subject and semester from a SOAP web service and
 * shows them in a RecyclerView. onCreateView binds the RecyclerView, and initVariable, when
 * online, starts displayStoryBoard with the subject id. The task shows a blocking progress dialog,
 * calls the service on a worker thread and hands the reply string back. onPostExecute parses it
 * into StudyStoryBoardBean objects in the shared list, and setLessions attaches a new adapter in
 * "storyBoard" mode. The dialog closes when the task ends or the view is destroyed.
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

public class StudytubeStoryboardFragment extends Fragment {
	private Activity activity;
	private View rootView;
	private RecyclerView rvData;
	private ProgressDialog dialog;
	private ConnectionDetector detector;
	private String TAG = "StudytubeStoryboardFragment";
	/**
	 * Owned by this fragment and shared with each adapter. Only onPostExecute changes it, clearing
	 * it before refilling.
	 */
	private ArrayList<StudyStoryBoardBean> studyStoryBoardBeanArrayList;
	private StoryBoardTitleAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_studytube_storyboard, container, false);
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
			// sub_id is captured as the task argument now, while semester is read later on the
			// worker thread. execute also runs onPreExecute at once, so the dialog must already
			// exist.
			new displayStoryBoard().execute(StudyTubeNewOptionsActivity.sub_id);
		} else {
			Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
		}

	}

	private void initView(View rootView) {

		rvData = (RecyclerView) rootView.findViewById(R.id.rvData);

	}

	private void setLessions() {
		// The adapter is rebuilt on every load with the shared list and the "storyBoard" mode
		// string.
		adapter = new StoryBoardTitleAdapter(activity, studyStoryBoardBeanArrayList, "storyBoard");
		rvData.setLayoutManager(new LinearLayoutManager(activity));
		rvData.setAdapter(adapter);
	}

	private class displayStoryBoard extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			// The operation name also forms the SOAPAction in the call below, as namespace plus
			// method name.
			SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_STORY_BORD_BY_SUBJECT);
			request.addProperty("token", Webservice.Token);
			request.addProperty("sub_id", strings[0]);
			request.addProperty("sem", StudyTubeNewOptionsActivity.semester);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes the envelope encode parameters in the style an ASP.NET service expects.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			Log.d(TAG, "request--" + request);
			HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
			try {
				httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_STORY_BORD_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			SoapPrimitive response = null;
			// Errors from the call above and from this cast are printed only. If no SoapPrimitive
			// is read, result stays null and onPostExecute shows the connection toast.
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
				// The connection is closed after every call; a failure here is printed and does
				// not alter the returned result.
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
			// Unlike a "[]" reply, which changes nothing on screen, a null result is treated as a
			// connection problem.
			if (result == null) {
				Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
			}
			if (result != null && !result.equals("[]")) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Success is compared as a string. A missing Success or result key throws
					// JSONException before the list is cleared, so the screen keeps its previous
					// entries.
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
							if (fileList == null) {
								fileList = "";
							}
							// Spaces become %20, then the string splits on commas: "x y.png,z.png"
							// gives ["x%20y.png", "z.png"]. A null file_list is taken as empty.
							studyAudioDataBean.setFiles(Arrays.asList(fileList.replaceAll(" ", "%20").split(",")));
							studyStoryBoardBeanArrayList.add(studyAudioDataBean);
						}
					} else {
						Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
						// A reply whose Success is not "1" empties the list. setLessions still
						// runs below, so the RecyclerView ends up showing nothing.
						if (studyStoryBoardBeanArrayList.size() > 0) {
							studyStoryBoardBeanArrayList.clear();
						}

					}
					setLessions();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroyView() {
		// Because the dialog cannot be cancelled by the user, it is dismissed here if the view is
		// destroyed mid-request.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
}
