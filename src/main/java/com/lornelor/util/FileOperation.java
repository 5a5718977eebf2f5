/*
 * Static and instance helpers for local file work: building directory chains, deleting trees,
 * copying or moving files and directories, listing, reading and writing, removing empty entries,
 * stamping modification times, testing extensions, sanitising names, and zipping or unpacking
 * archives. Several instance methods report failure text through errorMessage. listFile leaves its
 * results in dirs, fileNames and fullNames for the getter methods, so these fields reflect only
 * the latest call on that instance. While copyFile and rename run, they register the instance in
 * the static activeObjects map, guarded by the map's own monitor. Loading the class registers a
 * shutdown hook, and main exposes several operations on the command line.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件操作类。
 */
public class FileOperation
{
    /**
     * 日志记录器。
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("com.lornelor.util.FileOperation");

    /**是否第一次调用加载RAR函数库。*/
    private static boolean loadRarLib = true;

    /** 表示文件名中包含的无效字符。*/
    private static final String[] INVALID_CHARS = new String[]{":", "*", "?", "<", ">", "|"};

    /** 替换INVALID_CHARS中的字符以组成有效的文件名。 */
    private static final String[] REPLACEMENT_CHARS = new String[]{"：", "×", "？", "＜", "＞", "｜"};

    /**
     * 文件操作时使用的BUFFER。
     */
    private static final int BUFFER_SIZE = 2048;

    /**
     * 内部使用的目录列表。
     */
    private String[] dirs;

    /**
     * 内部使用的文件列表
     */
    private String[] fileNames;

    /**
     * 内部使用的文件及目录列表。
     */
    private String[] fullNames;

    /**
     * 操作文件或目录过程中出现的错误消息。
     */
    private String errorMessage = "";

    /** 记录目前正在进行文件操作的实例。*/
    private static HashMap activeObjects = new HashMap();

    /**图像文件扩展名。*/
    public static final String IMAGE_FILE_EXT = "jpg;jpeg;png;gif;bmp;ico";
    /**附件文件扩展名。*/
    public static final String ATTACHE_FILE_EXT = "doc;zip;rar;pdf";
    /** 禁用的文件扩展名。*/
    public static final String FORBID_FILE_EXT = "jsp;com;bat;cmd";
    /** 可执行文件扩展名。*/
    public static final String EXE_FILE_EXT = "exe;com;bat;cmd";

    /**
     * Runs once when the class loads. addShutdownHook is found by reflection and invoked with an
     * XMLProperties.ShutdownThread, so that thread runs when the JVM shuts down, and configure()
     * is called on it before it is registered. Reflection failures end the block without a hook
     * and without any log; any other Exception only produces a debug message.
     */
    static
    {
        // 注册程序关闭时的监控线程。
        Runtime runtime = Runtime.getRuntime();

        Class runclass = runtime.getClass();

        try
        {
            Method addshutdown = runclass.getMethod("addShutdownHook", Thread.class);

            XMLProperties.ShutdownThread r = new XMLProperties.ShutdownThread();
            r.configure();
            addshutdown.invoke(runtime, r);
        }
        catch (NoSuchMethodException e)
        {
            // do nothing.
        }
        catch (IllegalArgumentException e)
        {
            // do nothing.
        }
        catch (InvocationTargetException e)
        {
            // do nothing.
        }
        catch (Exception e)
        {
            LOGGER.debug("创建文件关闭监控线程时异常：{}", e.getMessage());
        }
    }

    /**
     * 构造一个新的 FileOperation 对象。
     */
    public FileOperation()
    {

    }

    /**
     * 用 RAR 解压库解包文件。
     * @param archive 要解压的压缩包文件
     * @param pathDes 要解压到的路径
     * @param password 解压包的密码
     * @return 成功返回 0，失败返回其他值。
     */
    private static native int ExtractRAR(String archive, String pathDes, String password);

    /**
     * 取系统临时文件目录的路径，始终以路径分隔符结尾。
     * @return 系统临时文件目录的路径。
     */
    public static String getTempDir()
    {
        // Always ends in the platform separator, so callers can append a file name directly; a
        // temp directory of /tmp yields /tmp/. The absolute form is used, so a relative
        // java.io.tmpdir is resolved against the working directory.
        return String.format("%s%s", getTempDirFile().getAbsolutePath(), File.separatorChar);
    }

