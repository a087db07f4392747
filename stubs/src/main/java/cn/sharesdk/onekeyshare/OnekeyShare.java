// Stand-in for the ShareSDK one-key share: shares the text, link and picture through the system share.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * show(Context) asks the customize callback (with a Platform named SYSTEM) to adjust the title
 * and text, then starts Intent.ACTION_SEND (FLAG_ACTIVITY_NEW_TASK) with the title
 * as EXTRA_SUBJECT and "text\nlink" as EXTRA_TEXT, the link being the url, else the title url.
 * The callback then hears onComplete (or onError when nothing can take the intent) on the main
 * thread. A picture (the image path's file, else the image url) goes with the intent as
 * EXTRA_STREAM, typed image/*; without one the type is text/plain. The site, silent and SSO
 * settings have nothing to act on here.
 */
public class OnekeyShare {

    /** The name of the Platform the stand-in reports for the system share. */
    static final String SYSTEM = "SystemShare";
    static final int ACTION_SHARE = 9;

    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
    }

    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform platform = new Platform(SYSTEM);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder();
        if (params.getText() != null) {
            body.append(params.getText());
        }
        if (link != null) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri picture = imagePath != null ? Uri.fromFile(new File(imagePath))
                : imageUrl != null ? Uri.parse(imageUrl) : null;
        intent.setType(picture == null ? "text/plain" : "image/*");
        if (picture != null) {
            intent.putExtra(Intent.EXTRA_STREAM, picture);
        }
        if (params.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        intent.putExtra(Intent.EXTRA_TEXT, body.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        final HashMap<String, Object> result = new HashMap<String, Object>();
        result.put("title", params.getTitle());
        result.put("text", body.toString());
        Throwable failure = null;
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            failure = e;
        }
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        final Throwable error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    l.onComplete(platform, ACTION_SHARE, result);
                } else {
                    l.onError(platform, ACTION_SHARE, error);
                }
            }
        });
    }
}
