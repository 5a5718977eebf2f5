/*
 * Wraps a servlet response so callers cannot open the raw output stream or writer unless the
 * wrapper was built to allow it, and serves file downloads through the sendFile overloads. Every
 * overload fills in defaults and calls doSendFile, which does the following in order: checks the
 * source; answers a matching If-Modified-Since with 304; optionally checks the Referer or session
 * cookie; picks a MIME type and download name; then copies the bytes to the wrapped response's
 * stream. The two used flags tell close which channel was handed out.
 */
package com.lornelor.util;

import com.oreilly.servlet.ServletUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GeneralHttpServletResponse extends HttpServletResponseWrapper
{
    private static Logger logger = LoggerFactory.getLogger("com.lornelor.util.GeneralHttpServletResponse");
    /**
     * zipEnabled turns on the .gz renaming of zip downloads in doSendFile. allowOutputStream
     * decides whether getOutputStream and getWriter may be called on this wrapper at all.
     */
    private boolean zipEnabled, allowOutputStream;
    /**
     * These flags are set only by the public accessors below and read only by close, so close
     * shuts just the channel that was handed out.
     */
    private boolean outputStreamUsed, writerUsed;
    private String serverUrl;

    public GeneralHttpServletResponse(HttpServletResponse response, boolean zipEnabled, String serverUrl, boolean allowOutputStream)
    {
        super(response);
        this.zipEnabled = zipEnabled;
        this.serverUrl = serverUrl;
        this.allowOutputStream = allowOutputStream;
    }

    /**
     * Does nothing when neither channel was used. An IOException while closing is ignored.
     */
    public void close()
    {
        try
        {
            if(outputStreamUsed)
                super.getOutputStream().close();
            if(writerUsed)
                super.getWriter().close();
        }
        catch(IOException e)
        {
        }
    }

    /**
     * When allowOutputStream is false, this logs and throws an unchecked exception before any
     * stream is obtained. doSendFile avoids this gate by calling super.getOutputStream directly.
     */
    public ServletOutputStream getOutputStream()
        throws IOException
    {
        if(!allowOutputStream)
        {
            RuntimeException e = new RuntimeException("不允许调用response的getOutputStream()，发送文件数据请使用sendFile()方法");
            logger.error(e.getMessage(), e);
            throw e;
        } else
        {
            outputStreamUsed = true;
            return super.getOutputStream();
        }
    }

    /**
     * Uses the same gate as getOutputStream. Setting writerUsed here is what lets close reach the
     * writer later.
     */
    public PrintWriter getWriter()
        throws IOException
    {
        if(!allowOutputStream)
        {
            RuntimeException e = new RuntimeException("不允许调用response的getWriter()，发送文件数据请使用sendFile()方法");
            logger.error(e.getMessage(), e);
            throw e;
        } else
        {
            writerUsed = true;
            return super.getWriter();
        }
    }

    /**
     * Builds the filename value for Content-Disposition. Safari and Firefox get the name's GB2312
     * bytes read back as ISO8859-1 characters, so the header carries those raw bytes. Other
     * browsers get a UTF-8 URL-encoded name. Returns null if a charset is unsupported.
     */
    private static final String encodeFileName(HttpServletRequest req, String name)
    {
        String ret = null;
        String match[] = {
            "+", " "
        };
        String replace[] = {
            "%20", "%20"
        };
        try
        {
            BrowserInfo.BROWSER_TYPE type = new BrowserInfo(req).getType();
            if(type == BrowserInfo.BROWSER_TYPE.TYPE_SAFARI || type == BrowserInfo.BROWSER_TYPE.TYPE_FIREFOX)
                ret = new String(name.getBytes("GB2312"), "ISO8859-1");
            else
                ret = URLEncoder.encode(name, "UTF-8");
            // The match and replace arrays turn both + and space into %20, because URLEncoder
            // writes a space as +; a b.txt encodes to a+b.txt and ends as a%20b.txt.
            ret = StringUtils.replace(ret, match, replace);
        }
        catch(UnsupportedEncodingException uee)
        {
            logger.error("编码不支持。", uee);
            if(logger.isInfoEnabled())
                logger.info("编码不支持：" + uee);
        }
        return ret;
    }

    /**
     * filePath wins over in when both are given, and an error results when neither is given.
     * Returns true after a full send or a 304. Returns false on every failure, including a referer
     * rejection that redirects to pageOnErr.
     */
    private boolean doSendFile(InputStream in, String filePath, HttpServletRequest request, String fileName, String mimeType, String pageOnErr, boolean deleteAfterSent, boolean checkReferer)
    {
        boolean result = false;
        String msg = null;
        // Set before any early return, so a 304 reply carries these cache headers too.
        setHeader("pragma", "max-age=10");
        setHeader("Cache-Control", "max-age=10");
        // "show" request parameter: send inline instead of as an attachment
        boolean showInline = request == null ? false : ParamUtils.getBooleanParameter(request, "show", false);
        try
        {
            String ifModi;
            File targetFile;
            String targetFileName;
            String fileExt = null;
            String targetFilePath;
            // The trimmed value is written back to filePath, so every later step uses the trimmed
            // path.
            if(filePath != null && (filePath = filePath.trim()).length() != 0)
            {
                ifModi = request == null ? null : request.getHeader("If-Modified-Since");
                // Combined with the GMT zone set below, this gives the HTTP date shape, so the
                // file time can be compared with If-Modified-Since as a plain string.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
                targetFile = new File(filePath);
                if(!targetFile.exists())
                    throw new ServletException("指定附件已不存在，请联系发布人重新发送！");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                String lastModi = sdf.format(new Date(targetFile.lastModified()));
                // Only an exact string match counts, so a client date written in another format
                // leads to a full download.
                if(ifModi != null && ifModi.length() > 0 && ifModi.equals(lastModi))
                    try
                    {
                        // If sending 304 fails, the error is logged and the file is sent in full
                        // instead.
                        sendError(304);
                        return true;
                    }
                    catch(IOException ioe)
                    {
                        logger.error("设置上次修改时间时异常。", ioe);
                    }
                setHeader("Last-Modified", lastModi);
                targetFilePath = targetFile.getAbsolutePath();
                // The extension found here is kept in fileExt, so it is not parsed again from the
                // download name below.
                if(mimeType == null || mimeType.length() <= 0)
                {
                    fileExt = FileOperation.getFileExtFromStr(targetFilePath);
                    mimeType = Util.getContentType(fileExt);
                }
            }
            else
            if(in != null)
                targetFilePath = null;
            else
                throw new ServletException("没有指定下载的文件，请与系统管理员联系！");
            // only allow downloads coming from this host or from a logged-in session
            if(checkReferer && request != null)
            {
                String referrer = request.getHeader("Referer");
                if(referrer != null && referrer.length() > 0)
                {
                    String host = request.getServerName();
                    int i = referrer.indexOf("://");
                    if(i > 0)
                    {
                        int j = referrer.indexOf('/', i + 3);
                        if(j < 0)
                            j = referrer.length();
                        String refHost = referrer.substring(i + 3, j);
                        int k = refHost.indexOf(':');
                        if(k > 0)
                            refHost = refHost.substring(0, k);
                        if(!refHost.equalsIgnoreCase(host))
                        {
                            if(pageOnErr != null && pageOnErr.length() > 0)
                            {
                                try
                                {
                                    sendRedirect(pageOnErr);
                                }
                                catch(Exception e) { }
                                return false;
                            }
                            throw new ServletException("请进入系统后再下载。");
                        }
                    }
                } else
                {
                    // An empty Referer always counts as not logged in. A missing Referer passes
                    // only when the Cookie header contains JSESSIONID=.
                    boolean nologin = true;
                    if(referrer == null)
                    {
                        String cookie = request.getHeader("Cookie");
                        if(cookie != null && cookie.indexOf("JSESSIONID=") >= 0)
                            nologin = false;
                    }
                    if(nologin)
                    {
                        if(pageOnErr != null && pageOnErr.length() > 0)
                        {
                            try
                            {
                                sendRedirect(pageOnErr);
                            }
                            catch(Exception e) { }
                            return false;
                        }
                        throw new ServletException("请进入系统后再下载。");
                    }
                }
            }
            // Without an explicit name, the part of the path after the last separator is used. A
            // stream source then gets an empty name, which suppresses Content-Disposition below.
            if(fileName != null)
                targetFileName = fileName;
            else
                targetFileName = targetFilePath == null ? "" : targetFilePath.substring(targetFilePath.lastIndexOf(File.separatorChar) + 1);
            if(fileExt == null || fileExt.length() == 0)
                fileExt = FileOperation.getFileExtFromStr(targetFileName);
            if(mimeType == null || mimeType.length() == 0)
            {
                mimeType = Util.getContentType(fileExt);
                // This fallback applies only when neither the caller nor the extension lookup gave
                // a type.
                if(mimeType == null || mimeType.length() == 0)
                    mimeType = "application/x-msdownload";
            }
            // zip files requested on a port other than the configured one get a ".gz" suffix
            if(zipEnabled && "zip".equalsIgnoreCase(fileExt))
            {
                int port = 80;
                // The port stays 80 when serverUrl has no :// or no port part, or when the port
                // text fails to parse.
                int k = serverUrl.indexOf("://");
                if(k > 0)
                {
                    int colon = serverUrl.indexOf(':', k + 3);
                    if(colon > 0)
                    {
                        int j = serverUrl.indexOf('/', colon);
                        if(j < 0)
                            j = serverUrl.length();
                        try
                        {
                            port = Integer.parseInt(serverUrl.substring(colon + 1, j));
                        }
                        catch(Exception e) { }
                    }
                }
                if(request != null)
                {
                    int requestPort = request.getServerPort();
                    // Requests on the configured port or on 80 or 443 keep the name. With 8080
                    // configured, a request on 8081 turns report.zip into report.zip.gz.
                    if(requestPort != port && requestPort != 80 && requestPort != 443)
                        targetFileName = targetFileName + ".gz";
                }
            }
            setContentType(mimeType);
            // Inline display simply means no Content-Disposition header is sent.
            if(targetFileName.length() > 0 && !showInline)
                setHeader("Content-Disposition", "attachment; filename=" + encodeFileName(request, targetFileName));
            // super.getOutputStream skips the allowOutputStream gate and leaves outputStreamUsed
            // false, so close never touches this stream.
            ServletOutputStream os = super.getOutputStream();
            if(targetFilePath != null)
            {
                ServletUtils.returnFile(targetFilePath, os);
                os.flush();
            } else
            {
                // Stream sources are copied in 1024-byte chunks with a flush after each. The
                // stream is closed here only after a complete read.
                byte buf[] = new byte[1024];
                int len;
                while((len = in.read(buf)) != -1)
                {
                    os.write(buf, 0, len);
                    os.flush();
                }
                in.close();
            }
            flushBuffer();
            os.close();
            // Deletion happens only after a complete send, and never for stream sources.
            if(deleteAfterSent && targetFilePath != null)
                (new FileOperation()).delete(targetFilePath);
            result = true;
        }
        catch(FileNotFoundException e)
        {
            logger.warn("无法下载附件：" + e);
            msg = "指定附件已不存在，请联系发布人重新发送！";
        }
        catch(IOException ioe)
        {
            msg = "下载已被中断！" + ioe.getMessage();
        }
        catch(ServletException e)
        {
            msg = e.getMessage();
        }
        catch(Exception e)
        {
            msg = "下载文件异常，请与系统管理员联系！" + e.getMessage();
        }
        finally
        {
            try
            {
                // Without pageOnErr, the thrown ServletException is caught just below, so the
                // caller sees only the false return and the msg attribute.
                if(!result)
                {
                    if(request != null && msg != null)
                        request.setAttribute("msg", msg);
                    if(pageOnErr != null && pageOnErr.length() > 0)
                        sendRedirect(pageOnErr);
                    else
                        throw new ServletException(msg);
                }
            }
            catch(Exception ex) { }
        }
        return result;
    }

    /**
     * With no request, the referer check is skipped even though checkReferer is true, because
     * doSendFile needs a request for it.
     */
    public boolean sendFile(InputStream in)
    {
        return doSendFile(in, null, null, null, null, null, false, true);
    }

    public boolean sendFile(InputStream in, HttpServletRequest request, String fileName)
    {
        return doSendFile(in, null, request, fileName, null, null, false, true);
    }

    public boolean sendFile(InputStream in, HttpServletRequest request, String fileName, String mimeType)
    {
        return doSendFile(in, null, request, fileName, mimeType, null, false, true);
    }

    public boolean sendFile(InputStream in, HttpServletRequest request, String fileName, String mimeType, String pageOnErr)
    {
        return doSendFile(in, null, request, fileName, mimeType, pageOnErr, false, true);
    }

    /**
     * This is the only stream overload that lets the caller turn off the referer check. Stream
     * sources are never deleted after sending.
     */
    public boolean sendFile(InputStream in, HttpServletRequest request, String fileName, String mimeType, String pageOnErr, boolean checkReferer)
    {
        return doSendFile(in, null, request, fileName, mimeType, pageOnErr, false, checkReferer);
    }

    /**
     * Path overloads take the extension and MIME type from the file, so a null fileName means the
     * download is named after the file itself.
     */
    public boolean sendFile(String filePath)
    {
        return doSendFile(null, filePath, null, null, null, null, false, true);
    }

    public boolean sendFile(String filePath, HttpServletRequest request, String fileName)
    {
        return doSendFile(null, filePath, request, fileName, null, null, false, true);
    }

    public boolean sendFile(String filePath, HttpServletRequest request, String fileName, String mimeType)
    {
        return doSendFile(null, filePath, request, fileName, mimeType, null, false, true);
    }

    public boolean sendFile(String filePath, HttpServletRequest request, String fileName, String mimeType, String pageOnErr)
    {
        return doSendFile(null, filePath, request, fileName, mimeType, pageOnErr, false, true);
    }

    /**
     * Deletion uses the trimmed absolute path only after every byte has been written and the
     * stream has been closed.
     */
    public boolean sendFile(String filePath, HttpServletRequest request, String fileName, String mimeType, String pageOnErr, boolean deleteAfterSent)
    {
        return doSendFile(null, filePath, request, fileName, mimeType, pageOnErr, deleteAfterSent, true);
    }

    public boolean sendFile(String filePath, HttpServletRequest request, String fileName, String mimeType, String pageOnErr, boolean deleteAfterSent, boolean checkReferer)
    {
        return doSendFile(null, filePath, request, fileName, mimeType, pageOnErr, deleteAfterSent, checkReferer);
    }
}
