/*
 * Robolectric tests that drive the browsing screens through real clicks, scrolls and touches,
 * after TestSupport.backend() has prepared the data. TestSupport.waitUntil polls until the lists,
 * which fill asynchronously, reach the expected sizes. The helpers work together: page picks a
 * SearchResultFragment out of BBTVActivity by its mTag, started drains the shadow's queue of
 * started intents up to the wanted one, and openFromMenu turns a menu click into a built
 * SearchResultActivity. The tests read package-private fields of the fragments, such as mDataList,
 * prvGifList and mGifShowFragment, directly instead of going through the views.
 */
package com.brivanix.bbtv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.ui.activity.BBTVActivity;
import com.brivanix.bbtv.ui.activity.GifEditActivity;
import com.brivanix.bbtv.ui.activity.SearchResultActivity;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private static SearchResultFragment page(BBTVActivity main, String tag) {
        // Only the fragments held directly by the activity's support FragmentManager are searched,
        // not nested child fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && tag.equals(((SearchResultFragment) f).mTag)) {
                return (SearchResultFragment) f;
            }
        }
        // Failing here instead of returning null stops the test at the lookup rather than at a
        // later NullPointerException.
        throw new AssertionError("no page " + tag);
    }

    /** The first intent that activity started since the last call and that matches. */
    private static Intent started(Activity a, Predicate<Intent> matches) {
        Intent started;
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so intents
        // skipped on the way to a match are lost to later calls. If nothing matches, the queue
        // runs dry and the null it returns reaches the predicate; every predicate in this class
        // then throws a NullPointerException.
        do {
            started = shadowOf(a).getNextStartedActivity();
        } while (!matches.test(started));
        return started;
    }

    /** Starts the screen BBTVActivity's menu entry starts (idling first: clicks are debounced). */
    private static SearchResultFragment openFromMenu(BBTVActivity main, int entry) {
        ShadowLooper.idleMainLooper();
        main.findViewById(entry).performClick();
        // Idling after the click lets any work the click posted run before the queue of started
        // intents is read.
        ShadowLooper.idleMainLooper();
        Intent started = started(main, i -> SearchResultActivity.class.getName().equals(i.getComponent().getClassName()));
        // Robolectric only records the intent and does not launch the activity, so the activity is
        // built here from that intent. The fragment is then taken from its fl_search_result
        // container.
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, started).setup().visible().get();
        return (SearchResultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Only y varies between calls, since x is fixed at the view's horizontal middle. Each
        // event's down time equals its own event time, not the ACTION_DOWN time.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0));
    }

    @Test
    public void pageLoadsFirstPageLoadsMoreAtTheEndAndRefreshesWhenPulled() {
        TestSupport.backend();
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().visible().get();
        SearchResultFragment motu = page(main, "魔图");
        // The first page holds 24 items.
        TestSupport.waitUntil(() -> motu.mDataList.size() == 24, 20000);
        RecyclerView list = motu.prvGifList.getRecyclerView();
        // The adapter reports one row more than the 24 data items.
        assertEquals(25, list.getAdapter().getItemCount());

        // Scrolling to the last adapter position, 24, triggers the next load. The total then grows
        // to 32, and the load-more view must report that paging has ended.
        list.scrollToPosition(24);
        TestSupport.waitUntil(() -> motu.mDataList.size() == 32, 20000);
        assertEquals(LoadMoreView.STATE_NO_MORE, motu.prvGifList.getLoadMoreView().getState());

        motu.ivBackToTop.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the smooth scroll runs on frame time
        // The pull below only reaches the refresh view when the list is at its very top.
        assertFalse(list.canScrollVertically(-1));
        // The drag goes first to y=60, then 3 header heights further, so it overshoots the header
        // whatever its size. For example, with h=100 the finger ends at y=360.
        float h = motu.prvGifList.getRefreshView().getHeight();
        touch(motu.prvGifList, MotionEvent.ACTION_DOWN, 10);
        touch(motu.prvGifList, MotionEvent.ACTION_MOVE, 60);
        touch(motu.prvGifList, MotionEvent.ACTION_MOVE, 60 + 3 * h);
        touch(motu.prvGifList, MotionEvent.ACTION_UP, 60 + 3 * h);
        // A refresh replaces the data with the first page again, so the size drops back to 24 and
        // paging is re-enabled (STATE_NORMAL).
        TestSupport.waitUntil(() -> motu.mDataList.size() == 24, 20000);
        assertEquals(LoadMoreView.STATE_NORMAL, motu.prvGifList.getLoadMoreView().getState());
    }

    @Test
    public void tagScreenLoadsThatTagsShortListAndEndsPaging() {
        TestSupport.backend();
        // The tag screen is given the tag and super tag as the "Tag" and "SuperTag" extras, rather
        // than being reached through a menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("Tag", "萌宠").putExtra("SuperTag", "二次元");
        SearchResultActivity screen = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
        SearchResultFragment tag = (SearchResultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_search_result);
        // This tag has only 4 items, fewer than a page, so the first load also ends paging.
        TestSupport.waitUntil(() -> tag.mDataList.size() == 4, 20000);
        assertEquals("萌宠", tag.mTitleTV.getText().toString());
        assertEquals(LoadMoreView.STATE_NO_MORE, tag.prvGifList.getLoadMoreView().getState());
    }

    @Test
    public void previewPlaysServedGifWithCaptionsAndCollectedGifIsListedInMyCollection() {
        TestSupport.backend();
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().visible().get();
        SearchResultFragment motu = page(main, "魔图");
        TestSupport.waitUntil(() -> motu.mDataList.size() == 24, 20000);
        int position = 0;
        // This finds the list position of resource 101. If 101 is missing from the loaded page,
        // the loop runs off the end with an IndexOutOfBoundsException.
        while (motu.mDataList.get(position).getResId() != 101) {
            position++;
        }
        GifInfoBean bean = motu.mDataList.get(position);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the test scrolls and idles first.
        motu.prvGifList.getRecyclerView().scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        motu.prvGifList.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();

        // A GifDrawable on givShow shows that the gif was fetched and decoded, not just that the
        // preview opened.
        TestSupport.waitUntil(() -> motu.mGifShowFragment != null && motu.mGifShowFragment.givShow != null
                && motu.mGifShowFragment.givShow.getDrawable() instanceof GifDrawable, 20000);
        // The gif file must sit directly in the application's gif directory.
        assertEquals(new File(BBTVApplication.getGifDir()), new File(bean.getGifPath()).getParentFile());
        // Resource 101 has captions, and they are attached as children of rlAttach.
        assertTrue(motu.mGifShowFragment.rlAttach.getChildCount() > 0);
        motu.getView().findViewById(R.id.iv_next).performClick();
        // assertSame checks identity: the preview must hold the list's own bean objects, not
        // copies.
        assertSame(motu.mDataList.get(position + 1), motu.mGifShowFragment.infoBean);
        // Idling between clicks lets the click debounce pass, so the next click is not swallowed.
        ShadowLooper.idleMainLooper();
        motu.getView().findViewById(R.id.iv_pre).performClick();
        assertSame(bean, motu.mGifShowFragment.infoBean);
        ShadowLooper.idleMainLooper();
        motu.getView().findViewById(R.id.iv_share_to_wechat).performClick();
        TestSupport.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        motu.ivEdit.performClick();
        // The edit screen receives the current bean, serialized under "gifInfoBean".
        Intent edit = started(main, i -> GifEditActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals(101, ((GifInfoBean) edit.getSerializableExtra("gifInfoBean")).getResId());
        ShadowLooper.idleMainLooper();
        motu.getView().findViewById(R.id.iv_share_to_zapya).performClick();
        // While the target package is not installed, the share button shows the install_first
        // toast instead of starting anything.
        assertEquals(main.getString(R.string.install_first), ShadowToast.getTextOfLatestToast());
        PackageInfo zapyaApp = new PackageInfo();
        zapyaApp.packageName = "com.brivanix.kuaiya";
        // Registering a PackageInfo with the shadow package manager is enough to make the package
        // manager report the package as installed.
        shadowOf(main.getPackageManager()).installPackage(zapyaApp);
        ShadowLooper.idleMainLooper();
        motu.getView().findViewById(R.id.iv_share_to_zapya).performClick();
        // Once the app is installed, the share is an ACTION_SEND bound to that package, streaming
        // a file Uri of the downloaded gif.
        Intent zapya = started(main, i -> Intent.ACTION_SEND.equals(i.getAction()));
        assertEquals("com.brivanix.kuaiya", zapya.getPackage());
        assertEquals(Uri.fromFile(new File(bean.getGifPath())), zapya.getParcelableExtra(Intent.EXTRA_STREAM));

        ShadowLooper.idleMainLooper();
        motu.ivCollect.performClick();
        // Collecting toggles the button's activated state.
        assertTrue(motu.ivCollect.isActivated());
        assertFalse(motu.mGifShowFragment.getDynamicImageControllerList().isEmpty());
        for (int step = 0; step < 2; step++) { // to 103, which has no captions
            ShadowLooper.idleMainLooper();
            Drawable shown = motu.mGifShowFragment.givShow.getDrawable();
            motu.getView().findViewById(R.id.iv_next).performClick();
            // Each step waits until a different drawable is shown, so the next click only comes
            // after the new gif has loaded.
            TestSupport.waitUntil(() -> motu.mGifShowFragment.givShow.getDrawable() != shown, 20000);
        }
        assertEquals(103, motu.mGifShowFragment.infoBean.getResId());
        assertTrue(motu.mGifShowFragment.getDynamicImageControllerList().isEmpty());
        // The collection list is a separate SearchResultActivity opened from the tv_collection
        // menu entry.
        SearchResultFragment collection = openFromMenu(main, R.id.tv_collection);
        TestSupport.waitUntil(() -> collection.mGifListAdapter.getItemCount() > 0, 20000);
        boolean listed = false;
        for (GifInfoBean b : collection.mDataList) {
            // The |= keeps listed true once any collected item has resId 101.
            listed |= b.getResId() == 101;
        }
        assertTrue(listed);

        ShadowLooper.idleMainLooper();
        collection.prvGifList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(collection.isGifShowing);
        // While the preview is showing, back closes only the preview and leaves the activity
        // running.
        collection.getActivity().onBackPressed();
        assertFalse(collection.isGifShowing);
        ShadowLooper.idleMainLooper();
        collection.prvGifList.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        collection.ivCollect.performClick(); // un-collects the only item: it leaves the list and the preview
        assertTrue(collection.mDataList.isEmpty());
        assertFalse(collection.isGifShowing);
        collection.getActivity().onBackPressed();
        // Once the preview is closed, back finishes the activity.
        assertTrue(collection.getActivity().isFinishing());
    }

    @Test
    public void recommendListChangeButtonShowsTheSortsNextSixGifs() {
        TestSupport.backend();
        // A bare FragmentActivity hosts the fragment, so no pager is involved.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        TuijianFragment feed = new TuijianFragment();
        // With no pager present, the visibility hint has to be set by hand before the fragment is
        // added.
        feed.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        TestSupport.waitUntil(() -> feed.mDataAdapter.getItemCount() == 21, 20000); // two sorts
        SortBean sort = feed.mTagDataList.get(0);
        int first = sort.getGifList().get(0).getResId();
        feed.rvList.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        // Position 9 is the first sort's change button, the same row that is later cast to Button.
        feed.rvList.findViewHolderForAdapterPosition(9).itemView.performClick();
        TestSupport.waitUntil(() -> !sort.isGifsLoading(), 20000);
        // After loading finishes, the sort's first gif must differ from the one shown before.
        assertNotEquals(first, sort.getGifList().get(0).getResId());

        ConnectivityManager net = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null); // offline the failure comes back at once
        Button change = (Button) feed.rvList.findViewHolderForAdapterPosition(9).itemView;
        change.performClick();
        // After an immediate failure, the button must be clickable again and show the change label
        // once more, rather than being left in a loading state.
        assertTrue(change.isClickable());
        assertEquals(host.getString(R.string.change), change.getText().toString());
    }

    @Test
    public void localGifsSharesAndDeletesTheSelectedFilesAndDeletesOneFromThePreview() throws Exception {
        TestSupport.backend();
        // The path is relative to the working directory. The same sample gif is copied under two
        // names so that the list holds two items.
        File gif = new File("stubs/data/files/gif/g1.gif");
        BBTVActivity main = Robolectric.buildActivity(BBTVActivity.class).setup().visible().get();
        // Files.copy throws if a.gif or b.gif already exists in the user gif directory.
        Files.copy(gif.toPath(), new File(BBTVApplication.getUserGifDir(), "a.gif").toPath());
        Files.copy(gif.toPath(), new File(BBTVApplication.getUserGifDir(), "b.gif").toPath());
        SearchResultFragment local = openFromMenu(main, R.id.tv_localgif);
        TestSupport.waitUntil(() -> local.mGifListAdapter.getItemCount() == 2, 20000);

        // Edit mode turns item taps into selection, so the two taps that follow select positions 0
        // and 1.
        local.button_edit.performClick();
        RecyclerView grid = local.prvGifList.getRecyclerView();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        local.getView().findViewById(R.id.tv_share).performClick();
        // Sharing goes through a chooser. The real share intent is the chooser's EXTRA_INTENT, an
        // ACTION_SEND_MULTIPLE whose streams are in list order.
        Intent send = started(local.getActivity(), i -> Intent.ACTION_CHOOSER.equals(i.getAction()))
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(local.mDataList.get(0).getGifPath())),
                Uri.fromFile(new File(local.mDataList.get(1).getGifPath()))), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        ShadowLooper.idleMainLooper();
        local.button_edit.performClick();
        // The file is captured before deletion, because mDataList changes afterwards.
        File chosen = new File(local.mDataList.get(0).getGifPath());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        local.getView().findViewById(R.id.tv_delete).performClick();
        // Deletion only happens after the confirm button in the latest dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();

        TestSupport.waitUntil(() -> local.mGifListAdapter.getItemCount() == 1, 20000);
        assertFalse(chosen.exists());
        // Besides the list, the file must be gone from disk: exactly one .gif is left in the
        // directory.
        assertEquals(1, new File(BBTVApplication.getUserGifDir()).listFiles((d, n) -> n.endsWith(".gif")).length);

        ShadowLooper.idleMainLooper();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // This is the single-item delete from the preview, which also needs the dialog's confirm.
        local.ivDelete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, local.mGifListAdapter.getItemCount());
        // After this delete, both the list and the directory are empty.
        assertEquals(0, new File(BBTVApplication.getUserGifDir()).listFiles((d, n) -> n.endsWith(".gif")).length);
    }
}