    /**
     * 取系统临时文件目录对象。
     * @return 系统临时文件目录对象。
     */
    public static File getTempDirFile()
    {
        // Reads java.io.tmpdir on each call, so a change to that system property is seen by the
        // next call; the directory is not checked for existence.
        return new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * 取运行过程中的出错消息。
     * @return 运行过程中包含的出错消息。
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * 创建新目录。如果目录已存在则返回为真，新创建目录的最后修改日定为当前时间。
     * @param filename 目录路径。
     * @return 当且仅当该目录已创建时，返回 true。
     */
    public boolean createDir(String filename)
    {
        // Delegates with the current time, so every directory this call has to create, including
        // missing parents, gets the same timestamp.
        return createDir(filename, System.currentTimeMillis());
    }

    /**
     * 创建新目录。如果目录已存在则返回为真，新创建目录的最后更新日定为指定的时间。
     * @param filename 目录路径。
     * @param lm 新创建目录的最后更新日期。
     * @return 当且仅当该目录已创建时，返回 true。
     */
    public boolean createDir(String filename, long lm)
    {
        // Only a null path sets errorMessage; the other false results leave it untouched. The path
        // is reduced to its directory part and checked for existence. It is then created one level
        // at a time with mkdir; if that fails, the parent is created first through a recursive
        // call and mkdir is tried again.
        if(filename == null) // 必须指定路径。
        {
            this.errorMessage = "必须指定路径。";
            return false;
        }

        // Separators are converted to the platform form first so that the later searches for '/'
        // and '\' see only one kind; on Windows a/b\c becomes a\b\c.
        if (File.separatorChar == '\\')
            filename = filename.replace('/', '\\');
        else if (File.separatorChar == '/')
            filename = filename.replace('\\', '/');

        String sd = filename;

        // A path without a trailing separator but with some separator is taken as a file path, and
        // its last segment is dropped. On a slash platform, "data/logs/app.log" gives e = 9 and sd
        // = "data/logs". A path with no separator at all, or with a trailing one, is used whole as
        // the directory.
        if (!filename.endsWith("\\") && !filename.endsWith("/") && (filename.indexOf('/') >= 0 || filename.indexOf('\\') >= 0))
        {
            int e = filename.lastIndexOf('/');
            // The backslash position is consulted only when no slash is found or the only slash is
            // at index 0; after the conversion above, one of the two characters is normally
            // absent.
            if (e <= 0)
            {
                int e2 = filename.lastIndexOf('\\');
                if (e2 > e)
                    e = e2;
            }
            sd = filename.substring(0, e);
        }

        File newdir = new File(sd);

        // Any existing entry satisfies this check, including a plain file at sd; in that case true
        // is returned and no timestamp is changed.
        if (newdir.exists()) // 目录或文件路径已存在
        {
            return true;
        }

        // mkdir creates a single level, so it fails when the parent is missing; the block below
        // then builds the parent chain.
        boolean ok = newdir.mkdir();

        if (!ok)
        {
            int e = -1;
            // The parent is found by searching for the separator before the last one. With a
            // trailing separator the search starts at length - 2 to skip it: "a/b/c/" gives e = 3
            // and parent "a/b/". Without one, "a/b/c" also gives e = 3. A path with no separator
            // cannot have a parent created, so the method returns false.
            if (sd.endsWith("/") || sd.endsWith("\\"))
            {
                e = sd.lastIndexOf('/', sd.length() - 2);
                if (e < 0)
                {
                    e = sd.lastIndexOf('\\', sd.length() - 2);
                    if (e < 0)
                        return false;
                }
            }
            else
            {
                e = sd.lastIndexOf('/');
                if (e < 0)
                {
                    e = sd.lastIndexOf('\\');
                    if (e < 0)
                        return false; // 创建目录错误。
                }
            }

            // 先创建上级目录。
            this.createDir(sd.substring(0, e + 1), lm);

            // The recursive call stamps each parent it creates with lm, and its own result is
            // ignored; only this second mkdir decides ok.
            ok = newdir.mkdir();
        }

        // The timestamp is applied even when ok is false; on a directory that was not created,
        // setLastModified just returns false.
        newdir.setLastModified(lm);

        return ok;
    }

    /**
     * 删除文件或目录。
     * @param filename 要删除的目录或文件路径。
     * @return 当且仅当删除目录或文件成功时，返回 true。
     */
    public boolean delete(String filename)
    {
        // Tries a plain delete first. Only when that fails does it treat the path as a directory:
        // it clears subdirectories recursively and deletes each child before trying again.
        // errorMessage is written only on failure, and the recursive calls may overwrite it with a
        // message about a nested path.
        if (filename == null)
        {
            this.errorMessage = "必须指定文件或目录。";
            return false; // 必须指定文件或目录
        }

        File f = new File(filename);

        if (!f.exists())
        {
            this.errorMessage = "指定文件或目录不存在。" + f.getAbsolutePath();
            return false; // 指定文件或目录不存在
        }

        boolean ok = f.delete();
        if (!ok)
        {
            // listFiles returns null for a non-directory or on an I/O error. In that case, or for
            // an already empty directory, no second attempt is made and ok stays false.
            File[] fs = f.listFiles();
            if (fs != null && fs.length > 0)
            {
                for (int k = 0; k <= fs.length - 1; k++)
                {
                    // The recursive call usually removes the subdirectory itself, so the delete
                    // that follows on it just returns false; for plain files, that delete does the
                    // work.
                    if (fs[k].isDirectory())
                        delete(fs[k].getAbsolutePath());

                    fs[k].delete();
                }
                // The directory is retried once after its children are handled; any child that
                // could not be removed keeps this false.
                ok = f.delete();
            }
        }

        if (!ok)
            this.errorMessage = "删除指定文件或目录失败。" + f.getAbsolutePath();

        return ok; // 过程完毕！
    }

    /**
     * 同步重命名文件或目录。如果新文件或目录的名称与旧的不同则删除旧并重命名新的文件。
     * @param oldfile 按此纯文件或目录路径重命名。
     * @param newfile 将此文件或目录路径重命名为由<code>oldfile</code>指定值。
     * @return 重命名成功返回<code>true</code>，否则返回<code>false</code>。
     */
    public boolean rename(String oldfile, String newfile)
    {
        // Matching absolute paths return true with no change on disk. An existing file at oldfile
        // is deleted before renameTo runs, so when the rename then fails, that file is already
        // gone and false is returned.
        File nFile = new File(newfile);

        File ofile = new File(oldfile);

        if (nFile.getAbsolutePath().equals(ofile.getAbsolutePath()))
            return true;

        // The instance is used as both key and value. The map is a plain HashMap, so every access
        // is synchronized on the map itself, and the finally block removes the entry even when the
        // method returns from inside try.
        synchronized(FileOperation.activeObjects)
        {
            FileOperation.activeObjects.put(this, this);
        }

        try
        {
            if (ofile.exists()) ofile.delete();

            return nFile.renameTo(ofile);
        }
        catch (NoClassDefFoundError e)
        {
            // A missing class during the operation is logged and mapped to false; every other
            // exception also yields false, but with no log and no errorMessage.
            LOGGER.error("缺少相关JAR包，找不到类：{}", e.getMessage());
            return false;
        }
        catch (Exception e)
        {
            // do nothing.
            return false;
        }
        finally
        {
            synchronized(FileOperation.activeObjects)
            {
                FileOperation.activeObjects.remove(this);
            }
        }
    }

    /**
     * 判断是否为目录。
     * @param sFile 路径字符串。
     * @return 如果为目录路径则返回<code>true</code>，否则返回<code>false</code>。
     */
    public final boolean isDirecotry(String sFile)
    {
        // Returns false for a path that does not exist as well as for a plain file.
        File f = new File(sFile);
        return f.isDirectory();
    }

    /**
     * 取内部对象包含的所有目录路径。
     * @return 所有目录路径列表。
     */
    public final String[] getDIR()
    {
        // Returns the array held by the instance, filled by the last listFile call, with each name
        // still carrying the four-character directory tag that listFile adds. It is null before
        // any listFile call has filled it.
        return this.dirs;
    }

    /**
     * 取内部对象包含的指定序号的目录路径。
     * @param sn 要返回的目录路径在内部列表中的序号。
     * @return 目录路径标识字符串。
     */
    public final String getDIR(int sn)
    {
        // Throws ArrayIndexOutOfBoundsException for an index outside the last listing, and
        // NullPointerException before any listing.
        return this.dirs[sn];
    }

    /**
     * Bare names of the plain files from the last listFile call, in listing order, without their
     * directory.
     */
    public final String[] getFileName()
    {
        return this.fileNames;
    }

    public final String getFileName(int sn)
    {
        return this.fileNames[sn];
    }

    /**
     * Full paths from the last listFile call: directories first, then files, each joined to the
     * listed directory's path. Slots for entries that were neither a directory nor a file remain
     * null.
     */
    public final String[] getFullName()
    {
        return this.fullNames;
    }

    public final String getFullName(int sn)
    {
        return this.fullNames[sn];
    }

    /**
     * 取指定路径，统一使用“/”分隔并以“/”结尾。
     * @param sFile 文件路径，可以是文件或目录。
     * @return 以“/”结尾的路径字符串。
     */
    public String getPath(String sFile)
    {
        // Converts backslashes to slashes and always appends one slash, even for a file path.
        // File.getPath has already dropped a trailing separator, so "logs/" and "logs" both give
        // "logs/".
        String getPath = "";
        File f = new File(sFile);
        getPath = f.getPath();

        try
        {
            getPath = getPath.replace('\\', '/');
        }
        catch (Exception e){
        }
        getPath += "/";

        return getPath; // 过程完毕！
    }

    /**
     * 取指定文件或目录路径的父目录。
     * @param sFile 文件或目录的路径字符串。
     * @return 父目录路径。
     */
    public String getParent(String sFile)
    {
        // Uses File.getParent, so only the text of the path matters, not what is on disk.
        // "dir/a.txt" gives "dir/", while a bare name such as "a.txt" has no parent and gives an
        // empty string rather than "/".
        String sParent = "";
        File f = new File(sFile);
        sParent = f.getParent();
        if (sParent == null) // 没有父目录：当前目录
        {
            return "";
        }

        try
        {
            sParent = sParent.replace('\\', '/');
        }
        catch (Exception e){// 没有父目录
        }
        sParent += "/";

        return sParent;
    }

    /**
     * 判断是否为有效的文件路径。
     * @param sFile 路径字符串。
     * @return 如果是有效的文件路径则返回为真，否转返回为假。
     */
    public boolean isFile(String sFile)
    {
        boolean isFile = false;
        File f = new File(sFile);
        isFile = f.isFile();

        return isFile;
    }

    /**
     * 列出指定目录下的所有文件和目录。
     * @param path 要返回文件和目录的目录。
     * @return 返回指定目录中的文件和目录列表。
     */
    public String[] listFile(String path)
    {
        // Sorts the names from File.list into directories, stored with a directory tag, and plain
        // files. It then rewrites the returned array in place: tagged directory names first, then
        // file names. fullNames receives the same order with the tag stripped and the parent path
        // prepended. Entries that are neither, such as broken links, are dropped from dirs,
        // fileNames and fullNames, while the tail of the returned array keeps the names originally
        // listed at those positions.
        int i = 0;
        int j = 0;
        File f = new File(path);
        String[] s = f.list();
        // A path that is not a listable directory returns an empty array and leaves dirs,
        // fileNames and fullNames as the previous call left them.
        if(s == null)
            return new String[0];

        int len = s.length;

        StringList sd = new StringList(len);
        StringList sf = new StringList(len);

        // Allocated at the full listing length, but filled only up to the number of classified
        // entries.
        fullNames = new String[len];

        int namelen = f.getPath().length();

        try
        {
            // One pass can consume two names: after a directory is recorded, i has already moved
            // on, so the file test runs on the next name.
            while (s[i] != null)
            {
                boolean isdir;

                if (f.getPath().substring(namelen - 1, namelen) == "/")
                    isdir = isDirecotry(f.getPath() + s[i]);
                else
                    isdir = isDirecotry(f.getPath() + "/" + s[i]);

                if (isdir)
                {
                    sd.add("[目录]" + s[i]);
                    i++;
                    j++;
                }

                boolean isfile;

                if (f.getPath().substring(namelen - 1, namelen) == "/")
                    isfile = isFile(f.getPath() + s[i]);
                else
                    isfile = isFile(f.getPath() + "/" + s[i]);

                if (isfile)
                {
                    sf.add(s[i]);
                    i++;
                }

                // 既不是目录也不是文件的项目（如失效的链接）直接跳过。
                if (!isdir && !isfile)
                    i++;
            }
        }
        catch (Exception e)
        {
            // 列表结束时越界退出循环。
        }

        try
        {
            // i indexes the returned array and carries over into the file loop below, so files are
            // written right after the last directory.
            for (i = 0; i < sd.size(); i++) //先目录。
            {
                if (sd.get(i) == null)
                    break;

                s[i] = sd.getString(i);//取出目录
                // substring(4) removes the four-character tag, so fullNames holds the plain
                // directory path.
                fullNames[i] = s[i].substring(4, s[i].length());//单纯目录名
                if (f.getPath().substring(namelen - 1, namelen) == "/")
                    fullNames[i] = f.getPath() + fullNames[i];
                else
                    fullNames[i] = f.getPath() + File.separatorChar + fullNames[i];
                //加上父目录
            }
        }
        catch (Exception e)
        {
            // do null.
        }

        try
        {
            for (j = 0; j < sf.size(); j++) //后文件。
            {
                if (sf.get(j) == null)
                    break;

                // Files continue at the index where directories stopped; for a listing of two
                // directories and three files, the files occupy slots 2 to 4.
                s[i] = sf.getString(j);
                if (f.getPath().substring(namelen - 1, namelen) == "/")
                    fullNames[i] = f.getPath() + s[i];
                else
                    fullNames[i] = f.getPath() + File.separatorChar + s[i];

                i++;
            }
        }
        catch (Exception e)
        {
            // do null.
        }

        // dirs keeps the tagged directory names, and fileNames the bare file names.
        dirs = sd.toStringArray();
        fileNames = sf.toStringArray();
        return s;//全体的目录和文件列表
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir)
    {
        // The overloads fill in defaults one at a time (directories included, files included, no
        // filter) and end in the four-argument version.
        return this.listAllFile(srcDir, true);
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @param includeDIR <code>true</code>则返回列表包含目录，否则不包含目录。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir, boolean includeDIR)
    {
        return this.listAllFile(srcDir, includeDIR, true);
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @param includeDIR <code>true</code>则返回列表包含目录，否则不包含目录。
     * @param ifs <code>true</code>则返回的列表包含文件，否则不包含文件。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir, boolean includeDIR, boolean ifs)
    {
        return this.listAllFile(srcDir, includeDIR, ifs, (FileFilter) null);
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @param filter 指定文件过滤器。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir, FileFilter filter)
    {
        // Keeps directories in the result and applies the filter at every level of the walk.
        return this.listAllFile(srcDir, true, filter);
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @param includeDIR <code>true</code>则返回列表包含目录，否则不包含目录。
     * @param filter 指定文件过滤器。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir, boolean includeDIR, FileFilter filter)
    {
        return this.listAllFile(srcDir, includeDIR, true, filter);
    }

    /**
     * 列出指定目录下的所有目录及文件（包括子目录）。
     * @param srcDir 要返回的目录。
     * @param includeDIR <code>true</code>则返回列表包含目录，否则不包含目录。
     * @param ifs <code>true</code>则返回的列表包含文件，否则不包含文件。
     * @param filter 指定文件过滤器。
     * @return 所有子目录和文件列表。
     */
    public String[] listAllFile(String srcDir, boolean includeDIR, boolean ifs, FileFilter filter)
    {
        // Walks the tree depth first, adding each directory's absolute path, when includeDIR is
        // set, before the entries beneath it. The filter applies to every listing, so a directory
        // it rejects is neither reported nor descended into. A null source logs an error with a
        // fresh exception for its stack trace and returns an empty array. An exception during the
        // walk is logged and stored in errorMessage, and the paths gathered so far are returned.
        if (srcDir == null)
        {
            LOGGER.error("源目录为空！", new Exception("源目录为空！"));
            return new String[0];
        }

        StringList files = new StringList(20);

        try
        {
            File path = new File(srcDir);

            File[] flist; // 文件列表

            if (filter == null)
                flist = path.listFiles();
            else
                flist = path.listFiles(filter);

            // A missing or unreadable directory gives an empty array, so in a recursive call it
            // contributes nothing instead of failing the walk.
            if (flist == null)
                return new String[0];

            for (int i = 0; i < flist.length; i++)
            {
                // Because of the else-if, when ifs is false a plain file falls through to the
                // isDirectory test and is dropped. Directories are still descended into, so
                // listAllFile(dir, true, false) returns only directories.
                if (ifs && flist[i].isFile())
                    files.add(flist[i].getAbsolutePath());
                else if (flist[i].isDirectory())
                {
                    if (includeDIR)
                        files.add(flist[i].getAbsolutePath());

                    // The recursive call receives the same flags and filter. For a tree
                    // root/a/x.txt with the defaults, the result is root/a followed by
                    // root/a/x.txt, both in absolute form.
                    String[] add = this.listAllFile(flist[i].getAbsolutePath(), includeDIR, ifs, filter);
                    for (int k = 0; k < add.length; k++)
                        files.add(add[k]);
                }
            }
        }
        catch (Exception e)
        {
            String sMessage = "列所有文件时异常。" + srcDir + includeDIR + ifs;
            LOGGER.error(sMessage, e);

            this.errorMessage = sMessage + e.getMessage();
        }

        return files.toStringArray();
    }

    /**
     * 移动文件。
     * @param sourceName 源文件路径。
     * @param destName 目的文件路径。
     * @return 移动成功返回值为<code>true</code>，否则为<code>false</code>。
     */
    public final boolean moveFile(String sourceName, String destName)
    {
        // Moves a file or a directory, keeping the source directory's own folder at the
        // destination and leaving destination names unchanged.
        return this.copyFile(sourceName, destName, false, true, false);
    }

    /**
     * 移动文件。
     * @param sourceName 源文件路径。
     * @param destName 目标路径。
     * @param ifs 如果移动源目录，则<code>true</code>表示只移动源目录下的子目录和文件，否则连同源目录本身一起移动。
     * @return 移动成功返回值为<code>true</code>，否则为<code>false</code>。
     */
    public final boolean moveFile(String sourceName, String destName, boolean ifs)
    {
        // ifs only changes where the children land; a source directory is still deleted once every
        // child has moved out of it.
        return this.copyFile(sourceName, destName, ifs, true, false);
    }

    /**
     * 复制文件。
     * @param sourceName 源文件路径。
     * @param destName 目的文件路径。
     * @return 复制成功返回值为<code>true</code>，否则为<code>false</code>。
     */
    public final boolean copyFile(String sourceName, String destName)
    {
        // Copies without removing the source, keeping the source directory's own folder at the
        // destination and leaving destination names unchanged.
        return this.copyFile(sourceName, destName, false, false);
    }

    /**
     * 复制文件。
     * @param sourceName 源文件路径。
     * @param destName 目标路径。
     * @param ifs 如果复制源目录，则<code>true</code>表示只复制源目录下的子目录和文件，否则连同源目录本身一起复制。
     * @param move <code>true</code>表示移动文件，即在成功复制源文件时删除源文件
     * @return 复制成功返回值为<code>true</code>，否则为<code>false</code>。
     */
    public final boolean copyFile(String sourceName, String destName, boolean ifs, boolean move)
    {
        return this.copyFile(sourceName, destName, ifs, move, false);
    }

    /**
     * 复制文件。
     * @param sourceName 源文件路径。
     * @param destName 目标路径。
     * @param ifs 如果复制源目录，则<code>true</code>表示只复制源目录下的子目录和文件，否则连同源目录本身一起复制。
     * @param move <code>true</code>表示移动文件，即在成功复制源文件时删除源文件
     * @param checkFileName 是否确保目标文件名合法
     * @return 复制成功返回值为<code>true</code>，否则为<code>false</code>。
     */
    public boolean copyFile(String sourceName, String destName, boolean ifs, boolean move, boolean checkFileName)
    {
        // Handles three cases. A missing source sets errorMessage and returns false. An existing
        // non-file source is copied recursively into destName. A file source is renamed first when
        // moving, and otherwise copied byte by byte under an exclusive lock on the target. Copied
        // files take the source's timestamp. result starts true, so only the error paths below
        // turn it false.
        boolean result = true; // 操作结果。缺省为成功。

        FileLock lock = null;
        File test;

        try
        {
            test = new File(sourceName);

            // This test is true both for a missing source and for a directory; the existence check
            // inside tells them apart.
            if (!test.exists() || !test.isFile()) // 源文件不是文件
            {
                if (test.exists())
                {
                    File[] list = test.listFiles(); // 取出所有子目录和文件

                    File destDir = new File(destName); // 目标路径

                    // The destination must be an existing directory or absent; an existing plain
                    // file there stops the copy before anything is written.
                    if (!destDir.exists())
                        destDir.mkdirs();
                    else if (!destDir.isDirectory())
                    {
                        this.errorMessage = destName + " 目的不是目录。";
                        LOGGER.error(this.errorMessage);
                        return false;
                    }

                    long lm = test.lastModified();

                    // Children land in destName itself when ifs is true, or in destName plus the
                    // source directory's name when it is false. Copying /data/src to /backup with
                    // ifs false creates /backup/src/ and fills it.
                    String newpath = destDir.getAbsolutePath() + File.separatorChar;

                    if (!ifs)
                        newpath += test.getName() + File.separatorChar;
                    new File(newpath).mkdirs();

                    StringBuffer errorMsg = new StringBuffer();

                    for (int i = 0; i < list.length; i++)
                    {
                        // Each child gets a destination ending in the separator, so a file child
                        // keeps its own name. move is passed as result && move: after the first
                        // failed child, later children are only copied and their sources kept, so
                        // nothing more is removed from a tree that cannot be fully moved.
                        boolean ok = this.copyFile(list[i].getAbsolutePath(), newpath, false, result && move);
                        if (!ok)
                        {
                            result = false;
                            errorMsg.append(this.errorMessage);
                        }
                    }

                    // The source directory's timestamp is applied to destDir, the destination
                    // root, after its children are written.
                    destDir.setLastModified(lm);

                    // The source directory is removed only when every child succeeded; by then
                    // each child has been moved away, so the directory is empty. A failed delete
                    // is logged at info level, but result stays true.
                    if (result && move)
                    {
                        boolean ok = test.delete();
                        if (!ok)
                        {
                            this.errorMessage = "删除源目录：" + test.getAbsolutePath() + "失败！";
                            LOGGER.info(this.errorMessage);
                        }
                    }
                    else if (!result)
                        this.errorMessage = errorMsg.toString();
                }
                else
                {
                    this.errorMessage = "源文件\"" + sourceName + "\"不存在";
                    result = false;
                }
            }
            else if (sourceName != null && destName != null) // 看看参数是否正确
            {
                // Cleared at the start of a file copy so that a successful call leaves no stale
                // text from an earlier one.
                this.errorMessage = "";
                // A destination ending in a separator is treated as a directory and given the
                // source's base name. That name is taken after the source's last slash or, if
                // there is none, its last backslash: copying /in/a.txt to /out/ writes /out/a.txt.
                if (destName.endsWith("/") || destName.endsWith("\\"))
                {
                    // 目标为目录时使用源文件名。
                    int s = sourceName.lastIndexOf('/');
                    if (s < 0)
                        s = sourceName.lastIndexOf('\\');

                    if (s < 0)
                        destName += sourceName;
                    else
                        destName += sourceName.substring(s + 1);
                }

                // Sanitising happens after the name is appended, so the appended source name is
                // checked too.
                if (checkFileName)
                    destName = getValidFileName(destName);

                // createDir strips the file name from destName and creates the parent chain,
                // stamping each new directory with the source file's time.
                this.createDir(destName, test.lastModified());

                // 复制文件
                synchronized(FileOperation.activeObjects)
                {
                    FileOperation.activeObjects.put(this, this);
                }

                // A move first tries renameTo; on success it returns true at once, skipping the
                // lock and the byte copy. When renameTo fails, the code below copies the bytes and
                // deletes the source afterwards.
                if (move)
                {
                    // 先试用重命名的方法
                    File nFile = new File(destName);
                    test = new File(sourceName);
                    // Moving a file onto itself is refused here, because the delete below would
                    // otherwise remove the only copy.
                    if (nFile.getAbsolutePath().equals(test.getAbsolutePath()))
                    {
                        this.errorMessage = "移动文件源路径和目的路径不能相同：" + nFile.getAbsolutePath();
                        return false;
                    }

                    if (nFile.exists()) nFile.delete();

                    if (test.renameTo(nFile))
                        return true;
                }

                // The output stream is opened without append, so the target is already truncated
                // by the time the lock is requested.
                FileInputStream fin = new FileInputStream(sourceName);
                FileOutputStream fout = new FileOutputStream(destName, false);
                byte[] buffer = new byte[1000];
                FileChannel channel = fout.getChannel();

                // 等待取得目标文件的锁。
                while(true)
                {
                    // tryLock returns null while another process holds a lock on the target, and
                    // the loop retries every 500 ms with no limit. An overlapping lock held inside
                    // this same JVM makes tryLock throw OverlappingFileLockException instead,
                    // which ends the copy through the generic catch with false.
                    lock = channel.tryLock();
                    if (lock != null && lock.isValid())break;

                    LOGGER.info("复制文件时有其他线程，等待半秒:" + destName);
                    Thread.sleep(500);
                }

                // Copies in 1000-byte chunks, flushing each one, until read reports the end of the
                // file with -1.
                int len = fin.read(buffer);

                while (len > 0)
                {
                    fout.write(buffer, 0, len);
                    fout.flush();
                    len = fin.read(buffer);
                }

                fin.close();
                fout.close();
                // The destination gets the source's timestamp; for a move, the source is then
                // deleted without its result being checked.
                new File(destName).setLastModified(test.lastModified());
                if (move)
                    test.delete();
            }
            else
            {
                this.errorMessage = "必须指定源文件和目标文件。";
                result = false;
            }
        }
        catch (NoClassDefFoundError e)
        {
            LOGGER.error("缺少相关JAR包，找不到类：{}", e.getMessage());
            this.errorMessage = e.getMessage();
            return false;
        }
        catch (Exception e)
        {
            this.errorMessage = e.getMessage();//异常
            LOGGER.error(this.errorMessage, e);

            return false;//不成功
        }
        finally
        {
            // On the normal path, fout.close() has already closed the channel and released the
            // lock, so release throws ClosedChannelException and the empty catch absorbs it. After
            // an exception, this step frees a lock that is still held.
            if (lock != null)
            {
                try
                {
                    lock.release();
                }
                catch (Exception e)
                {

                }
            }

            // Runs on every return or exception, including the early returns above, so the
            // instance is removed from the registry whenever the call ends.
            synchronized(FileOperation.activeObjects)
            {
                FileOperation.activeObjects.remove(this);
            }
        }

        return result;//成功
    }

    /**
     * 取指定文件的二进制内容。如果文件大小超过2GB，则只能返回部分数据，并记录错误日志。
     * @param path 文件路径。
     * @return 二进制内容。如果指定文件不存在、不是文件或读取失败则返回null。
     */
    public final static byte[] readFileBinaryData(String path)
    {
        // Reads the whole file with a single read call into an array sized from File.length(). A
        // missing path or a directory gives null. An empty file gives an empty array and no
        // warning, since reading into a zero-length array returns 0.
        File ff = new File(path);
        if (!ff.exists() || !ff.isFile())
            return null;

        FileInputStream ffin = null;

        if (ff.length() > Integer.MAX_VALUE)
            LOGGER.error("发现二进制数据大于" + Integer.MAX_VALUE + "字节，此方法只能返回部分数据！");

        // The length is cast to int for the array size; the check above only logs when the file
        // exceeds Integer.MAX_VALUE bytes.
        byte[] data = new byte[(int) ff.length()];

        try
        {
            ffin = new FileInputStream(ff);
            // One read call may return fewer bytes than requested. When rl differs from the
            // length, a warning is logged and the array is still returned, with its unread tail
            // left as zero bytes.
            int rl = ffin.read(data);
            if (rl != ff.length())
                LOGGER.warn("读取文件“" + ff.getAbsolutePath() + "”得到数据" + rl + "字节，文件长度：" + ff.length());

            return data;
        }
        catch (Exception e)
        {
            // Any read failure is logged at warn level and leads to null after the stream is
            // closed in finally.
            LOGGER.warn("读取文件“" + ff.getAbsolutePath() + "”失败：" + e.getMessage());
        }
        finally
        {
            if (ffin != null)
            {
                try
                {
                    ffin.close();
                }
                catch (Exception ee)
                {

                }
            }
        }

        return null;
    }

    /**
     * 以UTF-8编码取指定文件的内容，空行被跳过。
     * @param path 文件路径。
     * @return 文件的内容，如果没有内容则返回空的缓冲区。
     */
    public static final StringBuffer readFileData(String path)
    {
        // UTF-8 is the only thing this form decides; the line handling is that of the two-argument
        // form.
        return readFileData(path, "UTF-8");
    }

    /**
     * 取指定文件的内容，空行被跳过。
     * @param path 文件路径。
     * @param charset 文件的字符编码。
     * @return 文件的内容，如果没有内容则返回空的缓冲区。
     */
    public static StringBuffer readFileData(String path, String charset)
    {
        // Reads line by line, keeps only lines with at least one character, and ends each kept
        // line with CRLF whatever the file used: "a\n\nb" becomes "a\r\nb\r\n". A line made only
        // of spaces is kept.
        StringBuffer b = new StringBuffer();

        try
        {
            InputStream _InputStream = null;
            InputStreamReader _InputStreamReader = null;
            BufferedReader br = null;// 返回数置流
            String l = "";           // 每行

            File file = new File(path);
            // A missing path or a directory returns the empty buffer without any log.
            if (file.isFile())
            {
                _InputStream = new FileInputStream(file);
                _InputStreamReader = new InputStreamReader(_InputStream, charset);
                br = new BufferedReader(_InputStreamReader);

                while((l = br.readLine()) != null)
                {
                    if (l.length() > 0)
                        b.append(l).append("\r\n"); // 跳过空行，每行以回车换行结尾。
                }

                br.close();                 //关闭输入流
                _InputStreamReader.close(); //关闭读取流
                _InputStream.close();       //关闭数据流
            }
        }
        catch (IOException e)
        {
            // An unknown charset name raises UnsupportedEncodingException, which is an
            // IOException, so it lands here and the empty buffer is returned. A failure partway
            // through the file returns the lines read so far.
            LOGGER.error("获取" + path + "的数据异常。", e);
        }

        return b;
    }

    /**
     * 取文件路径中的文件名。
     * @param str 文件路径。
     * @return 文件名。str为null时返回空字符串。
     */
    public static String getFileNameFromStr(String str)
    {
        // Takes the text after the later of the last slash and the last backslash, then cuts it at
        // the last '?' after that point. Example: "dir\sub/report.pdf?v=2" gives start 8 and end
        // 18, so "report.pdf". A string without separators starts at 0.
        if (str == null)
            return "";

        int start = str.lastIndexOf('\\');
        int t = str.lastIndexOf('/');

        if (t >= 0 && t > start)
            start = t + 1;
        else if (start >= 0)
            start++;
        else
            start = 0;

        // '#' is consulted only when no '?' lies after start; with neither present, the name runs
        // to the end of the string.
        int end = str.lastIndexOf('?');

        if (end < start)
        {
            end = str.lastIndexOf('#');

            if (end < start)
                end = str.length();
        }

        return str.substring(start, end);
    }

    /**
     * 取文件路径中的文件扩展名，即最后一个点号'.'后的字符串，以及'?'、'#'前的字符串。
     * @param str 文件路径。
     * @return 文件扩展名。没有扩展名或str为null时返回空字符串。
     */
    public static String getFileExtFromStr(String str)
    {
        // Returns the text after the last dot, cut at the first '#' after the dot or else at the
        // first '?'. Letter case is kept: "pic.JPG?w=1" gives "JPG". A null or empty string gives
        // an empty result.
        if(str != null && str.length() != 0)
        {
            int start = str.lastIndexOf('.');

            if (start < 0)
                return "";

            // When the string contains a slash, only the last slash is checked; the backslash is
            // consulted only when there is no slash at all.
            int t = str.lastIndexOf('/');

            if (t < 0)
                t = str.lastIndexOf('\\');

            // A separator after the last dot means the dot belongs to a directory name:
            // "dir.v1\file" yields an empty result because the backslash at 6 follows the dot at
            // 3.
            if (t > start)
                return "";

            int end = str.indexOf('#', start);

            if (end < start)
            {
                end = str.indexOf('?');

                if (end < start)
                    end = str.length();
            }

            return str.substring(start + 1, end);
        }
        else
            return "";
    }

    /**
     * 从URL地址中取无扩展名文件名。
     * @param str 文件路径。
     * @return 无扩展名文件名。
     */
    public static String getFileNameWithNoExtFromStr(String str)
    {
        // Starts after the last backslash, and only if there is none, or it is the final
        // character, after the last slash. A backslash therefore takes precedence even when a
        // slash follows it, and "dir/" yields "dir/" from index 0. The end is the last dot after
        // start, else the last '?', else the last '#', else the string end: "docs/a.b.txt" gives
        // start 5 and end 8, so "a.b".
        if(str == null)
            return "";

        int start = str.lastIndexOf('\\');

        if (start >= 0 && start < str.length() - 1)
            start++;
        else
        {
            start = str.lastIndexOf('/');

            if (start >= 0 && start < str.length() - 1)
                start++;
            else
                start = 0;
        }

        int end = str.lastIndexOf('.');

        if (end < start)
        {
            end = str.lastIndexOf('?');

            if (end < start)
            {
                end = str.lastIndexOf('#');

                if (end < start)
                    end = str.length();
            }
        }

        return str.substring(start, end);
    }

    /**
     * 取一个包含或排除过滤器。
     * @param include 包含文件名匹配正则表达式。
     * @param exclude 要排除的文件名匹配正则表达式。
     * @return 包含或排除过滤器。
     */
    public static FileFilter getIncludeExcludeFileFilter(String include, String exclude)
    {
        // Null or empty patterns are dropped, so passing null for both yields a filter that
        // accepts every path.
        return new IncludeExcludeFileFilter(include, exclude);
    }

    /**
     * 取一个包含或排除过滤器。
     * @param include 包含文件名匹配正则表达式。
     * @param exclude 要排除的文件名匹配正则表达式。
     * @return 包含或排除过滤器。
     */
    public static FileFilter getIncludeExcludeFileFilter(String[] include, String[] exclude)
    {
        return new IncludeExcludeFileFilter(include, exclude);
    }

    /**
     * 取一个包含或排除过滤器。
     * @param include 包含文件名匹配正则表达式。
     * @param exclude 要排除的文件名匹配正则表达式。
     * @return 包含或排除过滤器。
     */
    public static FileFilter getIncludeExcludeFileFilter(StringList include, StringList exclude)
    {
        return new IncludeExcludeFileFilter(include, exclude);
    }

    /**
     * 返回一个有效的文件名，文件名中的无效字符被替换为对应的全角字符。
     * @param fileName 文件名，可以是路径，也可以带盘符，这些都将处理为一个目录一个目录单独过滤。
     * @return 一个有效字符字符串。
     */
    public static String getValidFileName(String fileName)
    {
        // Splits on both separators, trims each segment and drops empty ones. A first kept segment
        // with ':' in its second position is treated as a drive: its letter and colon stay, and
        // only the rest is sanitised. Segments are rejoined with the platform separator, so
        // "C:\logs\a.txt" becomes the segments C:, logs and a.txt with a drive found. Input with
        // no separator is sanitised as a single name.
        if (fileName == null)
            return "";

        fileName = fileName.trim();

        String[] dirs = fileName.split("\\\\|/");

        if (dirs != null && dirs.length > 1)
        {
            boolean haveDriver = false;
            StringList all = new StringList(dirs.length);

            for (int i = 0; i < dirs.length; i ++)
            {
                if (dirs[i] != null)
                {
                    dirs[i] = dirs[i].trim();
                    // Segments are trimmed before this test, so whitespace-only ones are skipped
                    // as well: "a/ /b" keeps only a and b.
                    if (dirs[i].length() <= 0)
                        continue;
                    String part;
                    //有盘符：是第一个目录且有效长度大于等于2且第二位为冒号。
                    if (all.size() == 0 && dirs[i].length() >= 2 && dirs[i].charAt(1) == ':')
                    {
                        haveDriver = true;
                        part = dirs[i].substring(0, 1) + ":" + replaceInvalidChars(dirs[i].substring(2));
                    }
                    else
                        part = replaceInvalidChars(dirs[i]);

                    all.add(part);
                }
            }

            StringBuffer result = new StringBuffer(fileName.length());

            // A leading backslash is re-emitted only when no drive segment was found; a leading
            // slash is re-emitted in either case. Both come out as the platform separator.
            if (!haveDriver && fileName.charAt(0) == '\\' || fileName.charAt(0) == '/')
                result.append(File.separatorChar);

            for (int i = 0; i < all.size(); i ++)
            {
                String s = all.getString(i);
                if (i > 0)
                    result.append(File.separatorChar);

                // The first segment and any drive-like segment were already processed in the loop
                // above and are appended as they are; the others pass through replaceInvalidChars
                // a second time.
                if (i == 0 || (s.length() >= 2 && s.charAt(1) == ':'))
                    result.append(s);
                else
                    result.append(replaceInvalidChars(s));
            }

            return result.toString();
        }
        else
            return replaceInvalidChars(fileName);
    }

    /**
     * 替换正则表达式 /[\:\*\?\<\>\|]/g 的无效字符串以组成有效的文件名。
     * @param s 要过滤的字符串。
     * @return 过滤后的字符串。
     */
    private static final String replaceInvalidChars(String s)
    {
        // INVALID_CHARS and REPLACEMENT_CHARS are paired by index, so the two arrays must keep the
        // same length and order.
        s = StringUtils.replace(s, INVALID_CHARS, REPLACEMENT_CHARS);

        for (int i = 0; i < s.length(); i ++)
        {
            char c = s.charAt(i);

            // 汉字及可见ASCII字符以外的字符。
            if ((c >= 0x4E00 && c <= 0x9FA5) || (c >= 0x21 && c <= 0x7D))
                ;
            else
                s.replace(c, '_');
        }

        // 再替换掉连续的两个下划线
        while(s.indexOf("__") >= 0)
            s = s.replaceAll("__", "_");

        // A single replaceAll only halves each run of underscores, so the loop above repeats until
        // none remain: "a____b" becomes "a__b" and then "a_b".
        return s;
    }

    /**
     * 设置一个目录下的所有空文件及目录的最后修改日期。
     * @param file 目录或文件。
     * @param th 修改为同一个时间。
     * @return 处理的文件及目录数。
     */
    public static int setTime(File file, long th)
    {
        // Works depth first: children are processed before the directory gets its own timestamp.
        // Only empty plain files are touched, each counting 1 when setLastModified succeeds, while
        // every existing directory counts 1 whatever its own stamp result. A directory holding an
        // empty file and a 10-byte file yields 2; a missing path yields 0.
        if (!file.exists())
            return 0;

        if (file.isFile()) // 是文件
        {
            if (file.length() == 0) // 只处理空文件。
            {
                if (file.setLastModified(th))
                    return 1;
                else
                    return 0;
            }
            else
                return 0;
        }

        // With a null listing (an unreadable directory), the children are skipped, but the
        // directory itself is still stamped and counted.
        File[] files = file.listFiles(); // 所有目录及文件

        int nc = 0;

        if (files != null)
        {
            for (int fi = 0; fi < files.length; fi ++)
            {
                int rc = setTime(files[fi], th);
                nc += rc;
            }
        }

        file.setLastModified(th);

        nc ++;

        return nc;
    }

    /**
     * 设置一个目录下的所有空文件及目录的最后修改日期。
     * @param path 目录或文件。
     * @param th 修改为同一个时间。
     * @return 处理的文件及目录数。
     */
    public static int setTime(String path, long th)
    {
        return setTime(new File(path), th);
    }

    /**
     * 判断给定文件名的文件是否是附件文件。
     * @param fileName 文件名或文件路径。
     * @return 判断给定文件名的文件是否是附件文件。
     */
    public static boolean isAttacheFile(String fileName)
    {
        return checkExtFile(ATTACHE_FILE_EXT, fileName);
    }

    /**
     * 判断给定文件名的文件是否是禁的文件。
     * @param fileName 文件名或文件路径。
     * @return 判断给定文件名的文件是否是禁的文件。
     */
    public static boolean isForbidFile(String fileName)
    {
        // FORBID_FILE_EXT and EXE_FILE_EXT share com, bat and cmd, so such names test true for
        // both.
        return checkExtFile(FORBID_FILE_EXT, fileName);
    }

    /**
     * 判断给定文件名的文件是否是图像文件。
     * @param fileName 文件名或文件路径。
     * @return 判断给定文件名的文件是否是图像文件。
     */
    public static boolean isImageFile(String fileName)
    {
        return checkExtFile(IMAGE_FILE_EXT, fileName);
    }

    /**
     * 判断给定文件名的文件是否是可执行的文件。
     * @param fileName 文件名或文件路径。
     * @return 判断给定文件名的文件是否是可执行的文件。
     */
    public static boolean isExeFile(String fileName)
    {
        return checkExtFile(EXE_FILE_EXT, fileName);
    }

    /**
     * 检查指定文件扩展名。
     * @param ext 要检查的扩展名，多个用分号“;”隔开。
     * @param fileName 文件路径或名称。
     * @return <code>ext</code>是否包含<code>fileName</code>的扩展名。
     */
    public static boolean checkExtFile(String ext, String fileName)
    {
        // Splits the list on ';' and tests whether the lower-cased name ends with a dot plus an
        // entry, so "photo.JPG" matches "jpg". The entries themselves are not lower-cased, so they
        // must be written in lower case, as in the class constants. Query strings are not
        // stripped, so "a.png?x=1" does not match. A null list gives false, and a null name throws
        // NullPointerException.
        if (ext == null)
            return false;

        String[] exts = ext.split(";");

        String lc = fileName.toLowerCase();
        for (int i = 0; i < exts.length; i ++)
        {
            if (lc.endsWith("." + exts[i]))
                return true;
        }

        return false;
    }

    /**
     * 清除空目录和空文件。
     * @param path 子文件或目录。
     * @return 处理的文件及目录数。
     */
    public static int cleanEmpty(String path)
    {
        return cleanEmpty(new File(path));
    }

    /**
     * 清除空目录和空文件。
     * @param file 子文件或目录。
     * @return 处理的文件及目录数。
     */
    public static int cleanEmpty(File file)
    {
        // Removes zero-length files, and directories that are empty or become empty once their
        // contents are cleaned, counting each removal; the given path itself may be removed. A
        // directory holding an empty file and an empty subdirectory counts 2 for the children and
        // then 1 for itself once empty, 3 in all.
        if (!file.exists())
            return 0;

        if (file.isFile()) // 是文件
        {
            if (file.length() == 0) // 空文件直接删除。
            {
                if (file.delete())
                    return 1;
                else
                    return 0;
            }
            else
                return 0;
        }

        // listFiles returns null for an unreadable directory; such a directory is left alone and
        // counts 0.
        File[] files = file.listFiles(); // 所有目录及文件
        if (files != null && files.length == 0) // 空目录直接删除
        {
            if (file.delete())
                return 1;
            else
                return 0;
        }

        if (files == null)
            return 0;

        // Captured before any children are removed, because each deletion updates this directory's
        // own modification time.
        long lm = file.lastModified();

        int nc = 0;

        if (files != null)
        {
            for (int fi = 0; fi < files.length; fi ++)
            {
                int rc = cleanEmpty(files[fi]);
                nc += rc;
            }
        }

        // Listed again because the earlier array still names the removed children; only a fresh
        // listing shows whether the directory is now empty. If the directory is kept and something
        // inside was removed, its original time is restored.
        files = file.listFiles();

        if (files != null && files.length == 0)
        {
            if (file.delete())
                nc ++;
        }
        else if (files != null && nc > 0)
            file.setLastModified(lm);

        return nc;
    }

    /**
     * 写入文件。
     * @param filePathName 文件名称。
     * @param data 数据。
     * @return 写入成功返回<code>true</code>，否则，<code>false</code>。
     */
    public static boolean writeFile(String filePathName, String data)
    {
        // A null path or null data returns false. When the path contains a separator, createDir
        // drops the file name and builds the parent chain first. FileWriter replaces any existing
        // file and encodes with the platform default charset, so the same text can produce
        // different bytes on different systems.
        if (filePathName == null || data == null)
            return false;

        try
        {
            if (filePathName.indexOf('/') >= 0 || filePathName.indexOf('\\') >= 0)
            {
                // 有目录字符。
                FileOperation fo = new FileOperation();
                fo.createDir(filePathName);
            }

            FileWriter fw = new FileWriter(filePathName);

            fw.write(data);
            fw.close();

            return true;
        }
        catch (Exception e)
        {
            LOGGER.error("写入文件异常:" + filePathName, e);
            return false;
        }
    }

    /**
     * 写入文件。
     * @param filePathName 文件名称。
     * @param data 数据。
     * @return 写入成功返回<code>true</code>，否则，<code>false</code>。
     */
    public static boolean writeFile(String filePathName, byte[] data)
    {
        // Writes straight away and creates parent directories only after a FileNotFoundException,
        // then retries once. The finally block closes whichever stream was opened last. A null
        // path makes the stream constructor throw NullPointerException, which the generic catch
        // logs before false is returned.
        if (data == null)
            return false;

        FileOutputStream fout = null;

        try
        {
            fout = new FileOutputStream(filePathName, false);
            fout.write(data);
            fout.flush();

            return true;
        }
        catch (FileNotFoundException e)
        {
            // Only a path containing a separator gets directories created; for a bare name the
            // retry runs unchanged.
            if (filePathName.indexOf('/') >= 0 || filePathName.indexOf('\\') >= 0)
            {
                // 有目录字符。
                FileOperation fo = new FileOperation();
                fo.createDir(filePathName);
            }

            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (Exception e2){}
            }

            try
            {
                fout = new FileOutputStream(filePathName, false);
                fout.write(data);
                fout.flush();

                return true;
            }
            catch (Exception e2)
            {
                LOGGER.error("写入文件异常:" + filePathName, e2);
            }
        }
        catch (Exception e)
        {
            LOGGER.error("写入文件异常:" + filePathName, e);
        }
        finally
        {
            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (Exception e){}
            }
        }

