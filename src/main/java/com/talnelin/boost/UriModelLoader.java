/*
 * A Glide ModelLoader for string models that turns the string into a Uri and delegates to a Uri
 * loader for the same data type. The nested factories build it for asset file descriptors, input
 * streams and parcel file descriptors by asking the registry for the matching Uri loader. handles
 * accepts every model, so strings that cannot be mapped are rejected later when buildLoadData
 * returns null.
 */
package com.talnelin.boost;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;

public final class UriModelLoader<Data> implements ModelLoader {
    public final ModelLoader<Uri, Data> uriLoader;

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {
        @Override
        public final ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory registry) {
            return new UriModelLoader(registry.build(Uri.class, AssetFileDescriptor.class));
        }

        @Override
        public final void teardown() {
        }
    }

    public static final class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {
        @Override
        @NonNull
        public final ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory registry) {
            return new UriModelLoader(registry.build(Uri.class, InputStream.class));
        }

        @Override
        public final void teardown() {
        }
    }

    public static final class ParcelFileDescriptorFactory implements ModelLoaderFactory<String, ParcelFileDescriptor> {
        @Override
        @NonNull
        public final ModelLoader<String, ParcelFileDescriptor> build(@NonNull MultiModelLoaderFactory registry) {
            return new UriModelLoader(registry.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public final void teardown() {
        }
    }

    public UriModelLoader(ModelLoader<Uri, Data> modelLoader) {
        this.uriLoader = modelLoader;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        Uri uri;
        String str = (String) model;
        // A null or empty string yields no Uri.
        if (TextUtils.isEmpty(str)) {
            uri = null;
        } else {
            // A leading slash marks a file path: "/sdcard/a.jpg" becomes a file Uri for that path.
            if (str.charAt(0) == '/') {
                uri = Uri.fromFile(new File(str));
            } else {
                uri = Uri.parse(str);
                // Strings without a scheme, such as "images/a.png", are also treated as file
                // paths.
                if (uri.getScheme() == null) {
                    uri = Uri.fromFile(new File(str));
                }
            }
        }
        // Returning null tells Glide this loader cannot supply data for the model.
        if (uri == null || !this.uriLoader.handles(uri)) {
            return null;
        }
        return this.uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public final boolean handles(@NonNull Object model) {
        // Every model is accepted here; the real check happens in buildLoadData.
        return true;
    }
}
