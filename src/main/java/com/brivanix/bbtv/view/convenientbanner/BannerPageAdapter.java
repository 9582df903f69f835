package com.brivanix.bbtv.view.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per data item; each page's view comes from a holder made by the creator.
 */
public class BannerPageAdapter<T> extends PagerAdapter {

    /**
     * Builds a page's view once and fills it with that page's data.
     */
    public interface Holder<T> {
        View createView(android.content.Context context);

        void updateView(android.content.Context context, int position, T data);
    }

    private final HolderCreator creator;
    private final List<T> data;

    public BannerPageAdapter(HolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = (Holder<T>) creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.updateView(container.getContext(), position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
