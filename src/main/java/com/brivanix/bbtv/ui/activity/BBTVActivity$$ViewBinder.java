/*
 * Binds BBTVActivity's annotated view fields and click handlers to the views of its inflated
 * layout. bind looks up each id in the source, stores the view in the matching field of the target
 * and attaches debouncing click listeners that forward to the activity's handler methods. Several
 * ids share one handler, so an icon and its label act as one button. bind needs the layout already
 * set, and unbind only clears the fields that bind assigned.
 */
package com.brivanix.bbtv.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.bbtv.R;

/**
 * T is bounded by BBTVActivity, so a subclass of the activity receives the same fields and
 * listeners through this binder.
 */
public class BBTVActivity$$ViewBinder<T extends BBTVActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call throws, with the description string in its message, when the id
     * is missing from the source. A layout lacking any of these ids therefore fails here, not
     * later as a null field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The one local is reused for every lookup, because each view is needed only long enough
        // to store it and attach its listener.
        View view;
        view = finder.findRequiredView(source, R.id.iv_logout, "field 'ivLogout' and method 'onLogoutClick'");
        target.ivLogout = view;
        // ButterKnife's debouncing listener ignores clicks on any debounced view until a re-enable
        // posted to the main thread has run. A quick double tap therefore reaches the handler
        // once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onLogoutClick(v);
            }
        });
        // The logout label and icon share onLogoutClick, and the activity shows or hides them
        // together based on the login state.
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onLogoutClick'");
        target.tvLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onLogoutClick(v);
            }
        });
        // castView converts the found view to the field's declared type; a layout view of another
        // class fails here with the field name in the error instead of a bare ClassCastException
        // later.
        target.mrlContent = finder.castView(finder.findRequiredView(source, R.id.mrl_content, "field 'mrlContent'"), R.id.mrl_content, "field 'mrlContent'");
        target.ivXbz = finder.castView(finder.findRequiredView(source, R.id.iv_xbz, "field 'ivXbz'"), R.id.iv_xbz, "field 'ivXbz'");
        // No cast is needed because vTitle is declared as plain View; the activity only changes
        // its layout params.
        target.vTitle = finder.findRequiredView(source, R.id.inc_title, "field 'vTitle'");
        target.tvWeb = finder.castView(finder.findRequiredView(source, R.id.tv_web, "field 'tvWeb'"), R.id.tv_web, "field 'tvWeb'");
        view = finder.findRequiredView(source, R.id.tv_motu, "field 'tvMotu' and method 'onMotuTapClick'");
        // The same looked-up view is both stored in the field and given the listener, so the tab
        // text and its click target are one object.
        target.tvMotu = finder.castView(view, R.id.tv_motu, "field 'tvMotu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                // The tab handlers take no View argument, so v is dropped; they only move the
                // pager.
                target.onMotuTapClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_jianwenzi, "field 'tvJianwenzi' and method 'onJianwenziTapClick'");
        target.tvJianwenzi = finder.castView(view, R.id.tv_jianwenzi, "field 'tvJianwenzi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onJianwenziTapClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_gif, "field 'tvGif' and method 'onGifTapClick'");
        target.tvGif = finder.castView(view, R.id.tv_gif, "field 'tvGif'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onGifTapClick();
            }
        });
        view = finder.findRequiredView(source, R.id.fab_gif_edit_enter, "field 'ivEnter' and method 'onGifEditEnterClick'");
        target.ivEnter = finder.castView(view, R.id.fab_gif_edit_enter, "field 'ivEnter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onGifEditEnterClick();
            }
        });
        // The ids from here on are bound for clicks only and have no field in the activity. unbind
        // therefore has nothing to clear for them, and their listeners stay attached.
        view = finder.findRequiredView(source, R.id.tv_collection, "method 'onCollectionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCollectionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_collection, "method 'onCollectionClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onCollectionClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_localgif, "method 'onLocalGifClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onLocalGifClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_localgif, "method 'onLocalGifClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onLocalGifClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_paigif, "method 'onPaigifClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onPaigifClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_paigif, "method 'onPaigifClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onPaigifClick(v);
            }
        });
        // tv_static_gif, tv_jwz and iv_egg reach three different handlers, but all three open the
        // same editing screen.
        view = finder.findRequiredView(source, R.id.tv_static_gif, "method 'onEditStaticGifClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onEditStaticGifClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_head, "method 'onHeadClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onHeadClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_menu, "method 'onMenuClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onMenuClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_pai, "method 'onPaiClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onPaiClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pic, "method 'onPicTapClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onPicTapClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_jwz, "method 'onJianWenZiClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onJianWenZiClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_egg, "method 'onEggClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onEggClick();
            }
        });
    }

    /**
     * Nulls exactly the ten fields assigned in bind. Listeners set in bind remain on their views,
     * and code that reads these fields after unbind gets null.
     */
    @Override public void unbind(T target) {
        target.ivLogout = null;
        target.tvLogout = null;
        target.mrlContent = null;
        target.ivXbz = null;
        target.vTitle = null;
        target.tvWeb = null;
        target.tvMotu = null;
        target.tvJianwenzi = null;
        target.tvGif = null;
        target.ivEnter = null;
    }
}
