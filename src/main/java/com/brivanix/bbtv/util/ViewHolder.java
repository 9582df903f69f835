/*
 * Adapter row holder: it inflates a layout once, stores itself as the root view's tag, and is
 * taken back from that tag when the row is reused. Child views are looked up by id once and kept
 * in a SparseArray, and the set methods return the holder so calls can be chained.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private int position;
    private Context context;
    private SparseArray<View> views;
    private View rootView;

    public ViewHolder(Context context, int layout, ViewGroup parent, int position) {
        // attachToRoot false uses the parent's layout params but leaves adding the view to the
        // adapter's caller.
        this.rootView = LayoutInflater.from(context).inflate(layout, parent, false);
        this.views = new SparseArray<View>();
        this.position = position;
        rootView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, int layout, ViewGroup parent,
                                 int position) {
        if (convertView == null) {
            return new ViewHolder(context, layout, parent, position);
        }
        // Every recycled convertView must have been made by this class, since its tag has to be a
        // ViewHolder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getView() {
        return rootView;
    }

    /**
     * 通过view的id获取对应的控件， 如果没有则加入views
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id stores null, which the next call treats as uncached and looks up again.
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    /**
     * 为TextView设置字符串
     */
    public ViewHolder setText(int viewId, String text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
