/*
 * Shows one GIF from a GifInfoBean and places danmaku overlay controllers over it. onStart calls
 * initGif, which either starts a download, whose GifDownloadListener calls initGif again on
 * completion, or shows the file at once. Files ending in gif are handed to a ParseFrameRunnable
 * thread. prepareGif then sizes the view from the decode info that parseFrame stores in
 * ProjectClient, builds the controllers and starts playback. The display size that
 * alterEditAttachViewAndImageView sets is shared state read by initEditBound.
 */
package com.brivanix.bbtv.ui.fragment;

import android.content.Context;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.DIYOverlayDescriptor;
import com.brivanix.bbtv.bean.DynamicImage;
import com.brivanix.bbtv.bean.EditBoundBean;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.biz.DynamicImageConfigLoader;
import com.brivanix.bbtv.biz.DynamicImageController;
import com.brivanix.bbtv.biz.GifRepository;
import com.brivanix.bbtv.biz.ProjectClient;
import com.brivanix.bbtv.util.GifExporter;
import com.brivanix.bbtv.util.TypefaceCache;
import com.thin.downloadmanager.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifInfoHandle;

public class GifShowFragment extends Fragment {

    /**
     * Bean being shown; it is kept across initGif calls and read from the "gifInfoBean" argument
     * only while null.
     */
    GifInfoBean infoBean;
    @Bind(R.id.layout_progress)
    View layoutProgress;
    @Bind(R.id.tv_percent)
    TextView tvPercent;
    @Bind(R.id.tv_message)
    TextView tvLoading;
    @Bind(R.id.pb_percent)
    ProgressBar pbLoading;
    @Bind(R.id.giv_show)
    GifImageView givShow;

    /**
     * Id from GifRepository.startGifDownload; GifDownloadListener ignores callbacks with other ids
     * except -1.
     */
    int downloadId;

    private Context mContext;
    /**
     * Captured once, while still zero, so later sizing starts from the view's original bounds and
     * not from a size set here.
     */
    private int givShowInitialWidth;
    private int givShowInitialHeight;

    /**
     * Pixel size of the area the GIF is drawn in. initEditBound places overlays in it, so it must
     * be set before overlays are built.
     */
    private int mDisplayWidth, mDisplayHeight;

    @Bind(R.id.rl_edit_gif_attach)
    RelativeLayout rlAttach;
    private List<DynamicImageController> controllerList = new ArrayList<>();
    private ProjectClient mProjectClient;

    private DynamicImageController.OverlayCallback overlayCallback = new DynamicImageListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        final View view = inflater.inflate(R.layout.fragment_gif_show, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Null keeps any bean already held, so a restart shows the same GIF.
        initGif(null);
    }

    /**
     * A non-null argument replaces the held bean; otherwise the held one stays, and the argument
     * bundle is read only when none is held.
     */
    public void initGif(GifInfoBean infoBean) {
        if (infoBean != null) {
            this.infoBean = infoBean;
        }
        if (this.infoBean == null) {
            this.infoBean = (GifInfoBean) getArguments().get("gifInfoBean");
        }
        if (mProjectClient == null) {
            mProjectClient = new ProjectClient();
        }
        // Falls back to searching the whole window when rlAttach has not been bound.
        if (rlAttach == null) {
            rlAttach = (RelativeLayout) getActivity().getWindow().getDecorView().findViewById(R.id.rl_edit_gif_attach);
        }
        rlAttach.removeAllViews();
        if (!GifExporter.validateGifPath(this.infoBean)) {
            tvLoading.setText(R.string.downloading);
            layoutProgress.setVisibility(View.VISIBLE);
            pbLoading.setProgress(0);
            givShow.setVisibility(View.INVISIBLE);
            // The listener updates the bar and calls initGif again once the file is in place.
            downloadId = GifRepository.startGifDownload(this.infoBean, DownloadRequest.Priority.IMMEDIATE, new GifDownloadListener(this));
        } else {
            showGif();
        }

    }

    private void showGif() {
        // Only gif files are parsed and get overlays; other files are shown directly by URI.
        if (this.infoBean.getGifPath().endsWith("gif")) {
            tvLoading.setText(R.string.parsing);
            new Thread(new ParseFrameRunnable(this)).start();
        } else {
            layoutProgress.setVisibility(View.INVISIBLE);
            givShow.setVisibility(View.VISIBLE);
            givShow.setImageURI(Uri.fromFile(new File(this.infoBean.getGifPath())));
        }
    }

    final void prepareGif() {
        try {
            // Must run before initEditBound, which reads the display size this call sets.
            alterEditAttachViewAndImageView();

            initEditBound(infoBean.getDanmaku());
            GifDrawable gifDrawable = new GifDrawable(infoBean.getGifPath());
            gifDrawable.setOnDrawListener(new GifFrameListener(this));

            layoutProgress.setVisibility(View.INVISIBLE);
            givShow.setVisibility(View.VISIBLE);
            givShow.setImageDrawable(gifDrawable);
            gifDrawable.start();
        } catch (Exception e) {
            tvLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(R.string.parse_failed);
            e.printStackTrace();
        }
    }

    /**
     * Each controller gets the position truncated to whole milliseconds, e.g. 1234.7 becomes 1234,
     * and sets its own visibility from it.
     */
    final void playDynamicOnEdit(float positionMs) {
        for (DynamicImageController dc : controllerList) {
            dc.updateVisibility((long) positionMs);
        }
    }

    public ProjectClient getProjectClient() {
        return mProjectClient;
    }

    public List<DynamicImageController> getDynamicImageControllerList() {
        return controllerList;
    }

