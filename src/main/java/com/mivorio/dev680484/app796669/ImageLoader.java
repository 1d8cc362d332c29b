package com.mivorio.dev680484.app796669;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;

/** The app's one loader of asset images: a memory cache in front of Glide. */
public final class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable of the asset, or null after starting an asynchronous load of it
     * into the target.
     */
    public BitmapDrawable load(String path, ImageTarget target) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            Glide.with(context).load("file:///android_asset/" + path).asBitmap().into(target);
        }
        return drawable;
    }
}
