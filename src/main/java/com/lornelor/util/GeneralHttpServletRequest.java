/*
 * Wraps a servlet request so that query, multipart and plain-body parameters, request attributes
 * and session attributes can be read as typed values with caller-chosen defaults. The constructor
 * passes the multipart and servlet request to the parent class. For a non-multipart request that
 * has a body, it also parses the body into a GeneralHttpParameters. The overridden getParameter,
 * getParameterValues, getParameterNames and getParameterMap then add those body values after the
 * parent's, and the typed parameter getters read through these overrides. A lazily built index
 * maps the part of each parameter name after the first ':' to the full names, which the EndsWith
 * getters use. The input charset is read once from a properties resource when the class loads.
 */
package com.lornelor.util;

import com.oreilly.servlet.MultipartRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 同时适用于 GET 和 POST 的参数解析类
 * <br/>
 * 编码参数采用 InputCharSet，位于 /com/lornelor/setting.properties
 */
public class GeneralHttpServletRequest extends MultipartHttpServletRequest {
    // ! 成员变量
    private static Logger logger = LoggerFactory.getLogger("com.lornelor.util.GeneralHttpServletRequest");
    /**
     * Suffix index built on the first call to paramGroup and reused for the life of this object.
     * It maps the part of a name after the separator to one or more full names joined by '&'. It
     * stays null until then, so code that reads it must call paramGroup first.
     */
    private Hashtable<String, String> paramIndex = null;
    /**
     * Servlet context passed to the constructor and returned unchanged by getApplication; this
     * class does not otherwise use it.
     */
    ServletContext servletContext = null;
    /**
     * Character that splits a parameter name into a prefix and the suffix used for EndsWith
     * lookups; only its first occurrence in a name counts.
     */
    private char separator = ':';

    /**
     * Defaults to UTF-8 and is replaced by the static initializer when the settings resource
     * defines InputCharSet or InputCharset. Being static, one value is shared by every instance.
     */
    private static String inputCharset = "UTF-8";

    // ! 类初始化
    static {
        // * 加载设置信息
        loadInputCharset();
    }

    /**
     * Parsed body parameters; stays null for multipart requests, for a null request and for a body
     * whose reported length is zero or less. Every method that reads it checks for null first.
     */
    private GeneralHttpParameters generalParams;

    /**
     * Only the non-multipart branch parses the body. When a MultipartRequest is supplied, the
     * parent class is left to serve its parameters and generalParams stays null.
     */
    public GeneralHttpServletRequest(MultipartRequest multi, HttpServletRequest request, ServletContext application) {
        super(multi, request);

        this.servletContext = application;
        // * 如果HttpServletRequest有数据，解析到GeneralHttpParameters
        if (multi == null && request != null) {
            // The body is parsed only when a positive content length is reported, so a request
            // with an unknown length (-1) or no body gets no body parameters.
            try {
                if (request.getContentLength() > 0) {
                    generalParams = new GeneralHttpParameters(request);
                }
            }
            catch (NoSuchMethodError e) {
                // If the int-valued length call raises NoSuchMethodError, the long-valued length
                // is used for the same positive-length test before parsing.
                if (request.getContentLengthLong() > 0)
                    generalParams = new GeneralHttpParameters(request);
            }
        }
    }

    /**
     * Returns the context given to the constructor, which may be null.
     */
    public final ServletContext getApplication() {
        return servletContext;
    }