    /**
     * Builds one overlay controller per danmaku; null or empty input drops the existing controllers
     * and returns early.
     */
    public void initEditBound(List<GifInfoBean.Danmaku> danmakus) {

        if (danmakus == null || danmakus.isEmpty()) {
            controllerList.clear();
            return;
        }

        List<EditBoundBean> list = new ArrayList<>();
        for (GifInfoBean.Danmaku danmaku : danmakus) {
            list.add(danmaku.getInfo());
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        int backgroundWidth = getResources().getDisplayMetrics().widthPixels;

        controllerList.clear();
        for (EditBoundBean info : list) {
            Matrix matrix = new Matrix();
            matrix.postRotate(info.getR());
            DynamicImage image;
            // Uses template index 1 when the v flag is set, and index 0 otherwise.
            if (info.isV()) {
                image = DynamicImageConfigLoader.loadDynamicImages().get(1);
            } else {
                image = DynamicImageConfigLoader.loadDynamicImages().get(0);
            }

            // image size scaled from its 640px design width to the screen width
            int imgw = (int) (image.w / 640.f * backgroundWidth);
            int imgh = (int) (image.h / 640.f * backgroundWidth);
            // Post operations apply in order: rotate, then scale, then translate. Each scale is
            // the danmaku's size in display pixels over the template's size: a width of 0.5 on a
            // 1080-wide display with imgw 540 gives 540 / 540 = 1.
            matrix.postScale(info.getW() * mDisplayWidth / imgw, info.getH() * mDisplayHeight / imgh);
            float leftPx = info.getL() * mDisplayWidth;
            float topPx = info.getT() * mDisplayHeight;
            // Offsets are relative to half the display width and 0.8 of its height: l = 0.25 on
            // 1080 pixels gives 270 - 540 = -270.
            matrix.postTranslate(leftPx - mDisplayWidth / 2, topPx - mDisplayHeight * 0.8f);

            final DIYOverlayDescriptor descriptor = new DIYOverlayDescriptor("", matrix, info.getText(), info.getTc(), info.getSc(), info.getSw(), info.getS(), info.getE(), info.isV());
            final DynamicImageController dc = new DynamicImageController(overlayCallback, image, descriptor);
            TypefaceCache.getTypefaceAsync(mContext, "heiban", new TypefaceListener(this, dc));
            controllerList.add(dc);
        }
    }

    /**
     * Fits the GIF's aspect ratio inside the view's original box and gives the overlay layer the
     * same params, so overlays line up with the image.
     */
    protected void alterEditAttachViewAndImageView() {

        if (givShowInitialWidth == 0) {
            givShowInitialWidth = givShow.getWidth();
            givShowInitialHeight = givShow.getHeight();
        }
        double viewRatio = (givShowInitialWidth * 1.0 / givShowInitialHeight);

        // Needs decode info from parseFrame; a 480x240 GIF gives videoRatio 2.0.
        float videoRatio = (1.0f * mProjectClient.getDecodeInfo().width / mProjectClient.getDecodeInfo().height);
        if (videoRatio > 0) {
            // Wider than the box: keep the full width and reduce the height, e.g. a 1080x1080 box
            // and ratio 2.0 give (int)(540 + 0.5) = 540.
            if (videoRatio >= viewRatio) {
                int height = (int) (givShowInitialWidth * 1.0 / videoRatio + 0.5f);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) givShow.getLayoutParams();
                lp.height = height;
                lp.width = givShowInitialWidth;
                givShow.setLayoutParams(lp);
                rlAttach.setLayoutParams(lp);
                mDisplayWidth = givShowInitialWidth;
                mDisplayHeight = height;

                Log.e("", "=========================横屏");
            } else {
                // Taller than the box: keep the full height and reduce the width, e.g. ratio 0.5
                // in a 1080x1080 box gives 540.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) givShow.getLayoutParams();
                int width = (int) (givShowInitialHeight * videoRatio + 0.5f);
                lp.width = width;
                lp.height = givShowInitialHeight;
                givShow.setLayoutParams(lp);
                rlAttach.setLayoutParams(lp);
                mDisplayWidth = width;
                mDisplayHeight = givShowInitialHeight;


                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) givShow.getLayoutParams();
                lp2.width = width;
                givShow.setLayoutParams(lp2);
                Log.e("", "=========================竖屏");

            }
        } else {
            // No resize happens when the ratio is not above zero, so the display size keeps its
            // previous values.
            Log.e("gif-error", "VideoRatio cannot parse or VideoRatio less than or equals 0 !");
        }
    }

    int parseFrameCount = 0;

    /**
     * Reads frame count, duration and size through GifInfoHandle into ProjectClient's decode info.
     * Each exception triggers another call, so a path is tried at most five times. Only success
     * resets the counter, so after five failures later calls return at once.
     */
    public void parseFrame(String gifPath) {
        parseFrameCount++;
        if (parseFrameCount > 5) {
            return;
        }
        try {
            GifInfoHandle handle = GifInfoHandle.openUri(null, Uri.fromFile(new File(gifPath)), true);

            ProjectClient.DecodeInfo decodeInfo = new ProjectClient.DecodeInfo();
            decodeInfo.frameCount = handle.frameCount;

            decodeInfo.duration = handle.getDuration();
            decodeInfo.width = handle.width;
            decodeInfo.height = handle.height;

            mProjectClient.setDecodeInfo(decodeInfo);
            parseFrameCount = 0;
        } catch (Exception e) {
            e.printStackTrace();
            parseFrame(gifPath);
        }

    }
}
