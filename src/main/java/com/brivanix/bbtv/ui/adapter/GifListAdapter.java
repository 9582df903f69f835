/*
 * Feeds a grid of GIF items into a pull-to-refresh RecyclerView. Each cell shows the item's image,
 * an edited marker in editor mode, a highlight cover, a multi-select tick and a "new" badge.
 * setData replaces the items, and setItemWidth with setSpanCount sizes each cell. selectedPosition
 * and selectedList drive the cover and ticks, and each selection change rebinds all rows. Refresh,
 * load-more, click and long-click events go to listeners the caller registers, and each tap or
 * long press also logs an analytics event.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.util.LoginPrefs;
import com.brivanix.bbtv.bean.GifInfoBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.brivanix.pullrefreshloadrecyclerview.PullRefreshLoadRecyclerView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.LoadMoreView;
import com.brivanix.pullrefreshloadrecyclerview.headfoot.RefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * GifList适配器
 */
public class GifListAdapter extends PullRefreshLoadRecyclerView.Adapter {
    /**
     * Own copy of the displayed items; setData fills it and bindHolder indexes it by adapter
     * position.
     */
    private List<GifInfoBean> gifList = new ArrayList<>();

    /**
     * Items ticked in multi-select. Membership is tested with GifInfoBean.equals, and toggleSelect
     * never adds an item that is already present.
     */
    private List<GifInfoBean> selectedList = new ArrayList<GifInfoBean>();
    /**
     * Position whose cover is shown; the start value -1 matches no row, so no cover shows.
     */
    private int selectedPosition = -1;

    Context context;
    private ImageLoader imageLoader;

    private OnRefreshListener refreshListener;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Total width shared out among spanCount columns in bindHolder.
     */
    private int itemWidth;

    /**
     * Must be set to a non-zero value before any row binds, since bindHolder divides itemWidth by
     * it.
     */
    private int spanCount;

    /**
     * Read from preferences here and again whenever row 0 binds, so a change to the "editor" flag
     * shows once the list rebinds from the top.
     */
    private boolean editorMode;

