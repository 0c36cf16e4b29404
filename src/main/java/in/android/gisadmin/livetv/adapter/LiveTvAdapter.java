/*
 * Shows live TV channels grouped by category, with one row per category. Each row shows the
 * category name, its channel count and a nested three-column grid that a new LiveTvItemAdapter
 * fills from that category's channel list. A null entry in the data list is reported as the
 * loading view type. It still gets the same row layout, and binding leaves it blank. The filter is
 * built on first request over the current data list and gets this adapter, so the two share the
 * same list object.
 */
package in.android.gisadmin.livetv.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.livetv.bean.LiveTvBean;
import in.android.gisadmin.livetv.filter.CustomLiveFilter;

import java.util.ArrayList;

public class LiveTvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Replaced on every bind, so it only holds the inner adapter of the most recently bound row.
     */
    public LiveTvItemAdapter adapter;
    public ArrayList<LiveTvBean> data;
    private Context context;
    private CustomLiveFilter filter;

    public LiveTvAdapter(RecyclerView recyclerView, final Activity context, ArrayList<LiveTvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // null entries stand for a loading row
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout, so a loading row is an empty category row
        // rather than a separate spinner view.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_live_tv, parent, false);
        return new UserViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a UserViewHolder, so this cast holds for
        // both view types.
        UserViewHolder userViewHolder = ((UserViewHolder) holder);
        LiveTvBean bean = data.get(position);
        if (bean == null) {
            return;
        }
        userViewHolder.tvName.setText(bean.getCat_name());
        // The channel count is placed directly before the resource text with no separator, e.g. a
        // list of 12 channels gives "12" followed by the channels string. getChannelList must not
        // be null here.
        userViewHolder.tvCount.setText(bean.getChannelList().size() + context.getResources().getString(R.string.channels));
        // A fresh inner adapter is made for each bind, so a recycled row never keeps the previous
        // category's channels.
        adapter = new LiveTvItemAdapter(context, bean.getChannelList());
        userViewHolder.rvData.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public CustomLiveFilter getFilter() {
        // Created once and then reused, holding the data list reference that existed at the first
        // call.
        if (filter == null) {
            filter = new CustomLiveFilter(data, this);
        }
        return filter;
    }

    public ArrayList<LiveTvBean> getData() {
        return data;
    }

    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvCount;
        private RecyclerView rvData;

        public UserViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvCount = view.findViewById(R.id.tvCount);
            rvData = view.findViewById(R.id.rvData);
            // The grid layout and animator are set once per holder and survive across rebinds,
            // because only the adapter is swapped.
            rvData.setLayoutManager(new GridLayoutManager(context, 3));
            rvData.setItemAnimator(new DefaultItemAnimator());
        }
    }
}
