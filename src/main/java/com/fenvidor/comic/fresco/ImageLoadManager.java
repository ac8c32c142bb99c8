/*
 * Sets up and fronts the app's two image loaders, Picasso and Fresco, which share one memory
 * budget and one disk-cache size limit. initCaches must run first: it splits the memory budget
 * between them, works out the disk limit, then builds each loader's cache, HTTP client and
 * singleton. Both loaders' network clients pass through PicassoRequestInterceptor, which adds a
 * User-Agent and a one-shot Referer taken from the per-URL map that setReferer fills. Other
 * methods load or prefetch images through Fresco, clear or measure the caches, and name the
 * offline and disk cache files.
 */
package com.fenvidor.comic.fresco;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.logging.FLog;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.components.DraweeEventTracker;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheKey;
import com.facebook.imagepipeline.cache.BitmapMemoryCacheTrimStrategy;
import com.facebook.imagepipeline.cache.CacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.listener.ISimpleResult;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.fresco.FrescoImageHelper;
import com.fenvidor.library.util.log.Log;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Process-wide singleton; its caches and loaders are usable only after initCaches has been called
 * once.
 */
public class ImageLoadManager {

    private static final String TAG = "KKMH" + ImageLoadManager.class.getSimpleName();


    /**
     * Share of maxMemory given to Picasso's LruCache; initCaches overwrites this default before
     * any cache is built.
     */
    private static double picassoCachePercentage = 0.5;

    /**
     * Share of maxMemory given to Fresco's bitmap cache; with Fresco in use initCaches sets 0.8,
     * so the two shares still add up to all of maxMemory.
     */
    private static double frescoCachePercentage = 0.5;


    private static ImageLoadManager instance;
    /**
     * Memory budget in bytes from MemoryCacheConfig; it stays 0 until initCaches runs, so sizes
     * derived earlier would be 0.
     */
    private int maxMemory;

    private Cache picassoCache;
    private OkHttp3Downloader downloader;

    private ExecutorService executor;

    /**
     * Fresco is used only on API 21 (Lollipop) and later; the value is fixed when the singleton is
     * built.
     */
    private boolean useFresco = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private ImageLoadManager() {
        Log.i(TAG, "ImageLoadManager isUseFresco " + useFresco);
    }

    /**
     * Double-checked creation so that only the first caller under the class lock builds the
     * instance.
     */
    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Built lazily and shared by Picasso as its loading executor; three fixed threads cap parallel
     * Picasso loads.
     */
    private synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    /**
     * The LruCache size is fixed at first call, so maxMemory and the percentage must already be
     * set; for example, 0.2 × 40 MB gives an 8 MB Picasso cache.
     */
    private synchronized Cache getPicassoCache() {
        if (picassoCache == null) {
            picassoCache = new LruCache((int) (picassoCachePercentage * maxMemory));
        }
        Log.i(TAG, "ImageLoadManager picasso memory_cache size: " + picassoCache.maxSize());
        return picassoCache;
    }

    private long diskCacheSize;

    /**
     * Per-URL Referer values; created on the first putTag and read and removed by the interceptor.
     */
    private WeakHashMap<String, String> refererMap;

