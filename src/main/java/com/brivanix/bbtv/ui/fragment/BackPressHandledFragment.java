/*
 * Base for fragments that receive back presses from their host activity. onCreate requires the
 * activity to implement BackHandledInterface and keeps a reference to it. Each onStart then
 * reports this fragment as the selected one, so the most recently started fragment is the one
 * registered.
 */
package com.brivanix.bbtv.ui.fragment;

import android.os.Bundle;

import com.brivanix.bbtv.comm.LazyLoadBaseFragment;

public abstract class BackPressHandledFragment extends LazyLoadBaseFragment {

    public interface BackHandledInterface {

        void setSelectedFragment(BackPressHandledFragment backHandledFragment);
    }

    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failing here means onStart can use mBackHandledInterface without a null check.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        this.mBackHandledInterface.setSelectedFragment(this);
    }

    public abstract boolean onBackPressed();
}
