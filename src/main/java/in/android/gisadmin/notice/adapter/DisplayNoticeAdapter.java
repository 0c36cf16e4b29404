/*
 * Renders a list of notice beans as cards in a RecyclerView, choosing for each row which file
 * container to show from the bean's view type and file count, and which sender or recipient line
 * to show from the fragment label and the type string given to the constructor. Each ViewHolder
 * wires its image taps to open GalleryViewActivity with the bean's file list, and its action icon
 * to a popup offering edit, which opens AddNoticeActivity, or delete. Edit and delete are allowed
 * or refused by the part1 and part2 flags, which every new holder reloads from the user preference
 * and which the whole adapter shares. A confirmed delete runs one of two AsyncTasks, picked by the
 * bean's type, that calls a SOAP service off the main thread; when the reply's "Success" is "1" it
 * removes that bean from the shared list and rebinds every row.
 */
package in.android.gisadmin.notice.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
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
import com.bumptech.glide.request.RequestOptions;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.notice.activity.AddNoticeActivity;
import in.android.gisadmin.notice.bean.NoticeBean;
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

public class DisplayNoticeAdapter extends RecyclerView.Adapter<DisplayNoticeAdapter.ViewHolder> {
    private static final String TAG = DisplayNoticeAdapter.class.getSimpleName();
    private Context context;
    /**
     * The caller's list itself, not a copy, so a successful delete also removes the notice from
     * the list the caller holds.
     */
    private List<NoticeBean> data;
    /**
     * Compared case-insensitively: "g" changes which name line onBindViewHolder shows, and "r"
     * hides the action icon on every row.
     */
    private String type;
    private LoginPreference loginPreference;
    /**
     * Set to the position of the row whose popup item was tapped and reset to 0 after a successful
     * delete.
     */
    private int pos = 0;
    /**
     * Matched case-insensitively against the R.string.personal text to choose between the two
     * name-line layouts.
     */
    private String whichFragent = "";
    private ConnectionDetector detector;
    private UserPreference userPreference;

    /**
     * Exactly "true" allows edit (part1) or delete (part2); any other value, including "True",
     * refuses it. These are adapter fields, so each holder construction overwrites them for all
     * rows.
     */
    private String part1;
    private String part2;

    /**
     * The preference and connection helpers are created once here from the given context and
     * reused by every holder and delete task.
     */
    public DisplayNoticeAdapter(Context context, List<NoticeBean> data,String whichFragent,String type) {
        this.context = context;
        this.data = data;
        this.type  = type;
        this.whichFragent = whichFragent;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        userPreference = new UserPreference(context);
    }