    /**
     * Builds Fresco's bitmap cache limits; the arguments are, in order, total cache bytes, max
     * entries, eviction-queue bytes, eviction-queue entries and largest single entry. For example,
     * with maxMemory at 40 MB and a share of 0.8, the cache gets 32 MB.
     */
    public MemoryCacheParams getFrescoMemoryCacheParams() {
        Log.i(TAG, "ImageLoadManager: "
                + (int) (frescoCachePercentage * maxMemory)
                + " FRESCO_MEMORY_CACHE_PERCENTAGE: "
                + frescoCachePercentage);
        // On Lollipop and later, entries are capped at 56, the eviction queue at 5 MB or 5 items,
        // and any single bitmap at 3 MB; older releases keep only the byte budget and a 128-entry
        // cap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    (int) (frescoCachePercentage * maxMemory),
                    56,
                    5 * 1024 * 1024,
                    5,
                    3 * 1024 * 1024);
        } else {
            return new MemoryCacheParams(
                    (int) (frescoCachePercentage * maxMemory),
                    128,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE,
                    Integer.MAX_VALUE);
        }
    }

    /**
     * Empties both loaders' caches: Picasso's memory cache, and Fresco's memory and disk caches.
     * picassoCache must already exist, which initCaches ensures.
     */
    public void clearCache() {
        picassoCache.clear();

        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();

        // The file deletion runs on a worker thread so the caller does not block on disk I/O; only
        // the external picasso-cache folder is removed.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (FileUtils.isSdCardMounted()) {
                    if (getPicassoCacheDir() != null) {
                        FileUtils.deleteFile(getPicassoCachePath());
                    }
                }
            }
        });
    }

    /**
     * Call once at startup before any loading; the order matters, because the percentages feed
     * maxMemory's split, and diskCacheSize must be known before either loader is built.
     */
    public synchronized void initCaches(Context context) {
        if (isUseFresco()) {
            picassoCachePercentage = 0.2;
            frescoCachePercentage = 0.8;
        } else {
            picassoCachePercentage = 0.5;
            frescoCachePercentage = 0.5;
        }

        maxMemory = MemoryCacheConfig.getMaxCacheSize(context);

        File directory;
        // External storage is preferred when mounted; otherwise the app's internal cache dir sets
        // both the disk limit and the Fresco base folder.
        if (!FileUtils.isSdCardMounted()) {
            directory = context.getApplicationContext().getCacheDir();
        } else {
            directory = new File(FileUtils.sdAppPath);
        }
        if (!FileUtils.fileExists(directory)) {
            FileUtils.makeDirs(directory.getPath());
        }
        // The same limit is given separately to Picasso's OkHttp cache and Fresco's main disk
        // cache, so together they can take up to twice this value.
        diskCacheSize = calculateDiskCacheSize(directory);
        Log.i(TAG, "ImageLoadManager fresco/picasso disk_cache max_size : " + diskCacheSize);

        // Picasso.setSingletonInstance throws if a singleton already exists, so a second
        // initCaches call in one process would fail here.
        setupPicasso(context);
        setupFresco(context);
    }

    /**
     * Resolves a key to a file name inside Picasso's disk cache folder; the key is used as the
     * name unchanged.
     */
    public File getFile(String key) {
        File file = new File(getPicassoDiskCacheDir(), key);
        return file;
    }

    /**
     * Picks the external picasso-cache folder when storage is mounted; otherwise it uses the
     * internal one, which getPicassoInternalDir creates if missing.
     */
    private File getPicassoDiskCacheDir() {
        File file;
        if (FileUtils.isSdCardMounted()) {
            file = getPicassoCacheDir();
            Log.i(TAG, "ImageLoadManager picasso disk_cache path : " + file.getPath());
        } else {
            file = getPicassoInternalDir(XMApp.getInstance());
            Log.i(TAG, "ImageLoadManager picasso disk_cache path : " + file.getPath());
        }
        return file;
    }

    /**
     * Picasso fetches through an OkHttp client whose HTTP cache lives in the Picasso folder,
     * capped at diskCacheSize, and it uses the shared executor and the sized memory cache.
     */
    private void setupPicasso(Context context) {
        downloader = new OkHttp3Downloader(createHttpClient(getPicassoDiskCacheDir(), diskCacheSize));
        Picasso picasso =
                new Picasso.Builder(context)
                        .indicatorsEnabled(Log.isDebug())
                        .downloader(downloader)
                        .executor(getExecutor())
                        .memoryCache(getPicassoCache())
                        .listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                Log.e(TAG, "Failed to load Uri:" + uri.toString());
                                exception.printStackTrace();
                            }
                        })
                        .build();

        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Fresco's disk cache goes in a fresco-cache subfolder under the same base folder that
     * initCaches measured.
     */
    private void setupFresco(Context context) {

        File directory;
        if (!FileUtils.isSdCardMounted()) {
            directory = context.getApplicationContext().getCacheDir();
            Log.i(TAG, "ImageLoadManager fresco disk_cache path : " + directory.getPath());
        } else {
            directory = new File(FileUtils.sdAppPath);
            Log.i(TAG, "ImageLoadManager fresco disk_cache path : " + directory.getPath());
        }

        Set<RequestListener> requestListeners = new HashSet<>();
        requestListeners.add(new RequestLoggingListener());

        ImagePipelineConfig config =
                ImagePipelineConfig.newBuilder(context)
                        .setDownsampleEnabled(Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT)
                        .setNetworkFetcher(new OkHttpNetworkFetcher(createDefaultHttpClient()))
                        .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                                .setMaxCacheSize(diskCacheSize)
                                .setBaseDirectoryPath(directory)
                                .setBaseDirectoryName("fresco-cache")
                                .build())
                        .setBitmapMemoryCacheParamsSupplier(new FrescoBitmapMemoryCacheSupplier())
                        .setMemoryTrimmableRegistry(FrescoMemoryTrimmableRegistry.getInstance())
                        .setBitmapMemoryCacheTrimStrategy(new BitmapMemoryCacheTrimStrategy())
                        .setRequestListeners(requestListeners)
                        .setCacheKeyFactory(new CacheKeyFactory() {
                            // Every cache key is built from the URI path alone (see
                            // getCacheKeyPath), so two URLs that differ only in host or query
                            // string share one memory and disk entry.
                            @Override
                            public CacheKey getBitmapCacheKey(ImageRequest request, Object callerContext) {
                                return new BitmapMemoryCacheKey(getCacheKeyPath(request.getSourceUri()),
                                        request.getResizeOptions(),
                                        request.getRotationOptions(),
                                        request.getImageDecodeOptions(), // 返回图片的解码质量
                                        null,
                                        null,
                                        callerContext);
                            }

                            @Override
                            public CacheKey getPostprocessedBitmapCacheKey(ImageRequest request, Object callerContext) {
                                // Without a postprocessor both fields stay null, and the key is
                                // then the same as the plain bitmap key for that request.
                                CacheKey postprocessorCacheKey = null;
                                String postprocessorName = null;

                                Postprocessor postprocessor = request.getPostprocessor();
                                if (postprocessor != null) {
                                    postprocessorCacheKey = postprocessor.getPostprocessorCacheKey();
                                    postprocessorName = postprocessor.getClass().getName();
                                }

                                return new BitmapMemoryCacheKey(getCacheKeyPath(request.getSourceUri()),
                                        request.getResizeOptions(),
                                        request.getRotationOptions(),
                                        request.getImageDecodeOptions(), // 返回图片的解码质量
                                        postprocessorCacheKey,
                                        postprocessorName,
                                        callerContext);
                            }

                            // Delegates to the overload below, so both forms give the same disk
                            // key for one URI.
                            @Override
                            public CacheKey getEncodedCacheKey(ImageRequest request, Object callerContext) {
                                return getEncodedCacheKey(request, request.getSourceUri(), callerContext);
                            }

                            @Override
                            public CacheKey getEncodedCacheKey(ImageRequest request, Uri uri, Object callerContext) {
                                return new SimpleCacheKey(getCacheKeyPath(uri));
                            }
                        })
                        .build();
        // Turns off Drawee's event tracking before Fresco starts, and then turns on verbose Fresco
        // logs in debug builds.
        DraweeEventTracker.disable();
        Fresco.initialize(context, config);
        if (Log.isDebug()) {
            FLog.setMinimumLoggingLevel(FLog.VERBOSE);
        }
    }


    /**
     * Does nothing for a null view or an empty URL; otherwise it hands the load to
     * FrescoImageHelper with its default options.
     */
    public void loadImage(SimpleDraweeView draweeView, String url) {
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }
        FrescoImageHelper.with(draweeView.getContext())
                .load(url)
                .into(draweeView);
    }

    /**
     * A zero resource id means no placeholder or failure image; ResizeOptions and the listener are
     * optional. requestLevel sets the lowest cache level the request may stop at, for example the
     * disk cache instead of the network.
     */
    public void loadImage(SimpleDraweeView draweeView,
                          String url,
                          int placeHolderResId,
                          int failResId,
                          float aspectRatio,
                          ImageRequest.RequestLevel requestLevel,
                          ResizeOptions resizeOptions,
                          ControllerListener<ImageInfo> controllerListener) {
        if (draweeView == null || TextUtils.isEmpty(url)) {
            return;
        }

        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // Fade is set to 0, so the image replaces the placeholder at once instead of cross-fading.
        hierarchy.setFadeDuration(0);
        if (placeHolderResId != 0) {
            hierarchy.setPlaceholderImage(placeHolderResId, ScalingUtils.ScaleType.CENTER);
        }
        if (failResId != 0) {
            hierarchy.setFailureImage(failResId, ScalingUtils.ScaleType.CENTER);
        }
        Uri uri = Uri.parse(url);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(requestLevel);
        if (resizeOptions != null) {
            imageRequestBuilder.setResizeOptions(resizeOptions);
        }
        ImageRequest request = imageRequestBuilder.build();
        // Passing the view's current controller lets Fresco reuse it when the view is recycled,
        // and animated images start playing on their own.
        PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true);
        if (controllerListener != null) {
            draweeControllerBuilder.setControllerListener(controllerListener);
        }
        // The aspect ratio is applied before the controller is set, so the view is sized for the
        // new image.
        draweeView.setAspectRatio(aspectRatio);
        draweeView.setController(draweeControllerBuilder.build());
    }

    /**
     * Fetches the encoded image into Fresco's disk cache only, with no decode; the application
     * object is the caller context.
     */
    public void prefetch(String url) {
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, XMApp.getInstance());
    }

    /**
     * Same as prefetch(url), but it reports the outcome to result; result must not be null, since
     * both callbacks call it directly.
     */
    public void prefetch(String url, final ISimpleResult result) {
        ImageRequest imageRequest = ImageRequest.fromUri(url);
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, XMApp.getInstance());
        dataSource.subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // A new result on a data source that has not failed counts as success; a failed
                // source passes its failure cause on, which may be null.
                if (dataSource != null && !dataSource.hasFailed()) {
                    result.onSuccess();
                } else {
                    result.onError(dataSource != null ? dataSource.getFailureCause() : null);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                result.onError(dataSource != null ? dataSource.getFailureCause() : null);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Frees the decoded images held in memory (Picasso's and Fresco's memory caches) when a reader
     * screen goes away; the disk caches stay.
     */
    public void release() {
        if (picassoCache != null) {
            picassoCache.clear();
        }
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * 2% of the space of the disk that holds dir, kept between 5 MB and 50 MB.
     */
    private static long calculateDiskCacheSize(File dir) {
        // 5 MB is the starting value and the floor. For example, a 16 GB disk gives about 327 MB,
        // which is cut to 50 MB, and a 128 MB disk gives about 2.6 MB, which is raised to 5 MB.
        long size = 5L * 1024 * 1024;
        try {
            android.os.StatFs statFs = new android.os.StatFs(dir.getAbsolutePath());
            size = statFs.getBlockCountLong() * statFs.getBlockSizeLong() / 50;
        } catch (IllegalArgumentException ignored) {
            // the directory is not on a mounted disk: keep the smallest size
        }
        return Math.max(Math.min(size, 50L * 1024 * 1024), 5L * 1024 * 1024);
    }

    public boolean isUseFresco() {
        return useFresco;
    }

    /**
     * getResult is read right away without waiting, so a lookup that has not finished yet yields
     * false, just like a cache miss.
     */
    public boolean isInDiskCache(Uri url) {
        DataSource<Boolean> dataSource = Fresco.getImagePipeline().isInDiskCache(url);
        boolean isInDiskCache = false;
        if (dataSource != null) {
            isInDiskCache = dataSource.getResult() != null && dataSource.getResult();
        }
        return isInDiskCache;
    }

    /**
     * Drops scheme, host and query, and falls back to the full string only when the URI has no
     * path; for example, an opaque URI such as data: has no path.
     */
    private String getCacheKeyPath(Uri uri) {
        return uri.getPath() == null ? uri.toString() : uri.getPath();
    }

    /**
     * Returns null until initCaches has built Picasso.
     */
    public OkHttp3Downloader getDownloader() {
        return downloader;
    }

    private File getPicassoCacheDir() {
        return new File(FileUtils.sdAppPath + "/picasso-cache");
    }

    private String getPicassoCachePath() {
        return FileUtils.sdAppPath + "/picasso-cache";
    }

    /**
     * Returns null when external storage is not mounted; getFrescoDiskSize asks for it only in the
     * mounted case.
     */
    private File getFrescoCacheDir() {
        if (FileUtils.isSdCardMounted()) {
            return new File(FileUtils.sdAppPath + "/fresco-cache");
        } else {
            return null;
        }
    }

    /**
     * True only while external storage is mounted.
     */
    public boolean isEnabled() {
        return FileUtils.isSdCardMounted();
    }

    /**
     * Measures the external Picasso folder when storage is mounted, and the internal one
     * otherwise; getPicassoInternalDir creates that folder, so the existence check is met after
     * the first call.
     */
    private long getPicassoDiskSize() {
        long picassoSize = 0;
        if (FileUtils.isSdCardMounted()) {
            picassoSize = FileUtils.getDirectorySize(getPicassoCacheDir());
        } else if (FileUtils.fileExists(getPicassoInternalDir(XMApp.getInstance()))) {
            picassoSize = FileUtils.getDirectorySize(getPicassoInternalDir(XMApp.getInstance()));
        }
        return picassoSize;
    }

    private long getFrescoDiskSize() {
        long frescoSize = 0;
        if (FileUtils.isSdCardMounted()) {
            frescoSize = FileUtils.getDirectorySize(getFrescoCacheDir());
        } else if (FileUtils.fileExists(getFrescoInternalDir(XMApp.getInstance()))) {
            frescoSize = FileUtils.getDirectorySize(getFrescoInternalDir(XMApp.getInstance()));
        }
        return frescoSize;
    }

    /**
     * Adds only the Picasso and Fresco folders; the offline cache is not counted.
     */
    public long getTotalCacheSize() {
        return getPicassoDiskSize() + getFrescoDiskSize();
    }

    public String getCacheSizeText() {
        return FileUtils.formatFileSize(getTotalCacheSize());
    }

    /**
     * Creates picasso-cache under the app's internal cache dir on first use, so callers always get
     * a folder path.
     */
    private File getPicassoInternalDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    private File getFrescoInternalDir(Context context) {
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "fresco-cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Offline files sit outside both loaders' caches, so clearCache leaves them in place; the
     * folder is created on demand.
     */
    public File getOfflineCacheDir() {
        File offlineCacheDir;
        if (FileUtils.isSdCardMounted()) {
            offlineCacheDir = new File(FileUtils.sdAppPath, "offline-cache");
        } else {
            offlineCacheDir = new File(XMApp.getInstance().getApplicationContext().getCacheDir(), "offline-cache");
        }
        if (!offlineCacheDir.exists()) {
            offlineCacheDir.mkdirs();
        }
        return offlineCacheDir;
    }

    /**
     * Appends ".0" to the key; for example, key "abc" maps to offline-cache/abc.0.
     */
    public File getCacheFile(String key) {
        StringBuilder offlineFileLocalPath = new StringBuilder();
        offlineFileLocalPath.append(key).append(".0");
        return new File(
                getOfflineCacheDir(),
                offlineFileLocalPath.toString());
    }

    /**
     * Picasso's client: an OkHttp disk cache in cacheDir, capped at maxSize bytes, plus the header
     * interceptor.
     */
    private OkHttpClient createHttpClient(File cacheDir, long maxSize) {
        return new OkHttpClient.Builder()
                .cache(new okhttp3.Cache(cacheDir, maxSize))
                .addInterceptor(new PicassoRequestInterceptor())
                .build();
    }

    private OkHttpClient createDefaultHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new PicassoRequestInterceptor())
                .build();
    }


    /**
     * Records a Referer for one exact URL string; the interceptor sends it once and then removes
     * it.
     */
    public synchronized void setReferer(String url, String referer) {
        putTag(url, referer);
    }

    /**
     * Called from the interceptor on OkHttp's threads; the lock on the instance keeps the map
     * access in step with the public setters.
     */
    private synchronized String getReferer(String url) {
        if (refererMap != null && !refererMap.isEmpty()) {
            return refererMap.get(url);
        }
        return null;
    }

    public synchronized void removeReferer(String url) {
        removeTag(url);
    }

    /**
     * Storing the same URL again replaces its earlier referer.
     */
    public synchronized void putTag(String url, String referer) {
        if (refererMap == null) {
            refererMap = new WeakHashMap<>();
        }
        refererMap.put(url, referer);
    }

    public synchronized void removeTag(String url) {
        if (refererMap != null && !refererMap.isEmpty()) {
            refererMap.remove(url);
        }
    }

    /**
     * False when the map is missing or empty, as well as when the URL has no entry.
     */
    public synchronized boolean hasTag(String url) {
        return refererMap != null && !refererMap.isEmpty() && refererMap.containsKey(url);
    }

    /**
     * Dropping the map lets the next putTag create a fresh one.
     */
    public synchronized void clearReferers() {
        if (refererMap != null) {
            refererMap.clear();
            refererMap = null;
        }
    }

    /**
     * Both OkHttp clients use this to add headers to each image request before it goes out.
     */
    static class PicassoRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // The User-Agent is added only when Client.userAgent holds a non-empty value.
            if (!TextUtils.isEmpty(Client.userAgent)) {
                builder.addHeader("User-Agent", Client.userAgent);
            }

            // The map lookup uses the request URL's string form, so a referer set under a
            // differently written URL string will not match.
            String url = request.url().toString();
            String referer = ImageLoadManager.getInstance().getReferer(url);

            if (Log.isDebug()) {
                Log.d("ImageLoadManager", "url: ", url, ", Referer: ", referer);
            }

            // With no stored referer, the request goes out without a Referer header.
            if (!TextUtils.isEmpty(referer)) {
                builder.addHeader("Referer", referer);
            }

            //clear after used one time.
            ImageLoadManager.getInstance().removeReferer(url);

            return chain.proceed(builder.build());
        }
    }
}
