/*
 * Volley ImageLoader plus BitmapCache, an in-memory LRU cache of the bitmaps it loads.
 */
package com.melvozo.yangyi.common_app.base;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

public class BaseImageLoader extends ImageLoader {

    public BaseImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * 内存图片缓存
     */
    public static class BitmapCache implements ImageCache {
        /**
         * Budget in bytes, 10 MiB, since sizeOf below measures entries in bytes; past it the least
         * recently used bitmaps are evicted.
         */
        private static final int MAX_SIZE = 10 * 1024 * 1024;
        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            mCache = new LruCache<String, Bitmap>(MAX_SIZE) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap counts as 400 x
                    // 100 = 40000 bytes.
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }
}
