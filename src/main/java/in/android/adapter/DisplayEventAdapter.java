/*
 * Binds a list of EventBean records into RecyclerView rows that show a title, a shortened HTML
 * description with expand and collapse, an optional logo, up to four options, and edit and delete
 * icons. The edit and delete icons are gated by two flags read from user preferences and by
 * whether the logged-in user created the event. Deleting goes from a confirmation dialog to
 * AsyncTaskDelete, then to removal from the list. The report link goes from displayEvent to
 * DownloadFileFromURL, then to openDocument, which hands the saved file to another app. The field
 * pos must be set by the delete handler before AsyncTaskDelete is constructed, because the task
 * reads it in its field initializer.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.EventBean;
import in.android.gisadmin.AddEventActivity;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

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

/**
 * Row listeners are replaced on every bind, so each one captures the bean and position of the most
 * recent bind for that row.
 */
public class DisplayEventAdapter extends RecyclerView.Adapter<DisplayEventAdapter.ViewHolder> {

    private static final String TAG = DisplayEventAdapter.class.getSimpleName();
    private Context context;
    /**
     * Holds the caller's list object itself, so a removal by AsyncTaskDelete also changes the list
     * the caller passed in.
     */
    private List<EventBean> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private String userid;
    private UserPreference userPreference;
    /**
     * Second and third '~' fields of the event-master preference, compared with "true" to gate the
     * edit and delete icons respectively.
     */
    private String part2, part3;
    private ImageView ivLoding;
    /**
     * Index passed from the delete confirmation to AsyncTaskDelete; it is read only when a delete
     * task is constructed.
     */
    private int pos;
    /**
     * Mode for openDocument: 0 opens the file for viewing, and any other value shares it once and
     * then resets to 0.
     */
    private int shareMode = 0;

    public DisplayEventAdapter(Context context, List<EventBean> bean, ImageView ivloding) {
        this.context = context;
        this.data = bean;
        loginPreference = new LoginPreference(DisplayEventAdapter.this.context);
        detector = new ConnectionDetector(this.context);
        userPreference = new UserPreference(this.context);
        this.ivLoding = ivloding;
        // The preference must have at least three '~'-separated fields, or reading array[2] throws
        // ArrayIndexOutOfBoundsException and the adapter cannot be built. For example,
        // "a~true~false" enables edit but not delete.
        String event_master = userPreference.getEvent_master();

        String array[];
        array = event_master.split("~");
        part2 = array[1];
        part3 = array[2];
    }

    public List<EventBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing parent still
        // lets the layout params in item_event apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final EventBean bean = data.get(position);
        holder.tvTitle.setText(bean.getName());


        String temp = "";
        // This writes back into the shared bean, turning newlines into <br> because Html.fromHtml
        // ignores raw newlines. A later bind of the same bean finds no newlines, so repeated binds
        // leave the text unchanged.
        bean.setDesc(bean.getDesc().replaceAll("\n", "<br>"));
        // The length is taken after the replacement, so each former newline counts as four
        // characters toward the 150 limit.
        int size = bean.getDesc().length();


