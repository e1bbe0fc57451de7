package com.melvivik.android.etext.datastore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melvivik.android.etext.webservice.WebService;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches images on a background thread and hands them to an ImageReceiver on that thread.
 */
public class SimpleImageDownloader {

    public interface ImageReceiver {
        void onImageReceived(ImageRequest request, Bitmap image);

        void onImageError(ImageRequest request, Exception e);
    }

    /**
     * An image's URL, the receiver to call back, and a tag of the caller's for the receiver.
     */
    public static class ImageRequest {
        private final String url;
        private final Object tag;
        private final ImageReceiver receiver;

        public ImageRequest(String url, Object tag, ImageReceiver receiver) {
            this.url = url;
            this.tag = tag;
            this.receiver = receiver;
        }

        public String getUrl() {
            return url;
        }

        public Object getTag() {
            return tag;
        }
    }

    /**
     * Starts the download. A server error, or data that is not an image, goes to onImageError.
     */
    public static void download(final ImageRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap image;
                try {
                    InputStream in = WebService.open(request.url, null);
                    try {
                        image = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (image == null) {
                        throw new IOException("Not an image: " + request.url);
                    }
                } catch (Exception e) {
                    request.receiver.onImageError(request, e);
                    return;
                }
                request.receiver.onImageReceived(request, image);
            }
        }).start();
    }
}
