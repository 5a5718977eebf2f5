/*
 * Tests HtmlUtils.getHtmlData on a GBK file, GetURL against a Jetty servlet, and BrowserInfo
 * parsing of user-agent strings. The servlet answers by path: /a/b/rel redirects with a relative
 * name, /login sets a cookie and redirects with an absolute URL, /gz compresses when gzip is
 * offered, /plain sets a bare cookie, and everything else echoes the path, the Cookie header and
 * the name parameter. A fresh GetURL starts with no cookies, so the tests create a new one
 * wherever earlier cookies must not be sent.
 */
package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * HTML file reading, the raw-socket HTTP client, and User-Agent parsing.
 */
public class HttpAndHtmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void htmlUtilsTrimsJoinsAndPlainsTheBodyTag() throws Exception {
		File page = tmp.newFile("page.html");
		// The file is written in GBK. The expected result shows leading spaces and blank lines
		// dropped, lines ending in CRLF, and the body tag stripped of its attributes.
		Files.write(page.toPath(), "<html>\n   <head><title>t</title></head>\n\n    <body class=\"x\" onload=\"go()\">\n  <p>text</p>\n</body></html>\n".getBytes("GBK"));
		assertEquals("<html>\r\n<head><title>t</title></head>\r\n<body>\r\n<p>text</p>\r\n</body></html>\r\n",
			HtmlUtils.getHtmlData(page.getPath(), true).toString());
		// A missing file yields an empty buffer rather than an exception.
		assertEquals("", HtmlUtils.getHtmlData(new File(tmp.getRoot(), "missing.html").getPath(), true).toString());
	}

	@Test
	public void getUrlFollowsRedirectsKeepsCookiesAndPosts() throws Exception {
		Server server = TestSupport.jetty(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				String path = req.getPathInfo();
				if ("/plain".equals(path))
					resp.setHeader("Set-Cookie", "k=v");
				// String.valueOf turns a missing header into "null", so contains never receives
				// null. Only a client that offers gzip gets the compressed body.
				if ("/gz".equals(path) && String.valueOf(req.getHeader("Accept-Encoding")).contains("gzip")) {
					resp.setHeader("Content-Encoding", "gzip");
					GZIPOutputStream gz = new GZIPOutputStream(resp.getOutputStream());
					gz.write("/gz compressed".getBytes());
					// finish writes the gzip trailer without closing the servlet's output stream.
					gz.finish();
					return;
				}
				if ("/a/b/rel".equals(path) || "/login".equals(path)) {
					if ("/login".equals(path)) {
						Cookie cookie = new Cookie("sid", "42");
						cookie.setPath("/");
						resp.addCookie(cookie);
					}
					resp.setStatus(302);
					// /login redirects to an absolute URL built from the running server. /a/b/rel
					// gives only target.html, which the client must resolve against /a/b/.
					resp.setHeader("Location", "/login".equals(path) ? TestSupport.url(server(req), "/a/b/target.html") : "target.html");
					return;
				}
				resp.setContentType("text/plain");
				resp.getWriter().print(path + " cookie=" + req.getHeader("Cookie") + " name=" + req.getParameter("name"));
			}
		});
		try {
			GetURL get = new GetURL();
			// The relative Location resolves against the redirecting page to /a/b/target.html. The
			// trailing CRLF is added by getURL, because the servlet prints none.
			assertEquals("/a/b/target.html cookie=null name=null\r\n", get.getURL(TestSupport.url(server, "/a/b/rel")));
			get = new GetURL();
			// The sid cookie set on the 302 response must be sent on the request that follows it.
			assertEquals("/a/b/target.html cookie=sid=42 name=null\r\n", get.getURL(TestSupport.url(server, "/login")));
			// The same instance still sends sid=42 on a POST, and the body name=abc reaches
			// getParameter.
			assertEquals("/echo cookie=sid=42 name=abc\r\n", get.postURL(TestSupport.url(server, "/echo"), "name=abc"));
			// a cookie with no attributes, and one client redirected more than iMaxRetry times in all
			get = new GetURL();
			get.getURL(TestSupport.url(server, "/plain"));
			// Each call still follows its redirect and sends the k=v cookie stored from /plain.
			for (int i = 0; i < 11; i++)
				assertEquals("/a/b/target.html cookie=k=v name=null\r\n", get.getURL(TestSupport.url(server, "/a/b/rel")));
			assertEquals("/gz cookie=null name=null\r\n", new GetURL().getURL(TestSupport.url(server, "/gz")));
			File saved = new File(tmp.getRoot(), "saved.txt");
			// The parameter reaches the servlet, and the whole reply, CRLF included, is written to
			// the file.
			assertTrue(new GetURL().saveGetURL(TestSupport.url(server, "/file"), "name=x", saved.getPath()));
			assertEquals("/file cookie=null name=x\r\n", new String(Files.readAllBytes(saved.toPath())));
		} finally {
			server.stop();
		}
	}

	private static Server server(HttpServletRequest req) {
		// Casts to Jetty's own Request to reach the Server, so the absolute redirect names the
		// port the server actually bound; this works only when running under Jetty.
		return ((org.eclipse.jetty.server.Request) req).getHttpChannel().getServer();
	}

	@Test
	public void browserInfoParsesAndroidWeChat() {
		BrowserInfo info = new BrowserInfo("Mozilla/5.0 (Linux; U; Android 4.4.2; zh-cn; SM-G900 Build/KOT49H) AppleWebKit/533.1 "
			+ "(KHTML, like Gecko) Version/4.0 MQQBrowser/5.4 TBS/025483 Mobile Safari/533.1 MicroMessenger/6.3.13.49_r4080b63.740 NetType/WIFI Language/zh_CN");
		// Both MicroMessenger and MQQBrowser tokens appear and MicroMessenger wins, with major
		// version 6 taken from 6.3.13.49.
		assertEquals(BrowserInfo.BROWSER_TYPE.TYPE_MICROMESSENGER, info.getType());
		assertEquals(6, info.getMajorVersion());
		assertEquals(BrowserInfo.OSTYPE.OSTYPE_ANDROID, info.getOsType());
		assertEquals(4, info.getOsMajorVersion());
		assertEquals(4, info.getOsMinorVersion());
		assertEquals(2, info.getOsRevision());
		assertEquals(BrowserInfo.DEVTYPE.DEVTYPE_PHONE, info.getDeviceType());
		// The device name is the text before " Build/", and the language matches the zh-cn token
		// rather than Language/zh_CN.
		assertEquals("SM-G900", info.getDeviceName());
		assertEquals("WIFI", info.getNetTypeName());
		assertEquals("zh-cn", info.getLang());
	}

	@Test
	public void browserInfoParsesDesktopBrowsers() {
		BrowserInfo ie = new BrowserInfo("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0; Trident/5.0; SLCC1)");
		assertEquals(BrowserInfo.BROWSER_TYPE.TYPE_IE, ie.getType());
		// MSIE 7.0 alongside Trident/5.0 is reported as major version 9 and flagged as compatible
		// mode.
		assertEquals(9, ie.getMajorVersion());
		assertTrue(ie.isCompatibleMode());
		// Windows NT 6.0 maps to OSTYPE_WINVISTA.
		assertEquals(BrowserInfo.OSTYPE.OSTYPE_WINVISTA, ie.getOsType());
		BrowserInfo chrome = new BrowserInfo("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.71 Safari/537.36");
		assertEquals(BrowserInfo.BROWSER_TYPE.TYPE_CHROME, chrome.getType());
		assertEquals(120, chrome.getMajorVersion());
		assertEquals(BrowserInfo.OSTYPE.OSTYPE_LINUX, chrome.getOsType());
		// x86_64 in the platform part sets the 64-bit architecture.
		assertEquals(BrowserInfo.ARCHITECTURE.ARCHITECTURE_64BIT, chrome.getArchitecture());
		// Safari's own number does not replace the "Version/" before it
		BrowserInfo safari = new BrowserInfo("Mozilla/5.0 (iPhone; CPU iPhone OS 16_5 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) "
			+ "Version/16.5 Mobile/15E148 Safari/604.1");
		assertEquals(BrowserInfo.BROWSER_TYPE.TYPE_SAFARI, safari.getType());
		// The minor number comes from Version/16.5, and the missing third part becomes 0.
		assertEquals("16.5.0", safari.getMajorVersion() + "." + safari.getMinorVersion() + "." + safari.getRevision());
		// a version with a separator before its first digit
		assertEquals(5, new BrowserInfo("Mozilla/v.5 (X11; Linux x86_64)").getEngineMajorVersion());
	}
}
