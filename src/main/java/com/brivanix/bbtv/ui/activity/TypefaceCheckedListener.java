/*
 * Maps each checked typeface radio button to a font name and asks the activity to load that font
 * asynchronously. Ids not listed here, including -1 when the selection is cleared, do nothing.
 */
package com.brivanix.bbtv.ui.activity;

import android.widget.RadioGroup;

import com.brivanix.bbtv.R;

class TypefaceCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final GifStaticEditActivity activity;




    TypefaceCheckedListener(GifStaticEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Each check change makes at most one changeTypeface call. Checking the same button again
     * doesn't fire this listener.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_edit_gif_sejt:
                activity.changeTypeface("sejt");
                break;
            case R.id.rb_edit_gif_jdh:
                activity.changeTypeface("jdh");
                break;
            case R.id.rb_edit_gif_jpw:
                activity.changeTypeface("jpw");
                break;
            case R.id.rb_edit_gif_huakang:
                activity.changeTypeface("huakang");
                break;
            case R.id.rb_edit_gif_heiban:
                activity.changeTypeface("heiban");
                break;
        }
    }
}
