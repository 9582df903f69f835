/*
 * Connects the views in GifStaticEditActivity's layout to its fields and lets them go again. bind
 * finds each view by id in the source, casts it to the field's type and assigns it. unbind sets
 * the same seven fields back to null. bind has to run before the activity reads any of these
 * fields, which is why the activity calls ButterKnife.bind right after setContentView.
 */
package com.brivanix.bbtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class GifStaticEditActivity$$ViewBinder<T extends GifStaticEditActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is missing from the layout, and the quoted field name goes
     * into that error. So every one of these seven views must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_edit_static_gif_up, "field 'mContentETUp'");
        target.mContentETUp = finder.castView(view, R.id.et_edit_static_gif_up, "field 'mContentETUp'");
        view = finder.findRequiredView(source, R.id.et_edit_static_gif_down, "field 'mContentETDown'");
        target.mContentETDown = finder.castView(view, R.id.et_edit_static_gif_down, "field 'mContentETDown'");
        view = finder.findRequiredView(source, R.id.fl_edit_static_gif, "field 'flContent'");
        target.flContent = finder.castView(view, R.id.fl_edit_static_gif, "field 'flContent'");
        view = finder.findRequiredView(source, R.id.iv_effect_pre, "field 'mPreIV'");
        target.mPreIV = finder.castView(view, R.id.iv_effect_pre, "field 'mPreIV'");
        view = finder.findRequiredView(source, R.id.iv_effect_next, "field 'mNextIV'");
        target.mNextIV = finder.castView(view, R.id.iv_effect_next, "field 'mNextIV'");
        view = finder.findRequiredView(source, R.id.fl_edit_bullet_gif, "field 'mBulletRegionFL'");
        target.mBulletRegionFL = finder.castView(view, R.id.fl_edit_bullet_gif, "field 'mBulletRegionFL'");
        view = finder.findRequiredView(source, R.id.tv_edit_bullet_content, "field 'mBulletContentTV'");
        target.mBulletContentTV = finder.castView(view, R.id.tv_edit_bullet_content, "field 'mBulletContentTV'");
    }

    /**
     * After this runs, the activity no longer holds its views. Any of these fields read later will
     * be null.
     */
    @Override public void unbind(T target) {
        target.mContentETUp = null;
        target.mContentETDown = null;
        target.flContent = null;
        target.mPreIV = null;
        target.mNextIV = null;
        target.mBulletRegionFL = null;
        target.mBulletContentTV = null;
    }
}
