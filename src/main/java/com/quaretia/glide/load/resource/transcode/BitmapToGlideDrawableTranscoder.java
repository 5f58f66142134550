package com.quaretia.glide.load.resource.transcode;

import android.content.Context;
import android.graphics.Bitmap;

import d.b.a.k.i.k_2;
import d.b.a.k.k.j.b;

/**
 * An {@link d.b.a.k.k.j.b} that converts {@link android.graphics.Bitmap}s into
 * {@link d.b.a.k.k.f.b}s.
 */
public class BitmapToGlideDrawableTranscoder implements b<Bitmap, d.b.a.k.k.f.b> {
    public final GlideBitmapDrawableTranscoder a;

    /**
     * Builds the delegate from the context, so the context must allow getResources and the
     * e_2.i(context) lookup it performs.
     */
    public BitmapToGlideDrawableTranscoder(Context context) {
        this(new GlideBitmapDrawableTranscoder(context));
    }

    public BitmapToGlideDrawableTranscoder(GlideBitmapDrawableTranscoder transcoder) {
        this.a = transcoder;
    }

    @Override
    public k_2<d.b.a.k.k.f.b> a(k_2<Bitmap> toTranscode) {
        // The raw cast drops the delegate's f_2 type argument to fit the declared return type;
        // nothing checks it at runtime.
        return (k_2) a.a(toTranscode);
    }

    @Override
    public String getId() {
        // The id is forwarded unchanged, so this wrapper and its delegate report the same id.
        return a.getId();
    }
}
