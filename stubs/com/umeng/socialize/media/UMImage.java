// Stand-in for the Umeng social SDK's image media (not available here).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {

    public UMImage(Context context, String filePath) {
        super(context, filePath);
    }
}