        // Both type branches apply the same rule. An empty description hides the text and the
        // toggle, under 150 characters shows it whole, and longer text shows a preview. For
        // example, 200 characters become the first 150 plus "..." with tvMore visible.
        if (bean.getType().equals("t")) {
            if (bean.getDesc().isEmpty()) {
                holder.tvDesc.setVisibility(View.GONE);
                holder.tvMore.setVisibility(View.GONE);
                temp = "";
            } else if (size < 150) {
                temp = bean.getDesc();
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvMore.setVisibility(View.GONE);

            } else {
                temp = bean.getDesc().substring(0, 150) + "...";
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (bean.getDesc().isEmpty()) {
                holder.tvDesc.setVisibility(View.GONE);
                holder.tvMore.setVisibility(View.GONE);
                temp = "";
            } else if (size < 150) {
                temp = bean.getDesc();
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvMore.setVisibility(View.GONE);

            } else {
                temp = bean.getDesc().substring(0, 150) + "...";
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvMore.setVisibility(View.VISIBLE);
            }
        }
        // Explicit visibility in every branch matters because recycled rows keep whatever
        // visibility an earlier bind set.
        holder.tvDesc.setText(Html.fromHtml(temp));


        holder.tvMore.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                // The toggle keeps no state of its own; the button's current label decides the
                // action. A label equal to "Read More" expands to the full description and
                // switches the label to the read_less string.
                if (holder.tvMore.getText().toString().equals("Read More")) {
                    holder.tvMore.setText(context.getResources().getString(R.string.read_less));
                    holder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                } else {
                    holder.tvMore.setText(context.getResources().getString(R.string.read_more));
                    // Collapsing rebuilds the same 150-character preview as the bind. tvMore is
                    // only visible for descriptions of at least 150 characters, so the substring
                    // has enough text.
                    String temps = bean.getDesc().substring(0, 150) + "...";
                    holder.tvDesc.setText(Html.fromHtml(temps));
                }

            }
        });

        // tvLess hides itself, brings back tvMore and restores the preview; the bind never sets
        // tvLess's visibility, so it stays as the layout or an earlier tap left it.
        holder.tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvLess.setVisibility(View.GONE);
                holder.tvMore.setVisibility(View.VISIBLE);

                String temps = bean.getDesc().substring(0, 150) + "...";
                holder.tvDesc.setText(Html.fromHtml(temps));
            }
        });

        holder.tvInter.setText(bean.getCount());

        // The logo is shown only for a non-null, non-empty path. Picasso fades it in over 100 ms
        // and shows ic_common while loading or when the load fails.
        if (bean.getLive_path_image() != null) {
            if (bean.getLive_path_image().length() > 0) {
                holder.ivEventLogo.setVisibility(View.VISIBLE);
                Picasso.with(context).load(bean.getLive_path_image()).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivEventLogo);
            } else {
                holder.ivEventLogo.setVisibility(View.GONE);
            }
        } else {
            holder.ivEventLogo.setVisibility(View.GONE);
        }

        // The user id is re-read from the login preference on every bind, so a changed login takes
        // effect at the next bind.
        userid = loginPreference.getId();

        // Edit needs both the part2 flag equal to "true" and the current user as creator; any
        // other case sets GONE so a recycled row cannot keep a visible icon.
        if (part2.equals("true")) {
            if (userid.equals(bean.getCreate_by())) {
                holder.ivEdit.setVisibility(View.VISIBLE);
            } else {
                holder.ivEdit.setVisibility(View.GONE);
            }
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }

        // Delete follows the same two-part rule as edit, gated by part3 instead of part2.
        if (part3.equals("true")) {
            if (userid.equals(bean.getCreate_by())) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else {
            holder.ivDelete.setVisibility(View.GONE);

        }


        // The link label depends only on whether the type is "r", compared case-insensitively;
        // every other type gets the suggestions wording.
        if (bean.getType().equalsIgnoreCase("r")) {
            holder.tvReport.setText("Show Registered People");
        } else {
            holder.tvReport.setText("Show Suggestions People");
        }

        if (bean.isOpt()) {
            holder.frmOptions.setVisibility(View.VISIBLE);
        } else {
            holder.frmOptions.setVisibility(View.GONE);
        }

        // This reads the visibility set just above, so the options are filled in only when
        // bean.isOpt() is true.
        if (holder.frmOptions.getVisibility() == View.VISIBLE) {

            // Each option is shown with a bullet prefix only when its text is non-empty; empty
            // options are hidden so stale text from a recycled row does not show.
            if (!bean.getOpt_a().equalsIgnoreCase("")) {
                holder.opta.setVisibility(View.VISIBLE);
                holder.opta.setText(" \u2022 " + bean.getOpt_a());
            } else {
                holder.opta.setVisibility(View.GONE);
            }

            if (!bean.getOpt_b().equalsIgnoreCase("")) {
                holder.optb.setVisibility(View.VISIBLE);
                holder.optb.setText(" \u2022 " + bean.getOpt_b());
            } else {
                holder.optb.setVisibility(View.GONE);
            }

            if (!bean.getOpt_c().equalsIgnoreCase("")) {
                holder.optc.setVisibility(View.VISIBLE);
                holder.optc.setText(" \u2022 " + bean.getOpt_c());
            } else {
                holder.optc.setVisibility(View.GONE);
            }

            if (!bean.getOpt_d().equalsIgnoreCase("")) {
                holder.optd.setVisibility(View.VISIBLE);
                holder.optd.setText(" \u2022 " + bean.getOpt_d());
            } else {
                holder.optd.setVisibility(View.GONE);
            }

        }


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not cancelable, so it closes only through the yes or no button.
                AlertDialog myAlertDIalog = new AlertDialog.Builder(context).create();
                myAlertDIalog.setTitle(context.getResources().getString(R.string.confirmation));
                myAlertDIalog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                myAlertDIalog.setCancelable(false);
                myAlertDIalog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Connectivity is checked before any task is created; without a connection
                        // the user only gets a toast and pos is left unchanged.
                        if (detector.isConnectingToInternet()) {
                            // The position is captured when the user confirms, and the delete task
                            // keeps the event at that index and removes it from the list once the
                            // server reports success, so a later confirmation does not change it.
                            pos = position;
                            new AsyncTaskDelete().execute(bean.getEvent_id());
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                myAlertDIalog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                myAlertDIalog.setIcon(android.R.drawable.ic_dialog_alert);
                myAlertDIalog.show();
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean goes to AddEventActivity as extra "bean" with action "edit", which
                // requires EventBean to be Serializable or Parcelable for putExtra to accept it.
                Intent i = new Intent(context, AddEventActivity.class);
                i.putExtra("action", "edit");
                i.putExtra("bean", bean);
                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows, so RecyclerView never calls onBindViewHolder against
        // a null list.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /**
     * Caches the row's child views so binding does not repeat findViewById, and attaches the
     * report listener once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDesc, tvInter, tvMore, tvLess;
        private TextView tvReport;
        private ImageView ivDelete, ivEdit, ivEventLogo;

        private LinearLayout frmOptions;
        private TextView opta, optb, optc, optd;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReport = itemView.findViewById(R.id.tvReport);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvInter = itemView.findViewById(R.id.tvInter);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            tvLess = itemView.findViewById(R.id.tvLess);
            tvMore = itemView.findViewById(R.id.tvMore);


            frmOptions = itemView.findViewById(R.id.frmOptions);
            opta = itemView.findViewById(R.id.opta);
            optb = itemView.findViewById(R.id.optb);
            optc = itemView.findViewById(R.id.optc);
            optd = itemView.findViewById(R.id.optd);

            ivEventLogo = itemView.findViewById(R.id.ivEventLogo);
            // Unlike the bind-time listeners, this one is set once; getAdapterPosition is read at
            // tap time, so it resolves the event the row shows at that moment.
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detector.isConnectingToInternet()) {
                        new displayEvent().execute(data.get(getAdapterPosition()).getEvent_id());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fetches, for one event id, a JSON reply naming a file of interested or registered users, and
     * on success starts DownloadFileFromURL with that file's URL.
     */
    private class displayEvent extends AsyncTask<String, String, String> {

        public displayEvent() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared loading image is shown with the animated progress resource and brought to
            // the front so other views do not cover it; onPostExecute hides it again.
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.raw.progress).into(ivLoding);
            ivLoding.bringToFront();
        }

        @Override
        protected String doInBackground(String... params) {
            // The SOAP request carries the service token and the event id; dotNet is set so the
            // parameters are encoded in the form a .NET service expects.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.printEventIntrestedUser);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", params[0]);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            SoapPrimitive response = null;
            try {
                // The "Connection: close" header asks the server not to keep the connection alive
                // after this single call.
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.printEventIntrestedUser, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Failures of the call are only logged, and getResponse is still attempted; any error
            // there leaves response null, so the method returns null.
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (final SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String status = null;
            if (response != null) {
                status = response.toString();
            }

            // The transport is reset and its connection closed after every call, whether or not a
            // response arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoding.setVisibility(View.GONE);
            // The loading image is hidden first in every case. A null result or the literal "[]"
            // starts nothing, and so does any JSON error. Only Success "1" downloads the URL in
            // "result".
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    String filesUrl = jsonObject.getString("result");
                    if (success.equals("1")) {
                        new DownloadFileFromURL(0).execute(filesUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);

        }

    }

    /**
     * Downloads one URL into a folder from Webservice.createFolders, reports percent progress in a
     * blocking dialog, and on success passes the saved path to openDocument.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog p;
        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner dialog cannot be cancelled; onProgressUpdate rewrites its message with
            // the latest percentage.
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            p.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... params) {
            // The file name is the last '/' segment of the URL, so ".../files/list.pdf" saves as
            // "list.pdf" under the "d" folder. Only all-lowercase or all-uppercase jpg, png and
            // gif names go to "i"; "photo.Jpg" goes to "d".
            String ss[] = params[0].split("/");
            String filenamess = ss[ss.length - 1];

            File file;
            if (filenamess.endsWith(".JPG") || filenamess.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (filenamess.endsWith(".png") || filenamess.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (filenamess.endsWith(".GIF") || filenamess.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(params[0]);
                URLConnection connection = url.openConnection();
                // The length comes from this first connection, while the bytes are read from a
                // second stream that url.openStream opens below.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                // The file is written as folder plus "/" plus name, and FileOutputStream replaces
                // any earlier file with the same name.
                output = new FileOutputStream(file + "/" + filenamess);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) {
                        // The multiplication uses the long total, so large files do not overflow
                        // int; for example, 512 of 2048 bytes gives (512 * 100) / 2048 = 25. With
                        // an unknown length of -1 nothing is published and the dialog stays at
                        // "Downloading 0%".
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // closeQuietly runs on every path, including after the explicit closes above and
                // after an exception, so no stream is left open.
                Webservice.closeQuietly(output, input);
            }
            // The path is returned only when the download finished.
            return file + "/" + filenamess;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed on both success and failure before the file is opened or the
            // failure toast is shown.
            p.dismiss();
            if (result != null) {
                openDocument(result);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void openDocument(String uriss) {
        if (shareMode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(uriss);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
                }
            } else {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                }
            }
            // The grant flags let the receiving app read the content URI, which it could not do
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Share mode resets to view mode first, so each non-zero setting causes exactly one
            // share.
            shareMode = 0;

            File file = new File(uriss);
            Uri path = Uri.parse("file://" + file.getAbsolutePath());
            final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);

            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                // if there is no extension or there is no definite mimetype, still try to open the file
                sendIntent.setType("*/*");
            } else {
                sendIntent.setType(mimetype);
            }
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sendIntent, "Share File"));
        }
    }

    /**
     * Deletes one event on the server, with the logged-in user as "delete_by". On success it
     * removes the event that was at the adapter's saved position when the task was created.
     */
    private class AsyncTaskDelete extends AsyncTask<String, Void, String> {

        /**
         * The event is fetched in the field initializer, which runs during construction, right
         * after the delete handler has set pos.
         */
        private final EventBean item = data.get(pos);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteEvent);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", params[0]);
            // delete_by is read from the login preference on the background thread when the
            // request is built.
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            SoapPrimitive response = null;
            try {
                // The call and response handling mirror displayEvent, so any network, parse or
                // fault error results in a null return value.
                androidHttpTransport.call(Webservice.NAMESPACE + "" + Webservice.deleteEvent, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (final SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String status = null;
            if (response != null) {
                status = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result shows no toast, so a failed call leaves the list unchanged and the
            // user is not told.
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");
                    // Only a Success of exactly "1" counts as deleted. Errors while parsing the
                    // JSON are silently ignored.
                    if (success.equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.event_deleted), Toast.LENGTH_SHORT).show();
                        // The removal is by object rather than index, so the captured event is
                        // removed even if other rows moved since the task started;
                        // notifyDataSetChanged then redraws every row.
                        data.remove(item);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.event_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
