// Stand-in for ShareSDK's OnekeyShare (ShareSDK is not served, and no share service is here): show()
// hands the title, text and link to Android's own share sheet (ACTION_SEND), aimed at the chosen
// platform's app when that app is installed.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private Bitmap imageData;

    public void setPlatform(String platform) {
        this.platform = platform;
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

    // Kept but not sent: a bitmap would need a FileProvider to be shared as a content Uri.
    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        if (context == null) return;
        // Only one link is sent, in the text, and url wins over titleUrl; ShareSDK uses titleUrl
        // as the title's link on QQ and QZone and url as the page link.
        String link = notEmpty(url) ? url : titleUrl;
        StringBuilder body = new StringBuilder();
        if (notEmpty(text)) body.append(text);
        if (notEmpty(link)) {
            if (body.length() > 0) body.append('\n');
            body.append(link);
        }

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (notEmpty(title)) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());

        Intent start = null;
        String pkg = packageOf(platform);
        if (pkg != null) {
            send.setPackage(pkg);
            if (send.resolveActivity(context.getPackageManager()) != null) {
                start = send;
            } else {
                send.setPackage(null);
            }
        }
        if (start == null) {
            start = Intent.createChooser(send, notEmpty(title) ? title : null);
        }
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    private static String packageOf(String platform) {
        if (Wechat.NAME.equals(platform) || WechatMoments.NAME.equals(platform)) return "com.tencent.mm";
        if (QQ.NAME.equals(platform)) return "com.tencent.mobileqq";
        if (QZone.NAME.equals(platform)) return "com.qzone";
        return null;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
