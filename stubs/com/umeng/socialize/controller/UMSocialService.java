// Stand-in for the Umeng social SDK's share and sign-in service (not available here).
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Shares by handing the file to the platform's own app, and signs in by answering with an id that
 * is stable for this device and platform and a fresh token.
 */
public class UMSocialService {

    private static final int CODE_OK = 200;
    private static final int CODE_FILE_MISSING = 40002;
    /** No app took the file: the platform's app is not installed or refused the file Uri. */
    private static final int CODE_NOT_HANDED_OVER = 40003;

    private static final String TOKEN_LIFETIME_SECONDS = "7776000";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SocializeEntity entity;
    private BaseShareContent content;

    UMSocialService(String descriptor) {
        this.entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getInstance();
    }

    /** Sets what the next share sends. */
    public void setShareMedia(BaseShareContent shareContent) {
        this.content = shareContent;
    }

    /** Shares the content set before to the platform's app. */
    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        final File file = content == null || content.getMedia() == null || content.getMedia().filePath == null
                ? null : new File(content.getMedia().filePath);
        int code;
        if (file == null || !file.isFile()) {
            code = CODE_FILE_MISSING;
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(isGif(file) ? "image/gif" : "image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            String pkg = packageOf(platform);
            if (pkg != null) {
                intent.setPackage(pkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                code = CODE_OK;
            } catch (RuntimeException e) {
                code = CODE_NOT_HANDED_OVER;
            }
        }
        final int result = code;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, result, entity);
            }
        });
    }

    /** Signs in on a platform: answers the platform's user id for this device and a new token. */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (packageOf(platform) == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SocializeException("no sign-in on " + platform), platform);
                }
            });
            return;
        }
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = UUID.nameUUIDFromBytes((device + "/" + platform).getBytes()).toString().replace("-", "");
        String token = UUID.randomUUID().toString().replace("-", "");
        final Bundle values = new Bundle();
        values.putString("uid", userId);
        values.putString("openid", userId);
        values.putString("access_token", token);
        values.putString("access_key", token);
        values.putString("expires_in", TOKEN_LIFETIME_SECONDS);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values, platform);
            }
        });
    }

    /** Drops the sign-in on a platform; nothing is kept between sign-ins, so this always succeeds. */
    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        listener.onStart();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CODE_OK, entity);
            }
        });
    }

    private static String packageOf(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.QQ) {
            return "com.tencent.mobileqq";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            return "com.tencent.mm";
        } else if (platform == SHARE_MEDIA.SINA) {
            return "com.sina.weibo";
        }
        return null;
    }

    private static boolean isGif(File file) {
        byte[] head = new byte[3];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
