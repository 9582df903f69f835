/*
 * Binds SearchResultFragment's views and click handlers to the inflated layout under ButterKnife's
 * ViewBinder contract. bind runs when the fragment calls ButterKnife.bind in onCreateView: it
 * looks up each id as a required view, casts it into the matching field, and gives each clickable
 * id its own small listener that forwards to one fragment method. unbind nulls the same twelve
 * view fields that bind assigned.
 */
package com.brivanix.bbtv.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;

/**
 * The type parameter lets this binder serve any subclass of SearchResultFragment, since every
 * field and handler it touches is package-visible on that base class.
 */
public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws, naming the field or method from its description string, when an id
     * is absent from the layout, and castView throws the same way on a wrong widget class; so each
     * id below must exist in the layout with the expected type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Ids that need only a field, like this list and the title text, are looked up and cast in
        // one expression with no listener.
        target.prvGifList =(PullRefreshLoadRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.prv_list, "field 'prvGifList'"), R.id.prv_list, "field 'prvGifList'");
        // Ids with both a field and a click handler are looked up once into the reused local view,
        // stored in the field, and then given their forwarding listener.
        View view = (View) finder.findRequiredView(source, R.id.iv_back_to_top, "field 'ivBackToTop' and method 'onBackToTopClick'");
        target.ivBackToTop =(ImageView) finder.castView(view, R.id.iv_back_to_top, "field 'ivBackToTop'");
        view.setOnClickListener(new SearchResultBackToTopClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_comm_title_back, "field 'mBackIV' and method 'onBackIvClick'");
        target.mBackIV =(ImageView) finder.castView(view, R.id.iv_comm_title_back, "field 'mBackIV'");
        view.setOnClickListener(new SearchResultTitleBackClickListener(this, target));
        target.mTitleTV =(TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comm_title_content, "field 'mTitleTV'"), R.id.tv_comm_title_content, "field 'mTitleTV'");
        view = (View) finder.findRequiredView(source, R.id.button_edit, "field 'button_edit' and method 'onEditClick'");
        target.button_edit =(TextView) finder.castView(view, R.id.button_edit, "field 'button_edit'");
        view.setOnClickListener(new SearchResultEditModeClickListener(this, target));
        // These four containers get fields only; the fragment toggles their visibility or animates
        // their size itself.
        target.layout_bottom =(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'"), R.id.layout_bottom, "field 'layout_bottom'");
        target.rlGifShowShare =(RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_gif_show_share, "field 'rlGifShowShare'"), R.id.rl_gif_show_share, "field 'rlGifShowShare'");
        target.flGifShow =(FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_fragment_gif, "field 'flGifShow'"), R.id.fl_fragment_gif, "field 'flGifShow'");
        target.llSharePlatforms =(LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_share_platforms, "field 'llSharePlatforms'"), R.id.ll_share_platforms, "field 'llSharePlatforms'");
        view = (View) finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onCollectClick'");
        target.ivCollect =(ImageView) finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
        view.setOnClickListener(new SearchResultCollectClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onDeleteItemClick'");
        target.ivDelete =(ImageView) finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
        view.setOnClickListener(new SearchResultDeleteItemClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onEditGifClick'");
        target.ivEdit =(ImageView) finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
        // The ids bound after this one have click handlers but no fields, so the fragment cannot
        // reach those views through a member; each still gets its own forwarding listener.
        view.setOnClickListener(new SearchResultEditGifClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.tv_delete, "method 'onDeleteClick'")).setOnClickListener(new SearchResultDeleteSelectedClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.tv_share, "method 'onShareClick'")).setOnClickListener(new SearchResultShareSelectedClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_share_to_qq, "method 'OnShareToQQClick'")).setOnClickListener(new SearchResultShareToQQClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_share_to_wechat, "method 'shareToWeChat'")).setOnClickListener(new SearchResultShareToWeChatClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_share_to_sina, "method 'shareToSina'")).setOnClickListener(new SearchResultShareToSinaClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_share_to_zapya, "method 'shareToZapya'")).setOnClickListener(new SearchResultShareToZapyaClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_pre, "method 'onPreClick'")).setOnClickListener(new SearchResultPreviousClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_next, "method 'onNextClick'")).setOnClickListener(new SearchResultNextClickListener(this, target));
        ((View) finder.findRequiredView(source, R.id.iv_share, "method 'onShareToPlatFormClick'")).setOnClickListener(new SearchResultSharePanelClickListener(this, target));
    }

    /**
     * Clears exactly the fields bind assigned; the listeners set on the views are not removed
     * here, and any later access through these fields sees null.
     */
    @Override
    public void unbind(T target) {
        target.prvGifList =null;
        target.ivBackToTop =null;
        target.mBackIV =null;
        target.mTitleTV =null;
        target.button_edit =null;
        target.layout_bottom =null;
        target.rlGifShowShare =null;
        target.flGifShow =null;
        target.llSharePlatforms =null;
        target.ivCollect =null;
        target.ivDelete =null;
        target.ivEdit =null;
    }
}
