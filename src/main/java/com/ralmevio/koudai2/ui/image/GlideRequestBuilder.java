/*
 * Typed request builder on top of k that keeps every chained call returning GlideRequestBuilder.
 * Each single-letter override of k forwards to a named method. That method calls the superclass
 * version through super and casts the result back, so raw callers and typed callers reach the same
 * code. The apply methods work differently: they change the inherited field b in place, converting
 * it to GlideOptions when needed, and then return this. Instances come from the package-private
 * constructors, which GlideRequests.asType and asFileRequest use.
 */
package com.ralmevio.koudai2.ui.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d.d.a.n;
import com.bumptech.glide.d.j;
import com.bumptech.glide.i_2;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

import java.io.File;
import java.net.URL;

public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> {
    /**
     * Like every override below, this goes through a named method that calls super explicitly;
     * calling this.a there instead would dispatch back here and recurse without end.
     */
    @Override
    public k a(float multiplier) {
        return this.withThumbnailMultiplier(multiplier);
    }

    @Override
    public k a(Uri model) {
        return this.loadUri(model);
    }

    /**
     * The listener, options, thumbnail and transition overloads take raw parameter types. Their
     * named targets take parameterized types, so the raw argument passes through an unchecked
     * conversion.
     */
    @Override
    public k a(com.bumptech.glide.g.e requestListener) {
        return this.withListener(requestListener);
    }

    @Override
    public k a(com.bumptech.glide.g.f requestOptions) {
        return this.withOptions(requestOptions);
    }

    @Override
    public k a(k thumbnailRequest) {
        return this.withThumbnail(thumbnailRequest);
    }

    @Override
    public k a(m transitionOptions) {
        return this.withTransition(transitionOptions);
    }

    @Override
    public k a(File model) {
        return this.loadFile(model);
    }

    /**
     * A primitive int argument such as a(5) resolves to a(float), because Java tries widening
     * before boxing; only an Integer value reaches this overload.
     */
    @Override
    public k a(Integer model) {
        return this.loadInteger(model);
    }

    /**
     * Object is the catch-all model overload; Java picks the String, Uri, File, Integer, URL or
     * byte[] overload instead whenever the static argument type matches one of them.
     */
    @Override
    public k a(Object model) {
        return this.loadObject(model);
    }

    @Override
    public k a(String model) {
        return this.loadString(model);
    }

    @Override
    public k a(URL model) {
        return this.loadUrl(model);
    }

    @Override
    public k a(byte[] model) {
        return this.loadBytes(model);
    }

    /**
     * b() and clone() both end in super.b() via cloneRequest, so Java's clone gives the same
     * result as b(). The declared CloneNotSupportedException cannot come from this path, since
     * cloneRequest declares no checked exception.
     */
    @Override
    public k b() {
        return this.cloneRequest();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneRequest();
    }

    /**
     * Overrides the protected e() with asFileRequest, whose result is a GlideRequestBuilder typed
     * to File.
     */
    @Override
    protected k e() {
        return this.asFileRequest();
    }

    /**
     * Package-private copy constructor: transcodeClass fixes the new type parameter and other is
     * handed to super; asFileRequest calls it with this as other.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, k<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Package-private root constructor, called from GlideRequests.asType with that manager's field
     * a in the Glide slot and the manager itself.
     */
    GlideRequestBuilder(Glide glide, l requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Builds a File-typed builder from this one, then passes the inherited field a through
     * withOptions; the return value is that call's cast result.
     */
    protected GlideRequestBuilder<File> asFileRequest() {
        return new GlideRequestBuilder<>(File.class, this).withOptions(a);
    }

    // Each apply method reuses the current options when they are already GlideOptions,
    // otherwise it copies them into new GlideOptions before changing them.
    public GlideRequestBuilder<TranscodeType> applySizeMultiplier(float sizeMultiplier) {
        // Example for the whole apply family: if a() yields a GlideOptions g, b becomes
        // g.sizeMultiplier(0.5f). If a() yields some other object, the current b is first copied
        // by applyOptions into a fresh GlideOptions, and sizeMultiplier runs on that copy. The
        // test reads a() while the copy starts from b, and the change always lands in field b.
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).sizeMultiplier(sizeMultiplier);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).sizeMultiplier(sizeMultiplier);
        }

        // Returns this rather than a new builder, unlike the with and load methods, which return
        // whatever the superclass call gives back.
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyAnimation(boolean animation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).animation(animation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).animation(animation);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applySkipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).skipMemoryCache(skipMemoryCache);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).skipMemoryCache(skipMemoryCache);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDiskCacheStrategy(com.bumptech.glide.d.b.h strategy) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).diskCacheStrategy(strategy);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).diskCacheStrategy(strategy);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyPriority(i_2 priority) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).priority(priority);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).priority(priority);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyError(Drawable drawable) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).error(drawable);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).error(drawable);
        }

        return this;
    }

    /**
     * Resource-id variant of applyError; the int goes straight to GlideOptions.errorResource with
     * no check, so 0 or an unknown id is forwarded as is.
     */
    public GlideRequestBuilder<TranscodeType> applyErrorResource(int resourceId) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).errorResource(resourceId);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).errorResource(resourceId);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyFallback(Drawable drawable) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).fallback(drawable);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).fallback(drawable);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyFallbackResource(int resourceId) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).fallbackResource(resourceId);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).fallbackResource(resourceId);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyPlaceholder(Drawable drawable) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).placeholder(drawable);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).placeholder(drawable);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyPlaceholderResource(int resourceId) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).placeholderResource(resourceId);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).placeholderResource(resourceId);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyTheme(Resources.Theme theme) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).theme(theme);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).theme(theme);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDontAnimate(boolean disable) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).dontAnimate(disable);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).dontAnimate(disable);
        }

        return this;
    }

    /**
     * width and height are forwarded to GlideOptions.overrideSize without range checks, so zero or
     * negative values reach it unchanged.
     */
    public GlideRequestBuilder<TranscodeType> applyOverrideSize(int width, int height) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).overrideSize(width, height);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).overrideSize(width, height);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOverrideSquare(int size) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).overrideSquare(size);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).overrideSquare(size);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyTransformation(com.bumptech.glide.d.h transformation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).transformation(transformation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).transformation(transformation);
        }

        return this;
    }

    /**
     * The shared type parameter T ties value to the option's type, so a mismatched pair is
     * rejected at compile time.
     */
    public <T> GlideRequestBuilder<TranscodeType> applyOption(j<T> option, T value) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).option(option, value);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).option(option, value);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyResourceClass(Class<?> resourceClass) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).resourceClass(resourceClass);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).resourceClass(resourceClass);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyEncodeFormat(Bitmap.CompressFormat encodeFormat) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).encodeFormat(encodeFormat);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).encodeFormat(encodeFormat);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyEncodeQuality(int quality) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).encodeQuality(quality);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).encodeQuality(quality);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDecodeFormat(com.bumptech.glide.d.b_2 decodeFormat) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).decodeFormat(decodeFormat);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).decodeFormat(decodeFormat);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyFrameTime(long frameTimeMicros) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).frameTime(frameTimeMicros);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).frameTime(frameTimeMicros);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyDownsampleStrategy(n downsampleStrategy) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).downsampleStrategy(downsampleStrategy);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).downsampleStrategy(downsampleStrategy);
        }

        return this;
    }

    /**
     * Each no-argument scaling call replaces b with GlideOptions' result. Calling two in sequence,
     * such as applyCenterCrop then applyFitCenter, applies both to b in that order, and
     * GlideOptions decides what the combination means.
     */
    public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).centerCrop();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).centerCrop();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyFitCenter() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).fitCenter();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).fitCenter();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyCenterInside() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).centerInside();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).centerInside();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyCircleCrop() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).circleCrop();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).circleCrop();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyNoTransform() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).noTransform();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).noTransform();
        }

        return this;
    }

    /**
     * Optional variants are separate calls to GlideOptions.optionalCenterCrop and the like; this
     * class handles them exactly like the required ones.
     */
    public GlideRequestBuilder<TranscodeType> applyOptionalCenterCrop() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).optionalCenterCrop();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).optionalCenterCrop();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptionalFitCenter() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).optionalFitCenter();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).optionalFitCenter();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptionalCircleCrop() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).optionalCircleCrop();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).optionalCircleCrop();
        }

        return this;
    }

    /**
     * The Bitmap-typed transformation is forwarded as given; applyTransform below instead takes an
     * explicit resource class with a matching n<T>.
     */
    public GlideRequestBuilder<TranscodeType> applyBitmapTransform(com.bumptech.glide.d.n<Bitmap> transformation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).bitmapTransform(transformation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).bitmapTransform(transformation);
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOptionalBitmapTransform(com.bumptech.glide.d.n<Bitmap> transformation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).optionalBitmapTransform(transformation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).optionalBitmapTransform(transformation);
        }

        return this;
    }

    /**
     * T binds resourceClass to the transformation's type, so an n<Bitmap> can only pair with
     * Bitmap.class at compile time.
     */
    public <T> GlideRequestBuilder<TranscodeType> applyTransform(Class<T> resourceClass, com.bumptech.glide.d.n<T> transformation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).transform(resourceClass, transformation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).transform(resourceClass, transformation);
        }

        return this;
    }

    public <T> GlideRequestBuilder<TranscodeType> applyOptionalTransform(Class<T> resourceClass, com.bumptech.glide.d.n<T> transformation) {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).optionalTransform(resourceClass, transformation);
        } else {
            this.b = new GlideOptions().applyOptions(this.b).optionalTransform(resourceClass, transformation);
        }

        return this;
    }

    /**
     * applyDontTransform and applyNoTransform call different GlideOptions methods, dontTransform
     * and noTransform; nothing in this class links the two.
     */
    public GlideRequestBuilder<TranscodeType> applyDontTransform() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).dontTransform();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).dontTransform();
        }

        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyOnlyRetrieveFromCache() {
        if (a() instanceof GlideOptions) {
            this.b = ((GlideOptions) this.a()).onlyRetrieveFromCache();
        } else {
            this.b = new GlideOptions().applyOptions(this.b).onlyRetrieveFromCache();
        }

        return this;
    }

    /**
     * The with methods return the superclass result cast to GlideRequestBuilder; if super returned
     * a k that is not a GlideRequestBuilder, this raw cast would throw ClassCastException.
     */
    public GlideRequestBuilder<TranscodeType> withOptions(com.bumptech.glide.g.f options) {
        return (GlideRequestBuilder) super.a(options);
    }

    /**
     * The wildcard bounds accept an m whose second type argument is TranscodeType or any supertype
     * of it, for example Object when TranscodeType is Drawable.
     */
    public GlideRequestBuilder<TranscodeType> withTransition(m<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder) super.a(transitionOptions);
    }

    public GlideRequestBuilder<TranscodeType> withListener(com.bumptech.glide.g.e<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.a(requestListener);
    }

    /**
     * thumbnailRequest must share TranscodeType with this builder, as the parameter type
     * k<TranscodeType> enforces at compile time.
     */
    public GlideRequestBuilder<TranscodeType> withThumbnail(k<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder) super.a(thumbnailRequest);
    }

    public GlideRequestBuilder<TranscodeType> withThumbnailMultiplier(float multiplier) {
        return (GlideRequestBuilder) super.a(multiplier);
    }

    /**
     * Like the with methods, each load method delegates to the matching super.a overload and casts
     * the result. Each one is the target of a single-letter override at the top.
     */
    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadUri(Uri model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadFile(File model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadUrl(URL model) {
        return (GlideRequestBuilder) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> loadBytes(byte[] model) {
        return (GlideRequestBuilder) super.a(model);
    }

    /**
     * Calls super.b() directly; calling b() here would dispatch to the override above and loop
     * back into this method.
     */
    public GlideRequestBuilder<TranscodeType> cloneRequest() {
        return (GlideRequestBuilder) super.b();
    }
}
