/*
 * Supplies a ViewPager with one full-size ImageView for each URL, loads each image with Glide, and
 * removes the view again when the pager discards that page.
 */
package in.android.gisadmin.inquiry.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages of the gallery: one image a page, loaded from its URL.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private ArrayList<String> imageList;

    public ViewPagerAdapter(Activity activity, ArrayList<String> imageList) {
        this.activity = activity;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // A null URL list gives zero pages.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so plain identity
        // comparison recognises a page's view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide loads asynchronously, so the view is added to the container before its image
        // arrives.
        Glide.with(activity).load(imageList.get(position)).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page's ImageView, so removing it detaches exactly that page.
        container.removeView((View) object);
    }
}
