/*
 * Banner that stacks a ViewPager with a row of dots centred at its bottom. setPages installs a
 * BannerPageAdapter and rebuilds the dots if an indicator was already set. setPageIndicator makes
 * one dot per page, and each page change repaints the dots through showPage. startTurning posts
 * turnTask, which moves one page on and reposts itself while turning is set; stopTurning and
 * detaching from the window cancel it. Dots are counted from the current adapter, so
 * setPageIndicator must follow setPages, or setPages must run again after it.
 */
package com.brivanix.bbtv.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: pages from a holder creator, dots below showing the current page, and optional
 * automatic turning to the next page.
 */
public class ConvenientBanner extends FrameLayout {

    public enum Transformer {
        AccordionTransformer
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Kept so that setPages can rebuild the dots for new data; null until setPageIndicator is
     * first called.
     */
    private int[] indicatorIds;
    private long turningDelay;
    /**
     * Read by turnTask on each run, so a run already under way does not repost after stopTurning.
     */
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The adapter may still be unset, which counts as zero pages.
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (turning && count > 1) {
                // Wraps from the last page to the first: with 3 pages, item 2 goes to (2+1)%3 = 0.
                // With one page or none the task ends without reposting.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, turningDelay);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public <T> ConvenientBanner setPages(HolderCreator creator, List<T> data) {
        viewPager.setAdapter(new BannerPageAdapter<T>(creator, data));
        // Dots are rebuilt only when an indicator was set before, because their count must follow
        // the new adapter.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * ids[0] is the dot of the other pages, ids[1] the dot of the current page.
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        dots.clear();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // A 4 dp margin converted to pixels; at density 2 that gives 8 px on every side of each
        // dot.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            indicatorLayout.addView(dot, lp);
            dots.add(dot);
        }
        // Marks the current page's dot right away, because onPageSelected fires only on later page
        // changes.
        showPage(viewPager.getCurrentItem());
        return this;
    }

    private void showPage(int position) {
        for (int i = 0; i < dots.size(); i++) {
            // ids needs at least two entries: position 2 of 4 pages shows ids[0], ids[0], ids[1],
            // ids[0]. Before any indicator is set, dots is empty, so the null indicatorIds is
            // never read.
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    public ConvenientBanner startTurning(long delay) {
        turningDelay = delay;
        // Removing any queued task first keeps repeated calls from running two turning loops at
        // once.
        removeCallbacks(turnTask);
        turning = true;
        postDelayed(turnTask, delay);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the posted task so the banner stops turning once it leaves the window.
        stopTurning();
        super.onDetachedFromWindow();
    }

    public void setPageTransformer(Transformer transformer) {
        if (transformer == Transformer.AccordionTransformer) {
            viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    // The page folds towards its outer edge as it leaves.
                    page.setPivotX(position < 0 ? 0 : page.getWidth());
                    // With position -0.25 the page is pinned at its left edge and scaled to 0.75;
                    // with 0.25 it is pinned at its right edge and also scaled to 0.75.
                    page.setScaleX(position < 0 ? 1f + position : 1f - position);
                }
            });
        }
    }
}
