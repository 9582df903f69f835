// Stand-in for the Umeng social SDK's shared media base (not available here): a local file to share.
package com.umeng.socialize.media;

import android.content.Context;

public abstract class UMediaObject {

    public final String filePath;

    protected UMediaObject(Context context, String filePath) {
        this.filePath = filePath;
    }
}
