/*
 * Reads and writes string properties loaded from a classpath resource, with typed getters that
 * fall back to a default. Each public accessor lazily creates a delegate manager for
 * m_strPropsName under the static delegateLock. It then works through the delegate's protected
 * getProp, setProp, deleteProp and propNames, which load props on first use. Loaded managers are
 * shared through the static propertyCache, keyed by resource name, so managers for one resource
 * read the same Properties object. Changes are saved to the file named by the path property rather
 * than to the resource, and the file checks look at that path too.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 属性文件管理工具类
 */
public class PropertyManager {

    protected final static Logger log = LoggerFactory.getLogger("com.lornelor.util.PropertiesManager");

    /**
     * Major version
     */
    private static final int FLAG_A = 1;
    /**
     * Minor version
     */
    private static final int FLAG_B = 2;
    /**
     * Revision version
     */
    private static final int FLAG_C = 1;

    /**
     * Maps a resource name to the first manager that loaded at least one property from it; empty
     * or missing resources are never cached, so each new manager loads them again.
     */
    private static Hashtable propertyCache = new Hashtable();
    private static byte[] cacheLock = new byte[0];
    /**
     * Manager that the public accessors read through; it is built from m_strPropsName on first use
     * and, when the resource is cached, shares props with the cached instance.
     */
    private PropertyManager delegate = null;
    /**
     * Static, so delegate creation is serialized across all instances.
     */
    private static byte[] delegateLock = new byte[0];

    /**
     * Resource name the delegate is built from; the constructor and loadResource overwrite it.
     */
    public String m_strPropsName = "/setting.properties";

