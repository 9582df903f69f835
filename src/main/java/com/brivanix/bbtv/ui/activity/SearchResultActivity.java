/*
 * Hosts a SearchResultFragment in fl_search_result and fills its arguments from the launching
 * intent's tag and super-tag extras on first creation. The fragment can register itself through
 * setSelectedFragment, and back presses go to it first.
 */
package com.brivanix.bbtv.ui.activity;

import android.os.Bundle;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.comm.BaseActivity;
import com.brivanix.bbtv.ui.fragment.BackPressHandledFragment;
import com.brivanix.bbtv.ui.fragment.SearchResultFragment;

/**
 * One tag's GIF grid with its title bar: the extra "Tag" (also "collection" or "localgif") and the
 * optional "SuperTag" go to a SearchResultFragment, which also decides what back does.
 */
public class SearchResultActivity extends BaseActivity implements BackPressHandledFragment.BackHandledInterface {

    /**
     * Stays null until the fragment registers, and back then falls through to the default
     * handling.
     */
    private BackPressHandledFragment mSelectedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Skipped after recreation because the fragment manager restores the existing fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // A missing extra comes back from getStringExtra as null and is stored as null.
            args.putString(SearchResultFragment.ARG_TAG, getIntent().getStringExtra(SearchResultFragment.ARG_TAG));
            args.putString(SearchResultFragment.ARG_SUPER_TAG, getIntent().getStringExtra(SearchResultFragment.ARG_SUPER_TAG));
            SearchResultFragment fragment = new SearchResultFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_search_result, fragment).commit();
        }
    }

    @Override
    public void setSelectedFragment(BackPressHandledFragment backHandledFragment) {
        mSelectedFragment = backHandledFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it consumed the press; only otherwise does default back
        // handling run.
        if (mSelectedFragment == null || !mSelectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
