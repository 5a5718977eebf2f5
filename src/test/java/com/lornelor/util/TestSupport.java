/*
 * Provides test helpers that run a command-line tool as a user would, or host a servlet over HTTP.
 * The main method swaps System.in, System.out and System.err, calls the tool's static main through
 * reflection, and restores all three streams even when the tool throws. Console output goes to one
 * shared UTF-8 buffer, so output and error text stay in the order they were printed. The java
 * method instead starts a separate JVM on the same class path. The jetty method starts a server,
 * and url builds addresses from the port that server actually bound.
 */
package com.lornelor.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Helpers for the tests: run a command-line tool as its users do, and host a servlet in Jetty on 127.0.0.1.
 */
public final class TestSupport {

	/**
	 * Runs a tool's main in this JVM. Standard input hands out one line a read, as a person types them;
	 * returns what it printed on standard output and standard error.
	 */
	public static String main(Class<?> tool, String input, String... args) throws Exception {
		// The original streams are saved first so the finally block can put them back.
		PrintStream out = System.out, err = System.err;
		InputStream in = System.in;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(buf, true, "UTF-8");
		// The -1 limit keeps trailing empty pieces, so "a\nb\n" becomes three lines and the tool
		// sees a final empty line after b.
		String[] lines = input.isEmpty() ? new String[0] : input.split("\n", -1);
		// Each read call returns bytes from at most one line, so a reader that buffers ahead still
		// gets input one line at a time.
		System.setIn(new InputStream() {
			private int line;
			private byte[] cur = new byte[0];
			private int pos;

			public int read() {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
			}

			public int read(byte[] b, int off, int len) {
				// Moves to the next line only after the current one is fully handed out, and
				// returns -1 once every line is used.
				if (pos >= cur.length) {
					if (line >= lines.length)
						return -1;
					cur = (lines[line++] + "\n").getBytes(StandardCharsets.UTF_8);
					pos = 0;
				}
				int n = Math.min(len, cur.length - pos);
				System.arraycopy(cur, pos, b, off, n);
				pos += n;
				return n;
			}
		});
		System.setOut(capture);
		System.setErr(capture);
		try {
			// The (Object) cast passes args as the single String[] parameter instead of spreading
			// it as varargs; exceptions thrown by the tool arrive wrapped in
			// InvocationTargetException.
			tool.getMethod("main", String[].class).invoke(null, (Object) args);
		} finally {
			System.setOut(out);
			System.setErr(err);
			System.setIn(in);
		}
		return buf.toString("UTF-8");
	}

	/**
	 * Runs a tool in a JVM of its own (for tools that end with System.exit), in the given folder.
	 */
	public static String java(File dir, String... args) throws Exception {
		// Uses the running JVM's own java binary and class path, so the child process sees the
		// same classes as the test.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "-Dfile.encoding=UTF-8"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		// Closing the child's input gives it end of file at once, so a tool that reads input does
		// not wait forever.
		p.getOutputStream().close();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The output is read to its end before waiting, so a full pipe cannot block the child.
		p.getInputStream().transferTo(buf);
		p.waitFor(60, TimeUnit.SECONDS);
		return buf.toString("UTF-8");
	}

	/**
	 * Starts Jetty on 127.0.0.1 on a free port, with the servlet at /* and sessions.
	 */
	public static Server jetty(HttpServlet servlet) throws Exception {
		Server server = new Server();
		// No port is set, so the connector binds a free one.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new org.eclipse.jetty.servlet.ServletHolder(servlet), "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static String url(Server server, String path) {
		// Reads the port the first connector actually bound, which is known only after start.
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + path;
	}
}
