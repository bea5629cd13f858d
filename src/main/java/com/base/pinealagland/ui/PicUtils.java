/*
 * Loads user avatars and level badges into ImageViews. Every head-loading variant delegates to
 * load. load tags the view with the uid, downloads that uid's avatar from the server's head
 * endpoint on a background thread, decodes it and posts it back to the main thread. setUserLevel
 * picks a badge from a five-entry table by clamping the parsed level.
 */
package com.base.pinealagland.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.pinealgland.R;
import com.app.pinealgland.injection.util.network.HttpUrl;
import com.app.pinealgland.injection.util.network.NetworkBase;
import com.base.pinealagland.util.StringUtils;
import com.base.pinealagland.util.thread.ThreadHelper;

import java.io.InputStream;
import java.net.URL;

public class PicUtils {
    private static final int[] LEVEL_ICONS = {R.drawable.icon_level_0, R.drawable.icon_level_1,
            R.drawable.icon_level_2, R.drawable.icon_level_3, R.drawable.icon_level_4};

    public static void loadHead(ImageView imageView, int type, String uid) {
        load(imageView, uid);
    }

    public static void loadRoundRectHead(ImageView imageView, int type, String uid, int radius) {
        load(imageView, uid);
    }

    public static void loadCircleHead(ImageView imageView, int type, String uid) {
        load(imageView, uid);
    }

    public static void loadCircleWithBlurHead(ImageView imageView, String uid, int radius) {
        load(imageView, uid);
    }

    public static void setUserLevel(String level, ImageView imageView) {
        // Clamps to the table's range; for example, "7" gives index 4 and "-1" gives index 0.
        int index = Math.max(0, Math.min(LEVEL_ICONS.length - 1, StringUtils.toInt(level)));
        imageView.setImageResource(LEVEL_ICONS[index]);
        imageView.setVisibility(View.VISIBLE);
    }

    private static void load(final ImageView imageView, final String uid) {
        // The tag is set before the download so the main-thread step can tell whether this view
        // still wants this uid.
        imageView.setTag(uid);
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(NetworkBase.getServer() + HttpUrl.HEAD + "?uid=" + uid).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    ThreadHelper.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was reused for another uid in the meantime, its tag no
                            // longer matches and the older, slower result is dropped.
                            if (TextUtils.equals(uid, (String) imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any download or decode error is only printed, and the view keeps whatever
                    // image it already had.
                    e.printStackTrace();
                }
            }
        });
    }
}
