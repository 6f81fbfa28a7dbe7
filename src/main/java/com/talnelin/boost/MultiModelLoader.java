package com.talnelin.boost;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A ModelLoader that combines multiple ModelLoaders for the same model type into a single
 * ModelLoader.
 *
 * @param <Model> The type of the model.
 * @param <Data>  The type of data that can be retrieved using this loader.
 */
public final class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
  /**
   * Loaders are asked in list order, in both handles and buildLoadData.
   */
  public final List<ModelLoader<Model, Data>> loaders;
  public final Pools.Pool<List<Throwable>> listPool;

  public MultiModelLoader(
      @NonNull ArrayList<ModelLoader<Model, Data>> loaders, @NonNull Pools.Pool<List<Throwable>> listPool) {
    this.loaders = loaders;
    this.listPool = listPool;
  }

  @Override
  public final boolean handles(@NonNull Model model) {
    for (ModelLoader<Model, Data> loader : loaders) {
      if (loader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
      @NonNull Options options) {
    // When several loaders produce data, the key of the last one is kept.
    Key sourceKey = null;
    int size = loaders.size();
    ArrayList<DataFetcher<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      ModelLoader<Model, Data> loader = loaders.get(i);
      // Only loaders that report they handle the model are asked to build.
      if (loader.handles(model)) {
        LoadData<Data> loadData = loader.buildLoadData(model, width, height, options);
        if (loadData != null) {
          sourceKey = loadData.sourceKey;
          fetchers.add(loadData.fetcher);
        }
      }
    }
    // This returns null when no loader produced data, which keeps an empty list from reaching
    // MultiFetcher, whose constructor throws on one.
    return !fetchers.isEmpty() && sourceKey != null
        ? new LoadData<>(sourceKey, new MultiFetcher<>(fetchers, listPool)) : null;
  }

  @Override
  public final String toString() {
    return "MultiModelLoader{"
        + "modelLoaders=" + Arrays.toString(loaders.toArray())
        + '}';
  }

  /**
   * Tries the fetchers one at a time in order and moves on after null data or a failure. Failure
   * is reported only after the last fetcher, with every collected exception.
   */
  public static final class MultiFetcher<Data> implements DataFetcher<Data>,
      DataFetcher.DataCallback<Data> {
    public final List<DataFetcher<Data>> fetchers;
    public final Pools.Pool<List<Throwable>> listPool;

    public int currentIndex;
    public Priority priority;
    public DataCallback<? super Data> callback;
    @Nullable
    public List<Throwable> exceptions;
    public boolean cancelled;

    public MultiFetcher(@NonNull ArrayList<DataFetcher<Data>> fetchers,
        @NonNull Pools.Pool<List<Throwable>> listPool) {
      this.listPool = listPool;
      if (fetchers.isEmpty()) {
        throw new IllegalArgumentException("Must not be empty.");
      }
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @Override
    public final void loadData(@NonNull Priority priority,
        @NonNull DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      // The next fetcher, started through here, keeps the failures so far.
      if (exceptions == null) {
        exceptions = listPool.acquire();
      }
      fetchers.get(currentIndex).loadData(priority, this);
      // A cancel requested while the current fetcher was starting is passed on to all fetchers.
      if (cancelled) {
        cancel();
      }
    }

    @Override
    public final void cleanup() {
      // The field is nulled after release so a second cleanup does not return the same list to the
      // pool twice.
      if (exceptions != null) {
        listPool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public final void cancel() {
      // The flag also stops tryNextFetcher from starting the next fetcher.
      cancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @NonNull
    @Override
    public final Class<Data> getDataClass() {
      // Assume we're loading all the same data type and the data on all internal fetchers are the same.
      return fetchers.get(0).getDataClass();
    }

    @NonNull
    @Override
    public final DataSource getDataSource() {
      // Assume we're always loading the same data source for all the same data type and the data source
      // on all internal fetchers are the always the same.
      return fetchers.get(0).getDataSource();
    }

    @Override
    public final void onDataReady(@Nullable Data data) {
      // Null data counts as a miss, not a result.
      if (data != null) {
        callback.onDataReady(data);
      } else {
        tryNextFetcher();
      }
    }

    @Override
    public final void onLoadFailed(@NonNull Exception e) {
      // This relies on loadData having acquired the list; a failure after cleanup finds it null.
      List<Throwable> throwables = exceptions;
      Preconditions.checkNotNull(throwables);
      throwables.add(e);
      tryNextFetcher();
    }

    public final void tryNextFetcher() {
      if (cancelled) {
        return;
      }
      // With 3 fetchers, indices 0 and 1 move on and a failure at index 2 is reported.
      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        Preconditions.checkNotNull(exceptions);
        // A copy is passed, so the pooled list can be released and reused.
        callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
      }
    }
  }
}
