/*
 * Runs each command-line tool the way a user would and checks its printed output or the files it
 * leaves behind. TestSupport.main runs a tool with the given standard-input text and arguments and
 * returns what it printed. TestSupport.java runs a class with a working folder, which the relative
 * paths in the file tests resolve against. Scratch files and folders come from a TemporaryFolder
 * rule, so each test starts empty.
 */
package com.lornelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools, run as their users run them.
 */
public class CommandLineToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dbConfEncodeTakesArgumentsOrPromptsOnStdin() throws Exception {
		// Three arguments are the URL, user name and password. The encoded values in the XML are
		// checked against fixed strings, and the user and password are decoded back through
		// BIANMAJIEMA to prove the round trip.
		String out = TestSupport.main(DBConfEncode.class, "", "jdbc:h2", "sa", "pw");
		assertTrue(out.contains("配置数据:"));
		assertTrue(out.contains("<username>pd</username>"));
		assertEquals("sa", BIANMAJIEMA.UserDecode("pd"));
		assertEquals("pw", BIANMAJIEMA.PWDDecode("n{"));
		assertTrue(out.contains("<password>n{</password>"));

		// fewer than three arguments: the values are read from standard input
		out = TestSupport.main(DBConfEncode.class, "jdbc:h2\nsa\npw", "only-one");
		// The three elements must appear in order, separated by CRLF, with the URL's markup
		// characters escaped for XML.
		assertTrue(out.contains("<serverURL>hhda&gt;j0</serverURL>\r\n<username>pd</username>\r\n<password>n{</password>"));
	}

	@Test
	public void userEncodeAndCredentialCodecShiftAndShowBack() throws Exception {
		// Both tools must print the same encoded pair and the same decoded "ShowIt" line for
		// identical input.
		for (Class<?> tool : new Class<?>[] { UserEncode.class, CredentialCodec.class }) {
			String out = TestSupport.main(tool, "", "abc", "abc");
			assertTrue(out.contains("UserStr: hei  PWDStr: ife"));
			assertTrue(out.contains("ShowIt: abc  abc"));
		}
	}

	@Test
	public void userEncodeJiveAndUserEncoderUseTheOtherShift() throws Exception {
		// These two tools share a different encoding and a different layout from the pair above.
		for (Class<?> tool : new Class<?>[] { UserEncodeJive.class, UserEncoder.class }) {
			String out = TestSupport.main(tool, "", "abc", "abc");
			assertTrue(out.contains("UserStr: ^eg\r\n PWDStr: _fe"));
			assertTrue(out.contains("ShowIt \tUser: abc\r\n\tPass: abc"));
		}
	}

	@Test
	public void dsaGenMakesKeysSignsAndVerifies() throws Exception {
		String pub = new File(tmp.getRoot(), "myPubKey.dat").getPath();
		String pri = new File(tmp.getRoot(), "myPriKey.dat").getPath();
		String info = new File(tmp.getRoot(), "myInfo.dat").getPath();
		String sig = new File(tmp.getRoot(), "mySig.dat").getPath();
		// Menu choice 1 writes the public and private key files, plus a text copy of the public
		// key named with ".txt" added.
		assertTrue(TestSupport.main(DSAGen.class, "1\n" + pub + "\n" + pri).contains("生成密钥成功。"));
		assertTrue(new File(pub + ".txt").isFile());
		// Choice 2 reads the private key path, a "no" answer, the info and signature paths, and
		// then the text to sign.
		assertTrue(TestSupport.main(DSAGen.class, "2\n" + pri + "\nno\n" + info + "\n" + sig + "\na这是一段用于签名校验的比较长的中文文本内容").contains("加密成功。"));
		// a Chinese text longer than one 50-byte read verifies
		assertTrue(TestSupport.main(DSAGen.class, "3\n" + pub + "\nno\n" + info + "\n" + sig).contains("校验成功。"));

		// a changed text no longer verifies
		Files.write(new File(info).toPath(), "changed".getBytes());
		// The signature file is left as it was, so only the rewritten info file can cause the
		// failure.
		assertTrue(TestSupport.main(DSAGen.class, "3\n" + pub + "\nno\n" + info + "\n" + sig).contains("校验失败！"));
	}

	@Test
	public void timeMillisPrintsTheTimeAsked() throws Exception {
		// Six answers are read as year through second. The printed milliseconds are turned back
		// through a default-zone Calendar, and each field is compared with what was typed. The
		// minute is not asserted.
		String out = TestSupport.main(TimeMillis.class, "2026\n1\n2\n3\n4\n5");
		Matcher m = Pattern.compile("时间毫秒数：(\\d+)").matcher(out);
		assertTrue(out, m.find());
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(m.group(1)));
		assertEquals(2026, c.get(Calendar.YEAR));
		assertEquals(Calendar.JANUARY, c.get(Calendar.MONTH));
		assertEquals(2, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(3, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, c.get(Calendar.SECOND));
	}

	@Test
	public void convcharsetReencodesAFile() throws Exception {
		File in = tmp.newFile("in.txt"), gbk = new File(tmp.getRoot(), "gbk.txt"), back = new File(tmp.getRoot(), "back.txt");
		Files.write(in.toPath(), "中文 text".getBytes("UTF-8"));
		// Arguments are input file, output file, source charset and target charset.
		TestSupport.main(convcharset.class, "", in.getPath(), gbk.getPath(), "UTF-8", "GBK");
		assertArrayEquals("中文 text".getBytes("GBK"), Files.readAllBytes(gbk.toPath()));
		TestSupport.main(convcharset.class, "", gbk.getPath(), back.getPath(), "GBK", "UTF-8");
		// Converting back must restore the original bytes exactly.
		assertArrayEquals(Files.readAllBytes(in.toPath()), Files.readAllBytes(back.toPath()));
	}

	@Test
	public void findToolsListJarsClassesAndAnnotatedClasses() throws Exception {
		// an annotation in its own jar, given through -cp, and a class using it in the searched folder
		File src = tmp.newFolder("src"), annoClasses = tmp.newFolder("anno"), markedClasses = tmp.newFolder("marked");
		File search = tmp.newFolder("search");
		File anno = new File(src, "Mark.java"), marked = new File(src, "Marked.java");
		Files.write(anno.toPath(), "package a; @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) public @interface Mark {}".getBytes());
		Files.write(marked.toPath(), "package b; @a.Mark public class Marked { @a.Mark public void run() {} }".getBytes());
		// Needs a full JDK. getSystemJavaCompiler gives null on a plain runtime, and run returns 0
		// only when compilation succeeds.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", annoClasses.getPath(), anno.getPath()));
		// Marked is compiled against the annotation classes, but only its own jar goes into the
		// searched folder. That is why the method and annotation searches are given the annotation
		// jar through -cp.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", annoClasses.getPath(), "-d", markedClasses.getPath(), marked.getPath()));
		File annoJar = jar(new File(tmp.getRoot(), "anno.jar"), annoClasses, "a/Mark.class");
		jar(new File(search, "marked.jar"), markedClasses, "b/Marked.class");

		// Each search takes the target name, the folder to search and -nointer, and runs in its
		// own process.
		String out = TestSupport.java(tmp.getRoot(), "com.lornelor.util.FindJarOfClass", "b.Marked", search.getPath(), "-nointer");
		assertTrue(out, out.contains("marked.jar"));
		out = TestSupport.java(tmp.getRoot(), "com.lornelor.util.FindJarAndClassOfMethod", "run", search.getPath(), "-cp", annoJar.getPath(), "-nointer");
		assertTrue(out, out.contains("b.Marked.run()"));
		out = TestSupport.java(tmp.getRoot(), "com.lornelor.util.FindJarAndClassOfAnno", "a.Mark", search.getPath(), "-cp", annoJar.getPath(), "-nointer");
		// Mark has runtime retention, so the tool can see it by reflection both on the class and
		// on its run method.
		assertTrue(out, out.contains("中的类 b.Marked存在匹配注解"));
		assertTrue(out, out.contains("b.Marked.run()"));
	}

	private static File jar(File jar, File classes, String entry) throws Exception {
		// The jar holds one entry under its package path. try-with-resources closes the stream so
		// the jar is complete before anything reads it.
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()))) {
			out.putNextEntry(new JarEntry(entry));
			out.write(Files.readAllBytes(new File(classes, entry).toPath()));
		}
		return jar;
	}

	@Test
	public void fileOperationCommands() throws Exception {
		File root = tmp.getRoot(), src = tmp.newFolder("src");
		Files.write(new File(src, "a.txt").toPath(), "hello".getBytes());
		new File(src, "empty").mkdir();
		// A plain copy puts the folder itself under the target, giving copy/src/a.txt, and it
		// keeps empty subfolders.
		String out = TestSupport.java(root, "com.lornelor.util.FileOperation", "copy", "src", "copy");
		assertTrue(out, out.contains("成功"));
		assertEquals("hello", new String(Files.readAllBytes(new File(root, "copy/src/a.txt").toPath())));
		assertTrue(new File(root, "copy/src/empty").isDirectory());
		// four arguments: only what is inside src
		out = TestSupport.java(root, "com.lornelor.util.FileOperation", "copy", "src", "inner", "true");
		assertTrue(out, new File(root, "inner/a.txt").isFile());
		// no arguments: the help, and nothing else
		out = TestSupport.java(root, "com.lornelor.util.FileOperation");
		assertTrue(out, out.contains("copy"));
		// The help run must not create any file, including one named like a drive path.
		assertFalse(new File(root, "c:\\test.txt").exists());
		// Move takes the folder along with its empty subfolder and removes the source.
		TestSupport.java(root, "com.lornelor.util.FileOperation", "move", "copy/src", "moved");
		assertFalse(new File(root, "copy/src").exists());
		assertTrue(new File(root, "moved/src/a.txt").isFile());
		assertTrue(new File(root, "moved/src/empty").isDirectory());
		// Clean removes the empty subfolder but leaves a.txt in place.
		out = TestSupport.java(root, "com.lornelor.util.FileOperation", "clean", "src");
		assertFalse(out, new File(src, "empty").exists());
		assertTrue(new File(src, "a.txt").isFile());
		out = TestSupport.java(root, "com.lornelor.util.FileOperation", "time", "src", "1767323045123");
		assertTrue(out, out.contains(":05.123"));
		// Compared at whole seconds, since a file system may not keep milliseconds, while the
		// printed time still shows them.
		assertEquals(1767323045000L, src.lastModified() / 1000 * 1000);
		out = TestSupport.java(root, "com.lornelor.util.FileOperation", "size", "src");
		// The size is the five bytes of "hello" in a.txt.
		assertTrue(out, out.contains("总大小：5 字节"));
		// a name with characters a file name can't hold gives their full-width form
		out = TestSupport.java(root, "com.lornelor.util.FileOperation", "valid", "a:b*c?.txt");
		assertTrue(out, out.contains("有效文件名：a：b×c？.txt"));
	}

	@Test
	public void utilConvertsIdNumbers() throws Exception {
		// A 15-digit number prints as 18 digits, with the century inserted after the sixth digit
		// and a final check character added. The 18-digit form converts back to the 15-digit one.
		String out = TestSupport.main(Util.class, "", "110105491231002");
		assertTrue(out, out.contains("11010519491231002X"));
		out = TestSupport.main(Util.class, "", "11010519491231002X");
		assertTrue(out, out.contains("110105491231002"));
	}
}
