/*
 * Creates one grid-page holder per call, as an inner TapBannerItemFactory of the given adapter,
 * for the tap banner's pages.
 */
package com.brivanix.bbtv.ui.adapter;

import com.brivanix.bbtv.view.convenientbanner.HolderCreator;

class BannerGridFactory implements HolderCreator {
    final RecommendListAdapter adapter;

    BannerGridFactory(RecommendListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public Object createHolder()
    {
        return adapter.new TapBannerItemFactory();
    }
}
