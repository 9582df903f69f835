/*
 * Builds one editable sticker overlay from a DynamicImage template and keeps it in step with an
 * edit bar on a TimelineBar. The template geometry, given in 640-unit coordinates, is scaled to
 * screen pixels and filled with either an asset bitmap or auto-scaled text. The finished view is
 * handed to the OverlayCallback to be attached. The path-based constructors also add an edit bar,
 * whose listeners call back into setPositionRange and updateVisibility. stopTimeline puts the bar
 * into edit mode and lets the overlay be dragged and edited, pauseTimeline takes it out again, and
 * toDescriptor pauses first so the saved range, transform, text and colors can rebuild the overlay
 * through a constructor.
 */
package com.brivanix.bbtv.biz;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.application.BBTVApplication;
import com.brivanix.bbtv.bean.DIYOverlayDescriptor;
import com.brivanix.bbtv.bean.DynamicImage;
import com.brivanix.bbtv.bean.FrameTime;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.util.TypefaceCache;
import com.brivanix.bbtv.util.TypefaceUtils;
import com.brivanix.bbtv.util.ViewUtils;
import com.brivanix.bbtv.view.AbstractEditOverlay;
import com.brivanix.bbtv.view.AutoScaleTextHelper;
import com.brivanix.bbtv.view.DynamicEditBar;
import com.brivanix.bbtv.view.EditImageWithPlay;
import com.brivanix.bbtv.view.TimelineBar;

import java.io.IOException;

@SuppressLint("ClickableViewAccessibility")
public class DynamicImageController {
    /**
     * Receives the overlay view on attach and detach, touch and tap reports, and the bundle that
     * opens the text editor.
     */
    final OverlayCallback mEditorCallback;
    /**
     * Single instance shared with the touch listener; the timeline methods switch its drag flag on
     * and off.
     */
    private final MyOnGestureListener mGestureListener = new MyOnGestureListener();

    private View mCancelButton;
    private View mTransformButton;
    private View mTextButton;
    /**
     * The visible range, in the same unit as image.du * 1000; written only by setPositionRange and
     * tested inclusively by updateVisibility.
     */
    private long mStartPosition;
    private long mEndPosition;
    private DynamicEditBar mTimeline;
    /**
     * Pair set by setTimeRange; toDescriptor copies it into the descriptor's id and timeStamp.
     */
    private long mStartTime;
    private long mEndTime;
    private AutoScaleTextHelper mTextOverlay;
    private AbstractEditOverlay mOverlay;
    private DynamicImage mImage;
    private boolean mIsImage;
    /**
     * Window of the text inside the visible range, first taken from the template and then
     * recomputed on every setPositionRange.
     */
    private long mTextBegin;
    private long mTextEnd;
    private String mImagePath;
    private GifInfoBean.Danmaku mDanmaku;
    private boolean mIsVertical = false;
    private OverlayListener mListener;

