/*
 * Fetches a picture by URL on a new background thread, decodes it with BitmapFactory and answers
 * through PicLoadListener on the main looper. Each call starts its own thread, and exactly one of
 * onLoaded and onFail is called per call.
 */
package com.norneVio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads a picture off the main thread and answers on the main thread.
 */
public class NormalLoadPictrue {

    public interface PicLoadListener {
        void onLoaded(Bitmap bitmap);

        void onFail();
    }

    public void getPicture(final String url, final PicLoadListener listener) {
        // Built on the calling thread but bound to the main looper, so the listener runs on the
        // main thread whichever thread called getPicture.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // A bad URL, a network error or an HTTP 404 throws into the catch and leaves
                // bitmap null; decodeStream also returns null for bytes that are not an image, so
                // both end in onFail.
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // answered as a failure below
                }
                // Copied into a final local so the posted Runnable can read it.
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onLoaded(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }).start();
    }
}