        return false;
    }

    /**
     * 写入文件。
     * @param filePathName 文件名称。
     * @param data 数据来源输入流。
     * @return 写入成功返回<code>true</code>，否则，<code>false</code>。
     */
    public static boolean writeFile(String filePathName, InputStream data)
    {
        // Copies data in 1000-byte chunks until read returns 0 or -1, replacing any existing file.
        // Only the output stream is closed here; data stays open and remains the caller's to
        // close. A null path or null stream ends in the catch with false.
        FileOutputStream fout = null;

        try
        {
            if (filePathName.indexOf('/') >= 0 || filePathName.indexOf('\\') >= 0)
            {
                FileOperation fo = new FileOperation();
                fo.createDir(filePathName);
            }

            fout = new FileOutputStream(filePathName, false);

            // 写入文件。
            byte[] buffer = new byte[1000];

            int len = data.read(buffer);

            while (len > 0)
            {
                fout.write(buffer, 0, len);
                fout.flush();
                len = data.read(buffer);
            }

            return true;
        }
        catch (Exception e)
        {
            // With a Throwable after the placeholder argument, SLF4J fills {} with the path and
            // logs e as the exception with its stack trace.
            LOGGER.error("写入文件异常:{}", filePathName, e);
            return false;
        }
        finally
        {
            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (Exception e){}
            }
        }
    }

    /**
     * 压缩多个文件到一个ZIP包里。
     * @param zipFile 压缩包文件路径。
     * @param files 多个要加入压缩包中的目录或文件路径。
     * @return 压缩成功为<code>true</code>，否则返回<code>false</code>。
     */
    public static boolean zipFiles(String zipFile, String[] files)
    {
        // Each listed path is handed to the ZipMaker under its bare name from getFileNameFromStr,
        // so two paths ending in the same name map to the same entry name. The first exception
        // stops the loop, is logged without a stack trace, and returns false. success is never
        // cleared, so reaching the end returns true. close runs in finally on both paths.
        boolean success = true; // 假定成功。

        ZipMaker zm = new ZipMaker();

        try
        {
            zm.init(zipFile);

            for (int i = 0; i < files.length; i ++)
                zm.putFile(new File(files[i]), getFileNameFromStr(files[i]));
        }
        catch (Exception e)
        {
            String sMessage = "压缩文件异常" + e.getMessage();
            LOGGER.error(sMessage);

            return false;
        }
        finally
        {
            zm.close();
        }

        return success;
    }

    /**
     * 取文件或目录的总大小。
     * @param file 目录或文件路径。
     * @return 所有文件大小的总和。
     */
    public static long totalSize(File file)
    {
        // Sums file lengths recursively; directories themselves add nothing. A path that is
        // neither a file nor a directory, including a missing one, gives 0. An unlistable
        // directory prints a message to standard output and counts 0.
        if (file.isFile())
            return file.length();
        else if (file.isDirectory())
        {
            File[] files = file.listFiles();

            if(files == null)
            {
                System.out.print("“" + file.getAbsolutePath() + "”无法列出目录");

                return 0;
            }
            else
            {
                long total = 0;

                for (int i = 0; i < files.length; i ++)
                {
                    total += totalSize(files[i]);
                }

                return total;
            }
        }

        return 0;
    }

    /**
     * 解压RAR文件到指定目录。
     * @param rarFile 要解压的RAR文件路径。
     * @param dstPath 要将压缩包解包到的路径。
     * @param password 压缩包密码。
     * @return 解压成功返回true否则返回false.
     */
    public static boolean unrarFile(String rarFile, String dstPath, String password)
    {
        // 首先载入RAR解压库。
        if (loadRarLib)
        {
            // The native library is loaded on the first call. loadRarLib is cleared only after a
            // successful load, so a failed load is retried on every later call. Without the
            // library, ExtractRAR raises UnsatisfiedLinkError, which is caught below and returns
            // false.
            try
            {
                System.loadLibrary("dllinuxj");

                loadRarLib = false;
            }
            catch (UnsatisfiedLinkError ule)
            {
                ule.printStackTrace();
                System.err.println("不能初始化RAR解压库。");

                LOGGER.error("不能初始化RAR解压库。", ule);
            }
        }

        try
        {
            File f = new File(rarFile);

            if (f.exists() == false)//文件或目录不存在。
                return false;

            // The native extractor reports success with 0, and any other value is returned as
            // false; a missing archive never reaches it.
            int result = ExtractRAR(rarFile, dstPath, password);//解压

            if(result == 0)//解压成功。
                return true;
            else
                return false;
        }
        catch (UnsatisfiedLinkError le)
        {
            LOGGER.error("RAR文件解压UnsatisfiedLinkError异常！数据：" + rarFile + " 到：" + dstPath);
        }
        catch (Exception e)
        {
            LOGGER.error("RAR文件解压异常！数据：" + rarFile + " 到：" + dstPath);
        }

        return false;
    }

    /**
     * 解压ZIP文件到指定目录。扩展名为rar时先尝试用RAR解压库解压。路径不在dstPath之内的条目将被跳过。
     * @param zipFile 要解压的文件路径。
     * @param dstPath 要将压缩包解包到的路径。
     * @return 解压成功返回true否则返回false.
     */
    public static boolean unzipFile(String zipFile, String dstPath)
    {
        // 首先尝试用rar解压。
        if ("rar".equalsIgnoreCase(getFileExtFromStr(zipFile)))
        {
            // An archive with a rar extension, in any letter case, goes to the RAR extractor
            // first; if that returns false, the same file is still opened as a ZIP below.
            if (unrarFile(zipFile, dstPath, null))
                return true;
        }

        try
        {
            ZipFile zipfile = new ZipFile(zipFile);

            FileOutputStream fileout = null;
            InputStream filein = null;

            Enumeration entries = zipfile.getEntries();
            ZipEntry entry = null;

            byte[] buf = new byte[1024];
            int readLen = 0;

            boolean r = true;

            // 解压的条目必须位于此目录之内。
            String destRoot = new File(dstPath + File.separatorChar).getCanonicalPath() + File.separatorChar;

            // destRoot is the canonical target directory plus a separator. Each entry's canonical
            // path, also given a trailing separator, must start with it. With dstPath /out, an
            // entry ../etc/x resolves to /etc/x/ and is skipped, and /out2/ cannot pass as /out/.
            // Adding the separator on both sides also lets an entry that resolves to the target
            // itself match.
            while (entries.hasMoreElements())
            {
                // The target directory is created only once the archive turns out to have an
                // entry; an archive without entries returns true and leaves dstPath uncreated.
                if (r)
                {
                    // 有条目时才创建目标目录。
                    r = false;
                    File pf = new File(dstPath + File.separatorChar);
                    if (!pf.exists())
                        pf.mkdirs();
                }

                entry = (ZipEntry) entries.nextElement();

                if(entry.isDirectory()) //文件是目录则创建目录
                {
                    String name = entry.getName();
                    // Directory entries end in '/', which is cut off before the path is built.
                    // mkdir makes one level only; parents missing at this point are created later
                    // by mkdirs when a file inside them arrives.
                    name = name.substring(0, name.length() - 1);
                    // 去掉目录名末尾的斜线。

                    File tempDir = new File(dstPath + File.separatorChar + name);
                    if (!(tempDir.getCanonicalPath() + File.separatorChar).startsWith(destRoot))
                        continue;

                    tempDir.mkdir();
                    tempDir.setLastModified(entry.getTime());

                    continue;
                }

                File destFile = new File(dstPath + File.separatorChar + entry.getName());
                if (!(destFile.getCanonicalPath() + File.separatorChar).startsWith(destRoot))
                    continue;

                buf = new byte[1024];

                // Parent directories are made for each file as it arrives, so archives without
                // explicit directory entries still unpack.
                destFile.getParentFile().mkdirs(); //如果文件夹不存在，则创建文件夹
                destFile.createNewFile();

                filein = zipfile.getInputStream(entry); //输入
                fileout = new FileOutputStream(destFile); //输出

                while ((readLen = filein.read(buf)) != -1)
                {
                    fileout.write(buf, 0, readLen);
                }

                fileout.close();
                filein.close();

                // Each file keeps the modification time stored in its entry.
                destFile.setLastModified(entry.getTime());
            }

            zipfile.close(); //释放

            // Reaching here means every entry was written or skipped; skipped entries do not
            // change the true result.
            return true;
        }
        catch(Exception e)
        {
            String sMessage = "解压文件异常：" + zipFile + " :" + e.getMessage();
            LOGGER.error(sMessage, e);

            return false;
        }
    }

    /**
     * 此程序可完成在命令行进行文件或目录的复制、移动、清理、设置时间、统计大小等操作。
     * @param as 参数，第一个参数为copy、move、clean、time、size或valid时进行对应操作。
     * 其他参数与对应函数的过程相同。
     * @throws Exception 发生异常时抛出。
     */
    public static void main(String[] as) throws Exception
    {
        // Dispatches on the first argument, trimmed and compared case-insensitively, when at least
        // two arguments are given; fewer print the usage text. A flag argument counts as true only
        // when it is exactly "1" or "true" after trimming. The exit code carries the outcome: 1
        // for a failed copy or move, and for clean and time the number of entries handled.
        if (as.length >= 2)
        {
            if (as[0].trim().equalsIgnoreCase("copy"))
            {
                if (as.length >= 3)
                {
                    FileOperation fo = new FileOperation();
                    boolean ok;
                    // The argument count picks the overload: six arguments set ifs, move and
                    // checkFileName, five set ifs and move, four set ifs only, and three use
                    // copyFile's defaults.
                    if (as.length >= 6)
                        ok = fo.copyFile(as[1], as[2], "1".equals(as[3].trim()) || "true".equals(as[3].trim()), "1".equals(as[4].trim()) || "true".equals(as[4].trim()), "1".equals(as[5].trim()) || "true".equals(as[5].trim()));
                    else if (as.length >= 5)
                        ok = fo.copyFile(as[1], as[2], "1".equals(as[3].trim()) || "true".equals(as[3].trim()), "1".equals(as[4].trim()) || "true".equals(as[4].trim()));
                    else if (as.length >= 4)
                        ok = fo.copyFile(as[1], as[2], "1".equals(as[3].trim()) || "true".equals(as[3].trim()), false);
                    else
                        ok = fo.copyFile(as[1], as[2]);

                    if (!ok)
                        System.out.println("复制“" + as[1] + "”到“" + as[2] + "”失败：" + fo.getErrorMessage());
                    else
                        System.out.println("复制“" + as[1] + "”到“" + as[2] + "”成功。");

                    System.exit(ok ? 0 : 1);
                }

                // Reached only with exactly two arguments, which is too few for a copy; the
                // process ends with status 0 and no message.
                System.exit(0);
                return;
            }
            else if (as[0].trim().equalsIgnoreCase("move"))
            {
                if (as.length >= 3)
                {
                    FileOperation fo = new FileOperation();
                    boolean ok;
                    if (as.length >= 4)
                        ok = fo.moveFile(as[1], as[2], "1".equals(as[3].trim()) || "true".equals(as[3].trim()));
                    else
                        ok = fo.moveFile(as[1], as[2]);

                    if (!ok)
                        System.out.println("移动“" + as[1] + "”到“" + as[2] + "”失败：" + fo.getErrorMessage());
                    else
                        System.out.println("移动“" + as[1] + "”到“" + as[2] + "”成功。");

                    System.exit(ok ? 0 : 1);
                }

                System.exit(0);
                return;
            }
            else if (as[0].trim().equalsIgnoreCase("clean"))
            {
                // The number of removed entries becomes the exit code, so a clean that removed
                // something ends with a nonzero status.
                int ok = cleanEmpty(as[1]);
                System.out.println("清理了目录：" + (new File(as[1])).getAbsolutePath() + " 中的" + ok + "个空文件或目录。");
                System.exit(ok);
                return;
            }
            else if (as[0].trim().equalsIgnoreCase("time"))
            {
                if (as.length >= 3)
                {
                    // The time argument is in milliseconds since the epoch, as setLastModified
                    // expects; with fewer than three arguments nothing is done and main returns.
                    long lt = Long.parseLong(as[2]);
                    int ok = setTime(as[1], lt);
                    System.out.println("设置了目录：" + (new File(as[1])).getAbsolutePath() + " 中的" + ok + "个文件或目录的时间为：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss.SSS").format(new Date(lt)) + "。");
                    System.exit(ok);
                }

                return;
            }
            else if (as[0].trim().equalsIgnoreCase("size"))
            {
                File dir = new File(as[1]);
                if (dir.isFile())
                {
                    System.out.println("文件：" + dir.getAbsolutePath() + " 的大小为" + StringUtils.numberToStr(totalSize(dir)) + "字节。");
                }
                else if (dir.isDirectory())
                {
                    // Only the immediate children are listed; each subdirectory's size comes from
                    // totalSize over its whole tree.
                    File[] files = dir.listFiles();

                    long count = 0;
                    int maxLen = 0;

                    System.out.println("目录：" + dir.getAbsolutePath() + " 中共有" + files.length + "个文件和目录：\r\n");

                    // Two sorts run in sequence with ObjectComparator, given getName and then
                    // isFile. Arrays.sort on objects is stable, so entries that the second
                    // comparator treats as equal keep the order from the first.
                    Arrays.sort(files, new ObjectComparator(files, "getName", String.class));
                    Arrays.sort(files, new ObjectComparator(files, "isFile", Boolean.class));

                    for (int j = 0; j < files.length; j ++)
                    {
                        // Widths are counted in bytes of the platform default charset rather than
                        // in characters, and capped at 46 below. A longer name makes spc negative,
                        // so no padding is printed after it.
                        if (files[j].getName().getBytes().length > maxLen)
                            maxLen = files[j].getName().getBytes().length;
                    }

                    if (maxLen > 46)
                        maxLen = 46;

                    for (int i = 0; i < files.length; i ++)
                    {
                        if (!files[i].exists())
                        {
                            System.out.println(files[i].getName() + "\t已不存在！");
                            continue;
                        }

                        int spc = maxLen - files[i].getName().getBytes().length;

                        if (files[i].isDirectory())
                        {
                            System.out.print("目录：" + files[i].getName());

                            for (int j = 0; j < spc; j ++)
                                System.out.print(' ');

                            System.out.print(" 大小为 ");

                            long add = totalSize(files[i]);
                            String asl = StringUtils.numberToStr(add);

                            // Sizes are right-aligned in a 14-character field; a formatted number
                            // longer than that gets no leading spaces.
                            for (int j = 0; j < 14 - asl.length(); j ++)
                                System.out.print(' ');

                            System.out.println(asl + " 字节");
                            count += add;
                        }
                        else
                        {
                            System.out.print("文件：" + files[i].getName());

                            for (int j = 0; j < spc; j ++)
                                System.out.print(' ');

                            System.out.print(" 大小为 ");

                            String asl = StringUtils.numberToStr(files[i].length());

                            for (int j = 0; j < 14 - asl.length(); j ++)
                                System.out.print(' ');

                            System.out.println(asl + " 字节");
                            count += files[i].length();
                        }
                    }

                    System.out.println("\r\n" + dir.getAbsolutePath() + " 总大小：" + StringUtils.numberToStr(count) + " 字节。");
                }
                else
                    System.out.println(dir.getAbsolutePath() + (dir.exists() ? " 无效！" : " 不存在。"));

                System.exit(0);

                return;
            }
            else if (as[0].trim().equalsIgnoreCase("valid"))
            {
                System.out.println("有效文件名：" + getValidFileName(as[1]));
                System.exit(0);

                return;
            }
        }
        else
        {
            // The usage text printed when fewer than two arguments are given; main then returns
            // without calling System.exit.
            System.out.println("测试及常用工具的函数。\r\n");
            System.out.println("当第一个参数为小写的 copy 时，进行复制操作：");
            System.out.println("          第二个参数为源文件；");
            System.out.println("          第三个参数为目标文件；");
            System.out.println("          第四个参数为是否只移动源目录下的子目录和文件；");
            System.out.println("          第五个参数为是否操作成功后是否删除源文件；");
            System.out.println("          第六个参数为是否自动重命名不合法的目标文件名。");
            System.out.println(" 当第一个参数为小写的 move 时，进行移动操作：");
            System.out.println("          第二个参数为源文件；");
            System.out.println("          第三个参数为目标文件；");
            System.out.println("          第四个参数为是否只移动源目录下的子目录和文件。");
            System.out.println(" 当第一个参数为小写的 clean 时，进行清理操作：");
            System.out.println("          第二个参数为清理的路径；");
            System.out.println(" 当第一个参数为小写的 time 时，进行设置时间操作：");
            System.out.println("          第二个参数为源文件；");
            System.out.println("          第三个参数为时间长整型值。");
            System.out.println(" 当第一个参数为小写的 size 时，列出指定目录下的子目录及文件大小：");
            System.out.println("          第二个参数为要列出大小的路径；");

            return;
        }

        // Reached when two or more arguments are given but the first names no command. A fixed
        // test file is opened read-write, and an exclusive lock on it is attempted before anything
        // else.
        RandomAccessFile raf = new RandomAccessFile(new File("c:\\test.txt"), "rw");

        FileChannel fc = raf.getChannel();
        FileLock fl = fc.tryLock();

        Thread t = null, rt = null, wt = null;

        //test zip file.
        if (as.length >= 2 && ("rar".equalsIgnoreCase(getFileExtFromStr(as[0])) || "zip".equalsIgnoreCase(getFileExtFromStr(as[0]))))
        {
            // An archive path with a zip or rar extension as the first argument is unpacked into
            // the directory given as the second argument, and main ends here.
            System.out.println("解压文件：" + as[0] + " 到目录：" + as[1] + "\r\n结果:" + unzipFile(as[0], as[1]));

            return;
        }

        // 测试 getValidFileName 方法
        String t1 = "\\/C:\\:?<>|";
        System.out.println(" getValidFileName(\"" + t1 + "\") => " + getValidFileName(t1));

        raf.readLine();

        fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

        // The three threads run only while this channel holds the exclusive lock. t reads once a
        // plain FileReader succeeds, while rt and wt loop, requesting shared locks through their
        // own channels. Within one JVM, an overlapping lock held here makes their tryLock throw
        // OverlappingFileLockException rather than return null; their catch blocks print it and
        // retry.
        if (fl.isValid())
        {
            System.out.println("get the lock!");

            // Retries every second until one full read of the file succeeds, printing each
            // character, and then ends.
            t = new Thread()
            {
                public void run()
                {
                    setName("测试线程");
                    while (true)
                    {
                        if (this.isInterrupted())
                            return;

                        try
                        {
                            Thread.sleep(1000);
                            FileReader fs = new FileReader(new File("c:\\test.txt"));

                            int i;

                            while (( i = fs.read()) != -1)
                            {
                                System.out.print("线程1");
                                System.out.println((char) i);
                            }

                            fs.close();
                        }
                        catch (Exception e)
                        {
                            System.out.println("线程1异常"+e);
                            continue;
                        }

                        // 成功读取一次后结束。
                        break;
                    }
                }
            };


            t.start();

            // Repeatedly takes a shared lock over the whole file, prints every line and releases
            // the lock, cycling until it is interrupted or the process exits.
            rt = new Thread()
            {
                public void run()
                {
                    setName("测试线程2");

                    while (true)
                    {
                        if (this.isInterrupted())
                            return;
                        try
                        {
                            File f = new File("c:\\test.txt");
                            FileInputStream fi = new FileInputStream(f);

                            BufferedReader br = new BufferedReader(new InputStreamReader(fi));
                            FileChannel fc = fi.getChannel();

                            FileLock fl = null;
                            while(true)
                            {
                                // 取共享锁。
                                fl = fc.tryLock(0,Long.MAX_VALUE,true);
                                if (fl == null)
                                {
                                    System.out.println("2有其他线程正在操作该文件，当前线程休眠1000毫秒");
                                    sleep(1000);
                                    continue;
                                }
                                else
                                    break;
                            }

                            System.out.println("2线程开始读");
                            long st = System.currentTimeMillis();

                            String k;
                            while ((k = br.readLine()) != null)
                            {
                                System.out.println("2线程读取数据:" + k);
                            }

                            System.out.println("2线程结束" + (System.currentTimeMillis() - st));

                            fl.release();
                            fc.close();
                            fi.close();
                            fi=null;
                        }
                        catch (Exception e)
                        {
                            System.out.println("线程2异常"+e);
                        }
                    }
                }
            };

            rt.start();

            // Follows the same cycle as rt through a BufferedRandomAccessFile opened read-write,
            // but only prints the file pointer while it holds the shared lock.
            wt = new Thread()
            {
                public void run()
                {
                    setName("测试线程3");

                    while (true)
                    {
                        if (this.isInterrupted())
                            return;

                        try
                        {
                            File f = new File("c:\\test.txt");
                            BufferedRandomAccessFile bfi = new BufferedRandomAccessFile(f, "rw");
                            FileChannel fc = bfi.getChannel();

                            FileLock fl = null;

                            while(true)
                            {
                                // 取共享锁。
                                fl = fc.tryLock(0,Long.MAX_VALUE,true);
                                if (fl == null)
                                {
                                    System.out.println("3有其他线程正在操作该文件，当前线程休眠1000毫秒");
                                    sleep(1000);
                                    continue;
                                }
                                else
                                    break;
                            }

                            StringBuffer xx = new StringBuffer();

                            long st = System.currentTimeMillis();

                            System.out.println("3线程读取数据: " + bfi.getFilePointer());

                            System.out.println("3线程结束" + (System.currentTimeMillis() - st) + " 结果:" + xx.toString());

                            fl.release();
                            bfi.close();
                            bfi = null;
                        }
                        catch (Exception e)
                        {
                            System.out.println("线程3异常"+e);
                        }
                    }
                }
            };
            wt.start();

            Thread.sleep(200);

            // Written through raf while the exclusive lock is held; the lock is released a second
            // later so the waiting threads can take theirs.
            raf.write(("sampleuser(测试数据)\r\n").getBytes());
            raf.write("第二行".getBytes());

            System.out.println("写数据。");

            Thread.sleep(1000);

            System.out.println("release the lock!");
            fl.release();
        }

        raf.close();

        Thread.sleep(2000);
        System.out.println("结束。");

        // The three threads are interrupted, and the process then ends with status 0.
        t.interrupt();
        rt.interrupt();
        wt.interrupt();

        System.exit(0);

        FileOperation fo = new FileOperation();

        String t2 = "C:\\S";

        LOGGER.debug("copyFile结果：" + fo.copyFile(t2, "C:\\D", true, true) + fo.getErrorMessage());

        String destroot = "E:\\PTHL\\site\\doc";

        LOGGER.debug(destroot + "中的文件：");
        String[] ll = fo.listAllFile(destroot, true, false);
        for (int i = 0; i < ll.length; i ++)
            System.out.println(ll[i]);

        if (!fo.copyFile("c:\\codestyle2.bmp", t2))
            LOGGER.debug("复制文件失败：" + fo.getErrorMessage());

        if (!fo.moveFile(t2, destroot))
            LOGGER.debug("移动文件失败：" + fo.getErrorMessage());
    }

    /**
     * Getter of activeObjects.
     * @return the activeObjects
     */
    static HashMap getActiveObjects()
    {
        // Gives package-level access to the shared registry; callers must synchronize on the
        // returned map, as copyFile and rename do.
        return activeObjects;
    }

    /**
     * Getter of LOGGER.
     * @return the LOGGER
     */
    static Logger getLogger()
    {
        // Lets the nested filter class log through the outer class's logger.
        return LOGGER;
    }

    /**
     * 包含和排除文件过滤器实现。
     */
    private static class IncludeExcludeFileFilter implements FileFilter
    {
        /**
         * A null list means no constraint of that kind. The constructors store a list only when it
         * holds at least one non-empty pattern, so an input with only empty entries also means no
         * constraint.
         */
        private StringList includes;
        private StringList excludes;

        /**
         * 创建一个新的 IncludeExcludeFileFilter 对象。
         * @param include 包含文件名匹配正则表达式。
         * @param exclude 要排除的文件名匹配正则表达式。
         */
        IncludeExcludeFileFilter(String include, String exclude)
        {
            // A null or empty pattern leaves that side without a constraint.
            if (include != null && include.length() > 0)
            {
                this.includes = new StringList();
                this.includes.add(include);
            }
            if (exclude != null && exclude.length() > 0)
            {
                this.excludes = new StringList();
                this.excludes.add(exclude);
            }
        }

        /**
         * 创建一个新的 IncludeExcludeFileFilter 对象。
         * @param include 包含文件名匹配正则表达式。
         * @param exclude 要排除的文件名匹配正则表达式。
         */
        IncludeExcludeFileFilter(String[] include, String[] exclude)
        {
            if (include != null && include.length > 0)
            {
                this.includes = new StringList(include.length);
                for (int i = 0; i < include.length; i ++)
                {
                    if (include[i] != null && include[i].length() > 0)
                        this.includes.add(include[i]);
                }
                // Reset to null when every given pattern was null or empty, so an empty include
                // list does not reject every path.
                if (this.includes.size() == 0)
                    this.includes = null;
            }
            if (exclude != null && exclude.length > 0)
            {
                this.excludes = new StringList(exclude.length);
                for (int i = 0; i < exclude.length; i ++)
                {
                    if (exclude[i] != null && exclude[i].length() > 0)
                        this.excludes.add(exclude[i]);
                }
                if (this.excludes.size() == 0)
                    this.excludes = null;
            }
        }

        /**
         * 创建一个新的 IncludeExcludeFileFilter 对象。
         * @param include 包含文件名匹配正则表达式。
         * @param exclude 要排除的文件名匹配正则表达式。
         */
        IncludeExcludeFileFilter(StringList include, StringList exclude)
        {
            if (include != null && include.size() > 0)
            {
                this.includes = new StringList(include.size());
                for (int i = 0; i < include.size(); i ++)
                {
                    String s = include.getString(i);
                    if (s != null && s.length() > 0)
                        this.includes.add(s);
                }
                if (this.includes.size() == 0)
                    this.includes = null;
            }
            if (exclude != null && exclude.size() > 0)
            {
                this.excludes = new StringList(exclude.size());
                for (int i = 0; i < exclude.size(); i ++)
                {
                    String s = exclude.getString(i);
                    if (s != null && s.length() > 0)
                        this.excludes.add(s);
                }
                if (this.excludes.size() == 0)
                    this.excludes = null;
            }
        }

        /**
         * Tests whether or not the specified abstract pathname should be
         * included in a pathname list.
         *
         * @param  pathname  The abstract pathname to be tested
         * @return  <code>true</code> if and only if <code>pathname</code>
         *          should be included
         */
        public boolean accept(File pathname)
        {
            String fullname = pathname.getAbsolutePath();
            try
            {
                if (this.excludes != null)
                {
                    for (int i = 0; i < this.excludes.size(); i ++)
                    {
                        if (fullname.matches(this.excludes.getString(i)))
                            return false;
                    }
                }

                if (this.includes != null)
                {
                    for (int i = 0; i < this.includes.size(); i ++)
                    {
                        if (fullname.matches(this.includes.getString(i)))
                            return true;
                    }

                    return false;
                }

                // Without an include list, every path that no exclude pattern matched is accepted.
                return true;
            }
            catch (Exception e)
            {
                // An invalid pattern raises PatternSyntaxException; it is logged together with
                // both lists, and the path is then accepted.
                FileOperation.getLogger().error("文件“" + fullname + "”匹配" + (this.excludes != null ? "排除条件：" + this.excludes : "") + (this.includes != null ? "包含条件：" + this.includes : "") + "时异常", e);
            }

            return true;
        }
    }
}
