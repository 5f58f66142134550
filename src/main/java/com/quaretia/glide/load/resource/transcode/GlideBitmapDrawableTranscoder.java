package com.quaretia.glide.load.resource.transcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import d.b.a.e_2;
import d.b.a.k.i.k_2;
import d.b.a.k.i.m.c;
import d.b.a.k.k.e.f_2;
import d.b.a.k.k.e.g_2;
import d.b.a.k.k.j.b;

/**
 * An {@link d.b.a.k.k.j.b} that converts {@link android.graphics.Bitmap}s into
 * {@link f_2}s.
 */
public class GlideBitmapDrawableTranscoder implements b<Bitmap, f_2> {
    public final Resources a;
    public final c b;

    public GlideBitmapDrawableTranscoder(Context context) {
        // Resources come from the passed context; the second argument is whatever
        // e_2.i(context).j() returns.
        this(context.getResources(), e_2.i(context).j());
    }

    public GlideBitmapDrawableTranscoder(Resources resources, c bitmapPool) {
        this.a = resources;
        this.b = bitmapPool;
    }

    @Override public k_2<f_2> a(k_2<Bitmap> toTranscode) {
        // Reads the bitmap out of the input once and wraps it with the resources held in a.
        f_2 drawable = new f_2(a, toTranscode.get());
        // The result carries the new drawable together with b.
        return new g_2(drawable, b);
    }

    @Override
    public String getId() {
        // Fixed string: every instance reports this id whatever resources or b it holds.
        return "GlideBitmapDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
    }
}
