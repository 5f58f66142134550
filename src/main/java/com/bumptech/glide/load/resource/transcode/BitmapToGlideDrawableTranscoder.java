package com.bumptech.glide.load.resource.transcode;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * An {@link ResourceTranscoder} that converts {@link android.graphics.Bitmap}s into
 * {@link GlideDrawable}s.
 */
public class BitmapToGlideDrawableTranscoder implements ResourceTranscoder<Bitmap, GlideDrawable> {
    public final GlideBitmapDrawableTranscoder glideBitmapDrawableTranscoder;

    /**
     * Builds the delegate from the context, so the context must allow getResources and the
     * Glide.get(context) lookup it performs.
     */
    public BitmapToGlideDrawableTranscoder(Context context) {
        this(new GlideBitmapDrawableTranscoder(context));
    }

    public BitmapToGlideDrawableTranscoder(GlideBitmapDrawableTranscoder transcoder) {
        this.glideBitmapDrawableTranscoder = transcoder;
    }

    @Override
    public Resource<GlideDrawable> transcode(Resource<Bitmap> toTranscode) {
        // The raw cast drops the delegate's GlideBitmapDrawable type argument to fit the declared return type;
        // nothing checks it at runtime.
        return (Resource) glideBitmapDrawableTranscoder.transcode(toTranscode);
    }

    @Override
    public String getId() {
        // The id is forwarded unchanged, so this wrapper and its delegate report the same id.
        return glideBitmapDrawableTranscoder.getId();
    }
}
