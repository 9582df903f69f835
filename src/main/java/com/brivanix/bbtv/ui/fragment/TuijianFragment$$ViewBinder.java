/*
 * Connects the fragment to its inflated layout: bind looks up each required view by id, stores
 * five of them as fields with their concrete types, and attaches click listeners that forward taps
 * to the fragment's share, edit and collect handlers, while unbind clears the fields again.
 */
package com.brivanix.bbtv.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;

public class TuijianFragment$$ViewBinder<T extends TuijianFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T fragment, Object source) {
    // Each description string only names the field or method for ButterKnife's error when a
    // required view is missing from the layout; the same local variable is reused for every
    // lookup.
    View view = (View) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    fragment.rvList = (RecyclerView) finder.castView(view, R.id.rv_list, "field 'rvList'");
    view = (View) finder.findRequiredView(source, R.id.rl_gif_show_share, "field 'rlGifShowShare'");
    fragment.rlGifShowShare = (RelativeLayout) finder.castView(view, R.id.rl_gif_show_share, "field 'rlGifShowShare'");
    view = (View) finder.findRequiredView(source, R.id.ll_share_platforms, "field 'llSharePlatforms'");
    fragment.llSharePlatforms = (LinearLayout) finder.castView(view, R.id.ll_share_platforms, "field 'llSharePlatforms'");
    view = (View) finder.findRequiredView(source, R.id.fl_fragment_gif, "field 'flGifShow'");
    fragment.flGifShow = (FrameLayout) finder.castView(view, R.id.fl_fragment_gif, "field 'flGifShow'");
    view = (View) finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onCollectClick'");
    fragment.ivCollect = (ImageView) finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
    // The collect icon is both a field and a click target, so its listener goes on the view
    // already found instead of a second lookup.
    view.setOnClickListener(new TuijianCollectClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_share_to_qq, "method 'OnShareToQQClick'")).setOnClickListener(new TuijianShareToQQClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_share_to_wechat, "method 'shareToWeChat'")).setOnClickListener(new TuijianShareToWeChatClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_share_to_sina, "method 'shareToSina'")).setOnClickListener(new TuijianShareToSinaClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_share_to_zapya, "method 'shareToZapya'")).setOnClickListener(new TuijianShareToZapyaClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_edit, "method 'onEditGifClick'")).setOnClickListener(new TuijianEditGifClickListener(this, fragment));
    ((View) finder.findRequiredView(source, R.id.iv_share, "method 'onShareToPlatFormClick'")).setOnClickListener(new TuijianSharePanelClickListener(this, fragment));
  }

  @Override
  public void unbind(T fragment) {
    // Only the stored fields are cleared; the click listeners set in bind stay on their views and
    // keep their reference to the fragment.
    fragment.rvList = null;
    fragment.rlGifShowShare = null;
    fragment.llSharePlatforms = null;
    fragment.flGifShow = null;
    fragment.ivCollect = null;
  }
}
