/*
 * Turns an HTTP User-Agent string into browser type and version, engine name and version,
 * operating system, device, security level, language, CPU architecture and network type. The
 * string can be passed in directly, or taken from a servlet request together with its
 * Accept-Encoding and Accept-Language headers. Construction runs the whole parse once. The product
 * token before the first '(' gives the engine. The text after that '(' goes through the inner
 * BrowserParse, whose keyword tables drive the inherited search and whose processMatchData
 * callback writes each match into this object's fields. A few substring checks then finish the
 * device and Apple OS guesses, and a debug line is logged when type, OS or device is still
 * unknown.
 */
package com.lornelor.util;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserInfo {
    private static final Logger LOGGER = LoggerFactory.getLogger(BrowserInfo.class);

    /**
     * Browser family. TYPE_UNKNOWN is the starting value set by parseUserAgent, and it stays until
     * the engine name or a matched token claims a type; an unknown type is one of the conditions
     * for the debug log.
     */
    public static enum BROWSER_TYPE {
        TYPE_UNKNOWN,
        TYPE_IE,
        TYPE_FIREFOX,
        TYPE_OPERA,
        TYPE_CHROME,
        TYPE_SAFARI,
        TYPE_UC,
        TYPE_MICROMESSENGER,
        TYPE_CURL,
        TYPE_INTELLIJ,
        TYPE_OTHER
    }

    /**
     * Set from the Windows NT version table, the iPad, Android, Linux/BSD and i386-pc- keys, the
     * curl branch, or the Mac OS X check in parseUserAgent. OSTYPE_UNKNOWN is the starting value.
     */
    public static enum OSTYPE {
        OSTYPE_UNKNOWN,
        OSTYPE_WIN3,
        OSTYPE_WIN98,
        OSTYPE_WINNT,
        OSTYPE_WIN2000,
        OSTYPE_WINXP,
        OSTYPE_WIN2003,
        OSTYPE_WINVISTA,
        OSTYPE_WIN7,
        OSTYPE_WIN8,
        OSTYPE_WIN81,
        OSTYPE_WIN10,
        OSTYPE_WINDOWS,
        OSTYPE_LINUX,
        OSTYPE_FREEBSD,
        OSTYPE_OPENBSD,
        OSTYPE_MACOS,
        OSTYPE_IOS,
        OSTYPE_ANDROID,
        OSTYPE_WINDOWS_PHONE,
        OSTYPE_OTHER
    }

    public static enum NETTYPE {
        NETTYPE_CMNET,
        NETTYPE_CMWAP,
        NETTYPE_3GNET,
        NETTYPE_CTNET,
        NETTYPE_WIFI,
        NETTYPE_OTHER;

        /**
         * Matches ignoring case, so "wifi" gives NETTYPE_WIFI. Any other name gives NETTYPE_OTHER,
         * and so does null, because equalsIgnoreCase(null) is false.
         */
        static NETTYPE fromName(String name) {
            if ("CMNET".equalsIgnoreCase(name))
                return NETTYPE_CMNET;

            if ("3gnet".equalsIgnoreCase(name))
                return NETTYPE_3GNET;

            if ("CMWAP".equalsIgnoreCase(name))
                return NETTYPE_CMWAP;

            if ("CTNET".equalsIgnoreCase(name))
                return NETTYPE_CTNET;

            if ("WIFI".equalsIgnoreCase(name))
                return NETTYPE_WIFI;

            return NETTYPE_OTHER;
        }
    }

    public static enum DEVTYPE {
        DEVTYPE_UNKNOWN,
        DEVTYPE_OTHER,
        DEVTYPE_COMPUTER,
        DEVTYPE_PHONE,
        DEVTYPE_NOTE,
        DEVTYPE_PAD,
    }

    public static enum SECURITY_LEVEL {
        SECURITY_LEVEL_UNKNOWN,
        SECURITY_LEVEL_NONE,
        SECURITY_LEVEL_WEAK,
        SECURITY_LEVEL_STRONG
    }

    /**
     * The WOW values come from the number after a WOW token. The plain widths come from x86, x64
     * or x128, from a Win token's number, from a Linux or BSD architecture word, or from i386-pc-.
     */
    public static enum ARCHITECTURE {
        ARCHITECTURE_16BIT,
        ARCHITECTURE_32BIT,
        ARCHITECTURE_64BIT,
        ARCHITECTURE_128BIT,
        ARCHITECTURE_WOW32, // Win32 on Win64
        ARCHITECTURE_WOW64, // Win64 on Win128
        ARCHITECTURE_WOW128, // Win128
        ARCHITECTURE_UNKNOWN
    }

    /**
     * Raw header values and the engine name. acceptEncoding and acceptLanguage stay null when
     * built from a plain string or a null request. userAgent stays null for a null or empty agent,
     * because it is only assigned inside the non-empty branch of parseUserAgent.
     */
    private String engineName, userAgent, acceptEncoding, acceptLanguage;
    /**
     * Numbers read from the product token before the first '('; any part not found stays 0, e.g.
     * "Mozilla/5.0" leaves the revision at 0.
     */
    private int engineMajorVersion, engineMinorVersion, engineRevision;
    private BROWSER_TYPE browserType;
    private String name;
    /**
     * Browser version, 0 where no number was found. MSIE, rv:, Trident, Version, Firefox, Chrome,
     * Safari and MicroMessenger matches all write these, so the last one handled wins unless its
     * case guards on the current value.
     */
    private int majorVersion, minorVersion, revision;
    /**
     * Raw text after NetType/, trimmed; it is not converted here, getNetType maps it to an enum on
     * each call.
     */
    private String netTypeName;
    /**
     * Initialised here because parseUserAgent resets only the browser, OS, device and security
     * enums; without a width token it stays UNKNOWN.
     */
    private ARCHITECTURE architecture = ARCHITECTURE.ARCHITECTURE_UNKNOWN;
    private OSTYPE osType;
    private String osName;
    private int osMajorVersion, osMinorVersion, osRevision;
    private DEVTYPE deviceType;
    private String deviceBuild;
    private String deviceName;
    private SECURITY_LEVEL securityLevel;
    private String lang;

    /**
     * compatibleFlag records that a compatible token was matched. compatibleMode copies it only
     * when a Trident token lifts an MSIE 7 version to 8 or 9, so a compatible token alone never
     * turns the mode on.
     */
    private boolean compatibleFlag = false, compatibleMode = false;

    /**
     * Parses only the given string; both Accept header fields stay null, so the Accept-Language
     * getters can only fall back to the language found in the agent.
     */
    public BrowserInfo(String userAgent) {
        parseUserAgent(userAgent);
    }

    /**
     * Each header is read only when the request is non-null. A null request therefore behaves like
     * a null agent: every type enum stays unknown and the debug line is logged.
     */
    public BrowserInfo(HttpServletRequest request) {
        this.acceptEncoding = request != null ? request.getHeader("Accept-Encoding") : null;
        this.acceptLanguage = request != null ? request.getHeader("Accept-Language") : null;
        parseUserAgent(request != null ? request.getHeader("User-Agent") : null);
    }

    /**
     * UserAgent字符串解析
     * UserAgent:Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0; Trident/5.0; SLCC1; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET4.0C; .NET4.0E; InfoPath.3)
     * @param userAgent UserAgent字符串
     */
    private final void parseUserAgent(String userAgent) {
        // Reset before any check so that every outcome starts from the unknown values that the
        // logging test at the end looks for.
        this.browserType = BROWSER_TYPE.TYPE_UNKNOWN;
        this.osType = OSTYPE.OSTYPE_UNKNOWN;
        this.deviceType = DEVTYPE.DEVTYPE_UNKNOWN;
        this.securityLevel = SECURITY_LEVEL.SECURITY_LEVEL_UNKNOWN;

        if (userAgent != null && userAgent.length() > 0) { // 解析UserAgent信息
            // Positions of the first '(' and the first '/', each -1 when absent; the engine is
            // read only when the '/' comes before any '('.
            int indexBracketStart = userAgent.indexOf('(');
            int indexEngineEnd = userAgent.indexOf('/');

            // BrowserParse is an inner, non-static class, so its callback writes straight into
            // this object's fields while the search runs.
            BrowserParse browserParse = new BrowserParse();
            this.userAgent = userAgent;

            // For "Mozilla/5.0 (Windows...", the '/' is at 7 and the '(' at 12, so engineName is
            // "Mozilla" and the text "5.0 " gives engine 5.0. A '/' at index 0, or one that
            // appears only inside the brackets, skips this block entirely.
            if (indexEngineEnd > 0 && (indexBracketStart < 0 || indexEngineEnd < indexBracketStart)) { // 获取浏览器Engine版本
                this.engineName = userAgent.substring(0, indexEngineEnd).trim();
                // Without a '(' the whole rest of the string is the version text, e.g. "curl/7.1"
                // gives engine 7.1.
                long[] versions = parseVersionNumbers(indexBracketStart < 0 ? userAgent.substring(indexEngineEnd + 1) : userAgent.substring(indexEngineEnd + 1, indexBracketStart));
                if (versions.length >= 1)
                    this.engineMajorVersion = (int) versions[0];
                if (versions.length >= 2)
                    this.engineMinorVersion = (int) versions[1];
                if (versions.length >= 3)
                    this.engineRevision = (int) versions[2];

                // Opera is typed from the engine name alone and its engine numbers are not copied,
                // so its browser version comes only from a later Version/ match.
                if ("Opera".equals(this.engineName)) {
                    this.browserType = BROWSER_TYPE.TYPE_OPERA;
                } else if ("curl".equals(this.engineName)) {
                    this.browserType = BROWSER_TYPE.TYPE_CURL;
                    // curl has no separate browser token, so its engine numbers also become the
                    // browser version.
                    this.majorVersion = this.engineMajorVersion;
                    this.minorVersion = this.engineMinorVersion;
                    this.revision = this.engineRevision;
                    // With no bracket section nothing else can set the OS or device. OTHER is used
                    // instead of UNKNOWN, which keeps this agent out of the debug log.
                    if (indexBracketStart < 0) {
                        this.osType = OSTYPE.OSTYPE_OTHER;
                        this.deviceType = DEVTYPE.DEVTYPE_OTHER;
                    }
                } else if ("IntelliJ IDEA".equals(this.engineName)) {
                    this.browserType = BROWSER_TYPE.TYPE_INTELLIJ;
                    // The version is taken from the engine here as well. This type is also exempt
                    // from the debug log below, even when the OS or device stays unknown.
                    this.majorVersion = this.engineMajorVersion;
                    this.minorVersion = this.engineMinorVersion;
                    this.revision = this.engineRevision;
                }
            }

            // Everything after the first '(' is searched, not just the text up to its ')', so
            // tokens after the bracket such as Chrome/ or Safari/ are reached too. A '(' at index
            // 0 skips the search.
            if (indexBracketStart > 0) {
                browserParse.searchAndReplace(userAgent.substring(indexBracketStart + 1));
            }

            // Checked after the search so that the phone result can steer the Mac OS X branch
            // below. The test indexOf > 0 means a match at index 0 is not counted.
            if (userAgent.indexOf("iPhone") > 0) {
                this.deviceType = DEVTYPE.DEVTYPE_PHONE;
            }

            // Mac OS X becomes iOS when the device is a phone or a pad, the pad coming from the
            // iPad key during the search, and macOS otherwise. This overwrites any OS type set
            // during the search.
            if (userAgent.indexOf("Mac OS X") > 0) {
                if (this.deviceType != DEVTYPE.DEVTYPE_PHONE && this.deviceType != DEVTYPE.DEVTYPE_PAD) {
                    this.osType = OSTYPE.OSTYPE_MACOS;
                } else {
                    this.osType = OSTYPE.OSTYPE_IOS;
                }
            }
        }

        // IntelliJ is exempt. Otherwise any unknown browser, OS or device triggers one debug line;
        // the arguments insert a label for each unknown part, with separator commas chosen from
        // which parts are known.
        if ((this.browserType == BROWSER_TYPE.TYPE_UNKNOWN || this.osType == OSTYPE.OSTYPE_UNKNOWN || this.deviceType == DEVTYPE.DEVTYPE_UNKNOWN)
                && this.browserType != BROWSER_TYPE.TYPE_INTELLIJ) {

            LOGGER.debug(
                "无法辨识客户端{}{}{}{}{}浏览器信息：UserAgent:{}",
                this.browserType == BROWSER_TYPE.TYPE_UNKNOWN ? "浏览器类型" : "",
                this.browserType == BROWSER_TYPE.TYPE_UNKNOWN ? "，" : "",
                this.osType == OSTYPE.OSTYPE_UNKNOWN ? "系统类型" : "",
                (this.browserType != BROWSER_TYPE.TYPE_UNKNOWN && this.osType != OSTYPE.OSTYPE_UNKNOWN) ? "" : "，",
                this.deviceType == DEVTYPE.DEVTYPE_UNKNOWN ? "设备类型" : "",
                this.userAgent
            );
        }
    }

    /**
     * 获取浏览器Engine名称
     * @return 浏览器Engine名称
     */
    public final String getEngineName() {
        return this.engineName;
    }

    /**
     * 获取浏览器Engine主版本号
     * @return 浏览器Engine主版本号
     */
    public final int getEngineMajorVersion() {
        return this.engineMajorVersion;
    }

    /**
     * 获取浏览器Engine次版本号
     * @return 浏览器Engine次版本号
     */
    public final int getEngineMinorVersion() {
        return this.engineMinorVersion;
    }

    /**
     * 获取浏览器EngineRevision号
     * @return 浏览器Engine revision号
     */
    public final int getEngineRevision() {
        return this.engineRevision;
    }

    /**
     * 获取浏览器类型
     * @return 浏览器类型
     */
    public final BROWSER_TYPE getType() {
        return this.browserType;
    }

    /**
     * 获取浏览器名称，需自行从UserAgent字符串分析
     * @return 浏览器名称
     */
    public final String getName() {
        return this.name;
    }

    /**
     * 获取浏览器主版本号
     * @return 浏览器主版本号
     */
    public final int getMajorVersion() {
        return this.majorVersion;
    }

    /**
     * 获取浏览器次版本号
     * @return 浏览器次版本号
     */
    public final int getMinorVersion() {
        return this.minorVersion;
    }

    /**
     * 获取浏览器修订版本号
     * @return 浏览器修订版本号
     */
    public final int getRevision() {
        return this.revision;
    }

    /**
     * 获取网络类型
     * @return 网络类型
     */
    public final NETTYPE getNetType() {
        // Derived on every call rather than stored; a null or unlisted name gives NETTYPE_OTHER.
        return NETTYPE.fromName(this.netTypeName);
    }

    /**
     * 获取网络类型名称
     * @return 网络类型名称
     */
    public final String getNetTypeName() {
        return this.netTypeName;
    }

    public final ARCHITECTURE getArchitecture() {
        return this.architecture;
    }

    /**
     * 获取客户端操作系统类型
     * @return 客户端操作系统类型
     */
    public final OSTYPE getOsType() {
        return this.osType;
    }

    /**
     * 获取客户端操作系统名称，需自行从UserAgent字符串分析
     * @return 客户端操作系统名称
     */
    public final String getOsName() {
        return this.osName;
    }

    /**
     * 获取客户端操作系统主版本号
     * @return 客户端操作系统主版本号
     */
    public final int getOsMajorVersion() {
        return this.osMajorVersion;
    }

    /**
     * 获取客户端操作系统次版本号
     * @return 客户端操作系统次版本号
     */
    public final int getOsMinorVersion() {
        return this.osMinorVersion;
    }

    /**
     * 获取客户端操作系统修订版本号
     * @return 客户端操作系统修订版本号
     */
    public final int getOsRevision() {
        return this.osRevision;
    }

    /**
     * 获取设备类型
     * @return 设备类型
     */
    public final DEVTYPE getDeviceType() {
        return this.deviceType;
    }

    /**
     * 获取设备编译信息
     * @return 设备编译信息
     */
    public final String getDeviceBuild() {
        return this.deviceBuild;
    }

    /**
     * 获取设备名称，需自行从UserAgent字符串分析
     * @return 设备名称
     */
    public final String getDeviceName() {
        return this.deviceName;
    }

    /**
     * 获取安全等级，0=未知，1=无，2=弱，3=强
     * @return 安全等级
     */
    public final SECURITY_LEVEL getSecurityLevel() {
        return this.securityLevel;
    }

    /**
     * 获取浏览器语言
     * @return 浏览器语言
     */
    public final String getLang() {
        return this.lang;
    }

    /**
     * 获取原始Encoding字符串
     * @return 原始Encoding字符串
     */
    public final String getAcceptEncodingData() {
        return acceptEncoding;
    }

    /**
     * 获取原始Language字符串
     * @return 原始Language字符串
     */
    public final String getAcceptLanguageData() {
        return acceptLanguage;
    }

    /**
     * 获取默认Charset
     * @return 默认Charset
     */
    public final Charset getAcceptLanguage() {
        // Each comma-separated piece of the Accept-Language header is passed as it is to
        // Charset.forName, with no trimming and no removal of parameters. The first piece it
        // accepts is returned, and pieces rejected as illegal or unsupported are skipped.
        if (acceptLanguage != null) {
            String[] chars = acceptLanguage.split(",");
            for (String ch : chars) {
                try {
                    return Charset.forName(ch);
                } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {

                }
            }
        }

        // Falls back to the language tag taken from the agent, such as "zh-cn", under the same
        // acceptance rule.
        if (lang != null) {
            try {
                return Charset.forName(lang);
            } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {

            }
        }

        // Null when neither source gives a name the runtime resolves, including when both sources
        // are null.
        return null;
    }

    public final Charset []getAcceptLanguages() {
        // Uses the same sources and order as getAcceptLanguage, but collects every accepted piece.
        // The HashSet drops duplicates, so the array has no fixed order and is empty rather than
        // null when nothing resolves.
        Set<Charset> languages = new HashSet<>(1);

        if (acceptLanguage != null) {
            for (String ch : acceptLanguage.split(",")) {
                try {
                    Charset charset = Charset.forName(ch);
                    if (!languages.contains(charset)) {
                        languages.add(charset);
                    }
                } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {

                }
            }
        }

        // The agent's own language tag is added last, under the same rejection rules.
        if (lang != null) {
            try {
                Charset charset = Charset.forName(lang);
                if (!languages.contains(charset)) {
                    languages.add(charset);
                }
            } catch (IllegalCharsetNameException | UnsupportedCharsetException ignored) {

            }
        }

        return languages.toArray(new Charset[0]);
    }

    /**
     * 获取UserAgent原始字符串
     * @return UserAgent原始字符串
     */
    public final String getUserAgent() {
        return userAgent;
    }

    /**
     * 获取当前请求的所有Version list
     * @return 版本列表
     */
    public String []getAllVersion(String acceptEncoding) {
        StringList list = new StringList();

        return list.toStringArray();
    }

    /**
     * 判断是否兼容模式
     * @return true=是兼容模式，false=正常模式
     */
    public final boolean isCompatibleMode() {
        return compatibleMode;
    }

    /**
     * 从字符串中获取版本号
     * @param str 需检查的字符串
     * @return 返回版本号数组
     */
    private final long []parseVersionNumbers(String str) {
        // Splits a version text into numbers at '.', or at '_' once no further '.' is found, and
        // returns them in order; null, empty or digit-free text gives an empty array. The first
        // loop records separator positions and the second finds the first digit. The third cuts
        // the pieces between separators, trimming the last piece back to its final digit. E.g.
        // "9.80 " records [1] and starts at 0, yielding "9" and then "80", so the result is [9,
        // 80].
        int len, firstDot, start, end;
        char ch;

        if (str != null && (len = str.length()) != 0) {
            LongList pl = new LongList();
            LongList items = new LongList();

            // Stops at the first position with no separator left. Because '.' is tried before '_',
            // "10_3_2" records [2, 5], while "1.2_3" records the '.' at 1 and then the '_' at 3.
            for (start = 0; start < len; start = firstDot + 1) {
                if ((firstDot = str.indexOf('.', start)) >= 0 ||
                    (firstDot = str.indexOf('_', start)) >= 0) {
                    pl.add(firstDot);
                }

                if (firstDot < 0)
                    break;
            }

            // Skips leading non-digits, so "v 2.1" starts at index 2.
            for (start = 0; start < len && ((ch = str.charAt(start)) < '0' || ch > '9'); start++)
                ;
            if (start >= len) // 不存在数字区域
            {
                return new long[0];
            }

            for (int i = 0; i <= pl.size(); i++) {
                String number;
                if (i < pl.size()) {
                    // Separators before the first digit are skipped; start then still points at
                    // the first digit, because the update at the end of the loop is skipped too.
                    if ((int)pl.getLong(i) < start) // 数字区域之前的分隔符
                        continue;
                    number = str.substring(start, (int)pl.getLong(i)).trim();
                } else {
                    if (i > 0) {
                        // The last piece begins just after the last separator; with no separators
                        // at all it begins at the first digit found above.
                        start = ((int)pl.getLong(i - 1)) + 1;
                    }

                    // this place need find right number region end
                    for (end = (str.length()); end > 0 && ((ch = str.charAt(end - 1)) < '0' || ch > '9'); end--)
                        ;

                    // If no digit lies past start, the piece is empty and fails to parse, so
                    // nothing is added. E.g. "1." gives pieces "1" and "", so the result is [1].
                    number = str.substring(start, (end > start) ? end : start).trim();
                }

                // A piece that is not a plain number (letters inside, empty, or beyond the long
                // range) is dropped with no placeholder, so later numbers move forward: "1.x.3"
                // gives [1, 3].
                try {
                    // With exactly one separator and a second piece that has a leading zero, a 0
                    // is inserted before it. So "1.05" gives [1, 0, 5], making the minor 0 and the
                    // revision 5, rather than [1, 5].
                    if (number.length() >= 2 && number.charAt(0) == '0' && i == 1 && pl.size() < 2)
                        items.add(0L);
                    items.add(Long.parseLong(number));
                } catch (NumberFormatException e) {

                }

                // Moves start past this separator for the next piece.
                if (i < pl.size()) {
                    start = ((int)pl.getLong(i)) + 1;
                }
            }

            return items.toLongArray();
        }
        else
            return new long[0];
    }

    /**
     * 从字符串中获取版本号
     * @param str 需检查的字符串
     */
    private final void setVersion(String str) {
        // Overwrites only the parts that were parsed, so "11" sets the major and leaves the minor
        // and revision as they were. The long values are narrowed by the int casts.
        long[] items = parseVersionNumbers(str);
        if (items.length >= 1)
            majorVersion = (int)items[0];
        if (items.length >= 2)
            minorVersion = (int)items[1];
        if (items.length >= 3)
            revision = (int)items[2];
    }

    /**
     * 从字符串中获取操作系统版本号
     * @param str 需检查的字符串
     */
    private final void setOsVersion(String str) {
        // Same rule as setVersion, applied to the OS fields; "9_3_2" splits on '_' into 9, 3 and
        // 2.
        long[] items = parseVersionNumbers(str);
        if (items.length >= 1)
            osMajorVersion = (int)items[0];
        if (items.length >= 2)
            osMinorVersion = (int)items[1];
        if (items.length >= 3)
            osRevision = (int)items[2];
    }

    /**
     * Indices into the match tables below. processMatchData switches on them, so each value must
     * equal the position of its keyword in MATCH_KEY_START.
     */
    private static final int MATCH_KEY_INDEX_0 = 0;
    private static final int MATCH_KEY_INDEX_1 = 1;
    private static final int MATCH_KEY_INDEX_2 = 2;
    private static final int MATCH_KEY_INDEX_3 = 3;
    private static final int MATCH_KEY_INDEX_4 = 4;
    private static final int MATCH_KEY_INDEX_5 = 5;
    private static final int MATCH_KEY_INDEX_6 = 6;
    private static final int MATCH_KEY_INDEX_7 = 7;
    private static final int MATCH_KEY_INDEX_8 = 8;
    private static final int MATCH_KEY_INDEX_9 = 9;
    private static final int MATCH_KEY_INDEX_10 = 10;
    private static final int MATCH_KEY_INDEX_11 = 11;
    private static final int MATCH_KEY_INDEX_12 = 12;
    private static final int MATCH_KEY_INDEX_13 = 13;
    private static final int MATCH_KEY_INDEX_14 = 14;
    private static final int MATCH_KEY_INDEX_15 = 15;
    private static final int MATCH_KEY_INDEX_16 = 16;
    private static final int MATCH_KEY_INDEX_17 = 17;
    private static final int MATCH_KEY_INDEX_18 = 18;
    private static final int MATCH_KEY_INDEX_19 = 19;
    private static final int MATCH_KEY_INDEX_20 = 20;
    private static final int MATCH_KEY_INDEX_21 = 21;
    private static final int MATCH_KEY_INDEX_22 = 22;
    private static final int MATCH_KEY_INDEX_23 = 23;
    private static final int MATCH_KEY_INDEX_24 = 24;
    private static final int MATCH_KEY_INDEX_25 = 25;
    private static final int MATCH_KEY_INDEX_26 = 26;
    private static final int MATCH_KEY_INDEX_27 = 27;
    private static final int MATCH_KEY_INDEX_28 = 28;
    private static final int MATCH_KEY_INDEX_29 = 29;
    private static final int MATCH_KEY_INDEX_30 = 30;

    /**
     * Keywords the inherited search looks for, one row per index. Every other table lines up with
     * this one by position (31 rows, 0 to 30), so adding or moving a key means editing all six
     * tables and the switch in processMatchData.
     */
    private static final char [][]MATCH_KEY_START = {
        "MSIE".toCharArray(), // MATCH_KEY_INDEX_0
        "rv:".toCharArray(), // MATCH_KEY_INDEX_1
        "like Gecko".toCharArray(), // MATCH_KEY_INDEX_2
        "Trident".toCharArray(), // MATCH_KEY_INDEX_3
        "Windows".toCharArray(), // MATCH_KEY_INDEX_4
        "Version".toCharArray(), // MATCH_KEY_INDEX_5
        "compatible".toCharArray(), // MATCH_KEY_INDEX_6
        "N".toCharArray(), // MATCH_KEY_INDEX_7
        "I".toCharArray(), // MATCH_KEY_INDEX_8
        "U".toCharArray(), // MATCH_KEY_INDEX_9
        "zh-cn".toCharArray(), // MATCH_KEY_INDEX_10
        "zh-tw".toCharArray(), // MATCH_KEY_INDEX_11
        "en-US".toCharArray(), // MATCH_KEY_INDEX_12
        "Firefox".toCharArray(), // MATCH_KEY_INDEX_13
        "Chrome".toCharArray(), // MATCH_KEY_INDEX_14
        "Safari".toCharArray(), // MATCH_KEY_INDEX_15
        "MicroMessenger".toCharArray(), // MATCH_KEY_INDEX_16
        "iPad".toCharArray(), // MATCH_KEY_INDEX_17
        "CPU OS".toCharArray(), // MATCH_KEY_INDEX_18
        "Android".toCharArray(), // MATCH_KEY_INDEX_19
        " Build/".toCharArray(), // MATCH_KEY_INDEX_20
        "NetType/".toCharArray(), // MATCH_KEY_INDEX_21
        "WOW".toCharArray(), // MATCH_KEY_INDEX_22
        "x86".toCharArray(), // MATCH_KEY_INDEX_23
        "x64".toCharArray(), // MATCH_KEY_INDEX_24
        "x128".toCharArray(), // MATCH_KEY_INDEX_25
        "Win".toCharArray(), // MATCH_KEY_INDEX_26
        "Linux".toCharArray(), // MATCH_KEY_INDEX_27
        "FreeBSD".toCharArray(), // MATCH_KEY_INDEX_28
        "OpenBSD".toCharArray(), // MATCH_KEY_INDEX_29
        "i386-pc-".toCharArray(), // MATCH_KEY_INDEX_30
    };

    /**
     * End characters for each key's data. Most keys stop at ';' or ')'. Version, Firefox, Chrome,
     * Safari, MicroMessenger and NetType/ use a single space instead. CPU OS adds a space to ';)',
     * like Gecko has ';)' followed by a space, and i386-pc- uses ')', space and ';'.
     */
    private static final char [][]MATCH_END_CHAR = {
        ";)".toCharArray(), // MATCH_KEY_INDEX_0
        ";)".toCharArray(), // MATCH_KEY_INDEX_1
        ";) ".toCharArray(), // MATCH_KEY_INDEX_2
        ";)".toCharArray(), // MATCH_KEY_INDEX_3
        ";)".toCharArray(), // MATCH_KEY_INDEX_4
        " ".toCharArray(), // MATCH_KEY_INDEX_5
        ";)".toCharArray(), // MATCH_KEY_INDEX_6
        ";)".toCharArray(), // MATCH_KEY_INDEX_7
        ";)".toCharArray(), // MATCH_KEY_INDEX_8
        ";)".toCharArray(), // MATCH_KEY_INDEX_9
        ";)".toCharArray(), // MATCH_KEY_INDEX_10
        ";)".toCharArray(), // MATCH_KEY_INDEX_11
        ";)".toCharArray(), // MATCH_KEY_INDEX_12
        " ".toCharArray(), // MATCH_KEY_INDEX_13
        " ".toCharArray(), // MATCH_KEY_INDEX_14
        " ".toCharArray(), // MATCH_KEY_INDEX_15
        " ".toCharArray(), // MATCH_KEY_INDEX_16
        ";)".toCharArray(), // MATCH_KEY_INDEX_17
        " ;)".toCharArray(), // MATCH_KEY_INDEX_18
        ";)".toCharArray(), // MATCH_KEY_INDEX_19
        ";)".toCharArray(), // MATCH_KEY_INDEX_20
        " ".toCharArray(), // MATCH_KEY_INDEX_21
        ";)".toCharArray(), // MATCH_KEY_INDEX_22
        ";)".toCharArray(), // MATCH_KEY_INDEX_23
        ";)".toCharArray(), // MATCH_KEY_INDEX_24
        ";)".toCharArray(), // MATCH_KEY_INDEX_25
        ";)".toCharArray(), // MATCH_KEY_INDEX_26
        ";)".toCharArray(), // MATCH_KEY_INDEX_27
        ";)".toCharArray(), // MATCH_KEY_INDEX_28
        ";)".toCharArray(), // MATCH_KEY_INDEX_29
        ") ;".toCharArray(), // MATCH_KEY_INDEX_30
    };

    /**
     * Characters allowed right after each keyword: a single space for every key except Build/ and
     * NetType/, whose rows are empty and whose keywords already end in '/'.
     */
    private static final char [][]MATCH_KEY_ALLOW_AFTER_CHAR = {
        " ".toCharArray(), // MATCH_KEY_INDEX_0
        " ".toCharArray(), // MATCH_KEY_INDEX_1
        " ".toCharArray(), // MATCH_KEY_INDEX_2
        " ".toCharArray(), // MATCH_KEY_INDEX_3
        " ".toCharArray(), // MATCH_KEY_INDEX_4
        " ".toCharArray(), // MATCH_KEY_INDEX_5
        " ".toCharArray(), // MATCH_KEY_INDEX_6
        " ".toCharArray(), // MATCH_KEY_INDEX_7
        " ".toCharArray(), // MATCH_KEY_INDEX_8
        " ".toCharArray(), // MATCH_KEY_INDEX_9
        " ".toCharArray(), // MATCH_KEY_INDEX_10
        " ".toCharArray(), // MATCH_KEY_INDEX_11
        " ".toCharArray(), // MATCH_KEY_INDEX_12
        " ".toCharArray(), // MATCH_KEY_INDEX_13
        " ".toCharArray(), // MATCH_KEY_INDEX_14
        " ".toCharArray(), // MATCH_KEY_INDEX_15
        " ".toCharArray(), // MATCH_KEY_INDEX_16
        " ".toCharArray(), // MATCH_KEY_INDEX_17
        " ".toCharArray(), // MATCH_KEY_INDEX_18
        " ".toCharArray(), // MATCH_KEY_INDEX_19
        "".toCharArray(), // MATCH_KEY_INDEX_20
        "".toCharArray(), // MATCH_KEY_INDEX_21
        " ".toCharArray(), // MATCH_KEY_INDEX_22
        " ".toCharArray(), // MATCH_KEY_INDEX_23
        " ".toCharArray(), // MATCH_KEY_INDEX_24
        " ".toCharArray(), // MATCH_KEY_INDEX_25
        " ".toCharArray(), // MATCH_KEY_INDEX_26
        " ".toCharArray(), // MATCH_KEY_INDEX_27
        " ".toCharArray(), // MATCH_KEY_INDEX_28
        " ".toCharArray(), // MATCH_KEY_INDEX_29
        " ".toCharArray(), // MATCH_KEY_INDEX_30
    };

    /**
     * Allowed first characters per key. Only CPU OS, Android, Linux, FreeBSD and OpenBSD have one,
     * a space; every other row is null.
     */
    private static final char [][]MATCH_ALLOW_FIRST_CHAR = {
        null, // MATCH_KEY_INDEX_0
        null, // MATCH_KEY_INDEX_1
        null, // MATCH_KEY_INDEX_2
        null, // MATCH_KEY_INDEX_3
        null, // MATCH_KEY_INDEX_4
        null, // MATCH_KEY_INDEX_5
        null, // MATCH_KEY_INDEX_6
        null, // MATCH_KEY_INDEX_7
        null, // MATCH_KEY_INDEX_8
        null, // MATCH_KEY_INDEX_9
        null, // MATCH_KEY_INDEX_10
        null, // MATCH_KEY_INDEX_11
        null, // MATCH_KEY_INDEX_12
        null, // MATCH_KEY_INDEX_13
        null, // MATCH_KEY_INDEX_14
        null, // MATCH_KEY_INDEX_15
        null, // MATCH_KEY_INDEX_16
        null, // MATCH_KEY_INDEX_17
        " ".toCharArray(), // MATCH_KEY_INDEX_18
        " ".toCharArray(), // MATCH_KEY_INDEX_19
        null, // MATCH_KEY_INDEX_20
        null, // MATCH_KEY_INDEX_21
        null, // MATCH_KEY_INDEX_22
        null, // MATCH_KEY_INDEX_23
        null, // MATCH_KEY_INDEX_24
        null, // MATCH_KEY_INDEX_25
        null, // MATCH_KEY_INDEX_26
        " ".toCharArray(), // MATCH_KEY_INDEX_27
        " ".toCharArray(), // MATCH_KEY_INDEX_28
        " ".toCharArray(), // MATCH_KEY_INDEX_29
        null, // MATCH_KEY_INDEX_30
    };

    /**
     * Allowed data characters per key. CPU OS allows digits with '.' and '_', Android digits with
     * '.', WOW digits only, and Win only the digits 1, 2, 3, 4, 6 and 8. The rows for compatible,
     * N, I, U, x86, x64 and x128 are empty, and the rest are null.
     */
    private static final char [][]MATCH_DATA_ALLOW_CHAR = {
        null, // MATCH_KEY_INDEX_0
        null, // MATCH_KEY_INDEX_1
        null, // MATCH_KEY_INDEX_2
        null, // MATCH_KEY_INDEX_3
        null, // MATCH_KEY_INDEX_4
        null, // MATCH_KEY_INDEX_5
        "".toCharArray(), // MATCH_KEY_INDEX_6
        "".toCharArray(), // MATCH_KEY_INDEX_7
        "".toCharArray(), // MATCH_KEY_INDEX_8
        "".toCharArray(), // MATCH_KEY_INDEX_9
        null, // MATCH_KEY_INDEX_10
        null, // MATCH_KEY_INDEX_11
        null, // MATCH_KEY_INDEX_12
        null, // MATCH_KEY_INDEX_13
        null, // MATCH_KEY_INDEX_14
        null, // MATCH_KEY_INDEX_15
        null, // MATCH_KEY_INDEX_16
        null, // MATCH_KEY_INDEX_17
        "0123456789._".toCharArray(), // MATCH_KEY_INDEX_18
        "0123456789.".toCharArray(), // MATCH_KEY_INDEX_19
        null, // MATCH_KEY_INDEX_20
        null, // MATCH_KEY_INDEX_21
        "0123456789".toCharArray(), // MATCH_KEY_INDEX_22
        "".toCharArray(), // MATCH_KEY_INDEX_23
        "".toCharArray(), // MATCH_KEY_INDEX_24
        "".toCharArray(), // MATCH_KEY_INDEX_25
        "123468".toCharArray(), // MATCH_KEY_INDEX_26
        null, // MATCH_KEY_INDEX_27
        null, // MATCH_KEY_INDEX_28
        null, // MATCH_KEY_INDEX_29
        null, // MATCH_KEY_INDEX_30
    };

    /**
     * The case-insensitive keys are the three language tags, Build/, NetType/ and i386-pc-. For
     * the language tags, lang is therefore set to a fixed lowercase string below rather than
     * copied from the matched text.
     */
    private static final boolean []MATCH_KEY_IGNORE_CASE = {
        false, // MATCH_KEY_INDEX_0
        false, // MATCH_KEY_INDEX_1
        false, // MATCH_KEY_INDEX_2
        false, // MATCH_KEY_INDEX_3
        false, // MATCH_KEY_INDEX_4
        false, // MATCH_KEY_INDEX_5
        false, // MATCH_KEY_INDEX_6
        false, // MATCH_KEY_INDEX_7
        false, // MATCH_KEY_INDEX_8
        false, // MATCH_KEY_INDEX_9
        true, // MATCH_KEY_INDEX_10
        true, // MATCH_KEY_INDEX_11
        true, // MATCH_KEY_INDEX_12
        false, // MATCH_KEY_INDEX_13
        false, // MATCH_KEY_INDEX_14
        false, // MATCH_KEY_INDEX_15
        false, // MATCH_KEY_INDEX_16
        false, // MATCH_KEY_INDEX_17
        false, // MATCH_KEY_INDEX_18
        false, // MATCH_KEY_INDEX_19
        true, // MATCH_KEY_INDEX_20
        true, // MATCH_KEY_INDEX_21
        false, // MATCH_KEY_INDEX_22
        false, // MATCH_KEY_INDEX_23
        false, // MATCH_KEY_INDEX_24
        false, // MATCH_KEY_INDEX_25
        false, // MATCH_KEY_INDEX_26
        false, // MATCH_KEY_INDEX_27
        false, // MATCH_KEY_INDEX_28
        false, // MATCH_KEY_INDEX_29
        true, // MATCH_KEY_INDEX_30
    };

    /**
     * Binds the static keyword tables to the inherited search and turns each reported match into
     * updates on the enclosing BrowserInfo. Several keys write the same fields, so the order in
     * which matches are reported decides which value is kept, apart from the cases that test the
     * current value first.
     */
    private class BrowserParse extends StringSearchAndReplace {
        @Override
        protected boolean isNotEndChar(char ch) {
            return false;
        }

        /**
         * Receives the matched key's index, the text before it (left, read only by the Build/
         * case), appendData, the match data and the character that ended it. It updates fields for
         * that key and returns appendData, then matchData, then endChar as the replacement text.
         */
        @Override
        protected StringBuffer processMatchData(int index, StringBuffer left, StringBuffer appendData, StringBuffer matchData, char endChar) {
            // Start of the device name inside left; used only by the Build/ case.
            int posStart;

            switch (index) {
                // MSIE sets the type and version outright; e.g. "7.0" gives major 7 and minor 0,
                // which a Trident match may still raise.
                case MATCH_KEY_INDEX_0:
                    browserType = BROWSER_TYPE.TYPE_IE;
                    long []version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1)
                        majorVersion = (int) version[0];
                    if (version.length >= 2)
                        minorVersion = (int) version[1];
                    if (version.length >= 3)
                        revision = (int) version[2];
                    break;
                // rv: sets the version without a type. Like Gecko then marks IE only when a
                // version is already set, so "rv:11.0) like Gecko" ends as IE 11 when rv: is
                // handled first.
                case MATCH_KEY_INDEX_1:
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1)
                        majorVersion = (int) version[0];
                    if (version.length >= 2)
                        minorVersion = (int) version[1];
                    if (version.length >= 3)
                        revision = (int) version[2];
                    break;
                case MATCH_KEY_INDEX_2:
                    if (majorVersion > 0)
                        browserType = BROWSER_TYPE.TYPE_IE;
                    break;
                // Acts only when the major is 7: Trident 4 raises it to 8 and Trident 5 to 9, and
                // compatibleMode takes the value of compatibleFlag. E.g. "MSIE 7.0; ...
                // Trident/5.0" gives IE 9, with compatible mode on if compatible was matched
                // earlier. Other Trident numbers or majors change nothing.
                case MATCH_KEY_INDEX_3:
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1 && majorVersion == 7) { // 指定IE兼容模式
                        switch ((int)version[0]) {
                            case 4:
                                majorVersion = 8;
                                compatibleMode = compatibleFlag;
                                break;
                            case 5:
                                majorVersion = 9;
                                compatibleMode = compatibleFlag;
                                break;
                        }
                    }
                    break;
                // Only "NT" or "Phone" inside the data has an effect; a Windows match without
                // either changes nothing. The NT version is parsed from the text after "NT".
                case MATCH_KEY_INDEX_4:
                    int index1;
                    if ((index1 = matchData.indexOf(("NT"))) >= 0) {
                        version = parseVersionNumbers(matchData.substring(index1 + 2));
                        if (version.length >= 1)
                            osMajorVersion = (int) version[0];
                        if (version.length >= 2)
                            osMinorVersion = (int) version[1];
                        if (version.length >= 3)
                            osRevision = (int) version[2];

                        // E.g. "6.1" gives 6 and 1, so WIN7. 5.0 falls to OTHER and 10 gives
                        // WIN10; any other major keeps the earlier OS type. Version parts that are
                        // missing keep their previous values, so the minor used here can be left
                        // from before.
                        switch (osMajorVersion) {
                            case 5:
                                switch (osMinorVersion) {
                                    case 1:
                                        osType = OSTYPE.OSTYPE_WINXP; // Windows XP
                                        break;
                                    case 2:
                                        osType = OSTYPE.OSTYPE_WIN2003; // Windows Server 2003
                                        break;
                                    default:
                                        osType = OSTYPE.OSTYPE_OTHER; // 未知类型
                                        break;
                                }
                                break;
                            case 6:
                                switch (osMinorVersion) {
                                    case 0:
                                        osType = OSTYPE.OSTYPE_WINVISTA; // Windows Vista
                                        break;
                                    case 1:
                                        osType = OSTYPE.OSTYPE_WIN7; // Windows 7
                                        break;
                                    case 2:
                                        osType = OSTYPE.OSTYPE_WIN8; // Windows 8
                                        break;
                                    case 3:
                                        osType = OSTYPE.OSTYPE_WIN81; // Windows 8.1
                                        break;
                                    case 4:
                                        osType = OSTYPE.OSTYPE_WIN10; // Windows 10
                                        break;
                                    default:
                                        osType = OSTYPE.OSTYPE_OTHER; // 未知类型
                                        break;
                                }
                                break;
                            case 10:
                                osType = OSTYPE.OSTYPE_WIN10; // Windows 10
                                break;
                        }

                        // Any NT match marks a computer, even when the OS type is left unchanged
                        // by the table above.
                        deviceType = DEVTYPE.DEVTYPE_COMPUTER; // 台式电脑
                    } else if ((index1 = matchData.indexOf(("Phone"))) >= 0) {
                        osType = OSTYPE.OSTYPE_WINDOWS_PHONE; // Windows Phone
                        deviceType = DEVTYPE.DEVTYPE_PHONE;
                    }
                    break;
                // Version/ sets only the numbers; e.g. "11.51" gives 11 and 51 for Opera, whose
                // type came from the engine name.
                case MATCH_KEY_INDEX_5:
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1)
                        majorVersion = (int) version[0];
                    if (version.length >= 2)
                        minorVersion = (int) version[1];
                    if (version.length >= 3)
                        revision = (int) version[2];
                    break;
                // Read later by the Trident case; the flag has no effect on its own.
                case MATCH_KEY_INDEX_6:
                    compatibleFlag = true;
                    break;
                case MATCH_KEY_INDEX_7:
                    securityLevel = SECURITY_LEVEL.SECURITY_LEVEL_NONE;
                    break;
                case MATCH_KEY_INDEX_8:
                    securityLevel = SECURITY_LEVEL.SECURITY_LEVEL_WEAK;
                    break;
                case MATCH_KEY_INDEX_9:
                    securityLevel = SECURITY_LEVEL.SECURITY_LEVEL_STRONG;
                    break;
                // These keys ignore case, and the stored tag is always lowercase: "en-US" in the
                // agent gives "en-us".
                case MATCH_KEY_INDEX_10:
                    lang = "zh-cn";
                    break;
                case MATCH_KEY_INDEX_11:
                    lang = "zh-tw";
                    break;
                case MATCH_KEY_INDEX_12:
                    lang = "en-us";
                    break;
                // The type is claimed only when at least one number parsed, so a bare word with no
                // digits keeps the earlier type; "3.5.3" gives 3, 5 and 3.
                case MATCH_KEY_INDEX_13:
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1) {
                        majorVersion = (int) version[0];
                        browserType = BROWSER_TYPE.TYPE_FIREFOX;
                    }
                    if (version.length >= 2)
                        minorVersion = (int) version[1];
                    if (version.length >= 3)
                        revision = (int) version[2];
                    break;
                case MATCH_KEY_INDEX_14:
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1) {
                        majorVersion = (int) version[0];
                        browserType = BROWSER_TYPE.TYPE_CHROME;
                    }
                    if (version.length >= 2)
                        minorVersion = (int) version[1];
                    if (version.length >= 3)
                        revision = (int) version[2];
                    break;
                case MATCH_KEY_INDEX_15:
                    // Safari only claims the type while it is still unknown, so "Chrome/...
                    // Safari/..." stays Chrome. When it does claim it, its numbers are used only
                    // when no version was set before, so an earlier "Version/" stays.
                    if (browserType == BROWSER_TYPE.TYPE_UNKNOWN) {
                        browserType = BROWSER_TYPE.TYPE_SAFARI;
                        if (majorVersion == 0)
                            setVersion(matchData.toString()); // 取版本号
                    }
                    break;
                // Claims the type unconditionally and overwrites whichever version parts it
                // parses, so it replaces a Chrome or Safari result handled before it.
                case MATCH_KEY_INDEX_16:
                    browserType = BROWSER_TYPE.TYPE_MICROMESSENGER;
                    setVersion(matchData.toString()); // 取版本号
                    break;
                // A pad is also what makes the Mac OS X check in parseUserAgent choose iOS rather
                // than macOS.
                case MATCH_KEY_INDEX_17:
                    osType = OSTYPE.OSTYPE_IOS;
                    deviceType = DEVTYPE.DEVTYPE_PAD;
                    break;
                // Sets only the OS numbers. Its data may contain '_', so "9_3_2" splits into 9, 3
                // and 2 through the underscore fallback.
                case MATCH_KEY_INDEX_18:
                    setOsVersion(matchData.toString()); // 取版本号
                    break;
                // Sets the OS, a phone device and the OS version together; "4.4.2" gives OS 4.4.2.
                case MATCH_KEY_INDEX_19:
                    osType = OSTYPE.OSTYPE_ANDROID;
                    deviceType = DEVTYPE.DEVTYPE_PHONE;
                    setOsVersion(matchData.toString()); // 取版本号
                    break;
                // The device name is the part of left after its last ';', or after its last '('
                // when there is none, with spaces trimmed. E.g. left "Linux; U; Model A1" gives
                // "Model A1". With neither character present, deviceName keeps its previous value.
                case MATCH_KEY_INDEX_20:
                    posStart = left.lastIndexOf(";");
                    if (posStart < 0)
                        posStart = left.lastIndexOf("(");
                    if (posStart >= 0) {
                        int posSize = left.length();
                        for (posStart++; posStart < posSize && left.charAt(posStart) == ' '; posStart++);
                        deviceName = left.substring(posStart).trim();
                    }

                    // The build text loses one leading '/' and one trailing ')', so "/ABC12)"
                    // gives "ABC12". These deletions also change the text returned at the end of
                    // the method.
                    if (matchData.length() > 0 && matchData.charAt(0) == '/')
                        matchData.delete(0, 1);

                    int posSize = matchData.length();
                    if (posSize > 0 && matchData.charAt(posSize - 1) == ')')
                        matchData.delete(posSize - 1, posSize);

                    deviceBuild = matchData.toString().trim();

                    // A build token on an Android agent implies a phone when nothing has set the
                    // device yet.
                    if (deviceType == DEVTYPE.DEVTYPE_UNKNOWN && osType == OSTYPE.OSTYPE_ANDROID)
                        deviceType = DEVTYPE.DEVTYPE_PHONE;
                    break;
                case MATCH_KEY_INDEX_21:
                    // Kept as raw text; getNetType maps it to an enum.
                    netTypeName = matchData.toString().trim();
                    break;
                case MATCH_KEY_INDEX_22:
                    // E.g. "64" gives WOW64; numbers other than 32, 64 and 128 leave the
                    // architecture unchanged.
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1) {
                        switch ((int)version[0]) {
                            case 32: // Windows 32bit on Windows 64bit
                                architecture = ARCHITECTURE.ARCHITECTURE_WOW32;
                                break;
                            case 64: // Windows 64bit on Windows 128bit
                                architecture = ARCHITECTURE.ARCHITECTURE_WOW64;
                                break;
                            case 128: // Windows 128bit
                                architecture = ARCHITECTURE.ARCHITECTURE_WOW128;
                                break;
                        }
                    }
                    break;
                // x86, x64 and x128 set the plain width outright, replacing any WOW value set
                // before.
                case MATCH_KEY_INDEX_23:
                    architecture = ARCHITECTURE.ARCHITECTURE_32BIT;
                    break;
                case MATCH_KEY_INDEX_24:
                    architecture = ARCHITECTURE.ARCHITECTURE_64BIT;
                    break;
                case MATCH_KEY_INDEX_25:
                    architecture = ARCHITECTURE.ARCHITECTURE_128BIT;
                    break;
                case MATCH_KEY_INDEX_26:
                    // Reads the bit width after Win, such as 64 in "Win64"; other numbers change
                    // nothing.
                    version = parseVersionNumbers(matchData.toString());
                    if (version.length >= 1) {
                        switch ((int)version[0]) {
                            case 32: // 32bit
                                architecture = ARCHITECTURE.ARCHITECTURE_32BIT;
                                break;
                            case 64: // 64bit
                                architecture = ARCHITECTURE.ARCHITECTURE_64BIT;
                                break;
                            case 128: // 128bit
                                architecture = ARCHITECTURE.ARCHITECTURE_128BIT;
                                break;
                        }
                    }
                    break;
                case MATCH_KEY_INDEX_27:
                case MATCH_KEY_INDEX_28:
                case MATCH_KEY_INDEX_29:
                    // Linux, FreeBSD and OpenBSD share this path, and data of one character or
                    // less is ignored. The trimmed data, minus one trailing ';', must be
                    // non-empty. It then marks a computer and sets the OS only if none is set yet.
                    // It also maps i686 or i386 to 32-bit, x86_64 to 64-bit and x86_128 to
                    // 128-bit, so data "x86_64" after Linux gives Linux, computer, 64-bit.
                    if (matchData.length() > 1) {
                        String sysName = matchData.toString().trim();

                        if (sysName.length() > 1 && sysName.charAt(sysName.length() - 1) == ';')
                            sysName = sysName.substring(0, sysName.length() - 1);

                        if (sysName.length() > 0) {
                            deviceType = DEVTYPE.DEVTYPE_COMPUTER;

                            if (osType == OSTYPE.OSTYPE_UNKNOWN) {
                                switch (index) {
                                    case MATCH_KEY_INDEX_27:
                                        osType = OSTYPE.OSTYPE_LINUX;
                                        break;
                                    case MATCH_KEY_INDEX_28:
                                        osType = OSTYPE.OSTYPE_FREEBSD;
                                        break;
                                    case MATCH_KEY_INDEX_29:
                                        osType = OSTYPE.OSTYPE_OPENBSD;
                                        break;
                                }
                            }

                            if ("i686".equals(sysName) || "i386".equals(sysName)) {
                                architecture = ARCHITECTURE.ARCHITECTURE_32BIT;
                            } else if ("x86_64".equals(sysName)) {
                                architecture = ARCHITECTURE.ARCHITECTURE_64BIT;
                            } else if ("x86_128".equals(sysName)) {
                                architecture = ARCHITECTURE.ARCHITECTURE_128BIT;
                            }
                        }
                    }
                    break;
                // Always marks a computer. The whole data must equal win32 or win64, ignoring
                // case, to set Windows and the width; anything else, including surrounding spaces,
                // logs the full agent at info level.
                case MATCH_KEY_INDEX_30:
                    deviceType = DEVTYPE.DEVTYPE_COMPUTER;
                    if ("win32".equalsIgnoreCase(matchData.toString())) {
                        architecture = ARCHITECTURE.ARCHITECTURE_32BIT;
                        osType = OSTYPE.OSTYPE_WINDOWS;
                    } else if ("win64".equalsIgnoreCase(matchData.toString())) {
                        architecture = ARCHITECTURE.ARCHITECTURE_64BIT;
                        osType = OSTYPE.OSTYPE_WINDOWS;
                    } else {
                        LOGGER.info("未完全支持的数据：{}", userAgent);
                    }
                    break;
            }

            // Builds the replacement text: appendData, then matchData (as trimmed by the Build/
            // case), then endChar, where an endChar of 0 adds nothing.
            StringBuffer s = new StringBuffer();
            s.append(appendData).append(matchData);
            if (endChar != 0)
                s.append(endChar);
            return s;
        }

        /**
         * These getters give the base class the shared static tables, so every BrowserParse
         * returns the very same arrays.
         */
        @Override
        protected char[][] getMatchKeyStart() {
            return MATCH_KEY_START;
        }

        @Override
        protected char[][] getMatchEndChar() {
            return MATCH_END_CHAR;
        }

        @Override
        protected char[][] getMatchKeyAllowAfterChar() {
            return MATCH_KEY_ALLOW_AFTER_CHAR;
        }

        @Override
        protected char[][] getMatchAllowFirstChar() {
            return MATCH_ALLOW_FIRST_CHAR;
        }

        @Override
        protected char[][] getMatchDataAllowChar() {
            return MATCH_DATA_ALLOW_CHAR;
        }

        @Override
        protected boolean []getMatchKeyIgnoreCase() {
            return MATCH_KEY_IGNORE_CASE;
        }
    }

    /**
     * Manual check. Each block parses a fixed agent and prints named comparisons that read true
     * when the parse gives the expected value; compatible-mode checks are negated where the mode
     * should be off.
     */
    public static void main(String []args) {
        BrowserInfo browserInfo;

        // MSIE 7.0 with Trident/5.0 and a compatible token: engine Mozilla 4, major raised from 7
        // to 9, compatible mode on.
        browserInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0; Trident/5.0; SLCC1; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; .NET4.0C; .NET4.0E; InfoPath.3)");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 4) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_IE) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 9) +
            "\tCompatibleMode:" + browserInfo.isCompatibleMode());

        // MSIE 9.0 is not 7, so the Trident case leaves the version at 9 and compatible mode off.
        browserInfo = new BrowserInfo("Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.0; Trident/5.0)");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_IE) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 9) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode());

        // MSIE 8.0 with Trident/4.0: Trident acts only on a major of 7, so the version stays 8 and
        // compatible mode stays off.
        browserInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; InfoPath.1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.648; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 4) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_IE) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 8) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode());

        // MSIE 7.0 with Trident/4.0: raised to 8, with compatible mode on because compatible was
        // seen.
        browserInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; InfoPath.1; .NET CLR 2.0.50727; .NET CLR 3.0.04506.648; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 4) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_IE) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 8) +
            "\tCompatibleMode:" + browserInfo.isCompatibleMode());

        // No Trident token, so MSIE 7 stays 7 and compatible mode stays off.
        browserInfo = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; .NET CLR 2.0.50727; .NET4.0C)");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 4) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_IE) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 7) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode());

        // OPERA
        browserInfo = new BrowserInfo("Opera/9.80 (Windows NT 6.0; U; zh-cn) Presto/2.9.168 Version/11.51");
        // Engine Opera 9.80 comes from the product token and browser 11.51 from Version/. U gives
        // strong security and zh-cn the language.
        System.out.println("test... EngineName:" + "Opera".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 9) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 80) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_OPERA) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 11) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 51) +
            "\tLang:" + ("zh-cn".equals(browserInfo.getLang())) +
            "\tSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\r\nCompatibleMode:" + !browserInfo.isCompatibleMode());

        // Firefox
        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; zh-CN; rv:1.9.1.3) Gecko/20090824 Firefox/3.5.3 (.NET CLR 3.5.30729)");
        // The expected Firefox 3.5.3 means the Firefox/ numbers replace the 1, 9, 1 read from
        // rv:1.9.1.3. Windows NT 6.0 gives Vista, and zh-CN is stored as "zh-cn".
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_FIREFOX) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 3) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 5) +
            "\tRevision:" + (browserInfo.getRevision() == 3) +
            "\tLang:" + ("zh-cn".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));

        // Chrome
        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US) AppleWebKit/534.1 (KHTML, like Gecko) Chrome/6.0.419.0 Safari/534.1");
        // The type stays Chrome although Safari/ follows, because Safari claims only an unknown
        // type; the revision 419 is the third number of 6.0.419.0.
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_CHROME) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 6) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 0) +
            "\tRevision:" + (browserInfo.getRevision() == 419) +
            "\tLang:" + ("en-US".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));

        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US) AppleWebKit/533.3 (KHTML, like Gecko) Chrome/5.0.361.0 Safari/533.3");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_CHROME) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 5) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 0) +
            "\tRevision:" + (browserInfo.getRevision() == 361) +
            "\tLang:" + ("en-us".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));

        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US) AppleWebKit/525.13 (KHTML, like Gecko) Chrome/0.2.149.27 Safari/525.13");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_CHROME) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 0) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 2) +
            "\tRevision:" + (browserInfo.getRevision() == 149) +
            "\tLang:" + ("en-us".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));

        // Safari
        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; zh-CN) AppleWebKit/531.21.8 (KHTML, like Gecko) Version/4.0.4 Safari/531.21.10");
        // With no Chrome token Safari claims the type. Version/4.0.4 has already set the major, so
        // Safari's own 531.21.10 is not used.
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_SAFARI) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 4) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 0) +
            "\tRevision:" + (browserInfo.getRevision() == 4) +
            "\tLang:" + ("zh-cn".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));

        browserInfo = new BrowserInfo("Mozilla/5.0 (Windows; U; Windows NT 6.0; zh-CN) AppleWebKit/533.18.1 (KHTML, like Gecko) Version/5.0.2 Safari/533.18.5");
        System.out.println("test... EngineName:" + "Mozilla".equals(browserInfo.getEngineName()) +
            "\tEngineMajorVersion:" + (browserInfo.getEngineMajorVersion() == 5) +
            "\tEngineMinorVerson:" + (browserInfo.getEngineMinorVersion() == 0) +
            "\tType:" + (browserInfo.getType() == BROWSER_TYPE.TYPE_SAFARI) +
            "\tMajorVerson:" + (browserInfo.getMajorVersion() == 5) +
            "\tMinorVerson:" + (browserInfo.getMinorVersion() == 0) +
            "\tRevision:" + (browserInfo.getRevision() == 2) +
            "\tLang:" + ("zh-cn".equals(browserInfo.getLang())) +
            "\r\nSecurityLevel:" + (browserInfo.getSecurityLevel() == SECURITY_LEVEL.SECURITY_LEVEL_STRONG) +
            "\tCompatibleMode:" + !browserInfo.isCompatibleMode() +
            "\tOSType:" + (browserInfo.getOsType() == OSTYPE.OSTYPE_WINVISTA));
    }

    /**
     * Short summary of type, version, OS type and the raw agent; the agent prints as null when the
     * parse got a null or empty string.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Type=").append(getType()).append(" MajorVersion=").append(getMajorVersion()).
            append(" MinorVersion=").append(getMinorVersion()).append(" OSType=").append(getOsType()).
            append(" UserAgent:").append(userAgent);
        return sb.toString();
    }
}