    public String getProperty(String name) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }
        // getProp trims values, so a stored value of " 42 " is returned as "42".
        return delegate.getProp(name);
    }

    public double getPropertyDouble(String name, double def) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        String tmpStr = delegate.getProp(name);

        if (tmpStr == null) {
            return def;
        }

        try {
            // A missing key or a value that Double cannot parse yields def.
            return Double.parseDouble(tmpStr);
        } catch (Exception e) {
            return def;
        }
    }

    public boolean getPropertyBoolean(String name, boolean def) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {
                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        String tmpStr = delegate.getProp(name);

        if (tmpStr == null) {
            return def;
        }

        try {

            // Only true in any letter case, or exactly 1, gives true. Any other present value,
            // such as yes, gives false rather than def, so def applies only to a missing key.
            if (tmpStr.compareToIgnoreCase("true") == 0 || tmpStr.compareTo("1") == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return def;
        }
    }

    public int getPropertyInt(String name, int def) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        String tmpStr = delegate.getProp(name);

        if (tmpStr == null) {
            return def;
        }

        try {
            // Decimals do not parse here: setProperty(name, 1.0) stores 1.0, which reads back as
            // def.
            return Integer.parseInt(tmpStr);
        } catch (Exception e) {
            return def;
        }
    }

    public long getPropertyLong(String name, long def) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        String tmpStr = delegate.getProp(name);

        if (tmpStr == null) {
            return def;
        }

        try {
            return Long.parseLong(tmpStr);
        } catch (Exception e) {
            return def;
        }
    }

    public void setProperty(String name, String value) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        // Each set rewrites the whole property file through setProp.
        delegate.setProp(name, value);

    }

    public void setProperty(String name, double value) {
        setProperty(name, String.valueOf(value));
    }

    public void setProperty(String name, boolean value) {
        setProperty(name, String.valueOf(value));
    }

    public void setProperty(String name, int value) {
        setProperty(name, String.valueOf(value));
    }

    public void setProperty(String name, long value) {
        setProperty(name, String.valueOf(value));
    }

    public void deleteProperty(String name) {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        // Removal is saved like a set, so removing an absent key still rewrites the file.
        delegate.deleteProp(name);

    }

    public Enumeration propertyNames() {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        return delegate.propNames();
    }

    public String[] propertyNamesArray() {
        return propertyNamesArray(false);
    }

    /**
     * Returns the names sorted ascending in String order, or descending when bReverse is set: b,
     * a, c gives a, b, c or c, b, a. Null names are skipped.
     */
    public String[] propertyNamesArray(boolean bReverse) {

        Enumeration en = propertyNames();
        String enStr = null;

        java.util.LinkedList list = new java.util.LinkedList();

        if (en == null) {
            return new String[0];
        }

        while (en.hasMoreElements()) {
            enStr = (String) en.nextElement();

            if (enStr != null) {
                list.add(enStr);
            }
        }

        String[] strArray = new String[list.size()];

        for (int i = 0; i < strArray.length; i++) {
            strArray[i] = (String) list.get(i);
        }

        Arrays.sort(strArray);

        if (bReverse) {
            String[] reversed = new String[strArray.length];
            int n = reversed.length - 1;

            for (int i = 0; i < reversed.length; i++) {
                reversed[i] = strArray[n--];
            }
            return reversed;
        } else {
            return strArray;
        }
    }

    public boolean propertyFileIsReadable() {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        return delegate.propFileIsReadable();
    }

    public boolean propertyFileIsWritable() {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        return delegate.propFileIsWritable();
    }

    public boolean propertyFileExists() {

        if (delegate == null) {

            synchronized (delegateLock) {

                if (delegate == null) {

                    delegate = new PropertyManager(m_strPropsName);

                }
            }
        }

        return delegate.propFileExists();
    }

    public String getPropertyManagerVersion() {
        // Joins the three constants into 1.2.1.
        return (String.valueOf(FLAG_A) + "." + String.valueOf(FLAG_B) + "." + String.valueOf(FLAG_C));
    }

    public int getPropertyManagerVersionMajor() {
        return FLAG_A;
    }

    public int getPropertyManagerVersionMinor() {
        return FLAG_B;
    }

    public int getPropertyManagerVersionRevision() {
        return FLAG_C;
    }

    private Properties props = null;
    private byte[] propsLock = new byte[0];
    private String propsName;

    /**
     * When the resource is cached, delegate points at the cached manager and props becomes its
     * very Properties object. Otherwise the resource is loaded now, and this instance is cached
     * only if it yielded at least one name. In that case delegate stays null until an accessor
     * builds one, and that new manager finds this instance in the cache.
     */
    public PropertyManager(String resourceURI) {

        propsName = resourceURI;
        m_strPropsName = resourceURI;

        if (propertyCache.containsKey(resourceURI)) {

            delegate = (PropertyManager) propertyCache.get(resourceURI);
            props = delegate.props;

        } else {

            loadProps();

            if (props != null) {

                Enumeration en = props.propertyNames();
                if (en != null && en.hasMoreElements()) {
                    synchronized (cacheLock) {
                        propertyCache.put(resourceURI, this);
                    }
                }
            }
        }
    }

    /**
     * Retargets this instance the way the constructor sets it up; clearing delegate makes the
     * accessors build a delegate for the new name. It returns true even when the resource is
     * missing.
     */
    public boolean loadResource(String resourceURI) {
        propsName = resourceURI;
        m_strPropsName = propsName;
        if (propertyCache.containsKey(resourceURI)) {
            delegate = (PropertyManager) propertyCache.get(resourceURI);
            props = delegate.props;
        } else {
            // 访问函数改用新资源
            delegate = null;
            loadProps();
            if (props != null) {
                Enumeration en = props.propertyNames();
                if (en != null && en.hasMoreElements()) {
                    synchronized (cacheLock) {
                        propertyCache.put(resourceURI, this);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Double-checked under the per-instance propsLock so that props is loaded once; a missing key
     * gives null, and a found value is trimmed.
     */
    protected String getProp(String name) {

        if (props == null) {
            synchronized (propsLock) {
                // Check to see that props was not initialized while waiting
                // for synchronization lock.
                if (props == null) {
                    loadProps();
                }
            }
        }
        String val = props.getProperty(name);
        if (val == null) {
            return null;
        }
        return val.trim();
    }

    protected void setProp(String name, String value) {
        // propsLock is held across both the update and the save, so a concurrent set or delete
        // cannot interleave with the file write.
        synchronized (propsLock) {
            if (props == null) {
                loadProps();
            }
            props.setProperty(name, value);
            saveProps();
        }
    }

    protected void deleteProp(String name) {
        synchronized (propsLock) {
            if (props == null) {
                loadProps();
            }
            props.remove(name);
            saveProps();
        }
    }

    protected Enumeration propNames() {
        if (props == null) {
            synchronized (propsLock) {
                // Check to see that props was not initialized while waiting
                // for synchronization lock.
                if (props == null) {
                    loadProps();
                }
            }
        }
        return props.propertyNames();
    }

    /**
     * props is replaced before reading, so a missing or unreadable resource leaves an empty set
     * rather than null, and every lookup then returns null. Assigning props first also lets
     * propFileExists call getProp without recursing back into loadProps.
     */
    private void loadProps() {
        InputStream stream = null;
        props = new Properties();
        try {
            stream = Util.getResourceAsStream(propsName, getClass());
            if (stream == null) {
                String msg = "资源 " + propsName + " 不存在，请检查是否在classpath搜索路径中。";
                System.err.println(msg);
                log.error(msg);
                return;
            }
            props.load(stream);
            if (!this.propFileExists()) {
                log.debug("Property:" + propsName + " can't save.");
            }
        } catch (Exception e) {
            String msg = "Error reading PropertyManager properties in PropertyManager.loadProps() resourceURI: "
                    + propsName + " " + e.getMessage();
            System.err.println(msg);
            log.error(msg, e);
        } finally {
            try {
                stream.close();
            } catch (Exception ignore) {
                // do nothing
            }
        }
    }

    /**
     * Writes every property to the trimmed value of the path property, under a dated comment
     * header. Without that property the change stays in memory only, and write errors are printed
     * rather than thrown.
     */
    private void saveProps() {
        String path = props.getProperty("path");
        if (path == null) {
            log.error("Property:" + propsName + " can't save: no \"path\" property.");
            return;
        }
        path = path.trim();
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            props.store(out, "PropertyManager.properties -- " + new Date());
        } catch (Exception e) {
            System.err.println("There was an error writing PropertyManager.properties to " + path + ". "
                    + "Ensure that the path exists and that the PropertyManager process has permission "
                    + "to write to it -- " + e);
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (Exception ignore) {
                // do nothing
            }
        }
    }

    /**
     * Opens and closes the classpath resource; a missing resource gives a null stream whose close
     * throws, so the result is false.
     */
    public boolean propFileIsReadable() {
        try {
            InputStream stream = Util.getResourceAsStream(propsName, getClass());
            stream.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Checks the file named by the path property, which saveProps writes, not the classpath
     * resource.
     */
    public boolean propFileExists() {
        String tmp = this.getProp("path");
        if (tmp == null) {
            return false;
        } else {
            File tmpFile = new File(tmp);
            if (tmpFile.isFile()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * True only when that path names an existing regular file this process may write.
     */
    public boolean propFileIsWritable() {
        String tmp = this.getProp("path");
        if (tmp == null) {
            return false;
        }
        File tmpFile = new File(tmp);
        if (tmpFile.isFile()) {
            if (tmpFile.canWrite()) {
                return true;
            }
            return false;
        }
        return false;
    }
}
