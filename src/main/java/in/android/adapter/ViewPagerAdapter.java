/*
 * Pages through a list of image URLs, one page per URL, loading each into a newly inflated view
 * with Glide. ViewPager asks for pages by position through instantiateItem and drops them through
 * destroyItem. The key returned for each page is the page view itself, which is why
 * isViewFromObject compares by identity.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import in.android.gisadmin.R;

import java.util.ArrayList;

/**
 * The pages of GalleryViewActivity: one full-screen image per URL.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> images;

    public ViewPagerAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_gallery_view_page, container, false);
        ImageView ivImage = view.findViewById(R.id.ivImage);
        // Glide shows the blur_image drawable as a thumbnail until the URL has loaded.
        Glide.with(activity).load(images.get(position))
                .thumbnail(Glide.with(activity).load(R.drawable.blur_image))
                .into(ivImage);
        // A PagerAdapter must add the page itself; the inflate call above used attachToRoot false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
