package com.brivanix.bbtv.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivanix.bbtv.R;

/**
 * Wires the activity's bound fields and click handlers. findRequiredView throws if a view id is
 * missing from the layout, so every id here must exist in activity_gif_show_share.
 */
public class GifShowShareActivity$$ViewBinder<T extends GifShowShareActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object o) {
        final View required = finder.findRequiredView(o, R.id.ll_share, "field 'llShare' and method 'onShareClick'");
        target.llShare = finder.<LinearLayout>castView(required, R.id.ll_share, "field 'llShare'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // processed. It works across all these listeners, so a double tap cannot fire two actions.
        required.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onShareClick(view);
            }
        });
        final View required2 = finder.findRequiredView(o, R.id.ll_edit, "field 'llEdit' and method 'onEditClick'");
        target.llEdit = finder.<LinearLayout>castView(required2, R.id.ll_edit, "field 'llEdit'");
        required2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onEditClick(view);
            }
        });
        final View required3 = finder.findRequiredView(o, R.id.ll_collection, "field 'llCollection' and method 'onCollectClick'");
        target.llCollection = finder.<LinearLayout>castView(required3, R.id.ll_collection, "field 'llCollection'");
        required3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onCollectClick(view);
            }
        });
        // These two views only need field references and get no click handler.
        target.mCollect = finder.<ImageView>castView(finder.findRequiredView(o, R.id.iv_collect, "field 'mCollect'"), R.id.iv_collect, "field 'mCollect'");
        target.flGifShow = finder.<RelativeLayout>castView(finder.findRequiredView(o, R.id.fl_fragment_gif, "field 'flGifShow'"), R.id.fl_fragment_gif, "field 'flGifShow'");
        final View required4 = finder.findRequiredView(o, R.id.iv_share_to_qq, "field 'ivShareToQQ' and method 'shareToQQ'");
        target.ivShareToQQ = finder.<ImageView>castView(required4, R.id.iv_share_to_qq, "field 'ivShareToQQ'");
        required4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToQQ();
            }
        });
        final View required5 = finder.findRequiredView(o, R.id.iv_share_to_wechat, "field 'ivShareToWechat' and method 'shareToWeChat'");
        target.ivShareToWechat = finder.<ImageView>castView(required5, R.id.iv_share_to_wechat, "field 'ivShareToWechat'");
        required5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToWeChat();
            }
        });
        final View required6 = finder.findRequiredView(o, R.id.iv_share_to_sina, "field 'ivShareToSina' and method 'shareToSina'");
        target.ivShareToSina = finder.<ImageView>castView(required6, R.id.iv_share_to_sina, "field 'ivShareToSina'");
        required6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToSina();
            }
        });
        final View required7 = finder.findRequiredView(o, R.id.iv_share_to_zapya, "field 'ivShareToZapya' and method 'shareToZapya'");
        target.ivShareToZapya = finder.<ImageView>castView(required7, R.id.iv_share_to_zapya, "field 'ivShareToZapya'");
        required7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.shareToZapya();
            }
        });
        ((View) finder.findRequiredView(o, R.id.v_bk, "method 'onBkClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onBkClick();
            }
        });
    }

    /**
     * Clearing the fields releases the activity's view references. The click listeners stay on the
     * views themselves.
     */
    @Override
    public void unbind(final T t) {
        t.llShare = null;
        t.llEdit = null;
        t.llCollection = null;
        t.mCollect = null;
        t.flGifShow = null;
        t.ivShareToQQ = null;
        t.ivShareToWechat = null;
        t.ivShareToSina = null;
        t.ivShareToZapya = null;
    }
}
