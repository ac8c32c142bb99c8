/*
 * Converts text to pinyin one character at a time. Each Chinese character becomes its first pinyin
 * reading with the trailing tone digit removed and capitalized through Utility. Other characters,
 * and any that fail conversion, are copied unchanged.
 */
package com.fenvidor.comic.util;

import android.text.TextUtils;

import com.fenvidor.library.util.log.Log;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinUtils {
    /**
     * Returns null for null or empty input.
     */
    public static String toPinyin(String chinese) {
        if (TextUtils.isEmpty(chinese)) {
            return null;
        } else {
            StringBuilder pinyin = new StringBuilder();
            int length = chinese.length();
            for (int i = 0; i < length; i++) {
                char character = chinese.charAt(i);
                String s = String.valueOf(character);

                if (Utility.containsChinese(s)) {
                    try {
                        String[] pinyinWithToneMarks = PinyinHelper.toHanyuPinyinStringArray(character);
                        // Only the first reading of a character with several readings is used. A
                        // null array makes this throw, and the catch then appends the original
                        // character.
                        String p = pinyinWithToneMarks[0];
                        // pinyin4j's default output ends each reading with a tone number, e.g.
                        // "zhong1"; removing the last character leaves "zhong".
                        p = p.substring(0, p.length() - 1);
                        p = Utility.capitalize(p);
                        pinyin.append(p);
                    } catch (Exception e) {
                        if (Log.isDebugEnabled()) {
                            e.printStackTrace();
                        }
                        pinyin.append(s);
                    } finally {
                    }
                } else {
                    pinyin.append(s);
                }
            }

            return pinyin.toString();
        }

    }

}
