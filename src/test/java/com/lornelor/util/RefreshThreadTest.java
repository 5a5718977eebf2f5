/*
 * Runs RefreshThread against a JDK HttpServer on a free loopback port. index.html links to a.html
 * and /b.html, a.html links back home, any other path gets a small page, and paths starting with
 * /slow answer after a 1.5-second wait. Every request URI, query included, is logged in requests
 * so the tests can count fetches. waitForTasks polls the thread's task map because tasks finish on
 * the thread's own worker.
 */
package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The page refresh queue against a small site on 127.0.0.1.
 */
public class RefreshThreadTest {
	private HttpServer server;
	private String base;
	/**
	 * Synchronized because the server's handler threads add to the list while the test reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startSite() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestURI().toString());
			String page = "/index.html".equals(path) ? "<a href=\"a.html\">a</a> <a href=\"/b.html\">b</a>"
				: "/a.html".equals(path) ? "<a href=\"index.html\">home</a>" : "<p>b</p>";
			if (path.startsWith("/slow")) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			}
			byte[] body = page.getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			// The exact body length is declared, so the client reads body.length bytes and no
			// chunked framing is used.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopSite() {
		server.stop(0);
	}

	/**
	 * Polls up to 150 times at 100 ms, about 15 seconds. Each snapshot is merged into seen, so a
	 * task seen once stays counted even if a later snapshot lacks it. It returns what it saw even
	 * when fewer than count tasks completed.
	 */
	private static Map<String, RefreshTask> waitForTasks(RefreshThread rt, int count) throws Exception {
		Map<String, RefreshTask> seen = new HashMap<String, RefreshTask>();
		for (int i = 0; i < 150; i++) {
			seen.putAll(rt.getAllRefreshTask());
			int complete = 0;
			for (RefreshTask task : seen.values())
				complete += task.isComplete() ? 1 : 0;
			if (complete >= count)
				break;
			Thread.sleep(100);
		}
		return seen;
	}

	@Test
	public void reloadAllCrawlsTheSiteOnceAndRefreshesEachPage() throws Exception {
		RefreshThread rt = new RefreshThread(1);
		assertTrue(rt.refreshURL(base + "/index.html?file_reloadall=1"));
		// Four completions are needed: the reloadall task plus one reloadone task for each of the
		// three pages.
		Map<String, RefreshTask> tasks = waitForTasks(rt, 4);
		rt.interrupt();
		for (String page : new String[] { "/index.html", "/a.html", "/b.html" }) {
			RefreshTask task = tasks.get(base + page + "?file_reloadone=1");
			assertTrue(page + " in " + tasks.keySet(), task != null && task.isComplete() && !task.hasError());
		}
		for (String key : tasks.keySet())
			assertTrue(key, key.endsWith("?file_reloadone=1") || key.equals(base + "/index.html?file_reloadall=1"));
		// The crawl fetches index.html with file_test=1 exactly once, even though a.html links
		// back to it.
		assertEquals(1, Collections.frequency(requests, "/index.html?file_test=1"));
	}

	@Test
	public void unreachablePageGivesTaskWithError() throws Exception {
		int port;
		// The port is taken and released at once, so nothing listens on it when the task runs.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		RefreshThread rt = new RefreshThread(1);
		String url = "http://127.0.0.1:" + port + "/gone.html";
		rt.refreshURL(url);
		RefreshTask task = waitForTasks(rt, 1).get(url);
		rt.interrupt();
		assertTrue(task.isComplete());
		assertTrue(task.hasError());
		// The error message must begin with this prefix, and the assertion prints the message when
		// it does not.
		assertTrue(task.getErrorMessage(), task.getErrorMessage().startsWith("刷新页面错误："));
	}

	@Test
	public void pendingTasksMoveToASubThreadAndBack() throws Exception {
		RefreshThread rt = new RefreshThread(1);
		// The 1.5-second delay on /slow pages keeps tasks pending long enough to be moved.
		for (int i = 0; i < 4; i++)
			rt.refreshURL(base + "/slow" + i + ".html");
		// A positive count means pending tasks were handed to sub-thread 0, which the next lines
		// fetch and send back.
		assertTrue(rt.moveTaskToSubThread("", 1, 1) > 0);
		RefreshThread sub = rt.getSubRefreshThread(0);
		assertTrue(sub.moveTaskToParentThread("") > 0);
		// After the move back, the parent's task map is not empty.
		assertFalse(rt.getAllRefreshTask().isEmpty());
		rt.interrupt();
	}
}