    /**
     * Looks up all views once per inflated row. The listeners read the bean through
     * getAdapterPosition at click time, so they follow whatever item the recycled holder is
     * currently bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvNoticeTitle, tvNoticeBy,tvNoticeDesc, tvNoticeFor;
        private ImageView ivImage11, ivImage2, ivImage3;
        private ImageView ivImage4, ivImage5, ivImage6;
        private LinearLayout lnrLikeVIew, lnrComment;
        private LinearLayout frmFiles1, frmFiles2, frmFiles3, frmFiles4,frmFiles5;
        private LinearLayout frmFiles6 ,frmFiles7;
        private LinearLayout frmFiles;
        private RecyclerView rvFiles,rvFilesNew;
        private ImageView ivAction;

        public ViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvNoticeTitle = (TextView) view.findViewById(R.id.tvNoticeTitle);
            tvNoticeDesc  = (TextView) view.findViewById(R.id.tvNoticeDesc);
            tvNoticeBy = (TextView) view.findViewById(R.id.tvNoticeBy);
            tvNoticeFor = (TextView) view.findViewById(R.id.tvNoticeFor);
            ivAction = (ImageView) view.findViewById(R.id.ivAction);
            frmFiles6 = (LinearLayout) view.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) view.findViewById(R.id.frmFiles7);

            ivImage11 = (ImageView) view.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) view.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) view.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) view.findViewById(R.id.ivImage6);

            frmFiles1 = (LinearLayout) view.findViewById(R.id.frmFiles1);
            frmFiles2 = (LinearLayout) view.findViewById(R.id.frmFiles2);
            frmFiles3 = (LinearLayout) view.findViewById(R.id.frmFiles3);
            frmFiles5 = (LinearLayout) view.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) view.findViewById(R.id.frmFiles4);

            lnrLikeVIew = (LinearLayout) view.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) view.findViewById(R.id.lnrComment);

            frmFiles = (LinearLayout)view.findViewById(R.id.frmFiles);
            rvFiles = (RecyclerView)view.findViewById(R.id.rvFiles);
            rvFilesNew = (RecyclerView)view.findViewById(R.id.rvFilesNew);
            // rvFiles gets two columns and is filled by updateData; rvFilesNew gets one column and
            // is filled by updateDataNew.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager gridLayoutManagerNew = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(gridLayoutManager);
            rvFilesNew.setLayoutManager(gridLayoutManagerNew);

            // Edit and delete permissions are the second and third "~"-separated fields
            String arr[] =  userPreference.getStudent_notice_master().split("~");
            // The preference string needs at least three "~" fields; with fewer, building a holder
            // throws ArrayIndexOutOfBoundsException.
            part1 = arr[1];
            part2 = arr[2];


            // The single-image layout opens the gallery at index "0". The list is copied into an
            // ArrayList because putStringArrayListExtra accepts only that type.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            // First image of the two-image layout, so the gallery opens at index "0". The index is
            // passed as a String extra, not an int.
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            // Second image of the two-image layout, so the gallery opens at index "1".
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            // First of the three-image layout (ivImage4 to ivImage6), which map to indexes "0",
            // "1" and "2" in order.
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> getPath = new ArrayList<>();
                    getPath.addAll(data.get(getAdapterPosition()).getFilelist());

                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", getPath);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            // Builds a new popup from R.menu.options_menu on every tap of the action icon.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(context, ivAction);
                    popup.inflate(R.menu.options_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The bean and position are read when a menu item is chosen, not when
                            // the popup opens, so they match the row as it is bound at that
                            // moment.
                            NoticeBean bean = data.get(getAdapterPosition());
                            pos = getAdapterPosition();
                            switch (item.getItemId()) {
                                case R.id.delete:
                                    // Deletion is offered only when part2 is exactly "true";
                                    // otherwise a toast refuses it and no dialog appears.
                                    if(part2.equals("true")){
                                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(context.getResources().getString(R.string.confirmation));
                                        alertDialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                                        // Not cancelable, so the dialog closes only through Yes or
                                        // No, not through back or outside taps.
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Connectivity is checked when Yes is pressed. When
                                                        // offline, no request is sent and a toast is shown,
                                                        // but the dialog still closes below.
                                                        if (detector.isConnectingToInternet()) {
                                                            // Type "p" goes to persnalnoticeDelete, which calls
                                                            // deleteGeneralNotice; every other type goes to
                                                            // noticeDelete, which calls delete_notice. Both get
                                                            // the notice id as the first parameter and the bean
                                                            // to remove on success.
                                                            if (bean.getType().equals("p")){
                                                                new persnalnoticeDelete(bean).execute(bean.getNotice_id());
                                                            } else {
                                                                new noticeDelete(bean).execute(bean.getNotice_id());
                                                            }
                                                        } else {
                                                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                        }
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.no),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        alertDialog.show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_delete_notice), Toast.LENGTH_SHORT).show();
                                    }

                                    // Returning true marks the item as handled; an unknown item id
                                    // falls through to return false.
                                    return true;
                                case R.id.edit:
                                    // Editing needs part1 to be exactly "true". The intent passes
                                    // the action "edit" and the notice's type, id, standard and
                                    // class id.
                                    if(part1.equals("true")){
                                        Intent intent = new Intent(context, AddNoticeActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("notice_type", bean.getType());
                                        intent.putExtra("notice_id", bean.getNotice_id());
                                        intent.putExtra("notice_standard", bean.getStandard());
                                        intent.putExtra("notice_class", bean.getClass_id());
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_edit_notice), Toast.LENGTH_SHORT).show();
                                    }

                                    return true;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_display_notice_with_pin, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NoticeBean bean = data.get(position);
        holder.tvDate.setText(bean.getNotice_date());
        holder.tvNoticeTitle.setText(bean.getTitle());

        // Four cases. Personal with "g" shows only tvNoticeBy with the student name. Personal with
        // another type shows tvNoticeFor as "notice_by > student", with the student name colored.
        // Non-personal with "g" hides both lines. Non-personal with another type shows tvNoticeFor
        // with notice_by alone.
        if (whichFragent.equalsIgnoreCase(context.getString(R.string.personal))){
            if (type.equalsIgnoreCase("g")){
                holder.tvNoticeBy.setVisibility(View.VISIBLE);
                holder.tvNoticeFor.setVisibility(View.GONE);
                holder.tvNoticeBy.setText(bean.getStudent_name());
            } else {
                holder.tvNoticeBy.setVisibility(View.GONE);
                holder.tvNoticeFor.setVisibility(View.VISIBLE);
                holder.tvNoticeFor.setText(Html.fromHtml(bean.getNotice_by()+" > "+"<font color='#37393D'>"+bean.getStudent_name()+"</font>"));
            }
        } else {
            if (type.equalsIgnoreCase("g")){
                holder.tvNoticeBy.setVisibility(View.GONE);
                holder.tvNoticeFor.setVisibility(View.GONE);
            } else {
                holder.tvNoticeBy.setVisibility(View.GONE);
                holder.tvNoticeFor.setVisibility(View.VISIBLE);
                holder.tvNoticeFor.setText(bean.getNotice_by());
            }
        }

        // Visibility is set in both branches because holders are recycled, so a row without a
        // description must hide what the previous bean showed.
        if(bean.getDesc().equalsIgnoreCase("")){
            holder.tvNoticeDesc.setVisibility(View.GONE);
        }else {
            holder.tvNoticeDesc.setVisibility(View.VISIBLE);
            holder.tvNoticeDesc.setText(bean.getDesc());
        }
        // View type "t" hides every file container, leaving only the text fields.
        if(bean.getView_type().equals("t")){
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles7.setVisibility(View.GONE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
        } else if(bean.getView_type().equals("i")){
          // The count comes from getFile_count, not from this split, so the count must not exceed
          // the number of comma parts. For example, "a.jpg,b.jpg" with count "2" fills ivImage2
          // and ivImage3 and shows only frmFiles2.
          String getPath[] = bean.getFile_list().split(",");
            // A non-numeric count makes parseInt throw NumberFormatException during binding.
            int noOfFiles = Integer.parseInt(bean.getFile_count());
            if (noOfFiles == 1) {
                // Glide decodes the image at 250 by 250 pixels and shows the blur_image drawable
                // until the real image arrives.
                Glide.with(context).load(getPath[0]).apply(new RequestOptions().override(250, 250)).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage11);
                holder.frmFiles1.setVisibility(View.VISIBLE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (noOfFiles == 2) {
                Glide.with(context).load(getPath[0]).apply(new RequestOptions().override(250, 250)).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage2);
                Glide.with(context).load(getPath[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage3);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.VISIBLE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
            } else if (noOfFiles == 3) {
                Glide.with(context).load(getPath[0]).apply(new RequestOptions().override(250, 250)).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage4);
                Glide.with(context).load(getPath[1]).apply(new RequestOptions().override(250, 250)).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage5);
                Glide.with(context).load(getPath[2]).apply(new RequestOptions().override(250, 250)).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(holder.ivImage6);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.VISIBLE);
            }else if (noOfFiles > 3) {
                holder.frmFiles.setVisibility(View.VISIBLE);
                holder.frmFiles1.setVisibility(View.GONE);
                holder.frmFiles3.setVisibility(View.GONE);
                holder.frmFiles2.setVisibility(View.GONE);
                holder.frmFiles4.setVisibility(View.GONE);
                holder.frmFiles7.setVisibility(View.GONE);
                holder.frmFiles6.setVisibility(View.GONE);
                holder.frmFiles5.setVisibility(View.GONE);
                updateData(holder.rvFilesNew,holder.rvFiles,bean);
            }
        } else if(bean.getView_type().equals("d")){
            // View type "d" always shows frmFiles and hands the list choice to updateDataNew,
            // whatever the count.
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.frmFiles6.setVisibility(View.GONE);
            holder.frmFiles4.setVisibility(View.GONE);
            holder.frmFiles1.setVisibility(View.GONE);
            holder.frmFiles5.setVisibility(View.GONE);
            holder.frmFiles2.setVisibility(View.GONE);
            holder.frmFiles3.setVisibility(View.GONE);
            holder.frmFiles6.setVisibility(View.GONE);
            updateDataNew(holder.rvFilesNew,holder.rvFiles,bean);
        }

        // Hidden for type "r" and shown for any other type on each bind, so recycled rows do not
        // keep the previous state.
        if (type.equalsIgnoreCase("r")){
            holder.ivAction.setVisibility(View.GONE);
        } else {
            holder.ivAction.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the two-column list and hides the one-column list. A new DisplayFilesAdapter is built
     * on every bind from the bean's file list, view type and title, then the same values are
     * logged.
     */
    private void updateData(RecyclerView rvFilesNew,RecyclerView rvFiles,NoticeBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);

