/*
 * Shows a cached splash image over the launch screen. showSplash decodes the file at the info's
 * path on the calling thread. Only if decoding succeeds does it switch to the UI thread to set the
 * bitmap, reveal the skip control and route that control's clicks to the presenter's skip.
 * SplashImageInfo only carries the file path.
 */
package com.app.pinealgland.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.pinealgland.activity.presenter.LoadingPresenter;

public class SplashHelper {

    public static void showSplash(final ImageView imageView, final TextView skipView, SplashImageInfo info,
                                  final LoadingPresenter presenter, Activity activity) {
        final Bitmap bitmap = BitmapFactory.decodeFile(info.getPath());
        // A missing or undecodable file yields null, and returning here leaves the image untouched
        // and the skip view hidden.
        if (bitmap == null) {
            return;
        }
        // Decoding may run off the main thread, so all view changes are posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(bitmap);
                skipView.setVisibility(View.VISIBLE);
                skipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.skip();
                    }
                });
            }
        });
    }

    public static class SplashImageInfo {
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
