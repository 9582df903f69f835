/*
 * Binds the six view fields of a GifViewHolder to the views in its item layout, and clears them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. unbind sets every field back to null, so the holder drops its view references.
 */
package com.brivanix.bbtv.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class GifListAdapter$GifViewHolder$$ViewBinder<T extends GifListAdapter.GifViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so each of these ids must exist in the layout.
        target.ivGif = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_gif, "field 'ivGif'"), R.id.iv_gif, "field 'ivGif'");
        target.tvEdited = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_edited, "field 'tvEdited'"), R.id.tv_edited, "field 'tvEdited'");
        target.vCover = (View) finder.findRequiredView(source, R.id.v_cover, "field 'vCover'");
        target.ivSelect = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_select, "field 'ivSelect'"), R.id.iv_select, "field 'ivSelect'");
        target.image_select_yes = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_select_yes, "field 'image_select_yes'"), R.id.image_select_yes, "field 'image_select_yes'");
        target.ivNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_new, "field 'ivNew'"), R.id.iv_new, "field 'ivNew'");
    }

    @Override
    public void unbind(T target) {
        target.ivGif = null;
        target.tvEdited = null;
        target.vCover = null;
        target.ivSelect = null;
        target.image_select_yes = null;
        target.ivNew = null;
    }

}
