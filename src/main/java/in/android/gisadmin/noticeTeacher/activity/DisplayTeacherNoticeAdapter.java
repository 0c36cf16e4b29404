/*
 * Binds a list of teacher notices into RecyclerView rows and lets the user edit or delete a notice
 * from a popup menu on each row. For each notice, onBindViewHolder uses the view type and file
 * count to choose which image container or nested file list to show. It loads images with Glide
 * and hands longer file lists to DisplayFilesAdapter or DisplayFilesNewAdapter. Each ViewHolder
 * sends image taps to GalleryViewActivity and opens an edit/delete menu from its action icon.
 * Those two items are gated by permission flags that the holder constructor copies from
 * UserPreference into the adapter-wide part1 and part2 fields. A confirmed delete runs the
 * noticeDelete AsyncTask, which calls a SOAP service off the main thread and, on success, removes
 * the notice from the shared list and rebinds every row.
 */
package in.android.gisadmin.noticeTeacher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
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
import in.android.gisadmin.noticeTeacher.bean.TeacherNoticeBean;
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

/**
 * Adapter whose rows each show one TeacherNoticeBean; the same instance also owns the background
 * delete task, so a deletion can mutate data and refresh the rows it serves.
 */
public class DisplayTeacherNoticeAdapter extends RecyclerView.Adapter<DisplayTeacherNoticeAdapter.ViewHolder> {

    private static final String TAG = DisplayTeacherNoticeAdapter.class.getSimpleName();
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same elements;
     * a successful delete in noticeDelete removes the bean from the caller's list too.
     */
    private List<TeacherNoticeBean> data; //Data
    private int pos = 0;
    /**
     * Compared case-insensitively with "yes" on every bind; any other value, including the empty
     * default, takes the branch that hides the author row.
     */
    private String isMyNoticeActivity = "";
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private UserPreference userPreference;
    /**
     * Written from the ViewHolder constructor on every holder creation rather than per row, so all
     * rows share whichever flags were read last; part1 gates edit and part2 gates delete.
     */
    private String part1;
    private String part2;

