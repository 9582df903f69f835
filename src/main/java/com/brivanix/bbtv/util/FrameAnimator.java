/*
 * Plays a looped frame animation in an ImageView. A source bitmap, decoded from a file or passed
 * in, is turned into a frame list by an ImageDisposer's applyDefault, and a FrameHandler on the
 * constructing thread shows one frame per tick, reposting itself every delay milliseconds. start
 * and stop only post messages, so every frame change happens on the handler's thread. Frames must
 * be built through a disposer before start is called.
 */
package com.brivanix.bbtv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 动图播放器
 */
public class FrameAnimator {
    /**
     * Built by refresh from the disposer and null until a disposer is set; it needs at least one
     * frame before start, because the handler takes its index modulo this list's size.
     */
    private List<Bitmap> frames;
    private Bitmap placeholder;/* 占位图 */
    private Bitmap source;
    private ImageDisposer disposer;
    private ImageView imageView;
    private FrameHandler handler;

    public FrameAnimator(String file, ImageView imageView) {
        // decodeFile runs on the calling thread, and its result becomes the source every frame is
        // built from.
        this(BitmapFactory.decodeFile(file), imageView);
    }

    public FrameAnimator(String file, ImageView imageView, ImageDisposer disposer) {
        this(BitmapFactory.decodeFile(file), imageView, disposer);
    }

    public FrameAnimator(Bitmap source, ImageView imageView) {
        this(source, imageView, null);
    }

    /**
     * With a null disposer no frames are built until setDisposer or setDisposerClass is called. The
     * handler binds to the calling thread's Looper, so construct this on a thread that has one.
     */
    public FrameAnimator(Bitmap source, ImageView imageView, ImageDisposer disposer) {
        this.source = source;
        this.imageView = imageView;
        this.disposer = disposer;

        if (disposer != null)
            refresh();
        handler = new FrameHandler(this);
    }

    public void start() {
        // Each call posts its own START and each START reposts itself, so two start calls without
        // a stop run two chains that both advance the frame.
        handler.sendEmptyMessage(handler.WHAT_START);
    }

    public void stop() {
        // Removes every pending START, ending all running chains; the current frame stays on
        // screen and index is kept, so a later start resumes with the next frame.
        handler.sendEmptyMessage(handler.WHAT_STOP);
    }

    public void release() {
        // Drops every queued message, START and STOP alike.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    public int getWidth() {
        return source.getWidth();
    }

    public int getHeight() {
        return source.getHeight();
    }

    public Bitmap getSource() {
        return source;
    }

    public Bitmap getPlaceholder() {
        return placeholder;
    }

    public List<Bitmap> getFrames() {
        return frames;
    }

    public void setDuration(long delay) {
        // Takes effect from the next repost; a message already queued keeps its old delay.
        handler.setDelay(delay);
    }

    public long getDuration() {
        return handler.delay;
    }

    /**
     * 处理Gif得到的一系列图片
     */
    public void setDisposer(ImageDisposer disposer) {
        this.disposer = disposer;
        refresh();
    }

    public void setDisposerClass(Class<? extends ImageDisposer> clazz) {
        try {
            // Needs a public no-argument constructor; if instantiation fails, the trace is printed
            // and the previous disposer and frames stay as they were.
            disposer = clazz.newInstance();
            refresh();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        if (disposer == null)
            throw new RuntimeException("请传入一个SimpleImageGifDisposer");
        // Replaces the whole frame list; a running handler uses the new list on its next tick.
        frames = disposer.applyDefault(source);
    }

    public static class FrameHandler extends Handler {
        public final int WHAT_START = 1;
        public final int WHAT_STOP = 2;
        long delay;
        int index;
        /**
         * Weak so queued messages do not keep the animator alive; once it is collected, the START
         * branch does nothing and the chain ends.
         */
        private WeakReference<FrameAnimator> frameRef;

        public FrameHandler(FrameAnimator frame) {
            // Starting at -1 makes the first tick show frame 0.
            this.index = -1;
            this.delay = 300;
            frameRef = new WeakReference<FrameAnimator>(frame);
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_START:
                    if (null != frameRef.get()) {
                        FrameAnimator animator = frameRef.get();
                        // With three frames, index goes from -1 to 0, then 1, 2 and back to 0.
                        index = (++index) % animator.getFrames().size();
                        animator.imageView.setImageBitmap(animator.getFrames().get(index));
                        sendEmptyMessageDelayed(WHAT_START, delay);
                    }
                    break;
                case WHAT_STOP:
                    removeMessages(WHAT_START);
                    break;
            }
        }
    }

}
