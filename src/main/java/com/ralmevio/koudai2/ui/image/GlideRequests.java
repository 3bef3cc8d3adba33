/*
 * Request manager subclass whose overrides of l hand out GlideRequestBuilder instances. Each
 * single-letter override forwards to a named method that calls super and casts the result, except
 * a(Class), which builds the builder itself. Every option object passed to the protected a is
 * turned into a GlideOptions first.
 */
package com.ralmevio.koudai2.ui.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

import java.io.File;

public class GlideRequests extends l {
    /**
     * a(Class) goes to asType, which never calls super, so builders made through this path are
     * always GlideRequestBuilder.
     */
    @Override
    public k a(Class resourceClass) {
        return this.asType(resourceClass);
    }

    /**
     * The named targets call super directly; calling the single-letter form there would dispatch
     * back to these overrides and recurse.
     */
    @Override
    public k a(Object model) {
        return this.loadDrawable(model);
    }

    @Override
    public k b(Object model) {
        return this.loadAsFile(model);
    }

    @Override
    public k j() {
        return this.asBitmap();
    }

    @Override
    public k k() {
        return this.asGifDrawable();
    }

    @Override
    public k l() {
        return this.asDrawable();
    }

    @Override
    public k m() {
        return this.asFile();
    }

    @Override
    public k n() {
        return this.downloadOnlyRequest();
    }

    public GlideRequests(Glide glide, com.bumptech.glide.manager.h lifecycle, com.bumptech.glide.manager.l treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(this.a, this, resourceClass);
    }

    /**
     * The raw cast throws ClassCastException if super.j() returns a k that is not a
     * GlideRequestBuilder.
     */
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder) super.j();
    }

    public GlideRequestBuilder<com.bumptech.glide.d.d.e.c> asGifDrawable() {
        return (GlideRequestBuilder) super.k();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder) super.l();
    }

    public GlideRequestBuilder<Drawable> loadDrawable(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder) super.m();
    }

    public GlideRequestBuilder<File> loadAsFile(Object model) {
        return (GlideRequestBuilder) super.b(model);
    }

    public GlideRequestBuilder<File> downloadOnlyRequest() {
        return (GlideRequestBuilder) super.n();
    }

    // Options that are not GlideOptions are copied into GlideOptions first.
    @Override
    protected void a(@NonNull com.bumptech.glide.g.f toSet) {
        // A null toSet, despite @NonNull, fails instanceof and takes the copy branch.
        if (toSet instanceof GlideOptions) {
            super.a(toSet);
        } else {
            super.a(new GlideOptions().applyOptions(toSet));
        }

    }
}
