/*
 * Each Picasso callback, whether the image loaded or failed, ends in addPage. addPage appends one
 * page and one dot to MainActivity's layouts, then loads the next banner into this same target. So
 * banners are added in list order, one at a time, and the chain ends on its own after the last
 * one.
 */
package mypage.history;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlemex.dootamall.R;
import com.fenlemex.dootamall.main.MainActivity;
import com.fenlemex.dootamall.model.doota.ResponseBannerInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

/**
 * Builds the home banner pager one banner at a time: each loaded (or failed) image becomes the next
 * page with its indicator dot, then the banner after it is loaded into this same target.
 */
public final class BannerImageTarget implements Target {

    public final MainActivity activity;

    public BannerImageTarget(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        addPage(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        addPage(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    public void addPage(Bitmap bitmap) {
        MainActivity a = activity;
        // The pager's current child count is the index of the page being added: the first callback
        // sees 0 and then starts the load of the banner at index 1.
        int index = a.viewPagerLayout.getChildCount();

        ImageView page = new ImageView(a);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.setBackgroundResource(R.drawable.bg_main_visual);
        // A failed load passes null here, which leaves the page empty over its background
        // drawable.
        page.setImageBitmap(bitmap);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(a.pageWidth, a.pageHeight);
        params.leftMargin = a.pagerMargin;
        a.viewPagerLayout.addView(page, params);

        ImageView dot = new ImageView(a);
        // Only the dot whose index equals the current scroll position starts lit; with
        // scrollPosition 0, the first dot is page_on and every later dot page_off.
        dot.setImageResource(index == a.scrollPosition ? R.drawable.page_on : R.drawable.page_off);
        dot.setPadding(a.pagerMargin / 4, 0, a.pagerMargin / 4, 0);
        a.indicatorLayout.addView(dot);
        // The first page replaces the dot list, so dots from a previous build of the pager are
        // dropped.
        if (index == 0) {
            a.indicatorImages = new ArrayList();
        }
        a.indicatorImages.add(dot);

        // Stops after the last banner: with three banners, the page at index 2 starts no further
        // load.
        if (index + 1 < a.bannerList.size()) {
            ResponseBannerInfo next = (ResponseBannerInfo) a.bannerList.get(index + 1);
            Picasso.get().load("https://www.storefront.example" + next.getImgInfo()).into(this);
        }
    }
}
