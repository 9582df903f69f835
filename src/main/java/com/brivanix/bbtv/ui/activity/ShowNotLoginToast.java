package com.brivanix.bbtv.ui.activity;

import android.widget.Toast;

import com.brivanix.bbtv.R;

/**
 * Runnable that shows the not-logged-in toast, using owner.task.activity as the context.
 */
class ShowNotLoginToast implements Runnable {
   final LoadTagsCallback owner;

   ShowNotLoginToast(LoadTagsCallback owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      Toast.makeText(this.owner.task.activity, R.string.user_not_login, Toast.LENGTH_SHORT).show();
   }
}
