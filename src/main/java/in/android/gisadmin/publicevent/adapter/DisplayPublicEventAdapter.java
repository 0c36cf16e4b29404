/*
 * Shows a list of public events in a RecyclerView and lets the user confirm and delete their own
 * events or edit them through the hosting activity. Each row's edit and delete icons appear only
 * when a permission flag is "true" and the logged-in user created the event. A flag is read once,
 * in the constructor, from a "~"-separated preference string. Deletion runs a SOAP call on a
 * background AsyncTask, then removes the bean from the shared list and refreshes the view. A
 * second task downloads a file with a progress dialog and hands the saved path to openDocument,
 * which opens it in a viewer or share chooser.
 */
package in.android.gisadmin.publicevent.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.EventBean;
import in.android.gisadmin.R;
import in.android.gisadmin.publicevent.EventInterstedActivity;
import in.android.gisadmin.publicevent.PublicEventsActivity;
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

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayPublicEventAdapter extends RecyclerView.Adapter<DisplayPublicEventAdapter.ViewHolder> {
    /**
     * Backing list shared with the caller through getData; deleting an event removes it from this
     * same list.
     */
    private List<EventBean> data;
    public LoginPreference loginPreference;
    public ConnectionDetector detector;
    private Context context;
    /**
     * 0 makes openDocument open a viewer; any other value makes the next call share the file
     * instead and resets this back to 0.
     */
    private int shareMode = 0;
    public ImageView ivLoding;
    private String userid;
    private UserPreference userPreference;
    /**
     * Permission flags taken from positions 1 and 2 of the public-event preference string: part2
     * gates editing and part3 gates deleting.
     */
    private String part2, part3;
    private int pos;

    public DisplayPublicEventAdapter(Context context, List<EventBean> data, ImageView ivLoding) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(DisplayPublicEventAdapter.this.context);
        detector = new ConnectionDetector(DisplayPublicEventAdapter.this.context);
        userPreference = new UserPreference(DisplayPublicEventAdapter.this.context);
        this.ivLoding = ivLoding;
        // The preference string must hold at least three "~"-separated parts, or reading index 2
        // throws.
        String[] arrayOfString = userPreference.getPublic_Event_master().split("~");
        part2 = arrayOfString[1];
        part3 = arrayOfString[2];


    }

    public List<EventBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final EventBean bean = data.get(position);
        holder.tvTitle.setText(bean.getName());
        holder.tvDesc.setText(bean.getDesc());
        // Interest count is the guest count plus the student count, both parsed from strings, so
        // each must be a valid integer; "3" and "4" show "7".
        int inter = Integer.parseInt(bean.getGuest_count()) + Integer.parseInt(bean.getStudent_count());
        holder.tvInter.setText(inter + "");

        if (bean.getLive_path_image() != null && bean.getLive_path_image().length() > 0) {
            Picasso.with(context).load(bean.getLive_path_image()).fade(100).placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivEventLogo);
        } else {
            // A recycled holder may still have a load pending from an earlier event, so it is
            // cancelled before the default icon is set; otherwise the late image could replace it.
            Picasso.with(context).cancelRequest(holder.ivEventLogo);
            holder.ivEventLogo.setImageResource(R.drawable.ic_common);
        }



        // Both icons need the flag to equal "true" and the current user id to match the event's
        // creator; a row from another creator hides both icons even when the flags allow them.
        userid = loginPreference.getId();
        if (part2.equals("true")) {
            if (userid.equals(bean.getCreate_by())) {
                holder.ivEdit.setVisibility(View.VISIBLE);
            } else {
                holder.ivEdit.setVisibility(View.GONE);
            }
        } else {
            holder.ivEdit.setVisibility(View.GONE);
        }

        if (part3.equals("true")) {
            if (userid.equals(bean.getCreate_by())) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.GONE);
            }
        } else {
            holder.ivDelete.setVisibility(View.GONE);
        }


        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle(context.getString(R.string.confirmation));
                alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                // Not cancelable, so the dialog closes only through Yes or No.
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // Connectivity is checked before the task starts; when offline only a
                        // toast is shown and nothing is sent.
                        if (detector.isConnectingToInternet()) {
                            pos = position;
                            // The bean itself is handed to the task so the finished delete removes
                            // this exact object, even if rows have shifted by then.
                            new deleteEvent(bean).execute(bean.getEvent_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.show();
            }
        });


        // Editing is delegated to the host, so the context must be a PublicEventsActivity or the
        // cast throws; the row's data is passed with the mode "edit".
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PublicEventsActivity) context).filterDataE(bean.getName(), bean.getDesc(), bean.getEvent_id(), bean.getImage(), "edit", bean.getSnd());


            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }



    /**
     * Deletes one event on the server (the event id is the first argument) and, on success, drops
     * the matching bean from the list on the UI thread.
     */
    private class deleteEvent extends AsyncTask<String, Void, String> {
        private final EventBean target;

        deleteEvent(EventBean target) {
            this.target = target;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg) {
            String response = null;
            String NAMESPACE = Webservice.NAMESPACE;
            String URL = Webservice.URL;
            String SOAP_ACTION = NAMESPACE + Webservice.deletePublicEvent;

            SoapObject request = new SoapObject(NAMESPACE, Webservice.deletePublicEvent);
            // The request carries the service token, the event id and the logged-in user's id as
            // the deleting user.
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", arg[0]);
            request.addProperty("delete_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet set to true makes ksoap2 encode the request in the style a .NET SOAP service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            SoapPrimitive result = null;
            try {
                // A "Connection: close" header stops the HTTP connection from being reused. A
                // network or parse error is only logged, so the code carries on with whatever the
                // envelope holds.
                httpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            try {
                // If the call failed, getResponse throws or gives no primitive; the result then
                // stays null and the task returns null.
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();
            // The transport is reset and its connection closed whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // A null response (failed call) does nothing at all: no toast and no list change.
                if (s != null) {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String rel_id = jsonObject1.getString("Success");
                    // Success is judged only by the "Success" value ending in "1"; any other value
                    // shows the "not deleted" toast. A missing key or bad JSON is caught and
                    // logged.
                    if (rel_id.endsWith("1")) {
                        Toast.makeText(context, context.getString(R.string.event_deleted), Toast.LENGTH_SHORT).show();
                        // Removal is by object equality, not by position, and notifyDataSetChanged
                        // rebinds every row so later rows get fresh positions.
                        data.remove(target);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.event_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Downloads the file at the given URL into a local folder with a spinner dialog that shows
     * percent progress, then opens it through openDocument.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        /**
         * Its own position, separate from the adapter's pos field.
         */
        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(context);
            p.setMessage("Downloading " + 0 + "%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user; onPostExecute dismisses it on both
            // success and failure.
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            p.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            String fname;
            String a[] = f_url[0].split("/");
            fname = a[a.length - 1];
            File folder = null;
            // Names ending in jpg, png or gif, in all lower or all upper case, go to the "i"
            // folder; anything else, including mixed case such as ".Jpg", goes to "d".
            if (fname.endsWith(".JPG") || fname.endsWith(".jpg")) {
                folder = Webservice.createFolders(context, "i");
            } else if (fname.endsWith(".png") || fname.endsWith(".PNG")) {
                folder = Webservice.createFolders(context, "i");
            } else if (fname.endsWith(".GIF") || fname.endsWith(".gif")) {
                folder = Webservice.createFolders(context, "i");
            } else {
                folder = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // used to compute a 0-100% progress value
                int lenghtOfFile = conection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                // An existing file with the same name in the folder is overwritten.
                output = new FileOutputStream(folder + "/" + fname);
                byte data[] = new byte[1024];
                // total is a long so total * 100 cannot overflow int for large files.
                long total = 0;
                int count;
                // Progress is total * 100 / length: 512 of 2048 bytes publishes "25". When the
                // server gives no length (zero or negative) no progress is published and the
                // dialog stays at 0%.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
            } catch (Exception e) {
                // On any failure the streams are closed, the partly written file is deleted and
                // null is returned, so nothing is opened afterwards.
                Webservice.closeQuietly(input, output);
                new File(folder + "/" + fname).delete();
                return null;
            }
            return folder + "/" + fname;
        }

        @Override
        protected void onPostExecute(String path) {
            p.dismiss();
            if (path == null)
                return;
            openDocument(path);
        }
    }

    public void openDocument(String filepath) {
        if (shareMode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filepath);
            Uri parse = Uri.fromFile(file);
            String name1 = parse.toString();
            String name = MimeTypeMap.getFileExtensionFromUrl(name1);
            String type = null;
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);
            // From Android N onward the file is exposed through a FileProvider whose authority is
            // the package name plus ".provider", which must be declared in the manifest; older
            // versions pass a plain file Uri.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (!name.equalsIgnoreCase("") && type != null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), type);
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                }
            } else {
                if (!name.equalsIgnoreCase("") && type != null) {
                    intent.setDataAndType(Uri.fromFile(file), type);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                }
            }
            // The read and write grant flags let the chosen app access the content Uri handed out
            // by the FileProvider.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Share mode lasts for one call only, so the next openDocument goes back to viewing.
            shareMode = 0;
            File filePath = new File(filepath);
            String newFilePath = "file://" + filePath.getAbsolutePath();
            Uri uri = Uri.parse(newFilePath);
            Intent share = new Intent(Intent.ACTION_SEND);

            String name = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(filePath).toString());

            String type = null;
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name);

            if (!name.equalsIgnoreCase("") && type != null) {
                share.setType(type);
            } else {
                share.setType("*/*");
            }
            // The file is attached as a plain file Uri under the standard stream extra, on every
            // Android version.
            share.putExtra("android.intent.extra.STREAM", Uri.fromFile(filePath));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(share, "Share File"));
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvReport, tvTitle, tvDesc, tvInter;
        private ImageView ivDelete, ivEdit, ivEventLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReport = itemView.findViewById(R.id.tvReport);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvInter = itemView.findViewById(R.id.tvInter);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            ivEdit = itemView.findViewById(R.id.ivEdit);
            ivEventLogo = itemView.findViewById(R.id.ivEventLogo);

            // The position is read at click time with getAdapterPosition, so after deletions the
            // click still reads the row's current bean; the event id and both counts go to the
            // interest screen.
            tvReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventInterstedActivity.class);
                    intent.putExtra("event_id", data.get(getAdapterPosition()).getEvent_id());
                    intent.putExtra("guestcount", data.get(getAdapterPosition()).getGuest_count());
                    intent.putExtra("studentcount", data.get(getAdapterPosition()).getStudent_count());
                    context.startActivity(intent);
                }
            });
        }
    }


}
