/*
 * Applies the filter picked in the capture screen's choice dialog and then closes the dialog.
 */
package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

class MagicFilterChoiceListener implements DialogInterface.OnClickListener {
    final MagicCaptureActivity outer;

    MagicFilterChoiceListener(MagicCaptureActivity activity) {
        this.outer = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.currentIndex = which;
        // which indexes types directly, so the dialog items must match that array in order and
        // length.
        outer.magicEngine.setFilter(outer.types[which]);
        dialog.dismiss();
    }
}
