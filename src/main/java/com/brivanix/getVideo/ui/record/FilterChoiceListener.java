package com.brivanix.getVideo.ui.record;

import android.content.DialogInterface;

/**
 * Applies the filter the user picked in the record screen's choice dialog.
 */
class FilterChoiceListener implements DialogInterface.OnClickListener {
    private final MagicRecordActivity activity;

    FilterChoiceListener(MagicRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.currentIndex = which;
        activity.magicEngine.setFilter(activity.types[which]);
        dialog.dismiss();
    }
}
