/*
 * The main screen is a drag layout that slides a side menu over a content area. The content area
 * holds a three-page pager of GouJianFragment instances that differ only in their Tag argument.
 * onCreate binds views, initView finds the menu and pager views, and initData builds the fragments
 * and wires the listeners. onResume refreshes the login-dependent menu views and runs an update
 * check at most once a day. The head image's tag holds the logged-in flag, which
 * setViewsByLoginStatus writes and logout and onHeadClick read. Back presses go first to the
 * drawer, then to the fragment that page selection keeps in mBackHandedFragment.
 */
package com.brivanix.bbtv.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.comm.AppLog;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.adapter.TabFragmentAdapter;
import com.brivanix.bbtv.ui.dialog.GifEditEnterActivity;
import com.brivanix.bbtv.ui.fragment.BackPressHandledFragment;
import com.brivanix.bbtv.ui.fragment.GouJianFragment;
import com.brivanix.bbtv.ui.fragment.WebFragment;
import com.brivanix.bbtv.update.UpdateCheckTask;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.util.PreferenceUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.brivanix.bbtv.view.ScrollViewPager;
import com.brivanix.bbtv.view.dradlayout.DragLayout;
import com.brivanix.bbtv.view.dradlayout.MyRelativeLayout;
import com.brivanix.getVideo.ui.record.MagicRecordActivity;
import com.brivanix.imageselector.activity.ImageSelectorActivity;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BBTVActivity extends BaseActivity implements BackPressHandledFragment.BackHandledInterface {

    public static final int MESSAGE_XIAOBIAOZA = 1001;

    static final int XIAOBIAOZA_DELAY = 5000;

    /**
     * Pager positions follow the order in which initData adds the fragments; reordering that list
     * requires changing these values together.
     */
    static final int FRAGMENT_MOTU_INDEX = 0;
    private static final int FRAGMENT_JIANWENZI_INDEX = 1;
    private static final int FRAGMENT_GIF_INDEX = 2;

    @Bind(R.id.fab_gif_edit_enter)
    ImageView ivEnter;
    @Bind(R.id.iv_logout)
    View ivLogout;
    @Bind(R.id.tv_logout)
    View tvLogout;
    @Bind(R.id.mrl_content)
    MyRelativeLayout mrlContent;
    @Bind(R.id.iv_xbz)
    ImageView ivXbz;
    @Bind(R.id.inc_title)
    View vTitle;
    @Bind(R.id.tv_web)
    TextView tvWeb;
    @Bind(R.id.tv_motu)
    TextView tvMotu;
    @Bind(R.id.tv_jianwenzi)
    TextView tvJianwenzi;
    @Bind(R.id.tv_gif)
    TextView tvGif;

    private DragLayout dlDrag;
    private BroadcastReceiver mLoginBroadcastReceiver;
    private View vMain;
    private View vMenu;
    /**
     * The fragment asked first in onBackPressed. It is set by setSelectedFragment and replaced by
     * the page selection in onPageSelected.
     */
    BackPressHandledFragment mBackHandedFragment;
    private CircleImageView mHeadCIV;
    private TextView mNickTV;

    Handler workHandler = new BBTVHandler(this);

    /**
     * Public so code outside the activity can reach the pager.
     */
    public ScrollViewPager vpFragments;
    GouJianFragment mMoTuFragment;
    private GouJianFragment mJianWenZiFragment;
    private GouJianFragment mGifFragment;
    WebFragment mWebFragment;

    /**
     * Holds the three pager fragments; PageChangeListener indexes into it with pager positions, so
     * its order must match the adapter's pages.
     */
    List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbtv);
        // Must follow setContentView, because the binder searches the activity's content for each
        // id and throws when one is absent.
        ButterKnife.bind(this);
        // initView runs before initData because initData uses dlDrag and vpFragments, which only
        // initView assigns.
        initView();
        initData();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppLog.warn("BBTVActivity", "metrics.density:" + metrics.density + " metrics.densityDpi:" + metrics.densityDpi);
        AppLog.warn("BBTVActivity", "metrics.widthPixels:" + metrics.widthPixels + " metrics.heightPixels:" + metrics.heightPixels);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        AppLog.warn("login", "resume");
        MobclickAgent.onResume(this);
        // Runs on every resume, so a login finished in another screen shows up on return; it also
        // sets the head tag that logout and onHeadClick cast to Boolean.
        setViewsByLoginStatus();
        super.onResume();
        long lastTime = PreferenceUtil.get(this, null, "last_check_update_timpstamp", -1l);
        // The interval is 24*60*60*1000 = 86,400,000 ms; a stored time 25 hours old gives a
        // difference of 90,000,000 and triggers the check, while -1 means no check was ever
        // recorded.
        if (lastTime == -1 || System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000) {
            //24小时查询一次
            PreferenceUtil.put(this, null, "last_check_update_timpstamp", System.currentTimeMillis());
            // The timestamp is saved before the task starts, so a failed check still waits a full
            // day before the next attempt.
            toCheckNewActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLoginBroadcastReceiver);
    }


    private void setViewsByLoginStatus() {
        String cookie = LoginPrefs.getString(this, "cookie", "");
        // A non-empty cookie is the only login test; an empty or missing cookie takes the
        // logged-out branch.
        if (cookie != null && cookie.length() > 0) {
            int width = mHeadCIV.getLayoutParams().width;

            int height = mHeadCIV.getLayoutParams().height;
            // The target size comes from the head view's layout params, so the image loader
            // decodes the avatar at that width and height.
            ImageSize mImageSize = new ImageSize(width, height);
            // An empty avatar URL shows the bundled default picture instead of starting a load.
            if (TextUtils.isEmpty(LoginPrefs.getString(this, "avurl",""))){
                mHeadCIV.setImageResource(R.drawable.pic_head_default);
            }else{
                BBTVApplication.getImageLoader().displayImage(LoginPrefs.getString(this, "avurl",""), mHeadCIV, mImageSize);
            }

            mNickTV.setText(LoginPrefs.getString(this, "nick", "未命名"));
            // true marks the logged-in state; logout and onHeadClick branch on this tag, not on
            // the cookie.
            mHeadCIV.setTag(true);
            ivLogout.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.VISIBLE);
        } else {
            mHeadCIV.setImageResource(R.drawable.pic_head_default);
            mHeadCIV.setTag(false);
            ivLogout.setVisibility(View.INVISIBLE);
            tvLogout.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        vMain = findViewById(R.id.inc_content);
        vMenu = findViewById(R.id.inc_menu);
        mHeadCIV = (CircleImageView) vMenu.findViewById(R.id.iv_head);
        mNickTV = (TextView) vMenu.findViewById(R.id.tv_name);
        dlDrag = (DragLayout) findViewById(R.id.dl_drag);
        vpFragments = (ScrollViewPager) vMain.findViewById(R.id.vPager);
        // Below KitKat the title bar uses a height without the status bar allowance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = vTitle.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.edit_title_height_without_bar);
            vTitle.setLayoutParams(params);
        }
    }

    private void toCheckNewActivity() {
        UpdateCheckTask task = new UpdateCheckTask(BBTVApplication.getAppContext(), true, new BBTVUpdateListener(this));
        task.execute();
    }

    /**
     * Pages are added in the order MoTu (0), JianWenZi (1), Gif (2). The tab click handlers and
     * the switch in onPageSelected rely on exactly these positions.
     */
    private void initData() {
        getIntent();
        // The drag listener is set before the pager is built, so drawer events reach this activity
        // from the first frame.
        dlDrag.setDragListener(new BBTVDragListener(this));

        mFragmentList = new ArrayList<>();
        mFragmentList.clear();

        mMoTuFragment = new GouJianFragment();
        Bundle mo = new Bundle();
        mo.putSerializable("Tag", "魔图");
        mo.putSerializable("SuperTag", "二次元");
        // Each fragment gets the same SuperTag, and its Tag argument alone sets which category the
        // page shows.
        mMoTuFragment.setArguments(mo);
        mFragmentList.add(mMoTuFragment);

        mJianWenZiFragment = new GouJianFragment();
        Bundle jwz = new Bundle();
        jwz.putSerializable("Tag", "贱文字");
        jwz.putSerializable("SuperTag", "二次元");
        mJianWenZiFragment.setArguments(jwz);
        mFragmentList.add(mJianWenZiFragment);

        mGifFragment = new GouJianFragment();
        Bundle gif = new Bundle();
        gif.putSerializable("Tag", "GIF");
        gif.putSerializable("SuperTag", "二次元");
        mGifFragment.setArguments(gif);
        mFragmentList.add(mGifFragment);


        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(mFragmentList);
        vpFragments.setAdapter(adapter);
        // A limit of 3 is above the two off-screen neighbours that three pages can have, so the
        // pager keeps every fragment alive; hideGifView is then called on live fragments.
        vpFragments.setOffscreenPageLimit(3);
        vpFragments.setOnPageChangeListener(new BBTVActivity.PageChangeListener());
        vpFragments.setScrollble(true);

        // postDelayed queues ShowHomeTask on the view's message queue, so it runs at least 200 ms
        // after initData returns.
        ivLogout.postDelayed(new ShowHomeTask(this), 200);

        mrlContent.setOnJudgeAllowOpenMenuCallback(new TouchInterceptor(this));

    }

    @OnClick({R.id.tv_collection, R.id.iv_collection})
    void onCollectionClick(View v) {
        MobclickAgent.onEvent(this.getApplicationContext(), "menu_collect");
        // Collection and local GIF both open SearchResultActivity; only the Tag extra, collection
        // or localgif, selects what it lists.
        Intent intentSearch = new Intent(this, SearchResultActivity.class);
        intentSearch.putExtra("Tag", "collection");
        startActivity(intentSearch);
    }

    @OnClick({R.id.tv_localgif, R.id.iv_localgif})
    void onLocalGifClick(View v) {
        MobclickAgent.onEvent(this.getApplicationContext(), "menu_localgif");
        Intent intentSearch = new Intent(this, SearchResultActivity.class);
        intentSearch.putExtra("Tag", "localgif");
        startActivity(intentSearch);
    }

    @OnClick({R.id.tv_paigif, R.id.iv_paigif})
    void onPaigifClick(View v) {
        MobclickAgent.onEvent(this.getApplicationContext(), "menu_paigif");
        Intent intent = new Intent(this, MagicRecordActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.tv_static_gif})
    void onEditStaticGifClick() {
        Intent intent = new Intent(this, GifStaticEditActivity.class);
        startActivity(intent);
    }


    @OnClick({R.id.iv_logout, R.id.tv_logout})
    void onLogoutClick(View v) {
        MobclickAgent.onEvent(this.getApplicationContext(), "menu_logout");
        // The dialog reuses the save-dialog layout: the title is replaced with the logout question
        // and the message line is hidden.
        final Dialog dialog = new Dialog(this, R.style.dm_alert_dialog);

        dialog.setContentView(R.layout.save_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.tv_question);
        title.setText(R.string.sure_logout);
        dialog.findViewById(R.id.tv_message).setVisibility(View.GONE);
        View viewCancel = dialog.findViewById(R.id.tv_cancle);
        viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Cancel only dismisses; confirming goes through LogoutConfirmListener.
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new LogoutConfirmListener(dialog));
        dialog.show();
    }

    /**
     * The confirm dialog's sure button: dismisses the dialog and logs out on the UI thread.
     */
    class LogoutConfirmListener implements View.OnClickListener {
        final BBTVActivity outer = BBTVActivity.this;
        final Dialog dialog;

        LogoutConfirmListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            outer.runOnUiThread(new LogoutTask(this));
        }
    }

    final void logout() {
        // The tag must already be a Boolean, which setViewsByLoginStatus guarantees because
        // onResume runs before any click. When logged in, the method clears the stored cookie and
        // editor flag and resets the menu views; when logged out, it opens the login portal.
        if ((Boolean) mHeadCIV.getTag()) {
            // Saving an empty cookie makes setViewsByLoginStatus take the logged-out branch on the
            // next resume as well.
            LoginPrefs.saveString(this, "cookie", "");
            LoginPrefs.saveBoolean(this, "editor", false);
            mHeadCIV.setImageResource(R.drawable.pic_head_default);
            mNickTV.setText(getString(R.string.login_tip_login));
            mHeadCIV.setTag(false);
            ivLogout.setVisibility(View.INVISIBLE);
            tvLogout.setVisibility(View.INVISIBLE);
        } else {
            startActivity(new Intent(this, LoginPortalActivity.class));
        }
    }

    @OnClick({R.id.iv_head})
    void onHeadClick(View view) {
        MobclickAgent.onEvent(this.getApplicationContext(), "menu_head");
        // Only a logged-out user is sent to the login portal; tapping the head when logged in does
        // nothing beyond the analytics event.
        if (!(Boolean) mHeadCIV.getTag()) {
            startActivity(new Intent(this, LoginPortalActivity.class));
        }
    }

    @OnClick({R.id.iv_menu})
    public void onMenuClick() {
        MobclickAgent.onEvent(this.getApplicationContext(), "title_menu");
        // Any status other than Close counts as open, so the menu button always toggles toward the
        // opposite state.
        if (dlDrag.getStatus() == DragLayout.Status.Close) {
            dlDrag.open();
        } else {
            dlDrag.close();
        }
    }


    @OnClick({R.id.iv_pai})
    void onPaiClick() {
        MobclickAgent.onEvent(this.getApplicationContext(), "title_pai");
        Intent intent = new Intent(this, MagicRecordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_pic)
    void onPicTapClick() {
        // Opens the image selector from this activity with fixed option values; the meaning of
        // each argument is set by ImageSelectorActivity.
        ImageSelectorActivity.start(BBTVActivity.this, 1, 2, true, false, true);
    }

    @OnClick(R.id.fab_gif_edit_enter)
    void onGifEditEnterClick() {
        startActivity(new Intent(this, GifEditEnterActivity.class));
    }

    @OnClick(R.id.tv_jwz)
    void onJianWenZiClick() {
        Intent intentJWZ = new Intent(this, GifStaticEditActivity.class);
        startActivity(intentJWZ);
    }

    @OnClick(R.id.iv_egg)
    void onEggClick() {
        Intent intentJWZ = new Intent(this, GifStaticEditActivity.class);
        startActivity(intentJWZ);
    }

    @OnClick(R.id.tv_motu)
    void onMotuTapClick() {
        vpFragments.setCurrentItem(FRAGMENT_MOTU_INDEX);
    }

    @OnClick(R.id.tv_jianwenzi)
    void onJianwenziTapClick() {
        vpFragments.setCurrentItem(FRAGMENT_JIANWENZI_INDEX);
    }

    @OnClick(R.id.tv_gif)
    void onGifTapClick() {
        vpFragments.setCurrentItem(FRAGMENT_GIF_INDEX);
    }

    /**
     * Back is handled in priority order: an open menu closes first. Next, the registered fragment
     * may consume the press. Otherwise the activity exits when the back stack is empty and pops it
     * when it is not.
     */
    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(this.getApplicationContext(), "main_back");
        if (dlDrag.getStatus() != DragLayout.Status.Close) {
            dlDrag.close();
        } else {
            // An empty branch means the fragment consumed the press, and nothing else happens.
            if (mBackHandedFragment != null && mBackHandedFragment.onBackPressed()) {

            } else {
                // With nothing on the back stack the press would leave the main screen, so the app
                // exits instead; otherwise only the top fragment transaction is undone.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    super.exitApp();
                } else {
                    getSupportFragmentManager().popBackStack();
                }

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MobclickAgent.onEvent(this.getApplicationContext(), "main_menu");
        // The menu key toggles the drawer the same way as the title's menu button.
        if (dlDrag.getStatus() == DragLayout.Status.Close) {
            dlDrag.open();
        } else {
            dlDrag.close();
        }
        // Returning false means Android shows no options menu; this method only serves as the
        // toggle.
        return false;
    }

    @Override
    protected void onStop() {
        // The cache is cleared on a separate thread so onStop does not block the UI thread.
        new Thread(new ClearCacheTask(this)).start();
        // Closing the drawer here means the app reopens on the content, not the menu.
        dlDrag.close();
        super.onStop();
    }

    @Override
    public void setSelectedFragment(BackPressHandledFragment fragment) {
        // The hosted fragment registers itself here through the interface; onPageSelected later
        // overwrites this with the fragment of the selected page.
        mBackHandedFragment = fragment;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int value) {

            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focus check is needed because hideSoftInputFromWindow needs a window token, and
            // a screen with no focused view has none.
            if (imm != null && BBTVActivity.this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(BBTVActivity.this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // Any scroll state change hides the GIF view of the current page, so a preview does
            // not stay visible while pages move.
            if (mFragmentList.get(vpFragments.getCurrentItem()) instanceof GouJianFragment) {
                ((GouJianFragment) mFragmentList.get(vpFragments.getCurrentItem())).hideGifView();
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mFragmentList.get(position) instanceof GouJianFragment) {
                ((GouJianFragment) mFragmentList.get(position)).hideGifView();
            }

            // position is the page on the left, and a non-zero offset means the next page is
            // partly visible. When swiping from page 1 to 2 with offset 0.4, both fragment 1 and
            // fragment 2 are hidden. On the last page the offset is 0, so position + 1 never
            // exceeds the list.
            if (positionOffset != 0 && mFragmentList.get(position + 1) instanceof GouJianFragment) {
                ((GouJianFragment) mFragmentList.get(position + 1)).hideGifView();
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab turns white and the others take the tap colour; tvWeb is never
            // highlighted because no page uses it. Positions other than 0 to 2 leave the colours
            // and the back handler unchanged.
            switch (position) {
                case FRAGMENT_MOTU_INDEX:
                    tvWeb.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvMotu.setTextColor(getResources().getColor(R.color.white));
                    tvJianwenzi.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvGif.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    // Pointing the back handler at the visible page's fragment means onBackPressed
                    // asks the fragment the user is looking at.
                    mBackHandedFragment = mMoTuFragment;
                    break;
                case FRAGMENT_JIANWENZI_INDEX:
                    tvWeb.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvMotu.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvJianwenzi.setTextColor(getResources().getColor(R.color.white));
                    tvGif.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    mBackHandedFragment = mJianWenZiFragment;
                    break;
                case FRAGMENT_GIF_INDEX:
                    tvWeb.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvMotu.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvJianwenzi.setTextColor(getResources().getColor(R.color.gj_title_tap));
                    tvGif.setTextColor(getResources().getColor(R.color.white));
                    mBackHandedFragment = mGifFragment;
                    break;
            }
        }
    }
}