        DisplayFilesAdapter filesAdapter = new DisplayFilesAdapter(context,bean.getFilelist(),bean.getView_type(),bean.getTitle());
        Log.d(TAG,"data==="+bean.getFilelist());
        Log.d(TAG,"data_==="+bean.getFile_list());
        Log.d(TAG,"type==="+bean.getView_type());
        Log.d(TAG,"title==="+bean.getTitle());
        rvFiles.setAdapter(filesAdapter);
    }

    /**
     * Compares the raw count string with "0". A count of "0" hides both lists while frmFiles stays
     * visible; any other string, such as "00", is treated as having files.
     */
    private void updateDataNew(RecyclerView rvFilesNew,RecyclerView rvFiles,NoticeBean bean) {
        if(!bean.getFile_count().equals("0")){
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            DisplayFilesNewAdapter filesAdapter = new DisplayFilesNewAdapter(context,bean.getFilelist(),bean.getView_type(),bean.getTitle());
            Log.d(TAG,"data==="+bean.getFilelist());
            Log.d(TAG,"data_==="+bean.getFile_list());
            Log.d(TAG,"type==="+bean.getView_type());
            Log.d(TAG,"title==="+bean.getTitle());
            rvFilesNew.setAdapter(filesAdapter);
        }else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so the RecyclerView draws nothing instead of failing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Deletes one notice through the deleteGeneralNotice SOAP method. It holds the bean so the row
     * can be removed after the reply.
     */
    private class persnalnoticeDelete extends AsyncTask<String, String, String> {
        private final NoticeBean target;

        persnalnoticeDelete(NoticeBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            // The request carries the service token, the notice id from execute, and the logged-in
            // user's id as delete_by.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteGeneralNotice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("notice_id", param[0]);
            request.addProperty("delete_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialise the request the way .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            // Network and parse errors are only logged. The task then goes on and returns null,
            // which onPostExecute reports with the not-deleted toast.
            try {
                // Sends the "Connection: close" header so the HTTP connection is not kept open for
                // reuse after this single call.
                httpTransport.call(Webservice.NAMESPACE + Webservice.deleteGeneralNotice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the generic
                // catch logs, leaving primitive null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String results = null;
            if (primitive != null) {
                results = primitive.toString();
            }
            // The transport is reset and its connection disconnected after the reply is read,
            // whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String feed) {
            // A null response shows the not-deleted toast; "[]" ends without any message. Anything else must parse as a JSON
            // object.
            if (feed != null && !feed.equals("[]")) {
                try {
                    // A reply of {"Success":"1"} shows the deleted toast and removes the row; "0"
                    // shows the not-deleted toast. A missing Success key or text that is not a
                    // JSON object throws JSONException, which is logged with no toast.
                    JSONObject jsonObj = new JSONObject(feed);
                    if (jsonObj.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.notice_deleted), Toast.LENGTH_SHORT).show();
                        // Removes by the bean captured at confirmation rather than by position, so
                        // the right notice goes even if the list changed during the request.
                        data.remove(target);
                        pos = 0;
                        // Rebinds every row because the removed item's position is not passed on.
                        DisplayNoticeAdapter.this.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (feed == null) {
                Toast.makeText(context, context.getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(feed);
        }

    }

    /**
     * Same flow as persnalnoticeDelete, calling the delete_notice SOAP method instead of
     * deleteGeneralNotice.
     */
    private class noticeDelete extends AsyncTask<String, String, String> {
        private final NoticeBean target;

        noticeDelete(NoticeBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            // Request fields match the personal delete: token, notice id and the logged-in user's
            // id as delete_by.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("notice_id", param[0]);
            request.addProperty("delete_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.delete_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive primitive = null;
            try {
                // A SOAP fault or a reply that is not a primitive is logged and leaves primitive
                // null, so this task returns null.
                primitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String results = null;
            if (primitive != null) {
                results = primitive.toString();
            }
            // The transport is reset and disconnected on every path before the result is returned.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return results;
        }

        @Override
        protected void onPostExecute(String feed) {
            // null shows the not-deleted toast and "[]" ends without a message. Any other reply
            // must be a JSON object whose "Success" equals "1" before the bean is removed and the
            // list is refreshed.
            if (feed != null && !feed.equals("[]")) {
                try {
                    JSONObject jsonObj = new JSONObject(feed);
                    if (jsonObj.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.notice_deleted), Toast.LENGTH_SHORT).show();
                        data.remove(target);
                        pos = 0;
                        DisplayNoticeAdapter.this.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (feed == null) {
                Toast.makeText(context, context.getString(R.string.notice_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(feed);
        }

    }

}
