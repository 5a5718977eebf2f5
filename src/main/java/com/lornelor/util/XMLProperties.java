/*
 * Keeps an XML DOM document in memory, loaded from a file, bytes, a stream or a string, and reads
 * and writes element text and attributes through dot-separated paths whose steps may carry an
 * "@attr=value" filter. The key-based accessors resolve a key against defaultPath, split it with
 * splitPath and walk down from the root element's children with findFirstNode, selectNodesByPath,
 * selectElementsByPath or findChildElement. Three caches keyed by the resolved path speed up
 * reads, and setters and deleteProperty refresh or clear them and set modified. save writes
 * through a locked ".tmp" file with backups, and pendingSaves lets the shutdown hook wait for
 * saves in progress.
 */
package com.lornelor.util;

import com.lornelor.model.util.Globals;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.SAXException;

/**
 * XMLProperties 读取 XML 文档，按点分隔的路径存取节点的文本和属性。
 */
public class XMLProperties implements Serializable {
    public static final long serialVersionUID = 1L;
    /**
     * Static so the static helpers and the nested thread classes can log through the same logger.
     */
    protected static final Logger log = LoggerFactory.getLogger(XMLProperties.class.getName());

    /**
     * Set when the file constructor finds no file and when setProperty or setAttribute is given
     * the value already stored; nothing resets it, so getErrorMessage returns the most recent
     * message.
     */
    protected String m_errorMessage;
    /**
     * Separates an element name from its attribute filter inside one path step, so
     * "name2@attr=attrValue1" means a name2 element whose attr attribute equals attrValue1.
     */
    private static final String ATTR_MARK = "@";
    /**
     * Separates the filter attribute's name from the value it must equal; a step with no "=" after
     * "@" is treated as having no filter by most of the lookup helpers.
     */
    private static final String ATTR_EQUALS = "=";

    /**
     * save needs both: fileName must be non-empty for anything to be written, and file supplies
     * the paths for the temp, dated backup and ".backup" copies.
     */
    private File file;
    private String fileName;
    /**
     * Stays null when a byte array or stream constructor fails to parse; the lookup methods then
     * log that the document is not loaded and return empty results.
     */
    private Document document;
    // 缓存变量：缓存getProperty返回的String值，以及getAllProperty的返回值和getAttribute的返回值
    private Map<String, String> propertyCache = new HashMap<String, String>();
    /**
     * Lists from getAllProperty, keyed by resolved path; the stored list is the same object handed
     * to callers, and setProperty, deleteProperty and loadResource clear the whole map.
     */
    private Map<String, StringList> allPropertyCache = new HashMap<String, StringList>();
    /**
     * Attribute values keyed by the resolved path including the attribute step; setAttribute
     * writes its new value here before touching the DOM, and deleteProperty and loadResource clear
     * it.
     */
    private Map<String, String> attributeCache = new HashMap<String, String>();
    /**
     * False for documents built from bytes, streams, strings or setDocument; within this class it
     * only picks what getProperty prints when logging an error, and isFile exposes it.
     */
    private boolean fileSource = true;
    /** 是否已经载入 */
    private boolean loaded = true;
    /** 是否已经修改 */
    private boolean modified = false;
    /**
     * Prefix for keys that start with "."; with defaultPath "index.area", ".left" resolves to
     * "index.area.left" and ".@id" to "index.area@id", so the attribute joins the last step
     * instead of becoming a new one.
     */
    private String defaultPath = null;
    /**
     * 保存时是否自动备份原文件。
     */
    private boolean autoBackup = true;

    /**
     * Formats the existing file's last-modified time into the dated backup suffix; a pattern ext
     * becomes "." plus ext, and null makes save fall back to ".yyyy-MM-dd", giving one backup name
     * per day.
     */
    private SimpleDateFormat backupFormat = null;

    /* 在关闭时，以保证所有XML文件都处理完成 */
    private static HashMap<XMLProperties, XMLProperties> pendingSaves = new HashMap<XMLProperties, XMLProperties>();
    /**
     * The constructor restores a missing or unparsable file from fileName plus this suffix, and
     * save refreshes that copy from each newly written temp file.
     */
    public static final String BACKUP_FILE_EXT = ".backup";

    static {
        // Runs once when the class is loaded and registers a ShutdownHookThread that keeps the
        // JVM's shutdown waiting while any XMLProperties is inside save.
        Runtime runtime = Runtime.getRuntime();
        Class<? extends Runtime> clazz = runtime.getClass();
        Method method;
        try {
            // The hook is registered through reflection; if the method can't be found or rejects
            // the argument, the exception is ignored and no hook is registered.
            method = clazz.getMethod("addShutdownHook", Thread.class);
            ShutdownHookThread thread = new ShutdownHookThread();
            // configure sets the name, priority and daemon flag, and this has to happen before the
            // thread is handed over, since a daemon flag can only be set on a thread that has not
            // started.
            thread.configure();
            method.invoke(runtime, thread);
        } catch (NoSuchMethodException e1) {
            // 忽略
        } catch (IllegalArgumentException e) {
            // 忽略
        } catch (Exception e) {
            // 不该发生的异常
            log.error("创建数据库连接关闭监控线程时异常：", e);
        }
    }

    /**
     * 创建一个XMLProperties对象。
     */
    public XMLProperties() {
        // Delegates to the (String, String) constructor with a null string, which parses nothing,
        // leaves loaded true and installs an empty document whose root is "B2C"; fileName stays
        // null, so save writes nothing until setFileName is called.
        this((String) null, (String) null);
    }

    public XMLProperties(boolean auto) {
        // The flag is set after the delegated constructor finishes, so it overrides whatever
        // loading left in autoBackup.
        this();
        this.autoBackup = auto;
    }

    public XMLProperties(boolean auto, String ext) {
        this();
        this.autoBackup = auto;
        // The extension is used as a SimpleDateFormat pattern, so letters such as "yyyy" are
        // replaced by the file's modification date and any literal text must be quoted.
        this.backupFormat = new SimpleDateFormat("." + ext, Globals.getLocale());
    }

    /**
     * 使用 XML 数据来创建一个 XMLProperties 对象.
     * @param data byte[] - 需要解析的 XML 数据.
     */
    public XMLProperties(byte[] data) {
        // On success load(byte[]) has already set loaded and fileSource; only a failed parse
        // clears every flag, and the document then stays null.
        if (!load(data)) {
            this.loaded = false;
            this.fileSource = false;
            this.modified = false;
            this.autoBackup = false;
        }
    }

    public XMLProperties(InputStream input) {
        this(input, null, null);
    }

    public XMLProperties(InputStream input, EntityResolver resolver, String base) {
        // load closes the stream in every case, so the caller must not read from it afterwards; on
        // success load has already cleared fileName, so nothing is written to disk.
        if (!load(input, resolver, base)) {
            this.loaded = false;
            this.fileSource = false;
            this.modified = false;
            this.autoBackup = false;
        }
    }

    /**
     * Construct an XMLProperties object for the given file.
     */
    public XMLProperties(String newFileName) {
        // Only a successful loadFromFile sets loaded back to true, so every failure path below
        // ends in the empty-document fallback.
        loaded = false;

        if (newFileName != null && newFileName.length() > 0) {
            // 改为绝对路径，以便后面使用
            file = new File(newFileName);
            // The absolute path fixes the names used for the ".backup", ".tmp" and dated copies
            // even if the working directory changes later.
            fileName = file.getAbsolutePath();

            // A missing file with a surviving ".backup" copy, for example after a save that
            // stopped between deleting and renaming, is restored before loading.
            if (!file.exists()) {
                if (new File(fileName + BACKUP_FILE_EXT).exists()) {
                    new FileOperation().copyFile(fileName + BACKUP_FILE_EXT, fileName);
                }
            }

            if (file.exists()) {
                File backupFile = new File(fileName + BACKUP_FILE_EXT);
                // 如果加载失败，采用备份文件，并恢复原文件。
                if (this.loadFromFile()) {
                    // 备份当前加载成功的文件。
                    if (!backupFile.exists() || backupFile.lastModified() != file.lastModified()) {
                        // A file that parsed becomes the new ".backup"; the copy is skipped when
                        // the backup already exists with the same modification time.
                        new FileOperation().copyFile(fileName, backupFile.getAbsolutePath());
                    }
                } else if (backupFile.exists()) {
                    // 原文件加载错误，恢复备份文件
                    new FileOperation().copyFile(backupFile.getAbsolutePath(), fileName);
                    // Second attempt using the restored backup; if it also fails, loaded stays
                    // false and the empty document below is used.
                    this.loadFromFile();
                }

            } else {
                // Kept for getErrorMessage and also printed to standard error and the log.
                m_errorMessage = "加载的XML文件不存在：" + fileName;
                System.err.println(m_errorMessage);
                log.error(m_errorMessage);
            }
        }
        // Any load failure gets an empty document with root "B2C" so the getters and setters still
        // work; fileName is kept, so a later save writes that document to the same path, and
        // loaded being false makes save keep an extra backup of the old file.
        if (!loaded) {
            System.err.println("XML属性文件 " + newFileName + " 错误！无法正确装载。");
            this.loaded = false;
            // 使用空文档
            try {
                // document is assigned only by a successful parse, so this guard keeps any
                // document that did load.
                if (document == null) {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><B2C></B2C>";
                    document = builder.parse(new ByteArrayInputStream(xmlString.getBytes()));
                }
            } catch (Exception e) {
                log.error("创建空文档异常：" + e.getMessage());
            }
        }
    }

    public XMLProperties(String newFileName, boolean auto) {
        this(newFileName);
        this.autoBackup = auto;
    }

    public XMLProperties(File fileSource, boolean auto) {
        this(fileSource.getAbsolutePath());
        this.autoBackup = auto;
    }

    public XMLProperties(String newFileName, boolean auto, String ext) {
        this(newFileName);
        this.autoBackup = auto;
        this.backupFormat = new SimpleDateFormat("." + ext, Globals.getLocale());
    }

    /**
     * load(String, String) returns true without parsing for a null or empty string, so that case
     * keeps loaded true and falls through to the empty document; a parse failure sets loaded false
     * instead.
     */
    public XMLProperties(String xmlString, String encoding) {
        if (!load(xmlString, encoding)) {
            this.loaded = false;
            this.fileSource = false;
        }
        // xmlString不是有效XML时，使用空文档
        try {
            // Covers both an empty input and unparsable XML, so every object built from a string
            // has a non-null document.
            if (this.document == null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                String xmlEmptyString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><B2C></B2C>";
                this.document = builder.parse(new ByteArrayInputStream(xmlEmptyString.getBytes()));
            }
        } catch (Exception e) {
            log.error("创建空文档异常：" + e.getMessage());
        }
    }

    public XMLProperties(String xmlData, String encoding, boolean auto) {
        // autoBackup is set after the delegated constructor, overriding what load chose.
        this(xmlData, encoding);
        this.autoBackup = auto;
    }

    public XMLProperties(String xmlData, String encoding, boolean auto, String ext) {
        this(xmlData, encoding);
        this.autoBackup = auto;
        this.backupFormat = new SimpleDateFormat("." + ext, Globals.getLocale());
    }

    /**
     * Returns null for a null stream or one that did not parse, so callers never get an object
     * holding a null document.
     */
    public static XMLProperties fromStream(InputStream input) {
        if (input != null) {
            XMLProperties props = new XMLProperties(input);
            return props.isLoad() ? props : null;
        }
        return null;
    }

    /**
     * Converts the string to UTF-8 bytes for the parser; an empty string is not parsed and yields
     * an object with an empty "B2C" document.
     */
    public static XMLProperties fromString(String xmlData) {
        if (xmlData != null) {
            XMLProperties props = new XMLProperties(xmlData, "UTF-8");
            return props.isLoad() ? props : null;
        }
        return null;
    }

    public static XMLProperties fromString(String xmlData, String encoding) {
        // The encoding only controls how the string becomes bytes; the parser then reads those
        // bytes by the XML declaration, so the two should agree.
        if (xmlData != null) {
            XMLProperties props = new XMLProperties(xmlData, encoding);
            return props.isLoad() ? props : null;
        }
        return null;
    }

    @Override
    protected void finalize() {
        if (modified) {
            save();
        }
    }

    /**
     * Holds the latest message set by a constructor or a setter; it is not cleared by later
     * successful calls.
     */
    public String getErrorMessage() {
        return this.m_errorMessage;
    }

