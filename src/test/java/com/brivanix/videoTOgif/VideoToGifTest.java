/*
 * Robolectric tests of GetGIFActivity, which convert starts with a video path in the "video_path"
 * extra. The first test encodes a real two-second MP4 with jcodec and registers its size and
 * rotation with the shadow metadata retriever. It then waits for the activity to finish, and
 * checks the editor intent, the gif's location, and its frame count and height, read back with
 * ImageIO. The second test feeds a text file and expects an error toast and no started activity.
 */
package com.brivanix.videoTOgif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.brivanix.bbtv.TestSupport;
import com.brivanix.bbtv.bean.GifInfoBean;
import com.brivanix.bbtv.ui.activity.GifEditActivity;

import org.jcodec.api.awt.AWTSequenceEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoToGifTest {

    private static GetGIFActivity convert(File video) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetGIFActivity.class)
                .putExtra("video_path", video.getPath());
        return Robolectric.buildActivity(GetGIFActivity.class, intent).setup().get();
    }

    @Test
    public void twoSecondVideoBecomesGifOfNineFramesPerSecondAndOpensEditor() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        // At 10 frames per second, the 20 frames below make a 2-second clip.
        AWTSequenceEncoder encoder = AWTSequenceEncoder.createSequenceEncoder(video, 10);
        for (int i = 0; i < 20; i++) {
            BufferedImage frame = new BufferedImage(240, 320, BufferedImage.TYPE_3BYTE_BGR);
            Graphics g = frame.getGraphics();
            // Red rises 0 to 228 in steps of 12 and blue falls 255 to 27, so every frame differs
            // and all values stay within 0 to 255.
            g.setColor(new java.awt.Color(i * 12, 80, 255 - i * 12));
            g.fillRect(0, 0, 240, 320);
            encoder.encodeImage(frame);
        }
        encoder.finish();
        // The platform retriever is a shadow here: it knows only what is registered.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        GetGIFActivity activity = convert(video);
        // Finishing is the sign that the conversion has ended and the editor has been started.
        TestSupport.waitUntil(activity::isFinishing, 60000);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifEditActivity.class.getName(), editor.getComponent().getClassName());
        File gif = new File(((GifInfoBean) editor.getSerializableExtra("gifInfoBean")).getGifPath());
        // The gif takes the video's base name, clip, under bbtv/user_video2gif on external
        // storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "bbtv/user_video2gif/clip.gif"), gif);
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // getNumImages(true) scans the whole stream to count the frames. With about 111 ms between
        // frames, 0 to 1998 ms gives 19 of them.
        assertEquals(19, reader.getNumImages(true)); // at 0, 111, ..., 1998 ms
        assertEquals(240, reader.getHeight(0)); // the top square of the 240x320 picture
        assertEquals("gif create success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableFileEndsInErrorToast() throws Exception {
        File bad = new File(Environment.getExternalStorageDirectory(), "broken.mp4");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            out.write("not a video".getBytes("UTF-8"));
        }
        GetGIFActivity activity = convert(bad);
        // Any toast ends the wait, and the next line then checks that it is the error one.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("gif create error: "));
        // A failed conversion must not start the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
