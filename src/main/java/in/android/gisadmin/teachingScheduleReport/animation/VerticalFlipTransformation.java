package in.android.gisadmin.teachingScheduleReport.animation;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns pages about their horizontal axis while the pager scrolls: the page in view stays put
 * (its sideways move is cancelled) and flips away as the next one flips in.
 */
public class VerticalFlipTransformation implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-position * page.getWidth());
        page.setCameraDistance(12000);
        if (position < 0.5 && position > -0.5) {
            page.setVisibility(View.VISIBLE);
        } else {
            page.setVisibility(View.INVISIBLE);
        }
        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setRotationX(180 * (1 - Math.abs(position) + 1));
        } else if (position <= 1) {
            page.setAlpha(1);
            page.setRotationX(-180 * (1 - Math.abs(position) + 1));
        } else {
            page.setAlpha(0);
        }
    }
}
