package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's OnekeyShare, with this app's own addition ShareResult/setShareResult.
 * Nothing is posted to any platform: show() records what would have been shared in lastShared
 * and then, on the main thread after the caller's current work (ShareActivity sets the callback
 * just after show), reports success through ShareResult.shareOk(SHARE_SUCCESS).
 */
public class OnekeyShare {
    public static final int SHARE_SUCCESS = 1;
    /** The parameters of the last show(): title, titleUrl, url, imageUrl, site, siteUrl, text, platform. */
    public static HashMap<String, String> lastShared;

    private final HashMap<String, String> params = new HashMap<String, String>();
    private ShareResult shareResult;

    public interface ShareResult {
        void shareOk(int code);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    /** There is no edit page or dialog to show, so these three change nothing. */
    public void setSilent(boolean silent) {
    }

    public void setDialogMode() {
    }

    public void setEditPageBackground(View background) {
    }

    public void setShareResult(ShareResult shareResult) {
        this.shareResult = shareResult;
    }

    public void show(Context context) {
        lastShared = new HashMap<String, String>(params);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shareResult != null) {
                    shareResult.shareOk(SHARE_SUCCESS);
                }
            }
        });
    }
}
