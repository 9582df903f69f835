/*
 * Orders GifInfoBean items by plain, case-sensitive String comparison of their GIF paths.
 */
package com.brivanix.bbtv.util;

import com.brivanix.bbtv.bean.GifInfoBean;

import java.util.Comparator;

final class GifPathComparator implements Comparator<GifInfoBean> {

    @Override
    public int compare(GifInfoBean lgif, GifInfoBean rgif) {
        return lgif.getGifPath().compareTo(rgif.getGifPath());
    }

}
