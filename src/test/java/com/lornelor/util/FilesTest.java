/*
 * Exercises FileOperation inside a JUnit temporary folder, the zip and rar unpacking paths,
 * ProcessUtil against a real child process, and IPLocalizer lookups. Every path goes through
 * path(), so all files land under the folder that the rule creates and deletes for each test. The
 * process test needs a sleep command on the host, and the rar test needs sample.rar on the test
 * classpath.
 */
package com.lornelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Files, archives, processes and IP location (RAR and IP location through the dllinuxj stand-in).
 */
public class FilesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Joins a name, which may contain slashes, onto the temporary root. The test expects writeFile
	 * to create missing parents such as d/sub.
	 */
	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	@Test
	public void writeReadCopyMoveRenameDeleteAndList() throws Exception {
		FileOperation fo = new FileOperation();
		assertTrue(FileOperation.writeFile(path("d/a.txt"), "第一行"));
		assertTrue(FileOperation.writeFile(path("d/sub/b.log"), "log".getBytes()));
		// The text read back may end in a line break, hence the trim before comparing.
		assertEquals("第一行", FileOperation.readFileData(path("d/a.txt"), "UTF-8").toString().trim());
		assertTrue(fo.copyFile(path("d/a.txt"), path("c.txt")));
		// rename moves the second path to the first
		assertTrue(fo.rename(path("e.txt"), path("c.txt")));
		// The target folder m does not exist yet, so moveFile must create it before moving.
		assertTrue(fo.moveFile(path("e.txt"), path("m/e.txt")));
		assertTrue(new File(path("m/e.txt")).isFile());
		assertFalse(new File(path("e.txt")).exists());
		assertTrue(fo.delete(path("m")));
		assertFalse(new File(path("m")).exists());

		// The listing includes files in subfolders, and it is sorted so the comparison does not
		// depend on listing order.
		String[] all = fo.listAllFile(path("d"), false);
		Arrays.sort(all);
		assertArrayEquals(new String[] { path("d/a.txt"), path("d/sub/b.log") }, all);
		// An include pattern alone keeps only .txt files. The next call uses an exclude pattern
		// alone to drop .log, and both calls end with the same single file.
		String[] txt = fo.listAllFile(path("d"), false, true, FileOperation.getIncludeExcludeFileFilter(".*\\.txt", null));
		assertArrayEquals(new String[] { path("d/a.txt") }, txt);
		String[] notLog = fo.listAllFile(path("d"), false, true, FileOperation.getIncludeExcludeFileFilter(null, ".*\\.log"));
		assertArrayEquals(new String[] { path("d/a.txt") }, notLog);
		// The three Chinese characters take 9 bytes in UTF-8 and "log" takes 3, and totalSize sums
		// the whole tree under d.
		assertEquals(9 + 3, FileOperation.totalSize(new File(path("d"))));

		assertEquals("b.log", FileOperation.getFileNameFromStr("/x/y/b.log"));
		assertEquals("log", FileOperation.getFileExtFromStr("/x/y/b.log"));
		assertEquals("b", FileOperation.getFileNameWithNoExtFromStr("/x/y/b.log"));
		// getParent keeps the trailing slash and returns an empty string, not null, for a bare
		// name.
		assertEquals("/x/y/", fo.getParent("/x/y/b.log"));
		assertEquals("", fo.getParent("b.log"));
		assertTrue(FileOperation.isImageFile("p.png"));
	}

	@Test
	public void zipFilesAndUnzip() throws Exception {
		FileOperation.writeFile(path("a.txt"), "alpha");
		FileOperation.writeFile(path("dir/b.txt"), "beta");
		// A folder in the list is stored under its own name, so it unpacks as x/dir/b.txt.
		assertTrue(FileOperation.zipFiles(path("out.zip"), new String[] { path("a.txt"), path("dir") }));
		assertTrue(FileOperation.unzipFile(path("out.zip"), path("x")));
		assertEquals("alpha", new String(Files.readAllBytes(new File(path("x/a.txt")).toPath())));
		assertEquals("beta", new String(Files.readAllBytes(new File(path("x/dir/b.txt")).toPath())));
		// unzipFile returns false for a plain text file, and zipFiles returns false when any
		// listed source is missing.
		assertFalse(FileOperation.unzipFile(path("a.txt"), path("y")));
		assertFalse(FileOperation.zipFiles(path("bad.zip"), new String[] { path("a.txt"), path("missing.txt") }));
	}

	@Test
	public void unrarThroughTheNativeStandIn() throws Exception {
		// The archive comes from the test classpath as a file URI, so it must exist as a real file
		// rather than inside a jar.
		File rar = new File(getClass().getResource("/sample.rar").toURI());
		// every missing folder of the destination is made
		assertTrue(FileOperation.unrarFile(rar.getPath(), path("r/a/b"), null));
		assertEquals("Hello RAR\n", new String(Files.readAllBytes(new File(path("r/a/b/hello.txt")).toPath())));
		assertEquals("read me\n", new String(Files.readAllBytes(new File(path("r/a/b/readme.txt")).toPath())));
		Files.copy(rar.toPath(), new File(path("copy.rar")).toPath());
		// unzipFile, given a file ending in .rar, unpacks it too.
		assertTrue(FileOperation.unzipFile(path("copy.rar"), path("z")));
		assertTrue(new File(path("z/hello.txt")).isFile());

		// a file that is no archive
		FileOperation.writeFile(path("text.rar"), "not an archive");
		// Content that is not a rar archive makes unrarFile return false even though the name ends
		// in .rar.
		assertFalse(FileOperation.unrarFile(path("text.rar"), path("t"), null));
	}

	@Test
	public void processListKillAndPid() throws Exception {
		// ProcessUtil.getPid must equal the JVM's own pid.
		assertEquals(ProcessHandle.current().pid(), ProcessUtil.getPid());
		// A child that sleeps far longer than the test gives a distinct command line to search
		// for.
		Process sleep = new ProcessBuilder("sleep", "127").start();
		long found = -1;
		// The loop picks the entry whose id equals the child's pid, so other processes matching
		// the text are ignored.
		for (ProcessUtil.ProcessInfo info : new ProcessUtil().list("sleep 127"))
			if (info.getProcessId() == sleep.pid())
				found = info.getProcessId();
		assertEquals(sleep.pid(), found);
		assertTrue(ProcessUtil.killProcess(found));
		// waitFor returning true within ten seconds shows that the kill ended the child.
		assertTrue(sleep.waitFor(10, TimeUnit.SECONDS));
	}

	@Test
	public void ipLocationFromTheTable() {
		// For this address the first element is the location text and the second element is empty.
		assertEquals("文档示例网段一", IPLocalizer.search("192.0.2.7")[0]);
		assertEquals("", IPLocalizer.search("192.0.2.7")[1]);
		// An address missing from the table gives an empty array, not null.
		assertEquals(0, IPLocalizer.search("198.51.100.7").length);
		// main has no assertion; it must simply run without throwing for an address with no match.
		IPLocalizer.main(new String[] { "198.51.100.7" });
		// After reloadData the table still answers, here with the loopback entry.
		assertTrue(IPLocalizer.reloadData());
		assertEquals("本机地址", IPLocalizer.search("127.0.0.1")[0]);
	}
}
