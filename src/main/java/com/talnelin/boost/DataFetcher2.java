/*
 * Loads a non-null T, possibly failing with IOException, and releases resources in cleanup. A
 * factory builds fetchers from data.
 */
package com.talnelin.boost;

import androidx.annotation.NonNull;

import java.io.IOException;

public interface DataFetcher2<T> {

  @NonNull
  T load() throws IOException;

  void cleanup();

  interface DataFetcherFactory<T> {
    @NonNull
    Class<T> getDataClass();

    @NonNull
    DataFetcher2<T> build(@NonNull T data);
  }
}