    /**
     * Return the current filename.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Set the current filename.
     */
    public boolean setFileName(String newFileName) {
        // Changing the target marks the object modified so the next save writes to the new path
        // even with no edits; the same absolute path leaves modified untouched, and null or empty
        // names return false without changes.
        if (newFileName != null && newFileName.length() > 0) {
            File f = new File(newFileName);
            if (file == null || !f.getAbsolutePath().equals(file.getAbsolutePath())) {
                file = f;
                this.fileName = file.getAbsolutePath();
                modified = true;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取key 值，若字符串为空或空字符串返回defaultValue
     *
     * @param key
     * @param defaultValue
     * @return 字符串key值，若值不存在或为空或空字符串则返回 defaultValue
     */
    public String getProperty(String key, boolean defaultValue) {
        // getProperty already trims and caches, so the flag only chooses whether a missing value
        // comes back as "" or null.
        String value = getProperty(key);
        return (value != null && value.length() > 0) ? value : (defaultValue ? "" : null);
    }

    /**
     * Accepted words are compared case-insensitively and "1" and "0" exactly; for example " Enable
     * " reads as true, while "yes" matches neither list and returns defaultValue.
     */
    public boolean getPropertyBoolean(String key, boolean defaultValue) {
        String propertyString = getProperty(key);
        if (propertyString == null) {
            return defaultValue;
        }
        propertyString = propertyString.trim();
        // Words read as true; anything not in this list or the next one falls back to defaultValue
        // instead of false.
        if ( propertyString.compareToIgnoreCase("true") == 0
            || propertyString.compareToIgnoreCase("y") == 0
            || propertyString.compareToIgnoreCase("enable") == 0
            || propertyString.compareToIgnoreCase("success") == 0
            || propertyString.compareTo("1") == 0
        ) {
            return true;
        }
        if ( propertyString.compareToIgnoreCase("false") == 0
            || propertyString.compareToIgnoreCase("n") == 0
            || propertyString.compareToIgnoreCase("disable") == 0
            || propertyString.compareToIgnoreCase("fail") == 0
            || propertyString.compareTo("0") == 0
        ) {
            return false;
        }
        return defaultValue;
    }

    /**
     * 返回属性Double值 不存在或转换错误返回默认值。
     */
    public double getPropertyDouble(String key, double defaultValue) {
        // getProperty(key, false) gives null for a missing or empty value, and parse errors also
        // return the default, so "1.5e2" gives 150.0 and "abc" gives defaultValue.
        String prop = getProperty(key, false);
        if (prop != null) {
            try {
                return Double.parseDouble(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Rejects only nodes whose name is "#text"; comments, CDATA sections and processing
     * instructions still pass, and getElements relies on this test for its unfiltered case.
     */
    public static boolean checkNode(Node node) {
        if ("#text".equals(node.getNodeName())) {
            return false;
        }
        return true;
    }

    /**
     * 返回属性int值 不存在或转换错误返回默认值。
     */
    public int getPropertyInt(String key, int defaultValue) {
        // Integer.parseInt accepts only a plain decimal integer, so "12.0" or "3000000000", which
        // overflows int, both return defaultValue.
        String prop = getProperty(key, false);
        if (prop != null) {
            try {
                return Integer.parseInt(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获取long属性 不存在或错误返回默认设置值。
     */
    public long getPropertyLong(String key, long defaultValue) {
        // Same rules as getPropertyInt but with long range, so "3000000000" parses while "1e3"
        // still returns defaultValue.
        String prop = getProperty(key, false);
        if (prop != null) {
            try {
                return Long.parseLong(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获取Time属性，若没有则返回0.
     *
     * @return 返回属性的时间值，没有找到或格式有错返回0
     */
    public long getPropertyTime(String key) {
        // The value is parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone; a missing, blank
        // or unparsable value returns 0, so 0 also covers a stored time at the epoch, and text
        // after the seconds field is ignored by the parse.
        String timeString = getProperty(key, false);
        if (timeString != null) {
            timeString = timeString.trim();
            if (timeString.length() > 0) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(timeString);
                    return date == null ? 0 : date.getTime();
                } catch (Exception e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * 寻找指定的路径，返回路径的字符串。
     */
    public StringList findPropertyName(String key) {
        // Expands a key whose steps are regular-expression patterns into the concrete paths of
        // every matching element; for "name1.name2@attr=*", each name2 under name1 with an attr
        // attribute yields a string like "name1.name2@attr=attrValue1" with the real attribute
        // value filled in.
        if (key == null || key.length() == 0) {
            return new StringList(0);
        }
        String keyResult;
        // Relative keys are resolved here; splitPath would repeat the step, but keyResult no
        // longer starts with "." so it passes through unchanged.
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                // A ".@" key joins defaultPath without a dot, so with defaultPath "index.area",
                // ".@name=left" becomes "index.area@name=left" and filters the last existing step.
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }

            } else {
                // With no default path the leading dot is dropped and the key is read from the
                // root element.
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }

        if (document == null) {
            log.error("XML属性文件未装载！");
            return new StringList(0);
        }

        String[] path = splitPath(this.defaultPath, keyResult);
        // Matching starts at the root element's children, so keys never name the root element
        // itself.
        Node[] result = selectElementsByPath(document.getDocumentElement(), path);

        if (result == null) {
            return new StringList(0);
        }

        StringList returnResult = new StringList(result.length);
        // One buffer is reused for every match and emptied at the top of each pass.
        StringBuffer oneResult = new StringBuffer();
        Node curNode;

        for (int resultCount = 0; resultCount < result.length; resultCount++) {

            oneResult.delete(0, oneResult.length());
            curNode = result[resultCount];

            // Rebuilds the path from the last step upward while climbing with getParentNode, which
            // relies on each step having matched exactly one level deeper than the one before it.
            for (int i = path.length - 1; i >= 0; i--) {

                String[] str = path[i].split(ATTR_MARK);

                String[] attrPath = null;
                if (str != null && str.length > 1) {
                    attrPath = str[1].split(ATTR_EQUALS);
                }

                if (oneResult.length() > 0) {
                    oneResult.insert(0, '.');
                }

                if (attrPath != null) {
                    // The attribute's actual value replaces the pattern; if the node lacks that
                    // attribute, the step is still written with an empty value, such as
                    // "name2@attr=".
                    String attrValue = getAttributeValue(curNode, attrPath[0]);
                    if (attrValue != null) {
                        oneResult.insert(0, attrValue);
                    }
                    // Each insert goes at position 0, so adding the value, "=", the name and "@"
                    // in reverse order leaves "@attr=value" in reading order.
                    oneResult.insert(0, '=');
                    oneResult.insert(0, attrPath[0]);
                    oneResult.insert(0, '@');
                }

                // The element name goes in front of its filter, and the parent becomes the current
                // node for the previous step.
                oneResult.insert(0, curNode.getNodeName());
                curNode = curNode.getParentNode();
            }

            returnResult.append(oneResult);
        }
        return returnResult;
    }

    /**
     * 
     * 获取路径下所有同名节点的文本值
     * 
     */
    public StringList getAllProperty(String key) {
        // Collects the trimmed text of every element matching the full path, not just the first,
        // and caches the list under the resolved key; for two name elements under the root, key
        // "name" yields both texts in document order.
        if (key == null || key.length() == 0) {
            return new StringList(0);
        }
        String property;
        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }

            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }
        // 从缓存中查找，有则直接返回
        if (this.allPropertyCache.containsKey(keyResult)) {
            return this.allPropertyCache.get(keyResult);
        }

        if (document == null) {
            log.error("XML属性文件未装载！");
            return new StringList(0);
        }

        String[] path = splitPath(this.defaultPath, keyResult);
        // Exact name matching with "=" filters, and modify false so nothing is created; a null
        // result means no element matched at some step.
        Node[] result = selectNodesByPath(document.getDocumentElement(), path, false);

        if (result == null) {
            return new StringList(0);
        }

        StringList returnResult = new StringList(result.length);

        for (int i = 0; i < result.length; i++) {

            // getText joins only the element's direct Text children, so text held in nested child
            // elements is not included.
            property = getText(result[i]);
            if (property != null && property.length() != 0) {
                returnResult.add(property.trim());
            }
        }
        // The same list object is stored and returned, so later calls for this key get that
        // instance until a setter, deleteProperty or loadResource clears the cache.
        this.allPropertyCache.put(keyResult, returnResult);
        return returnResult;
    }

    /**
     * Return the value of property key, or null if it doesn't exist.
     */
    public final String getProperty(String key) {

        // Returns the trimmed direct text of the first element in document order that matches the
        // whole path; for "name1.name2.name4" the search tries each name2 in turn and backtracks
        // past those with no name4, landing on the third one.
        String property = null;

        if (key != null && key.length() > 0) {

            String keyResult;

            if (key.startsWith(".")) {
                // 将相对路径变为绝对路径。
                if (defaultPath != null && defaultPath.length() > 0) {
                    if (key.startsWith(".@")) {
                        keyResult = defaultPath + key.substring(1);
                    } else {
                        keyResult = defaultPath + key;
                    }

                } else {
                    keyResult = key.substring(1);
                }
            } else {
                // 绝对路径。
                keyResult = key;
            }
            try {
                // The cache can hold a value put by setProperty, including null, so a key that was
                // set to null reads as null from here without consulting the document.
                if (propertyCache.containsKey(keyResult)) {
                    property = propertyCache.get(keyResult);
                } else {
                    if (document == null) {
                        log.error("XML属性文件未装载！");
                    } else {
                        String[] path = splitPath(this.defaultPath, keyResult);
                        // Lookup begins at the root element, whose children are matched by the
                        // first path step.
                        Node getNode = document.getDocumentElement();
                        if (getNode != null) {
                            getNode = findFirstNode(getNode, path);
                        }
                        if (getNode != null) {
                            property = getText(getNode);
                        }
                    }
                }
            } catch (Exception e) {
                // File-backed objects log the file path and other sources log the Document itself;
                // the exception is also passed so its stack trace is written.
                log.error("获取：{}的属性：{}异常：{}",
                    fileSource ? (file != null ? file.getAbsolutePath() : fileName) : document, key,
                    e.getMessage(), e);
            }
            if (property != null) {
                // Only non-empty trimmed values are cached, so keys that are missing or blank are
                // searched again on every call.
                property = property.trim();
                if (property.length() > 0) {
                    this.propertyCache.put(keyResult, property);
                }
            }
        }
        return property;
    }

    /**
     * 获取路径下的子元素名字列表。path:节点的路径 如path为index.area@name=左侧
     */
    public String[] getChildrenProperties(String path) {
        // Returns the names of the child elements under the element a path points to; intermediate
        // steps take the first match, while the last step gathers children from every match, so
        // key "name1" returns "name2" once for each name2 under any name1 element.
        if (path == null || path.length() == 0) {
            return null;
        }

        if (document == null) {
            log.error("XML属性文件未装载！");
            return null;
        }

        String[] pathArray = splitPath(this.defaultPath, path);
        Element e = document.getDocumentElement();
        for (int i = 0; i < pathArray.length; i++) {
            if (i < pathArray.length - 1) {
                e = findChildElement(e, pathArray[i]);
                if (e == null) {
                    // A missing intermediate element gives an empty array, while a last step with
                    // no children below gives null, so callers must handle both.
                    return new String[0];
                }
            } else {
                // 返回子节点名称
                Node[] result = selectChildrenOf(e, pathArray[i]);
                if (result == null || result.length <= 0) {
                    return null;
                }
                String[] resultArray = new String[result.length];
                for (int j = 0; j < result.length; j++) {
                    resultArray[j] = result[j].getNodeName();
                }
                return resultArray;
            }
        }
        // Reached only when the path splits into no steps, such as "." with no default path, and
        // then lists the root element's child element names.
        List<Node> children = listChildren(e, null);
        int size = children.size();
        String[] sons = new String[size];
        for (int i = 0; i < size; i++) {
            sons[i] = children.get(i).getNodeName();
        }
        return sons;
    }

    /**
     * Set the value of a property.
     */
    public void setProperty(String key, String value) {
        // Writes the value as the text of the element the path points to, creating any missing
        // steps, including attributes from "@attr=value" filters; for root <data><test/></data>
        // and key "test.key1.key2", key1 and key2 are created under test and key2 gets the text.
        if (key == null || key.length() <= 0) {
            return;
        }
        // The comparison uses getProperty, which trims, so "x" is treated as unchanged when the
        // stored text is " x "; a null value always proceeds and writes an empty text node.
        if (value != null && value.equals(getProperty(key))) {
            m_errorMessage = "值没有改变。";
            return;
        }
        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }

            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }
        // The new value is cached untrimmed before the DOM is touched, so getProperty returns it
        // from the cache even when the document is null.
        this.propertyCache.put(keyResult, value);

        if (document == null) {
            log.error("XML属性文件未装载！");
            return;
        }

        String[] path = splitPath(this.defaultPath, keyResult);

        // Missing steps are built as a detached chain from topElement down to bottomElement and
        // attached in one call once its text is set.
        Element topElement = null; // 如果需要新建立节点，它是新节点的顶层节点。
        Element bottomElement = null; // 如果需要新建立节点，它是新节点的底层节点。
        Element curElement = null; // 当前节点
        Element parentElement = document.getDocumentElement(); // 父级节点

        curElement = parentElement;
        // 取得指定路径的节点。没有，就创建该路径。

        for (int i = 0; i < path.length; i++) {
            // After the first missing step curElement stays null, so every later step is created
            // fresh instead of being searched for.
            if (curElement != null) {
                curElement = findChildElement(parentElement, path[i]);
            }

            if (curElement == null) {

                // 处理带属性情况
                String name = path[i];
                String[] attrArray = null;

                // A step such as "area@name=left" is split so the element is created as "area"
                // with attribute name="left"; matching finds it again by the same filter.
                String[] str = path[i].split(ATTR_MARK);
                if (str != null && str.length > 1) {
                    attrArray = str[1].split(ATTR_EQUALS);
                }

                if (attrArray != null && attrArray.length > 1) {
                    name = str[0];
                } else {
                    attrArray = null;
                }

                Element newElement = document.createElement(name);
                // The first created element heads the chain and later ones nest under the previous
                // bottom element.
                if (topElement == null) {
                    topElement = newElement;
                    bottomElement = topElement;
                } else {
                    bottomElement.appendChild(newElement);
                    bottomElement = newElement;
                }

                if (newElement != null && str != null && attrArray != null) {
                    newElement.setAttribute(attrArray[0], attrArray[1]);
                }
            }

            // 该节点是属于上一级。
            if (curElement != null) {
                // parentElement ends at the deepest element that already existed, which is where
                // the new chain is attached or whose text is set.
                parentElement = curElement;
            }

        }

        // 设置当前节点的Text属性
        if (topElement != null) {
            // Text goes on the deepest new element before the chain is attached to the existing
            // parent.
            setText(bottomElement, value);
            // 新创建的节点挂到已存在的最深节点下。
            parentElement.appendChild(topElement);
        } else {
            // Every step existed, so the text of the element already at the full path is replaced.
            setText(parentElement, value);
        }
        // Marks the document for the next save, and the list cache is cleared because matching
        // sets may have changed.
        modified = true;
        // 因为新增或者修改节点，造成节点数目变化。所以清空该allPropertyCache。
        this.allPropertyCache.clear();
    }

    /**
     * 设置BOOLEAN属性。
     */
    public void setProperty(String key, boolean value) {
        // Stored as "true" or "false", which getPropertyBoolean reads back.
        setProperty(key, String.valueOf(value));
    }

    /**
     * 设置Double属性
     */
    public void setProperty(String key, double value) {
        // String.valueOf writes forms such as "1.0" or "1.0E10", which getPropertyDouble parses
        // back.
        setProperty(key, String.valueOf(value));
    }

    /**
     * 设置int属性。
     */
    public void setProperty(String key, int value) {
        // Stored in decimal, matching what getPropertyInt parses.
        setProperty(key, String.valueOf(value));
    }

    /**
     * 设置long属性。
     */
    public void setProperty(String key, long value) {
        // Stored in decimal, matching what getPropertyLong parses.
        setProperty(key, String.valueOf(value));
    }

    /**
     * 设置Time属性。
     */
    public void setPropertyTime(String key, long time) {
        // Times of 0 or less are ignored, matching getPropertyTime's use of 0 for a missing value;
        // the pattern has no milliseconds, so a round trip truncates to whole seconds.
        if (time > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            setProperty(key, format.format(new Date(time)));
        }
    }

    /**
     * 删除节点。如果有同名，则删除所有的同名节点。
     */
    public boolean deleteProperty(String key) {
        // Deletes by path: with an "@attr=value" filter on the last step only the first matching
        // child is removed, and without one every child element of that name goes; it returns
        // false for an empty key, a missing parent or no filtered match.
        if (key == null || key.length() <= 0) {
            return false;
        }

        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }

            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }

        // 从propertyCache清除
        String[] keyCache = propertyCache.keySet().toArray(new String[] {});
        // Any cached key beginning with the resolved key is dropped, which also removes siblings
        // sharing the prefix such as "a.bc" when deleting "a.b"; those are simply read again from
        // the document.
        for (int i = 0; keyCache != null && i < keyCache.length; i++) {
            if (keyCache[i] != null && keyCache[i].startsWith(keyResult)) {
                propertyCache.remove(keyCache[i]);
            }
        }
        // 删除节点后，节点列表与属性值也随之改变
        this.allPropertyCache.clear();
        this.attributeCache.clear();
        if (document == null) {
            log.error("XML属性文件未装载！");
            return false;
        }

        String[] path = splitPath(this.defaultPath, keyResult);
        Element fatherNode = document.getDocumentElement();
        // All steps but the last resolve with findChildElement, which takes the first match at
        // each level.
        for (int i = 0; i < path.length - 1; i++) {
            fatherNode = findChildElement(fatherNode, path[i]);
            if (fatherNode == null) {
                return false;
            }
        }

        String lastPath = path[path.length - 1];

        Element deleteElement = null;

        String[] str = lastPath.split(ATTR_MARK);

        String[] attrPath = null;
        if (str != null && str.length > 1) {
            attrPath = str[1].split(ATTR_EQUALS);
        }

        // A filtered last step removes just the first child whose attribute equals the value.
        if (attrPath != null && attrPath.length > 1) {

            List<Node> sonList = listChildren(fatherNode, str[0]);
            if (sonList == null) {
                return false;
            }

            int i;
            for (i = 0; i < sonList.size(); i++) {
                deleteElement = (Element) sonList.get(i);
                if (deleteElement != null) {
                    String attrValue = getAttributeValue(deleteElement, attrPath[0]);
                    if (attrPath[1].equals(attrValue)) {
                        fatherNode.removeChild(deleteElement);
                        break;
                    }
                }
            }
            // The loop reaches the end only when no child matched, and the document is then left
            // unchanged.
            if (i >= sonList.size()) {
                return false;
            }
        } else {
            deleteElement = null;
            // Without a complete filter, children named by the step are all removed, and a step
            // like "name@attr" removes elements named "name"; this branch returns true even when
            // nothing was found.
            removeChildrenNamed(fatherNode, str.length > 1 ? str[0] : lastPath);
        }

        modified = true;
        return true;
    }

    /**
     * 保存XML.
     * 
     * @return 保存成功返回true，反之返回false。
     */
    public synchronized boolean save() {
        // 执行流程：建立新目录并备份老文件，创建一个临时文件名写入文件，然后删除原有文件，改名为原有文件。
        // 可以处理 改名失败，新文件已经生成并写出，原有文件不存在。

        // 不修改无需保存。若无文件名，无需保存。
        if (this.fileName != null && this.fileName.length() > 0 && modified) {

            OutputStream output = null;
            // Set by any exception, a failed close or a failed final rename and move; it decides
            // the return value and whether modified is cleared.
            boolean brokenFile = false;
            // Helper used for directory creation and for copy, rename and move fallbacks.
            FileOperation fileAdd = new FileOperation();

            // 临时文件输出流
            FileOutputStream fo = null;
            FileLock fileLock = null;
            // The object is registered before any file is touched so the shutdown hook waits until
            // it is removed after the write.
            synchronized (pendingSaves) {
                pendingSaves.put(this, this);
            }
            try {
                // 备份原有文件。
                if ((autoBackup || !this.isLoad()) && this.file.exists() && this.file.length() > 0) {
                    // The default pattern gives one dated backup per day of the file's
                    // last-modified time.
                    if (backupFormat == null) {
                        backupFormat = new SimpleDateFormat(".yyyy-MM-dd", Globals.getLocale());
                    }
                    // For example, a file last changed on some day gets a backup named with
                    // ".yyyy-MM-dd" of that day appended to its full path.
                    String fileBack = this.file.getAbsolutePath()
                        + backupFormat.format(new Date(this.file.lastModified()));
                    File fileRename = new File(fileBack);
                    // A loaded document, or a dated name that is still free, goes through the
                    // normal rule: the current file is moved to the dated name only if that name
                    // is free, so an existing dated backup is kept.
                    if (this.isLoad() || !fileRename.exists()) {

                        // Renaming moves the original away, and the copy is the fallback when
                        // renaming fails.
                        if (!fileRename.exists() && !this.file.renameTo(fileRename)) {
                            // 如果改名失败，采用复制方式。
                            fileAdd.copyFile(this.file.getAbsolutePath(), fileBack);
                        }
                    } else {
                        // When the file failed to load and today's dated backup already exists, a
                        // time-stamped suffix is added so that file gets a backup of its own.
                        fileRename = new File(fileBack + "."
                            + (new SimpleDateFormat("MM-dd hh_mm_ss_S")).format(new Date(System.currentTimeMillis())));
                        if (!fileRename.exists() && !this.file.renameTo(fileRename)) {
                            fileAdd.copyFile(this.file.getAbsolutePath(), fileBack);
                        }
                    }
                }

                // Creates the missing parent directory before the temp file is opened;
                // FileOperation.createDir is given the file's own path.
                if (this.file.getParentFile() != null && !this.file.getParentFile().exists()) {
                    fileAdd.createDir(this.file.getAbsolutePath()); // 创建目录
                }
                // The document is written to a ".tmp" sibling first, so the original is not
                // overwritten until the write has succeeded.
                String str = this.file.getAbsolutePath() + ".tmp";
                // 打开临时文件。
                fo = new FileOutputStream(str);
                if (fo != null) {
                    FileChannel fc = fo.getChannel();
                    if (fc != null) {
                        // tryLock returns null while another process holds a lock, so the loop
                        // sleeps 500 ms and retries without a limit; a lock already held in this
                        // JVM throws OverlappingFileLockException, which is caught below.
                        while (true) {
                            fileLock = fc.tryLock();
                            if (fileLock == null || !fileLock.isValid()) {
                                log.info("写XML文件时有其他线程，等待半秒:" + str);
                                Thread.sleep(500);
                            } else {
                                break;
                            }
                        }
                    }
                }

                TransformerFactory tFactory = TransformerFactory.newInstance();
                try {
                    // Some transformers read "indent-number" as the indentation width; those that
                    // reject it throw, and output then uses their default indentation.
                    tFactory.setAttribute("indent-number", new Integer(4));
                } catch (Exception e) {
                    // 忽略不支持的异常
                }
                Transformer transformer = tFactory.newTransformer();
                DOMSource source = new DOMSource(document);
                // Bytes are written in the encoding named by the document's XML declaration, or
                // XML's default UTF-8 when it names none.
                StreamResult result = new StreamResult(new BufferedWriter(new OutputStreamWriter(fo, document
                    .getXmlEncoding() != null ? document.getXmlEncoding() : "UTF-8")));

                // Indented output is used so the saved file can be edited by hand.
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");

                transformer.transform(source, result);
                // The stream is closed and nulled here so the finally block does not close it
                // twice.
                fo.close();
                fo = null;

                // The ".backup" copy is refreshed from the new content before the original is
                // deleted, so if the process stops before the rename the constructor can restore
                // from it.
                fileAdd.copyFile(str, this.file.getAbsolutePath() + ".backup");

                if (this.file.exists()) {
                    // The original is deleted first so the temp file can take its name.
                    this.file.delete();
                }

                // If FileOperation.rename reports failure, moveFile is tried, and brokenFile stays
                // true only when both fail.
                brokenFile = !fileAdd.rename(this.file.getAbsolutePath(), str);
                if (brokenFile) {
                    // 改名失败的补救措施。
                    brokenFile = !fileAdd.moveFile(str, this.file.getAbsolutePath());
                }
            } catch (NoClassDefFoundError ne) {
                // Errors from missing XML classes are caught so a save failure is reported through
                // the return value instead of escaping.
                log.error("缺少相关JAR包，无法加载类：{}", ne.getMessage());
                brokenFile = true;
            } catch (TransformerException te) {
                // Serialization failed; the temp file may be partly written and the original has
                // not been deleted yet.
                log.error("XML处理异常：" + te.getMessage(), te);
                brokenFile = true;
            } catch (AbstractMethodError e) {
                log.error("缺少dom相关jar：" + e.getMessage(), e);
                brokenFile = true;
            } catch (OverlappingFileLockException e) {
                // Another channel in this JVM already locks the temp file, and the save is
                // reported as failed.
                log.error("写文件" + this.fileName + "锁冲突：" + e.getMessage(), e);
                brokenFile = true;
            } catch (Exception eee) {
                // Any other failure, including an interrupted sleep in the lock loop, ends the
                // save with false.
                log.error("保存异常。" + this.file + " : " + eee.getMessage(), eee);
                brokenFile = true;
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    output = null;
                } catch (Exception exception) {
                    log.error("关闭输出流异常：" + exception.getMessage(), exception);
                    brokenFile = true;
                }
                // Still open only when something failed before the normal close.
                if (fo != null) {
                    try {
                        fo.close();
                    } catch (Exception exp) {
                    }
                }
            }

            // A successful write marks the object as loaded and file-backed, so later saves of a
            // document that once failed to load follow the normal backup rule.
            // A failed save keeps the object modified, so a later save or the shutdown hook
            // writes it again.
            if (!brokenFile) {
                this.fileSource = true;
                this.loaded = true;
                modified = false;
            }
            // Lock release errors are ignored because the result has already been decided.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception e1) {
                }
            }
            // Removal and return happen under the same lock the shutdown hook's registration uses.
            synchronized (pendingSaves) {
                // 删除等待对象
                pendingSaves.remove(this);
                return !brokenFile;
            }

        } else {
            // No file name or no changes means nothing is written, and this counts as success.
            if (log.isDebugEnabled()) {
                if (fileName != null) {
                    log.debug("XML文件：{}没有改变", fileName);
                }
            }
            return true;
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    /**
     * 将路径进行分解。
     */
    private static String[] splitPath(String defaultPath, String path) {
        // Turns a key into its steps, resolving a leading "." against defaultPath first; tokens
        // are split on "." with empty ones dropped, so "a..b." gives ["a", "b"], and a filter
        // value containing a dot, as in "item@ver=1.2", is split into two steps.
        if (path == null) {
            return new String[0];
        }
        if (path.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (path.startsWith(".@")) {
                    path = defaultPath + path.substring(1);
                } else {
                    path = defaultPath + path;
                }

            } else {
                path = path.substring(1);
            }
        }

        StringList pathList = new StringList();
        StringTokenizer st = new StringTokenizer(path, ".");
        String node;

        while (st.hasMoreTokens()) {
            node = st.nextToken();
            if (node != null && node.length() > 0) {
                pathList.add(node);
            }
        }
        return pathList.toStringArray();
    }

    /**
     * 获得属性的值,默认获取的路径属性是在根目录下。
     * 
     * @param key
     *            String 属性路径
     * @param defaultValue
     *            boolean 为true时，属性不存在返回空字符串
     * @return String 取得字符串属性
     */
    public String getAttribute(String key, boolean defaultValue) {
        // The last step names the attribute and the steps before it select elements; the first
        // matching element carrying that attribute supplies the value, so for "name.id" the first
        // name element is skipped and the second, with id="2", gives "2".
        String attrStr = null;
        try {
            if (key != null && key.length() > 0) {
                // 解析XPath Path
                String keyResult;
                if (key.startsWith(".")) {
                    // 将相对路径变为绝对路径。
                    if (defaultPath != null && defaultPath.length() > 0) {
                        if (key.startsWith(".@")) {
                            keyResult = defaultPath + key.substring(1);
                        } else {
                            keyResult = defaultPath + key;
                        }

                    } else {
                        keyResult = key.substring(1);
                    }
                } else {
                    // 绝对路径。
                    keyResult = key;
                }
                // 查询Cache.
                if (this.attributeCache.containsKey(keyResult)) {
                    attrStr = this.attributeCache.get(keyResult);
                } else {
                    // 取得属性值
                    String[] path = splitPath(this.defaultPath, keyResult);
                    if (path == null) {
                        log.debug("无此属性" + keyResult);
                    } else {
                        String[] pathNode = null;
                        // A one-step key leaves no element path, and selectNodesByPath then logs
                        // and returns null, so the root element's own attributes are not read this
                        // way.
                        pathNode = new String[path.length - 1];
                        for (int j = 0; j < pathNode.length; j++) {
                            pathNode[j] = path[j];
                        }
                        Node[] attrNode = selectNodesByPath(document.getDocumentElement(), pathNode, false);
                        if (attrNode != null && attrNode.length > 0) {
                            for (int i = 0; i < attrNode.length; i++) {
                                attrStr = getAttributeValue(attrNode[i], path[path.length - 1]);
                                if (attrStr != null) {
                                    // With defaultValue false the value is trimmed and blank
                                    // values are skipped in favour of later matches; with true the
                                    // raw value is kept as is, spaces included.
                                    if (!defaultValue) {
                                        attrStr = attrStr.trim();
                                        if (attrStr.length() == 0) {
                                            continue;
                                        }
                                    }
                                    // Both getAttribute methods share this cache, so whichever
                                    // call fills it first decides whether later callers see the
                                    // trimmed or the untrimmed value.
                                    this.attributeCache.put(keyResult, attrStr);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("getAttribute 失败！");
            log.error("取属性异常" + key, e);
        }
        // A missing or empty value becomes "" when defaultValue is true and null otherwise.
        return (attrStr != null && attrStr.length() > 0) ? attrStr : (defaultValue ? "" : null);
    }

    /**
     * 获得属性的布尔型值
     * 
     * @param key
     *            String
     * @param defaultValue
     *            boolean
     * @return boolean
     */
    public boolean getAttributeBoolean(String key, boolean defaultValue) {
        // Only "true", in any case, and "1" read as true; any other present value, including
        // "yes", reads as false rather than returning defaultValue.
        String value = getAttribute(key);
        if (value == null) {
            return defaultValue;
        }

        if (value.compareToIgnoreCase("true") == 0 || value.compareTo("1") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得属性的double值。
     */
    public double getAttributeDouble(String key, double defaultValue) {
        // getAttribute(key, false) trims and gives null for missing or blank values, so only
        // unparsable text needs the catch.
        String prop = getAttribute(key, false);
        if (prop != null) {
            try {
                return Double.parseDouble(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获得属性的整型值。
     * 
     * @param key
     *            String
     * @param defaultValue
     *            int
     * @return int
     */
    public int getAttributeInt(String key, int defaultValue) {
        // Values such as "7.0" fail Integer.parseInt and return defaultValue.
        String prop = getAttribute(key, false);
        if (prop != null) {
            try {
                return Integer.parseInt(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * getAttributeLong 获得属性的long值。
     * 
     * @param key
     *            String
     * @param defaultValue
     *            long
     * @return long
     */
    public long getAttributeLong(String key, long defaultValue) {
        // Parses the trimmed value with Long.parseLong and returns defaultValue when it is missing
        // or not a plain integer.
        String prop = getAttribute(key, false);
        if (prop != null) {
            try {
                return Long.parseLong(prop);
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * 获得属性的值,默认获取的路径属性是在根目录下。
     * 
     * @param key
     *            String 属性路径，如"index.area@name=左侧.left@name=公告.title"
     * 
     * @return String 取得字符串属性
     */
    public String getAttribute(String key) {
        // Same lookup as getAttribute(key, false) but returns the cached value directly, which can
        // be null after setAttribute stored null; when every attribute found is blank, the trimmed
        // empty string from the last one is what is returned.
        String attrStr = null;
        try {
            if (key != null && key.length() > 0) {
                // 解析XPath Path
                String keyResult;
                if (key.startsWith(".")) {
                    // 将相对路径变为绝对路径。
                    if (defaultPath != null && defaultPath.length() > 0) {
                        if (key.startsWith(".@")) {
                            keyResult = defaultPath + key.substring(1);
                        } else {
                            keyResult = defaultPath + key;
                        }

                    } else {
                        keyResult = key.substring(1);
                    }
                } else {
                    // 绝对路径。
                    keyResult = key;
                }
                // 查询Cache.
                if (this.attributeCache.containsKey(keyResult)) {
                    return this.attributeCache.get(keyResult);
                }
                // 取得属性值
                String[] path = splitPath(this.defaultPath, keyResult);
                if (path == null) {
                    log.debug("无此属性" + keyResult);
                    return null;
                }
                String[] pathNode = null;
                pathNode = new String[path.length - 1];
                for (int j = 0; j < pathNode.length; j++) {
                    pathNode[j] = path[j];
                }
                Node[] attrNode = selectNodesByPath(document.getDocumentElement(), pathNode, false);
                if (attrNode != null && attrNode.length > 0) {
                    for (int i = 0; i < attrNode.length; i++) {
                        String attrValue = getAttributeValue(attrNode[i], path[path.length - 1]);
                        if (attrValue != null) {
                            attrStr = attrValue.trim();
                            // Blank values are skipped so a later element with a real value can
                            // supply the result.
                            if (attrStr.length() == 0) {
                                continue;
                            }
                            this.attributeCache.put(keyResult, attrStr);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("getAttribute 失败！");
            log.error("取属性异常" + key, e);
        }
        return attrStr;
    }

    /**
     * setAttribute 设置布尔属性值。
     * 
     * @param key
     *            String 属性路径
     * @param value
     *            boolean 属性值
     */
    public void setAttribute(String key, boolean value) {
        // Stored as "true" or "false", which getAttributeBoolean reads back.
        setAttribute(key, String.valueOf(value));
    }

    /**
     * setAttribute 设置属性Double值。
     * 
     * @param key
     *            String
     * @param value
     *            double
     */
    public void setAttribute(String key, double value) {
        setAttribute(key, String.valueOf(value));
    }

    /**
     * setAttribute 设置属性int整型值。
     * 
     * @param key
     *            String
     * @param value
     *            int
     */
    public void setAttribute(String key, int value) {
        setAttribute(key, String.valueOf(value));
    }

    /**
     * setAttribute 设置属性long值。
     * 
     * @param key
     *            String
     * @param value
     *            long
     */
    public void setAttribute(String key, long value) {
        setAttribute(key, String.valueOf(value));
    }

    /**
     * setAttribute 设置节点的属性，路径上不存在的节点会被创建。
     * 
     * @param key
     *            String 属性路径
     * @param value
     *            String 属性值
     */
    public void setAttribute(String key, String value) {
        // Sets an attribute on the element named by all but the last step, creating missing
        // elements one by one directly under their parents; for "certificate@id=19.name", a
        // certificate element with id="19" is found or created under the root and given the name
        // attribute.
        if (key == null || key.length() <= 0) {
            return;
        }
        // getAttribute trims, so a value differing from the stored one only in surrounding spaces
        // is treated as unchanged.
        if (value != null && value.equals(getAttribute(key))) {
            m_errorMessage = "值没有改变。";
            return;
        }
        // 解析XPath Path
        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }
            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }
        // 更新Cache.
        this.attributeCache.put(keyResult, value);
        // 取得属性所在节点
        String[] path = splitPath(this.defaultPath, keyResult);
        Element getNode = document.getDocumentElement();
        // Each existing step is followed with findChildElement, taking the first match; a missing
        // one is created and appended right away, unlike setProperty's detached chain.
        for (int i = 0; i < path.length - 1; i++) {
            Element curNode = findChildElement(getNode, path[i]);
            if (curNode == null) {

                // 处理带属性情况
                String name = path[i];
                String[] attrArray = null;

                // A step like "area@name=left" creates an "area" element carrying name="left", so
                // a later lookup with the same filter finds it.
                String[] str = path[i].split(ATTR_MARK);
                if (str != null && str.length > 1) {
                    attrArray = str[1].split(ATTR_EQUALS);
                }

                if (attrArray != null && attrArray.length > 1) {
                    name = str[0];
                } else {
                    attrArray = null;
                }

                curNode = document.createElement(name);
                getNode.appendChild(curNode);

                if (curNode != null && str != null && attrArray != null) {
                    curNode.setAttribute(attrArray[0], attrArray[1]);
                }
            }
            // Either the found or the newly created element becomes the parent for the next step.
            getNode = curNode;
        }
        // 更改属性值为value。
        getNode.setAttribute(path[path.length - 1], value);
        // Marks the document for saving; the element text caches are left as they are.
        modified = true;
    }

    /**
     * getAllAttribute 获取所有同名节点属性值 (key
     * "index.area.channel.news"，attribute "ID") <xml><index><area><channel><news
     * ID="1">新闻1</news><news ID="2">新闻2</news></channel></area>
     * <index></xml>则返回值为：1，2 也可加入节点属性值进行筛选： key =
     * index.area.channel.news@title=test attribute "ID" 则筛选的是属性title值为test的节点的属性ID值
     * @param key
     *            String
     * @param attribute
     *            String
     * @return StringList
     */
    public StringList getAllAttribute(String key, String attribute) {
        // Returns one entry per element matching the full path, holding its named attribute or
        // null when absent; for "name1.name2" and "attr" the result is attrValue1, attrValue2,
        // null, null, and with "name1.name2@id=2" only attrValue2 remains.
        if (key == null || key.length() <= 0) {
            return null;
        }
        // 根据Key的类型标识获取绝对路径
        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }
            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }
        StringList nodeList = new StringList();

        String[] path = splitPath(defaultPath, keyResult);
        String[] filter = null;
        String fName = null;
        String fvalue = null;
        if (path != null && path.length > 0) {
            // The last step's filter is parsed again so each element found can be checked against
            // it once more.
            filter = path[path.length - 1].split(ATTR_MARK);
            if (filter != null && filter.length > 1) {
                String[] fValue = filter[1].split(ATTR_EQUALS);

                if (fValue != null && fValue.length > 1) {
                    fName = fValue[0];
                    fvalue = fValue[1];
                }
            }
            Node[] nodes = selectNodesByPath(document.getDocumentElement(), path, false);
            if (nodes != null) {
                for (int i = 0; i < nodes.length; i++) {
                    Node node = nodes[i];
                    if (node != null) {
                        // Without a complete filter every matched element contributes, even those
                        // lacking the attribute, which adds null.
                        if (fName == null || fvalue == null) {
                            // 未设置特定值，则直接加入
                            nodeList.add(getAttributeValue(node, attribute));
                        } else {
                            // 设置特定值则筛选
                            if (fvalue.equals(getAttributeValue(node, fName))) {
                                nodeList.add(getAttributeValue(node, attribute));
                            }
                        }
                    }
                }
            }
        } else {
            // An empty path gives an empty list, while an empty key gives null.
            return nodeList;
        }
        return nodeList;
    }

    /**
     * 在子节点中寻找指定名称（可带@属性=值）的第一个元素。
     * 
     * @param baseElement
     *            Element 父级元素
     * @param path
     *            String 节点名
     * @return Element
     */
    private Element findChildElement(Element baseElement, String path) {

        // 父级节点
        Element curElement = null;

        // Returns the first child element with the step's name, and when the step has
        // "@attr=value", the first one whose attribute equals that value; a step like "name@attr"
        // without "=" is matched as a literal name and finds nothing.
        if (baseElement == null || path == null) {
            return null;
        }

        String[] attrPath = null;
        String[] str = path.split(ATTR_MARK);
        if (str != null && str.length > 1) {
            attrPath = str[1].split(ATTR_EQUALS);
            if (attrPath == null || attrPath.length <= 1) {
                attrPath = null;
            }
        }

        if (str != null && attrPath != null) {
            List<Node> sonList = listChildren(baseElement, str[0]);
            if (sonList != null) {
                for (int i = 0; i < sonList.size(); i++) {
                    curElement = (Element) sonList.get(i);
                    if (curElement != null) {
                        String attrValue = getAttributeValue(curElement, attrPath[0]);
                        if (attrPath[1].equals(attrValue)) {
                            return curElement;
                        } else {
                            curElement = null;
                        }
                    }
                }
            }
        } else {
            List<Node> sonList = listChildren(baseElement, path);
            // listChildren never returns null, so an empty list simply means no child has that
            // name.
            curElement = sonList.size() > 0 ? (Element) sonList.get(0) : null;
        }
        return curElement;
    }

    /**
     * 在子节点中寻找所有名称（可带@属性=值）匹配的节点。
     * 
     * @param baseNode
     *            Node 父级节点
     * @param path
     *            String 节点名
     * @return Node[]
     */
    private static Node[] selectStep(Node baseNode, String path) {

        // Like findChildElement but keeps every matching child element, in document order, and
        // returns an empty array rather than null when nothing matches.
        if (baseNode == null || path == null) {
            return null;
        }

        String[] str = path.split(ATTR_MARK);

        String[] attrPath = null;
        if (str != null && str.length > 1) {
            attrPath = str[1].split(ATTR_EQUALS);
            if (attrPath == null || attrPath.length <= 1) {
                attrPath = null;
            }
        }

        if (str == null) {
            str = new String[1];
            str[0] = path;
        }

        List<Node> sonList = listChildren(baseNode, str[0]);
        Node[] returnNodes;
        if (sonList != null) {
            // With no usable filter, every child with the name is returned.
            if (attrPath == null) {
                returnNodes = sonList.toArray(new Node[] {});
            } else {
                List<Node> returnList = new ArrayList<Node>();
                for (int i = 0; i < sonList.size(); i++) {
                    Node curElement = sonList.get(i);
                    if (curElement != null) {
                        String attrValue = getAttributeValue(curElement, attrPath[0]);
                        // The attribute must exist and equal the value exactly; a missing
                        // attribute gives null and never matches.
                        if (attrPath[1].equals(attrValue)) {
                            returnList.add(curElement);
                        }
                    }
                }
                returnNodes = returnList.toArray(new Node[] {});
            }
        } else {
            returnNodes = new Node[] {};
        }

        return returnNodes;
    }

    /**
     * 获取名称匹配正则模式的所有子元素，属性值中的*表示任意字符。
     * 
     * @param baseNode
     *            Node 父级节点
     * @param path
     *            String 名称模式，为空白时返回所有子元素
     * @return Node[]
     */
    private Node[] selectElementsByPattern(Node baseNode, String path) {

        // Matches child elements by regular expressions: the name part must match the whole
        // element name, and in the value part "*" becomes ".*"; "name[12]" matches name1 and
        // name2, "name2@attr=*" matches name2 elements with any attr value, and a blank step
        // returns all child elements.
        if (baseNode == null || path == null) {
            return null;
        }

        String[] str = null;
        // A blank step leaves str null, which selects all child elements below.
        if (path.trim().length() > 0) {
            str = path.split(ATTR_MARK);
            if (str == null) {
                str = new String[1];
                str[0] = path;
            }
        }

        String[] attrPath = null;
        if (str != null) {
            if (str.length > 1) {
                attrPath = str[1].split(ATTR_EQUALS);
                if (attrPath == null || attrPath.length == 0) {
                    attrPath = null;
                } else if (attrPath.length == 1) {
                    // "name@attr" with no value matches any value but still requires the attribute
                    // to be present.
                    attrPath = new String[] { attrPath[0], ".*" }; // 如果没有值，默认为任意值
                } else {
                    if (attrPath[1].indexOf('*') >= 0) {
                        // 把里面的 * 修正为.*
                        attrPath[1] = StringUtils.replace(attrPath[1], "*", ".*");
                    }
                }
            }
        }

        List<Node> sonList = listChildren(baseNode, null);
        Element[] returnNodes;
        if (sonList != null) {

            if (str == null && attrPath == null) {
                // 返回所有子节点
                int size = sonList.size();
                returnNodes = new Element[size];
                for (int i = 0; i < size; i++) {
                    returnNodes[i] = (Element) sonList.get(i);
                }
            } else {
                // 子节点名称或者特定子节点属性的筛选
                List<Element> returnList = new ArrayList<Element>();
                int size = sonList.size();
                for (int i = 0; i < size; i++) {
                    Element curElement = (Element) sonList.get(i);
                    if (curElement != null) {
                        // String.matches tests the whole name, so "name" does not match "name1"
                        // unless written as "name.*"-style patterns without dots, such as
                        // "name\\d".
                        if (curElement.getNodeName().matches(str[0])) {
                            if (attrPath != null) {
                                String attrValue = getAttributeValue(curElement, attrPath[0]);
                                // A missing attribute never matches, even when the value pattern
                                // is ".*".
                                if (attrValue != null && attrValue.matches(attrPath[1])) {
                                    returnList.add(curElement);
                                }
                            } else {
                                returnList.add(curElement);
                            }
                        }
                    }
                }
                returnNodes = returnList.toArray(new Element[] {});
            }
        } else {
            returnNodes = new Element[] {};
        }

        return returnNodes;
    }

    /**
     * 返回到指定路径的第一个节点。
     * 
     * @param parentNode
     *            Node 起始节点
     * @param path
     *            String[] 路径
     * @return Node
     */
    private Node findFirstNode(Node parentNode, String[] path) {
        // Depth-first search that returns the first node in document order matching every step,
        // backtracking when a branch ends early; the path needs at least one step.
        Node[] children = selectStep(parentNode, path[0]);
        if (path.length == 1 || children == null) {
            // path为单层节点
            if (children != null && children.length > 0) {
                return children[0];
            }
            return null;
        }

        // The remaining steps are copied once and reused for every child searched.
        String[] nextPath = new String[path.length - 1];
        for (int j = 0; j < nextPath.length; j++) {
            nextPath[j] = path[j + 1];
        }

        for (int i = 0; i < children.length; i++) {
            Node child = findFirstNode(children[i], nextPath);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * 返回匹配节点的所有下级子元素。
     * 
     * @param parentNode
     *            Node 父级节点
     * @param path
     *            String 节点名
     * @return Node[]
     */
    private static Node[] selectChildrenOf(Node parentNode, String path) {

        // Returns the child elements of every child of parentNode that matches the step, so
        // "name1" yields the children of all name1 elements together, in document order.
        List<Node> returnList = null;
        if (parentNode == null || path == null) {
            return null;
        }
        returnList = new ArrayList<Node>();

        String[] str = path.split(ATTR_MARK);

        String[] attrPath = null;
        if (str != null && str.length > 1) {
            attrPath = str[1].split(ATTR_EQUALS);
            if (attrPath == null || attrPath.length <= 1) {
                attrPath = null;
            }
        }

        if (str != null && attrPath != null) {
            List<Node> sonList = listChildren(parentNode, str[0]);
            if (sonList != null) {
                for (int i = 0; i < sonList.size(); i++) {
                    Element curElement = (Element) sonList.get(i);
                    if (curElement != null) {
                        String attrValue = getAttributeValue(curElement, attrPath[0]);
                        if (attrPath[1].equals(attrValue)) {
                            // listChildren returns only elements, so text and comments under the
                            // matched elements are not included.
                            List<Node> children = listChildren(curElement, null);
                            int size = children.size();
                            for (int j = 0; j < size; j++) {
                                // 增加所有子节点。
                                returnList.add(children.get(j));
                            }
                        }
                    }
                }
            }
        } else {
            List<Node> sonList = listChildren(parentNode, path);
            for (int i = 0; i < sonList.size(); i++) {
                Element curElement = (Element) sonList.get(i);
                if (curElement != null) {
                    List<Node> children = listChildren(curElement, null);
                    int size = children.size();
                    for (int j = 0; j < size; j++) {
                        // 增加所有子节点。
                        returnList.add(children.get(j));
                    }
                }
            }
        }

        // listChildren keeps only Element nodes, so the list fits into an Element array.
        return (Node[]) returnList.toArray(new Element[0]);
    }

    /**
     * 获取指定路径下的节点。
     * 
     * @param path
     *            String[] 数组值表示 "index" "area" "left"
     * @param modify
     *            boolean 末级节点不存在时是否创建
     * @return Node[] 返回所有匹配路径的节点。
     */
    private static Node[] selectNodesByPath(Node docNode, String[] path, boolean modify) {

        // Recursively collects every node matching all steps; with modify true, a final step that
        // matches nothing is created as a new element named by the step, but only under a parent
        // that was reached, so missing intermediate steps are never created.
        if (path == null || path.length == 0) {
            // An empty path is logged with a stack trace to show which caller passed it.
            log.error("获取子节点：{} 下级子节点时没有指定有效名字列表：{}", toString(docNode), path, new Exception());
            return null;
        }

        // 根据路径从docNode获取所有节点
        Node[] nodes = null;
        nodes = selectStep(docNode, path[0]);
        // The last step decides the result: matches, a newly created element, or null.
        if (path.length == 1) {
            if (nodes != null && nodes.length > 0) {
                return nodes;
            } else if (modify) {
                Element element = docNode.getOwnerDocument().createElement(path[0]);
                docNode.appendChild(element);
                return new Node[] { element };
            } else {
                return null;
            }
        }
        String newPathNode[] = new String[path.length - 1];
        for (int j = 0; j < newPathNode.length; j++) {
            newPathNode[j] = path[j + 1];
        }

        List<Node> nodeList = new ArrayList<Node>();
        // 在子节点下进一步获取其子节点
        for (int i = 0; i < nodes.length; i++) {
            // Results from each matching branch are gathered in document order.
            Node[] node = selectNodesByPath(nodes[i], newPathNode, modify);
            if (node != null) {
                // 存储该子节点下的所有子节点
                for (int j = 0; j < node.length; j++) {
                    nodeList.add(node[j]);
                }
            }
        }
        // An empty result is returned as null, never as an empty array.
        if (nodeList.size() == 0) {
            return null;
        }
        return nodeList.toArray(new Node[0]);

    }

    /**
     * 按名称模式获取指定路径下的元素。
     * 
     * @param path
     *            String[] 数组值表示 "index" "area" "left"
     * @return Node[] 返回所有匹配路径的元素。
     */
    private Node[] selectElementsByPath(Node docNode, String[] path) {

        // 根据路径从docNode获取所有节点
        Node[] nodes = null;
        // Same recursion as selectNodesByPath but each step is matched as a pattern by
        // selectElementsByPattern, and nothing is ever created.
        if (path.length == 1) {
            nodes = selectElementsByPattern(docNode, path[0]);
            if (nodes != null && nodes.length > 0) {
                return nodes;
            }
            return null;
        }
        String newPathNode[] = new String[path.length - 1];
        for (int j = 0; j < newPathNode.length; j++) {
            newPathNode[j] = path[j + 1];
        }

        // For a non-null node selectElementsByPattern returns an array, possibly empty, so the
        // loop below is only skipped by having no matches.
        nodes = selectElementsByPattern(docNode, path[0]);
        List<Node> nodeList = new ArrayList<Node>();
        // 在子节点下进一步获取其子节点
        for (int i = 0; i < nodes.length; i++) {
            Node[] node = selectElementsByPath(nodes[i], newPathNode);
            if (node != null) {
                // 存储该子节点下的所有子节点
                for (int j = 0; j < node.length; j++) {
                    nodeList.add(node[j]);
                }
            }
        }
        if (nodeList.size() == 0) {
            return null;
        }
        return nodeList.toArray(new Element[0]);

    }

    /**
     * 删除node节点下的所有同名node节点
     * 
     * @param node
     * @param nodeName
     */
    private final void removeChildrenNamed(Node node, String nodeName) {
        // Matches are collected first and removed afterwards because the child NodeList is live;
        // removing inside the index loop would shift positions and skip siblings.
        synchronized (node) {
            NodeList children = node.getChildNodes();
            int count = children.getLength();
            List<Node> nodeList = new ArrayList<Node>(count);
            for (int i = 0; i < count; i++) {
                try {
                    Node item = children.item(i);
                    if (item instanceof Element) {
                        // Names are compared exactly, so a name carrying an "@" filter never
                        // matches an element.
                        if (item.getNodeName().equals(nodeName)) {
                            nodeList.add(item);
                        }
                    }
                } catch (Exception e) {
                    log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                }
            }
            for (Node removeChild : nodeList) {
                node.removeChild(removeChild);
            }
        }
    }

    /**
     * 获得属性的值。
     * 
     * @param node
     *            Node
     * @param attributeName
     *            String 属性名
     * @return String
     */
    public final static String getAttributeValue(Node node, String attributeName) {
        // The node must be an element, because DOM returns null from getAttributes for other node
        // types; a missing attribute returns null and an empty one returns "".
        if (node != null) {
            org.w3c.dom.NamedNodeMap attrMap = node.getAttributes();
            Node namedItem = attrMap.getNamedItem(attributeName);
            if (namedItem != null) {
                return namedItem.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Unlike the two-argument version, an empty value is treated as missing, and the flag chooses
     * "" or null for that case.
     */
    public final static String getAttributeValue(Node node, String element, boolean defaultValue) {
        if (node != null) {
            org.w3c.dom.NamedNodeMap attrMap = node.getAttributes();
            Node namedItem = attrMap.getNamedItem(element);
            if (namedItem != null) {
                String value = namedItem.getNodeValue();
                if (value != null && value.length() > 0) {
                    return value;
                }
            }
        }

        return defaultValue ? "" : null;
    }

    /**
     * 获取子元素，nodeName为null时返回所有子元素
     * 
     * @param node
     *            Node
     * @return List
     */
    private final static List<Node> listChildren(Node node, String nodeName) {
        // Returns only element children, filtered by exact name when nodeName is given; the result
        // is a new list, never null, and empty when nothing matches.
        List<Node> nodeList = new ArrayList<Node>();
        // Synchronizing on the node keeps two threads using this class from walking or changing
        // the same node's children at the same time.
        synchronized (node) {
            NodeList children = node.getChildNodes();
            int count = children.getLength();
            for (int i = 0; i < count; i++) {
                try {
                    Node item = children.item(i);
                    if (item instanceof Element) {
                        if (nodeName == null || item.getNodeName().equals(nodeName)) {
                            nodeList.add(item);
                        }
                    }
                } catch (Exception e) {
                    log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                }
            }
        }
        return nodeList;
    }

    /**
     * 获取下一层次中节点名为nodeName的第一个节点
     * 
     * @param node
     *            Node
     * @param nodeName
     *            String 节点名
     * @return Node 返回首个匹配节点
     */
    public final static Node getChildNode(Node node, String nodeName) {
        // nodeName is a whole dot path searched with selectNodesByPath, so "a.b" returns the first
        // b under any a child; a blank name returns the first child element.
        NodeList nodeList = getChildNodes(node, nodeName);
        if (nodeList != null && nodeList.getLength() > 0) {
            return nodeList.item(0);
        } else {
            return null;
        }
    }

    /**
     * 获取下一层次中节点名为nodeName的第一个节点
     * 
     * @param node
     *            Node
     * @param nodeName
     *            String 节点名
     * @param hasEvent
     *            boolean 是否返回代理节点
     * @return Node 返回首个匹配节点
     */
    public final Node getChildNode(Node node, String nodeName, boolean hasEvent) {
        // Same lookup as the static version, but the node returned is a proxy when hasEvent is
        // true, so changes through it mark this object modified.
        NodeList nodeList = getChildNodes(node, nodeName, hasEvent);
        if (nodeList != null && nodeList.getLength() > 0) {
            return nodeList.item(0);
        } else {
            return null;
        }
    }

    /**
     * 获取下一层次中 节点名为nodeName的所有节点。
     * 
     * @param node
     *            Node
     * @param nodeName
     *            String
     * @return NodeList
     */
    public final static NodeList getChildNodes(Node node, String nodeName) {
        // A null node gives an empty list; a name is searched as a full path with no default path;
        // a blank name gives every child element.
        if (node == null) {
            return new PropertiesNodeList(new Element[0]);
        }
        Node[] elements = null;
        synchronized (node) { // node为同一对象，则节点内容不能改变
            if (nodeName != null && (nodeName = nodeName.trim()).length() != 0) {
                // 取得指定路径节点。
                if (node instanceof Node) {
                    Node[] temp = selectNodesByPath(node, splitPath(null, nodeName), false);
                    // No match gives a null array, which PropertiesNodeList reports as length 0.
                    elements = temp;
                } else {
                    elements = null;
                }
            } else {
                // 加载全部子节点
                NodeList children = node.getChildNodes();
                List<Element> elementList = new ArrayList<Element>();
                int count = children.getLength();
                for (int i = 0; i < count; i++) {
                    try {
                        Node item = children.item(i);
                        if (item instanceof Element) {
                            elementList.add((Element) item);
                        }
                    } catch (Exception e) {
                        log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                    }
                }
                elements = elementList.toArray(new Element[0]);
            }
        }
        return new PropertiesNodeList(elements);
    }

    /**
     * 获取下一层次中 节点名为nodeName的所有节点。
     * 
     * @param node
     *            Node
     * @param nodeName
     *            String
     * @param proxy
     *            boolean 是否返回代理节点
     * @return NodeList
     */
    public final NodeList getChildNodes(Node node, String nodeName, boolean proxy) {
        // Unlike the static version, a blank name returns every child node, text and comments
        // included, and with proxy true each result is wrapped by the Node[] overload, so the
        // proxies implement only Node and can't be cast to Element.
        Node[] result = null;
        if (nodeName != null && (nodeName = nodeName.trim()).length() != 0) {
            // 取得指定路径节点。
            if (node instanceof Node) {
                Node[] temp = selectNodesByPath(node, splitPath(null, nodeName), false);
                result = temp;
            } else {
                result = null;
            }
        } else {
            // 加载全部子节点
            synchronized (node) {
                NodeList children = node.getChildNodes();
                List<Node> elementList = new ArrayList<Node>();
                int count = children.getLength();
                for (int i = 0; i < count; i++) {
                    try {
                        Node item = children.item(i);
                        if (item instanceof Node) {
                            elementList.add(item);
                        }
                    } catch (Exception e) {
                        log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                    }
                }
                result = elementList.toArray(new Node[0]);
            }
        }
        // Wrapped nodes report changes back to this instance through NodeChangeHandler.
        return new PropertiesNodeList(proxy ? toProxy(result) : result);
    }

    /**
     * 将Element包装为代理类，以便跟踪对节点的修改。
     */
    private final Element toProxy(Element element) {
        // Already-proxied elements are returned as they are, so wrapping twice does not stack
        // handlers.
        if (!Proxy.isProxyClass(element.getClass())) {
            NodeChangeHandler nodeChangeHandler = new NodeChangeHandler(element, this);
            // The proxy implements Element and Node, so callers can keep using Element methods
            // while calls are forwarded to the real element.
            return (Element) Proxy.newProxyInstance(element.getClass().getClassLoader(), new Class[] { Element.class,
                Node.class }, nodeChangeHandler);
        }
        return element;
    }

    /**
     * 将Node包装为Node代理类，以便跟踪对节点的修改。
     */
    private final Node toProxy(Node node) {
        // Same check as the Element overload, but the proxy implements only Node.
        if (!Proxy.isProxyClass(node.getClass())) {
            NodeChangeHandler nodeChangeHandler = new NodeChangeHandler(node, this);
            return (Node) Proxy.newProxyInstance(node.getClass().getClassLoader(),
                new Class[] { Node.class }, nodeChangeHandler);
        }
        return node;
    }

    /**
     * The array is changed in place and also returned, so the caller's array ends up holding the
     * proxies.
     */
    private Element[] toProxy(Element[] elements) {
        int size = elements == null ? 0 : elements.length;
        for (int i = 0; i < size; i++) {
            elements[i] = toProxy(elements[i]);
        }
        return elements;
    }

    /**
     * Each entry goes through the Node overload because of its declared type, so even Element
     * entries become Node-only proxies; the array is changed in place.
     */
    private Node[] toProxy(Node[] comp) {
        int size = comp == null ? 0 : comp.length;
        for (int i = 0; i < size; i++) {
            comp[i] = toProxy(comp[i]);
        }
        return comp;
    }

    /**
     * 将NodeList中的元素转变为代理节点
     * 
     * @param nodeList
     *            NodeList
     * @return NodeList
     */
    protected NodeList toProxyNode(NodeList nodeList) {
        // Used by NodeChangeHandler when a proxied node's children are read, so navigation through
        // getChildNodes keeps returning proxies; elements get Element proxies and other nodes are
        // kept as they are.
        int count = nodeList.getLength();
        Node[] elements = new Node[count];
        for (int i = 0; i < count; i++) {
            try {
                Node item = nodeList.item(i);
                if (item instanceof Element) {
                    elements[i] = toProxy((Element) item);
                } else {
                    elements[i] = item;
                }
            } catch (Exception e) {
                // A failing item leaves a null entry at its position.
                log.info("获取节点第{}个子元素失败：{}", new Object[] { i, e.getMessage(), e });
            }
        }
        return new PropertiesNodeList(elements);
    }

    /**
     * 获得节点的文本属性值。
     * 
     * @param node
     *            Node 节点
     * @return String 文本属性值
     */
    public final static String getText(Node node) {

        // Missing text comes back as "", never null.
        return getText(node, true);
    }

    /**
     * 获得对应节点名的节点的text值。
     * 
     * @param parent
     *            Node 父级节点
     * @param name
     *            String 对应节点名称
     * @param defaultValue
     *            boolean 为true时，无值返回空字符串
     * @return String
     */
    public final static String getText(Node parent, String name, boolean defaultValue) {
        // name is a full path below parent and the first match's text is used; no match gives ""
        // or null by the flag.
        NodeList nodeList = getChildNodes(parent, name);
        if (nodeList != null && nodeList.getLength() > 0) {
            return getText(nodeList.item(0), defaultValue);
        } else {
            return defaultValue ? "" : null;
        }
    }

    /**
     * 获得节点的文本属性值。
     * 
     * @param node
     *            Node 节点
     * @param defaultValue
     *            boolean 为true时，无值返回空字符串
     * @return String 文本属性值
     */
    public final static String getText(Node node, boolean defaultValue) {
        // A Text node, which includes CDATA sections, returns its own value; an element returns
        // its direct Text children joined, so <name2> holding only whitespace and a <name3> child
        // gives the whitespace, not name3's text; nothing is trimmed here.
        String text = null;
        if (node != null) {
            if (node instanceof Text) {
                // 本身Node就为Text。
                text = node.getNodeValue();
            } else {
                // Text的作为子节点
                StringBuffer buf = new StringBuffer();
                boolean findText = false;
                NodeList children = null;
                if (node != null) {
                    children = node.getChildNodes();
                    int count = children.getLength();
                    for (int i = 0; i < count; i++) {
                        try {
                            Node item = children.item(i);
                            if (item instanceof Text) {
                                buf.append(item.getNodeValue());
                                findText = true;
                            }
                        } catch (Exception e) {
                            log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                        }
                    }
                }
                // findText separates "no text children" from text children that are all empty;
                // both end as "" or null by the flag.
                if (findText) {
                    text = buf.toString();
                }
            }
        }
        return (text != null && text.length() > 0) ? text : (defaultValue ? "" : null);
    }

    /**
     * Reads the first path match's text, null when missing or empty, and hands it with the default
     * to StringUtils.toBool.
     */
    public final static boolean getTextBool(Node node, String name, boolean defaultValue) {
        return StringUtils.toBool(getText(node, name, false), defaultValue);
    }

    public final static boolean getTextBool(Node node, boolean defaultValue) {
        return StringUtils.toBool(getText(node, false), defaultValue);
    }

    public final static double getTextDouble(Node node, String name, double defaultValue) {
        return StringUtils.toDouble(getText(node, name, false), defaultValue);
    }

    public final static double getTextDouble(Node node, double defaultValue) {
        return StringUtils.toDouble(getText(node, false), defaultValue);
    }

    /**
     * Reads the first path match's text, null when missing or empty, and passes it with the
     * default to StringUtils.toInt.
     */
    public final static int getTextInt(Node node, String name, int defaultValue) {
        return StringUtils.toInt(getText(node, name, false), defaultValue);
    }

    public final static int getTextInt(Node node, int defaultValue) {
        return StringUtils.toInt(getText(node, false), defaultValue);
    }

    /**
     * Reads the first path match's text, null when missing or empty, and passes it with the
     * default to StringUtils.toLong.
     */
    public final static long getTextLong(Node node, String name, long defaultValue) {
        return StringUtils.toLong(getText(node, name, false), defaultValue);
    }

    public final static long getTextLong(Node node, long defaultValue) {
        return StringUtils.toLong(getText(node, false), defaultValue);
    }

    /**
     * Adds a leading "_" when the name is made only of digits, which XML does not allow as an
     * element name, so "123" becomes "_123" while "abc" is unchanged; null or empty names become
     * "_".
     */
    public static String toValidElementName(String name) {
        int nameLen;
        if (name == null || (nameLen = name.length()) <= 0) {
            return "_";
        }
        boolean hasChar = false;
        for (int j = 0; j < nameLen; j++) {
            char charData = name.charAt(j);
            if (charData < '0' || charData > '9') {
                hasChar = true;
                break;
            }
        }
        if (hasChar) {
            return name;
        }
        return "_" + name;
    }

    /**
     * 设置节点上的Text。 node如果是Element或Document，设置第一个文本。
     * 
     * @param node
     *            Node 设置text元素的上级节点。
     * @param text
     *            String Text文本。
     */
    public final static void setText(Node node, String text) {
        // Puts the text into the node's first direct Text child, empties any other non-empty Text
        // children so getText's join returns just the new value, and appends a new text node when
        // there is none; null is written as "".
        if (node != null) {
            boolean findText = false;
            XMLProperties xmlProperties = null;
            synchronized (node) {
                NodeList children = node.getChildNodes();

                // 若节点是代理，取得其所属的XMLProperties
                if (Proxy.isProxyClass(node.getClass())) {
                    InvocationHandler handler = Proxy.getInvocationHandler(node);
                    if (handler instanceof NodeChangeHandler) {
                        xmlProperties = ((NodeChangeHandler) handler).getXMLProperties();
                    }
                }

                int count = children.getLength();
                for (int i = 0; i < count; i++) {
                    try {
                        Node item = children.item(i);
                        if (item instanceof Text) {
                            if (!findText) {
                                // 只针对首个节点采用对象代理方法。
                                if (xmlProperties != null && !Proxy.isProxyClass(item.getClass())) {
                                    NodeChangeHandler nodeChangeHandler = new NodeChangeHandler(item, xmlProperties);
                                    item = (Node) Proxy.newProxyInstance(item.getClass().getClassLoader(),
                                        new Class[] { Node.class }, nodeChangeHandler); // 增加侦听代理类
                                }
                                // 首个Text中写入值。
                                item.setNodeValue(text != null ? text : "");
                                findText = true;
                            } else if (item.getNodeValue().length() > 0) {
                                item.setNodeValue(""); // 删除其他所有非空的内容。
                            }
                        }
                    } catch (Exception e) {
                        log.info("获取节点第{}个子元素失败：{} 节点数据：{}", new Object[] { i, e.getMessage(), toString(node), e });
                    }
                }
                // A node with no text child gets a new one from its owner document.
                if (!findText) {
                    // 如果原来没有text值，新加入。
                    node.appendChild(node.getOwnerDocument().createTextNode(text != null ? text : ""));
                }
            }
        }
    }

    /**
     * Finds the first element at the path below parent, creating it if missing, and replaces its
     * text; creation through selectNodesByPath adds only the last step, so "a.b" is created only
     * when an a child already exists, and otherwise nothing is written.
     */
    public final static void setChildText(Node parent, String nodeName, String text) {
        Node node = getChildNode(parent, nodeName);
        if (node == null && parent instanceof Element) {
            // 增加子元素
            String[] path = splitPath(null, nodeName);
            selectNodesByPath((Element) parent, path, true);
            // The lookup is repeated to pick up the element that was just created.
            node = getChildNode(parent, nodeName);
        }
        setText(node, text);
    }

    /**
     * 在元素下增加带文本的子元素
     * 
     * @param document
     * @param rowData
     *            父级元素
     * @param nodeName
     *            子元素名
     * @param text
     *            子元素文本
     */
    public final static void addElemenText(Document document, Element rowData, String nodeName, String text) {
        // Always appends a new child, even if one with that name exists, and writes null text as
        // "".
        Element element = document.createElement(nodeName);
        element.appendChild(document.createTextNode(text != null ? text : ""));
        rowData.appendChild(element);
    }

    /**
     * Replaces the document from a stream and turns this object into an in-memory one: fileName is
     * cleared and autoBackup turned off, so save writes nothing until setFileName is called; the
     * stream is closed in every case.
     */
    public boolean load(InputStream input, EntityResolver resolver, String base) {
        // A supplied resolver gets a default factory so external entities reach it, while no
        // resolver gets the factory with external entities and DTD loading turned off.
        DocumentBuilderFactory factory = resolver != null ? DocumentBuilderFactory.newInstance()
            : newDocumentBuilderFactory();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            if (resolver != null) {
                builder.setEntityResolver(resolver);
            }
            // The base identifies the document so relative references can be resolved against it.
            if (base == null) {
                this.document = builder.parse(input);
            } else {
                this.document = builder.parse(input, base);
            }

            this.fileName = null;
            this.loaded = true;
            this.fileSource = false;
            this.modified = false;
            this.autoBackup = false;

            return true;
        } catch (ParserConfigurationException e) {
            log.error("XML属性文件" + (file != null ? file.getAbsolutePath() : "") + " 解析配置错误：" + e.getMessage());
            return false;
        } catch (IOException e) {
            log.error("XML属性文件" + (file != null ? file.getAbsolutePath() : "") + " 读取错误：" + e.getMessage());
            return false;
        } catch (SAXException e) {
            log.error("XML数据流格式错误：" + e.getMessage());
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    // 关闭异常，不再记录日志。
                }

            }
        }
    }

    /**
     * 从 XML 数据装载.
     * @param xmlData byte[] - 需要解析的 XML 数据.
     */
    public boolean load(byte[] xmlData) {
        // Parses the bytes with the factory that turns off external entities and DTD loading; on
        // failure the previous document is kept and the data is logged as text in the platform
        // charset.
        try {
            DocumentBuilderFactory factory = newDocumentBuilderFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            this.document = builder.parse(new ByteArrayInputStream(xmlData));
            this.loaded = true;
        } catch (Exception ex) {
            System.err.println("从输入流导入失败 Error creating XML parser.");
            log.error("从输入流导入异常：{}，原始数据：\r\n{}", ex.getMessage(), new String(xmlData), ex);
            return false;
        }
        this.fileSource = false;
        return true;
    }

    /**
     * 从指定参数导入XML。
     */
    public boolean load(String xmlString, String charset) {

        // A null or empty string returns true without parsing; a null charset uses
        // Util.NativeCharSet, while "" or "ISO8859_1" uses the platform default.
        if (xmlString != null && xmlString.length() > 0) {
            if (charset == null) {
                charset = Util.NativeCharSet;
            } else if (charset == null || charset.length() == 0 || "ISO8859_1".equals(charset)) {
                charset = null; // 本地目前环境下的字符串
            }
            try {
                // The parser then decodes the bytes by the XML declaration or its default, so the
                // charset used here should match that declaration.
                return load(charset != null ? xmlString.getBytes(charset) : xmlString.getBytes());
            } catch (UnsupportedEncodingException ex) {
                log.error("编码错误：{}", charset);
                return false;
            }
        } else {
            this.fileSource = false;
            return true;
        }
    }

    /**
     * 从文件装载。
     * 
     * @return boolean 装载成功返回true，否则返回false。
     */
    private boolean loadFromFile() {

        // Reads the document under a shared lock so a writer holding an exclusive lock is waited
        // out; the lock is retried every 500 ms without a limit and released in the finally block.
        FileInputStream inFile = null;
        FileLock fileLock = null;
        try {
            inFile = new FileInputStream(file);
            if (inFile != null) {
                FileChannel fc = inFile.getChannel();
                if (fc != null) {
                    while (true) {
                        // A shared lock over the whole file lets several readers proceed together
                        // while blocking exclusive locks.
                        fileLock = fc.tryLock(0, Long.MAX_VALUE, true);
                        if ((fileLock == null) || !fileLock.isValid()) {
                            log.info("读XML文件时有其他线程，等待半秒:" + file.getAbsolutePath());
                            Thread.sleep(500);
                        } else {
                            break;
                        }
                    }
                }
            }
            DocumentBuilderFactory factory = newDocumentBuilderFactory();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Only a successful parse replaces the document; a failure leaves the previous one in
            // place.
            this.document = builder.parse(inFile);
            this.loaded = true;
            return true;
        } catch (Exception ex) {
            log.error("XML属性文件 " + file.getAbsolutePath() + " 无法正确装载。", ex);
            return false;
        } finally {
            if (inFile != null) {
                try {
                    inFile.close();
                } catch (Exception exp) {
                }
            }
            inFile = null;
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (Exception exp) {
                }
            }
        }
    }

    /**
     * 创建不加载外部实体和外部DTD的解析器工厂。
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        // Builds the factory used by most load paths, turning off external general and parameter
        // entities, external DTD loading and XInclude; a parser that doesn't know a feature logs a
        // warning and keeps going.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        String[] features = { "http://xml.org/sax/features/external-general-entities",
            "http://xml.org/sax/features/external-parameter-entities",
            "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
        for (String feature : features) {
            try {
                factory.setFeature(feature, false);
            } catch (ParserConfigurationException e) {
                log.warn("XML解析器不支持特性：{}", feature);
            }
        }
        factory.setXIncludeAware(false);
        return factory;
    }

    /**
     * Returns the prefix stored by setDefaultPath, without a trailing dot.
     */
    public String getDefaultPath() {
        return defaultPath;
    }

    /**
     * Returns the live document; editing it directly does not update the caches or set modified.
     */
    public Document getDocument() {
        return this.document;
    }

    /**
     * Adopts a document as in-memory content and marks it loaded; a null argument is logged with a
     * stack trace and ignored.
     */
    public void setDocument(Document document) {
        if (document != null) {
            this.document = document;
            this.loaded = true;
            this.fileSource = false;
        } else {
            log.error("指定的XML文档为空！", new Exception("指定的XML文档为空！"));
        }
    }

    public final NodeList getElements(String defaultPath) {
        // Returns the matching nodes without proxies.
        return getElements(defaultPath, false);
    }

    /**
     * An empty key returns every child of the root element that is not a text node, comments
     * included; any other key returns all elements matching its full path, wrapped as Node proxies
     * when proxy is true.
     */
    public NodeList getElements(String key, boolean proxy) {

        if (key == null || key.length() == 0) {
            NodeList children = document.getDocumentElement().getChildNodes();
            List<Node> elementList = new ArrayList<Node>(children.getLength());
            int count = children.getLength();
            for (int i = 0; i < count; i++) {
                try {
                    Node item = children.item(i);
                    if (checkNode(item)) {
                        elementList.add(item);
                    }
                } catch (Exception e) {
                    log.error("添加第{}个元素异常：{}", i, e.getMessage());
                }
            }
            return new PropertiesNodeList(proxy ? toProxy(elementList.toArray(new Node[0]))
                : elementList.toArray(new Node[0]));
        }
        String keyResult;
        if (key.startsWith(".")) {
            // 将相对路径变为绝对路径。
            if (defaultPath != null && defaultPath.length() > 0) {
                if (key.startsWith(".@")) {
                    keyResult = defaultPath + key.substring(1);
                } else {
                    keyResult = defaultPath + key;
                }

            } else {
                keyResult = key.substring(1);
            }
        } else {
            // 绝对路径。
            keyResult = key;
        }
        if (document == null) {
            log.error("XML属性文件未装载！");
            // A missing document gives an empty list rather than null.
            return new PropertiesNodeList();
        }

        String[] path = splitPath(this.defaultPath, keyResult);
        Node[] result = selectNodesByPath(document.getDocumentElement(), path, false);
        return new PropertiesNodeList(proxy ? toProxy(result) : result);
    }

    /**
     * A NodeList backed by a fixed array, so unlike DOM's own child lists it does not follow later
     * changes to the tree.
     */
    public static class PropertiesNodeList implements NodeList {
        /**
         * Holds the array passed in, and a null array acts as an empty list.
         */
        Node[] nodes;

        public PropertiesNodeList(Element[] elements) {
            this.nodes = elements;
        }

        public PropertiesNodeList(Node[] elements) {
            this.nodes = elements;
        }

        public PropertiesNodeList() {
            this.nodes = null;
        }

        public int getLength() {
            if (nodes != null) {
                return nodes.length;
            }
            return 0;
        }

        /**
         * Indexes past the end return null, as a NodeList does.
         */
        public Node item(int index) {
            if (nodes != null && index < nodes.length) {
                return nodes[index];
            }
            return null;
        }

        @Override
        public String toString() {
            StringBuffer buf = new StringBuffer();
            buf.append('[');
            int count = nodes != null ? nodes.length : 0;
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    buf.append(",\r\n\r\n");
                }
                buf.append(XMLProperties.toString(nodes[i]));
            }
            buf.append(']');

            return buf.toString();
        }
    }

    /**
     * One trailing dot is removed, so "index.area." is stored as "index.area" and ".left" later
     * resolves to "index.area.left".
     */
    public void setDefaultPath(String defaultPath) {
        if (defaultPath != null && defaultPath.endsWith(".")) {
            this.defaultPath = defaultPath.substring(0, defaultPath.length() - 1);
        } else {
            this.defaultPath = defaultPath;
        }
    }

    /**
     * True after a successful load; the file constructor and loadResource with updateFilePath set
     * it false on failure, and save uses it to choose the backup rule.
     */
    public boolean isLoad() {
        return this.loaded;
    }

    /**
     * True for file-backed objects until a stream, byte or string load or setDocument clears it.
     */
    protected boolean isFile() {
        return this.fileSource;
    }

    /**
     * Checks the current file on disk, so it is false for in-memory objects.
     */
    public boolean exists() {
        if (this.file != null && this.file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 以File格式读文件装载。
     * 
     * @param resName
     *            文件名称，带路径全称。
     * @return boolean 装载成功返回true，否则返回false。
     */
    public boolean loadResource(String resName) {
        // Loads the named file without locks or the constructor's backup and restore steps, and
        // leaves the path unchanged if loading fails.
        return loadResource(resName, false);
    }

    /**
     * 以File格式读文件装载。
     * 
     * @param resName
     *            文件名称，带路径全称。
     * @param updateFilePath
     *            装载失败时是否仍记录文件路径
     * @return boolean 装载成功返回true，否则返回false。
     */
    public boolean loadResource(String resName, boolean updateFilePath) {
        // On success the file becomes the save target and all three caches are cleared; modified
        // is left as it was.
        File xmlFile = null;
        try {

            xmlFile = new File(resName);

            DocumentBuilderFactory factory = newDocumentBuilderFactory();

            DocumentBuilder builder = factory.newDocumentBuilder();
            this.document = builder.parse(xmlFile);
            this.file = xmlFile;
            this.loaded = true;
            this.fileName = file.getAbsolutePath();
            this.propertyCache.clear();
            this.attributeCache.clear();
            this.allPropertyCache.clear();
            return true;
        } catch (Exception ex) {
            System.err.println("XML属性文件 " + resName + " 错误！无法正确装载。");
            log.error("XML属性文件 " + resName + " 无法正确装载。", ex);
            // With updateFilePath, a failed load still records the path and marks the object not
            // loaded, so a later save keeps a backup of the unreadable file before writing.
            if (updateFilePath) {
                this.loaded = false;
                this.file = xmlFile;
                if (this.file != null) {
                    this.fileName = file.getAbsolutePath();
                }
            }
            return false;
        }
    }

    /**
     * 从 XML 字符串装载，按平台默认编码转换为字节.
     * @param xmlData String - 需要解析的 XML 数据.
     */
    public boolean loadResource(String xmlData, String encoding) {

        // Parses the string as platform-default bytes with the factory that turns off external
        // entities, clears the three caches on success, and returns false for null or empty input
        // without touching the document.
        if (xmlData != null && xmlData.length() > 0) {
            try {
                DocumentBuilderFactory factory = newDocumentBuilderFactory();
                DocumentBuilder builder = factory.newDocumentBuilder();
                this.document = builder.parse(new ByteArrayInputStream(xmlData.getBytes()));
                this.loaded = true;
                this.propertyCache.clear();
                this.attributeCache.clear();
                this.allPropertyCache.clear();
                return true;
            } catch (Exception ex) {
                System.err.println("从字符串导入失败 Error creating XML parser.");
                log.error("从字符串导入异常：" + ex.getMessage(), ex);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获得文档的URI。
     * 
     * @return String URL路径。
     */
    public String getURI() {
        // The file's URI is preferred; otherwise the document's own URI is used, which can be null
        // for documents parsed without a base, and "" when there is no document.
        if (this.file != null) {
            return this.file.toURI().toString();
        } else if (document != null) {
            return this.document.getDocumentURI();
        } else {
            return "";
        }
    }

    /**
     * 返回是否进行自动备份。
     * 
     * @return boolean true 备份，false 不备份。
     */
    public boolean isAutoBackup() {
        // When true, save moves or copies the current file to a dated backup name before writing.
        return this.autoBackup;
    }

    public void setAutoBackup(boolean auto) {
        // Affects only later saves.
        this.autoBackup = auto;
    }

    /**
     * 设置备份文件的扩展格式，
     * 
     * @param ext
     *            String 扩展的文本格式。
     * @return boolean 成功返回true。
     */
    public boolean setBackupExt(String ext) {
        // ext is a SimpleDateFormat pattern, so "yyyyMMdd" puts the file's modification date into
        // the backup name; the method returns true whenever the pattern is accepted.
        this.backupFormat = new SimpleDateFormat("." + ext, Globals.getLocale());
        return true;
    }

    /**
     * Element元素转换为字符串。
     */
    public static String elementToXmlString(Element element) {
        // Serializes one element and its subtree without an XML declaration; a transform error is
        // logged and whatever was written so far is returned.
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transFormer = null;
        try {
            transFormer = tf.newTransformer();
        } catch (TransformerConfigurationException tce) {
            log.warn("转换时配置异常：" + tce.getMessage(), tce);
        }
        StringWriter strWriter = new StringWriter();
        transFormer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        try {
            transFormer.transform(new DOMSource(element), new StreamResult(strWriter));
        } catch (TransformerException ex) {
            log.warn("转换失败：" + ex.getMessage(), ex);
        }
        return strWriter.toString();
    }

    @Override
    public String toString() {
        // Serializes the whole document, declaration included, with indentation; on failure, or
        // with no root element, Object's default text is returned.
        if (document.getDocumentElement() != null) {
            StringWriter stringWriter = new StringWriter();
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                DOMSource source = new DOMSource(document);
                StreamResult result = new StreamResult(stringWriter);
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(source, result);
                stringWriter.close();
                return stringWriter.toString();
            } catch (Exception e) {
                log.error("转换为字符串异常：" + e.getMessage(), e);
            }
        }
        return super.toString();
    }

    /**
     * Serializes a single node without a declaration for log messages; a null node gives "null"
     * and a failed transform returns whatever was written before the error.
     */
    public static String toString(Node node) {
        // node为空时返回"null"
        if (node != null) {
            StringWriter writer = new StringWriter();
            try {
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                transformer.transform(new DOMSource(node), new StreamResult(writer));
            } catch (TransformerException ex) {
                String type = "nodeToString Transformer Exception:{}";
                log.error(type, ex.getMessage());
            }

            return writer.toString();
        } else {
            return "null";
        }
    }

    /**
     * Forwards every call to the wrapped node; calls named in changingMethods then clear the
     * owner's propertyCache and set modified, and getChildNodes results are wrapped so child nodes
     * are proxies too.
     */
    public static class NodeChangeHandler implements InvocationHandler {
        /**
         * Matched by method name only, so every overload with one of these names counts as a
         * change.
         */
        private static final Set<String> changingMethods = new HashSet<String>();

        static {
            changingMethods.add("appendChild");
            changingMethods.add("setAttribute");
            changingMethods.add("setNodeValue");
            changingMethods.add("removeChild");
            changingMethods.add("replaceChild");
        }

        /**
         * Only getChildNodes is wrapped; other navigation methods such as getFirstChild or
         * getParentNode return the real nodes.
         */
        private static final Set<String> readingMethods = new HashSet<String>();

        static {
            readingMethods.add("getChildNodes");

        }

        /**
         * The real DOM node every call is forwarded to.
         */
        private Object target;
        /**
         * The object whose cache and modified flag are updated and whose toProxyNode wraps child
         * lists.
         */
        private XMLProperties xmlProperties;

        public NodeChangeHandler(Object comp, XMLProperties properties) {
            target = comp;
            xmlProperties = properties;
        }

        public Object invoke(Object proxy, Method method, Object[] args)
        throws Throwable {
            // The real call runs first, so the cache is cleared and modified set only after the
            // change has been made.
            Object obj = method.invoke(target, args);
            String methodName = method.getName();
            if (changingMethods.contains(methodName)) {
                // 属性值改变了。
                xmlProperties.propertyCache.clear();
                xmlProperties.modified = true; // 标识为有改变。
            } else if (readingMethods.contains(methodName)) {
                NodeList nodeList = (NodeList) obj;
                // Wrapping the child list keeps edits made on children visible to the owner as
                // well.
                return xmlProperties.toProxyNode(nodeList); // 读取方法也需要代理。
            }

            return obj;
        }

        /**
         * setText uses this to find the owner of a proxied node so it can proxy the text child it
         * writes.
         */
        public XMLProperties getXMLProperties() {
            return xmlProperties;
        }
    }

    /**
     * Waits until FileOperation's map of active objects is empty, checking every 10 ms.
     */
    static class ShutdownThread extends Thread {
        public ShutdownThread() {
            super();
        }

        /**
         * Sets a normal priority, the daemon flag and a name; errors from the priority or daemon
         * calls are ignored.
         */
        void configure() {
            try {
                setPriority(Thread.NORM_PRIORITY);
            } catch (NullPointerException e) {
                /* nothing */
            } catch (SecurityException e) {
                /* nothing */
            }

            try {
                setDaemon(true);
            } catch (Exception e) {
                /* nothing */
            }
            setName("文件关闭监控线程");
        }

        @Override
        public void run() {
            // 等待所有正在复制或改名的文件完成。
            HashMap active = FileOperation.getActiveObjects();
            // The same map object is used as the lock for each size check.
            try {
                long count = 0;
                while (true) {
                    synchronized (active) {
                        if (active.size() == 0) {
                            break;
                        }
                        count++;
                        // Logs progress every 500 checks, about every 5 seconds at 10 ms each.
                        if (count % 500 == 0) {
                            FileOperation.getLogger().info("文件操作等待" + active.size() + "个文件关闭已尝试次数" + count);
                        }
                    }
                    sleep(10);
                }
            } catch (Exception e) {
                FileOperation.getLogger().error("等待文件操作对象关闭时异常", e);
            }
        }
    }

    /**
     * Registered as a shutdown hook by the static block; it waits until pendingSaves is empty, so
     * a save in progress can finish before the JVM exits.
     */
    static class ShutdownHookThread extends Thread {
        public ShutdownHookThread() {
            super();
        }

        /**
         * Called from the static block before registration, since a thread's daemon flag can only
         * be set before it starts.
         */
        private void configure() {
            try {
                setPriority(Thread.NORM_PRIORITY);
            } catch (NullPointerException e) {
                /* nothing */
            } catch (SecurityException e) {
                /* nothing */
            }

            try {
                setDaemon(true);
            } catch (Exception e) {
                /* nothing */
            }
            setName("XML属性处理对象关闭线程");
        }

        @Override
        public void run() {
            // 等待所有正在保存的XML文件完成。
            try {
                long count = 0;
                // Polls every 10 ms and logs every 500 checks, about every 5 seconds, for as long
                // as any save is still registered.
                while (pendingSaves.size() > 0) {
                    sleep(10);
                    count++;
                    if (count % 500 == 0) {
                        log.info("XML属性处理等待" + pendingSaves.size() + "个文件关闭已尝试次数" + count);
                    }
                }
            } catch (Exception e) {
                log.error("等待XML属性处理对象关闭时异常", e);
            }
        }
    }

    /**
     * Manual demonstration: parses an inline document and logs lookups with their expected results
     * in the labels, then changes files on disk, starts a thread that saves one, and exits after
     * 3.5 seconds.
     */
    public static void main(String[] args) {
        String attribute = "id";
        // The '%' character is turned into a one-character string used as a separator in the
        // replaceAll example further down.
        int value = '%';
        String ff = String.valueOf((char)value);
        Map maps = new HashMap();
        String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            +
            "<data>   <name>名称</name>\r\n   <name id=\"2\">名称id=2</name>\r\n   <name1>测试的name1</name1>\r\n   <nametest><mydata>名称2</mydata></nametest>\r\n   "
            +
            "<name1>\r\n     <name2 attr=\"attrValue1\">\r\n          <name3>This is Data 1.</name3>\r\n     </name2>"
            +
            "\r\n     <name2 attr=\"attrValue2\" id=\"2\">\r\n          <name3>This is Data 2.</name3>\r\n     </name2>"
            +
            "     <name2>\r\n          <name4>This is Data 4.</name4>\r\n     </name2>"
            +
            "\r\n     <name2>\r\n          <name5>This is Data 5.</name5>\r\n     </name2>\r\n   </name1>\r\n</data>";
        // The XML is turned into bytes with GBK before parsing.
        XMLProperties xml = new XMLProperties(xmlString, "GBK");
        log.info(xmlString + "\r\n" + "name :" + xml.getProperty("name"));
        // "name@id=2" selects the name element whose id attribute is "2", the second one.
        log.info("name id=2 :" + xml.getProperty("name" + ATTR_MARK + "id=2"));
        log.info("nametest.mydata :" + xml.getProperty("nametest.mydata"));
        log.info("\r\n" + "name" + "1.name2" + ATTR_MARK + "attr=attrValue1" + ".name3 "
            + "(正确值：This is Data 1.):"
            + xml.getProperty("name" + "1.name2" + ATTR_MARK + "attr=attrValue1" + ".name3"));
        log.info("\r\n" + "name" + "1.name2" + ATTR_MARK + "attr=attrValue2" + ".name3 "
            + "(正确值：This is Data 2.):"
            + xml.getProperty("name" + "1.name2" + ATTR_MARK + "attr=attrValue2" + ".name3"));
        log.info("\r\n" + "name" + "1.name2" + ".name4" + " (正确值：This is Data 4.):"
            + xml.getProperty("name" + "1.name2" + ".name4"));
        log.info("\r\n" + "name" + "1.name2" + ".name5" + " (正确值：This is Data 5.):"
            + xml.getProperty("name" + "1.name2" + ".name5"));
        log.info("\r\n" + "name" + " all " + "properties (正确值：名称 名称id=2): "
            + xml.getAllProperty("name" + ""));
        log.info("\r\n" + "name" + ".id" + " attribute (正确值：2): "
            + xml.getAttribute("name" + ".id", true));
        log.info("\r\n" + "name" + "1.name2" + " all " + "\"attr\"" + " attribute"
            + " (正确值：attrValue1 attrValue2 null null): "
            + xml.getAllAttribute("name" + "1.name2" + "", "attr"));
        log.info("\r\n" + "name" + "1.name2" + ATTR_MARK + "id=2 all " + "\"attr\"" + " attribute (正确值：attrValue2): "
            + xml.getAllAttribute("name" + "1.name2" + ATTR_MARK + "id=2", "attr"));
        // The key ends in "attr=*2", whose value pattern becomes ".*2", so only name2 elements
        // whose attr ends in "2" are expanded.
        log.info("\r\n" + "name" + "1.name2" + ATTR_MARK + "attr=" + "* findPropertyName (正确值：name"
            + "1.name2" + ATTR_MARK + "attr=attrValue1 " + "name" + "1.name2"
            + ATTR_MARK + "attr=attrValue2): "
            + xml.findPropertyName("name" + "1.name2" + ATTR_MARK + "attr=*" + 2));

        // A missing file gives the empty "B2C" document, and the one-step key "test" sets an
        // attribute named test on the root element.
        xml = new XMLProperties("E://1890.xml");
        xml.setAttribute("test", "testAttribute");
        xml.save();

        File abTest = new File("E:\\test");

        String absolutePath = abTest.getAbsolutePath();
        log.info(absolutePath + "是否存在：" + abTest.exists());
        FileOperation addfile = new FileOperation();
        // Shows restoring a file from its ".backup" copy with FileOperation.
        addfile.copyFile(absolutePath + ".backup", absolutePath);
        log.info(absolutePath + "是否存在：" + abTest.exists());
        abTest.delete();
        maps.put(new Long(1), "第一条记录");
        maps.put(new Long(2), "第二条记录");
        maps.put(new Long(3), "第三条记录");
        // Entries are removed through the iterator so the map can change during iteration without
        // a ConcurrentModificationException.
        for (Iterator itt = maps.keySet().iterator(); itt.hasNext();) {
            long printKey = ((Long) itt.next()).longValue();
            if (printKey == 2) {
                itt.remove();
            }
        }
        log.info("大小：" + maps.size());
        for (Iterator itt = maps.values().iterator(); itt.hasNext();) {
            String printKey = (String) itt.next();
            if (printKey.equals("第三条记录")) {
                itt.remove();
            }
        }
        log.info("大小：" + maps.size());
        System.out.print("测试多线程...");
        new Thread() {
            @Override
            public void run() {
                System.out.println("开始处理");
                // The setProperty below finds or creates page@name=index and area@name=left below
                // it and writes the current time as text before saving.
                XMLProperties xml1 = new XMLProperties("E:\\PTHL\\test\\xml\\counter-news.xml");
                xml1.setProperty("page" + ATTR_MARK + "name=index.area" + ATTR_MARK + "name=left",
                    String.valueOf(System.currentTimeMillis()));
                boolean saved = xml1.save();
                System.out.println("处理完成" + saved);
            }
        }.start();
        try {
            // The main thread waits for the worker and then ends the JVM, so the code in the catch
            // block only runs if the sleep or System.exit throws.
            Thread.sleep(3500);
            System.exit(0);
        } catch (Exception e) {
            String fileName = "1000.xml";
            String path = "page" + ATTR_MARK + "name=index.area";
            // Creates or loads the file and adds a nested key chain, then saves it.
            XMLProperties prop = new XMLProperties("test\\" + fileName);
            prop.setProperty("test.key1.key2", "myValue");
            System.out.println("save:" + prop.save());
            // Autobackup is on and dated backups use the "yyyy-MM-dd" pattern.
            XMLProperties p1 = new XMLProperties(fileName, true, "yyyy-MM-dd");
            // Reads the id attribute of every area element whose name is index under a page
            // element named index.
            List nodeList1 = p1.getAllAttribute(path, attribute);
            String Value = "123" + ff + "id" + ff + ff + "id" + ff + "4567";
            // replaceAll treats the pattern as a regular expression, and "%id%" contains no
            // special characters, so each occurrence is replaced by "A".
            System.out.println("Value:" + Value + "\t" + "NewValue:" + Value.replaceAll(ff + "id" + ff, "A"));
            System.out.println("位置:" + Value.indexOf(value));
            System.out.println("size:" + nodeList1.size());
            for (int i = 0; i < nodeList1.size(); i++) {
                System.out.println("Attribute " + attribute + (i + 1) + "=" + (String) nodeList1.get(i));
            }

            path = "page" + ATTR_MARK + "name=index.area" + ATTR_MARK
                + "id=6." + "channel.label";
            String navigator = p1.getProperty("page" + ".path");
            System.out.println("Value=" + navigator);
            p1.setProperty("test.key1.key2", "myValue");
            // The first call creates the chain, and the second replaces the text of the same key2
            // element.
            p1.setProperty("test.key1.key2", "myValue2233");
            String node = "test.key1.key2";
            // The filter asks for a key2 with name="2", so this returns false when no such element
            // exists.
            System.out.println("delete:" + p1.deleteProperty(node + ATTR_MARK + "name=2"));
            System.out.println("save:" + p1.save());
            XMLProperties prop1 = new XMLProperties("Certificate.xml");
            XMLProperties prop2 = new XMLProperties("Standard.xml");
            List list = prop2.getAllAttribute("certificate" + ".contents.content", "name");
            List value1 = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                // Reads each content element's text by filtering on the name attribute collected
                // above.
                value1.add(prop2.getProperty("certificate" + ".contents.content"
                    + ATTR_MARK + "name=" + (String) list.get(i)));
            }
            for (int i = 0; i < list.size(); i++) {
                // Both setAttribute calls create the certificate element with id="19" and the
                // content elements on first use, and then find them on later passes.
                prop1.setAttribute("certificate" + ATTR_MARK + "id=19." + "name", "测试");
                prop1.setAttribute("certificate" + ATTR_MARK + "id=19.contents.content"
                    + ATTR_MARK + "name=" + (String) list.get(i) + ".hidden", "0");
                prop1.setProperty("certificate" + ATTR_MARK + "id=19.contents.content"
                    + ATTR_MARK + "name=" + (String) list.get(i), (String) value1.get(i));
            }
            prop1.save();
        }
    }

}
