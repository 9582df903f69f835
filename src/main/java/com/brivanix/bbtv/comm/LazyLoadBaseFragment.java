package com.brivanix.bbtv.comm;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads its data the first time it becomes visible to the user.
 */
public abstract class LazyLoadBaseFragment extends Fragment {

    protected boolean isVisible;

    public boolean hasLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && !hasLoaded && isResumed()) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
