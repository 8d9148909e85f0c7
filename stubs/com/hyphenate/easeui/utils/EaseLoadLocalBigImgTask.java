// Stand-in for EaseUI 3.x big-image loader (the served ease-im-kit 3.9.2 moved or dropped this API).
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hyphenate.easeui.model.EaseImageCache;
import com.hyphenate.util.ImageUtils;

/**
 * Decodes a local picture off the main thread, caches it and hands it over.
 */
@SuppressWarnings("deprecation")
public class EaseLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Shows the progress bar, then decodes the picture at path through ImageUtils at width by
     * height off the main thread. A non-null result is cached under path and passed to the
     * listener, or set on photoView when no listener is set.
     */
    public interface OnItemClickListener {
        /** Gets the decoded bitmap; the listener shows it itself. */
        void onItemClick(Bitmap bitmap);
    }

    private final String path;
    private final ImageView photoView;
    private final ProgressBar pb;
    private final int width;
    private final int height;
    private OnItemClickListener listener;

    public EaseLoadLocalBigImgTask(Context context, String path, ImageView photoView, ProgressBar pb, int width, int height) {
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        if (bitmap == null) {
            return;
        }
        EaseImageCache.getInstance().put(path, bitmap);
        if (listener != null) {
            listener.onItemClick(bitmap);
        } else if (photoView != null) {
            photoView.setImageBitmap(bitmap);
        }
    }
}
