/*
 * Persists objects as pretty-printed JSON on external storage, one file per Category, and reads
 * them back into typed objects off the calling thread. Writes go through writeObjectAsync on a
 * pool thread. Reads come either one category at a time through loadFromFileAsync with a
 * Processor, or as a batch through loadCallbacksAsync, whose ResultCallback subclasses carry their
 * own target class and receive the result on the UI thread. When storage is not mounted nothing is
 * written.
 */
package com.fenvidor.comic.cache;

import com.fenvidor.comic.listener.OnResultCallback;
import com.fenvidor.comic.thread.Processor;
import com.fenvidor.comic.thread.ThreadPoolUtils;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.GsonUtils;
import com.fenvidor.library.util.log.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 使用GSON缓存到sd， 文件里直接保存GSON对象
 */

public class JsonSD {
    public enum Category {
        FAV_TOPIC, //收藏漫画主题
        HOME_DATA, //主页漫画分类数据。
        CATEGORY_DATA, //分类列表的子分类数据
        CATEGORY_COMIC, //漫画的缓存数据
        GUIDE_TAG, //引导界面漫画标签集合
        AD_DATA, //广告位缓存
    }

    /**
     * Builds the file for a category under the app's storage folder, e.g. HOME_DATA maps to
     * sdAppPath + "/.json/HOME_DATA"; when storage is not mounted an empty path is returned
     * instead.
     */
    private static String getFilePath(Category category) {
        return FileUtils.isSdCardMounted() ? FileUtils.sdAppPath + "/.json/" + category.name() : "";
    }

    public static void writeToFile(String path, String json) {
        if (FileUtils.isSdCardMounted()) {
            FileUtils.writeStringToFile(path, json);
        }
    }

    public static String readFromFile(String path) {
        return FileUtils.fileExists(path) ? FileUtils.readFileToString(path) : "";
    }

    /**
     * 把对象转换为Json字符串写入sd
     */
    public static void writeObjectAsync(final Category category, final Object data) {
        // A null category or null data means nothing is scheduled; serialization and the write
        // both happen on the pool thread, and any exception is dropped, printed only when logging
        // is on.
        if (category != null && data != null) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = GsonUtils.toPrettyJson(data);
                        if (Log.isEnabled()) {
                            Log.d(JsonSD.class.getSimpleName(), "writeObjectToFileAsync, " + category + ", json: " + json);
                        }
                        writeToFile(getFilePath(category), json);
                    } catch (Exception e) {
                        if (Log.isEnabled()) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 从sd读取Json构造对象, 使用gson 泛型方法
     */
    public static <T> void loadFromFileAsync(final Category category, final Type type, final OnResultCallback<T> callback) {
        if (category != null && callback != null) {
            ThreadPoolUtils.execute(new Processor<T>() {

                @Override
                public T doInBackground() {
                    T t = null;
                    String json = null;
                    try {
                        json = readFromFile(getFilePath(category));
                        // An empty read means no file content, so t stays null and the callback
                        // receives null rather than a parse error.
                        if (!"".equals(json)) {
                            t = GsonUtils.fromJson(json, type);
                        }
                        if (Log.isEnabled()) {
                            Log.debug(JsonSD.class.getSimpleName(), "loadFromFileAsync, ", category, ", json: ", json, ", t: ", t);
                        }
                    } catch (Exception e) {
                        if (Log.isEnabled()) {
                            e.printStackTrace();
                        }
                    } catch (Throwable ignored) {
                        // errors are swallowed, the result read so far is returned
                    }
                    return t;
                }

                @Override
                public void onResult(T t) {
                    // Receives whatever doInBackground returned, null when the file was missing,
                    // empty or failed to parse.
                    callback.onResult(t);
                }
            });
        }
    }

    /**
     *  读取缓存文件转换为对象并传入回调
     * @param resultCallbacks 回调数据的参数
     */
    public static void loadCallbacksAsync(final ResultCallback... resultCallbacks) {
        if (resultCallbacks != null && resultCallbacks.length != 0) {
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    // Files are read one after another on a single pool thread, in the order the
                    // callbacks were passed.
                    for (final ResultCallback callback : resultCallbacks) {
                        // Callbacks without a type or category are skipped entirely and never get
                        // onResult.
                        if (callback != null && callback.type != null && callback.category != null) {
                            String json = null;
                            try {
                                json = readFromFile(getFilePath(callback.category));
                                if (!"".equals(json)) {
                                    callback.data = GsonUtils.fromJson(json, callback.type);
                                }
                                if (Log.isEnabled()) {
                                    Log.debug(JsonSD.class.getSimpleName(), "loadFromFileAsync, ", callback.category, ", json: ", json, ", t: ", callback.data);
                                }
                            } catch (Exception e) {
                                if (Log.isEnabled()) {
                                    e.printStackTrace();
                                }
                            } finally {
                                // Posting from finally means each valid callback is answered even
                                // when reading or parsing throws; in that case it receives data as
                                // it stood before, null for a fresh callback.
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onResult(callback.data);
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    public static class ResultCallback<T> {
        private final Class<T> type;
        public final Category category;
        private T data;

        @SuppressWarnings("unchecked")
        public ResultCallback(Category category) {
            // Reads T from the declared superclass, so the callback must be created as a subclass
            // such as new ResultCallback<Foo>(category) {}; a direct instance has Object as
            // superclass and fails the ParameterizedType cast, and a parameterized argument such
            // as List<Foo> fails the cast to Class.
            type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            this.category = category;
        }

        public void onResult(T t) {

        }
    }
}
