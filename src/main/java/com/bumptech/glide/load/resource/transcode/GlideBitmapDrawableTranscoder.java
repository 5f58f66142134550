package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link GlideBitmapDrawable}s.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    public final Resources resources;
    public final BitmapPool bitmapPool;

    public GlideBitmapDrawableTranscoder(Context context) {
        // Resources come from the passed context; the second argument is whatever
        // Glide.get(context).getBitmapPool() returns.
        this(context.getResources(), Glide.get(context).getBitmapPool());
    }

    public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.resources = resources;
        this.bitmapPool = bitmapPool;
    }

    @Override public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        // Reads the bitmap out of the input once and wraps it with the held resources.
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(resources, toTranscode.get());
        // The result carries the new drawable together with the bitmap pool.
        return new GlideBitmapDrawableResource(drawable, bitmapPool);
    }

    @Override
    public String getId() {
        // Fixed string: every instance reports this id whatever resources or bitmap pool it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
