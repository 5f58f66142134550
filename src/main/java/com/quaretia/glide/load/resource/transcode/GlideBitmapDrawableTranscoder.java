package com.quaretia.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link GlideBitmapDrawable}s.
 */
public class GlideBitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideBitmapDrawable> {
    public final Resources a;
    public final BitmapPool b;

    public GlideBitmapDrawableTranscoder(Context context) {
        // Resources come from the passed context; the second argument is whatever
        // Glide.get(context).getBitmapPool() returns.
        this(context.getResources(), Glide.get(context).getBitmapPool());
    }

    public GlideBitmapDrawableTranscoder(Resources resources, BitmapPool bitmapPool) {
        this.a = resources;
        this.b = bitmapPool;
    }

    @Override public Resource<GlideBitmapDrawable> transcode(Resource<Bitmap> toTranscode) {
        // Reads the bitmap out of the input once and wraps it with the resources held in a.
        GlideBitmapDrawable drawable = new GlideBitmapDrawable(a, toTranscode.get());
        // The result carries the new drawable together with b.
        return new GlideBitmapDrawableResource(drawable, b);
    }

    @Override
    public String getId() {
        // Fixed string: every instance reports this id whatever resources or b it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
