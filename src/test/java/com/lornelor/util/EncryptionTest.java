/*
 * Checks the Encryption constants against fixed expected strings for digests and encodings, and
 * round-trips the AES and RSA variants. It also covers lookup by name, EncryptionManager driven by
 * the shipped settings, and the BIANMAJIEMA credential codec. Each test works only on in-memory
 * bytes, so the tests can run in any order.
 */
package com.lornelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

/**
 * Digests, ciphers, signatures and encodings, the settings-driven password digest and the credential codec.
 */
public class EncryptionTest {
	/**
	 * These are ASCII literals, so the platform charset used by getBytes() gives the same three
	 * bytes under any common charset.
	 */
	private static final byte[] ABC = "abc".getBytes();
	/**
	 * Sixteen bytes, the AES-128 key length; the CBC variants take it as both their second and
	 * third arguments, and the ECB variant takes it as its only key.
	 */
	private static final byte[] KEY = "0123456789abcdef".getBytes();

	@Test
	public void digests() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.MD5.encode(ABC));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Encryption.FASTMD5.encode(ABC));
		// The expected value is the middle of the full digest: characters 8 to 23 of the
		// 32-character MD5 above.
		assertEquals("3cd24fb0d6963f7d", Encryption.MD5_16BIT.encode(ABC));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Encryption.SHA1.encode(ABC));
		// HMAC_SHA256.encode returns raw bytes here, so HEX turns them into the lowercase hex
		// string that is compared.
		assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
			Encryption.HEX.encode(Encryption.HMAC_SHA256.encode("The quick brown fox jumps over the lazy dog".getBytes(), "key".getBytes())));
		// Called without a key, the HMAC gives null rather than throwing.
		assertNull(Encryption.HMAC_SHA256.encode(ABC));
	}

	@Test
	public void aesRoundTrips() throws Exception {
		byte[] cbc = Encryption.AES_128_CBC.encode(ABC, KEY, KEY);
		assertArrayEquals(ABC, Encryption.AES_128_CBC.decode(cbc, KEY, KEY));
		byte[] ecb = Encryption.AES_ECB_PKCS5PADDING.encode(ABC, KEY);
		// PKCS5 padding fills the 3-byte input up to one whole 16-byte block, hence the length of
		// 16.
		assertEquals(16, ecb.length);
		assertArrayEquals(ABC, Encryption.AES_ECB_PKCS5PADDING.decode(ecb, KEY));
		// NOPADDING takes only input that is a whole number of 16-byte blocks, and this literal is
		// exactly 16 bytes.
		byte[] block = "sixteen byte msg".getBytes();
		assertArrayEquals(block, Encryption.AES_CBC_NOPADDING.decode(Encryption.AES_CBC_NOPADDING.encode(block, KEY, KEY), KEY, KEY));
		// The CBC variant with no key or IV also gives null.
		assertNull(Encryption.AES_128_CBC.encode(ABC));
	}

	@Test
	public void rsaEncryptsAndSigns() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// 1024-bit keys keep key generation quick. getEncoded gives the X.509 form for the public
		// key and PKCS#8 for the private key, and those bytes are what the RSA constants receive.
		gen.initialize(1024);
		KeyPair keys = gen.generateKeyPair();
		byte[] pub = keys.getPublic().getEncoded(), pri = keys.getPrivate().getEncoded();
		assertArrayEquals(ABC, Encryption.RSA_PRIVATE_KEY.decode(Encryption.RSA_PUBLIC_KEY.encode(ABC, pub), pri));
		byte[] signature = Encryption.RSA_PRIVATE_KEY.sign(ABC, pri);
		assertTrue(Encryption.RSA_PUBLIC_KEY.verify(ABC, pub, signature));
		// Changing the last byte of the message must make verification fail against the same
		// signature.
		assertFalse(Encryption.RSA_PUBLIC_KEY.verify("abd".getBytes(), pub, signature));
	}

	@Test
	public void encodingsAndLookupByName() throws Exception {
		assertEquals("YWJj", Encryption.Base64.encode(ABC));
		assertArrayEquals(ABC, Encryption.Base64.decode("YWJj".getBytes()));
		assertEquals("616263", Encryption.HEX.encode(ABC));
		assertArrayEquals(ABC, Encryption.HEX.decode("616263".getBytes()));
		// Lookup ignores case and surrounding spaces, and an unknown name yields UNKNOWN instead
		// of null.
		assertEquals(Encryption.HMAC_SHA256, Encryption.get(" hmac-sha256 "));
		assertEquals(Encryption.MD5, Encryption.get("md5"));
		assertEquals(Encryption.UNKNOWN, Encryption.get("nope"));
	}

	@Test
	public void encryptionManagerUsesTheSettings() throws Exception {
		// shipped settings: type 3, method SHA
		assertEquals(Encryption.SHA.encode("secret".getBytes("UTF-8")), EncryptionManager.encrypt("secret"));
		// A fixed uppercase hex value pins the configured digest, so changing either the settings
		// or the SHA encoder breaks this line.
		assertEquals("2818BDB5C6850E939BDA4F0F7CF41EB1B4F571C", EncryptionManager.encrypt("abc"));
	}

	@Test
	public void credentialCodecRoundTrips() {
		// The two encoders give different output for the same input, so they must not be swapped.
		// The round trips cover non-ASCII text, '@' and a space.
		assertEquals("^eg", BIANMAJIEMA.UserEncode("abc"));
		assertEquals("_fe", BIANMAJIEMA.PWDEncode("abc"));
		assertEquals("用户abcd", BIANMAJIEMA.UserDecode(BIANMAJIEMA.UserEncode("用户abcd")));
		assertEquals("p@ss word", BIANMAJIEMA.PWDDecode(BIANMAJIEMA.PWDEncode("p@ss word")));
	}
}
