/*
 * Declares a single no-argument callback, onLoadMore, that an implementer answers by loading more.
 */
package in.android.gisadmin.mydiary.views;

public interface OnLoadMoreListener {
    void onLoadMore();

}
