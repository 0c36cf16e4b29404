/*
 * Shows hostel posts in a RecyclerView and lets the user edit or delete them. Each row shows the
 * date, title, optional description, poster name and the logged-in user's profile image, plus an
 * attachment area chosen by post type ("t", "i" or "d") and file count. Edit and delete go through
 * a popup menu and are gated by two flags that the constructor reads once from UserPreference.
 * Delete asks for confirmation, then runs a SOAP call on an AsyncTask. On success it removes the
 * bean from the caller's list and refreshes the rows.
 */
package in.android.gisadmin.hostel.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.activity.AddHostelActivity;
import in.android.gisadmin.hostel.bean.HostelBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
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

public class DisplayHostelPostAdapter extends RecyclerView.Adapter<DisplayHostelPostAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference, so a successful delete removes the post from that same
     * list; getItemCount treats null as empty.
     */
    private List<HostelBean> data;
    /**
     * Compared with the exact, case-sensitive text "true" in the menu handler; any other value
     * refuses the action with a toast.
     */
    private String part1, part2;
    private UserPreference userPreference;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private int pos = 0;
    private static final String TAG = DisplayHostelPostAdapter.class.getSimpleName();

    /**
     * The preference string must not be null and must split into at least three parts, or the
     * constructor throws; index 0 is ignored. Example: "x~true~false" gives part1 "true" (edit
     * allowed) and part2 "false" (delete refused).
     */
    public DisplayHostelPostAdapter(Context dis, List<HostelBean> list) {
        context = dis;
        data = list;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        userPreference = new UserPreference(context);
        String s = userPreference.getHostel_activity();
        // "~"-separated flags: index 1 allows editing, index 2 allows deleting
        String[] t = s.split("~");
        part1 = t[1];
        part2 = t[2];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_hostel_post, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are recycled, so each branch below sets every view it manages rather than
        // relying on earlier state.
        HostelBean f = data.get(position);

        // Text-only posts hide the type icon; every other type shows it, with the image picked by
        // the switch at the end of this method.
        if (f.getType().equalsIgnoreCase("t")) {
            holder.ivFile.setVisibility(View.GONE);
        } else {
            holder.ivFile.setVisibility(View.VISIBLE);
        }
        holder.tvDate.setText(f.getPost_date());
        holder.tvNoticeTitle.setText(f.getTitle());

        // getDesc() must not be null here. An empty description hides the view so the row has no
        // blank gap.
        String d = f.getDesc();
        if (d.equalsIgnoreCase("")) {
            holder.tvNoticeDesc.setVisibility(View.GONE);
        } else {
            holder.tvNoticeDesc.setVisibility(View.VISIBLE);
            holder.tvNoticeDesc.setText(f.getDesc());
        }
        holder.tvCreatedBy.setText(f.getPost_by());

        Log.d(TAG, "Image===" + loginPreference.getImage());

        // The avatar is the logged-in user's image from LoginPreference, not one taken from the
        // post; the man drawable is shown while it loads or if it fails.
        Glide.with(context).load(loginPreference.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.man))
                .into(holder.iv_profile);

        // Eight frames hold the possible attachment layouts; each branch makes at most one visible
        // and hides the rest, so a recycled row never shows two layouts.
        if (f.getType().equals("t")) {
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles7.setVisibility(View.GONE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
        } else if (f.getType().equals("i")) {
            // file_list is a comma-separated string of image sources, and file_count a separate
            // integer string that must parse or binding throws. value needs at least as many
            // entries as the count. Example: "a.jpg,b.jpg" with count "2" loads a.jpg into
            // ivImage2 and b.jpg into ivImage3 inside frmFiles2.
            String[] value = f.getFile_list().split(",");
            int number = Integer.parseInt(f.getFile_count());
            // One image goes into frmFiles1, with blur_image as the placeholder thumbnail until
            // the real image arrives.
            if (number == 1) {
                Glide.with(context).load(value[0])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage11);
                holder.frmFiles1.setVisibility(View.VISIBLE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (number == 2) {
                Glide.with(context).load(value[0])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage2);
                Glide.with(context).load(value[1])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage3);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.VISIBLE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (number == 3) {
                Glide.with(context).load(value[0])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage4);
                Glide.with(context).load(value[1])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage5);
                Glide.with(context).load(value[2])
                        .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                        .into(holder.ivImage6);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.VISIBLE);
            } else if (3 < number) {
                holder.frmFiles.setVisibility(View.VISIBLE);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
                updateData(holder.rvFilesNew,holder.rvFiles, f);
            }
        } else if (f.getType().equals("d")) {
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles7.setVisibility(View.GONE);
            updateDataNew(holder.rvFilesNew,holder.rvFiles, f);
        }
        // Unknown types fall through to the document icon, so every row gets some icon.
        switch (f.getType()) {
            case "t":
                holder.ivFile.setImageResource(R.drawable.ic_text);
                break;
            case "i":
                holder.ivFile.setImageResource(R.drawable.ic_picture);
                break;
            case "d":
                holder.ivFile.setImageResource(R.drawable.ic_doc);
                break;
            default:
                holder.ivFile.setImageResource(R.drawable.ic_doc);
        }
    }

    /**
     * Shows the two-column rvFiles grid and hides the one-column list. A new DisplayFilesAdapter
     * is built on every bind, so a recycled row never keeps another post's files.
     */
    private void updateData(RecyclerView rvFilesNew,RecyclerView rvFiles, HostelBean f) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        DisplayFilesAdapter adapter = new DisplayFilesAdapter(context, f.getFilelist(), f.getType(), f.getTitle());
        Log.d(TAG, "data===" + f.getFilelist());
        Log.d(TAG, "data_===" + f.getFile_list());
        Log.d(TAG, "type===" + f.getType());
        Log.d(TAG, "title===" + f.getTitle());
        rvFiles.setAdapter(adapter);
    }

    /**
     * A count of exactly "0" hides both inner lists while frmFiles stays visible. Any other count
     * shows the one-column rvFilesNew list backed by a fresh DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView rvFilesNew,RecyclerView rvFiles, HostelBean f) {
        if (!f.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            DisplayFilesNewAdapter adapter = new DisplayFilesNewAdapter(context, f.getFilelist(), f.getType(), f.getTitle());
            Log.d(TAG, "data===" + f.getFilelist());
            Log.d(TAG, "data_===" + f.getFile_list());
            Log.d(TAG, "type===" + f.getType());
            Log.d(TAG, "title===" + f.getTitle());
            rvFilesNew.setAdapter(adapter);
        }else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * A null list gives 0; for a non-null list this equals data.size().
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Inner, non-static class so its listeners can reach the adapter's context, data, permission
     * flags and detector.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvNoticeTitle, tvNoticeDesc, tvCreatedBy;
        private ImageView ivFile, ivAction, iv_profile;
        private RecyclerView rvFiles,rvFilesNew;
        private LinearLayout frmFiles, frmFiles1, frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles6, frmFiles7;
        private ImageView ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvNoticeTitle = itemView.findViewById(R.id.tvNoticeTitle);
            tvNoticeDesc = itemView.findViewById(R.id.tvNoticeDesc);
            ivFile = itemView.findViewById(R.id.ivFile);
            ivAction = itemView.findViewById(R.id.ivAction);
            frmFiles6 = itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = itemView.findViewById(R.id.frmFiles7);
            ivImage11 = itemView.findViewById(R.id.ivImage11);
            ivImage2 = itemView.findViewById(R.id.ivImage2);
            ivImage3 = itemView.findViewById(R.id.ivImage3);
            ivImage4 = itemView.findViewById(R.id.ivImage4);
            ivImage5 = itemView.findViewById(R.id.ivImage5);
            ivImage6 = itemView.findViewById(R.id.ivImage6);
            frmFiles1 = itemView.findViewById(R.id.frmFiles1);
            frmFiles2 = itemView.findViewById(R.id.frmFiles2);
            frmFiles3 = itemView.findViewById(R.id.frmFiles3);
            frmFiles5 = itemView.findViewById(R.id.frmFiles5);
            frmFiles4 = itemView.findViewById(R.id.frmFiles4);
            frmFiles = itemView.findViewById(R.id.frmFiles);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            iv_profile = itemView.findViewById(R.id.iv_profile);
            tvCreatedBy = itemView.findViewById(R.id.tvCreatedBy);
            rvFilesNew = itemView.findViewById(R.id.rvFilesNew);

            // Each holder gets its own managers because a LayoutManager can be attached to only
            // one RecyclerView; rvFiles uses two columns and rvFilesNew one.
            GridLayoutManager txtGridLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager txtGridLayoutManagerNew = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(txtGridLayoutManager);
            rvFilesNew.setLayoutManager(txtGridLayoutManagerNew);

            // The tapped image opens GalleryViewActivity with the post's whole file list.
            // putStringArrayListExtra needs an ArrayList, hence the copy. "pos" is passed as a
            // string index: ivImage11 gives "0".
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            // In the two-image layout ivImage2 is the first file, so it opens the gallery at "0"
            // and ivImage3 at "1".
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            // In the three-image layout ivImage4, ivImage5 and ivImage6 open at "0", "1" and "2",
            // matching the order they were loaded in.
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> a = new ArrayList<>();
                    a.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", a);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            // The popup is built on each tap, anchored to the action icon; its listener reads the
            // row's position when a menu item is chosen, not when the row was bound.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu(context, ivAction);
                    popup.inflate(R.menu.options_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The bean is captured as final so the dialog and delete task act on
                            // this object even if list indexes shift before the user confirms.
                            final HostelBean f = data.get(getAdapterPosition());
                            pos = getAdapterPosition();
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Edit only starts AddHostelActivity with the post id; this
                                    // adapter does not refresh the row afterwards.
                                    if (part1.equals("true")) {
                                        Intent intent = new Intent(context, AddHostelActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("hostel_post_id", f.getPost_id());
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_edit_post), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                case R.id.delete:
                                    // Delete asks for confirmation first; setCancelable(false)
                                    // means only Yes or No can close the dialog.
                                    if (part2.equals("true")) {
                                        final AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
                                        deleteDialog.setTitle(context.getResources().getString(R.string.confirmation));
                                        deleteDialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                                        deleteDialog.setCancelable(false);
                                        deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Connectivity is checked before starting the task;
                                                // the post id goes in as the task's first parameter,
                                                // and the bean goes to the constructor for removal
                                                // later.
                                                if (detector.isConnectingToInternet()) {
                                                    new noticeDelete(f).execute(f.getPost_id());
                                                } else {
                                                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                }
                                                // The dialog is dismissed whether or not the task
                                                // was started.
                                                dialog.cancel();
                                            }
                                        });
                                        deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        deleteDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        deleteDialog.show();
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_delete_post), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    /**
     * doInBackground runs the SOAP call on a worker thread, and onPostExecute runs on the main
     * thread, so the toasts and list changes happen there.
     */
    private class noticeDelete extends AsyncTask<String, String, String> {
        /**
         * Removed through List.remove(Object), which drops the first element whose equals matches
         * this bean.
         */
        private final HostelBean target;

        noticeDelete(HostelBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            // The request carries the service token, the post id and the logged-in user's id as
            // the deleting user.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_hostel_post);

            Request.addProperty("token", Webservice.Token);
            Request.addProperty("post_id", param[0]);
            Request.addProperty("delete_by", loginPreference.getId());

            // dotNet makes ksoap2 encode the request in the style .NET web services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {

                // The SOAP action is the namespace and method name joined directly, and
                // "Connection: close" asks the server to close the socket after replying. Network
                // and XML errors are only printed, and execution goes on to read the response.
                transportSE.call(Webservice.NAMESPACE + Webservice.delete_hostel_post, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // If the call failed or the reply is not a primitive, getResponse or the cast
                // throws. The catch keeps response null, and null is returned.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String p = null;
            if (response != null) {
                p = response.toString();
            }

            // The HTTP connection is reset and closed whether or not the call succeeded, before
            // the result is handed back.
            transportSE.reset();

            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the raw reply text, or null when no primitive reply was obtained.
            return p;
        }

        @Override
        protected void onPostExecute(String s) {
            // A "[]" reply is ignored with no toast; a null reply (the call failed) shows the
            // failure toast. Otherwise a JSON object with a
            // "Success" field is expected. A missing field or non-JSON text throws JSONException,
            // which is only logged, so the user sees nothing.
            if (s != null && !s.equals("[]")) {
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    // getString returns the value as text, so both {"Success":1} and
                    // {"Success":"1"} match case "1"; any other value shows the failure toast.
                    String status = object.getString("Success");
                    switch (status) {
                        case "1":
                            Toast.makeText(context, context.getResources().getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                            // notifyDataSetChanged() rebinds every row after the removal.
                            data.remove(target);
                            pos = 0;
                            notifyDataSetChanged();
                            break;
                        default:
                            Toast.makeText(context, context.getResources().getString(R.string.problem_with_delete_post), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(context, context.getResources().getString(R.string.problem_with_delete_post), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
