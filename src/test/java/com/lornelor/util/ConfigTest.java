/*
 * Tests XMLProperties on a temporary file, PropertyManager on the settings resource, and Util's
 * reading of charset settings from that resource. The PropertyManager tests write to the file
 * named by the resource's "path" property and delete it in finally blocks. That leaves later
 * tests, and other test classes that read the same settings, with the resource's own values.
 */
package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XML and properties configuration, and the settings Util reads.
 */
public class ConfigTest {
	private static final String SETTINGS = "/com/lornelor/setting.properties";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void xmlPropertiesLoadSetSaveAndReload() throws Exception {
		// no encoding declaration: saved in XML's default UTF-8
		File file = tmp.newFile("config.xml");
		// Dotted paths name nested elements. A final segment that names an attribute, as in
		// db.pool.size, is read with the attribute getters.
		Files.write(file.toPath(), "<?xml version=\"1.0\"?><config><db><url>jdbc:x</url><pool size=\"5\"/></db></config>".getBytes("UTF-8"));
		// Taken before saving, because the dated backup name comes from the file's previous
		// modification time.
		Date modified = new Date(file.lastModified());
		XMLProperties xml = new XMLProperties(file.getPath());
		assertEquals("jdbc:x", xml.getProperty("db.url"));
		assertEquals(5, xml.getAttributeInt("db.pool.size", 0));
		// The "@type=smtp" part sets an attribute on the new element at the same time as its text.
		xml.setProperty("mail.host@type=smtp", "邮件服务器");
		assertTrue(xml.getErrorMessage(), xml.save());

		// A save leaves two copies beside the file: one with the old modification date added in
		// .yyyy-MM-dd form, and one ending in .backup.
		assertTrue(new File(file.getPath() + new SimpleDateFormat(".yyyy-MM-dd").format(modified)).isFile());
		assertTrue(new File(file.getPath() + ".backup").isFile());
		XMLProperties reloaded = new XMLProperties(file.getPath());
		assertEquals("邮件服务器", reloaded.getProperty("mail.host"));
		assertEquals("smtp", reloaded.getAttribute("mail.host.type"));
		assertEquals("jdbc:x", reloaded.getProperty("db.url"));

		// caches follow deletes and new files; a path that matches nothing gives an empty list
		assertEquals(Arrays.asList("jdbc:x"), reloaded.getAllProperty("db.url"));
		assertEquals("smtp", reloaded.getAttribute("mail.host.type"));
		assertTrue(reloaded.deleteProperty("db.url"));
		assertTrue(reloaded.deleteProperty("mail.host"));
		assertEquals(0, reloaded.getAllProperty("db.url").size());
		assertNull(reloaded.getAttribute("mail.host.type"));
		assertEquals(0, reloaded.getElements("no.such", true).getLength());
		// The result is ignored; the call only runs a lookup before the reload.
		reloaded.getAllProperty("db.pool");
		// Deletes were never saved, so reloading from disk brings db.url back.
		assertTrue(reloaded.loadResource(file.getPath()));
		assertEquals(Arrays.asList("jdbc:x"), reloaded.getAllProperty("db.url"));

		// a save that fails stays to be done
		File dir = tmp.newFolder("gone");
		File gone = new File(dir, "c.xml");
		Files.write(gone.toPath(), "<?xml version=\"1.0\"?><c><a>1</a></c>".getBytes("UTF-8"));
		XMLProperties unsaved = new XMLProperties(gone.getPath());
		unsaved.setProperty("a", "2");
		assertTrue(new FileOperation().delete(dir.getPath()));
		// A plain file now sits where the folder was, so writing c.xml must fail.
		Files.write(dir.toPath(), new byte[0]);
		assertFalse(unsaved.save());
		dir.delete();
		dir.mkdir();
		// Once the folder exists again, the same object saves the change it kept.
		assertTrue(unsaved.save());
		assertEquals("2", new XMLProperties(gone.getPath()).getProperty("a"));
	}

	@Test
	public void propertyManagerReadsSettingsAndRewritesThePathFile() throws Exception {
		PropertyManager pm = new PropertyManager(SETTINGS);
		// Expects the settings resource to hold encryption type 3 and method SHA; a missing key
		// returns the given default.
		assertEquals(3, pm.getPropertyInt("system.encryption.type", 0));
		assertEquals("SHA", pm.getProperty("system.encryption.method"));
		assertEquals(7L, pm.getPropertyLong("missing.key", 7L));
		File saved = new File(pm.getProperty("path"));
		try {
			pm.setProperty("test.flag", true);
			assertTrue(pm.getPropertyBoolean("test.flag", false));
			// The saved properties file is read as ISO-8859-1, the encoding properties files are
			// written in.
			assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("test.flag=true"));
			pm.deleteProperty("test.flag");
			assertFalse(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("test.flag"));
		} finally {
			saved.delete();
		}
		// a resource that is not on the classpath: nothing to read, nowhere to save
		PropertyManager none = new PropertyManager("/no/such.properties");
		assertNull(none.getProperty("path"));
		// Must not throw even though there is no file to save to.
		none.setProperty("k", "v");
		// loading another resource moves the accessors to it
		PropertyManager moved = new PropertyManager(SETTINGS);
		assertEquals("SHA", moved.getProperty("system.encryption.method"));
		moved.loadResource("/no/such.properties");
		assertNull(moved.getProperty("system.encryption.method"));
	}

	@Test
	public void utilTakesSysAndShowCharsetFromTheirOwnSettings() throws Exception {
		PropertyManager pm = new PropertyManager(SETTINGS);
		File saved = new File(pm.getProperty("path"));
		try {
			pm.setProperty("SysCharSet", "GBK");
			pm.setProperty("ShowCharSet", "ISO-8859-1");
			// SetCharSet rereads both values, so the static fields change only after this call.
			Util.SetCharSet();
			assertEquals("GBK", Util.SysCharSet);
			assertEquals("ISO-8859-1", Util.ShowCharSet);
		} finally {
			// Both charsets are restored and reread before the file is deleted, so later tests see
			// UTF-8 again.
			pm.setProperty("SysCharSet", "UTF-8");
			pm.setProperty("ShowCharSet", "UTF-8");
			Util.SetCharSet();
			saved.delete();
		}
	}
}
