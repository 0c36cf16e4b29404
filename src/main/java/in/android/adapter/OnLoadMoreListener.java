/*
 * A callback with one method, onLoadMore, for asking a listener to load more items.
 */
package in.android.adapter;

public interface OnLoadMoreListener {

    void onLoadMore();
}
