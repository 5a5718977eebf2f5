package com.lornelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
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
		Files.write(file.toPath(), "<?xml version=\"1.0\"?><config><db><url>jdbc:x</url><pool size=\"5\"/></db></config>".getBytes("UTF-8"));
		Date modified = new Date(file.lastModified());
		XMLProperties xml = new XMLProperties(file.getPath());
		assertEquals("jdbc:x", xml.getProperty("db.url"));
		assertEquals(5, xml.getAttributeInt("db.pool.size", 0));
		xml.setProperty("mail.host@type=smtp", "邮件服务器");
		assertTrue(xml.getErrorMessage(), xml.save());

		assertTrue(new File(file.getPath() + new SimpleDateFormat(".yyyy-MM-dd").format(modified)).isFile());
		assertTrue(new File(file.getPath() + ".backup").isFile());
		XMLProperties reloaded = new XMLProperties(file.getPath());
		assertEquals("邮件服务器", reloaded.getProperty("mail.host"));
		assertEquals("smtp", reloaded.getAttribute("mail.host.type"));
		assertEquals("jdbc:x", reloaded.getProperty("db.url"));
	}

	@Test
	public void propertyManagerReadsSettingsAndRewritesThePathFile() throws Exception {
		PropertyManager pm = new PropertyManager(SETTINGS);
		assertEquals(3, pm.getPropertyInt("system.encryption.type", 0));
		assertEquals("SHA", pm.getProperty("system.encryption.method"));
		assertEquals(7L, pm.getPropertyLong("missing.key", 7L));
		File saved = new File(pm.getProperty("path"));
		try {
			pm.setProperty("test.flag", true);
			assertTrue(pm.getPropertyBoolean("test.flag", false));
			assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("test.flag=true"));
			pm.deleteProperty("test.flag");
			assertFalse(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").contains("test.flag"));
		} finally {
			saved.delete();
		}
		// a resource that is not on the classpath
		assertNull(new PropertyManager("/no/such.properties").getProperty("path"));
	}

	@Test
	public void utilTakesSysAndShowCharsetFromTheirOwnSettings() throws Exception {
		PropertyManager pm = new PropertyManager(SETTINGS);
		File saved = new File(pm.getProperty("path"));
		try {
			pm.setProperty("SysCharSet", "GBK");
			pm.setProperty("ShowCharSet", "ISO-8859-1");
			Util.SetCharSet();
			assertEquals("GBK", Util.SysCharSet);
			assertEquals("ISO-8859-1", Util.ShowCharSet);
		} finally {
			pm.setProperty("SysCharSet", "UTF-8");
			pm.setProperty("ShowCharSet", "UTF-8");
			Util.SetCharSet();
			saved.delete();
		}
	}
}
