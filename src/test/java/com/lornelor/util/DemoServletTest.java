/*
 * Starts the demo server on a free port and checks over real HTTP that /Demo renders HTML through
 * the stylesheet, returns raw XML when showXML=true is set, and handles a stylesheet path given in
 * the request. The server is stopped in finally, so a failed assertion does not leave the port
 * bound.
 */
package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The Demo servlet in Jetty, rendered through demo.xsl.
 */
public class DemoServletTest {

	@Test
	public void demoRendersThroughDemoXslOrShowsXml() throws Exception {
		int port;
		// Binding port 0 lets the OS choose a free port, and the socket closes at once so that
		// Jetty can bind that number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Server server = DemoServer.start(port);
		try {
			// par1 is the percent-encoded UTF-8 form of 中文<x>, and the check on the next line
			// expects the angle brackets to arrive escaped in the rendered HTML.
			String html = read("http://127.0.0.1:" + port + "/Demo?par1=%E4%B8%AD%E6%96%87%3Cx%3E", null);
			assertTrue(html, html.contains("<h1>Demo</h1>"));
			assertTrue(html, html.contains("中文&lt;x&gt;"));

			String[] type = new String[1];
			String xml = read("http://127.0.0.1:" + port + "/Demo?par1=%E4%B8%AD%E6%96%87&showXML=true", type);
			assertTrue(type[0].startsWith("text/xml"));
			assertTrue(xml, xml.contains("<Par1>中文</Par1>"));
			assertTrue(xml, xml.contains("href=\"/demo.xsl\""));
			assertTrue(read("http://127.0.0.1:" + port + "/demo.xsl", null).contains("xsl:stylesheet"));
			// a style sheet named by the request: kept inside the default one's folder, and written into the XML as text
			assertTrue(read("http://127.0.0.1:" + port + "/Demo?par1=x&xslPath=./demo.xsl", null).contains("<h1>Demo</h1>"));
			// A stylesheet path outside the default one's folder still answers 200, because read
			// asserts that, but the body is empty.
			assertEquals("", read("http://127.0.0.1:" + port + "/Demo?par1=x&xslPath=pom.xml", null));
			// %26 is an ampersand, and the href written into the XML must carry it escaped as
			// &amp;.
			assertTrue(read("http://127.0.0.1:" + port + "/Demo?showXML=true&xslPath=a%26b.xsl", null).contains("href=\"/a&amp;b.xsl\""));
		} finally {
			server.stop();
		}
	}

	private static String read(String url, String[] type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Every request in this test must answer 200, including the rejected xslPath case. type[0]
		// receives the Content-Type only when the caller passes a one-element array.
		assertEquals(200, c.getResponseCode());
		if (type != null)
			type[0] = c.getContentType();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
