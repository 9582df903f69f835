/*
 * Shows a ranked list of at most ten GIF items. Each row has the item's image, a rank badge, an
 * avatar, a user name and a bold italic count. setData replaces the items and rebinds. bindHolder
 * fills a row from the item at its position, and a tap on the image opens GifShowShareActivity
 * with that item.
 */
package com.brivanix.bbtv.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.ui.activity.GifShowShareActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Gif金榜适配器
 */
public class JinbangListAdapter extends RecyclerView.Adapter {
    /**
     * Own copy of the items; only the first ten are ever shown.
     */
    private List<GifInfoBean> gifList = new ArrayList<>();
    Context context;

    public JinbangListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Copies the given items, so later changes to the caller's list are not seen; null or empty
     * clears the list.
     */
    public void setData(List<GifInfoBean> list) {
        gifList.clear();
        if (list != null && !list.isEmpty()) {
            gifList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((JinbangViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public JinbangViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.layout_jinbang_item, viewGroup, false);
        return new JinbangViewHolder(v);
    }

    public void bindHolder(final JinbangViewHolder holder, final int position) {
        final GifInfoBean gifInfo = gifList.get(position);
        holder.gifInfo = gifInfo;
        ImageLoader imageLoader = BBTVApplication.getImageLoader();
        // Same source order as the GIF grid: the local path as a file URI, then cthumb, then
        // thumb, then url.
        if (gifInfo.getGifPath() != null && !gifInfo.getGifPath().equals("")) {
            imageLoader.displayImage("file://" + gifInfo.getGifPath(), holder.gifImage);
        } else if (gifInfo.getCthumb() != null && !gifInfo.getCthumb().equals("")) {
            imageLoader.displayImage(gifInfo.getCthumb(), holder.gifImage);
        } else if (gifInfo.getThumb() != null && !gifInfo.getThumb().equals("")) {
            imageLoader.displayImage(gifInfo.getThumb(), holder.gifImage);
        } else {
            imageLoader.displayImage(gifInfo.getUrl(), holder.gifImage);
        }
        // Rank badges are found by name from the position: row 0 uses drawable "order_1" and row 9
        // uses "order_10".
        int id = context.getResources().getIdentifier("order_" + (position + 1), "drawable", context.getPackageName());
        holder.orderImage.setImageResource(id);
        // The avatar loads only when it is non-empty and the trimmed tags are not exactly "#";
        // otherwise a default head is shown. getTags must not be null here or below.
        if (gifInfo.getAvatar() != null && !gifInfo.getAvatar().equals("") && !gifInfo.getTags().trim().equals("#")) {
            imageLoader.displayImage(gifInfo.getAvatar(), holder.headImage);
        } else {
            holder.headImage.setImageResource(R.drawable.pic_head_default);
        }
        holder.userName.setText(gifInfo.getTags());
        // For the "#" tag, fixed values replace the name and head image set just above.
        if (gifInfo.getTags().trim().equals("#")) {
            holder.userName.setText("樱桃小丸子");
            holder.headImage.setImageResource(R.drawable.pic_head_user);
        }
        // Appending "" turns the forward count into text, so the span can cover all of it.
        SpannableString ss = new SpannableString(holder.gifInfo.getForward() +
                "");
        ss.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, ss.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.viewsText.setText(ss);
        holder.gifImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // holder.gifInfo is read at tap time, so a recycled holder opens the item it was
                // last bound to.
                Intent intent = new Intent(context, GifShowShareActivity.class);
                intent.putExtra("gifInfoBean", holder.gifInfo);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten: 25 items give 10 rows, and 4 items give 4.
        return gifList.size() <= 10 ? gifList.size() : 10;
    }

    class JinbangViewHolder extends RecyclerView.ViewHolder {
        public ImageView gifImage;
        public ImageView orderImage;
        public ImageView headImage;
        public TextView userName;
        public ImageView vipImage;
        public TextView viewsText;
        public GifInfoBean gifInfo;

        /**
         * Looks up each view by id once per holder, so binding need not search the layout again.
         */
        public JinbangViewHolder(View itemView) {
            super(itemView);
            gifImage = (ImageView) itemView.findViewById(R.id.iv_gif);
            orderImage = (ImageView) itemView.findViewById(R.id.iv_order);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            userName = (TextView) itemView.findViewById(R.id.tv_username);
            vipImage = (ImageView) itemView.findViewById(R.id.iv_vip);
            viewsText = (TextView) itemView.findViewById(R.id.tv_views);
        }
    }
}
