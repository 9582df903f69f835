package com.brivanix.bbtv.view.convenientbanner;

/**
 * Makes one {@link BannerPageAdapter.Holder} for each page of a {@link ConvenientBanner}.
 */
public interface HolderCreator {
    Object createHolder();
}
