/*
 * Feeds a RecyclerView home list built from two SortBean lists: banner sorts shown as pages of an
 * auto-turning top banner, and sorts each given a block of nine rows. getItemViewType maps each
 * position to a row type from its offset, and each bind method derives the sort index from the
 * position the same way, so the two must change together. Change buttons request the next block of
 * six gifs through GifRepository, with GifLoadCallback writing results back into sorts and
 * loadedCounts and refreshing rows. Clicks on tags, tap entries and banner pages open
 * SearchResultActivity with the sort name.
 */
package com.brivanix.bbtv.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.bean.SortBean;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.bbtv.ui.activity.SearchResultActivity;
import com.brivanix.bbtv.view.convenientbanner.BannerPageAdapter;
import com.brivanix.bbtv.view.convenientbanner.ConvenientBanner;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class RecommendListAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    /**
     * Receives the GifHolder of a clicked gif row; when it is null, clicks on gif rows do nothing.
     */
    ItemClickListener itemClickListener;
    ReloadListener reloadListener;
    MoreClickListener moreListener;
    /**
     * Pages of the top banner; setBannerSorts is the only writer.
     */
    private List<SortBean> bannerSorts = new ArrayList<>();
    /**
     * Sort i owns positions 2 + 9i through 10 + 9i. The field is package-visible so
     * GifLoadCallback can store gif lists and loading flags.
     */
    List<SortBean> sorts = new ArrayList<>();
    /**
     * Last block number loaded per sort name. bindTagHolder seeds 0 for unseen names,
     * GifLoadCallback stores the block on success and resets to 0 after an empty later block;
     * setSorts leaves it untouched, so counts persist by name across new sort lists.
     */
    Map<String, Integer> loadedCounts = new HashMap<>();
    /**
     * Context for inflating rows, reading resources, showing toasts and starting
     * SearchResultActivity; GifLoadCallback uses it too.
     */
    Activity activity;
    private ImageLoader imageLoader;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_GIF_ITEM = 3;
    public static final int TYPE_TAPS_BANNER = 4;
    public static final int TYPE_CHANGE_BUTTON = 5;
    public static final int TYPE_MORE_BUTTON = 6;
    public static final int TYPE_TAP_SCROLL = 7;
    public static final int TYPE_BOTTOM = 8;

    /**
     * Auto-turn interval handed to the top banner's startTurning on every bind.
     */
    private static final int AUTO_TURN_DELAY_MS = 3000;

    public RecommendListAdapter(Activity activity) {
        this.activity = activity;

        imageLoader = BBTVApplication.getImageLoader();
    }

    /**
     * Copies into the adapter's own list; null or empty leaves the banner with no pages.
     */
    public void setBannerSorts(List<SortBean> bannerSorts) {
        this.bannerSorts.clear();
        if (bannerSorts != null && !bannerSorts.isEmpty()) {
            this.bannerSorts.addAll(bannerSorts);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the given sorts, and null or empty clears them. Every row is rebound, since positions
     * depend on the sort count.
     */
    public void setSorts(List<SortBean> sorts) {
        this.sorts.clear();
        if (sorts != null && !sorts.isEmpty()) {
            this.sorts.addAll(sorts);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setMoreListener(MoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    // Layout: banner, tap banner, then nine slots per sort (tag, six gifs, change, more), bottom
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_BANNER;
        }
        if (position == 1) {
            return TYPE_TAPS_BANNER;
        }
        // Checked before the modulo tests: with no sorts the count is 3 and position 2 is the
        // bottom, not a tag.
        if (position == getItemCount() - 1) {
            return TYPE_BOTTOM;
        }
        // Offsets within a sort's block of nine are 0 tag, 1 to 6 gifs, 7 change and 8 more. With
        // two sorts, positions 2 and 11 are tags, 9 and 18 change buttons, 10 and 19 more buttons,
        // and 20 is the bottom.
        if ((position - 2) % 9 == 0) {
            return TYPE_TAG;
        }
        if ((position - 2) % 9 == 8) {
            return TYPE_MORE_BUTTON;
        }
        if ((position - 2) % 9 == 7) {
            return TYPE_CHANGE_BUTTON;
        }
        return TYPE_GIF_ITEM;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        View view;
        switch (viewType) {
            // The top banner row; BaseHolder finds its ConvenientBanner.
            case TYPE_BANNER:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_tuijian_item_banner, parent, false);
                holder = new BaseHolder(view);
                break;
            case TYPE_TAG:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_tuijian_item_tag, parent, false);
                holder = new TagHolder(view);
                break;
            case TYPE_GIF_ITEM:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_tuijian_item, parent, false);
                holder = new GifHolder(view);
                break;
            // The second row, a paged banner of sort grids held by BannerHolder.
            case TYPE_TAPS_BANNER:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_tuijian_taps_banner, parent, false);
                holder = new BannerHolder(view);
                break;
            case TYPE_CHANGE_BUTTON:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_package_gj, parent, false);
                // Change and more buttons are single views pulled out of a shared layout and
                // detached from their inflated parent, because a view with a parent can't be added
                // to the RecyclerView.
                view = view.findViewById(R.id.btn_change);
                ((ViewGroup) view.getParent()).removeView(view);
                holder = new ButtonHolder(view);
                break;
            case TYPE_MORE_BUTTON:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_package_gj, parent, false);
                view = view.findViewById(R.id.btn_more);
                ((ViewGroup) view.getParent()).removeView(view);
                holder = new ButtonHolder(view);
                break;
            case TYPE_TAP_SCROLL:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_gj_tap, parent, false);
                holder = new TapsHolder(view);
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(activity).inflate(R.layout.layout_package_gj, parent, false);
                view = view.findViewById(R.id.view_bottom);
                ((ViewGroup) view.getParent()).removeView(view);
                holder = new BaseHolder(view);
                break;
        }

        // Null for an unknown view type.
        return holder;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseHolder) holder, position);
    }

    /**
     * Dispatch mirrors getItemViewType. The taps-banner row is bound by bindTapScroll, and bottom
     * rows need no binding.
     */
    public void bindHolder(BaseHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                bindBanner(holder, position);
                break;
            case TYPE_TAG:
                bindTagHolder(holder, position);
                break;
            case TYPE_GIF_ITEM:
                bindGifItem(holder, position);
                break;
            case TYPE_TAPS_BANNER:
                bindTapScroll(holder, position);
                break;
            case TYPE_CHANGE_BUTTON:
                bindChangeButton(holder, position);
                break;
            case TYPE_MORE_BUTTON:
                bindMoreButton(holder, position);
                break;
            case TYPE_TAP_SCROLL:
                bindTapGrid(holder, position);
                break;
        }
    }

    /**
     * Binds grid children in order to the first sorts, stopping at whichever ends first, the grid
     * or the sort list. Each child must be a LinearLayout with an ImageView first and a TextView
     * second.
     */
    private void bindTapGrid(BaseHolder holder, int position) {

        assert holder instanceof TapsHolder : "holder should extends TapsHolder";
        TapsHolder tapsHolder = (TapsHolder) holder;
        for (int i = 0; i < tapsHolder.tapGrid.getChildCount(); i++) {
            if (i >= sorts.size()) {
                break;
            }
            LinearLayout layout = (LinearLayout) tapsHolder.tapGrid.getChildAt(i);
            ImageView imageView = (ImageView) layout.getChildAt(0);
            TextView textView = (TextView) layout.getChildAt(1);
            final String sortName = sorts.get(i).getSortName();
            String url = sorts.get(i).getSortAvatar();
            imageLoader.displayImage(url, imageView);
            textView.setText(sortName);
            // Opens SearchResultActivity with the sort name as Tag and a fixed SuperTag. sortName
            // is final, so each listener keeps its own child's value.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("Tag", sortName);
                    intent.putExtra("SuperTag", "二次元");
                    activity.startActivity(intent);
                }
            });
        }
    }

    private void bindTagHolder(BaseHolder holder, int position) {
        assert holder instanceof TagHolder : "holder should extends TagHolder";
        TagHolder tagHolder = (TagHolder) holder;
        // Block index from position: (11 - 2) / 9 = 1 for the second sort's tag.
        final String sortName = sorts.get((position - 2) / 9 + 0).getSortName();
        tagHolder.sortTitleView.setText(sortName);
        Integer loadedCount = loadedCounts.get(sortName);
        // Seeds 0 only for names not yet present, so rebinding never loses a loaded count.
        if (loadedCount == null) {
            loadedCounts.put(sortName, 0);
        }
        // A click on the title row itself only shows a toast; moreView, below, opens
        // SearchResultActivity for this sort.
        tagHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, " click on title", Toast.LENGTH_SHORT).show();
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchResultActivity.class);
                intent.putExtra("Tag", sortName);
                intent.putExtra("SuperTag", "二次元");
                activity.startActivity(intent);
            }
        };

        tagHolder.moreView.setOnClickListener(listener);
    }

    private void bindMoreButton(BaseHolder holder, final int position) {
        assert holder instanceof ButtonHolder : "holder should extends ButtonHolder";
        ButtonHolder buttonHolder = (ButtonHolder) holder;
        buttonHolder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void bindChangeButton(BaseHolder holder, final int position) {
        assert holder instanceof ButtonHolder : "holder should extends ButtonHolder";
        ButtonHolder buttonHolder = (ButtonHolder) holder;

        // The button state is rebuilt from the sort's loading flag on each bind, because a
        // recycled holder may carry another sort's state. While loading, the button is disabled
        // and shows dots.
        if (sorts.get((position - 2) / 9 + 0).isGifsLoading()) {
            buttonHolder.changeButton.setClickable(false);
            buttonHolder.changeButton.setText("···");
        } else {
            buttonHolder.changeButton.setClickable(true);
            buttonHolder.changeButton.setText(activity.getResources().getString(R.string.change));
        }
        buttonHolder.changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time. E.g. position 18 gives sort index (18 -
                // 2) / 9 = 1, and GifPreloadRunnable then refreshes positions 12 to 17.
                int slotIndex = position;
                String sort = sorts.get((slotIndex - 2) / 9 + 0).getSortName();
                int sortIndex = (slotIndex - 2) / 9 + 0;
                // Requests the block after the one last loaded (none yet counts as the first, 0).
                // GifLoadCallback clears the loading flag and re-enables the button once a list
                // or a failure arrives, which offline is at once, so the flag is set before.
                Integer loaded = loadedCounts.get(sort);
                sorts.get(sortIndex).setGifsLoading(true);
                v.setClickable(false);
                ((Button) v).setText("···");
                loadGifs(sort, loaded == null ? 1 : loaded + 1, sortIndex, slotIndex, v);
            }
        });
    }

    private void bindTapScroll(BaseHolder holder, int position) {
        assert holder instanceof BannerHolder : "holder should extends BannerHolder";
        BannerHolder bannerHolder = (BannerHolder) holder;
        ConvenientBanner banner = bannerHolder.tapBanner;

        // The banner height is forced to the tap-scroll dimension on each bind.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) activity.getResources().getDimension(R.dimen.tuijian_tap_scroll_height);
        banner.setLayoutParams(params);
        List<Integer> taps = new ArrayList<>();
        // One page per ten sorts, rounding up: 23 sorts give pages 0, 1 and 2, and no sorts give
        // no pages.
        int totalPages = sorts.size() / 10;
        for (int i = 0; i < totalPages; i++) {
            taps.add(i);
        }
        if (sorts.size() % 10 != 0) {
            taps.add(totalPages);
        }
        // Each page index is turned into a grid by TapBannerItemFactory, created through
        // BannerGridFactory.
        banner.setPages(new BannerGridFactory(this), taps).setPageIndicator(new int[]{R.drawable.point, R.drawable.point_pressed});

    }

    private void bindBanner(BaseHolder holder, int position) {

        // Uses BaseHolder.banner, so the banner layout must hold banner_recommendation. Pages are
        // reset and turning is restarted on every bind.
        ConvenientBanner banner = holder.banner;
        banner.setPages(new BannerItemFactory(this), bannerSorts).setPageIndicator(new int[]{R.drawable.point, R.drawable.point_pressed}).startTurning(AUTO_TURN_DELAY_MS);
        banner.setPageTransformer(ConvenientBanner.Transformer.AccordionTransformer);

    }

    private void bindGifItem(BaseHolder holder, int position) {
        assert holder instanceof GifHolder : "holder should extends GifHolder";
        final GifHolder gifHolder = (GifHolder) holder;
        gifHolder.itemView.setTag(gifHolder);
        gifHolder.position = position;

        // Gif slots start one row after the tag, so subtracting 3 gives sort index and slot.
        // Position 12 gives sort 1, slot 0; position 8 gives sort 0, slot 5.
        SortBean sortInfo = sorts.get((position - 3) / 9 + 0);
        // A slot past the end of the sort's gif list goes to the placeholder branch at the end.
        if (sortInfo != null && sortInfo.getGifList().size() > (position - 3) % 9) {
            gifHolder.gifInfo = sortInfo.getGifList().get((position - 3) % 9);
            // Source order: an existing local gif file, shown in both views; then cthumb, then
            // thumb, in the static view only; then getUrl, in both views.
            if (gifHolder.gifInfo.getGifPath() != null && !gifHolder.gifInfo.getGifPath().equals("") && new File(gifHolder.gifInfo.getGifPath()).exists()) {
                imageLoader.displayImage("file://" + gifHolder.gifInfo.getGifPath(), gifHolder.imageView);
                imageLoader.displayImage("file://" + gifHolder.gifInfo.getGifPath(), gifHolder.gifView);
            } else if (gifHolder.gifInfo.getCthumb() != null && !gifHolder.gifInfo.getCthumb().equals("")) {
                imageLoader.displayImage(gifHolder.gifInfo.getCthumb(), gifHolder.imageView);
            } else if (gifHolder.gifInfo.getThumb() != null && !gifHolder.gifInfo.getThumb().equals("")) {
                imageLoader.displayImage(gifHolder.gifInfo.getThumb(), gifHolder.imageView);
            } else {
                imageLoader.displayImage(gifHolder.gifInfo.getUrl(), gifHolder.imageView);
                imageLoader.displayImage(gifHolder.gifInfo.getUrl(), gifHolder.gifView);
            }

            // The holder's loaded flag picks which view shows: the gif view when set, the static
            // image otherwise.
            if (gifHolder.loaded) {
                gifHolder.gifView.setVisibility(View.VISIBLE);
                gifHolder.imageView.setVisibility(View.GONE);
            } else {
                gifHolder.gifView.setVisibility(View.GONE);
                gifHolder.imageView.setVisibility(View.VISIBLE);
            }

            gifHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Skipped when no listener is set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(gifHolder);
                    }
                }
            });

            // Slots 0 and 3 get the outer margin on the left and the inner one on the right, slots
            // 1 and 4 the divide margin on both sides, and slots 2 and 5 the inner margin left and
            // outer right, matching two rows of three.
            if ((position - 3) % 9 == 0 || (position - 3) % 9 == 3) {
                android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams)
                        gifHolder.itemView.getLayoutParams();
                int leftMargin = (int) activity.getResources().getDimension(R.dimen.gj_gif_margin_out);
                int rightMargin = (int) activity.getResources().getDimension(R.dimen.gj_gif_margin_in);

                params.setMargins(leftMargin, 0, rightMargin, 0);
                gifHolder.itemView.setLayoutParams(params);
            } else if ((position - 3) % 9 == 1 || (position - 3) % 9 == 4) {
                android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams)
                        gifHolder.itemView.getLayoutParams();
                int divideMargin = (int) activity.getResources().getDimension(R.dimen.gj_gif_margin_divide);

                params.setMargins(divideMargin, 0, divideMargin, 0);
                gifHolder.itemView.setLayoutParams(params);


            } else if ((position - 3) % 9 == 2 || (position - 3) % 9 == 5) {
                android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams)
                        gifHolder.itemView.getLayoutParams();
                int leftMargin = (int) activity.getResources().getDimension(R.dimen.gj_gif_margin_in);
                int rightMargin = (int) activity.getResources().getDimension(R.dimen.gj_gif_margin_out);
                params.setMargins(leftMargin, 0, rightMargin, 0);
                gifHolder.itemView.setLayoutParams(params);
            }

        } else {
            // Empty slot: gifInfo is cleared, and the image view is made INVISIBLE rather than
            // GONE, so the cell keeps its space.
            gifHolder.gifInfo = null;
            gifHolder.gifView.setVisibility(View.GONE);
            gifHolder.imageView.setVisibility(View.INVISIBLE);
            gifHolder.imageView.setImageResource(R.drawable.pic_default);
        }
    }


    @Override
    public int getItemCount() {
        // Nine rows per sort plus the two banner rows and the bottom row, so 2 sorts give 21.
        return ((sorts.size() + 0) * 9) + 2 + 1;
    }

    /**
     * Package-visible for GifLoadCallback's retry. Sends pagesToLoad * 6 and 6, with a fixed super
     * tag and the sort name, to GifRepository.fetchGifs; e.g. block 2 sends 12. The callback keeps
     * the sort, block, positions and button for the reply.
     */
    final void loadGifs(String sortName, int pagesToLoad, int sortIndex, int slotIndex, View v) {
        GifLoadCallback callback = new GifLoadCallback(this, sortName, pagesToLoad,
                sortIndex, slotIndex, v);
        GifRepository.fetchGifs(activity, pagesToLoad * 6, 6, 0, "二次元",
                sortName, callback);
    }

    public interface ItemClickListener {
        void onItemClick(GifHolder holder);
    }

    public interface ReloadListener {
        void onReload();
    }

    public interface MoreClickListener {
        void onMoreClick();
    }

    /**
     * Looks up all three optional views. findViewById gives null for ids missing from the layout,
     * so only banner rows get a banner.
     */
    class BaseHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public SortBean sortInfo;
        public ImageView contentImage;
        public TextView titleView;
        public ConvenientBanner banner;


        public BaseHolder(View itemView) {
            super(itemView);
            contentImage = (ImageView) itemView.findViewById(R.id.riv_content);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            banner = (ConvenientBanner) itemView.findViewById(R.id.banner_recommendation);

        }


    }

    class TapsHolder extends BaseHolder {
        public GridLayout tapGrid;

        public TapsHolder(View itemView) {
            super(itemView);
            tapGrid = (GridLayout) itemView.findViewById(R.id.gl_taps);
        }
    }

    /**
     * tapBanner is found by the same id as banner in BaseHolder, so both refer to the same view.
     */
    class BannerHolder extends BaseHolder {
        public ConvenientBanner tapBanner;

        public BannerHolder(View itemView) {
            super(itemView);
            tapBanner = (ConvenientBanner) itemView.findViewById(R.id.banner_recommendation);
        }
    }

    class TagHolder extends BaseHolder {
        TextView sortTitleView;
        TextView moreView;

        public TagHolder(View itemView) {
            super(itemView);
            sortTitleView = (TextView) itemView.findViewById(R.id.tv_videos_title);
            moreView = (TextView) itemView.findViewById(R.id.tv_more);
        }

    }

    /**
     * position is set on each bind; gifInfo is null while the slot has no gif.
     */
    public class GifHolder extends BaseHolder {
        public boolean loaded = false;
        public int position;
        public GifInfoBean gifInfo;
        public GifImageView gifView;
        public ImageView imageView;

        public GifHolder(View itemView) {
            super(itemView);
            gifView = (GifImageView) itemView.findViewById(R.id.giv_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_content);
        }
    }

    /**
     * The holder's view is the button itself, and findViewById on a view returns that view when
     * its id matches. Only one field is therefore non-null: changeButton for change rows,
     * moreButton for more rows.
     */
    class ButtonHolder extends BaseHolder {
        public Button moreButton;
        public Button changeButton;

        public ButtonHolder(View itemView) {
            super(itemView);
            changeButton = (Button) itemView.findViewById(R.id.btn_change);
            moreButton = (Button) itemView.findViewById(R.id.btn_more);
        }

    }

    /**
     * createView must run before updateView, which loads the sort avatar into the image view it
     * kept and opens SearchResultActivity on click.
     */
    class TuijianBannerItemFactory implements BannerPageAdapter.Holder<SortBean> {
        final RecommendListAdapter adapter = RecommendListAdapter.this;
        private RoundedImageView bannerImage;

        @Override
        public View createView(Context context) {
            bannerImage = (RoundedImageView) View.inflate(context, R.layout.layout_tuijian_item_banner_item, null);
            return bannerImage;
        }

        @Override
        public void updateView(Context context, int position, final SortBean data) {
            imageLoader.displayImage(data.getSortAvatar(), bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SearchResultActivity.class);
                    intent.putExtra("Tag", data.getSortName());
                    intent.putExtra("SuperTag", "二次元");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Turns a page index into a grid of up to ten sorts, with child i showing sort page * 10 + i.
     */
    class TapBannerItemFactory implements BannerPageAdapter.Holder<Integer> {
        final RecommendListAdapter adapter = RecommendListAdapter.this;
        private GridLayout grid;

        @Override
        public View createView(Context context) {
            grid = (GridLayout) View.inflate(context, R.layout.layout_gj_tap, null);
            return grid;
        }

        @Override
        public void updateView(Context context, int position, Integer page) {


            for (int i = 0; i < grid.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) grid.getChildAt(i);
                ImageView imageView = (ImageView) layout.getChildAt(0);
                TextView textView = (TextView) layout.getChildAt(1);
                // Children past the last sort are hidden but keep their space, and stop taking
                // clicks. With 23 sorts, page 2 shows sorts 20 to 22 on children 0 to 2.
                if (page * 10 + i >= sorts.size()) {
                    layout.setClickable(false);
                    layout.setVisibility(View.INVISIBLE);
                } else {
                    layout.setClickable(true);
                    layout.setVisibility(View.VISIBLE);
                    final String sortName = sorts.get(page * 10 + i).getSortName();
                    String url = sorts.get(page * 10 + i).getSortAvatar();
                    imageLoader.displayImage(url, imageView);
                    textView.setText(sortName);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, SearchResultActivity.class);
                            intent.putExtra("Tag", sortName);
                            intent.putExtra("SuperTag", "二次元");
                            activity.startActivity(intent);
                        }
                    });
                }
            }

        }
    }


}
