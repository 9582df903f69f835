/*
 * Screen that turns a video file into a GIF. A path in the starting intent, or one sent later in a
 * local "PATH" broadcast, is read into video info with fixed GIF settings, and a background
 * GifTask then does the conversion. Progress, success and error reach the main thread as handler
 * messages. On success the GIF is added to the media store, and the activity opens the GIF editor
 * and finishes.
 */
package com.brivanix.videoTOgif;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.bbtv.R;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.ui.activity.GifEditActivity;

import java.io.File;

public class GetGIFActivity extends Activity {
    /**
     * Extra flag set to true on the editor intent so it can tell the GIF came from here.
     */
    public static final String FROM_PAI = "fromPai";
    public String video_path;

    ProgressBar mPbPercent;
    TextView mPercentTextView;
    RelativeLayout layout_pro;
    private GifDialog mGifDialog;
    private VideoGifConverter machine;
    private VideoInfo mVideo = null;
    private GifInfo mGifInfo;
    private Handler mHandler;
    private MyReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gif);

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("PATH");
        // Local to this process, so another app's "PATH" broadcast cannot start a conversion.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // Created in onCreate, so the handler is bound to the main thread's looper and its
        // messages can touch views.
        mHandler = new MessageHandler();
        machine = new VideoGifConverter(new ProgressReporter(mHandler));
        initView();

        // Without a video_path extra, nothing starts until a "PATH" broadcast arrives.
        if (getIntent() != null && getIntent().hasExtra("video_path")) {
            video_path = getIntent().getStringExtra("video_path");
            createGif();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void initView() {
        mPercentTextView = (TextView) findViewById(R.id.tv_percent);
        mPbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        layout_pro = (RelativeLayout) findViewById(R.id.layout_progress);
        TextView tv_msg = (TextView) findViewById(R.id.tv_message);
        tv_msg.setText(R.string.building_gif);

    }

    private void createGif() {
        initVideoInfo(video_path);
        // The bar's maximum is the estimated frame count; progress messages send frame counts, not
        // percentages.
        mPbPercent.setMax(machine.estimateFrameCount(mGifInfo));
        // Conversion runs off the main thread; results come back only through mHandler.
        Thread gifThread = new Thread(new GifTask(machine, mGifInfo));
        gifThread.start();
    }

    private void notifyUI(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();

    }

    protected void initVideoInfo(String filePath) {
        // A source that cannot be read leaves no GifInfo, so an earlier video's is not reused.
        mGifInfo = null;
        if (machine.setVideoSource(filePath)) {
            mVideo = machine.getVideoInfo();
            GifSettings setting = getSetting();
            mGifInfo = new GifInfo(mVideo, setting);
        }

    }

    /**
     * Fixed settings built fresh on each call.
     */
    public GifSettings getSetting() {
        GifSettings setting = new GifSettings();
        setting.enabled = false;
        setting.quality = 2;
        setting.frameInterval = 4;
        setting.width = 480;
        setting.height = 480;
        setting.scale = 1.4;
        setting.fps = 9;
        return setting;
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            Bundle param = msg.getData();
            switch (msg.what) {
                case 2:
                    int current = param.getInt("PROGRESS");
                    // Multiplying before dividing keeps integer precision, for example 10 of 40
                    // frames gives 25; the bar's maximum must not be 0.
                    int progress = 100 * current / mPbPercent.getMax();
                    Log.d("progress", "progress: " + progress);
                    // The bar gets the raw frame count, while the label shows the percentage.
                    mPbPercent.setProgress(current);
                    mPercentTextView.setText(progress + "%");
                    break;
                case 1:
                    String path = param.getString("FILE_PATH");
                    // Takes the text after the last slash; a path with no slash gives the whole
                    // string.
                    String file = path.substring(path.lastIndexOf("/") + 1);
                    // 其次把文件插入到系统图库
                    try {
                        MediaStore.Images.Media.insertImage(
                                GetGIFActivity.this.getContentResolver(), path, file, null);
                        GetGIFActivity.this
                                .sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.parse("file://" + path)));
                    } catch (Exception e) {
                        // A failed media-store insert is only logged; the editor still opens.
                        e.printStackTrace();
                    }
                    //goto gif ui
                    GifInfoBean bean = new GifInfoBean();
                    bean.setGifPath(path);
                    bean.setTitle(new File(path).getName());
                    // Hands the GIF path and file name to the editor, then closes this screen.
                    Intent intent = new Intent(GetGIFActivity.this, GifEditActivity.class);
                    intent.putExtra("gifInfoBean", bean);
                    intent.putExtra(FROM_PAI, true);
                    GetGIFActivity.this.startActivity(intent);
                    GetGIFActivity.this.finish();

                    notifyUI("gif create success");

                    break;
                case 3:
                    // On error the activity stays open and only a toast is shown.
                    String info = param.getString("ERROR");
                    notifyUI("gif create error: " + info);
                    break;
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 广播接收器，用于得到当前视频的地址并开始生成GIF
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only broadcasts sent through the local manager and matching the registered filter
            // arrive here.
            if (action.equals("PATH")) {
                video_path = intent.getStringExtra("video_path");
                createGif();
            }
        }
    }
}
