/*
 * Builds ExoPlayer data source factories that read through one shared disk cache. Cached data is
 * read from files, and misses go to a default upstream source backed by DefaultHttpDataSource,
 * whose data CacheDataSink writes into the cache. The cache is created lazily under the app cache
 * directory in "media", then reused by every factory.
 */
package app.core;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public abstract class MediaCache {
	/**
	 * SimpleCache allows one open instance per directory, so a single static instance is shared.
	 */
	private static Cache cache;

	public static DataSource.Factory createCacheDataSourceFactory(Context context) {
		Cache cache = getOrCreateCache(context);
		CacheDataSink.Factory cacheSink = new CacheDataSink.Factory()
				.setCache(cache);

		DefaultDataSource.Factory upstream = new DefaultDataSource.Factory(
				context,
				new DefaultHttpDataSource.Factory());

		return new CacheDataSource.Factory()
				.setCache(cache)
				.setCacheWriteDataSinkFactory(cacheSink)
				.setCacheReadDataSourceFactory(new FileDataSource.Factory())
				.setUpstreamDataSourceFactory(upstream)
				.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
	}

	private static Cache getOrCreateCache(Context context) {
		if (cache == null) {
			File cacheDir = new File(context.getCacheDir(), "media");
			LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(10485760L); // 10MB limit
			StandaloneDatabaseProvider dbProvider = new StandaloneDatabaseProvider(context);
			cache = new SimpleCache(cacheDir, cacheEvictor, dbProvider);
		}
		return cache;
	}
}
