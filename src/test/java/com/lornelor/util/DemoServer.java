package com.lornelor.util;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * 在Jetty中运行Demo：/Demo 为 Demo servlet，/demo.xsl 为工作目录下的样式表。
 */
public class DemoServer {

	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler();
		// The resource base "." makes DefaultServlet read demo.xsl from the process's working
		// directory, so the server must be launched from the folder that holds it.
		context.setResourceBase(".");
		context.addServlet(Demo.class, "/Demo");
		context.addServlet(DefaultServlet.class, "/demo.xsl");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		// The port defaults to 8080 when no argument is given, and join blocks main until the
		// server stops.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).join();
	}
}
