/*
 * Starts one Jetty servlet for the whole class and routes by path info to each helper: ParamUtils,
 * GeneralHttpServletRequest, MultipartRequest, FileUpload, GeneralHttpServletResponse.sendFile and
 * the session paging makers. The servlet catches any exception and prints it as the body, so a
 * failure shows up as a mismatched string rather than an HTTP error. A default CookieManager keeps
 * the Jetty session across requests. The static pagesMade counts how often the all-data maker
 * builds its list.
 */
package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.oreilly.servlet.MultipartRequest;

/**
 * The servlet helpers, each through a real request to a small servlet in Jetty.
 */
public class ServletHelpersTest {
	/**
	 * Created once for the class, so files written by one test stay until all tests end.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static Server server;
	/**
	 * Counts getAllData calls. The paging test resets it and expects it to rise only when the
	 * condition changes.
	 */
	private static int pagesMade;

	@BeforeClass
	public static void start() throws Exception {
		// Installed before any request so that the session cookie returns on later connections;
		// the paging cache and the download's session check both depend on it.
		CookieHandler.setDefault(new CookieManager());
		server = TestSupport.jetty(new HttpServlet() {
			protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
				String path = req.getPathInfo();
				resp.setCharacterEncoding("UTF-8");
				if ("/download".equals(path)) {
					// The file is offered under the name 报告 1.txt, which the test expects
					// percent-encoded in Content-Disposition, with the space as %20.
					new GeneralHttpServletResponse(resp, false, "", false).sendFile(req.getParameter("file"), req, "报告 1.txt");
					return;
				}
				StringBuilder out = new StringBuilder();
				try {
					if ("/params".equals(path)) {
						// With ':' as the separator, asking for id finds the parameter row:id.
						ParamUtils endsWith = new ParamUtils(':');
						// An absent name gives an empty string, which shows as the empty fourth
						// field in the expected output.
						out.append(ParamUtils.getParameter(req, "name")).append('|').append(ParamUtils.getIntParameter(req, "n", -1))
							.append('|').append(endsWith.getParameterEndsWith(req, "id")).append('|').append(ParamUtils.getParameter(req, "none"));
						req.setAttribute("d", 1.5);
						out.append('|').append(ParamUtils.getDoubleAttribute(req, "d", 0)).append('|').append(ParamUtils.getDoubleAttributes(req, "d", 0)[0]);
					} else if ("/general".equals(path)) {
						// With null in place of a multipart request, the wrapper reads from the
						// plain request, merging the query with the form body.
						GeneralHttpServletRequest general = new GeneralHttpServletRequest(null, req, req.getServletContext());
						out.append(general.getParameter("a")).append('|').append(general.getParameter("b")).append('|')
							.append(general.getParameterInt("n", 0)).append('|').append(general.getPostData());
						req.setAttribute("d", 2);
						out.append('|').append(general.getAttributeDouble("d", 0)).append('|').append(general.getAttributesDouble("d", 0)[0]);
					} else if ("/multi".equals(path)) {
						// MultipartRequest saves the file part into a fresh folder, and the
						// wrapper then reads title through it.
						MultipartRequest multi = new MultipartRequest(req, tmp.newFolder().getPath());
						GeneralHttpServletRequest general = new GeneralHttpServletRequest(multi, req, req.getServletContext());
						out.append(ParamUtils.getParameter(multi, "title")).append('|').append(general.getParameter("title"))
							.append('|').append(new String(Files.readAllBytes(multi.getFile("file").toPath()), "UTF-8"));
					} else if ("/upload".equals(path)) {
						FileUpload upload = new FileUpload();
						upload.setUploadDirectory(tmp.getRoot() + "/up");
						upload.setSaveDirectory(tmp.getRoot() + "/save");
						// Parsing comes first, and the getters, renameFile and saveFile below read
						// what it stored.
						upload.uploadFile(req);
						out.append(upload.getParameter("title")).append('|').append(upload.getFileOneName("file"))
							.append('|').append(upload.renameFile("file", "renamed.txt")).append('|').append(upload.saveFile());
					} else if ("/upload2".equals(path)) {
						// upload and save folders the same, or (?save) apart with the field renamed
						FileUpload upload = new FileUpload();
						upload.setUploadDirectory(tmp.getRoot() + "/same");
						upload.setSaveDirectory(tmp.getRoot() + (req.getParameter("save") == null ? "/same" : "/save2"));
						upload.uploadFile(req);
						out.append(Arrays.toString(upload.getFileNames("file"))).append('|').append(upload.getParameter("f50")).append('|')
							.append(upload.getErrorMessage().startsWith("上传文件失败")).append('|');
						// In the same-folder case the first file is saved to an explicit path;
						// otherwise the field is renamed and saved into save2.
						if (req.getParameter("save") == null)
							out.append(upload.saveFile("file", tmp.getRoot() + "/moved.txt"));
						else
							out.append(upload.renameFile("file", "r.txt")).append(upload.saveFile());
					} else if ("/page".equals(path)) {
						HttpSession session = req.getSession(true);
						PageInfoCondition condition = new PageInfoCondition("kw=" + req.getParameter("kw"));
						PageInfo all = new PageInfoSessionMakerByAllData(session, "all", 2, 1, condition, "abcde") {
							protected Object[] getAllData(Object obj) {
								pagesMade++;
								// split("") breaks abcde into five one-letter items. At two per
								// page that gives the 3 pages and the [e] of page 3 expected
								// below.
								return ((String) obj).split("");
							}
						}.getPageInfo();
						PageInfo mgr = new PageInfoSessionMakerByMgr(session, "mgr", 2, 1, condition, "xyz") {
							protected List getDataList(Object obj) {
								return Arrays.asList(((String) obj).split(""));
							}
						}.getPageInfo();
						// Three ids at two per page leave only id 3 on page 2, which the test
						// expects as [id-3].
						PageInfo ids = new PageInfoSessionMakerByIds(session, "ids", 2, 2, condition, "id-", "concat", String.class) {
							protected StringList getDataIds(Object obj) {
								StringList list = new StringList();
								list.addAll(Arrays.asList("1", "2", "3"));
								return list;
							}
						}.getPageInfo();
						out.append(all.getDatas()).append('|').append(all.getTotalPage()).append('|').append(all.getDatas(3)).append('|').append(mgr.getDatas())
							.append('|').append(ids.getDatas()).append('|').append(pagesMade);
					}
				} catch (Exception e) {
					// Any exception becomes the response text, so a test sees it in the failed
					// comparison.
					out.append(e);
				}
				resp.getWriter().print(out);
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static HttpURLConnection open(String path, String... headers) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.url(server, path)).openConnection();
		// Headers come as name and value pairs, and an odd trailing element is ignored.
		for (int i = 0; i + 1 < headers.length; i += 2)
			c.setRequestProperty(headers[i], headers[i + 1]);
		return c;
	}

	private static String body(HttpURLConnection c) throws IOException {
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static String post(String path, String contentType, byte[] data) throws IOException {
		HttpURLConnection c = open(path, "Content-Type", contentType);
		c.setDoOutput(true);
		// Closing the stream ends the request body before the response is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(data);
		}
		return body(c);
	}

	/**
	 * Builds a body with a title field holding report and a file field a.txt holding content. Each
	 * part is CRLF-separated, and the body ends with the --boundary-- line.
	 */
	private static byte[] multipart(String boundary, String content) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\nreport\r\n"
			+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\n"
			+ content + "\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return b.toByteArray();
	}

