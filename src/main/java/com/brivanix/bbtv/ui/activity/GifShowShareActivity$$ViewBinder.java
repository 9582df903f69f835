/*
 * Binds GifShowShareActivity's views to its fields and wires its click methods, in the form
 * ButterKnife's ViewBinder interface expects. bind looks up each view by id with findRequiredView,
 * casts it into the matching field and, for clickable views, attaches a DebouncingOnClickListener
 * that forwards to the activity's handler. unbind later clears the view fields so the activity
 * drops its view references. The description strings name the field and method, and ButterKnife
 * uses them in its error when a required view is missing.
 */
package com.brivanix.bbtv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.bbtv.R;

public class GifShowShareActivity$$ViewBinder<T extends GifShowShareActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // The looked-up view is kept in a local so the same instance is both cast into the field
        // and given the listener.
        final View shareView = finder.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onShareClick'");
        target.llShare = finder.<LinearLayout>castView(shareView, R.id.ll_share, "field 'llShare'");
        // The debouncing listener filters rapid repeat taps before forwarding, so the handler is
        // not run twice for one quick double tap.
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onShareClick(view);
            }
        });
        final View editView = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit' and method 'onEditClick'");
        target.llEdit = finder.<LinearLayout>castView(editView, R.id.ll_edit, "field 'llEdit'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onEditClick(view);
            }
        });
        final View collectionView = finder.findRequiredView(source, R.id.ll_collection, "field 'llCollection' and method 'onCollectClick'");
        target.llCollection = finder.<LinearLayout>castView(collectionView, R.id.ll_collection, "field 'llCollection'");
        collectionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onCollectClick(view);
            }
        });
        // mCollect and flGifShow are only stored and get no click handler; the activity reads them
        // to show collect state and container size.
        target.mCollect = finder.<ImageView>castView(finder.findRequiredView(source, R.id.iv_collect, "field 'mCollect'"), R.id.iv_collect, "field 'mCollect'");
        target.flGifShow = finder.<RelativeLayout>castView(finder.findRequiredView(source, R.id.fl_fragment_gif, "field 'flGifShow'"), R.id.fl_fragment_gif, "field 'flGifShow'");
        // The four platform icons follow the same pattern, but their handlers take no View
        // argument.
        final View qqView = finder.findRequiredView(source, R.id.iv_share_to_qq, "field 'ivShareToQQ' and method 'shareToQQ'");
        target.ivShareToQQ = finder.<ImageView>castView(qqView, R.id.iv_share_to_qq, "field 'ivShareToQQ'");
        qqView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToQQ();
            }
        });
        final View wechatView = finder.findRequiredView(source, R.id.iv_share_to_wechat, "field 'ivShareToWechat' and method 'shareToWeChat'");
        target.ivShareToWechat = finder.<ImageView>castView(wechatView, R.id.iv_share_to_wechat, "field 'ivShareToWechat'");
        wechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToWeChat();
            }
        });
        final View sinaView = finder.findRequiredView(source, R.id.iv_share_to_sina, "field 'ivShareToSina' and method 'shareToSina'");
        target.ivShareToSina = finder.<ImageView>castView(sinaView, R.id.iv_share_to_sina, "field 'ivShareToSina'");
        sinaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToSina();
            }
        });
        final View zapyaView = finder.findRequiredView(source, R.id.iv_share_to_zapya, "field 'ivShareToZapya' and method 'shareToZapya'");
        target.ivShareToZapya = finder.<ImageView>castView(zapyaView, R.id.iv_share_to_zapya, "field 'ivShareToZapya'");
        zapyaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToZapya();
            }
        });
        ((View) finder.findRequiredView(source, R.id.v_bk, "method 'onBkClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The v_bk view gets a listener only and is never stored in a field, so unbind has
            // nothing of it to clear.
            @Override
            public void doClick(final View view) {
                target.onBkClick();
            }
        });
    }

    /**
     * Clears all nine bound fields; the listeners set in bind stay attached to the views
     * themselves.
     */
    @Override
    public void unbind(final T target) {
        target.llShare = null;
        target.llEdit = null;
        target.llCollection = null;
        target.mCollect = null;
        target.flGifShow = null;
        target.ivShareToQQ = null;
        target.ivShareToWechat = null;
        target.ivShareToSina = null;
        target.ivShareToZapya = null;
    }
}
