package com.brivanix.bbtv.ui.activity;

import android.content.DialogInterface;

/**
 * Applies the filter the user picked in the choice dialog.
 */
class MagicFilterChoiceListener implements DialogInterface.OnClickListener {
    final MagicCaptureActivity$2 outer;

    MagicFilterChoiceListener(MagicCaptureActivity$2 binding2) {
        this.outer = binding2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes types, so the dialog items must be in the same order as types.
        outer.outer.currentIndex = which;
        outer.outer.magicEngine.a(outer.outer.types[which]);
        dialog.dismiss();
    }
}