    /**
     * 调整非IE浏览器的请求编码为输入字符集
     */
    private final boolean adjustEncoding() {
        // Reports true only when it actually changed the request encoding. A missing User-Agent or
        // one containing "msie" in any case leaves the encoding untouched. The servlet API applies
        // setCharacterEncoding only if it runs before parameters or the body are read, so its
        // effect depends on what was read earlier.
        String ua = getHeader("User-Agent");
        if ((ua != null) && (ua.toLowerCase().indexOf("msie") < 0)) {
            try {
                // An encoding that already matches the configured charset, compared ignoring case,
                // needs no change, so false is returned.
                if (inputCharset.equalsIgnoreCase(getCharacterEncoding())) {
                    return false;
                }
                else {
                    // Can throw UnsupportedEncodingException for an unknown charset name, which
                    // the catch below turns into a logged error and a false result.
                    setCharacterEncoding(inputCharset);

                    return true;
                }
            }
            catch (Exception e) {
                // Any failure while setting the encoding is logged without the exception, and the
                // request keeps its previous encoding.
                logger.error("调整Firefox请求时的编码异常。");

                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * 读取初始化参数
     */
    private static boolean loadInputCharset() {
        // Called only from the static initializer, so the properties resource is read once per
        // class load. Returns false and keeps the UTF-8 default when neither key has a non-empty
        // value.
        PropertyManager prop = new PropertyManager("/com/lornelor/setting.properties");
        String cfg = prop.getProperty("InputCharSet");
        if ((cfg == null) || (cfg.length() == 0)) {
            // The second key spelling is tried only when the first is missing or empty, so
            // InputCharSet wins when both are set.
            cfg = prop.getProperty("InputCharset");
        }
        if ((cfg == null) || (cfg.length() == 0)) {
            return false;
        }
        else {
            // The value is trimmed and upper-cased, so " utf-8 " becomes "UTF-8". Comparisons
            // elsewhere ignore case.
            inputCharset = cfg.trim().toUpperCase();
            logger.debug("inputCharset=" + inputCharset);

            return true;
        }
    }

    // * 属性的获取方法
    public final boolean getAttributeBoolean(String name) {
        // A missing or unrecognised attribute reads as false here, whereas
        // getParameterBoolean(name) defaults to true.
        return getAttributeBoolean(name, false);
    }

    public final boolean getAttributeBoolean(String name, boolean defaultValue) {
        // Interprets the request attribute by its runtime type. Strings must match exactly:
        // "true", "on" and "1" give true; "false", "off" and "0" give false. Numbers count only 1
        // and 0. Arrays use their first element, and anything else, including null, yields
        // defaultValue.
        Object value = getAttribute(name);
        if (value instanceof String) {
            // String matching is case-sensitive, so "TRUE" or "On" fall to defaultValue.
            if (("true".equals((String) value)) || ("on".equals((String) value)) || ("1".equals((String) value))) {
                return true;
            }
            else if (("false".equals((String) value)) || ("off".equals((String) value)) || ("0".equals((String) value))) {
                return false;
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        else if (value instanceof boolean[]) {
            // An empty array carries no first element, so the default is returned rather than
            // false.
            if (((boolean[]) value).length > 0) {
                return ((boolean[]) value)[0];
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Boolean[]) {
            if (((Boolean[]) value).length > 0) {
                return ((Boolean[]) value)[0].booleanValue();
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Integer) {
            // Integer and Long are handled alike. Only exactly 1 or 0 map to a boolean, so 2 or -1
            // give defaultValue.
            if (((Integer) value).intValue() == 1) {
                return true;
            }
            else if (((Integer) value).intValue() == 0) {
                return false;
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Long) {
            if (((Long) value).longValue() == 1) {
                return true;
            }
            else if (((Long) value).longValue() == 0) {
                return false;
            }
            else {
                return defaultValue;
            }
        }
        else if (value == null) {
            return defaultValue;
        }
        else {
            // Types not matched above, such as Double, are logged and answered with the default
            // rather than raising.
            logger.error("属性 " + name + " 的类型不正确" + name);

            return defaultValue;
        }
    }

    public final boolean[] getAttributesBoolean(String name, boolean defaultValue) {
        // Unlike the scalar getter, a missing attribute returns null, not an array holding
        // defaultValue.
        Object value = getAttribute(name);
        if (value == null) {
            return null;
        }
        else if (value instanceof String[]) {
            if (((String[]) value).length < 1) {
                return new boolean[0];
            }
            else {
                boolean[] result = new boolean[((String[]) value).length];
                for (int i = 0; i < result.length; i++) {
                    try {
                        // Boolean.parseBoolean yields true only for "true" ignoring case and false
                        // for every other string, including null. So ["true", "on", "1"] becomes
                        // [true, false, false].
                        result[i] = Boolean.parseBoolean(((String[]) value)[i]);
                    }
                    catch (Exception e) {
                        result[i] = defaultValue;
                    }
                }

                return result;
            }
        }
        else if (value instanceof boolean[]) {
            // The stored array itself is returned, so changes made by the caller are visible
            // through the attribute.
            return (boolean[]) value;
        }
        else if (value instanceof Boolean[]) {
            boolean[] result = new boolean[((Boolean[]) value).length];
            for (int i = 0; i < result.length; i++) {
                result[i] = ((Boolean[]) value)[i].booleanValue();
            }

            return result;
        }
        else if (value instanceof Boolean) {
            boolean[] result = new boolean[1];
            result[0] = ((Boolean) value).booleanValue();

            return result;
        }
        else if (value instanceof Integer[]) {
            boolean[] result = new boolean[((Integer[]) value).length];
            for (int i = 0; i < result.length; i++) {
                // Any non-zero Integer counts as true, so [0, 2, -1] becomes [false, true, true].
                result[i] = (((Integer[]) value)[i].intValue() != 0);
            }

            return result;
        }
        else if (value instanceof Long[]) {
            boolean[] result = new boolean[((Long[]) value).length];
            for (int i = 0; i < result.length; i++) {
                result[i] = (((Long[]) value)[i].intValue() != 0);
            }

            return result;
        }
        else {
            // An unrecognised type yields a one-element array holding defaultValue, after an error
            // is logged.
            boolean[] result = new boolean[1];
            logger.error("熟悉 " + name + " 的类型不正确：" + value);
            result[0] = defaultValue;

            return result;
        }
    }

    // * 参数的获取方法
    public final boolean getParameterBoolean(String name) {
        // The one-argument form defaults to true when the parameter is missing or unrecognised.
        return getParameterBoolean(name, true);
    }

    public final boolean getParameterBoolean(String name, boolean defaultValue) {
        // Uses the merged getParameter, so a query or multipart value is preferred over a body
        // value. The accepted words are the same case-sensitive set as getAttributeBoolean.
        String str = getParameter(name);
        if (("true".equals(str)) || ("on".equals(str)) || ("1".equals(str))) {
            return true;
        }
        else if (("false".equals(str)) || ("off".equals(str)) || ("0".equals(str))) {
            return false;
        }
        else {
            return defaultValue;
        }
    }

    public final boolean[] getParameterValuesBoolean(String name, boolean defaultValue) {
        // A missing parameter gives null, and a present one gives one boolean per value in the
        // same order, parsed with Boolean.parseBoolean.
        String[] array = getParameterValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new boolean[0];
        }
        else {
            boolean[] result = new boolean[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Boolean.parseBoolean(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 会话属性的获取方法
    public final boolean getSessionAttributeBoolean(String name) {
        // getSessionAttribute(name) returns "" when there is no session or attribute, so both
        // cases end in the last branch and read as false; unrecognised text also reads as false.
        String str = getSessionAttribute(name);
        if (("true".equals(str)) || ("on".equals(str)) || ("1".equals(str))) {
            return true;
        }
        else if (("false".equals(str)) || ("off".equals(str)) || ("0".equals(str))) {
            return false;
        }
        else {
            return false;
        }
    }

    public final boolean[] getSessionAttributesBoolean(String name, boolean defaultValue) {
        // Looks the session up without creating one, so the absence of a session returns null
        // rather than an empty array.
        HttpSession session = getSession(false);
        if (session == null) {
            return null;
        }
        else {
            Object value = session.getAttribute(name);
            if (value instanceof boolean[]) {
                // A stored boolean[] is returned as the same object, so changes made by the caller
                // also change the session attribute.
                return (boolean[]) value;
            }
        }
        // Other types are first turned into strings with returnEmpty false, so a missing
        // attribute, an empty String or an empty array returns null here.
        String[] array = getSessionAttributes(name, false);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new boolean[0];
        }
        else {
            boolean[] result = new boolean[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Boolean.parseBoolean(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 属性的获取方法
    public final double getAttributeDouble(String name, double defaultValue) {
        // Returns the first value when the attribute is an array, converts any Number, and parses
        // a plain String. A null or empty string gives defaultValue, and so does text that fails
        // to parse.
        Object value = getAttribute(name);
        if (value instanceof double[]) {
            double[] array = (double[]) value;
            if (array.length > 0) {
                return array[0];
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Double[]) {
            // The whole Double[] is converted, with null elements replaced by defaultValue, but
            // only element 0 is returned; [null, 2.0] therefore gives defaultValue.
            Double[] array = (Double[]) value;
            double[] doubleArray = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    doubleArray[i] = array[i].doubleValue();
                }
                else {
                    doubleArray[i] = defaultValue;
                }
            }
            if (doubleArray.length > 0) {
                return doubleArray[0];
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof String[]) {
            // This parse has no catch, so a first element like "abc" propagates
            // NumberFormatException to the caller.
            String[] array = (String[]) value;

            if (array.length > 0) {
                return Double.parseDouble(array[0]);
            }
            else {
                return defaultValue;
            }
        }
        else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        else {
            // Reached for a null attribute or a non-array, non-Number type; the value is read
            // again and treated as a String.
            String str = (String) getAttribute(name);
            if ((str == null) || (str.equals(""))) {
                return defaultValue;
            }

            double result = defaultValue;
            try {
                result = Double.parseDouble(str);
            }
            catch (Exception e) {
            }

            return result;
        }
    }

    public final double[] getAttributesDouble(String name, double defaultValue) {
        // Returns arrays for every shape. A double[] attribute comes back as the same object, and
        // null or empty text gives a one-element array holding defaultValue.
        Object value = getAttribute(name);
        if (value instanceof double[]) {
            return (double[]) value;
        }
        else if (value instanceof Double[]) {
            Double[] array = (Double[]) value;
            double[] doubleArray = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    doubleArray[i] = array[i].doubleValue();
                }
                else {
                    doubleArray[i] = defaultValue;
                }
            }

            return doubleArray;
        }
        else if (value instanceof String[]) {
            String[] array = (String[]) value;
            double[] doubleArray = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                if (array[i] != null) {
                    doubleArray[i] = Double.parseDouble(array[i]);
                }
                else {
                    doubleArray[i] = defaultValue;
                }
            }

            return doubleArray;
        }
        else if (value instanceof Number) {
            // A single Number becomes a one-element array, so Integer 3 gives [3.0].
            return new double[] { ((Number) value).doubleValue() };
        }
        else {
            // Reached for a null attribute or a plain String; unparsable text yields
            // [defaultValue] through the swallowed exception.
            String str = (String) getAttribute(name);
            if ((str == null) || (str.equals(""))) {
                return new double[] { defaultValue };
            }

            double result = defaultValue;
            try {
                result = Double.parseDouble(str);
            }
            catch (Exception e) {
            }

            return new double[] { result };
        }
    }

    // * 参数的获取方法
    public final double getParameterDouble(String name, double defaultValue) {
        // A null or empty parameter and an unparsable one both give defaultValue. Surrounding
        // whitespace is accepted by Double.parseDouble, so " 2.5 " gives 2.5.
        String str = getParameter(name);
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        double result = defaultValue;
        try {
            result = Double.parseDouble(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final double[] getParameterValuesDouble(String name, double defaultValue) {
        // Keeps one slot per submitted value. An unparsable entry is replaced by defaultValue in
        // place, so ["1", "x"] with default 0 gives [1.0, 0.0].
        String[] array = getParameterValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new double[0];
        }
        else {
            double[] result = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Double.parseDouble(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 参数的获取方法
    public final float getParameterFloat(String name, float defaultValue) {
        // Same rules as getParameterDouble, parsed at float precision.
        String str = getParameter(name);
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        float result = defaultValue;
        try {
            result = Float.parseFloat(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final float[] getParameterValuesFloat(String name, float defaultValue) {
        // Keeps positions, and a value that fails to parse becomes defaultValue in its slot.
        String[] array = getParameterValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new float[0];
        }
        else {
            float[] result = new float[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Float.parseFloat(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 属性的获取方法
    public final int getAttributeInt(String name, int defaultValue) {
        // A String is parsed only when non-empty, and a failed parse drops through to
        // defaultValue. Integer and Long are converted directly, and int[] or long[] give their
        // first element.
        Object value = getAttribute(name);
        if (value != null) {
            if (value instanceof String) {
                try {
                    if (((String) value).length() > 0) {
                        return Integer.parseInt((String) value);
                    }
                }
                catch (Exception e) {
                }
            }
            else if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
            else if (value instanceof Long) {
                // Long.intValue keeps only the low 32 bits, so 4294967297L becomes 1; the long[]
                // branch narrows the same way.
                return ((Long) value).intValue();
            }
            else if (value instanceof int[]) {
                if (((int[]) value).length > 0) {
                    return ((int[]) value)[0];
                }
            }
            else if (value instanceof long[]) {
                if (((long[]) value).length > 0) {
                    return (int) (((long[]) value)[0]);
                }
            }
        }

        // Reached for null, for an empty or unparsable String, for an empty array and for any
        // other type.
        return defaultValue;
    }

    // * 参数的获取方法
    public final int getParameterInt(String name, int defaultValue) {
        // Integer.parseInt does not trim, so " 5" fails and gives defaultValue, unlike the double
        // and float getters.
        String str = getParameter(name);
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(str);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public final int getParameterInt(String name, int defaultValue, String charset) {
        // The raw parameter text, possibly null, is handed to StringUtils.strToNumber together
        // with the default and the charset.
        return StringUtils.strToNumber(getParameter(name), defaultValue, charset);
    }

    public final int[] getParameterValuesInt(String name, int defaultValue) {
        // One int per submitted value; entries that fail to parse become defaultValue in place.
        String[] array = getParameterValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new int[0];
        }
        else {
            int[] result = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Integer.parseInt(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 会话属性的获取方法
    public final int getSessionAttributeInt(String name, int defaultValue) {
        // A missing session or attribute arrives as "" and gives defaultValue. Arrays arrive
        // joined with commas, so an int[]{1,2} session value "1,2" fails to parse and also gives
        // defaultValue.
        String str = getSessionAttribute(name);
        if ((str == null) || (str.length() <= 0)) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = Integer.parseInt(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    // * 属性的获取方法
    public final long getAttributeLong(String name, long defaultValue) {
        // Mirrors getAttributeInt without narrowing: Integer and int[] values are widened, and an
        // empty or unparsable String gives defaultValue.
        Object value = getAttribute(name);
        if (value != null) {
            if (value instanceof String) {
                long result = defaultValue;
                try {
                    if (((String) value).length() > 0) {
                        result = Long.parseLong((String) value);
                    }
                }
                catch (Exception e) {
                }

                return result;
            }
            else if (value instanceof Integer) {
                return ((Integer) value).longValue();
            }
            else if (value instanceof Long) {
                return ((Long) value).longValue();
            }
            else if (value instanceof int[]) {
                if (((int[]) value).length > 0) {
                    return ((int[]) value)[0];
                }
            }
            else if (value instanceof long[]) {
                if (((long[]) value).length > 0) {
                    return ((long[]) value)[0];
                }
            }
        }

        return defaultValue;
    }

    public final long[] getAttributesLong(String name, boolean returnEmpty) {
        // Unparsable entries are dropped, not replaced. getAttributesString(name) returns an empty
        // array for a missing attribute, so the null check only matters when returnEmpty decides
        // between an empty array and null.
        String[] strs = getAttributesString(name);
        if ((strs == null) || (strs.length < 1)) {
            if (returnEmpty) {
                return new long[0];
            }
            else {
                return null;
            }
        }

        int len = strs.length;
        long[] temp = new long[len];
        int count = 0;

        // Successful parses are packed to the front of temp while len counts them. For ["5", "x",
        // "7"], temp becomes [5, 7, 0] with len 2.
        for (int i = 0; i < strs.length; i++) {
            try {
                temp[count] = Long.parseLong(strs[i]);
                count++;
            }
            catch (Exception e) {
                len--;
            }
        }

        // When any entry failed, the first len packed values are copied out, giving [5, 7] in the
        // example. When every entry failed, the result is empty or null as returnEmpty says.
        if (len < temp.length) {
            if (len <= 0) {
                if (returnEmpty) {
                    return new long[0];
                }
                else {
                    return null;
                }
            }

            long[] result = new long[len];
            for (int i = 0; i < len; i++) {
                result[i] = temp[i];
            }

            return result;
        }
        else {
            return temp;
        }
    }

    // * 参数的获取方法
    public final long getParameterLong(String name, long defaultValue) {
        // Like getParameterInt but at long range: null, empty or unparsable text gives
        // defaultValue, and leading spaces are not trimmed.
        String str = getParameter(name);
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        try {
            return Long.parseLong(str);
        }
        catch (Exception e) {
            return defaultValue;
        }
    }

    public final long getParameterLong(String name, long defaultValue, String charset) {
        return StringUtils.strToNumber(getParameter(name), defaultValue, charset);
    }

    public final long[] getParameterValuesLong(String name, boolean returnEmpty) {
        String[] strs = getParameterValues(name);
        // Unparsable values are dropped by parseLongs, so the result can be shorter than the
        // number of submitted values.
        return parseLongs(strs, returnEmpty);
    }

    public final long[] getParameterValuesLong(String name, long defaultValue) {
        // Unlike the boolean-flag overload, positions are kept: ["1", "x"] with default -1 gives
        // [1, -1].
        String[] array = getParameterValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new long[0];
        }
        else {
            long[] result = new long[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Long.parseLong(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    // * 会话属性的获取方法
    public final long getSessionAttributeLong(String name, long defaultValue) {
        // A missing session or attribute arrives as "" and yields defaultValue, and a comma-joined
        // array string fails to parse and also yields it.
        String str = getSessionAttribute(name);
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        long result = defaultValue;
        try {
            result = Long.parseLong(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final long[] getSessionAttributesLong(String name, boolean returnEmpty) {
        // getSessionAttributes(name) returns an empty array rather than null when nothing is
        // stored, which parseLongs then maps to an empty array or null as returnEmpty says.
        String[] strs = getSessionAttributes(name);
        return parseLongs(strs, returnEmpty);
    }

    private final long[] parseLongs(String[] strs, boolean returnEmpty) {
        // Shared compaction step: keeps only the entries Long.parseLong accepts, in their original
        // order, and maps an all-bad or empty input to an empty array or null depending on
        // returnEmpty.
        if ((strs == null) || (strs.length < 1)) {
            if (returnEmpty) {
                return new long[0];
            }
            else {
                return null;
            }
        }

        int len = strs.length;
        long[] temp = new long[len];
        int count = 0;

        // count and len move together, since each success increments count and each failure
        // decrements len from the full length. After the loop both equal the number of parsed
        // values.
        for (int i = 0; i < strs.length; i++) {
            try {
                temp[count] = Long.parseLong(strs[i]);
                count++;
            }
            catch (Exception e) {
                len--;
            }
        }

        // For ["x", "2"], temp is [2, 0] and len is 1, so the copy yields [2]. When every entry
        // parsed, temp itself is returned.
        if (len < temp.length) {
            if (len <= 0) {
                if (returnEmpty) {
                    return new long[0];
                }
                else {
                    return null;
                }
            }

            long[] result = new long[len];
            for (int i = 0; i < len; i++) {
                result[i] = temp[i];
            }

            return result;
        }
        else {
            return temp;
        }
    }

    /**
     * 获取Post的数据
     */
    public final String getPostData() {
        // Decodes the raw body as UTF-8. Returns null when no body was parsed, which includes
        // every multipart request.
        if (generalParams != null)
            return generalParams.getPostData("UTF-8");
        else
            return null;
    }

    public final String getPostData(String charset) {
        // Passes the caller's charset through unchanged, and returns null when no body was parsed.
        if (generalParams != null)
            return generalParams.getPostData(charset);
        else
            return null;
    }

    public final byte[] getPostDataBytes() {
        // Raw body bytes, or null when the constructor did not parse a body.
        if (generalParams != null)
            return generalParams.getPostDataBytes();
        else
            return null;
    }

    /**
     * 获取会话属性的字符串表达
     */
    public final String getSessionAttribute(String name) {
        // The one-argument form maps a missing session or attribute to "" rather than null.
        return getSessionAttribute(name, true);
    }

    public final String getSessionAttribute(String name, boolean returnEmpty) {
        // getSession(false) never creates a session, so merely reading an attribute starts none.
        HttpSession session = getSession(false);
        if (session == null) {
            if (returnEmpty) {
                return "";
            }
            else {
                return null;
            }
        }

        Object value = session.getAttribute(name);
        if (value != null) {
            if (value instanceof String) {
                // An empty String is kept only when returnEmpty is true; otherwise it becomes
                // null, matching the missing-attribute case.
                if ((((String) value).length() > 0) || returnEmpty) {
                    return (String) value;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof int[]) {
                int[] array = (int[]) value;

                // Arrays are joined with ',' and no spaces, so int[]{1,2,3} gives "1,2,3" and an
                // empty array gives "". The other array branches follow the same pattern.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof long[]) {
                long[] array = (long[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof boolean[]) {
                boolean[] array = (boolean[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof Integer[]) {
                Integer[] array = (Integer[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Long[]) {
                Long[] array = (Long[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Boolean[]) {
                Boolean[] array = (Boolean[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Integer) {
                return ((Integer) value).toString();
            }
            else if (value instanceof Long) {
                return ((Long) value).toString();
            }
            else if (value instanceof Boolean) {
                return ((Boolean) value).toString();
            }
            else {
                // Types not matched above are logged as errors but still returned through
                // toString.
                logger.error("Session的" + name + "属性类型不正确" + value);

                return value.toString();
            }
        }
        else {
            // The attribute is absent from an existing session; the result follows the same
            // returnEmpty rule as a missing session.
            if (returnEmpty) {
                return "";
            }
            else {
                return null;
            }
        }
    }

    /**
     * 获取会话属性的字符串表达
     */
    public final String[] getSessionAttributes(String name) {
        // The one-argument form maps a missing session or attribute to an empty array rather than
        // null.
        return getSessionAttributes(name, true);
    }

    public final String[] getSessionAttributes(String name, boolean returnEmpty) {
        // Reads without creating a session.
        HttpSession session = getSession(false);
        if (session == null) {
            if (returnEmpty) {
                return new String[0];
            }
            else {
                return null;
            }
        }

        Object value = session.getAttribute(name);
        if (value != null) {
            if (value instanceof String[]) {
                // A stored String[] is returned as the same object, and an empty one becomes null
                // unless returnEmpty is set.
                if ((((String[]) value).length > 0) || returnEmpty) {
                    return (String[]) value;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof String) {
                if ((((String) value).length() > 0) || returnEmpty) {
                    String[] result = new String[1];
                    result[0] = (String) value;

                    return result;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof Integer) {
                // Integer, Long and Boolean scalars become one-element arrays of their toString
                // text, regardless of returnEmpty.
                String[] result = new String[1];
                result[0] = ((Integer) value).toString();

                return result;
            }
            else if (value instanceof Long) {
                String[] result = new String[1];
                result[0] = ((Long) value).toString();

                return result;
            }
            else if (value instanceof Boolean) {
                String[] result = new String[1];
                result[0] = ((Boolean) value).toString();

                return result;
            }
            else if (value instanceof int[]) {
                // Primitive and Integer arrays are converted element by element. An empty one
                // yields an empty array or null depending on returnEmpty.
                if ((((int[]) value).length > 0) || returnEmpty) {
                    String[] result = new String[((int[]) value).length];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = String.valueOf(((int[]) value)[i]);
                    }

                    return result;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof long[]) {
                if ((((long[]) value).length > 0) || returnEmpty) {
                    String[] result = new String[((long[]) value).length];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = String.valueOf(((long[]) value)[i]);
                    }

                    return result;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof boolean[]) {
                if ((((boolean[]) value).length > 0) || returnEmpty) {
                    String[] result = new String[((boolean[]) value).length];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = String.valueOf(((boolean[]) value)[i]);
                    }

                    return result;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof Integer[]) {
                if ((((Integer[]) value).length > 0) || returnEmpty) {
                    String[] result = new String[((Integer[]) value).length];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = String.valueOf(((Integer[]) value)[i]);
                    }

                    return result;
                }
                else {
                    return null;
                }
            }
        }

        // Reached when the attribute is missing or of a type not matched above, such as Long[] or
        // Boolean[], so those types read as empty or null here.
        if (returnEmpty) {
            return new String[0];
        }
        else {
            return null;
        }
    }

    /**
     * 删除会话参数
     */
    public void removeSessionAttribute(String name) {
        // Uses getSession(false), so calling this without a session does nothing and creates none.
        HttpSession session = getSession(false);
        if (session != null) {
            session.removeAttribute(name);
        }
    }

    /**
     * 设置会话参数
     */
    public void setSessionAttribute(String name, Object obj) {
        // getSession(true) creates a session when none exists, so storing a value always starts
        // one.
        HttpSession session = getSession(true);
        if (session != null) {
            session.setAttribute(name, obj);
        }
    }

    public final boolean getParameterEndsWithBoolean(String name) {
        // Defaults to true, like getParameterBoolean(name).
        return getParameterEndsWithBoolean(name, true);
    }

    public final boolean getParameterEndsWithBoolean(String name, boolean defaultValue) {
        // The suffix is resolved to the first full parameter name that ends with it. For
        // parameters "a:on" and "b:on", name "on" reads "a:on" (first in getParameterNames order).
        // An unknown suffix resolves to "" and so to the parameter named "".
        String str = getParameter(firstParamName(name));
        if (("true".equals(str)) || ("on".equals(str)) || ("1".equals(str))) {
            return true;
        }
        else if (("false".equals(str)) || ("off".equals(str)) || ("0".equals(str))) {
            return false;
        }
        else {
            return defaultValue;
        }
    }

    public final boolean[] getParametersEndsWithBoolean(String name, boolean defaultValue) {
        // Gathers the values of every parameter whose suffix matches, in index order, then parses
        // each with Boolean.parseBoolean.
        String[] array = collectValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new boolean[0];
        }
        else {
            boolean[] result = new boolean[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Boolean.parseBoolean(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    public final double getParameterEndsWithDouble(String name, double defaultValue) {
        // Reads only the first matching full name, and applies the same null, empty and
        // parse-failure defaults as getParameterDouble.
        String str = getParameter(firstParamName(name));
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        double result = defaultValue;
        try {
            result = Double.parseDouble(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final double[] getParametersEndsWithDouble(String name, double defaultValue) {
        // Values from all matching names are concatenated first, so "a:x"=1 and "b:x"=2 with name
        // "x" give [1.0, 2.0]. Bad entries become defaultValue in place.
        String[] array = collectValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new double[0];
        }
        else {
            double[] result = new double[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Double.parseDouble(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    public final float getParameterEndsWithFloat(String name, float defaultValue) {
        // First matching name only, parsed as a float with defaultValue for missing, empty or
        // unparsable text.
        String str = getParameter(firstParamName(name));
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        float result = defaultValue;
        try {
            result = Float.parseFloat(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final float[] getParametersEndsWithFloat(String name, float defaultValue) {
        String[] array = collectValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new float[0];
        }
        else {
            float[] result = new float[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Float.parseFloat(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    public final int getParameterEndsWithInt(String name, int defaultValue) {
        // First matching name only. Integer.parseInt does not trim, so padded text gives
        // defaultValue.
        String str = getParameter(firstParamName(name));
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = Integer.parseInt(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final int[] getParametersEndsWithInt(String name, int defaultValue) {
        String[] array = collectValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new int[0];
        }
        else {
            int[] result = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Integer.parseInt(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    public final long getParameterEndsWithLong(String name, long defaultValue) {
        // First matching name only, with the same defaults as getParameterLong.
        String str = getParameter(firstParamName(name));
        if ((str == null) || (str.equals(""))) {
            return defaultValue;
        }

        long result = defaultValue;
        try {
            result = Long.parseLong(str);
        }
        catch (Exception e) {
        }

        return result;
    }

    public final long[] getParametersEndsWithLong(String name, boolean returnEmpty) {
        // Compacting variant: unparsable entries are dropped rather than replaced, and null or
        // empty input is mapped through returnEmpty.
        String[] array = collectValues(name);
        if (array == null) {
            if (returnEmpty) {
                return new long[0];
            }
            else {
                return null;
            }
        }
        else if (array.length < 1) {
            if (returnEmpty) {
                return new long[0];
            }
            else {
                return null;
            }
        }
        else {
            // Same packing as parseLongs. For ["1", "", "3"], temp becomes [1, 3, 0] with len 2,
            // and [1, 3] is returned.
            int len = array.length;
            long[] temp = new long[len];
            int count = 0;

            for (int i = 0; i < array.length; i++) {
                try {
                    temp[count] = Long.parseLong(array[i]);
                    count++;
                }
                catch (Exception e) {
                    len--;
                }
            }

            if (len < temp.length) {
                if (len <= 0) {
                    if (returnEmpty) {
                        return new long[0];
                    }
                    else {
                        return null;
                    }
                }

                long[] result = new long[len];
                for (int i = 0; i < len; i++) {
                    result[i] = temp[i];
                }

                return result;
            }
            else {
                return temp;
            }
        }
    }

    public final long[] getParametersEndsWithLong(String name, long defaultValue) {
        // Position-keeping variant: each unparsable value becomes defaultValue.
        String[] array = collectValues(name);
        if (array == null) {
            return null;
        }
        else if (array.length < 1) {
            return new long[0];
        }
        else {
            long[] result = new long[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    result[i] = Long.parseLong(array[i]);
                }
                catch (Exception e) {
                    result[i] = defaultValue;
                }
            }

            return result;
        }
    }

    @Override
    public String getParameter(String name) {
        // The parent's value wins. The body is consulted only when the parent returns null and
        // body parameters exist, so a name present in both gives the query or multipart value.
        String result = super.getParameter(name);
        if (result == null && generalParams != null && generalParams.hasParameter())
            return generalParams.getParameter(name);
        return result;
    }

    public String getParameter(String name, String charset) {
        // Here the body is checked first, decoded with the given charset. When it has no value,
        // the query string is scanned by hand so the raw percent-encoded text can be decoded with
        // that charset.
        String value = null;
        if (generalParams != null)
            if((value = generalParams.getParameter(name, charset)) != null)
                return value;

        // i stays -1 when there is no query string, which skips the scan and falls to the plain
        // lookup.
        String q = getQueryString();
        int i = -1;
        if (q != null) {
            i = 0;
            // A match counts only at the start or right after '&', so "xid=1&id=2" with name "id"
            // skips the hit at index 1 and stops at 6. If the loop finds nothing, indexOf has set
            // i to -1.
            while ((i = q.indexOf(name + '=', i)) >= 0) {
                if (i == 0 || q.charAt(i - 1) == '&')

                    break;
                i++;
            }
            if (i >= 0) {
                int j = q.indexOf('&', i);
                if (j < 0) {
                    j = q.length();
                }
                try {
                    // The value runs from after "name=" to the next '&' or the end; in the
                    // example, substring(9, 10) gives "2". An unknown charset name raises
                    // UnsupportedEncodingException, which falls through to the plain lookup.
                    return URLDecoder.decode(q.substring(i + name.length() + 1, j), charset);
                }
                catch (UnsupportedEncodingException exc) {
                }
            }
        }

        // Reached when neither the body nor the query string has the name, and also for a failed
        // decode; returns the merged lookup.
        return getParameter(name);
    }

    @Override
    public Map getParameterMap() {
        // Builds a new HashMap on each call when body parameters exist, leaving the parent's map
        // unchanged. A key present in both gets the parent's values followed by the body's, so
        // id=["1"] plus body id=["2"] gives ["1","2"].
        Map result = super.getParameterMap();
        if (generalParams != null && generalParams.hasParameter()) {
            Map merged = new HashMap();
            merged.putAll(result);
            for (String key : generalParams.getParameterNames()) {
                if (merged.containsKey(key)) {
                    List values = new ArrayList();
                    Object existing = result.get(key);
                    // The parent's value may be a Collection or a String[], and both are flattened
                    // into the list; any other type contributes nothing before the body values are
                    // added.
                    if(existing instanceof Collection) {
                        values.addAll((Collection<String>)existing);
                    } else if(existing instanceof String[]) {
                        for(String str : (String[])existing) {
                            values.add(str);
                        }
                    }

                    for (String e : generalParams.getParameterValues(key)) {
                        values.add(e);
                    }
                    // Merged values are always stored as String[], whatever shape the parent used.
                    merged.put(key, values.toArray(new String[0]));
                } else {
                    merged.put(key, generalParams.getParameterValues(key));
                }
            } // for(String key : generalParams.getParameterNames())

            return merged;
        }

        return result;
    }

    @Override
    public Enumeration getParameterNames() {
        // The union of parent and body names is collected as HashMap keys, so duplicates appear
        // once and the order is unspecified.
        Enumeration result = super.getParameterNames();
        if (generalParams != null && generalParams.hasParameter()) {
            Map names = new HashMap();
            Set<String> bodyNames = generalParams.getParameterNames();
            while(result.hasMoreElements()) {
                names.put((String)result.nextElement(), "");
            }
            for(String key : bodyNames) {
                names.put(key, "");
            }

            return Collections.enumeration(names.keySet());
        }

        return result;
    }

    @Override
    public String[] getParameterValues(String name) {
        // Parent values come first, followed by body values. When the parent has none, the body's
        // array is returned as is, which may be null.
        String[] result = super.getParameterValues(name);
        if (generalParams != null && generalParams.hasParameter()) {
            String[] bodyValues = generalParams.getParameterValues(name);
            List<String> values = new ArrayList<String>();
            // An empty parent result is treated like a missing one, so the body values alone are
            // returned.
            if (result == null || result.length == 0)
                return bodyValues;

            for (String key : result) {
                values.add(key);
            }

            if (bodyValues != null) {
                for (String key : bodyValues) {
                    values.add(key);
                }
            }

            return values.toArray(new String[0]);
        }

        return result;
    }

    // * 尾巴匹配的参数值获取
    public final String getParameterEndsWith(String name) {
        // The one-argument form maps a missing parameter to "".
        return getParameterEndsWith(name, true);
    }

    public final String getParameterEndsWith(String name, boolean returnEmpty) {
        // Resolves the suffix to the first matching full name and trims the value; emptiness is
        // tested before trimming, so "  " comes back as "" even when returnEmpty is false.
        String str = getParameter(firstParamName(name));
        if (str != null) {
            if (str.equals("") && !returnEmpty) {
                return null;
            }
            else {
                return str.trim();
            }
        }
        else if (returnEmpty) {
            return "";
        }
        else {
            return null;
        }
    }

    public final String[] getParametersEndsWith(String name) {
        return getParametersEndsWith(name, true);
    }

    public final String[] getParametersEndsWith(String name, boolean returnEmpty) {
        // Concatenated values of every name with the matching suffix, taken from the merged
        // getParameterValues.
        String[] strs = collectValues(name);
        if (strs != null) {
            if (!returnEmpty) {
                // With returnEmpty false, null and empty entries are filtered out, and a new array
                // is built only if something was removed.
                StringList list = new StringList(strs.length);
                for (int i = 0; i < strs.length; i++) {
                    if ((strs[i] != null) && (strs[i].length() > 0)) {
                        list.add(strs[i]);
                    }
                }

                if (strs.length != list.size()) {
                    strs = list.toStringArray();
                }
            }

            // An array left empty by filtering becomes null unless returnEmpty is true.
            if ((strs.length > 0) || returnEmpty) {
                return strs;
            }
            else {
                return null;
            }
        }

        // Fallback when collectValues gives null: a single value looked up through the first
        // matching name, wrapped in a one-element array.
        String str = getParameter(firstParamName(name));
        if (str != null) {
            if (str.equals("") && !returnEmpty) {
                return null;
            }
            else {
                String[] result = new String[1];
                result[0] = str;

                return result;
            }
        }
        else if (returnEmpty) {
            return new String[0];
        }
        else {
            return null;
        }
    }

    /**
     * 收集所有以 name 结尾（分隔符之后）的参数的值
     */
    private final String[] collectValues(String name) {
        // paramGroup returns "" for an unknown suffix, and "".split("&") yields one empty key, so
        // only a parameter literally named "" could contribute.
        String[] keyArray = paramGroup(name).split("&");

        // paramIndex is read only after paramGroup has built it on the line above, so this order
        // must stay. The index size is used solely as the list's sizing argument.
        StringList valueList = new StringList(paramIndex.size() / 2);

        for (int i = 0; i < keyArray.length; i++) {
            // Each full name is looked up through the merged getParameterValues, so its query,
            // multipart and body values are all included; names without values are skipped.
            String[] strs = getParameterValues(keyArray[i]);
            if (strs == null) {
                continue;
            }

            for (int j = 0; j < strs.length; j++) {
                valueList.add(strs[j]);
            }
        }

        return valueList.toStringArray();
    }

    /**
     * 按分隔符后的名称建立索引，返回以 & 连接的完整参数名
     */
    private final String paramGroup(String name) {
        // Built once from getParameterNames and never refreshed, so parameters that appear later
        // in this object's life are not indexed.
        if (paramIndex == null) {
            paramIndex = new Hashtable<String, String>();

            Enumeration enu = getParameterNames();
            while (enu.hasMoreElements()) {
                String key = (String) enu.nextElement();
                // Only the first separator splits a name, so "a:b:c" is indexed under "b:c".
                int pos = key.indexOf(separator);
                if (pos >= 0) {
                    String newName = key.substring(pos + 1);
                    if (!paramIndex.containsKey(newName)) {
                        paramIndex.put(newName, key);
                    }
                    else {
                        // Full names sharing a suffix are appended with '&', so "a:id" then "b:id"
                        // give "a:id&b:id", in the order getParameterNames returns them.
                        paramIndex.put(newName, paramIndex.get(newName) + "&" + key);
                    }
                }
                else {
                    // A name without a separator indexes under itself. If it collides with an
                    // existing suffix, this put replaces the joined list, so the outcome depends
                    // on enumeration order.
                    paramIndex.put(key, key);
                }
            }
        }

        // An unknown name yields "" rather than null, which keeps split and indexOf in the callers
        // from failing.
        if (!paramIndex.containsKey(name)) {
            return "";
        }
        else {
            return paramIndex.get(name);
        }
    }

    private final String firstParamName(String str) {
        // Takes the text before the first '&' of the joined group; for "a:id&b:id" that is "a:id",
        // and an unknown name stays "".
        String result = paramGroup(str);
        int pos = result.indexOf('&');
        if (pos >= 0) {
            return result.substring(0, pos);
        }
        else {
            return result;
        }
    }

    // * 属性的获取方法
    public final String getAttributeString(String name) {
        return getAttributeString(name, true);
    }

    public final String getAttributeString(String name, boolean returnEmpty) {
        // A String is returned as is (an empty one only with returnEmpty). Arrays are joined with
        // ',' and no spaces, so long[]{4,5} gives "4,5", and boxed scalars use toString.
        Object value = getAttribute(name);
        if (value != null) {
            if (value instanceof String) {
                if ((((String) value).length() > 0) || returnEmpty) {
                    return (String) value;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof int[]) {
                int[] array = (int[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof long[]) {
                long[] array = (long[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof boolean[]) {
                boolean[] array = (boolean[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i]);
                }

                return buffer.toString();
            }
            else if (value instanceof Integer[]) {
                Integer[] array = (Integer[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Long[]) {
                Long[] array = (Long[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Boolean[]) {
                Boolean[] array = (Boolean[]) value;

                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < array.length; i++) {
                    if (i > 0) {
                        buffer.append(',');
                    }
                    buffer.append(array[i].toString());
                }

                return buffer.toString();
            }
            else if (value instanceof Integer) {
                return ((Integer) value).toString();
            }
            else if (value instanceof Long) {
                return ((Long) value).toString();
            }
            else if (value instanceof Boolean) {
                return ((Boolean) value).toString();
            }
            else {
                // Any other non-null type is returned through toString without logging, unlike the
                // session variant.
                return value.toString();
            }
        }
        else {
            if (returnEmpty) {
                return "";
            }
            else {
                return null;
            }
        }
    }

    public final String[] getAttributesString(String name) {
        return getAttributesString(name, true);
    }

    public final String[] getAttributesString(String name, boolean returnEmpty) {
        // Converts the attribute to an array of strings. A stored String[] comes back as the same
        // object, scalars become one-element arrays, and primitive or boxed arrays are converted
        // element by element.
        Object value = getAttribute(name);
        if (value != null) {
            if (value instanceof String[]) {
                if ((((String[]) value).length > 0) || returnEmpty) {
                    return (String[]) value;
                }
                else {
                    return null;
                }
            }
            else if (value instanceof String) {
                String[] array = new String[1];

                // An empty String gives null when returnEmpty is false, and [""] otherwise.
                if (((String) value).equals("") && !returnEmpty) {
                    return null;
                }
                else {
                    array[0] = (String) value;
                }

                return array;
            }
            else if (value instanceof int[]) {
                int[] ia = (int[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof long[]) {
                long[] ia = (long[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof boolean[]) {
                boolean[] ia = (boolean[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof Integer[]) {
                Integer[] ia = (Integer[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    // String.valueOf on a boxed element turns a null entry into the text "null"
                    // instead of throwing; the Long[] and Boolean[] branches behave the same.
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof Integer) {
                String[] sa = new String[1];
                sa[0] = String.valueOf(((Integer) value).intValue());

                return sa;
            }
            else if (value instanceof Long[]) {
                Long[] ia = (Long[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof Long) {
                String[] sa = new String[1];
                sa[0] = String.valueOf(((Long) value).longValue());

                return sa;
            }
            else if (value instanceof Boolean[]) {
                Boolean[] ia = (Boolean[]) value;
                String[] sa = new String[ia.length];

                for (int i = 0; i < sa.length; i++) {
                    sa[i] = String.valueOf(ia[i]);
                }

                return sa;
            }
            else if (value instanceof Boolean) {
                String[] sa = new String[1];
                sa[0] = String.valueOf(((Boolean) value).booleanValue());

                return sa;
            }
            else {
                // Any other type is logged and wrapped as a one-element array of its toString
                // text.
                String[] result = new String[1];
                logger.error("属性 " + name + " 的类型不是字符串数组。");
                result[0] = value.toString();

                return result;
            }
        }
        else {
            if (returnEmpty) {
                return new String[0];
            }
            else {
                return null;
            }
        }
    }

    // * 参数的获取方法
    public final String getParameterString(String name) {
        return getParameterString(name, true);
    }

    public final String getParameterString(String name, boolean returnEmpty) {
        // The encoding adjustment runs before the parameter is read, since the servlet API applies
        // a changed request encoding only to parameters not yet parsed.
        adjustEncoding();
        String str = getParameter(name);
        if (str != null) {
            // Emptiness is tested before trimming, so "  " is returned as "" even when returnEmpty
            // is false, while "" itself becomes null.
            if (str.equals("") && !returnEmpty) {
                return null;
            }
            else {
                return str.trim();
            }
        }
        else if (returnEmpty) {
            return "";
        }
        else {
            return null;
        }
    }

    public final String[] getParameterValuesString(String name) {
        return getParameterValuesString(name, true);
    }

    public final String[] getParameterValuesString(String name, boolean returnEmpty) {
        // Values come from the merged getParameterValues, parent values first, then body values.
        // Unlike getParameterString, entries are not trimmed.
        String[] strs = getParameterValues(name);
        if (strs != null) {
            if (!returnEmpty) {
                StringList list = new StringList(strs.length);
                for (int i = 0; i < strs.length; i++) {
                    if ((strs[i] != null) && (strs[i].length() > 0)) {
                        list.add(strs[i]);
                    }
                }

                // A new array is built only when filtering removed something; otherwise the
                // original array is returned.
                if (strs.length != list.size()) {
                    strs = list.toStringArray();
                }
            }

            // An array that is empty, possibly after filtering, becomes null unless returnEmpty is
            // true.
            if ((strs.length > 0) || returnEmpty) {
                return strs;
            }
            else {
                return null;
            }
        }

        // Fallback when no value array exists: the single merged value, if any, is wrapped in a
        // one-element array without trimming.
        String str = getParameter(name);
        if (str != null) {
            if (str.equals("") && !returnEmpty) {
                return null;
            }
            else {
                String[] result = new String[1];
                result[0] = str;

                return result;
            }
        }
        else if (returnEmpty) {
            return new String[0];
        }
        else {
            return null;
        }
    }
}