	@Test
	public void paramUtilsStaticAndEndsWithForms() throws Exception {
		// name is percent-encoded UTF-8 and comes back decoded, n is read as an int, and d reads
		// as 1.5 through both the single and the array attribute getter.
		assertEquals("张三|5|7||1.5|1.5", body(open("/params?name=%E5%BC%A0%E4%B8%89&n=5&row:id=7", "User-Agent", "Mozilla/5.0")));
	}

	@Test
	public void generalRequestMergesQueryAndFormBody() throws Exception {
		// Query a=1 and form body b=2&n=3 both become parameters, and getPostData still returns
		// the raw body.
		assertEquals("1|2|3|b=2&n=3|2.0|2.0", post("/general?a=1", "application/x-www-form-urlencoded", "b=2&n=3".getBytes()));
		// a body that is not a form gives its data but no parameters
		assertEquals("1|null|0|{\"b\":2}|2.0|2.0", post("/general?a=1", "application/json", "{\"b\":2}".getBytes()));
	}

	@Test
	public void multipartParametersThroughCosAndTheWrapper() throws Exception {
		// The file keeps its inner CRLF; only the CRLF before the boundary is dropped.
		assertEquals("report|report|line one\r\nline two", post("/multi", "multipart/form-data; boundary=XyZ", multipart("XyZ", "line one\r\nline two")));
	}

	@Test
	public void fileUploadParsesRenamesAndSaves() throws Exception {
		// new folders, and a last line that starts with '-'
		assertEquals("report|a.txt|true|true", post("/upload", "multipart/form-data; boundary=XyZ", multipart("XyZ", "line one\r\n- item")));
		// renameFile changed a.txt to renamed.txt, and saveFile put it in save/.
		assertEquals("line one\r\n- item", new String(Files.readAllBytes(new File(tmp.getRoot(), "save/renamed.txt").toPath()), "UTF-8"));
		// a file of that name already waits in the upload folder: the new one goes to up/1/ and is saved from there
		Files.write(new File(tmp.getRoot(), "up/a.txt").toPath(), "old".getBytes());
		assertEquals("report|1/a.txt|true|true", post("/upload", "multipart/form-data; boundary=XyZ", multipart("XyZ", "x\r\n- y\r\n-5,3")));
		// The second upload overwrote save/renamed.txt with its own content.
		assertEquals("x\r\n- y\r\n-5,3", new String(Files.readAllBytes(new File(tmp.getRoot(), "save/renamed.txt").toPath()), "UTF-8"));
		assertEquals("old", new String(Files.readAllBytes(new File(tmp.getRoot(), "up/a.txt").toPath())));
	}