    /**
     * Attached only by initOverlayWithPath. It records an analytics event, then pauses the edit
     * bar, which also reads the range back, before release detaches the view and removes the bar.
     */
    private final View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            com.umeng.analytics.MobclickAgent.onEvent(BBTVApplication.getAppContext(), "edit_cancle");
            pauseTimeline();
            release();
        }
    };
    /**
     * Range listener passed to the host whenever an edit bar is created; each constructor installs
     * its own implementation.
     */
    private final TimelineBar.OnRangeChangedListener mCallbacks;
    /**
     * Left null by the first constructor, so startTimeline, initTimeline and release need one of
     * the two path-based constructors.
     */
    TimelineBar mHost;

    public static final int DEFAULT_MAX_TAGS = 20;
    /**
     * Width cap in dip, converted to pixels in setText.
     */
    static final private float MAX_TEXT_WIDTH = 226.667f;
    /**
     * Text size in sp, used by setText for a stable measurement.
     */
    static final private float TEXT_BASE_SIZE = 39;

    public static int sAttachWidth = -1;

    static public interface OverlayCallback {
        void onOverlayTouch(MotionEvent event, DynamicImageController controller, boolean shouldDrag);

        void onViewAttached(View view);

        void onViewDetached(View view);

        void onScaleChanged(float scale);

        void onTextEdit(Bundle data);

        void onTap();

        long getCurrentTime();


    }

    /**
     * Optional listener, null-checked, notified by setTextColor and setVertical.
     */
    public interface OverlayListener {

        void onColorChanged(int color);

        void onActivatedChanged(boolean isVertical);
    }

    /**
     * Builds the overlay without a host: no edit bar, no touch or cancel handling, and the
     * descriptor's text, colors, range and transform are applied directly.
     */
    public DynamicImageController(OverlayCallback callback, DynamicImage image, DIYOverlayDescriptor descriptor) {
        this.mCallbacks = new DurationListenerOne(this);
        this.mEditorCallback = callback;

        initOverlay(image, descriptor.transform, descriptor.text, descriptor.textColor, descriptor.textStrokeColor, descriptor.start, descriptor.end, descriptor.textWidth, descriptor.textHeight, true, descriptor.isVertical);
    }

    /**
     * Restores a saved overlay whose media path is descriptor.uri followed by "/content.mkv"; with
     * isBackup the saved range is not reused and initTimeline builds a fresh bar.
     */
    public DynamicImageController(TimelineBar host, OverlayCallback callback, DynamicImage image, DIYOverlayDescriptor descriptor, boolean isBackup) {
        this.mCallbacks = new DescriptorRangeListener(this);
        this.mIsVertical = descriptor.isVertical;
        this.mEditorCallback = callback;
        this.mHost = host;

        initOverlayWithPath(image, descriptor.uri + "/content.mkv", descriptor.transform, descriptor.text, descriptor.textColor, descriptor.textStrokeColor, descriptor.start, descriptor.end, descriptor.textWidth, descriptor.textHeight, true, descriptor.isVertical, isBackup);
    }

    /**
     * Creates a new overlay from a template path with no saved text or range, so
     * initOverlayWithPath ends in initTimeline.
     */
    public DynamicImageController(TimelineBar host, OverlayCallback callback, DynamicImage image, String path, boolean isVertical) {
        this.mCallbacks = new PathRangeListener(this);
        this.mIsVertical = isVertical;
        this.mEditorCallback = callback;
        this.mHost = host;
        initOverlayWithPath(image, path, null, null, 0, 0, 0, 0, 0, 0, false, isVertical, false);
    }

    /**
     * Sizes come from display metrics against a 640-unit reference: image.w 320 on a 1080-pixel
     * screen gives 320 / 640 * 1080 = 540 px. The method ends with the overlay activated and all
     * three buttons disabled.
     */
    public void initOverlay(DynamicImage image, Matrix transform, String text, int diyTextColor, int diyStrokeColor, long start, long end, int textWidth, int textHeight, boolean useDIYText, boolean isVertical) {
        mOverlay = (EditImageWithPlay) TypefaceUtils.inflateWithFont(BBTVApplication.getAppContext(), R.layout.myedit_overlay, null, false);
        mImage = image;
        mOverlay.setTag(this);
        mCancelButton = mOverlay.findViewById(R.id.btn_edit_overlay_cancel);
        mTransformButton = mOverlay.findViewById(R.id.btn_edit_overlay_transform);
        mTextButton = mOverlay.findViewById(R.id.btn_edit_overlay_text);
        int dm_width = mOverlay.getContext().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (image.w / 640f * dm_width);
        int height = (int) (image.h / 640f * dm_width);
        mOverlay.getContentView().setRotation(image.a);
        // Type 0 is a text template; other types get no text helper, so the text getters fall back
        // to empty values.
        if (image.type == 0) {
            // The font name "SentyTEA" is mapped to the "SentyTEA-Regular" face; every other name
            // is passed through unchanged.
            Typeface typeface = TypefaceCache.getTypeface(BBTVApplication.getAppContext(), TextUtils.equals("SentyTEA", image.tFont) ? "SentyTEA-Regular" : image.tFont);

            TextView view = (TextView) mOverlay.findViewById(R.id.content_text);
            float stroke = image.strokeWidth / 640f * dm_width;
            // A scaled stroke width of 0 forces stroke color 0.
            int strokecolor = stroke == 0 ? 0 : image.getTextStrokeColor();
            int textcolor = image.getTextColor();
            // The helper gets the template colors plus the colors to draw with, which are the
            // descriptor's colors when useDIYText is set.
            mTextOverlay = new AutoScaleTextHelper(view, typeface, textcolor, useDIYText ? diyTextColor : image.getTextColor(), strokecolor, useDIYText ? diyStrokeColor : strokecolor, stroke, image.tAngle, image.tSize);
            mTextOverlay.setVisibility(View.VISIBLE);
            // Empty or null text falls back to the template's pText.
            if (!TextUtils.isEmpty(text))
                mTextOverlay.setText(text);
            else
                mTextOverlay.setText(image.pText);
            float tWidth = image.tWidth / 640f * dm_width;
            float tHeight = image.tHeight / 640f * dm_width;
            float tLeft = image.tLeft / 640f * dm_width;
            float tTop = image.tTop / 640f * dm_width;
            mTextOverlay.setBaseWidth((int) (tWidth));
            mTextOverlay.setBaseHeight((int) (tHeight));

            // tLeft and tTop are the centre of the text box, so each padding is the gap from a
            // content edge to the box edge: width 540, tLeft 270 and tWidth 200 give left 170 and
            // right 540 - 370 = 170.
            mTextOverlay.setPaddingTop((int) (tTop - tHeight / 2f));
            mTextOverlay.setPaddingLeft((int) (tLeft - tWidth / 2f));
            mTextOverlay.setPaddingRight((int) (width - (tLeft + tWidth / 2f)));
            mTextOverlay.setPaddingBottom((int) (height - (tTop + tHeight / 2f)));
        }

        ((EditImageWithPlay) mOverlay).setContent_width(width);
        ((EditImageWithPlay) mOverlay).setContent_height(height);
        if (useDIYText && image.type == 0)
            mTextOverlay.setReferenceSize(width, height);
        mOverlay.reset();
        if (transform != null)
            mOverlay.setTransform(transform);
        mEditorCallback.onViewAttached(mOverlay);
        setPositionRange(start, end);
        setActivated(true);
        mCancelButton.setEnabled(false);
        mTransformButton.setEnabled(false);
        mTextButton.setEnabled(false);
    }

    /**
     * Same setup as initOverlay, with an image mode for type 1, the cancel, text and touch
     * handlers, and an edit bar on mHost.
     */
    public void initOverlayWithPath(DynamicImage image, String path, Matrix transform, String text, int diyTextColor, int diyStrokeColor, long start, long end, int textWidth, int textHeight, boolean useDIYText, boolean isVertical, boolean isBackup) {
        mIsImage = image.type == 1;
        mOverlay = (EditImageWithPlay) TypefaceUtils.inflateWithFont(mHost.getTrackContainer().getContext(), R.layout.myedit_overlay, null, false);
        ((EditImageWithPlay) mOverlay).setShowMode(mIsImage);
        mCancelButton = mOverlay.findViewById(R.id.btn_edit_overlay_cancel);
        mTransformButton = mOverlay.findViewById(R.id.btn_edit_overlay_transform);
        mTextButton = mOverlay.findViewById(R.id.btn_edit_overlay_text);
        // Hands the transform button to the overlay's rotation and scale binding.
        mOverlay.new RotationScaleBinding(mTransformButton);
        mCancelButton.setOnClickListener(mCancelClickListener);
        mImage = image;
        mImagePath = path;
        mOverlay.setTag(this);
        // The host's screen width, not the display metrics, is the scale base here.
        int dm_width = mHost.getScreenWidth();
        int width = (int) (image.w / 640f * dm_width);
        int height = (int) (image.h / 640f * dm_width);

        if (mIsImage) {
            try {
                // mImagePath is opened as an asset; on IOException the template box size is kept
                // and no image is shown.
                Bitmap bitmap = BitmapFactory.decodeStream(BBTVApplication.getAppContext().getAssets().open(mImagePath));
                // fit the bitmap inside the template box, keeping its aspect ratio
                float scale = Math.max(1.0f * bitmap.getWidth() / width, 1.0f * bitmap.getHeight() / height);
                // A larger ratio shrinks more: an 800x400 bitmap in a 540x540 box gives scale
                // max(1.48, 0.74) = 1.48, so the content becomes 540x270.
                width = (int) (bitmap.getWidth() / scale);
                height = (int) (bitmap.getHeight() / scale);
                ((EditImageWithPlay) mOverlay).setShowImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mOverlay.getContentView().setRotation(image.a);
        if (!mIsImage) {
            Typeface typeface = TypefaceCache.getTypeface(mHost.getTrackContainer().getContext(), TextUtils.equals("SentyTEA", image.tFont) ? "SentyTEA-Regular" : image.tFont);

            TextView view = (TextView) mOverlay.findViewById(R.id.content_text);
            float stroke = image.strokeWidth / 640f * dm_width;
            int strokecolor = stroke == 0 ? 0 : image.getTextStrokeColor();
            int textcolor = image.getTextColor();
            mTextOverlay = new AutoScaleTextHelper(view, typeface, textcolor, useDIYText ? diyTextColor : image.getTextColor(), strokecolor, useDIYText ? diyStrokeColor : strokecolor, stroke, image.tAngle, image.tSize);
            mTextOverlay.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text))
                mTextOverlay.setText(text);
            else
                mTextOverlay.setText(image.pText);
            float tWidth = image.tWidth / 640f * dm_width;
            float tHeight = image.tHeight / 640f * dm_width;
            float tLeft = image.tLeft / 640f * dm_width;
            float tTop = image.tTop / 640f * dm_width;
            mTextOverlay.setBaseWidth((int) (tWidth));
            mTextOverlay.setBaseHeight((int) (tHeight));

            mTextOverlay.setPaddingTop((int) (tTop - tHeight / 2f));
            mTextOverlay.setPaddingLeft((int) (tLeft - tWidth / 2f));
            mTextOverlay.setPaddingRight((int) (width - (tLeft + tWidth / 2f)));
            mTextOverlay.setPaddingBottom((int) (height - (tTop + tHeight / 2f)));
        }

        if (useDIYText) {
            updateTextButton(true);
            int param_width = textWidth == 0 ? width : textWidth;
            int param_height = textHeight == 0 ? height : textHeight;
            ((EditImageWithPlay) mOverlay).setContent_width(param_width);
            ((EditImageWithPlay) mOverlay).setContent_height(param_height);
        }
        ((EditImageWithPlay) mOverlay).setContent_width(width);
        ((EditImageWithPlay) mOverlay).setContent_height(height);
        if (useDIYText && image.type == 0)
            mTextOverlay.setReferenceSize(width, height);
        mOverlay.reset();
        if (transform != null)
            mOverlay.setTransform(transform);
        mEditorCallback.onViewAttached(mOverlay);
        // Every touch on the overlay goes through the shared gesture listener.
        mOverlay.setOnTouchListener(new MyOnTouchListener(new GestureDetector(mHost.getTrackContainer().getContext(), mGestureListener)));
        mOverlay.setCompletedListener(new ImageStopListener(this));
        mTextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d("SHOWTEXT", "show text dialog : " + v.isEnabled());
                v.setEnabled(false);
                showTextDialog();
            }

        });

        // Template times are in seconds and are multiplied by 1000, so tBegin 0.5 gives 500;
        // setPositionRange later replaces both values.
        mTextBegin = (long) (image.tBegin * 1000);
        mTextEnd = (long) (image.tEnd * 1000);
        // A restored, non-backup overlay reuses its saved range, gets a bar already past editing
        // and is shown or hidden for the host's current time; every other case gets a new bar left
        // in edit mode by initTimeline.
        if (useDIYText && !isBackup) {
            setPositionRange(start, end);
            startTimeline();
            updateVisibility(mHost.getProgressTime());
        } else {
            initTimeline();
        }
    }

    public GifInfoBean.Danmaku getDanmaku() {
        return mDanmaku;
    }

    public void setDanmaku(GifInfoBean.Danmaku danmaku) {
        this.mDanmaku = danmaku;
    }

    public void setTimeRange(long startTime, long endTime) {
        this.mStartTime = startTime;
        this.mEndTime = endTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    /**
     * Measures at the base size and caps the content width at MAX_TEXT_WIDTH in pixels: with a 680
     * px cap, a 300 px string sets width 300 and a 900 px string sets 680. A measured width of 0,
     * as for an empty string, sets the text without resizing, and a negative width changes
     * nothing.
     */
    public void setText(String text) {
        if (mTextOverlay == null)
            return;

        // The size is reset first so the measurement does not depend on a size left by earlier
        // auto-scaling.
        mTextOverlay.getTextView().setTextSize(TEXT_BASE_SIZE);
        float textMeasureWidth = mTextOverlay.getTextView().getPaint().measureText(text);
        int maxWidth = com.brivanix.getVideo.utils.DensityUtils.dipToPx(mTextOverlay.getTextView().getContext(), MAX_TEXT_WIDTH);

        if (textMeasureWidth <= 0) {
            if (textMeasureWidth == 0) {
                mTextOverlay.setText(text);
            }
            return;
        }

        float realTextWidth = textMeasureWidth > maxWidth ? maxWidth : textMeasureWidth;
        ((EditImageWithPlay) mOverlay).setContent_width((int) realTextWidth);
        mTextOverlay.setText(text);
    }

    /**
     * The listener is told about the new color even when there is no text helper.
     */
    public void setTextColor(int textColor) {
        if (mTextOverlay != null) {
            this.mTextOverlay.setTextColor(textColor);
        }

        if (mListener != null) {
            mListener.onColorChanged(textColor);
        }
    }

    public void setTextStrokeColor(int color) {
        if (mTextOverlay != null) {
            this.mTextOverlay.setStrokeColor(color);
        }
    }

    public void enableTextButton() {
        mTextButton.setEnabled(true);
    }

    public void setTypeface(Typeface typeface) {
        if (this.mTextOverlay == null)
            return;
        this.mTextOverlay.setTypeface(typeface);
    }

    public void restoreOverlay() {
        mOverlay.restore();
        mTransformButton.setVisibility(View.VISIBLE);
    }

    public String getImagePath() {
        return mImagePath;
    }

    public boolean containsPoint(float x, float y) {
        return mOverlay.contentContains(x, y);
    }

    /**
     * Returns the edit bar's isIdle value; onDown blocks dragging when it is true.
     */
    public boolean isTimelineActive() {
        return mTimeline.isIdle();
    }


    public void setActivated(boolean activated) {
        mOverlay.setActivated(activated);
    }

    /**
     * Never returns null: "" when there is no text helper or its text is empty.
     */
    public CharSequence getText() {
        return mTextOverlay == null ? "" : TextUtils.isEmpty(mTextOverlay.getText()) ? "" : mTextOverlay.getText();
    }


    public boolean isImageMode() {
        return mIsImage;
    }

    public int getTextColor() {
        return mTextOverlay == null ? 0 : mTextOverlay.getTextColor();
    }

    public int getTextStrokeColor() {
        return mTextOverlay == null ? 0 : mTextOverlay.getStrokeColor();
    }

    public float getTextStrokeWidth() {
        return mTextOverlay == null ? 0f : mTextOverlay.getStrokeWidth();
    }

    public int getContentWidth() {
        return mOverlay.getContentWidth();
    }

    public int getContentHeight() {
        return mOverlay.getContentHeight();
    }

    public float getTextSize() {
        return mTextOverlay == null ? 0f : mTextOverlay.getTextSize();
    }

    /**
     * Each call fills a new Matrix, so callers can keep or change it without touching the overlay.
     */
    public Matrix getTransform() {
        Matrix mat = new Matrix();
        mOverlay.getTransform(mat);
        return mat;
    }

    public void moveToBottom() {
        mOverlay.moveToBottom();
    }

    public void moveToTop() {
        mOverlay.moveToTop();
    }

    /**
     * Does nothing for image overlays. The bundle carries the current text as "hint", both colors,
     * the helper's gravity and max lines under "d_color" and "d_strokecolor", and the template
     * under "config".
     */
    public void showTextDialog() {
        if (mTextOverlay == null)
            return;

        Bundle value = new Bundle();
        value.putString("hint", getText().toString());
        value.putInt("color", mTextOverlay.getTextColor());
        value.putInt("strokecolor", mTextOverlay.getStrokeColor());
        value.putInt("d_color", mTextOverlay.getGravity());
        value.putInt("d_strokecolor", mTextOverlay.getMaxLines());
        value.putSerializable("config", mImage);
        updateTextButton(false);
        mEditorCallback.onTextEdit(value);
    }

    public void updateTextButton(boolean enabled) {
        enableTextButton();
    }

    /**
     * Needs mHost and mTimeline; the callback detaches the view before the host removes the edit
     * bar.
     */
    public void release() {
        onDetached();
        mEditorCallback.onViewDetached(mOverlay);
        mHost.removeEditBar(mTimeline);
    }

    public AbstractEditOverlay getOverlay() {
        return mOverlay;
    }

    // Sum of the frame durations; 0 as soon as a frame has no duration.
    private float getFramesDuration() {
        float duration = 0f;
        // For frames of 0.4 and 0.6 the sum is 1.0; the first frame with maxTime 0 ends the loop
        // and returns 0.
        for (FrameTime time : mImage.timeArry) {
            if (time.maxTime == 0f)
                return 0f;
            duration += time.maxTime;
        }
        return duration;
    }

    /**
     * Scales the template minimum by the host duration over 1000, for example min 2 with duration
     * 3000 gives 6.
     */
    private float getMinTime() {
        return mImage.min * mHost.getDuration() / 1000f;
    }

    /**
     * Adds a bar at position -1 with du scaled like getMinTime, installs the edit-mode listeners,
     * copies the bar's range into setPositionRange, then enters edit mode through stopTimeline.
     */
    private void initTimeline() {
        float du = mImage.du * mHost.getDuration() / 1000f;
        mTimeline = mHost.addEditBar(-1, getFramesDuration(), getMinTime(), du, mImage.pExtend, false, mCallbacks);
        mTimeline.setProgressListener(new ImageZoomListener(this));
        mTimeline.setCompleteListener(new ImageEmptyListener(this));
        mTimeline.setEditListener(new ImageStateListener(this));

        setPositionRange(mTimeline.getCurrentTime(), mTimeline.getEndTime());

        stopTimeline();
    }

    public void startTimeline() {
        // The bar's left edge is in pixels: start 2000 of a 10000 duration on a 1080 screen gives
        // 216, and the range length is passed divided by 1000, so 3000 becomes 3.0. The new bar
        // replaces mTimeline.
        mTimeline = mHost.addEditBar((float) mStartPosition * mHost.getScreenWidth() / mHost.getDuration(), getFramesDuration(), getMinTime(), (mEndPosition - mStartPosition) / 1000f, mImage.pExtend, true, mCallbacks);
        mTimeline.setProgressListener(new ImageScaleListener(this));
        mTimeline.setCompleteListener(new ImageNoopListener(this));
        mHost.setTimelineEnabled(true, 4);
        setActivated(true);
        mGestureListener.allowDrag(false);
    }

    /**
     * Edit mode: the overlay is deactivated, its buttons are enabled, it is raised above its
     * siblings and it can be dragged.
     */
    public void stopTimeline() {
        mTimeline.startEdit();
        setActivated(false);
        mCancelButton.setEnabled(true);
        mTransformButton.setEnabled(true);
        mTextButton.setEnabled(true);
        ViewUtils.bringToFrontCompat(mOverlay);
        mHost.setTimelineEnabled(false, 5);
        mGestureListener.allowDrag(true);
    }


    /**
     * Reads the range back from the bar before finishEdit, then disables the buttons and dragging.
     */
    public void pauseTimeline() {
        mHost.setTimelineEnabled(true, 6);
        setPositionRange(mTimeline.getCurrentTime(), mTimeline.getEndTime());
        setActivated(true);
        mCancelButton.setEnabled(false);
        mTransformButton.setEnabled(false);
        mTextButton.setEnabled(false);
        mGestureListener.allowDrag(false);
        mTimeline.finishEdit();
    }

    // Stores the visible range and derives the text begin/end offsets within it.
    public void setPositionRange(long startPosition, long endPosition) {
        Log.d("VISIABLE", "start : " + startPosition + " end : " + endPosition);
        this.mStartPosition = startPosition;
        this.mEndPosition = endPosition;

        long visibleDuration = mEndPosition - mStartPosition;
        long timelineDuration = (long) (mImage.du * 1000);
        // A range at most 100 short of the template length counts as full length. With du 5,
        // tBegin 0.5 and tEnd 4.5 and a range of 4950, the lead and tail are 500 each, so the text
        // runs from 500 to 4450. A shorter range such as 3000 shows the text from 0 to 3000.
        if (visibleDuration >= timelineDuration - 100) {
            long textLead = (long) (mImage.tBegin * 1000);
            long textTail = (long) ((timelineDuration - mImage.tEnd * 1000));

            mTextBegin = (long) (mImage.tBegin * 1000);
            mTextEnd = (visibleDuration - textLead - textTail) + mTextBegin;
        } else {
            mTextBegin = 0;
            mTextEnd = visibleDuration;
        }
    }

    public long getStartPosition() {
        return mStartPosition;
    }

    public long getEndPosition() {
        return mEndPosition;
    }

    public void onAttached() {
        onHideEnded();
    }

    public void onDetached() {
        onHideEnded();
    }

    public void onShown() {
        onShowEnded();
    }

    public boolean isVisible() {
        return mOverlay.getVisibility() == View.VISIBLE;
    }

    public void setVisibility(int visibility) {
        mOverlay.setVisibility(visibility);
    }

    public void setEnabledState(boolean enabled) {
        mOverlay.setEnabled(enabled);
    }

    /**
     * Both ends count as inside, so at time == mEndPosition the overlay is still visible.
     */
    public void updateVisibility(long time) {
        if (time >= mStartPosition && time <= mEndPosition) {
            setVisibility(View.VISIBLE);
            onShown();

        } else {
            setVisibility(View.INVISIBLE);
            onDetached();

        }
    }

    /**
     * Empty hooks, reached through onAttached, onDetached, onShown and updateVisibility.
     */
    public void onShowEnded() {
    }

    public void onHideEnded() {
    }

    /**
     * Pauses the bar first so the range is current, which leaves the overlay activated with its
     * buttons disabled. The uri is empty, and id and timeStamp carry mStartTime and mEndTime.
     */
    public DIYOverlayDescriptor toDescriptor() {
        pauseTimeline();
        DIYOverlayDescriptor descriptor = new DIYOverlayDescriptor("", getTransform(), getText().toString(), getTextColor(), getTextStrokeColor(), getTextStrokeWidth(), getStartPosition(), getEndPosition(), mIsVertical);

        descriptor.textStrokeColor = getTextStrokeColor();
        descriptor.textWidth = getContentWidth();
        descriptor.textHeight = getContentHeight();
        descriptor.id = getStartTime();
        descriptor.timeStamp = getEndTime();

        return descriptor;
    }

    public boolean isVertical() {
        return mIsVertical;
    }

    public void setVertical(boolean vertical) {
        this.mIsVertical = vertical;
        if (mListener != null) mListener.onActivatedChanged(vertical);
    }

    public void setListener(OverlayListener listener) {
        this.mListener = listener;
    }

    /**
     * Turns gestures into content moves, text-dialog requests and tap reports. The drag flag is
     * recomputed on every down and also switched by the timeline methods.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        float mPosX;
        float mPosY;
        boolean shouldDrag = true;

        boolean shouldDrag() {
            return shouldDrag;
        }

        public void allowDrag(boolean allow) {
            shouldDrag = allow;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("MOVE", "onDoubleTap");
            // Reports the touch, then opens the text dialog; image overlays skip the dialog
            // because they have no text helper.
            mEditorCallback.onOverlayTouch(e, DynamicImageController.this, shouldDrag());
            showTextDialog();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.d("MOVE", "onDoubleTapEvent");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("MOVE", "onSingleTapConfirmed");
            Log.d("MOVE", "onSingleTapUp");
            mEditorCallback.onOverlayTouch(e, DynamicImageController.this, shouldDrag());
            mEditorCallback.onTap();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d("MOVE", "onShowPress");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (shouldDrag()) {
                // The position is zeroed on each down, so the first scroll starts from e1; a
                // coordinate of exactly 0 also restarts it from there.
                if (mPosX == 0 || mPosY == 0) {
                    mPosX = e1.getX();
                    mPosY = e1.getY();
                }

                float x = e2.getX(), y = e2.getY();
                // Moves by the change since the last event: from (100, 50) to (110, 45) calls
                // moveContent(10, -5).
                float moveX = x - mPosX;
                float moveY = y - mPosY;
                mOverlay.moveContent(moveX, moveY);

                mPosX = x;
                mPosY = y;
            }
            Log.d("MOVE", "onScroll shouldDrag : " + shouldDrag + " x : " + mPosX + " y : " + mPosY + " dx : " + distanceX + " dy : " + distanceY);
            // Every scroll reports a tap, whether or not it moved the content.
            mEditorCallback.onTap();
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("MOVE", "onLongPress");
            mEditorCallback.onTap();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("MOVE", "onFling");
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("MOVE", "onDown (" + e.getX() + " : " + e.getY() + ")");
            // Dragging is allowed only when the bar is not idle and the touch falls inside the
            // content.
            shouldDrag = !isTimelineActive() && mOverlay.contentContains(e.getX(), e.getY());
            mPosX = 0;
            mPosY = 0;
            return false;
        }

    }

    class MyOnTouchListener implements View.OnTouchListener {
        final GestureDetector gesture;

        MyOnTouchListener(GestureDetector gesture) {
            this.gesture = gesture;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            gesture.onTouchEvent(event);
            return true;
        }
    }


}
