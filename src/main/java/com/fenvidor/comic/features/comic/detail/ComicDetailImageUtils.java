/*
 * Loads comic page images into SimpleDraweeView widgets and keeps their left and right halves as
 * JPEG files on disk for split-page display. Whole images go through loadOrFetchImage: a pool
 * thread asks ImageLoadManager whether the URL is in its disk cache, then the UI thread loads at
 * disk-cache level, from a keyed cache file through Picasso offline, or by full fetch, with a
 * listener that can fix the aspect ratio once the real size is known. Half images go through
 * loadCroppedImage, which reads a saved crop file or else downloads the bitmap with Picasso on a
 * pool thread, crops it, saves the halves and posts the wanted file back to the UI thread. Crop
 * files are named by getCropFiles, and writes are guarded by a path tag in ImageLoadManager so a
 * file already being written is skipped. prefetchImage and cacheCropImages warm the same caches
 * ahead of display, and each path that loads from a URL calls applyReferer beforehand.
 */
package com.fenvidor.comic.features.comic.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.manager.Client;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.thread.NoLeakDataRunnable;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.Coder;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.ImageUtils;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.util.log.Log;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ComicDetailImageUtils {
    static final String logTag = ComicDetailImageUtils.class.getSimpleName();
    /**
     * Pixel size of 144dp on large screens or 96dp otherwise, resolved once when the class loads;
     * resetMinimumHeight clears a view's minimum height only when it equals this value.
     */
    public static final int minImageHeight = UIUtils.getDimensionPixelSize(UIUtils.isLargeScreen() ?
            R.dimen.dimens_144dp : R.dimen.dimens_96dp);

    private ComicDetailImageUtils() {
    }

    /**
     * Warms caches for an image before it is shown, on a pool thread, returning nothing; a null
     * image is ignored. A readable file under the image's key counts as cached; otherwise the URL
     * is prefetched unless it is already in the disk cache.
     */
    public static void prefetchImage(final ComicImage image) {
        if (image == null) {
            return;
        }

        // Set before the background work is queued, so the referer is registered for this URL
        // before any request for it starts.
        applyReferer(image);

        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                String key = image.getKey();
                // With no key there is no keyed cache file to check, so the URL route is taken
                // directly.
                if (!TextUtils.isEmpty(key)) {
                    File file = ImageLoadManager.getInstance().getCacheFile(key);
                    // A key whose file cannot be read falls through to the URL prefetch.
                    if (!FileUtils.canReadFile(file)) {
                        prefetchUrl();
                    }
                } else {
                    prefetchUrl();
                }
            }

            // Skips empty URLs and URLs already in the disk cache, so an image already on disk
            // does not trigger another download.
            private void prefetchUrl() {
                String url = image.getUrl();
                if (!TextUtils.isEmpty(url)
                        && !ImageLoadManager.getInstance().isInDiskCache(Uri.parse(url))) {
                    ImageLoadManager.getInstance().prefetch(url);
                }
            }
        });
    }

    /**
     * Makes sure both half-image crop files exist for the image's URL, downloading and splitting
     * the bitmap on a pool thread when either is missing. Null images and empty URLs are ignored;
     * failures are only printed in debug builds.
     */
    public static void cacheCropImages(final ComicImage image) {
        if (image == null) {
            return;
        }

        final String url = image.getUrl();
        if (!TextUtils.isEmpty(url)) {
            applyReferer(image);
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Index 0 is the left half and index 1 the right, as named by getCropFiles.
                    File[] files = getCropFiles(url);
                    boolean hasLeft = FileUtils.canReadFile(files[0]);
                    boolean hasRight = FileUtils.canReadFile(files[1]);
                    // Both halves already readable means nothing to do, so the download is
                    // skipped.
                    if (hasLeft && hasRight) {
                        return;
                    }

                    Bitmap bitmap = null;
                    try {
                        // Picasso's get() loads synchronously, which is why this runs on a pool
                        // thread rather than the UI thread.
                        bitmap = Picasso.get()
                                .load(url).get();
                        // A recycled bitmap is skipped and nothing is written.
                        if (!ImageUtils.isRecycled(bitmap)) {
                            if (!hasLeft) {
                                saveCropAtOffsetIfAbsent(bitmap, files[0], 0);
                            }
                            if (!hasRight) {
                                // The right half starts at the integer middle; for a width of 1001
                                // both crops are 500 pixels wide, from x 0 and x 500, and the last
                                // column is left out.
                                saveCropAtOffsetIfAbsent(bitmap, files[1], bitmap.getWidth() / 2);
                            }
                        }
                    } catch (Exception e) {
                        if (Log.isDebug()) {
                            e.printStackTrace();
                        }
                    } finally {
                        // Runs even when the download or a save throws, so the full bitmap is
                        // handed to ImageUtils.recycle on every path, including a failed load.
                        ImageUtils.recycle(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Copies the image's referer into ImageLoadManager keyed by its URL; an empty referer makes no
     * call, leaving any earlier mapping as it was.
     */
    static void applyReferer(ComicImage image) {
        String refer = image.getRefer();
        if (!TextUtils.isEmpty(refer)) {
            ImageLoadManager.getInstance().setReferer(image.getUrl(), refer);
        }
    }

    /**
     * Drops a minimum height once an image has been set. From API 16, where View.getMinimumHeight
     * exists, only a minimum equal to minImageHeight is cleared, so a different minimum set
     * elsewhere stays; older versions cannot read it and always clear it.
     */
    private static void resetMinimumHeight(SimpleDraweeView view) {
        if (view == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 16) {
            if (view.getMinimumHeight() == minImageHeight) {
                view.setMinimumHeight(0);
            }
        } else {
            view.setMinimumHeight(0);
        }
    }

    /**
     * Shows a full page image from the cheapest source: Fresco's disk cache, a readable file under
     * the image's key loaded by Picasso offline, or a full fetch. The disk-cache check runs on a
     * fast pool thread and the load itself is posted back to the UI thread. A null view or image
     * returns at once.
     */
    public static void loadOrFetchImage(final Context context, final ComicImage image,
                                        final SimpleDraweeView imageView,
                                        final int placeholderRes,
                                        final ControllerListener<ImageInfo> listener) {
        if (imageView == null || image == null) {
            return;
        }

        final String url = image.getUrl();
        // noSize marks images without a usable height so the listener can set the real ratio after
        // decoding.
        boolean noSize = false;
        float aspectRatio = 0;
        // Fallback width-to-height ratio used until the decoded size is known.
        final float minAspectRatio = 1.9354838f;
        if (image.getHeight() > 0) {
            // For example 800 by 1200 gives 0.667; a width of 0 with a positive height gives 0.
            aspectRatio = 1.0f * image.getWidth() / image.getHeight();
        } else {
            noSize = true;
            aspectRatio = minAspectRatio;

            if (Log.isDebug()) {
                Log.d(logTag, "loadOrFetchImage, no width or height, url: ", url);
            }
        }

        ImageUtils.setPlaceholderImage(imageView, placeholderRes);
        // Without a URL the view still gets its ratio and placeholder and is given an empty URI,
        // and no background work is started.
        if (TextUtils.isEmpty(url)) {
            imageView.setAspectRatio(aspectRatio);
            imageView.setImageURI("");
            return;
        }

        // Copied into final locals so the anonymous runnable and listener can capture them.
        final float finalAspectRatio = aspectRatio;
        final boolean finalNoSize = noSize;
        final NoLeakDataRunnable<SimpleDraweeView, Boolean> runnable =
                new NoLeakDataRunnable<SimpleDraweeView, Boolean>(imageView) {
                    @Override
                    public void run() {
                        final SimpleDraweeView imageView = getTarget();
                        // The view may be gone or its context invalid by the time this runs on the
                        // UI thread; then the post is removed and nothing is loaded.
                        if (imageView == null || UIUtils.isContextInvalid(imageView.getContext())) {
                            ThreadUtils.removeCallbacks(this);
                            return;
                        }

                        applyReferer(image);
                        // The flag posted from the pool thread says the URL is already in the disk
                        // cache, so the request is limited to disk.
                        if (Utility.isTrue(getData())) {
                            loadWithLevel(imageView, true);
                        } else {
                            String key = image.getKey();
                            if (TextUtils.isEmpty(key)) {
                                loadWithLevel(imageView, false);
                            } else {
                                // The keyed cache file is tried next, without network and without
                                // storing to Picasso's cache, scaled to the screen width with the
                                // height following the image's proportions.
                                final File file = ImageLoadManager.getInstance().getCacheFile(key);
                                if (FileUtils.canReadFile(file)) {
                                    Picasso.get().load(file)
                                            .priority(Picasso.Priority.HIGH)// 加载缓存文件，提升优先级
                                            .networkPolicy(NetworkPolicy.OFFLINE, NetworkPolicy.NO_STORE)// 不访问网络
                                            .resize(Client.screenWidth, 0)
                                            .error(placeholderRes)
                                            .into(imageView, new Callback() {
                                                @Override
                                                public void onSuccess() {
                                                    resetMinimumHeight(imageView);
                                                    if (Log.isDebug()) {
                                                        Log.d(logTag, "load cache success: ", file.getAbsolutePath());
                                                    }
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    // A failed read of the cache file falls back to a
                                                    // full fetch through Fresco.
                                                    loadWithLevel(imageView, false);
                                                    if (Log.isDebug()) {
                                                        Log.d(logTag, "load cache failure: ", file.getAbsolutePath());
                                                    }
                                                }
                                            });
                                } else {
                                    // The keyed cache file cannot be read, so a full fetch
                                    // request is made.
                                    loadWithLevel(imageView, false);
                                }
                            }
                        }
                    }

                    // Issues the Fresco load through ImageLoadManager with the placeholder for
                    // both placeholder arguments, the captured ratio, a request level of
                    // DISK_CACHE or FULL_FETCH, resize options from createResizeOptions, and a
                    // listener that forwards to the caller's.
                    final void loadWithLevel(SimpleDraweeView imageView, boolean loadByDiskCache) {
                        ImageLoadManager.getInstance().loadImage(imageView,
                                url,
                                placeholderRes,
                                placeholderRes,
                                finalAspectRatio,
                                loadByDiskCache
                                        ? ImageRequest.RequestLevel.DISK_CACHE
                                        : ImageRequest.RequestLevel.FULL_FETCH,
                                createResizeOptions(image),
                                createImageListener(context,
                                        imageView,
                                        listener,
                                        finalNoSize));
                    }
                };
        // The disk-cache lookup is kept off the UI thread; its Boolean is stored in the runnable
        // before the post, so run() reads this lookup's result.
        ThreadPoolUtils.executeFast(new Runnable() {
            @Override
            public void run() {
                Boolean isCached = ImageLoadManager.getInstance().isInDiskCache(Uri.parse(url));
                runnable.setData(isCached);
                ThreadUtils.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Dispatches by isCrop: crops show one half through loadCroppedImage, where rightHalf picks
     * the half and listener is not used; otherwise the whole image goes through loadOrFetchImage.
     */
    public static void loadImage(final Context context, final ComicImage image,
                                 boolean isCrop, boolean rightHalf,
                                 SimpleDraweeView imageView,
                                 int placeholderRes,
                                 ControllerListener<ImageInfo> listener) {
        if (isCrop) {
            loadCroppedImage(context, image, rightHalf, imageView, placeholderRes);
        } else {
            loadOrFetchImage(context, image, imageView, placeholderRes, listener);
        }
    }

    /**
     * Caps the decode width at the smallest of the image width, the screen width and 720 pixels,
     * keeping the image's ratio for the height. For a 1080 by 1920 image on a 1080-wide screen the
     * width becomes 720 and the height 1920 * 720 / 1080 = 1280. A null image, or a width or
     * height that ends up not positive, yields null.
     */
    public static ResizeOptions createResizeOptions(ComicImage image) {
        if (image == null) {
            return null;
        }

        int maxWidth = 720;
        int width = Math.min(image.getWidth(), Client.screenWidth);
        width = Math.min(maxWidth, width);
        int height = (int) (image.getHeight() * width * 1.0f / image.getWidth());
        ResizeOptions resizeOptions = null;
        if (width > 0 && height > 0) {
            resizeOptions = new ResizeOptions(width, height);
        }
        return resizeOptions;
    }

    /**
     * Wraps the caller's listener, which may be null, forwarding every callback to it. On the
     * final image it first clears the minimum height and, for images that had no size, resets the
     * view's ratio from the decoded dimensions.
     */
    private static ControllerListener<ImageInfo> createImageListener(
            final Context context,
            final SimpleDraweeView view,
            final ControllerListener<ImageInfo> listener,
            final boolean noSize) {
        return new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                if (listener != null) {
                    listener.onSubmit(id, callerContext);
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                applyFinal(id, imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                applyIntermediate(id, imageInfo);
            }

            public void applyFinal(String id, ImageInfo imageInfo, Animatable anim) {
                resetMinimumHeight(view);
                // Only done for images loaded with the fallback ratio and while the context is
                // valid; a zero decoded height is skipped so no ratio is taken from it.
                if (noSize && !UIUtils.isContextInvalid(context)) {
                    if (imageInfo != null && imageInfo.getHeight() != 0) {
                        view.setAspectRatio(1.0f * imageInfo.getWidth() / imageInfo.getHeight());
                    }
                }
                if (listener != null) {
                    listener.onFinalImageSet(id, imageInfo, anim);
                }
            }

            public void applyIntermediate(String id, ImageInfo imageInfo) {
                if (listener != null) {
                    listener.onIntermediateImageSet(id, imageInfo);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onIntermediateImageFailed(id, throwable);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(id, throwable);
                }
            }

            @Override
            public void onRelease(String id) {
                if (listener != null) {
                    listener.onRelease(id);
                }
            }
        };
    }

    /**
     * Shows one half of a page: the saved crop file if it can be read, loaded by Picasso offline
     * at screen width; otherwise, or when that read fails, a download and crop through
     * fetchAndCropImage.
     */
    public static void loadCroppedImage(final Context context, final ComicImage image, final boolean rightHalf,
                                        final SimpleDraweeView imageView, final int placeholderRes) {

        File[] files = getCropFiles(image.getUrl());
        final File file = rightHalf ? files[1] : files[0];

        ImageUtils.setPlaceholderImage(imageView, placeholderRes);
        if (FileUtils.canReadFile(file)) {
            Picasso.get().load(file)
                    .priority(Picasso.Priority.HIGH)// 加载缓存文件，提升优先级
                    .networkPolicy(NetworkPolicy.OFFLINE, NetworkPolicy.NO_STORE)// 不访问网络
                    .resize(Client.screenWidth, 0)
                    .error(placeholderRes)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            resetMinimumHeight(imageView);
                            if (Log.isDebug()) {
                                Log.d(logTag, "load cache success: ", file.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            fetchAndCropImage(image, rightHalf, imageView, placeholderRes);
                            if (Log.isDebug()) {
                                Log.d(logTag, "load cache failure: ", file.getAbsolutePath());
                            }
                        }
                    });
        } else {
            fetchAndCropImage(image, rightHalf, imageView, placeholderRes);
        }
    }

    /**
     * Downloads the full image on a pool thread, crops the wanted half, saves it and posts its
     * file to the UI thread for display, then also saves the other half if it is not readable yet.
     * The view is held through a NoLeakDataRunnable and checked again before use.
     */
    private static void fetchAndCropImage(final ComicImage image, final boolean rightHalf,
                                          final SimpleDraweeView imageView, final int placeholderRes) {
        ImageUtils.setPlaceholderImage(imageView, placeholderRes);
        applyReferer(image);
        final NoLeakDataRunnable<SimpleDraweeView, File> runnable =
                new NoLeakDataRunnable<SimpleDraweeView, File>(imageView) {

                    @Override
                    public void run() {
                        final SimpleDraweeView imageView = getTarget();
                        if (imageView == null || UIUtils.isContextInvalid(imageView.getContext())) {
                            // 宿主已销毁，结束任务
                            ThreadUtils.removeCallbacks(this);
                            return;
                        }

                        // The file delivered by the pool thread; null when the downloaded bitmap
                        // was already recycled.
                        final File file = getData();
                        if (FileUtils.canReadFile(file)) {
                            Picasso.get().load(file)
                                    .priority(Picasso.Priority.HIGH)// 加载缓存文件，提升优先级
                                    .networkPolicy(NetworkPolicy.OFFLINE, NetworkPolicy.NO_STORE)// 不访问网络
                                    .resize(Client.screenWidth, 0)
                                    .error(placeholderRes)
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            resetMinimumHeight(imageView);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            resetMinimumHeight(imageView);
                                        }
                                    });
                        } else {
                            // No readable crop: the placeholder is set directly and the minimum
                            // height still cleared, so both branches end with it cleared.
                            imageView.setImageResource(placeholderRes);
                            resetMinimumHeight(imageView);
                        }
                    }
                };
        ThreadPoolUtils.execute(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    String url = image.getUrl();
                    // Synchronous load, which this pool thread allows.
                    bitmap = Picasso.get().load(url).priority(Picasso.Priority.HIGH).get();
                    if (!ImageUtils.isRecycled(bitmap)) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        long start = System.currentTimeMillis();

                        // For a 1000-pixel-wide page widthHalf is 500, so the left crop starts at
                        // x 0 and the right at x 500, both 500 wide and full height.
                        int widthHalf = width / 2;
                        int x = rightHalf ? widthHalf : 0;
                        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, 0, widthHalf, height);
                        File[] files = getCropFiles(url);
                        File file = rightHalf ? files[1] : files[0];
                        // The full bitmap is passed so compressToFile can size its byte limit from
                        // it.
                        saveCropIfAbsent(cropBitmap, file, bitmap);
                        // Posted before the second half is made, so the view need not wait for the
                        // other crop to be written. If this save was skipped or failed, run()
                        // finds no readable file and shows the placeholder.
                        deliver(file);
                        ImageUtils.recycle(cropBitmap);

                        // The opposite half is written too, so a later loadCroppedImage for it can
                        // read it from disk.
                        file = rightHalf ? files[0] : files[1];
                        if (!FileUtils.canReadFile(file)) {
                            x = rightHalf ? 0 : widthHalf;
                            cropBitmap = Bitmap.createBitmap(bitmap, x, 0, widthHalf, height);
                            saveCropIfAbsent(cropBitmap, file, bitmap);
                            ImageUtils.recycle(cropBitmap);
                        }

                        if (Log.isDebug()) {
                            Log.d(logTag, "load3, createBitmap cost: ", System.currentTimeMillis() - start);
                        }
                    } else {
                        deliver(null);
                    }
                } catch (Exception e) {
                    if (Log.isDebug()) {
                        e.printStackTrace();
                    }
                } finally {
                    ImageUtils.recycle(bitmap);
                }
            }

            private void deliver(File file) {
                runnable.setData(file);
                ThreadUtils.runOnUiThread(runnable);
            }
        });
    }

    /**
     * Both halves' files come from one key derived from the URL with Coder.encodeMD5, with dots
     * turned into underscores, plus a suffix: _1_crop for the left half at index 0 and _2_crop for
     * the right at index 1. The same URL maps to the same pair, which is how the fetch, cache and
     * display paths find each other's files.
     */
    private static File[] getCropFiles(String srcUrl) {
        File[] files = new File[2];
        String key = Coder.encodeMD5(srcUrl).replaceAll("\\.", "_");
        files[0] = ImageLoadManager.getInstance().getFile(Utility.concat(key, "_1_crop"));
        files[1] = ImageLoadManager.getInstance().getFile(Utility.concat(key, "_2_crop"));
        return files;
    }

    /**
     * JPEG-encodes an already cropped bitmap into memory, lowering quality until it fits, then
     * writes the bytes to the file. Returns false if anything throws; the stream is closed either
     * way.
     */
    private static boolean compressToFile(Bitmap cropBitmap, File file, Bitmap origBitmap) {
        long start = System.currentTimeMillis();
        boolean success = true;
        FileOutputStream out = null;
        int maxSize = 0;
        int quality = 0;
        try {
            int size = ImageUtils.getBitmapSize(origBitmap);
            // The byte limit is half the full bitmap's size as reported by
            // ImageUtils.getBitmapSize; for a reported 4,000,000 the crop must fit in 2,000,000
            // bytes.
            maxSize = size / 2;
            // A positive limit starts at quality 80; a limit of 0, from a reported size of 0 or 1,
            // starts at 40 and skips the loop below.
            quality = maxSize > 0 ? 80 : 40;
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
            if (maxSize > 0) {
                byte[] bytes = baout.toByteArray();
                // Each pass re-encodes 5 points lower, 80, 75, 70 and so on, repeating while the
                // output is larger than maxSize.
                while (bytes.length > maxSize) {
                    baout.reset();
                    quality -= 5;
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
                    bytes = baout.toByteArray();
                }
            }

            // The file is opened only after the final encoding is chosen, so a failure while
            // encoding leaves the file untouched.
            out = new FileOutputStream(file);
            out.write(baout.toByteArray());
            out.flush();
        } catch (Exception e) {
            success = false;
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            FileUtils.closeQuietly(out);

            if (Log.isDebug()) {
                Log.d(logTag, "cost: ", System.currentTimeMillis() - start, "ms, ",
                        success ? "crop success" : "crop failure", ", ",
                        "path: ", file.getAbsolutePath(), ", ",
                        "target size: ", maxSize, ", ",
                        "size: ", file.length());
            }
        }

        return success;
    }

    /**
     * Same encoding and size rule as compressToFile, but cuts a half-width, full-height crop
     * starting at x from the full bitmap itself and recycles that crop in the finally block.
     */
    private static boolean saveCroppedBitmap(final Bitmap bitmap, final File file, int x) {
        long start = System.currentTimeMillis();
        boolean success = true;
        FileOutputStream out = null;
        int maxSize = 0;
        int quality = 0;
        Bitmap cropBitmap = null;
        try {
            int size = ImageUtils.getBitmapSize(bitmap);
            maxSize = size / 2;
            quality = maxSize > 0 ? 80 : 40;
            cropBitmap = Bitmap.createBitmap(bitmap, x,
                    0, bitmap.getWidth() / 2, bitmap.getHeight());
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
            if (maxSize > 0) {
                byte[] bytes = baout.toByteArray();
                while (bytes.length > maxSize) {
                    baout.reset();
                    quality -= 5;
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
                    bytes = baout.toByteArray();
                }
            }

            out = new FileOutputStream(file);
            out.write(baout.toByteArray());
            out.flush();
        } catch (Exception e) {
            success = false;
            if (Log.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            ImageUtils.recycle(cropBitmap);
            FileUtils.closeQuietly(out);

            if (Log.isDebug()) {
                Log.d(logTag, "crop, x: ", x, ", ",
                        "cost: ", System.currentTimeMillis() - start, "ms, ",
                        success ? "crop success" : "crop failure", ", ",
                        "path: ", file.getAbsolutePath(), ", ",
                        "target size: ", maxSize, ", ",
                        "size: ", file.length());
            }
        }

        return success;
    }

    /**
     * Writes a crop file unless its path is tagged in ImageLoadManager as being written; the tag
     * is set for the duration of compressToFile and removed afterwards. Returns the write result,
     * or false when skipped.
     */
    private static boolean saveCropIfAbsent(Bitmap cropBitmap, File file, Bitmap origBitmap) {
        String path = file.getAbsolutePath();
        boolean isCaching = ImageLoadManager.getInstance().hasTag(path);
        if (isCaching) {
            // skip: this file is already being written
        } else {
            ImageLoadManager.getInstance().putTag(path, "1");
            boolean success = compressToFile(cropBitmap, file, origBitmap);
            ImageLoadManager.getInstance().removeTag(path);
            return success;
        }

        return false;
    }

    /**
     * Same tag guard as saveCropIfAbsent, for callers holding the full bitmap and a crop offset;
     * the crop itself is made in saveCroppedBitmap.
     */
    private static boolean saveCropAtOffsetIfAbsent(Bitmap origBitmap, File file, int x) {
        String path = file.getAbsolutePath();
        boolean isCaching = ImageLoadManager.getInstance().hasTag(path);
        if (isCaching) {
            // skip: this file is already being written
        } else {
            ImageLoadManager.getInstance().putTag(path, "1");
            boolean success = saveCroppedBitmap(origBitmap, file, x);
            ImageLoadManager.getInstance().removeTag(path);
            return success;
        }

        return false;
    }
}