    public GifListAdapter(Context context) {
        super();
        this.context = context;

        imageLoader = BBTVApplication.getImageLoader();
        editorMode = LoginPrefs.getBoolean(context, "editor", false);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen. A null or empty list just clears the grid.
     */
    public void setData(List<GifInfoBean> list) {
        gifList.clear();
        if (list != null && !list.isEmpty()) {
            gifList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Ticks the item if it is not selected and unticks it otherwise, then rebinds every row so the
     * ticks follow.
     */
    public void toggleSelect(GifInfoBean item) {
        if (selectedList.contains(item)) {
            selectedList.remove(item);
        } else {
            selectedList.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * position must lie within the current items, or the list lookup throws.
     */
    public void toggleSelectAt(int position) {
        toggleSelect(gifList.get(position));
    }

    public void clearSelection() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Hands out the adapter's own list, so callers that change it change the selection without a
     * rebind.
     */
    public List<GifInfoBean> getSelectedList() {
        return selectedList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Forwards the pull-down refresh to the registered listener; with none set the gesture does
     * nothing here.
     */
    @Override
    public void onRefresh(PullRefreshLoadRecyclerView recyclerView,
                          RefreshView refreshView) {
        if (refreshListener != null) {
            refreshListener.onRefresh(recyclerView, refreshView);
        }
    }

    @Override
    public void onLoadMore(PullRefreshLoadRecyclerView recyclerView,
                           LoadMoreView loadMoreView) {
        if (refreshListener != null) {
            refreshListener.onLoadMore(recyclerView, loadMoreView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GifViewHolder holder, int positon);
    }

    /**
     * The returned value is passed back from the view's long-click callback, so true marks the
     * press as handled.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(GifViewHolder holder, int position);
    }

    public interface OnRefreshListener {
        public void onRefresh(PullRefreshLoadRecyclerView recyclerView,
                              RefreshView refreshView);

        public void onLoadMore(PullRefreshLoadRecyclerView recyclerView,
                               LoadMoreView loadMoreView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GifViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GifViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gif,
                parent, false);
        return new GifViewHolder(v);
    }

    /**
     * Lays out and fills one cell. Example: itemWidth 1080 and spanCount 3 give width 360. The
     * image is then 360 wide and 360 minus twice the half-divider dimension high, and the cover is
     * 360 * 330 / 495 = 240 high.
     */
    public void bindHolder(final GifViewHolder holder, final int position) {
        if (position == 0) {
            editorMode = LoginPrefs.getBoolean(context, "editor", false);
        }
        final GifInfoBean gifInfo = gifList.get(position);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.gifInfo = gifInfo;
        if (editorMode) {
            holder.tvEdited.setVisibility(gifInfo.isAlreadyEdited() ? View.VISIBLE : View.GONE);
        } else {
            holder.tvEdited.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = holder.ivGif.getLayoutParams();
        int width = itemWidth / spanCount;
        params.height = (int) (width - 2 * context.getResources().getDimension(R.dimen.divide_between_gif_half));
        params.width = width;
        holder.ivGif.setLayoutParams(params);
        // The select image gets the very same params object as the image, so both share its size.
        holder.ivSelect.setLayoutParams(params);
        // Titles ending in "gif" are cropped to fill the cell, while others are fitted whole;
        // getTitle must not be null.
        if (gifInfo.getTitle().endsWith("gif")) {
            holder.ivGif.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.ivGif.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ViewGroup.LayoutParams layoutParams = holder.vCover.getLayoutParams();
        layoutParams.height = width * 330 / 495;
        layoutParams.width = width;
        holder.vCover.setLayoutParams(layoutParams);
        ImageSize size = new ImageSize(150, 100);
        // Takes the first non-empty source in this order: the local GIF path as a file URI, then
        // cthumb, then thumb, then url as is. Each is requested at 150 by 100.
        if (gifInfo.getGifPath() != null && !gifInfo.getGifPath().equals("")) {
            imageLoader.displayImage("file://" + gifInfo.getGifPath(), holder.ivGif, size);
        } else if (gifInfo.getCthumb() != null && !gifInfo.getCthumb().equals("")) {
            imageLoader.displayImage(gifInfo.getCthumb(), holder.ivGif, size);
        } else if (gifInfo.getThumb() != null && !gifInfo.getThumb().equals("")) {
            imageLoader.displayImage(gifInfo.getThumb(), holder.ivGif, size);
        } else {
            imageLoader.displayImage(gifInfo.getUrl(), holder.ivGif, size);
        }

        if (selectedPosition == position) {
            holder.vCover.setVisibility(View.VISIBLE);
        } else {
            holder.vCover.setVisibility(View.INVISIBLE);
        }

        if (selectedList.contains(gifInfo)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
            holder.image_select_yes.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
            holder.image_select_yes.setVisibility(View.GONE);
        }

        // Shows the badge while now is before the timestamp plus N days, where N is the remote
        // "new_days" value, or 3 when that is empty. Example: an empty value and a noon timestamp
        // keep the badge until noon three days later. A non-numeric value makes parseInt throw.
        Calendar createTime = Calendar.getInstance();
        createTime.setTimeInMillis(gifInfo.getTimestamp());
        Calendar now = Calendar.getInstance();
        String days = com.umeng.analytics.MobclickAgent.getConfigParams(BBTVApplication.getAppContext(), "new_days");
        createTime.add(Calendar.DATE, TextUtils.isEmpty(days) ? 3 : Integer.parseInt(days));
        if (now.before(createTime)) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }

        // The listeners capture the position this row was bound at. They are set anew on each
        // bind, so a recycled holder reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(context.getApplicationContext(), "gifs_item_click");
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                com.umeng.analytics.MobclickAgent.onEvent(context.getApplicationContext(), "gifs_item_longclick");
                if (itemLongClickListener != null) {
                    return itemLongClickListener.onItemLongClick(holder,
                            position);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifList.size();
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_gif)
        public ImageView ivGif;
        @Bind(R.id.tv_edited)
        public TextView tvEdited;
        @Bind(R.id.v_cover)
        public View vCover;
        @Bind(R.id.iv_select)
        public CircleImageView ivSelect;
        @Bind(R.id.iv_new)
        public ImageView ivNew;
        @Bind(R.id.image_select_yes)
        public ImageView image_select_yes;

        public GifInfoBean gifInfo;

        public GifViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
