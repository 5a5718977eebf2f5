/*
 * Fetches web pages over raw sockets by writing HTTP/1.0 requests by hand, for http and https
 * URLs, optionally through a proxy, and returns the body as text or writes it to a file. Each
 * public fetch calls connect. connect asks buildRequest to parse the URL into strHost, iPort and
 * protocol and to compose the request, then opens a plain or TLS socket and sends the request. It
 * then reads the header block into strHeader and merges Set-Cookie values into strCookie, leaving
 * reader at the start of the body. The caller reads the body, closes the connection, and follows a
 * Location header through resolveLocation by calling itself again, up to iMaxRetry times. All of
 * this runs through instance fields, so one instance handles one request at a time.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.LinkedList;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class GetURL implements Serializable {
  public GetURL() {
  }

  /**
   * Collects diagnostics: most failures append to it, and buildRequest appends a host/path line
   * for every parsed URL, so it grows across calls; only a failed connect in getURL replaces it.
   */
  public String strErrorMsg = "";
  /**
   * Proxy host; null or empty means connecting to strHost directly, otherwise plain http goes to
   * the proxy and https goes through a CONNECT tunnel on it.
   */
  public String strProxyName = "";
  public int iProxyPort = 80;
  /**
   * Sent as the Referer header when non-empty; the local of the same name in resolveLocation does
   * not change it.
   */
  public String strReferer = null;
  /**
   * Sent as the User-Agent header when non-empty.
   */
  public String strUserAgent = "Mozilla/4.07 [zh-cn] (Win98; I)";
  /**
   * Grown by connect from each response's Set-Cookie headers and sent back as the Cookie header on
   * later requests from this instance, redirects included.
   */
  public String strCookie = null; /* 请求时提交的 cookie */
  /**
   * Raw header block of the last response, status line included, each line ending in \r\n;
   * getHeader and getAllHeader search it.
   */
  public String strHeader = "";
  /**
   * Set by buildRequest for each URL: iPort starts from the scheme default of 80 or 443 and is
   * overwritten by an explicit port.
   */
  public String strHost;
  public int iPort;
  /**
   * Opened by connect and closed by closeConnection; after connect returns true, reader is
   * positioned at the response body.
   */
  private Socket socket = null;
  private BufferedReader reader = null;
  private PrintStream printStream = null;
  /**
   * Set by buildRequest from the URL scheme and by resolveLocation for absolute redirects; connect
   * picks the socket type from it.
   */
  private int protocol = 0; /* 0 未知协议 1 http 2 https */
  /**
   * Number of redirects followed in the current chain; reset to 0 when a fetch returns without
   * following one.
   */
  private int retryCount = 0;
  public int iMaxRetry = 10;
  /**
   * strFirstLocation keeps the first redirect target seen by this instance and is never reset
   * here; strLastLocation is overwritten by every resolved redirect.
   */
  public String strFirstLocation = null, strLastLocation = null;

  /**
   * 获取url中的网页
   * @param strURL
   * @return String 网页的内容
   */
  public String getURL(String strURL) {
    return getURL("GET", strURL, null);
  }

  /**
   * 调用getURL方法，获取url对应的网页内容
   * @param strPara  String strPara = "username=admin&password=admin";
   * @param strURL String strURL = "http://host.example:8080/index.jsp";
   * @return String
   */
  public String getURL(String strURL, String strPara) {
    // Despite taking parameters this still uses GET, so strPara goes into the query string after
    // '?'.
    return getURL("GET", strURL, strPara);
  }

  /**
   * 获取网页带参数的URL,返回这个URL对应的网页内容
   * @param strMethod "POST" or "GET"
   * @param strURL
   * @param strPara
   * @return
   */
  public String getURL(String strMethod, String strURL, String strPara) {
    String _strURL = "";
    String _strResult = "";
    // A null or empty URL returns an empty string without touching strErrorMsg.
    if (strURL == null || "".equals(strURL)) {
      return _strURL;
    }

    /* strMethod = "POST" or "GET" */
    if (connect(strMethod, strURL, strPara) == false) {
      // Overwrites the accumulated message with a fixed connection error.
      strErrorMsg = "不能连接服务器";
      return _strResult;
    }

    try {
      String line = "";
      /* 读取网页内容 */
      while ( (line = reader.readLine()) != null) {
        _strResult = _strResult + line + "\r\n";
      }
    }
    catch (Exception e) {
      strErrorMsg = strErrorMsg + e.getMessage();
    }
    // Closed before redirect handling, since the next hop opens its own connection through
    // connect.
    closeConnection(socket, reader, printStream);

    /** @todo 如果得到状态 30X 或者需要验证用户时，发送用户信息 */
    /* 如果需要跳转 */
    String strRedirectURL = getHeader("Location");
    if (strRedirectURL.length() > 1 && this.retryCount < this.iMaxRetry) {
      // The redirect is followed with the same method but no parameters; once iMaxRetry hops are
      // used, the latest response is returned as is.
      this.retryCount++;
      String temp = resolveLocation(strURL, strRedirectURL);
      if (temp != null && !"".equals(temp)) {
        return getURL(strMethod, temp, null);
      }
    }
    // Reset only on the returning path, so the counter spans one redirect chain.
    this.retryCount = 0;
    return _strResult;
  }

  /**
   * 返回POST 数据的结果
   * @param strPara
   * @param strURL
   * @return String
   */
  public String postURL(String strURL, String strPara) {
    return getURL("POST", strURL, strPara);
  }

  public boolean savePostURL(String strURL, String strPara, String strFileName) {
    return saveGetURL("POST", strURL, strPara, strFileName);
  }

  public boolean savePostURL(String strURL, String strPara, String strFileName, boolean bAppend) {
    return saveGetURL("POST", strURL, strPara, strFileName, bAppend);
  }

  public boolean saveGetURL(String strURL, String strFileName) {
    return saveGetURL("GET", strURL, null, strFileName);
  }

  public boolean saveGetURL(String strURL, String strFileName, boolean bAppend) {
    return saveGetURL("GET", strURL, null, strFileName, bAppend);
  }

  public boolean saveGetURL(String strURL, String strPara, String strFileName) {
    return saveGetURL("GET", strURL, strPara, strFileName);
  }

  public boolean saveGetURL(String strURL, String strPara, String strFileName, boolean bAppend) {
    return saveGetURL("GET", strURL, strPara, strFileName, bAppend);
  }

  public boolean saveGetURL(String strMethod, String strURL, String strPara, String strFileName) {
    // The default is to overwrite the file rather than append.
    return saveGetURL(strMethod, strURL, strPara, strFileName, false);
  }

  /**
   * 保存URL中的网页至文件
   * @param strMethod POST or GET
   * @param strURL
   * @param strPara
   * @param strFileName 文件名称
   * @param bAppend 是否附加到原文件后面
   * @return boolean
   */
  public boolean saveGetURL(String strMethod, String strURL, String strPara, String strFileName, boolean bAppend) {
    // Same URL check as getURL, reported as false.
    if (strURL == null || "".equals(strURL)) {
      return false;
    }
    FileWriter fw = null;
    try {
      // The file is opened before connecting, so it is created or truncated even if the connection
      // then fails.
      if (bAppend) {
        fw = new FileWriter(strFileName, true);
      }
      else {
        fw = new FileWriter(strFileName);
      }

    }
    catch (Exception e) {
      strErrorMsg = "创建文件出错";
      return false;
    }

    /* strMethod = "POST" or "GET" */
    if (connect(strMethod, strURL, strPara) == false) {
      strErrorMsg = strErrorMsg + "不能连接服务器";
      return false;
    }

    try {
      String line = "";
      /* 读取网页内容 */
      while ( (line = reader.readLine()) != null) {
        // Body lines are written with \r\n endings, the same normalisation getURL applies.
        line = line + "\r\n";
        fw.write(line, 0, line.length());
      }
      fw.close();

    }
    catch (Exception e) {
      strErrorMsg = strErrorMsg + e.getMessage();
      e.printStackTrace();
      closeConnection(socket, reader, printStream);
      return false;
    }

    closeConnection(socket, reader, printStream);

    /** @todo 如果得到状态 30X 或者需要验证用户时，发送用户信息 */
    String strRedirectURL = getHeader("Location");
    /* 如果需要跳转 */
    if (strRedirectURL.length() > 1 && this.retryCount < this.iMaxRetry) {
      this.retryCount++;
      String temp = resolveLocation(strURL, strRedirectURL);
      if (temp != null && !"".equals(temp)) {
        // The redirect reuses the file name and append flag; without append the file is truncated
        // again, so it ends up holding only the final response body.
        return saveGetURL(strMethod, temp, null, strFileName, bAppend);
      }
    }
    this.retryCount = 0;
    return true;
  }

  /**
   * connect
   * @param strMethod
   * @param strURL
   * @param strPara
   * @return boolean
   */
  private boolean connect(String strMethod, String strURL, String strPara) {
    // Returns true once the request is sent and the header block is read; any exception, including
    // a failed tunnel or TLS handshake, is appended to strErrorMsg and gives false.
    try {
      String _strResult = "", _strData = "";
      /* 产生Socket请求数据 */
      _strData = buildRequest(strMethod, strURL, strPara);
      if (_strData == null || "".equals(_strData)) {
        strErrorMsg = "产生数据错误：" + strErrorMsg;
        return false;
      }

      // Case 0 never arrives from a URL, because buildRequest rejects other schemes and connect
      // stops above.
      switch (protocol) {
        case 0:
        case 1:

          /* 建立socket连接 */
          if (strProxyName != null && !"".equals(strProxyName)) { /* 用代理服务器 */
            socket = new Socket(strProxyName, iProxyPort);
          }
          else { /* 直接访问目的地址 */
            socket = new Socket(strHost, iPort);
          }

          // Without a charset argument the reader decodes header and body with the platform
          // default charset.
          reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
          printStream = new PrintStream(socket.getOutputStream());
          break;
        case 2:
          SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
          SSLSocket sslSocket;
          if (strProxyName != null && !"".equals(strProxyName)) {
            // For https via a proxy, a plain socket first opens a CONNECT tunnel and TLS is then
            // layered over it; the final true makes closing the TLS socket also close the
            // underlying one.
            socket = new Socket(strProxyName, iProxyPort);
            establishTunnel(socket, strHost, iPort);
            sslSocket = (SSLSocket) factory.createSocket(socket, strHost, iPort, true);

            /* 注册事件握手完成监听 */
            sslSocket.addHandshakeCompletedListener(new HandshakeCompletedListener() {
              public void handshakeCompleted(HandshakeCompletedEvent ev) {
                System.out.println("Handshake finished!");
                System.out.println("\t CipherSuite:" + ev.getCipherSuite());
                System.out.println("\t SessionId " + ev.getSession());
                System.out.println("\t PeerHost " + ev.getSession().getPeerHost());
              }
            });

          }
          else {
            sslSocket = (SSLSocket) factory.createSocket(strHost, iPort);
          }
          /* 启动ssl通讯，让双点用选定的密码集进行协商，并创建一个新的回话对象。
           *  协商处理是同步的。除非安全阶段过程完成，否则不会返回。
           */
          SSLParameters sslParameters = sslSocket.getSSLParameters();
          sslParameters.setEndpointIdentificationAlgorithm("HTTPS"); /* 校验证书与主机名相符 */
          sslSocket.setSSLParameters(sslParameters);
          // A certificate or host-name mismatch throws here, so connect returns false before
          // anything is sent.
          sslSocket.startHandshake();

          reader = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
          printStream = new PrintStream(sslSocket.getOutputStream());

      }
      // The whole request, including any POST body, is written in one piece, encoded by
      // PrintStream with the platform default charset.
      printStream.print(_strData);
      _strResult = "";
      /* 接收HTTP头信息 */
      strHeader = "";
      // Header lines are read up to the first empty line, which leaves the reader at the start of
      // the body; EOF before that simply ends the header.
      while ( (_strResult = reader.readLine()) != null) {
        if ("".equals(_strResult)) {
          break;
        }
        strHeader = strHeader + _strResult + "\r\n";
      }

      /* 获取Cookie
       * HTTP 串例子:
       * HTTP/1.1 200 OK
       *  Server: Microsoft-IIS/4.0
       *  Date: Mon, 5 Jan 2004 16:29:41 GMT
       *  Content-Type: text/xml
       *  Accept-Ranges: bytes
       *  Last-Modified: Wed, 28 Dec 2001 04:14:49 GMT
       *  ETag: "b0aac0542e25c31:89d"
       *  Content-Length: 406
       *  Cookie:
       *
       *  (the actual content)
       */
      String[] _temp = getAllHeader("Set-Cookie");
      // Keeps only the name=value part of each value. Example: values "a=1; Path=/" and "b=" with
      // strCookie "x=0" give "x=0; a=1", because "b=" ends with '=' and is dropped. A value
      // starting with ';' or empty after trimming is skipped, and a cookie already present is
      // appended again rather than replaced.
      if (_temp.length > 0) {
        // A blank stored cookie is reset so the first kept cookie is not prefixed with "; ".
        if (strCookie == null || strCookie.trim().length() <= 0) {
          strCookie = "";
        }
        for (int i = 0; i < _temp.length; i++) {
          int j = _temp[i].indexOf(';');
          if (j == 0) {
            continue;
          }
          _temp[i] = (j < 0 ? _temp[i] : _temp[i].substring(0, j)).trim();
          /* 如果cookie不可用的话就没必要传递cookie
           * 判断如果cookie以等号(=)结束，则这个cookie已经不可用了
           */
          if (_temp[i].indexOf('=') == _temp[i].length() - 1) {
            continue;
          }

          if (strCookie.length() > 0) {
            strCookie += "; ";
          }
          strCookie += _temp[i];
        }
      }

      return true;
    }
    catch (Exception e) {
      strErrorMsg = strErrorMsg + e.getMessage();
      return false;
    }
  }

  /**
   * close Connection
   * @param s Socket
   * @param r BufferedReader
   * @param p PrintStream
   * @return boolean
   */
  private boolean closeConnection(Socket s, BufferedReader r, PrintStream p) {
    // Closes the reader, then the print stream, then the socket; the first exception stops the
    // sequence, is appended to strErrorMsg and gives false, which the callers ignore.
    try {
      /* 关闭数据流*/
      r.close();
      p.flush();
      p.close();
      s.close();
      return true;
    }
    catch (Exception e) {
      strErrorMsg = strErrorMsg + e.getMessage();
      return false;
    }
  }

  /**
   * buildRequest
   * @param strMethod
   * @param strURL
   * @param strPara
   * @return String
   */
  private String buildRequest(String strMethod, String strURL, String strPara) {
    // Returns the full request text, or an empty string on any parse problem with the reason in
    // strErrorMsg; as side effects it sets protocol, iPort and strHost for connect.
    String _strRet = "";
    try {
      int i, j, k;
      String ss;
      String strPath;
      /* strURL = "protocol://host:port/path"
       * strMethod = "GET" or "POST"
       * protocol 可以是HTTPS,HTTP,FILE,FTP,MAILTO,NEWS,GOPHER
       */
      ss = "";  /* 协议类型 */
      // A null or empty method becomes GET, and upper-casing lets the GET/POST checks below match
      // any case.
      if (strMethod == null || "".equals(strMethod)) {
        strMethod = "GET";
      }
      strMethod = strMethod.toUpperCase();

      // The scheme must be exactly lower-case http or https; "://" missing or at position 0 counts
      // as no scheme.
      i = strURL.indexOf("://");
      if (i > 0) {
        ss = strURL.substring(0, i);

        if ("http".equals(ss)) {
          protocol = 1;
        }
        else if ("https".equals(ss)) {
          protocol = 2;
        }
        else {
          protocol = 0;
        }
        switch (protocol) {
          case 1:
            iPort = 80;
            break;
          case 2:
            iPort = 443;
            break;
          default:
            strErrorMsg = "协议不支持" + ss;
            return _strRet; /* 不认识的协议 */
        }
      }
      else { /* 没有指定协议 */
        strErrorMsg = "没有指定协议。";
        return _strRet;
      }

      /* 主机域名开始位置 */
      int a = 3; /* "://" 长度 */
      // Worked example: for scheme http, host h, port 8080 and path /p, "://" is at 4 so j is 7,
      // the first '/' after it is at 13 and ':' is at 8, giving strHost h, iPort 8080 and strPath
      // /p.
      j = i + a;

      /* 域名后第一个"/"的位置 */
      i = strURL.indexOf('/', j);
      // With no '/' after the host, host and port run to the end of the URL.
      if (i <= 0) {
        i = strURL.length();
      }

      /* 判断是否指定端口 */
      k = strURL.indexOf(':', j);
      // A ':' after the first '/' belongs to the path, so it counts as a port separator only
      // before i; a non-numeric port throws and the request comes back empty.
      if (k < i && k > 0) {  /* 指定了端口号 */
        strHost = strURL.substring(j, k);
        iPort = Integer.parseInt(strURL.substring(k + 1, i));
      }
      else {
        /* 没有指定端口号则采用缺省端口 */
        strHost = strURL.substring(j, i);
      }
      strPath = strURL.substring(i);
      // An empty path becomes "/".
      if (strPath == null || "".equals(strPath)) {
        strPath = "/";
      }
      strErrorMsg = strErrorMsg + "Host: " + strHost + ":" + iPort + " strPath=" + strPath + "\r\n";

      /* 构造HTTP头信息 */
      ss = strMethod.trim() + " "; /* "POST " or "GET " */
      // Through a proxy the request line carries the absolute URL; a direct connection gets only
      // the path.
      if (strProxyName != null && !"".equals(strProxyName)) {
        ss += strURL.trim();
      }
      else {
        ss += strPath.trim();
      }
      // For GET the parameters go into the query string; for POST they become the body below.
      if (strPara != null && !"".equals(strPara) && "GET".equals(strMethod)) {
        ss += "?" + strPara;
      }

      ss += " HTTP/1.0\r\n"
          + "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, */*\r\n";
      if (strReferer != null && !"".equals(strReferer)) {
        ss += "Referer: " + strReferer + "\r\n";
      }
      ss += "Accept-Language: zh-cn\r\n"
          + "Content-Type: application/x-www-form-urlencoded\r\n"
          + "Accept-Encoding: identity\r\n";
      if (strUserAgent != null && !"".equals(strUserAgent)) {
        ss += "User-Agent: " + strUserAgent + "\r\n";
      }
      ss += "Host: " + strHost;
      // The port is added to Host for anything but 80, so default-port https still sends ":443".
      if (iPort != 80) {
        ss = ss + ":" + String.valueOf(iPort);
      }
      ss += "\r\n";

      if (strPara != null && !"".equals(strPara) && "POST".equals(strMethod)) {
        ss += "Content-Length: " + strPara.length() + "\r\n";
      }
      /** @todo  下面两句有待证明 */
      if (strProxyName != null && !"".equals(strProxyName)) {
        ss += "Proxy-Connection: Keep-Alive\r\n";
        ss += "Pragma: No-Cache\r\n";
      }

      /* 提交Cookie */
      if (strCookie != null && !"".equals(strCookie)) {
        ss += "Cookie: " + strCookie + "\r\n";
      }
      // A blank line ends the headers; any POST body follows it, and a trailing \r\n is always
      // added after that.
      ss += "\r\n";

      /* 有用户输入的数据 */
      if (strPara != null && !"".equals(strPara) && "POST".equals(strMethod)) {
        ss += strPara;
      }
      ss += "\r\n";
      _strRet = ss;
    }
    catch (Exception e) {
      // Any exception, such as a bad port number, leaves the result empty so connect fails.
      strErrorMsg = strErrorMsg + e.getMessage();
    }
    return _strRet;
  }

  /**
   * 获取 HTTP 中的头文件信息（开始于strHeader 结束于"\r\n"）
   * @param Header String
   * @return String
   */
  public String getHeader(String Header) {
    // Finds the first occurrence of the name anywhere in strHeader, case-sensitively, and skips it
    // plus two characters for ": ". Example: in "Location: /a\r\n" the value starts at 10 and runs
    // to the next \r\n, giving "/a". The result is empty if the name is absent or no \r\n follows.
    String str = "";
    int i = strHeader.indexOf(Header);
    if (i < 0) {
      return str;
    }
    /* 加上":"和" "两字节 */
    int a = Header.length() + 2;
    i = i + a;
    int j = strHeader.indexOf("\r\n", i);
    if (j > 0) {
      str = strHeader.substring(i, j);
    }
    return str;
  }

  /**
   * 获取头文件中所有与入口参数相等的信息
   * @param Header String
   * @return String[]
   */
  public String[] getAllHeader(String Header) {
    // Collects, in order and trimmed, every value following "Header:"; each search resumes after
    // the previous value's \r\n, and an empty array is returned when nothing matches.
    LinkedList aList = new LinkedList();
    int i = 0, j;
    /* 加上":"和" "两字节 */
    int a = Header.length() + 2;
    // The colon is part of the match; a covers the name plus ": " to skip before the value.
    String strH = Header + ":";

    while (i >= 0) {
      i = strHeader.indexOf(strH, i);
      if (i < 0) {
        // With i negative, continue ends the loop through its condition.
        continue;
      }

      i = i + a;
      j = strHeader.indexOf("\r\n", i);
      if (j > 0) {
        aList.add(strHeader.substring(i, j).trim());
        i = j + 2; /* 修正新位置 2= "\r\n".len() */

      }
      else {
        break;
      }
    }
    if (aList.size() <= 0) {
      return new String[0];
    }

    String[] ret = new String[aList.size()];
    for (int k = 0; k < ret.length; k++) {
      ret[k] = (String) aList.get(k);
    }
    return ret;
  }

  /**
   * 重定向还原
   * @param strReferUrl String - 来源（当然，这里的Referer是错误的，Referer 只存在第三个超链中。）
   * @param strRedirectURL String - 重定向后新的URL
   * @return String
   */
  private String resolveLocation(String strReferUrl, String strRedirectURL) {
    // Turns a Location value into an absolute URL: absolute http/https values are returned as they
    // are and set protocol, while others are built from the current protocol, strHost and iPort,
    // always with an explicit port.
    String strRet = "";
    // Local working string; it shadows the strReferer field, which stays unchanged.
    String strReferer = "";

    if (strRedirectURL != null && strRedirectURL.length() > 0) {
      strRedirectURL = strRedirectURL.trim();
      int i = strRedirectURL.length();
      if (i <= 0) {
        return "";
      }

      /** @todo 需要在判断strReferUrl =="" 时做处理 */
      /* 判断是否有服务器域名 */
      String temp = strRedirectURL.substring(0, Math.min(8, i)).toLowerCase();
      // temp holds up to eight lower-cased leading chars, so the scheme check ignores case.
      if (temp.equals("https://")) {
        strRet = strRedirectURL;
        if (strFirstLocation == null) {
          strFirstLocation = strRet;
        }
        strLastLocation = strRet;
        this.protocol = 2;
        return strRet;
      }
      temp = temp.substring(0, Math.min(7, temp.length())).toLowerCase();
      if (temp.equals("http://")) {
        strRet = strRedirectURL;
        if (strFirstLocation == null) {
          strFirstLocation = strRet;
        }
        strLastLocation = strRet;
        this.protocol = 1;
        return strRet;
      }
      /* reURL = prot  + strHost + ":" + strPort
       * protocol 可以是HTTPS,HTTP,FILE,FTP,MAILTO,NEWS,GOPHER
       */
      switch (this.protocol) {
        case 0:
        case 1:
          strReferer = "http://";
          break;
        case 2:
          strReferer = "https://";
          break;
        default:
          strReferer = "http://";
      }
      strReferer += this.strHost + ":" + iPort;

      /* 判断是否绝对路径 */
      if (strRedirectURL.charAt(0) == '/') {
        // A root-relative location is appended directly to scheme, host and port.
        strReferer += strRedirectURL;
        strRet = strReferer;
      }
      else { /* 相对路径 */
        // A relative location resolves against the directory of the referring URL. Example: host
        // h, path /a/b.jsp and location c.jsp give a last '/' at 10 and a first '/' after "://" at
        // 8. That yields "/a/", so the result is host h:80 with path /a/c.jsp.
        i = strReferUrl.lastIndexOf('/');
        if (i > 0) {
          int j = strReferUrl.indexOf('/', strReferUrl.indexOf("://") + 3);
          if (j >= 0) {
            strReferer += strReferUrl.substring(j, i + 1) + strRedirectURL;
          }
          else {
            // When the referring URL has no path, the location goes under "/".
            strReferer += "/" + strRedirectURL;
          }
          strRet = strReferer;
        } /* if(i>0) */
        else {
          strReferer += "/" + strRedirectURL;
          strRet = strReferer;
        }
      }
    } /* else 重定向的地址为""  */

    // Also reached for an empty location, which then records an empty string.
    if (strFirstLocation == null) {
      strFirstLocation = strRet;
    }
    strLastLocation = strRet;
    return strRet;
  }

  /**
   * 建立Tunnel,以通过代理进行SSL访问
   * @param socket Socket
   * @param hostDotPort String
   * @param port int
   * @throws IOException
   */
  private void establishTunnel(Socket socket, String hostDotPort, int port) throws IOException {
    // Sends CONNECT for host:port to the proxy over the already open socket; it returns only if
    // the proxy answers with status 200 on HTTP/1.0 or 1.1, otherwise it throws with the proxy's
    // status line.
    String host = hostDotPort;

    OutputStream out = socket.getOutputStream();

    String cmd = "CONNECT ";
    cmd = cmd + host + ":" + port + " HTTP/1.0\n";

    cmd = cmd + "User-Agent: ";
    // The User-Agent is the http.agent system property, if set, followed by Java/ and the running
    // Java version.
    String agent = System.getProperty("http.agent");
    agent = (agent == null ? "" : agent + " ") + "Java/" + System.getProperty("java.version");
    cmd += agent + "\r\n\r\n";

    byte b[];
    try {
      // Falls back to the platform default charset when the named one is unsupported; decoding the
      // reply below uses the same fallback.
      b = cmd.getBytes("ASCII7");
    }
    catch (UnsupportedEncodingException ignored) {
      b = cmd.getBytes();
    }

    out.write(b);
    out.flush();

    /* We need to store the reply so we can create a detailed
     * error message to the user.
     */
    byte reply[] = new byte[200];
    int replyLen = 0;
    int newlinesSeen = 0;
    boolean headerDone = false;     /* Done on first newline */

    InputStream in = socket.getInputStream();
    int i = 0;

    // Reading one byte at a time consumes nothing past the proxy's header, so the stream is left
    // in place for the TLS handshake. '\r' is ignored and any other byte resets the count, so the
    // loop ends at the blank line after the status and header lines.
    while (newlinesSeen < 2) {
      i = in.read();
      if (i < 0) {
        throw new IOException("Unexpected EOF from proxy");
      }
      if (i == '\n') {
        headerDone = true;
        ++newlinesSeen;
      }
      else if (i != '\r') {
        newlinesSeen = 0;
        // Only the status line is kept, capped at 200 bytes.
        if (!headerDone && replyLen < reply.length) {
          reply[replyLen++] = (byte) i;
        }
      }
    }

    String replyStr;
    try {
      replyStr = new String(reply, 0, replyLen, "ASCII7");
    }
    catch (UnsupportedEncodingException ignored) {
      replyStr = new String(reply, 0, replyLen);
    }

    /* If the reply isn't successful we throw an exception which
     * contains the proxy reply to help in debugging.
     */
    if (replyStr.matches("HTTP/1\\.[01] 200.*")) {
      return;
    }
    else {
      throw new IOException("Unable to tunnel through "
                            + ". " + " Proxy returns \"" + replyStr + "\"");
    }

  }
}
