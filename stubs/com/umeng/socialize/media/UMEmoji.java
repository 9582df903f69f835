// Stand-in for the Umeng social SDK's emoji (animated sticker) media (not available here).
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends UMediaObject {

    public UMEmoji(Context context, String filePath) {
        super(context, filePath);
    }
}
