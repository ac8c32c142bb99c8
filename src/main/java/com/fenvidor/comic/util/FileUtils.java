/*
 * Static helpers for the app's file storage: they resolve and create its external folders, save
 * bitmaps as JPEG, delete, create, read and write files, name cached originals from URLs, and
 * report sizes and free space. sdAppPath stays null until initPaths runs, while sdRootPath is
 * computed when the class loads. Most methods report failure by returning false, null or an empty
 * value, and print stack traces only when debug logging is on. closeQuietly releases the streams
 * they open, in finally blocks, so an I/O error does not leave a stream open.
 */
package com.fenvidor.comic.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.library.util.log.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FileUtils {
    /**
     * Tag used for the debug lines written by initPaths and getAppId.
     */
    private static final String logTag = FileUtils.class.getSimpleName();

    private FileUtils() {
    }

    /**
     * Assigned only by initPaths, so it is null before that call.
     */
    public static String sdAppPath;
    /**
     * Fixed folder under the external storage root; it does not depend on initPaths, which only
     * creates it.
     */
    public static String sdRootPath = Environment.getExternalStorageDirectory() + "/WX";

    /**
     * Prefers the app-specific external files directory. It falls back to the external storage
     * root when the platform returns null or when mkdirs cannot make the directory exist. Both WX
     * folders are then created if missing.
     */
    public static void initPaths(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            file.mkdirs();
            if (!file.exists()) {
                file = Environment.getExternalStorageDirectory();
            }
        } else {
            file = Environment.getExternalStorageDirectory();
        }
        sdAppPath = file.getAbsolutePath() + File.separator + "/WX";
        makeDirs(sdAppPath);
        makeDirs(sdRootPath);
        Log.debug(logTag, "FileUtil init: SD_APP_PATH = " + sdAppPath);
        Log.debug(logTag, "FileUtil init: SD_ROOT_PATH = " + sdRootPath);

    }

    /**
     * A read-only mount reports a different state string, so it counts as not mounted here.
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Debug mode is switched on by the mere presence of this marker path under sdRootPath; its
     * contents are never read.
     */
    public static boolean isDebugMode() {
        return new File(FileUtils.sdRootPath + "/wxmh_debug").exists();
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        // Quality 100 is the highest JPEG setting.
        return saveBitmap(path, bitmap, 100);
    }

    /**
     * Always writes JPEG, whatever the file's extension, and overwrites an existing file. The
     * result is whatever compress returns. It is false for a null file, a null or recycled bitmap,
     * or any exception while opening or writing.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap, int quality) {
        boolean result = false;
        if (file != null && bitmap != null && !bitmap.isRecycled()) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
            } catch (Exception e) {
                if (Log.isDebugEnabled()) {
                    e.printStackTrace();
                }
            } finally {
                closeQuietly(fos);
            }
        }
        return result;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        return saveBitmap(new File(path), bitmap, quality);
    }

    /**
     * Deletes only regular files. It returns false for a null or empty path, a missing path or a
     * directory.
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                flag = file.delete();
            }
        }
        return flag;
    }

    /**
     * Recursive delete. path must not be null. It returns false when the path is not an existing
     * directory, and true without deleting anything when listFiles returns null.
     */
    public static boolean deleteDirectory(String path) {
        boolean flag = true;
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File files[] = dirFile.listFiles();
        if (files == null) {
            return true;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
            }
            // Stops at the first child that cannot be deleted, so the remaining children and this
            // directory are left in place.
            if (!flag) {
                break;
            }
        }

        if (!flag) {
            return false;
        }

        // The directory itself is removed only after its children; delete fails if anything is
        // still inside.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false for a missing path; otherwise it dispatches by type to deleteFile or
     * deleteDirectory.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * A null or empty path gives false without touching the file system.
     */
    public static boolean fileExists(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            result = fileExists(new File(path));
        }
        return result;
    }

    public static boolean fileExists(File f) {
        boolean result = false;
        if (f != null) {
            result = f.exists();
        }

        return result;
    }

    public static boolean isDirectory(File f) {
        boolean result = false;
        if (f != null) {
            result = f.isDirectory();
        }

        return result;
    }

    public static boolean isFile(File f) {
        boolean result = false;
        if (f != null) {
            result = f.isFile();
        }

        return result;
    }

    /**
     * Returns true when dir is already a directory; otherwise it calls mkdirs. If a regular file
     * sits at that path, mkdirs fails and the result is false.
     */
    public static boolean ensureDirectory(File dir) {
        boolean result = false;
        if (dir == null) {
            return result;
        } else if (fileExists(dir) && isDirectory(dir)) {
            result = true;
            return result;
        } else {
            result = dir.mkdirs();
            return result;
        }
    }

    /**
     * Returns true if a regular file already exists. Otherwise it makes the parent folders and
     * then creates the file. A bare name with no parent gets null from getParentFile, so
     * ensureDirectory fails and nothing is created.
     */
    public static boolean createFile(File file) {
        boolean result = false;

        if (file == null) {
            return result;
        } else if (fileExists(file) && isFile(file)) {
            result = true;
        } else {
            File parentDir = file.getParentFile();

            if (ensureDirectory(parentDir)) {
                try {
                    result = file.createNewFile();
                } catch (Exception e) {
                    if (Log.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                } finally {
                }
            }
        }

        return result;
    }

    /**
     * Lines are joined without separators, so a file holding "a\nb" reads as "ab". FileReader uses
     * the platform default charset. Any failure, including a missing file, gives null.
     */
    public static String readFileToString(String file) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            reader = new FileReader(file);
            StringBuffer buffer = new StringBuffer();
            bufferedReader = new BufferedReader(reader);
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            result = buffer.toString();
        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(reader);
        }
        return result;

    }

    /**
     * value must not be null, because getBytes runs outside the try. The bytes use the platform
     * default charset. The File is returned even when writing failed, and the createFile result is
     * ignored.
     */
    public static File writeStringToFile(String path, String value) {

        byte[] bytes = value.getBytes();
        File f = null;

        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            f = new File(path);
            createFile(f);

            fos = new FileOutputStream(f);
            bos = new BufferedOutputStream(fos);

            bos.write(bytes);


        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            // Closing the buffered stream flushes its bytes to the file before the underlying
            // stream is closed.
            closeQuietly(bos);
            closeQuietly(fos);
        }
        return f;
    }


    /**
     * The thresholds are strict. 1024 stays in bytes, 1536 becomes "1.5" with the KB unit, and
     * 1048576 becomes "1024.0" KB. A negative size returns "". String.format uses the default
     * locale's decimal separator.
     */
    public static String formatFileSize(long size) {
        if (size < 0) {
            return "";
        }
        String sizeString;
        int resId;
        if (size > (1024 * 1024)) {
            sizeString = String.format("%.1f", 1.0 * size / (1024 * 1024));
            resId = R.string.megabytes_unit;
        } else if (size > 1024) {
            sizeString = String.format("%.1f", size * 1.0 / 1024);
            resId = R.string.kilobytes_unit;
        } else {
            sizeString = String.valueOf(size);
            resId = R.string.bytes_unit;
        }
        return XMApp.getInstance().getString(resId, sizeString);
    }


    public static String getFileName(String url) {
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            int position = url.lastIndexOf('/');
            if (position > -1) {
                result = url.substring(position + 1);
            }
        }
        return result;
    }

    /**
     * "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz". With no dot, lastIndexOf returns -1, so
     * the whole name is lowercased, e.g. "README" gives "readme". Only the last path segment is
     * examined.
     */
    public static String getFileExtension(String filename) {

        File f = new File(filename);
        String result = f.getName()
                .substring(f.getName().lastIndexOf(".") + 1, f.getName().length())
                .toLowerCase();

        return result;

    }

    /**
     * 获取目录文件大小
     */
    public static long getDirectorySize(File dir) {
        // Adds file lengths recursively. A directory whose listFiles returns null adds 0, and an
        // exception such as a null dir is printed and the sum so far is returned.
        long dirSize = 0;
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        dirSize += getDirectorySize(file);
                    } else {
                        dirSize += file.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    public static String getSdRootPath() {
        // Returns sdRootPath whether or not the directory exists. The mkdir call runs only when
        // the parent folder is absent.
        File file = new File(sdRootPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            file.mkdir();
        }
        return sdRootPath;
    }

    public static String getOriginalJpgPath(String url) {
        return getSdRootPath() + "/" + getOriginalJpgName(url);
    }

    public static String getOriginalJpgName(String url) {
        String fileNme = getFileName(url);
        if (TextUtils.isEmpty(fileNme))
            return null;
        String result = "original_" + fileNme;
        if (!result.contains(".")) {
            result += ".jpg";
        }
        return result;
    }

    public static String getOriginalGifName(String url) {
        // Same naming rule as getOriginalJpgName, but a name without a dot gets ".gif".
        String fileNme = getFileName(url);
        if (TextUtils.isEmpty(fileNme))
            return null;
        String result = "original_" + fileNme;
        if (!result.contains(".")) {
            result += ".gif";
        }
        return result;
    }

    public static String getOriginalGifPath(String url) {
        return getSdRootPath() + "/" + getOriginalGifName(url);
    }

    /**
     * Checks only the JPG naming, so a file saved under getOriginalGifPath is not detected. The
     * file must also be readable.
     */
    public static boolean isOriginalCached(String originUrl) {
        File originalFile = new File(FileUtils.getOriginalJpgPath(originUrl));
        return originalFile.exists() && originalFile.canRead();
    }


    public static String getCacheDirPath() {
        return XMApp.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * @param dirName 目录名
     */
    public static String getFilesSubDirPath(String dirName) {
        // Resolved against the app's internal files directory and created on demand. The mkdirs
        // result is ignored, so the path is returned even if creation failed.
        File dir = new File(XMApp.getInstance().getFilesDir(), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True only for a directory with at least one entry. For a regular file listFiles returns
     * null, so the result is false.
     */
    public static boolean hasFiles(File file) {
        boolean result = false;
        if (file != null && file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0)
                result = true;
        }
        return result;
    }


    /**
     * No-op for a null or empty path; the mkdirs result is ignored.
     */
    public static void makeDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void createDirectory(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isGifFile(File file) {
        // Reads up to ten bytes and turns the first six into characters. Bytes beyond a short file
        // stay zero. Any exception leaves head empty, so the result is false. The byte order set
        // below has no effect on single-byte reads.
        long start = System.currentTimeMillis();
        String head = "";
        try {
            FileInputStream fs = new FileInputStream(file);
            byte[] bt = new byte[10];
            fs.read(bt);
            ByteBuffer byteBuffer = ByteBuffer.wrap(bt);
            ByteBuffer readOnlyBuffer = byteBuffer.asReadOnlyBuffer();
            readOnlyBuffer.position(0);
            readOnlyBuffer.order(ByteOrder.LITTLE_ENDIAN);

            for (int i = 0; i < 6; i++) {
                byte value = readOnlyBuffer.get();
                head += (char) (0xff & value);
            }
            fs.close();
        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            Log.debug("ImageScannerImpl",
                    "take time: " + (System.currentTimeMillis() - start)
                            + "ms");
        }
        return head.startsWith("GIF");
    }

    /**
     * Integer division truncates: 1536 gives "1KB" and 1048575 gives "1023KB". Unlike
     * formatFileSize, the thresholds are inclusive, so 1024 gives "1KB".
     */
    public static String formatByteSize(long size) {
        if (size >= 1024 * 1024) {
            return size / (1024 * 1024) + "MB";
        } else if (size >= 1024) {
            return size / 1024 + "KB";
        } else {
            return size + "B";
        }
    }

    /**
     * Requires a dot after the first character, so ".nomedia" gives "". "a.B" gives "b", and a
     * trailing dot gives "". The whole string is searched, so a dot in a folder name can count.
     */
    public static String getLowerCaseExtension(String string) {
        if (string == null) {
            return "";
        } else {
            String fileName = string.toLowerCase();
            int index = fileName.lastIndexOf(".");
            if (index > 0) {
                return fileName.substring(index + 1);
            } else {
                return "";
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. A null stream or a read error gives null.
     * The input stream is not closed here; readFileToBytes closes its own.
     */
    public static byte[] readStreamToBytes(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] source = null;
        try {
            int len = 0;
            while (true) {
                try {
                    len = inputStream.read(buffer, 0, buffer.length);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read error ends the read and yields null.
                    return null;
                }
                if (len == -1) {
                    break;
                }
                output.write(buffer, 0, len);
            }
            source = output.toByteArray();
        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(output);
        }

        return source;
    }

    /**
     * A missing file gives null; the stream opened here is closed before returning.
     */
    public static byte[] readFileToBytes(File file) {
        FileInputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = new FileInputStream(file);
            bytes = readStreamToBytes(inputStream);
        } catch (FileNotFoundException e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
            closeQuietly(inputStream);
        }

        return bytes;

    }

    public static boolean canReadFile(File file) {
        return file != null && file.exists() && file.canRead();
    }

    /**
     * Reads the APP_ID entry of the manifest meta-data. Any exception, such as a null meta-data
     * bundle, leaves "". If the bundle lacks the key, getString returns null, and null is
     * returned.
     */
    public static String getAppId(Context context) {
        String result = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                throw new IllegalArgumentException(" get application info = null, has no meta data! ");
            }
            Log.debug(logTag, context.getPackageName() + " " + info.metaData.getString("APP_ID"));
            result = info.metaData.getString("APP_ID");
        } catch (Exception e) {
            if (Log.isDebugEnabled()) {
                e.printStackTrace();
            }
        } finally {
        }
        return result;
    }

    /**
     * Accepts null and swallows any exception thrown by close.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final Exception ignored) {
        } finally {
        }
    }

    /**
     * 获取手机内部可用空间大小
     */
    public static long getInternalAvailableSize() {
        File path = Environment.getDataDirectory();
        // Both counts are held as long before multiplying, so the byte total does not overflow
        // int.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取手机外部可用空间大小
     *
     * @return 剩余空间大小，单位：byte
     */
    public static long getExternalAvailableSize() {
        // Returns 0 when external storage is not mounted.
        long size = 0;
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize;
        }
        return size;
    }

    public static long getAvailableSize() {
        // Uses external storage when it is mounted, otherwise the internal data partition.
        long size = isSdCardMounted() ? getExternalAvailableSize() : getInternalAvailableSize();
        return size;
    }

    public static String getAvailableSizeText() {
        // At 1073741824 bytes (1024 cubed) and above, size is divided by that, rounded through
        // Utility.roundTo and printed with two decimals and a "G" suffix. Smaller sizes go to
        // Utility.formatSize.
        long size = getAvailableSize();
        return size >= 1073741824L ? String.format("%.2fG", new Object[]{
                Float.valueOf(Utility.roundTo((float) size * 1.0F / 1073741824, 2))
        }) : Utility.formatSize(size);
    }
}
