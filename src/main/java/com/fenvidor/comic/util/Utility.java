/*
 * Static null-tolerant helpers for collections, arrays, RecyclerView adapters, string joining,
 * number parsing, decimal rounding, size formatting and URL query lookup. Most methods treat null
 * as empty and return a fallback (null, 0, -1, "" or a caller default) instead of throwing. The
 * list accessors and removal all go through the private index check, so get, poll and remove share
 * one bounds rule. The rounding helpers scale a float into an int, round on the last digit, then
 * scale back. The class keeps no state.
 */
package com.fenvidor.comic.util;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fenvidor.library.util.log.Log;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utility
{
    /**
     * 判断这个 集合 是否为空
     * @param collection
     * @return <code>true</code>：返回null或者集合的条目是0
     * ；<code>false</code>：集合不为null 并且至少有一条记录
     */
    public static boolean isEmpty(Collection<?> collection)
    {
        // A null collection and a size of 0 both count as empty, so callers can skip a separate
        // null check.
        return collection == null || collection.size() == 0;
    }

    /**
     * 判断数组是否为空
     * @param ids
     * @return
     */
    public static boolean isEmpty(long[] ids)
    {
        return ids == null || ids.length == 0;
    }

    /**
     * 判断数组是否为空
     * @param array 字符串数组
     * @return 如果数组为null或长度为0则返回true
     */
    @SuppressWarnings("unused")
    public static boolean isEmpty(String[] array)
    {
        return array == null || array.length == 0;
    }

    /**
     * 判断这个 集合 是否为空
     * @param map 集合
     * @return <code>true</code>：返回null或者集合的条目是0
     * ；<code>false</code>：集合不为null 并且至少有一条记录
     */
    public static boolean isEmpty(Map<?, ?> map)
    {
        return map == null || map.isEmpty();
    }

    /**
     * 当Adapter 里的元素的个数为0时返回true
     * @param adapter
     * @return true：如果为null或长度为0
     */
    public static boolean isEmpty(RecyclerView.Adapter adapter)
    {
        return adapter == null || adapter.getItemCount() == 0;
    }

    /**
     * 当RecyclerView 里的元素的个数为0时返回true
     * @param recyclerView
     * @return true：如果为null或长度为0
     */
    public static boolean isEmpty(RecyclerView recyclerView)
    {
        // Three cases count as empty: no view, no attached adapter, or an item count of zero or
        // below. The null checks short-circuit, so getItemCount() is reached only when an adapter
        // exists.
        return recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0;
    }

    /**
     * 判断两个对象是否相等
     * @param e 对象1
     * @param f 对象2
     * @return true：两个对象相等
     */
    public static boolean isEqual(Object e, Object f)
    {
        // A null first argument gives false even when the second is also null, so isEqual(null,
        // null) is false. Otherwise the equals of e decides.
        return e != null && e.equals(f);
    }

    /**
     * 判断一个对象是否为null
     * @param obj 对象
     * @return true，如果对象不为null
     */
    @SuppressWarnings("unused")
    public static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    /**
     * 获得指定元素，如果该索引超出范围则返回null
     * @param list  源集合
     * @param index 索引
     * @return 索引为 index 的元素
     */
    public static <T> T getOrNull(List<T> list, int index)
    {
        // Starts as null, so a null list or an out-of-range index returns null. A stored null
        // element looks the same as a miss.
        T result = null;

        if (isValidIndex(list, index))
        {
            result = list.get(index);
        }

        return result;
    }

    /**
     * 获得集合的第一个元素，如果集合为空则返回null
     * @param list 集合
     * @return 集合的第一个元素
     */
    public static <T> T getFirst(List<T> list)
    {
        return getOrNull(list, 0);
    }

    /**
     * 获得集合的最后一个元素，如果集合为空则返回null
     * @param list 集合
     * @return 集合的最后一个元素
     */
    public static <T> T getLast(List<T> list)
    {
        if (isEmpty(list))
        {
            return null;
        }
        else
        {
            return list.get(list.size() - 1);
        }
    }


    /**
     * 移除第一个元素并返回
     * @param list 列表
     * @return 返回第一个元素（可能为null，因此要判断isEmpty）
     */
    public static <T> T pollFirst(List<T> list)
    {
        // Removal happens only when the head is non-null, so a list whose first element is null
        // keeps it and returns null.
        T result = getOrNull(list, 0);

        if (result != null)
        {
            removeAt(list, 0);
        }

        return result;
    }

    /**
     * 获取数组中指定位置元素
     * @param array 数组
     * @param index 索引位置
     * @return 数组中指定位置元素，如果不存在则返回null
     */
    public static String getOrNull(String[] array, int index)
    {
        return getOrDefault(array, index, null);
    }

    /**
     * 获取数组中指定位置元素
     * @param array        数组
     * @param index        索引位置
     * @param defaultValue 如果不存在，返回的默认值
     * @return 数组中指定位置元素，如果不存在则返回默认值
     */
    public static String getOrDefault(String[] array, int index, String defaultValue)
    {
        // The miss is logged only when logging is enabled. The bounds check is repeated on the
        // return line, so the result never depends on logging.
        if ((array == null ||
                index < 0 || index >= array.length) && Log.isEnabled())
        {
            Log.print("Utility", "array:", array == null ? "null" : "length=" + array.length, ", position=", index);
        }

        // For example, an array of length 3 with index 3 or -1 returns defaultValue, and index 2
        // returns the last element.
        return ((array != null && index >= 0 && index < array.length) ? array[index] : defaultValue);
    }

    /**
     * 清理集合，安全性，调用方不需要处理 null 或者是空集合的情况
     * @param collection
     */
    public static void clear(Collection<?> collection)
    {
        if (!isEmpty(collection))
        {
            collection.clear();
        }
    }

    /**
     * 清理 MAP，安全性，调用方不需要处理 null 或者是空集合的情况
     * @param map
     */
    public static void clear(Map<?, ?> map)
    {
        if (!isEmpty(map))
        {
            map.clear();
        }
    }

    /**
     * 安全地添加所有元素，如果 destination 为 null，则不添加
     * @param destination
     * @param source
     */
    public static <T> void addAll(Collection<T> destination, Collection<? extends T> source)
    {
        // A null destination, or a null or empty source, makes this a no-op.
        if (destination != null && !isEmpty(source))
        {
            destination.addAll(source);
        }
    }
    public static <T> void addAll(Collection<T> destination, T src[])
    {
        if (destination != null && src != null)
        {
            // Arrays.asList wraps the array as a fixed-size list view. It then goes through the
            // collection overload, which skips an empty array.
            addAll(destination, Arrays.asList(src));
        }
    }
    /**
     * 安全地插入元素，如果列表为null，则不插入
     * @param list
     * @param index
     * @param item
     * @param <T>
     */
    public static <T> void insert(List<T> list, int index, T item)
    {
        // An index equal to size is allowed and appends at the end. For a list of size 2, index 2
        // appends, while index 3 or -1 is ignored.
        if (list != null && index <= list.size() && index >= 0)
        {
            list.add(index, item);
        }
    }

    /**
     * 安全地获得集合的大小，如果 list 为null，则返回 0
     * @param list
     * @return
     */
    public static int size(List<?> list)
    {
        return list == null ? 0 : list.size();
    }

    /**
     * 安全地获得字符串数组的长度，如果数组为null，则返回 0
     *
     * @param array
     * @return
     */
    public static int length(String[] array)
    {
        return array == null ? 0 : array.length;
    }

    /**
     * 删除指定索引的列表元素
     * @param list
     * @param index
     */
    public static void removeAt(List<?> list, int index)
    {
        if (isValidIndex(list, index))
        {
            list.remove(index);
        }
    }

    /**
     * 判断列表的索引是否有效
     * @param list
     * @param index
     * @return
     */
    private static boolean isValidIndex(List<?> list, int index)
    {
        // This is the shared bounds rule: 0 <= index < size, on a non-null list.
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * 判断Boolean是否为true
     * @param obj Boolean对象
     * @return
     */
    public static boolean isTrue(Boolean obj)
    {
        // The null check guards the auto-unboxing, so null counts as false.
        return obj != null && obj;
    }

    /**
     * 解析Long，如果是非法数字字符串，默认返回-1
     * @param number
     * @return
     */
    @SuppressWarnings("unused")
    public static long parseLong(String number)
    {
        // -1 is returned for null, empty, non-numeric or out-of-range text, so a genuine input of
        // "-1" looks the same as a failure.
        long result = -1;

        if (!TextUtils.isEmpty(number))
        {
            try
            {
                // Long.valueOf throws NumberFormatException for text like "12a" or values past the
                // long range. The empty catch keeps the -1.
                result = Long.valueOf(number);
            }
            catch (Throwable thr)
            {
            }
        }

        return result;
    }

    /**
     * @see #join(String[], String, String, String)
     */
    public static String join(List<?> array, String delimiter)
    {
        // Passes empty prefix and suffix, which the four-argument list version skips as blank. For
        // example, [a, b, c] with "," gives "a,b,c".
        return join(array, "", "", delimiter);
    }


    /**
     * 将字符串数组以 delimiter 为间隔拼接起来
     * @param array     数组
     * @param prefix    字符串起始符
     * @param suffix    字符串结束符
     * @param delimiter 间隔符
     * @return 返回拼接的字符串
     */
    @SuppressWarnings("unused")
    public static String join(String[] array, String prefix, String suffix, String delimiter)
    {
        // A null array and an empty array both give "". Prefix and suffix are added only when
        // there is at least one element.
        String result = null;

        if (array != null)
        {
            int size = array.length;
            if (size == 0)
            {
                result = "";
            }
            else
            {
                StringBuilder ret = new StringBuilder();

                if (!TextUtils.isEmpty(prefix))
                {
                    ret.append(prefix);
                }

                // A blank delimiter joins elements directly. Otherwise the delimiter goes only
                // before elements after the first, so nothing trails. For example, {"a","b"} with
                // "[", "]", ", " gives "[a, b]".
                boolean delimiterEnable = !TextUtils.isEmpty(delimiter);
                for (int i = 0; i < size; i++)
                {
                    if (delimiterEnable && i > 0)
                    {
                        ret.append(delimiter);
                    }

                    // StringBuilder writes a null element as the text "null".
                    ret.append(array[i]);
                }

                if (!TextUtils.isEmpty(suffix))
                {
                    ret.append(suffix);
                }

                result = ret.toString();
            }
        }
        else
        {
            result = "";
        }

        return result;
    }

    /**
     * 将列表以 delimiter 为间隔拼接起来
     * @param array     列表
     * @param prefix    字符串起始符
     * @param suffix    字符串结束符
     * @param delimiter 间隔符
     * @return 返回拼接的字符串
     */
    public static String join(List<?> array, String prefix, String suffix, String delimiter)
    {
        // Works the same as the array version. Each element is appended through its toString, and
        // a null element is written as "null".
        String result = null;

        if (array != null)
        {
            int size = array.size();
            if (size == 0)
            {
                result = "";
            }
            else
            {
                StringBuilder ret = new StringBuilder();

                if (!TextUtils.isEmpty(prefix))
                {
                    ret.append(prefix);
                }

                boolean delimiterEnable = !TextUtils.isEmpty(delimiter);
                for (int i = 0; i < size; i++)
                {
                    if (delimiterEnable && i > 0)
                    {
                        ret.append(delimiter);
                    }

                    ret.append(array.get(i));
                }

                if (!TextUtils.isEmpty(suffix))
                {
                    ret.append(suffix);
                }

                result = ret.toString();
            }
        }
        else
        {
            result = "";
        }

        return result;
    }

    /**
     * 安全地计算出字符串的长度，如果它是 null，则长度为0
     * @param str
     * @return
     */
    public static int length(String str)
    {
        return str == null ? 0 : str.length();
    }

    /**
     * 解析Integer，如果是非法数字字符串，返回默认值
     * @param number 要解析的数字字符串
     * @return 整型值，如果是非法字符串，那么返回默认值
     */
    @SuppressWarnings("unused")
    public static int parseInt(String number, int defaultValue)
    {
        // defaultValue is kept for null, empty, non-numeric or out-of-int-range text. For example,
        // parseInt("3000000000", 0) returns 0.
        int result = defaultValue;

        if (!TextUtils.isEmpty(number))
        {
            try
            {
                result = Integer.valueOf(number);
            }
            catch (Throwable thr)
            {
            }
        }

        return result;
    }

    /**
     * 解析Long，如果是非法数字字符串，返回默认值
     * @param number 要解析的数字字符串
     * @return 整型值，如果是非法字符串，那么返回默认值
     */
    @SuppressWarnings("unused")
    public static long parseLong(String number, long defaultValue)
    {
        // Same flow as parseInt, with the caller's default in place of the -1 used by the
        // one-argument parseLong.
        long result = defaultValue;

        if (!TextUtils.isEmpty(number))
        {
            try
            {
                result = Long.valueOf(number);
            }
            catch (Throwable thr)
            {
            }
        }

        return result;
    }






    /**
     * 数组中是否包含有 s
     *
     * @param array
     * @param s
     * @param ignoreCase
     * @return true，如果包含有 s
     */
    @SuppressWarnings("unused")
    public static boolean containsAny(String[] array, String s, boolean ignoreCase)
    {
        boolean result = false;
        // Each element is tested as a substring of s, not for equality. For example, {"ab"} with s
        // "xabx" gives true.
        if (!isEmpty(array) && !TextUtils.isEmpty(s))
        {
            for (String element : array)
            {
                // With ignoreCase both sides are lowercased first; the case-sensitive contains is
                // tried as well in either mode. The loop stops at the first hit.
                if ((ignoreCase && s.toLowerCase().contains(element.toLowerCase())) || s.contains(element))
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 是否匹配指定的正则表达式
     *
     * @param s
     * @param pattern
     * @return true：如果匹配
     */
    public static boolean matches(CharSequence s, String pattern)
    {
        // find() accepts a match anywhere in s. For example, "abc123" with "\\d+" is true even
        // though the whole text is not digits. The pattern is compiled on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        return m.find();
    }

    /**
     * 首字母大写
     * @param s
     * @return
     */
    @SuppressWarnings("unused")
    public static String capitalize(String s)
    {
        // Only ASCII a–z is changed. Subtracting the distance 'a'-'A' maps 'a' to 'A', and every
        // other character passes through unchanged.
        char ary[] = s.toCharArray();
        if(ary[0] >= 'a' && ary[0] <= 'z') {
            ary[0] = (char)(ary[0] - ('a' - 'A'));
        }
        return new String(ary);
    }

    public static float toVersionFloat(int major, int minor)
    {
        // Formats "major.minor" and parses it back as a float. For example, (2, 10) formats to
        // "2.10" and parses to 2.1f, the same as (2, 1).
        return Float.valueOf(String.format("%1$d.%2$d", major, minor));
    }

    public static float roundTo(float value, int index)
    {
        // index is the number of decimals to keep. It is bumped by one so an extra digit lands in
        // the ones place for rounding. Trace for 1.2365 with index 2: i = 1236, which is >= 5, so
        // it becomes 1241, then 1240, giving 1.24.
        index++;
        // The int cast truncates toward zero, so digits past the extra one are dropped before
        // rounding.
        int i = (int) (value * Math.pow(10, index));
        if (i % 10 >= 5)
        {
            i += 5;
        }
        i -= i % 10;

        return (float) (i / Math.pow(10, index));
    }

    public static float round1(float value)
    {
        // Fixed to two decimals through a scale of 1000. For example, 3.14159 gives i = 3141; the
        // last digit 1 is below 5, so i becomes 3140, giving 3.14.
        int i = (int) (value * 1000);
        if (i % 10 >= 5)
        {
            i += 5;
        }
        i -= i % 10;

        return i / 1000.0f;
    }

    public static String formatSize(long size)
    {
        String result;
        // Zero and negative sizes both report "0M".
        if (size <= 0)
        {
            result = "0M";
        }
        else
        {
            // Converts bytes to megabytes (1024 × 1024), scales by 1000 and rounds on the third
            // decimal. For example, 1572864 bytes is 1.5 MB, giving i = 1500 and "1.50M".
            int i = (int) (size / 1024.f / 1024.f * 1000);
            if (i % 10 >= 5)
            {
                i += 5;
            }
            i -= i % 10;

            result = String.format("%.2fM", i / 1000.0f);
        }

        return result;
    }

    public static String concat(String s, String add)
    {
        // %s prints a null operand as "null", so concat("a", null) gives "anull".
        return String.format("%1$s%2$s", s, add);
    }

    public static long valueOrDefault(Long value, long defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    public static boolean containsChinese(String str)
    {
        // Matches any single character in the common CJK ideograph range. find() returns true at
        // the first such character.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Uri.getQueryParameter returns the decoded value, or null if the name is absent. Any
     * exception is printed only when logging is on, and the result stays null.
     */
    public static String getQueryParameter2(String url, String queryName)
    {
        String result = null;
        try
        {
            Uri uri = null;
            try
            {
                uri = Uri.parse(url);
                result = uri.getQueryParameter(queryName);
            }
            catch (Exception e)
            {
                if (Log.isEnabled())
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Throwable ignored)
        {
        }

        return result;
    }

    public static String truncate(String pkgName, int limit)
    {
        // A null input gives null. For example, ("abcdef", 3) gives "abc", and a string no longer
        // than limit comes back as is.
        String result = null;

        if (pkgName != null)
        {
            if (pkgName.length() > limit)
            {
                result = pkgName.substring(0, limit);
            }
            else
            {
                result = pkgName;
            }
        }

        return result;
    }
}
