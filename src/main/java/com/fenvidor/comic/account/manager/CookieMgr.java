/*
 * Keeps the account cookie as one semicolon-separated string in account shared preferences and
 * edits it by round trip: parseCookies turns the stored text into an ordered map of
 * CookieNameValue entries, a method changes that map, and toCookieString joins it back before
 * AccountSharePrefUtils.saveCookie writes it. saveResponseCookies passes each Set-Cookie header of
 * an OkHttp response to mergeCookies, and updateUid writes the logged-in uid. getEssentialCookies
 * and buildDomainCookie only read. There is no in-memory copy, so every call re-reads and
 * re-parses the stored string.
 */
package com.fenvidor.comic.account.manager;

import android.text.TextUtils;

import com.fenvidor.comic.storage.AccountSharePrefUtils;
import com.fenvidor.library.util.log.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Response;

public class CookieMgr {

    private static final String TAG = CookieMgr.class.getSimpleName();
    /**
     * Names in this list are replaced by mergeCookies only when the incoming cookie comes from the
     * web and carries a passToken; the match ignores case and surrounding spaces.
     */
    public static final String[] ATTRIBUTE_NAMES = {"passToken", "Domain", "Expires", "Path"};

    private CookieMgr() {
    }

    private static class SingletonInstance {
        private static final CookieMgr instance = new CookieMgr();
    }

    public static CookieMgr getInstance() {
        return SingletonInstance.instance;
    }

    /**
     * Order matters: getEssentialCookies returns uid before passToken.
     */
    private static final String[] ESSENTIAL_KEYS = {"uid", "passToken"};

    /**
     * Returns only the essential names whose stored value is non-empty, in ESSENTIAL_KEYS order,
     * so the list is empty when neither is stored; name-only entries have an empty value and are
     * left out.
     */
    public List<CookieNameValue> getEssentialCookies() {
        String storedCookie = getStoredCookie();
        LinkedHashMap<String, CookieNameValue> storedMap = parseCookies(storedCookie);
        if (storedMap == null) {
            return null;
        }
        List<CookieNameValue> values = new ArrayList<CookieNameValue>();
        for (String key : ESSENTIAL_KEYS) {
            if (storedMap.containsKey(key) && !TextUtils.isEmpty(storedMap.get(key).value)) {
                values.add(new CookieNameValue(key, storedMap.get(key).value));
            }
        }
        return values;
    }

    public String getStoredCookie() {
        return AccountSharePrefUtils.getCookie();
    }

    /**
     * 生成该主机的cookie，域名取主机名的最后两段
     *
     * @param host 主机名
     * @return 该主机的cookie
     */
    public String buildDomainCookie(String host) {
        // The stored cookie is read but not rewritten; the Domain and Path entries exist only in
        // the returned string.
        String storedCookie = getStoredCookie();
        LinkedHashMap<String, CookieNameValue> storedCookies = parseCookies(storedCookie);
        if (!TextUtils.isEmpty(host)) {
            // Example: "api.m.example.com" splits into 4 parts and becomes ".example.com";
            // "example.com" has only 2 parts and is used unchanged, without a leading dot.
            String[] ar = host.split("\\.");
            if (ar.length > 2) {
                host = "." + ar[ar.length - 2] + "." + ar[ar.length - 1];
            }
        }
        // put on an existing key keeps that entry's position in the LinkedHashMap; new keys go to
        // the end.
        storedCookies.put("Domain", new CookieNameValue("Domain", host));
        storedCookies.put("Path", new CookieNameValue("Path", "/"));
        String cookie = toCookieString(storedCookies);
        return cookie;
    }

