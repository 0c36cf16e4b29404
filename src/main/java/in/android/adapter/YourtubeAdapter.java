/*
 * Binds video entries to rows, filters them by search text, and edits or deletes them subject to
 * two rights flags. allData holds the full list and data the list shown. Both start as the same
 * reference, and the filter swaps data for a new matching list or back to allData. Row taps play a
 * video in YoutubePlayerActivity, call into YourtubeActivity for comments and editing, or confirm
 * and run deleteVideo. deleteVideo removes the entry from both lists only after the server reports
 * Success "1". The host must be a YourtubeActivity, because the comment and edit handlers cast to
 * it.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.YourTubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.YourtubeActivity;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

/**
 * The Learning Tube video list. A row plays its video, opens its comments, and (by the video
 * rights: edit [1], delete [2]) edits it in YourtubeActivity's form or deletes it. The search
 * filter matches title, description and category name.
 */
public class YourtubeAdapter extends RecyclerView.Adapter<YourtubeAdapter.ViewHolder> implements Filterable {
    /**
     * Cast to YourtubeActivity by the comment and edit handlers.
     */
    private Activity activity;
    /**
     * The unfiltered list, shared with the caller. Searches always run against it, and deletes
     * always remove from it.
     */
    private List<YourTubeBean> allData;
    /**
     * The list shown. It is the same object as allData until a non-empty search replaces it.
     */
    private List<YourTubeBean> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Rights flags: part1 (index 1) grants edit, and part2 (index 2) grants delete. Each counts as
     * granted only when it equals "true", ignoring case.
     */
    private String part1, part2;

    public YourtubeAdapter(Activity activity, List<YourTubeBean> data) {
        this.activity = activity;
        this.allData = data;
        this.data = data;
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // The string must split into at least three parts or parts[2] throws; index 0 is not read.
        // Example: "x~true~false" gives edit allowed and delete refused. String.split drops
        // trailing empty strings, so "x~true~" yields only two parts.
        String[] parts = new UserPreference(activity).getVideo_master().split("~");
        part1 = parts[1];
        part2 = parts[2];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yourtube, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YourTubeBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDesc());
        holder.tvCategory.setText(bean.getCat_name());
        holder.tvViews.setText(bean.getTotal_view());
        holder.tvComment.setText(bean.getTotal_comment());
        // The settings icon appears if either right is granted. The menu then checks each right on
        // its own, so a user with only one right gets a refusal toast for the other.
        if (part1.equalsIgnoreCase("true") || part2.equalsIgnoreCase("true")) {
            holder.ivSetting.setVisibility(View.VISIBLE);
        } else {
            holder.ivSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter that reads allData and writes data.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query restores allData itself, so data and allData are one
                // object again.
                if (constraint != null && constraint.length() > 0) {
                    // The query and each field are both lowercased, giving a case-insensitive
                    // substring match. Example: "Math" matches a title "Basic mathematics" or a
                    // category "MATHS".
                    String text = constraint.toString().toLowerCase();
                    List<YourTubeBean> list = new ArrayList<>();
                    for (YourTubeBean bean : allData) {
                        if (contains(bean.getTitle(), text) || contains(bean.getDesc(), text) || contains(bean.getCat_name(), text)) {
                            list.add(bean);
                        }
                    }
                    // Always a new list, so afterwards data and allData are different objects and
                    // a delete must remove the entry from both.
                    results.values = list;
                    results.count = list.size();
                } else {
                    results.values = allData;
                    results.count = allData.size();
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; it swaps the shown list and then rebinds all rows.
                data = (List<YourTubeBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * A null field never matches.
     */
    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase().contains(text);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc, tvCategory, tvViews, tvComment;
        private ImageView ivPlay, ivSetting;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvCategory = view.findViewById(R.id.tvCategory);
            tvViews = view.findViewById(R.id.tvViews);
            tvComment = view.findViewById(R.id.tvComment);
            ivPlay = view.findViewById(R.id.ivPlay);
            ivSetting = view.findViewById(R.id.ivSetting);

            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is taken from the shown list, because adapter positions index
                    // data, not allData.
                    YourTubeBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                    // "video_id" carries the id parsed from the YouTube URL, while "id" carries
                    // the entry's own video id.
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    // "Title" carries the category name; the video title goes as "VTitle".
                    intent.putExtra("Title", bean.getCat_name());
                    intent.putExtra("VTitle", bean.getTitle());
                    intent.putExtra("Desc", bean.getDesc());
                    intent.putExtra("id", bean.getVideo_id());
                    intent.putExtra("cid", bean.getCat_id());
                    intent.putExtra("fav", bean.getFav());
                    intent.putExtra("action", "view");
                    activity.startActivity(intent);
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions index the shown list, so the entry is looked up there first and
                    // then located in allData.
                    YourTubeBean bean = data.get(getAdapterPosition());
                    // The activity keeps counts by the position in its own (unfiltered) list.
                    ((YourtubeActivity) activity).displayVideoComment(bean.getVideo_id(), allData.indexOf(bean));
                }
            });

            ivSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is anchored to the settings icon. Only the edit and delete items
                    // are handled; any other item returns false and is left unconsumed.
                    PopupMenu popup = new PopupMenu(activity, ivSetting);
                    popup.inflate(R.menu.options_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The entry is looked up when an item is picked, not when the menu
                            // opened.
                            final YourTubeBean bean = data.get(getAdapterPosition());
                            if (item.getItemId() == R.id.edit) {
                                // Passes the entry's fields to the host form in "edit" mode.
                                if (part1.equalsIgnoreCase("true")) {
                                    ((YourtubeActivity) activity).editData(bean.getTitle(), bean.getUrl(), bean.getDesc(),
                                            bean.getCat_id(), bean.getVideo_id(), "edit");
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.you_are_not_eligible_to_edit_video), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            } else if (item.getItemId() == R.id.delete) {
                                if (part2.equalsIgnoreCase("true")) {
                                    confirmDelete(bean);
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.you_are_not_eligible_to_delete_video), Toast.LENGTH_SHORT).show();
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

    /**
     * Connectivity is checked only after the user confirms. When offline, a toast appears and
     * nothing is sent. The dialog cannot be dismissed without a choice.
     */
    private void confirmDelete(final YourTubeBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.confirmation));
        builder.setMessage(activity.getString(R.string.are_you_sure_delete));
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (detector.isConnectingToInternet()) {
                    // The video id goes as str[0], and the bean is kept so the task can remove it
                    // on success.
                    new deleteVideo(bean).execute(bean.getVideo_id());
                } else {
                    Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private class deleteVideo extends AsyncTask<String, String, String> {
        /**
         * The entry to remove once the server confirms.
         */
        private YourTubeBean bean;

        deleteVideo(YourTubeBean bean) {
            this.bean = bean;
        }

        @Override
        protected String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteVideo);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", str[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server not to keep the connection open.
                // Network errors are only logged, and the response read below then yields null,
                // which is reported as not deleted.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteVideo, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transport is reset and its connection explicitly closed after every call,
            // whether or not it succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            // Both null and "[]" count as failure, and so does any Success value other than "1".
            if (str != null && !str.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                        // With no filter active, data and allData are one list, so a single remove
                        // is enough. While filtered, the entry must leave both lists, or clearing
                        // the search would bring it back.
                        allData.remove(bean);
                        if (data != allData) {
                            data.remove(bean);
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.video_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.video_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(str);
        }
    }
}
