/*
 * Downloads a file from a URL on a background task, then hands it to another app for viewing.
 * Constructing a DownloadFile starts the task at once. onPreExecute shows a blocking progress
 * dialog, and doInBackground streams the bytes into the folder picked by fileType.
 * onProgressUpdate rewrites the percentage, and onPostExecute dismisses the dialog and, on
 * success, passes the saved path to openDocument.
 */
package in.android.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the file at the given URL into the app folder as soon as it is constructed, then opens
 * it with a chooser. The context must be able to show a dialog and start an activity. The folder
 * is a Webservice.createFolders type ("d" documents, "i" images, ...); without one the file goes
 * to the documents folder.
 */
public class DownloadFile {
	private Context context;
	private String fileType;

	public DownloadFile(Context context, String fileurl) {
		this(context, fileurl, "d");
	}

	public DownloadFile(Context context, String fileurl, String fileType) {
		this.context = context;
		this.fileType = fileType;
		// AsyncTask.execute has to be called on the main thread, where the dialog callbacks also
		// run; context and fileType are already set, so the task can read them.
		new DownloadFileFromURL().execute(fileurl);
	}

	public class DownloadFileFromURL extends AsyncTask<String, String, String> {
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Downloading 0%");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			progressDialog.setMessage("Downloading " + progress[0] + "%");
		}

		@Override
		protected String doInBackground(String... f_url) {
			String url = f_url[0];
			String[] arr = url.split("/");
			String fileName = arr[(arr.length - 1)];
			int count;
			File folder = Webservice.createFolders(context, fileType);
			try {
				System.out.println("Downloading");
				URL url1 = new URL(f_url[0]);
				URLConnection conection = url1.openConnection();
				conection.connect();
				// getContentLength returns -1 when the server sends no length; progress is then
				// never published and the dialog stays at 0%.
				int lenghtOfFile = conection.getContentLength();
				try (InputStream input = new BufferedInputStream(url1.openStream(), 8192);
						OutputStream output = new FileOutputStream(folder + "/" + fileName)) {
					byte[] data = new byte[1024];
					long total = 0;
					while ((count = input.read(data)) != -1) {
						total += count;
						// The percentage uses long arithmetic: 512 bytes of 2048 gives 51200 /
						// 2048 = 25.
						if (lenghtOfFile > 0)
							publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}
					output.flush();
					output.close();
					input.close();
				}
			} catch (Exception ignored) {
				// Any failure while connecting or copying returns null, so onPostExecute only
				// closes the dialog and opens nothing.
				return null;
			}
			return folder + "/" + fileName;
		}

		@Override
		protected void onPostExecute(String file_path) {
			progressDialog.dismiss();
			if (file_path != null)
				openDocument(file_path);
		}
	}

	public void openDocument(String filepath) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filepath);
		Uri path = Uri.fromFile(file);
		String extension = MimeTypeMap.getFileExtensionFromUrl(path.toString());
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String type = mime.getMimeTypeFromExtension(extension);
		Log.e("extension", String.valueOf(type));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (extension.equalsIgnoreCase("") || type == null) {
				intent.setDataAndType(FileProvider.getUriForFile(context,
						context.getPackageName() + ".provider", file), "*/*");
			} else {
				intent.setDataAndType(FileProvider.getUriForFile(context,
						context.getPackageName() + ".provider", file), type);
			}
		} else {
			if (extension.equalsIgnoreCase("") || type == null) {
				intent.setDataAndType(path, "*/*");
			} else {
				intent.setDataAndType(path, type);
			}
		}
		// These flags let the app picked in the chooser open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
	}
}
