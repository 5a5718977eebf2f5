/*
 * Holds query conditions as a map from keys to lists of text values. The add overloads take
 * "key=value;key=v1,v2" text, single typed values, arrays or lists, and every one of them ends in
 * add(String, String). That method stores each key trimmed and in lower case, and it drops a value
 * that is already present for the key, using the ignoreCase flag in force at the time of the call.
 * Readers return keys, cloned value lists or joined text, and toString prints the map back in the
 * parsing format. equals, hashCode and compareTo compare two instances key by key. Most add
 * overloads and clear are synchronized on the instance, but the readers are not.
 */
package com.lornelor.util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PageInfoCondition
implements Cloneable, Serializable
{

    public static final long serialVersionUID = 1L;
    /**
     * ignoreCase starts false in every constructor, so values given to a constructor are
     * de-duplicated by their exact text.
     */
    public PageInfoCondition()
    {
        conditions = new HashMap();
        ignoreCase = false;
    }

    /**
     * Parses str with add(String), so "a=1,2;b=3" gives a → [1, 2] and b → [3].
     */
    public PageInfoCondition(String str)
    {
        conditions = new HashMap();
        ignoreCase = false;
        add(str);
    }

    public PageInfoCondition(StringBuffer strBuf)
    {
        conditions = new HashMap();
        ignoreCase = false;
        add(strBuf);
    }

    /**
     * Each element is parsed as whole condition text, not taken as a plain value, and a null array
     * leaves the instance empty.
     */
    public PageInfoCondition(String strAry[])
    {
        conditions = new HashMap();
        ignoreCase = false;
        if (strAry != null)
        {
            for (int i = 0; i < strAry.length; i++)
                add(strAry[i]);

        }
    }

    public PageInfoCondition(StringList strLst)
    {
        conditions = new HashMap();
        ignoreCase = false;
        if (strLst != null)
        {
            for (int i = 0; i < strLst.size(); i++)
                add(strLst.getString(i));

        }
    }

    /**
     * The number has no '=', so add(String) files it under the empty key: new
     * PageInfoCondition(5L) holds "" → ["5"].
     */
    public PageInfoCondition(long value)
    {
        conditions = new HashMap();
        ignoreCase = false;
        add(String.valueOf(value));
    }

    /**
     * Each number goes under the empty key as its decimal text.
     */
    public PageInfoCondition(long value[])
    {
        conditions = new HashMap();
        ignoreCase = false;
        if (value != null)
        {
            for (int i = 0; i < value.length; i++)
                add(String.valueOf(value[i]));

        }
    }

    public PageInfoCondition(LongList longLst)
    {
        conditions = new HashMap();
        ignoreCase = false;
        if (longLst != null)
        {
            for (int i = 0; i < longLst.size(); i++)
                add(String.valueOf(longLst.get(i)));

        }
    }

    public boolean isIgnoreCase()
    {
        return ignoreCase;
    }

    public void setIgnoreCase(boolean ignoreCase)
    {
        this.ignoreCase = ignoreCase;
    }

    public synchronized void clear()
    {
        conditions.clear();
    }

    /**
     * super.clone() copies ignoreCase but would share the conditions map, so the copy gets a new
     * map holding clone() of each value list.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
            if (obj instanceof PageInfoCondition)
                ((PageInfoCondition) obj).conditions = copyConditions();
        }
        catch (Exception e)
        {
            // If super.clone() throws, a fresh instance is built and given the copied map.
            obj = new PageInfoCondition();
            ((PageInfoCondition) obj).conditions = copyConditions();
        }
        return obj;
    }

    private Map copyConditions()
    {
        Map newConditions = new HashMap();
        Map.Entry entry;
        // The put sits in the for-update, so it runs after the body has fetched the entry for that
        // pass.
        for (Iterator ite = conditions.entrySet().iterator(); ite.hasNext(); 
            newConditions.put((String)entry.getKey(), ((StringList)entry.getValue()).clone()))
            entry = (Map.Entry)ite.next();

        return newConditions;
    }

    /**
     * Casts the argument, so anything that is not a PageInfoCondition throws ClassCastException.
     */
    public int compareTo(Object o)
    {
        return compareTo((PageInfoCondition)o);
    }

    /**
     * Orders first by key count, then by sorted key names, then for each key by list length and by
     * the values at each position. Unlike equals, value order counts here and case is never
     * ignored.
     */
    public int compareTo(PageInfoCondition pic)
    {
        if (this == pic)
            return 0;
        // A null argument gives this instance's key count: positive when it holds keys, 0 when it
        // is empty.
        if (pic == null)
            return conditions.size();
        // Example: 3 keys against 2 gives 1.
        if (conditions.size() != pic.conditions.size())
            return conditions.size() - pic.conditions.size();
        String cp = "", ptncp = "";
        String conditionKeys[] = new String[conditions.size()];
        // This key count also fits the other instance's keys, since the counts were found equal
        // above.
        String ptnConditionKeys[] = new String[conditions.size()];
        int idx = 0;
        for (Iterator ite = conditions.keySet().iterator(); ite.hasNext();)
            conditionKeys[idx++] = (String)ite.next();

        Arrays.sort(conditionKeys);
        idx = 0;
        for (Iterator ite = pic.conditions.keySet().iterator(); ite.hasNext();)
            ptnConditionKeys[idx++] = (String)ite.next();

        Arrays.sort(ptnConditionKeys);
        // After sorting, the first differing key decides: ["a","c"] against ["a","b"] returns
        // "c".compareTo("b"), which is 1.
        for (int i = 0; i < conditionKeys.length; i++)
            if (!conditionKeys[i].equals(ptnConditionKeys[i]))
                return conditionKeys[i].compareTo(ptnConditionKeys[i]);

        for (int i = 0; i < conditionKeys.length; i++)
        {
            // Reached only when both sorted key arrays match, so both lookups find a list.
            StringList strLst = (StringList)conditions.get(conditionKeys[i]);
            StringList ptnStrLst = (StringList)pic.conditions.get(conditionKeys[i]);
            if (strLst.size() != ptnStrLst.size())
                return strLst.size() - ptnStrLst.size();
            // Values are compared in stored order, so [1, 2] and [2, 1] differ here, although
            // equals treats them as equal.
            for (int a = 0; a < strLst.size(); a++)
            {
                cp = strLst.getString(a);
                ptncp = ptnStrLst.getString(a);
                if (!cp.equals(ptncp))
                    return cp.compareTo(ptncp);
            }

        }

        return 0;
    }

    /**
     * Compares with case ignored, whatever this instance's flag says.
     */
    public boolean equalsIgnoreCase(Object obj)
    {
        return equals(obj, true);
    }

    public boolean equals(Object obj)
    {
        return equals(obj, ignoreCase);
    }

    /**
     * Agrees with equals: neither the order of the values nor, for ignoreCase, their case changes it.
     */
    public int hashCode()
    {
        // Each entry adds its key's hash XOR the sum of its lower-cased value hashes, and summing
        // over entries and values removes any dependence on order.
        int hash = 0;
        for (Iterator ite = conditions.entrySet().iterator(); ite.hasNext();)
        {
            Map.Entry entry = (Map.Entry)ite.next();
            int values = 0;
            for (String value : (StringList)entry.getValue())
                values += value == null ? 0 : value.toLowerCase().hashCode();
            hash += String.valueOf(entry.getKey()).hashCode() ^ values;
        }
        return hash;
    }

    /**
     * Two instances are equal when they have the same number of keys and, for each key of this
     * instance, the other holds a list of the same length in which contains(value, ignoreCase)
     * finds every value of this list.
     */
    public boolean equals(Object obj, boolean ignoreCase)
    {
        if (this == obj)
            return true;
        if (obj instanceof PageInfoCondition)
        {
            PageInfoCondition pic = (PageInfoCondition)obj;
            // Equal key counts, plus every key of this instance being found in the other, mean
            // both hold the same keys.
            if (conditions.size() != pic.conditions.size())
                return false;
            Map.Entry entry;
            for (Iterator ite = conditions.entrySet().iterator(); ite.hasNext();)
            {
                entry = (Map.Entry)ite.next();
                String key = (String)entry.getKey();
                StringList strLst1 = (StringList)entry.getValue();
                StringList strLst2 = (StringList)pic.conditions.get(key);
                if (strLst2 == null)
                    return false;
                if (strLst1.size() != strLst2.size())
                    return false;
                // Order is ignored, so [1, 2] matches [2, 1].
                for (int i = 0; i < strLst1.size(); i++)
                    if (!strLst2.contains(strLst1.getString(i), ignoreCase))
                        return false;

            }

            return true;
        }
        return false;
    }

    /**
     * Prints "key=v1,v2" for each key, joined with ';', in HashMap iteration order, which is not
     * fixed; main's obj1 prints test1 and test2 in either order.
     */
    public String toString()
    {
        StringBuffer strBuf = new StringBuffer();
        String key;
        for (Iterator ite = conditions.entrySet().iterator(); ite.hasNext();)
        {
            Map.Entry entry = (Map.Entry)ite.next();
            key = (String)entry.getKey();
            StringList strLst = (StringList)entry.getValue();
            // The ';' goes before every entry except the first.
            if (strBuf.length() > 0)
                strBuf.append(';');
            strBuf.append(key).append('=');
            for (int i = 0; i < strLst.size(); i++)
            {
                if (i > 0)
                    strBuf.append(',');
                strBuf.append(strLst.get(i));
            }

        }

        return strBuf.toString();
    }

    // Parses "key=value" pairs separated by ';'; entries without '=' go under the empty key.
    public synchronized PageInfoCondition add(String str)
    {
        if (str != null)
        {
            // split(";") drops trailing empty pieces, so "a=1;" acts like "a=1". An empty piece in
            // the middle, as in "a=1;;b=2", reaches add("", "") and stores an empty value under
            // the empty key.
            String values[] = str.split(";");
            for (int i = 0; i < values.length; i++)
            {
                // Only the first '=' splits the piece, so "x=a=b" gives key "x" and value "a=b".
                int idx = values[i].indexOf('=');
                if (idx >= 0)
                    add(values[i].substring(0, idx), values[i].substring(idx + 1));
                else
                    add("", values[i]);
            }

        }
        return this;
    }

    public synchronized PageInfoCondition add(StringBuffer strBuf)
    {
        if (strBuf != null)
            return add(strBuf.toString());
        else
            return this;
    }

    /**
     * Each element is parsed as whole condition text, unlike add(String, StringList), which adds
     * its elements as values of one key.
     */
    public synchronized PageInfoCondition add(StringList strLst)
    {
        if (strLst != null)
        {
            for (int i = 0; i < strLst.size(); i++)
                add(strLst.getString(i));

        }
        return this;
    }

    /**
     * String.valueOf turns null into the text "null", which is then stored as a value.
     */
    public synchronized PageInfoCondition add(String key, Object obj)
    {
        add(key, String.valueOf(obj));
        return this;
    }

    /**
     * A key is trimmed and lower-cased, and a null key becomes "", so " Name " is filed under
     * "name". The text is split on ',', and values are not trimmed. A null str changes nothing and
     * does not create the key.
     */
    public synchronized PageInfoCondition add(String key, String str)
    {
        if (str != null)
        {
            // split drops trailing empty pieces: "a,b," gives [a, b], "" gives one empty value,
            // and "," gives none, which leaves the key with an empty list.
            String values[] = str.split(",");
            StringList strLst = (StringList)conditions.get(key != null ? key.trim().toLowerCase() : "");
            if (strLst == null)
            {
                strLst = new StringList();
                conditions.put(key != null ? key.trim().toLowerCase() : "", strLst);
            }
            for (int i = 0; i < values.length; i++)
            {
                // A value is skipped when strLst.contains reports it for the current ignoreCase
                // flag, so the flag in force at add time decides what counts as a repeat.
                if (strLst.contains(values[i], ignoreCase))
                    continue;
                strLst.add(values[i]);
            }

        }
        return this;
    }

    /**
     * Each element goes through add(String, String), so an element may itself hold comma-separated
     * values.
     */
    public synchronized PageInfoCondition add(String key, String strAry[])
    {
        if (strAry != null)
        {
            for (int i = 0; i < strAry.length; i++)
                add(key, strAry[i]);

        }
        return this;
    }

    /**
     * strBuf must not be null, because its toString() is called directly.
     */
    public synchronized PageInfoCondition add(String key, StringBuffer strBuf)
    {
        add(key, strBuf.toString());
        return this;
    }

    public synchronized PageInfoCondition add(String key, StringList strLst)
    {
        if (strLst != null)
        {
            for (int i = 0; i < strLst.size(); i++)
                add(key, strLst.get(i));

        }
        return this;
    }

    /**
     * This overload is not synchronized itself, but each branch calls a synchronized overload. A
     * String or StringBuffer goes to its own overload, and any other sequence is copied character
     * by character.
     */
    public PageInfoCondition add(String key, CharSequence s)
    {
        if (s == null)
            return this;
        if (s instanceof String)
            return add(key, (String)s);
        if (s instanceof StringBuffer)
            return add(key, (StringBuffer)s);
        else
            return add(key, s, 0, s.length());
    }

    public synchronized PageInfoCondition add(String key, CharSequence s, int start, int end)
    {
        if (s == null)
            return this;
        // Bounds follow the half-open rule 0 <= start <= end <= s.length().
        if (start < 0 || end < 0 || start > end || end > s.length())
            throw new IndexOutOfBoundsException((new StringBuilder("start ")).append(start).append(", end ").append(end).append(", s.length() ").append(s.length()).toString());
        int len = end - start;
        // An empty range adds nothing, whereas add(key, "") would add one empty value.
        if (len == 0)
            return this;
        char chs[] = new char[len];
        int index = 0;
        // Example: with s = "abcdef", start 2 and end 5, the loop copies c, d and e into "cde".
        for (int i = start; i < end; i++)
        {
            chs[index] = s.charAt(i);
            index++;
        }

        return add(key, new String(chs));
    }

    /**
     * str must not be null, since new String(null) throws NullPointerException.
     */
    public synchronized PageInfoCondition add(String key, char[] str)
    {
        add(key, new String(str));
        return this;
    }

    public synchronized PageInfoCondition add(String key, char[] str, int offset, int len)
    {
        if (str == null)
            return this;
        // Example: with an array of 6, offset 4 and len 3, the call fails because 4 + 3 > 6.
        if (offset < 0 || len < 0 || offset + len > str.length)
            throw new IndexOutOfBoundsException((new StringBuilder("offset ")).append(offset).append(", len ").append(len).append(", str.length ").append(str.length).toString());
        if (len == 0)
            return this;
        char chs[] = new char[len];
        for (int i = 0; i < len; i++)
            chs[i] = str[offset + i];

        return add(key, new String(chs));
    }

    /**
     * Like the other single-value overloads, this stores the String.valueOf text, so true becomes
     * "true" and 1.5f becomes "1.5".
     */
    public synchronized PageInfoCondition add(String key, boolean value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    public synchronized PageInfoCondition add(String key, char value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    public synchronized PageInfoCondition add(String key, int value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    public synchronized PageInfoCondition add(String key, long value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    /**
     * Each number is stored as a separate value under key.
     */
    public synchronized PageInfoCondition add(String key, long value[])
    {
        if (value != null)
        {
            for (int i = 0; i < value.length; i++)
                add(key, String.valueOf(value[i]));

        }
        return this;
    }

    public synchronized PageInfoCondition add(String key, LongList longLst)
    {
        if (longLst != null)
        {
            for (int i = 0; i < longLst.size(); i++)
                add(key, String.valueOf(longLst.get(i)));

        }
        return this;
    }

    public synchronized PageInfoCondition add(String key, float value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    public synchronized PageInfoCondition add(String key, double value)
    {
        add(key, String.valueOf(value));
        return this;
    }

    /**
     * Keys come back in stored form, trimmed and lower case, in map iteration order.
     */
    public StringList getAllKey()
    {
        StringList strLst = new StringList(conditions.size());
        String key;
        // The add sits in the for-update, so it runs after the body has read the key.
        for (Iterator ite = conditions.keySet().iterator(); ite.hasNext(); strLst.add(key))
            key = (String)ite.next();

        return strLst;
    }

    /**
     * A null key means the empty key. The key is lower-cased but not trimmed before the lookup.
     * The caller gets clone() of the stored list, or a new empty list when the key is absent.
     */
    public StringList getCondition(String key)
    {
        if (key == null)
            key = "";
        StringList strLst = (StringList)conditions.get(key.toLowerCase());
        if (strLst == null)
            return new StringList(1);
        else
            return (StringList)strLst.clone();
    }

    /**
     * Joins the values with ','; a → [1, 2] yields "1,2", and a key with no values yields "".
     */
    public String getAllCondition(String key)
    {
        StringList strLst = getCondition(key);
        int size = strLst.size();
        String all = "";
        if (size > 0)
        {
            StringBuffer allBuf = new StringBuffer();
            for (int i = 0; i < size; i++)
            {
                if (i > 0)
                    allBuf.append(',');
                allBuf.append(strLst.getString(i));
            }

            all = allBuf.toString();
        }
        return all;
    }

    /**
     * Returns the value at index 0, or "" when the key has none.
     */
    public String getOneCondition(String key)
    {
        StringList strLst = getCondition(key);
        if (strLst.size() > 0)
            return strLst.getString(0);
        else
            return "";
    }

    /**
     * Counts keys, not values.
     */
    public int size()
    {
        return conditions.size();
    }

    public int size(String key)
    {
        // The key is used as given, with no trimming or lower-casing, so only keys in stored form
        // match. A missing or null key gives 0.
        StringList strLst = (StringList)conditions.get(key);
        if (strLst != null)
            return strLst.size();
        else
            return 0;
    }

    /**
     * In this demo, obj1 gets test1 → 1, 3 and test2 → 2, so its size is 2. The clone obj2 adds 2
     * under test1, giving that list three values, so equals is false. Clearing obj1 leaves obj2's
     * size at 2, because each instance has its own map.
     */
    public static void main(String args[])
    {
        PageInfoCondition obj1 = new PageInfoCondition();
        obj1.add("test1", 1).add("test2", 2).add("test1", 3);
        System.out.println((new StringBuilder("obj1.size=")).append(obj1.size()).toString());
        PageInfoCondition obj2 = (PageInfoCondition)obj1.clone();
        obj2.add("test1", 2);
        System.out.println((new StringBuilder("equals=")).append(obj1.equals(obj2)).append(" obj1.ignoreCase=").append(obj1.isIgnoreCase()).toString());
        obj1.clear();
        obj1.setIgnoreCase(true);
        System.out.println((new StringBuilder("obj2.size=")).append(obj2.size()).append(" obj1.size=").append(obj1.size()).append(" obj1.ignoreCase=").append(obj1.isIgnoreCase()).append(" obj2.ignoreCase=").append(obj2.isIgnoreCase()).append(" obj2:").append(obj2).toString());
        StringList lst1 = new StringList();
        lst1.add("Test1");
        lst1.add("Test2");
        lst1.add("Test0");
        StringList lst2 = (StringList)lst1.clone();
        System.out.println((new StringBuilder("lst1.size=")).append(lst1.size()).append(" lst2.size=").append(lst2.size()).append(" lst2:").append(lst2).toString());
        lst1.clear();
        System.out.println((new StringBuilder("lst1.size=")).append(lst1.size()).append(" lst2.size=").append(lst2.size()).toString());
        lst2.sort(true);
        for (int i = 0; i < lst2.size(); i++)
            System.out.println((new StringBuilder("lst2[")).append(i).append("]=").append(lst2.get(i)).toString());

        lst2.sort();
        System.out.println((new StringBuilder("lst2:")).append(lst2).toString());
    }

    /**
     * Maps each stored-form key to its list of values; add never maps a key to null.
     */
    private Map conditions;
    /**
     * Used by add for the duplicate check and by equals(Object); compareTo and hashCode ignore it.
     */
    private boolean ignoreCase;
}
