/*
 * Holds a cache, an upstream factory and a flags value, none of which change after construction;
 * the two shorter constructors chain into the three-argument one, defaulting flags to 1 and the
 * cache to DefaultCache.INSTANCE.
 */
package media.cache;

import com.google.android.exoplayer2.upstream.a_2;

import store.Cache;
import store.DefaultCache;

public final class CachingDataSourceFactory implements SourceFactory {

  private final Cache cache;
  private final a_2.a_3 upstreamFactory;
  private final int flags;

  public CachingDataSourceFactory(a_2.a_3 upstreamFactory) {
    this(upstreamFactory, 1);
  }

  public CachingDataSourceFactory(a_2.a_3 upstreamFactory, int flags) {
    this(
        DefaultCache.INSTANCE,
        upstreamFactory,
        flags);
  }

  public CachingDataSourceFactory(
      Cache cache, a_2.a_3 upstreamFactory, int flags) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
    this.flags = flags;
  }
}
