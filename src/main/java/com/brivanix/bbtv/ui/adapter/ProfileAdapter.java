/*
 * Shows a profile screen as one RecyclerView list: a header row at position 0, one row per
 * GifInfoBean, and a bottom row last. getItemViewType picks the row type from the position alone,
 * onCreateViewHolder inflates the matching holder, and bindHolder routes binding by the same type,
 * so item positions are shifted by one for the header. The header reads the login cookie and
 * avatar URL from LoginPrefs each time it binds.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    public static final int TYPE_TOP = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_BOTTOM = 3;
    private Context context;
    /**
     * Adapter-owned list; setItems replaces its contents, never the reference.
     */
    private List<GifInfoBean> items = new ArrayList<>();

    private ImageLoader imageLoader;

    public ProfileAdapter(Context context) {
        super();
        this.context = context;
        imageLoader = BBTVApplication.getImageLoader();
    }

    /**
     * A null or empty argument leaves the list empty, and every row is rebound in either case.
     */
    public void setItems(List<GifInfoBean> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        }
        // With no items the count is 2, so position 1 is the bottom row; with three items,
        // positions 1 to 3 are items and 4 is the bottom.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        return TYPE_ITEM;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProfileHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.layout_personal_profile_item, parent, false);
                holder = new ItemHolder(view);
                break;
            case TYPE_TOP:
                view = LayoutInflater.from(context).inflate(R.layout.layout_personal_profile_top, parent, false);
                holder = new TopHolder(view);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(context).inflate(R.layout.layout_package_gj, parent, false);
                // The bottom row is a single view pulled out of a larger layout, then detached
                // from its inflated parent, because a view that already has a parent can't be
                // added to the RecyclerView.
                view = view.findViewById(R.id.view_bottom);
                ((ViewGroup) view.getParent()).removeView(view);
                holder = new ProfileHolder(view);
                break;
        }

        // Stays null for any view type other than the three above.
        return holder;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProfileHolder) holder, position);
    }

    public void bindHolder(ProfileHolder holder, int position) {
        // Bottom rows fall through with nothing to bind.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                bindItemHolder(holder, position);
                break;
            case TYPE_TOP:
                bindTopHolder(holder, position);
                break;
        }
    }

    private void bindTopHolder(ProfileHolder holder, int position) {
        assert holder instanceof TopHolder : "holder should extends TopHolder";
        TopHolder topHolder = (TopHolder) holder;
        String cookie = LoginPrefs.getString(context, "cookie", "");
        // Without a non-empty cookie the header is left as it is and nothing is loaded.
        if (cookie != null && cookie.length() > 0) {
            ViewGroup.LayoutParams params = topHolder.headView.getLayoutParams();
            // Target size for the image loader, taken from the head view's layout params.
            ImageSize imageSize = new ImageSize(params.width, params.height);
            // An empty avatar URL shows the default head drawable instead of loading anything.
            if (TextUtils.isEmpty(LoginPrefs.getString(context, "avurl", ""))) {
                topHolder.headView.setImageResource(R.drawable.pic_head_default);
            } else {
                BBTVApplication.getImageLoader().displayImage(LoginPrefs.getString(context, "avurl", ""), topHolder.headView, imageSize);
            }

        }
    }

    private void bindItemHolder(ProfileHolder holder, int position) {
        assert holder instanceof ItemHolder : "holder should extends ItemHolder";
        // Position 0 is the header, so position p shows items[p - 1]; e.g. position 1 shows the
        // first item.
        GifInfoBean bean = items.get(position - 1);
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.gifView.setImageResource(bean.getResId());
        // The view count goes to heartText and the forward count to starText, turned into strings
        // by concatenation.
        itemHolder.heartText.setText("" + bean.getView());
        itemHolder.starText.setText("" + bean.getForward());
        android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams) itemHolder.itemView.getLayoutParams();
        int leftMargin = (int) context.getResources().getDimension(R.dimen.divide_in_profile_half);
        // Odd positions get the half divider on the left, even positions on the right: position 1
        // left, position 2 right.
        if (position % 2 == 0) {
            params.setMargins(0, 0, leftMargin, 0);
        } else if (position % 2 == 1) {
            params.setMargins(leftMargin, 0, 0, 0);
        }
        itemHolder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // One header row plus one bottom row around the items.
        return items.size() + 2;
    }


    /**
     * Plain holder, used directly for the bottom row and as the base of the other two.
     */
    class ProfileHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

        public ProfileHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every header view once; bindTopHolder writes only headView.
     */
    class TopHolder extends ProfileHolder {
        public ImageView headView;
        public ImageView wallView;
        public ImageView vipView;
        public TextView usernameView;
        public TextView levelView;
        public TextView ageView;
        public TextView starView;
        public TextView heartView;

        public TopHolder(View itemView) {
            super(itemView);
            wallView = (ImageView) itemView.findViewById(R.id.iv_wall);
            headView = (ImageView) itemView.findViewById(R.id.iv_head);
            vipView = (ImageView) itemView.findViewById(R.id.iv_vip);
            usernameView = (TextView) itemView.findViewById(R.id.tv_username);
            levelView = (TextView) itemView.findViewById(R.id.tv_level);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            starView = (TextView) itemView.findViewById(R.id.tv_star);
            heartView = (TextView) itemView.findViewById(R.id.tv_heart);
        }
    }

    class ItemHolder extends ProfileHolder {
        public ImageView gifView;
        public TextView starText;
        public TextView heartText;

        public ItemHolder(View itemView) {
            super(itemView);
            gifView = (ImageView) itemView.findViewById(R.id.iv_gif);
            starText = (TextView) itemView.findViewById(R.id.tv_star);
            heartText = (TextView) itemView.findViewById(R.id.tv_heart);

        }
    }


}