    /**
     * Builds its preference and connectivity helpers once from the given context; that same
     * context later inflates menus, builds dialogs, shows toasts and starts activities.
     */
    public DisplayTeacherNoticeAdapter(Context context, List<TeacherNoticeBean> data, String isMyNoticeActivity) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        this.isMyNoticeActivity = isMyNoticeActivity;
        userPreference = new UserPreference(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_teacher_notice_new, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every container visibility is set explicitly in each branch because a recycled holder may
     * still show the layout of the notice it displayed before.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //Get all data from model
        final TeacherNoticeBean bean = data.get(position);

        // The "yes" mode hides the per-row action icon, so edit and delete are reachable only when
        // this flag is not "yes"; in that mode the row instead shows who published the notice.
        if (isMyNoticeActivity.equalsIgnoreCase("yes")) {
            holder.ivAction.setVisibility(View.GONE);
            holder.tvPublishBy.setText(bean.getNotice_by());
        } else {
            holder.linearNoticeBy.setVisibility(View.GONE);
        }

        //View type: t=text, i=image, d=document
        if (bean.getView_type().equalsIgnoreCase("t")) {
            // Text-only notices hide the type icon; images, documents and any unknown type keep it
            // visible, and the switch at the end of the method sets its drawable.
            holder.ivFile.setVisibility(View.GONE);
        } else {
            holder.ivFile.setVisibility(View.VISIBLE);
        }
        //Displaying text to ui
        holder.tvDate.setText(bean.getNotice_date());
        holder.tvNoticeTitle.setText(bean.getTitle());
        //if no text is set to ui
        if (bean.getDesc().equalsIgnoreCase("")) {
            // An empty description collapses the view instead of leaving a blank line; when it is
            // non-empty the view is made visible again, undoing the hiding done for a recycled
            // row.
            holder.tvNoticeDesc.setVisibility(View.GONE);
        } else {
            holder.tvNoticeDesc.setVisibility(View.VISIBLE);
            holder.tvNoticeDesc.setText(bean.getDesc());
        }

        // This check and the ones below are case-sensitive, unlike the icon-visibility check
        // above. "t" hides all eight containers, so a text notice shows only date, title and
        // description.
        if (bean.getView_type().equals("t")) {
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles7.setVisibility(View.GONE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
        } else if (bean.getView_type().equals("i")) {   //Display all uploaded image according to count of image
            // The comma-separated file list and the numeric file count are read separately.
            // file_name must hold at least count entries, or the Glide loads below index past its
            // end. getFile_count must parse as an int or parseInt throws.
            String[] file_name = bean.getFile_list().split(",");
            int count = Integer.parseInt(bean.getFile_count());
            // One image goes to the single-image container. A blurred placeholder drawable is
            // shown as the Glide thumbnail while the real image loads.
            if (count == 1) {
                Glide.with(context).load(file_name[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage11);
                holder.frmFiles1.setVisibility(View.VISIBLE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (count == 2) {
                Glide.with(context).load(file_name[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage2);
                Glide.with(context).load(file_name[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage3);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.VISIBLE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (count == 3) {
                Glide.with(context).load(file_name[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage4);
                Glide.with(context).load(file_name[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage5);
                Glide.with(context).load(file_name[2]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage6);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.VISIBLE);
            } else {
                // Four or more images switch to the frmFiles container. There the whole file list
                // is shown by a nested adapter instead of fixed image slots.
                if (3 < count) {
                    holder.frmFiles.setVisibility(View.VISIBLE);
                    holder.frmFiles1.setVisibility(View.GONE);
                    holder.frmFiles3.setVisibility(View.GONE);
                    holder.frmFiles2.setVisibility(View.GONE);
                    holder.frmFiles4.setVisibility(View.GONE);
                    holder.frmFiles7.setVisibility(View.GONE);
                    holder.frmFiles6.setVisibility(View.GONE);
                    holder.frmFiles5.setVisibility(View.GONE);

                    // Passes the one-column list first and the two-column grid second. updateData
                    // therefore hides rvFilesNew and shows rvFiles with two columns.
                    updateData(holder.rvFilesNew, holder.rvFiles, bean);

                }
            }
        } else if (bean.getView_type().equals("d")) {   //if filetype is document then show this block
            // Documents reuse the frmFiles container used for large image sets. frmFiles7 is not
            // touched here, so it keeps whatever visibility this holder last had.
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles6.setVisibility(View.GONE);
            //setting data to UI
            updateDataNew( holder.rvFilesNew, holder.rvFiles, bean);
        }


        //setting Dynamic content to UI
        switch (bean.getView_type()) {
            // Picks the type icon. Any type other than "t" or "i", including "d", gets the
            // document drawable.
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
                break;
        }
    }

    /**
     * Called only for image notices with more than three files. The first parameter receives
     * holder.rvFilesNew and is hidden. The second receives holder.rvFiles, the two-column grid,
     * and gets a fresh DisplayFilesAdapter over the bean's file list. A new adapter is built on
     * every bind, so a recycled row never keeps the previous notice's files.
     */
    private void updateData(RecyclerView rvFiles, RecyclerView rvFiles1, TeacherNoticeBean bean) {
        rvFiles.setVisibility(View.GONE);
        rvFiles1.setVisibility(View.VISIBLE);
        DisplayFilesAdapter adapter = new DisplayFilesAdapter(context, bean.getFilelist(), bean.getView_type(), bean.getTitle());
        rvFiles1.setAdapter(adapter);
    }

    /**
     * Called for document notices. Here the first parameter, holder.rvFilesNew with its one-column
     * layout, is the one made visible with a DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView rvFiles,RecyclerView rvFiles1, TeacherNoticeBean bean) {
        // The string compare treats only the exact text "0" as empty. In that case both nested
        // lists are hidden and the frmFiles container shows nothing inside it.
        if (!bean.getFile_count().equals("0")) {
            rvFiles.setVisibility(View.VISIBLE);
            rvFiles1.setVisibility(View.GONE);
            DisplayFilesNewAdapter adapter = new DisplayFilesNewAdapter(context, bean.getFilelist(), bean.getView_type(), bean.getTitle());
            rvFiles.setAdapter(adapter);
        } else {
            rvFiles.setVisibility(View.GONE);
            rvFiles1.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so the adapter can be created before notices are
        // loaded without failing in RecyclerView layout.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    /*NoticeDeleteAsync For TeacherSide*/
    private class noticeDelete extends AsyncTask<String, String, String> {
        /**
         * The bean is captured when the task is created. onPostExecute removes this exact object,
         * which stays correct even if row positions change while the request is in flight.
         */
        private final TeacherNoticeBean target;

        noticeDelete(TeacherNoticeBean target) {
            this.target = target;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the service token, the notice id passed as the first execute
            // argument, and the logged-in user's id as the deleter. Calling execute with no
            // argument would fail at strings[0].
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_admin_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("notice_id", strings[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode changes how ksoap2 serialises the request, matching a service that
            // expects .NET-style SOAP 1.1 namespacing.
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Sends a "Connection: close" header so the server does not keep the socket alive.
                // Network or parse errors are only logged here, so execution falls through to
                // getResponse with whatever the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.delete_admin_notice, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // getResponse either throws or returns a non-primitive when the call failed or the
                // body is unexpected. A failed cast lands in the generic catch, and either way
                // soapPrimitive stays null and the task returns null.
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
            }
            // Resets the transport and closes its connection on every path, whether or not the
            // call succeeded, before handing the string to onPostExecute on the main thread.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the call or the response parsing failed in doInBackground; it
            // shows the not-deleted toast. "[]" ends without any message to the user.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsnobject = new JSONObject(result);
                    // The response must be a JSON object with a "Success" field. A missing field
                    // or non-JSON text throws JSONException, which is logged, and no message is
                    // shown.
                    if (jsnobject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.notice_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the notice that was sent for deletion.
                        data.remove(target);
                        // notifyDataSetChanged then rebinds
                        // every row, because positions after the removed one have shifted.
                        pos = 0;
                        notifyDataSetChanged();
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    //ViewHolder for NoticeBoard element
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches every child view once per inflated row so that binding and click handling never
         * repeat findViewById.
         */
        private TextView tvDate, tvNoticeTitle, tvNoticeDesc,  tvPublishBy;
        private ImageView ivFile, ivAction, ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6;
        private RecyclerView rvFiles, rvFilesNew;
        private LinearLayout linearNoticeBy, frmFiles, frmFiles1, frmFiles6, frmFiles2, frmFiles4, frmFiles3, frmFiles5, frmFiles7;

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
            tvPublishBy = itemView.findViewById(R.id.tvPublishBy);
            linearNoticeBy = itemView.findViewById(R.id.linearNoticeBy);

            // edit and delete permissions are stored as "~"-separated flags
            String[] persission = userPreference.getTeacher_notice_master().split("~");
            // Requires the stored permission string to have at least three "~"-separated parts.
            // For example, "x~true~false" allows edit and denies delete, because only the exact
            // text "true" grants each action.
            part1 = persission[1];
            part2 = persission[2];
            rvFilesNew=itemView.findViewById(R.id.rvFilesNew);

            // rvFiles is laid out as a two-column grid for image sets of four or more. rvFilesNew
            // is a single column for document lists.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);

            rvFiles.setLayoutManager(gridLayoutManager);
            rvFilesNew.setLayoutManager(gridLayoutManager1);

            // Each image listener looks up the row's bean by current adapter position at tap time,
            // not bind time. It then sends the full file list to GalleryViewActivity with the
            // start index as a string extra.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    // ivImage3 is the second slot of the two-image layout, so the gallery opens at
                    // index "1".
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.addAll(data.get(getAdapterPosition()).getFilelist());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", strings);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            // The popup menu is rebuilt on each tap. Its item listener resolves the bean only when
            // an item is chosen, using the position the holder has at that moment.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, v);
                    popup.inflate(R.menu.options_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            final TeacherNoticeBean bean = data.get(getAdapterPosition());
                            pos = getAdapterPosition();

                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Permission is checked when the item is chosen, not when the
                                    // menu opens. A denied user still sees both items and gets a
                                    // toast instead.
                                    if (part1.equals("true")) {
                                        Intent intent = new Intent(context, AddTeacherNoticeActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("notice_id", bean.getNotice_id());
                                        // Sends the notice's standard under the key
                                        // "notice_employee", along with the id, so the edit screen
                                        // can load and prefill that notice.
                                        intent.putExtra("notice_employee", bean.getStandard());
                                        context.startActivity(intent);
                                    } else
                                        Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_edit_notice), Toast.LENGTH_SHORT).show();
                                    return true;
                                case R.id.delete:
                                    if (part2.equals("true")) {
                                        AlertDialog dialog = new AlertDialog.Builder(context).create();
                                        dialog.setTitle(context.getResources().getString(R.string.confirmation));
                                        dialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                                        // Not cancelable, so the dialog closes only through Yes or
                                        // No; a back press or an outside tap does not dismiss it.
                                        dialog.setCancelable(false);
                                        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Connectivity is checked only when the user
                                                // confirms. With no connection the delete task is
                                                // never started and only a toast is shown; both
                                                // paths close the dialog.
                                                if (detector.isConnectingToInternet()) {
                                                    // Passes the bean to the constructor so it can be
                                                    // removed from data later, and the id as the
                                                    // argument used in the SOAP request.
                                                    new noticeDelete(bean).execute(bean.getNotice_id());
                                                } else {
                                                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                }
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                        dialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        dialog.show();
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_delete_notice), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                // Returning false for unknown items leaves them unhandled, so the
                                // popup's default handling applies.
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

}
