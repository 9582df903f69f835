/*
 * Closes the dialog passed to onKey when the back key arrives and consumes the event; other keys
 * return false and keep their default handling.
 */
package com.brivanix.bbtv.view;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final MyTextDialog dialog;

     BackKeyListener(MyTextDialog myTextDialog) {
        dialog = myTextDialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