	@Test
	public void fileUploadKeepsSameNamedFilesManyFieldsAndReportsErrors() throws Exception {
		StringBuilder form = new StringBuilder();
		// Fifty-one plain fields, f0 to f50, come before the files; the last of them must still be
		// readable.
		for (int i = 0; i <= 50; i++)
			form.append("--XyZ\r\nContent-Disposition: form-data; name=\"f" + i + "\"\r\n\r\nv" + i + "\r\n");
		// Two parts share the field name file and the file name a.txt.
		for (String content : new String[] { "first", "second" })
			form.append("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\nContent-Type: text/plain\r\n\r\n" + content + "\r\n");
		form.append("--XyZ--\r\n");
		new File(tmp.getRoot(), "same").mkdirs();
		Files.write(new File(tmp.getRoot(), "same/a.txt").toPath(), "old".getBytes());
		// With same/a.txt already present, the two uploads land in 1/ and 2/, the error message
		// lacks the failure prefix, and saveFile moves the first file to moved.txt.
		assertEquals("[1/a.txt, 2/a.txt]|v50|false|true", post("/upload2", "multipart/form-data; boundary=XyZ", form.toString().getBytes("UTF-8")));
		assertEquals("first", new String(Files.readAllBytes(new File(tmp.getRoot(), "moved.txt").toPath())));
		assertEquals("second", new String(Files.readAllBytes(new File(tmp.getRoot(), "same/2/a.txt").toPath())));
		// both files of a renamed field are kept
		assertEquals("[1/a.txt, 3/a.txt]|v50|false|truetrue", post("/upload2?save=1", "multipart/form-data; boundary=XyZ", form.toString().getBytes("UTF-8")));
		// The first request moved its 1/a.txt away but left 2/a.txt, so this upload took 1/ and
		// 3/. Renaming both to r.txt puts the second file under save2/1/.
		assertEquals("first", new String(Files.readAllBytes(new File(tmp.getRoot(), "save2/r.txt").toPath())));
		assertEquals("second", new String(Files.readAllBytes(new File(tmp.getRoot(), "save2/1/r.txt").toPath())));
		// a request that is no upload
		assertEquals("[]|null|true|false", body(open("/upload2")));
	}

	@Test
	public void sendFileHeadersNotModifiedAndRefererGuard() throws Exception {
		File file = tmp.newFile("report.txt");
		Files.write(file.toPath(), "file data".getBytes());
		String path = "/download?file=" + file.getPath();
		HttpURLConnection c = open(path, "Referer", TestSupport.url(server, "/list"), "User-Agent", "Mozilla/5.0 Chrome/6.0");
		assertEquals("file data", body(c));
		assertEquals("text/plain", c.getContentType().split(";")[0]);
		assertEquals("attachment; filename=%E6%8A%A5%E5%91%8A%201.txt", c.getHeaderField("Content-Disposition"));
		// This value is sent back below as If-Modified-Since.
		String modified = c.getHeaderField("Last-Modified");

		c = open(path, "Referer", TestSupport.url(server, "/list"), "If-Modified-Since", modified);
		// An unchanged file answers 304 with no body.
		assertEquals(304, c.getResponseCode());

		// a link from another site, and a request with neither Referer nor session, get no file
		c = open(path, "Referer", "http://other.example/page");
		// A link from another site still gets an answer, but the body is empty and there is no
		// attachment header.
		assertEquals("", body(c));
		assertNull(c.getHeaderField("Content-Disposition"));
		((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
		c = open(path);
		assertNull(c.getHeaderField("Content-Disposition"));
	}

	@Test
	public void sessionPagingCachesUntilTheConditionChanges() throws Exception {
		// Reset so the count starts from this test, since pagesMade is static.
		pagesMade = 0;
		// The first request builds the list once, so pagesMade is 1.
		assertEquals("[a, b]|3|[e]|[x, y]|[id-3]|1", body(open("/page?kw=a")));
		// The same kw reuses the page info kept in the session, so the count stays at 1.
		assertEquals("[a, b]|3|[e]|[x, y]|[id-3]|1", body(open("/page?kw=a")));
		// A new kw changes the condition and forces a rebuild, making the count 2.
		assertEquals("[a, b]|3|[e]|[x, y]|[id-3]|2", body(open("/page?kw=b")));
	}
}
