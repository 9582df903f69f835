/*
 * Creates one page holder per call, as an inner TuijianBannerItemFactory of the given adapter, for
 * the top banner's sort pages.
 */
package com.brivanix.bbtv.ui.adapter;

import com.brivanix.bbtv.view.convenientbanner.HolderCreator;

class BannerItemFactory implements HolderCreator {
    final RecommendListAdapter adapter;

    BannerItemFactory(RecommendListAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public Object createHolder()
    {
        return adapter.new TuijianBannerItemFactory();
    }
}
