package in.android.gisadmin.livetv.filter;

import android.widget.Filter;

import java.util.ArrayList;

import in.android.gisadmin.livetv.adapter.LiveTvAdapter;
import in.android.gisadmin.livetv.bean.LiveTvBean;

/**
 * Filters the live TV categories kept here and publishes the matches into the adapter's list. A
 * category whose name matches keeps all its channels; otherwise it keeps only the channels whose
 * name matches, and it is left out when none does.
 */
public class CustomLiveFilter extends Filter {
    private ArrayList<LiveTvBean> list;
    private LiveTvAdapter adapter;

    public CustomLiveFilter(ArrayList<LiveTvBean> list, LiveTvAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            String text = constraint.toString().toUpperCase();
            ArrayList<LiveTvBean> filterList = new ArrayList<>();
            for (LiveTvBean category : list) {
                if (category.getCat_name().toUpperCase().contains(text)) {
                    filterList.add(category);
                } else {
                    ArrayList<LiveTvBean> channels = new ArrayList<>();
                    for (LiveTvBean channel : category.getChannelList()) {
                        if (channel.getName().toUpperCase().contains(text)) {
                            channels.add(channel);
                        }
                    }
                    if (channels.size() > 0) {
                        filterList.add(new LiveTvBean(category.getCat_id(), category.getCat_name(), channels));
                    }
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            results.count = list.size();
            results.values = list;
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (ArrayList<LiveTvBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
