package com.mivorio.dev680484.app796669;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Takes a loaded asset bitmap into the loader's cache and onto the view still waiting for it. */
public class ImageTarget extends SimpleTarget<Bitmap> {
    private final ImageView imageView;
    private final String path;

    public ImageTarget(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
        ImageLoader.getInstance(imageView.getContext()).cache.put(path, drawable);
        // A view recycled for another photo carries another path in its tag.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