    /**
     * Writes only when the uid is missing or different, so repeated logins with the same id cause
     * no preference write; an empty uid is ignored.
     */
    public void updateUid(String uid){
        if(TextUtils.isEmpty(uid)){
            return ;
        }
        boolean changed = false;
        String storedCookie = getStoredCookie();
        LinkedHashMap<String, CookieNameValue> storedCookies = parseCookies(storedCookie);
        LinkedHashMap<String, CookieNameValue> cookiesNew = new LinkedHashMap<String, CookieNameValue>();
        // A missing uid is placed first, ahead of the stored entries. A changed uid is replaced in
        // place and keeps its old position.
        if (!storedCookies.containsKey("uid")){
            cookiesNew.put("uid", new CookieNameValue("uid", uid));
            cookiesNew.putAll(storedCookies);
            changed = true;
        }else if(!TextUtils.equals(storedCookies.get("uid").value, uid)){
            storedCookies.put("uid", new CookieNameValue("uid", uid));
            cookiesNew.putAll(storedCookies);
            changed = true;
        }
        if(changed){
            String updateCookie = toCookieString(cookiesNew);
            Log.logMessage(TAG, "updateCookie case uid change");
            AccountSharePrefUtils.saveCookie(updateCookie);
        }
    }
    /**
     * 解析该Response中的cookie,并加以更新
     */
    public void saveResponseCookies(Response response, boolean isWeb) {
        // Every Set-Cookie header is merged separately and in order, so each one re-reads the
        // string saved by the previous merge.
        if (response != null && response.headers() != null) {
            Headers headers = response.headers();
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                String name = headers.name(i);
                if ("Set-Cookie".equalsIgnoreCase(name)) {
                    Log.logMessage(TAG, "Set-Cookie header received");
                    mergeCookies(headers.value(i), isWeb);
                }
            }
        }
    }

    /**
     * 将传入的cookie合并到已存储的cookie中
     * 返回值表示会话是否被刷新
     */
    public boolean mergeCookies(String cookie, boolean isWeb) {
        // Returns false without touching storage when cookie is empty; otherwise the merged result
        // is saved even when nothing changed.
        boolean isRefreshSession = false;
        if (!TextUtils.isEmpty(cookie)) {
            LinkedHashMap<String, CookieNameValue> cookieParseResult = parseCookies(cookie);
            boolean hasPassToken = cookieParseResult.containsKey("passToken");
            // isPassed holds only for web cookies that include a passToken; it gates replacement
            // of ATTRIBUTE_NAMES entries.
            boolean isPassed = isWeb && hasPassToken;
            String storedCookie = getStoredCookie();
            LinkedHashMap<String, CookieNameValue> origisCookies = parseCookies(storedCookie);
            LinkedHashMap<String, CookieNameValue> cookiesNew = new LinkedHashMap<String, CookieNameValue>();
            for (Map.Entry<String, CookieNameValue> entry : cookieParseResult.entrySet()) {
                String entryKey = entry.getKey();
                // Parsed names keep the spaces that followed a ';' (for example " Path"), so the
                // name is trimmed before the filters and the stored lookup.
                entryKey = entryKey.trim();
                CookieNameValue nameValue = entry.getValue();
                // Non-web responses may not touch uid, Domain, Path or passToken, whatever their
                // case.
                if (!isWeb && ("uid".equalsIgnoreCase(entryKey) || "Domain".equalsIgnoreCase(entryKey) || "Path".equalsIgnoreCase(entryKey) || "passToken".equalsIgnoreCase(entryKey))) {
                    continue;
                }
                if (origisCookies.containsKey(entryKey)) {
                    // A name-only incoming cookie never changes an existing stored entry.
                    if (nameValue.single) {
                        continue;
                    }
                    // A blank incoming value (empty, whitespace, "" or '') deletes the stored
                    // entry.
                    if (isBlankValue(nameValue.value)) {
                        origisCookies.remove(entryKey);
                        continue;
                    }
                    if (!TextUtils.equals(origisCookies.get(entryKey).value, nameValue.value)) {
                        // Attribute names are replaced only when isPassed, and such a replacement
                        // counts as a session refresh; without isPassed the stored value stays.
                        if (containsName(entryKey, ATTRIBUTE_NAMES)) {
                            if (isPassed) {
                                if ("kk_s_t".equals(entryKey) && "".equals(nameValue.value)) {
                                    isRefreshSession = true;
                                    continue;
                                } else {
                                    origisCookies.put(entryKey, nameValue);
                                    isRefreshSession = true;
                                }
                            }
                        } else {
                            if ("kk_s_t".equals(entryKey) && "".equals(nameValue.value)) {
                                continue;
                            } else {
                                origisCookies.put(entryKey, nameValue);

                            }

                        }
                    }
                } else {
                    // Names not yet stored are collected in cookiesNew, except blank non-single
                    // values. A new passToken marks the session as refreshed. Example: stored
                    // "uid=1;sid=a", non-web incoming "sid=b;Path=/;new=x" saves
                    // "new=x;uid=1;sid=b" and returns false.
                    if (nameValue.single || !isBlankValue(nameValue.value)) {
                        cookiesNew.put(entryKey, nameValue);
                        if ("passToken".equalsIgnoreCase(entryKey)) {
                            isRefreshSession = true;
                        }
                    }
                }
            }

            // New names go first, followed by the updated stored entries in their original order.
            cookiesNew.putAll(origisCookies);
            String updateCookie = toCookieString(cookiesNew);
            Log.logMessage(TAG, "isRefreshSession=" + isRefreshSession + ",update cookie");
            AccountSharePrefUtils.saveCookie(updateCookie);
        }
        return isRefreshSession;
    }

    /**
     * Treats null, whitespace-only, and a pair of double or single quotes as no value.
     */
    private boolean isBlankValue(String value) {
        return value == null || value.trim().length() == 0 || value.equalsIgnoreCase("\"\"") || value.equalsIgnoreCase("''");
    }

    /**
     * Comparison trims both sides and ignores case.
     */
    private boolean containsName(String value, String[] all) {
        boolean contains = false;
        for (String one : all) {
            if (one.trim().equalsIgnoreCase(value.trim())) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Name-only entries are written as "name;" and others as "name=value;", then the final ';' is
     * dropped. Example: {uid=42, HttpOnly(single)} gives "uid=42;HttpOnly". An empty map gives ""
     * and a null map gives null.
     */
    public static String toCookieString(Map<String, CookieNameValue> nameMap) {

        if (nameMap == null) {
            return null;
        }
        Set<Map.Entry<String, CookieNameValue>> set = nameMap.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, CookieNameValue> entry : set) {
            if (entry.getValue().single) {
                builder.
                        append(entry.getKey().trim()).
                        append(";");
            } else {
                builder.
                        append(entry.getKey().trim()).
                        append("=").
                        append(entry.getValue().value).
                        append(";");
            }
        }
        String cookie = builder.toString();
        if (cookie.length() > 1) {
            cookie = cookie.substring(0, cookie.length() - 1);
        }
        return cookie;
    }


    /**
     * Never returns null; empty or null input gives an empty map. Example: "uid=42;
     * Path=/;HttpOnly" yields "uid"→"42", " Path"→"/" (leading space kept), and "HttpOnly" as a
     * name-only entry. "a=" has nothing after '=', so it is kept whole as the name "a=". A
     * repeated name overwrites the earlier value but keeps the earlier position.
     */
    public static LinkedHashMap<String, CookieNameValue> parseCookies(String cookieStr) {
        LinkedHashMap<String, CookieNameValue> nameValues = new LinkedHashMap<String, CookieNameValue>();
        if (!TextUtils.isEmpty(cookieStr)) {
            String[] each = cookieStr.split(";");
            for (String pair : each) {
                int i = pair.indexOf("=");
                if (i > 0 && i < pair.length() - 1) { //等号两侧均不为空
                    String name = pair.substring(0, i);
                    String value = pair.substring(i + 1);
                    nameValues.put(name, new CookieNameValue(name, value));
                } else {
                    nameValues.put(pair, new CookieNameValue(pair, "", true));//整段作为名称保存
                }
            }


        }
        return nameValues;
    }

    /**
     * One cookie piece as parsed: name and value as split at the first '='. The two-argument
     * constructor leaves single false.
     */
    public static class CookieNameValue {
        public CookieNameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public CookieNameValue(String name, String value, boolean single) {
            this.name = name;
            this.value = value;
            this.single = single;
        }

        public String name;
        public String value;

        public boolean single;//没有值，只有名称的cookie

        @Override
        public String toString() {
            return "CookieNameValue{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", single= " + single +
                    '}';
        }
    }
}
