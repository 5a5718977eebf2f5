/*
 * Gives each algorithm one enum constant that implements the same eight EncryptionInterface
 * operations: three encode overloads, three decode overloads, sign and verify. The constants cover
 * AES in three modes, SHA digests, HMAC, RSA with private or public keys, MD5 variants, Base64,
 * HEX and UNKNOWN. Shorter overloads usually forward to longer ones or the reverse, and some
 * constants call others: SHA1 uses HEX, MD5 falls back to FASTMD5, and the two RSA constants hand
 * sign and verify to each other. Operations an algorithm cannot do log an error and return null or
 * false instead of throwing, and most JCA failures are caught and also become null. The static get
 * maps a few names to constants, and LOG and hexDigit are shared by all of them.
 */
package com.lornelor.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 加密和编码算法定义
 *
 */
public enum Encryption implements EncryptionInterface {
    /**
     * AES-128-CBC加密
     *
     * AES-128-CBC加密几点说明：<br>
     * 1、密钥应为16位的字节数组 <br>
     * 2、偏移量应为16位的字节数组 <br>
     *
     */
    AES_128_CBC {
        /**
         * 加密。重载方法，未实现<br>
         *
         * @param data
         *            待加密的数据
         * @return 加密后的数据，加解密算法该方法未实现，返回null
         */
        @Override
        public String encode(byte[] data) {
            // A String-returning overload with no key cannot run AES, so callers always get null
            // here and must use an overload that takes a key.
            LOG.error("AES-128-CBC不支持无密钥加密");
            return null;
        }

        /**
         * 加密<br>
         * 该加密算法中偏移量与密钥使用相同的值，不推荐使用
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            // Logged only at info level; the key is passed again as the IV, so one 16-byte array
            // satisfies both the AES key and the 16-byte CBC IV that the three-argument overload
            // needs.
            LOG.info("AES-128-CBC一般需要偏移量加密");
            return this.encode(data, key, key);
        }

        /**
         * AES/CBC/PKCS5Padding
         *
         * key和iv必须为16位
         */
        @Override
        public byte[] encode(final byte[] data, final byte[] key, final byte[] iv) {
            // Starting from data means a null input skips all cipher work and is returned as null
            // with no log entry.
            byte[] result = data;
            try {
                if (null != result) {
                    // SecretKeySpec does not check the AES key length; a length the provider
                    // rejects makes cipher.init throw, and the catch below turns that into null.
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                    // A null iv throws here, still inside the try; an IV whose length is not the
                    // 16-byte AES block size makes init throw instead.
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    // A new Cipher is made on every call because a Cipher keeps state between init
                    // and doFinal, so no cipher state lives in the shared enum constant.
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivSpec);
                    // PKCS5 padding always adds 1 to 16 bytes, so 20 bytes of input give 32 bytes
                    // of output and exactly 16 bytes of input also give 32.
                    result = cipher.doFinal(result);
                }
            } catch (Exception e) {
                // Any failure, such as a wrong key or IV length, gives null; only the exception
                // message is logged, not the stack trace.
                result = null;
                LOG.error("AES-128-CBC加密异常：{}", e.getMessage());
            }

            return result;
        }

        /**
         * 重载方法，未实现<br>
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("AES-128-CBC不支持无密钥解密");
            return null;
        }

        /**
         * 解密<br>
         * 加密算法key用于解密时，其偏移量与密钥使用相同的值
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // Mirrors the two-argument encode: the key doubles as the IV, so data encrypted with
            // encode(data, key) is decrypted here with the same single array.
            LOG.info("AES-128-CBC一般需要偏移量解密");
            return this.decode(data, key, key);
        }

        /**
         * AES/CBC/PKCS5Padding
         *
         * key和iv必须为16位
         */
        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            // A null input again returns null without touching the cipher.
            byte[] result = data;
            try {
                if (result != null) {
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                    // doFinal removes the PKCS5 padding; input that is not a multiple of 16 bytes,
                    // or that was made with another key or IV, usually throws and becomes null.
                    result = cipher.doFinal(result);
                }

            } catch (final Exception e) {
                LOG.error("AES-12-CBC解密异常：{}", e.getMessage());
                result = null;
            }

            return result;
        }

        /**
         * AES-128-CBC不支持数字签名
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("AES-128-CBC不支持数字签名");
            return null;
        }

        /**
         * AES-128-CBC不支持数字校验
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("AES-128-CBC不支持数字校验");
            return false;
        }

    },

    /**
     * AES/CBC/NoPadding <br>
     * <br>
     * 该加密算法不进行数据填充，加密前对加密数据进行0填充以满足块加密需求 <br>
     * 建议加密数据时密钥与偏移量使用不同的值。
     *
     */
    AES_CBC_NOPADDING {

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public String encode(byte[] data) {
            LOG.error("AES/CBC/NoPadding不支持无密钥加密");
            return null;
        }

        /**
         * AES/CBC/NoPadding加密<br>
         * 该加密算法中偏移量与密钥使用相同的值，不推荐使用
         *
         */
        @Override
        public byte[] encode(final byte[] data, final byte[] key) {
            // Unlike AES_128_CBC this forwards without logging, again using the key as the IV.
            return this.encode(data, key, key);
        }

        /**
         * AES/CBC/NoPadding
         *
         * 加密数据进行0填充以满足块加密需求
         *
         */
        @Override
        public byte[] encode(final byte[] data, final byte[] key, final byte[] iv) {
            // A null input falls through the null check and comes back as null.
            byte[] result = data;
            try {
                if (null != result) {
                    // The cipher is created before padding so its block size, 16 bytes for AES,
                    // can drive the length calculation.
                    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                    int blockSize = cipher.getBlockSize();

                    // Rounds the length up to the next block multiple: 20 bytes gives 20 % 16 = 4,
                    // so 20 + 12 = 32; 32 stays 32; an empty input stays 0 and encrypts to an
                    // empty array.
                    int plaintextLength = data.length;
                    if (plaintextLength % blockSize != 0) {
                        plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
                    }

                    // Java zero-fills new arrays, so the bytes after the copied data are 0x00;
                    // this is the zero padding that decode later returns unchanged.
                    byte[] plaintext = new byte[plaintextLength];
                    // Copies data.length bytes, not plaintextLength, leaving the added tail as
                    // zeros.
                    System.arraycopy(data, 0, plaintext, 0, data.length);
                    // Unlike AES_128_CBC, the key and IV specs are built inline; a bad key or IV
                    // length throws from init and is caught below.
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                    result = cipher.doFinal(plaintext);
                }
            } catch (Exception e) {
                result = null;
                LOG.error("AES/CBC/NoPadding加密异常：{}", e.getMessage());
            }
            return result;
        }

        /**
         * 无密钥解密。重载方法，未实现<br>
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("AES/CBC/NoPadding不支持无密钥解密");
            return null;
        }

        /**
         * 解密<br>
         * 加密算法key用于解密时，其偏移量与密钥使用相同的值
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // Uses the key as the IV, matching the two-argument encode of this constant.
            return this.decode(data, key, key);
        }

        /**
         * AES/CBC/NoPadding
         */
        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            // A null input is returned as null without any cipher work.
            byte[] result = data;
            try {
                if (result != null) {
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec);
                    // With NoPadding nothing is stripped, so the result is as long as the
                    // ciphertext and still ends in the zero bytes added during encode; a caller
                    // that needs the exact original length must trim them itself. Input must be a
                    // multiple of 16 bytes or doFinal throws and null is returned.
                    result = cipher.doFinal(result);
                }
            } catch (Exception e) {
                LOG.error("AES/CBC/NoPadding解密异常：{}", e.getMessage());
                result = null;
            }
            return result;
        }

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("AES/CBC/NoPadding不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("AES/CBC/NoPadding不支持数字校验");
            return false;
        }

    },

    /**
     * AES/ECB/PKCS5Padding 高级加密标准(Advanced Encryption Standard)<br>
     *
     */
    AES_ECB_PKCS5PADDING {
        /**
         * 该加密方式不支持无密钥加密
         *
         */
        @Override
        public String encode(byte[] data) {
            LOG.error("AES/ECB/PKCS5Padding不支持无密钥加密");
            return null;
        }

        /**
         * AES/ECB/PKCS5Padding
         *
         * 无偏移量的加密<br>
         *
         */
        @Override
        public byte[] encode(final byte[] data, final byte[] key) {
            // Passes null for the IV; the three-argument overload never reads iv, so nothing else
            // is needed.
            return this.encode(data, key, null);
        }

        /**
         * AES/ECB/PKCS5Padding<br>
         * ECB模式不使用偏移量<br>
         *
         */
        @Override
        public byte[] encode(final byte[] data, final byte[] key, final byte[] iv) {
            // A null input is returned unchanged as null.
            byte[] result = data;
            try {
                if (null != result) {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

                    // Initialised with the key only, since ECB takes no IV parameter; the iv
                    // argument is ignored.
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
                    // Passing data here is the same array as result, because result was only
                    // checked for null.
                    result = cipher.doFinal(data);

                }
            } catch (final Exception e) {
                LOG.error("AES/ECB/PKCS5Padding加密异常：{}", e.getMessage());
                result = null;
            }
            return result;

        }

        /**
         * 该加密方式不支持无密钥解密
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("AES/ECB/PKCS5Padding不支持无密钥解密");
            return null;
        }

        /**
         * AES/ECB/PKCS5Padding
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // The key is passed in the iv position, but the three-argument decode never reads iv,
            // so its value has no effect.
            return this.decode(data, key, key);
        }

        /**
         * AES/ECB/PKCS5Padding <br>
         * ECB模式不使用偏移量
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            byte[] result = data;
            try {
                if (result != null) {
                    SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    // Decrypt mode with no IV, matching encode; the padding is removed by doFinal.
                    cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                    result = cipher.doFinal(result);
                }

            } catch (Exception e) {
                // A wrong key, bad padding or a length that is not a multiple of 16 ends here and
                // yields null.
                LOG.error("AES/ECB/PKCS5Padding解密异常：{}", e.getMessage());
                result = null;
            }
            return result;
        }

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("AES/ECB/PKCS5Padding不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("AES/ECB/PKCS5Padding不支持数字校验");
            return false;
        }

    },

    /**
     * SHA加密<br>
     * <br>
     * 本加密方法不需要输入密钥 <br>
     *
     */
    SHA {

        /**
         * SHA编码
         *
         * @return 加密后的字符串
         */
        @Override
        public String encode(byte[] data) {
            // Stays null if the digest cannot be computed, so callers get null rather than an
            // exception.
            String result = null;
            try {
                // In the standard JCA providers "SHA" is an alias for SHA-1, giving a 20-byte
                // digest.
                MessageDigest algorithm = MessageDigest.getInstance("SHA");
                byte messageDigest[] = algorithm.digest(data);
                StringBuffer hexString = new StringBuffer(2 * messageDigest.length);
                // Each signed byte has 127 added before it is turned into uppercase hex, with no
                // zero-padding and no fixed width: byte 0 gives 127, "7F"; byte -127 gives 0, "0";
                // byte 127 gives 254, "FE"; byte -128 gives -1, which Long.toHexString writes as
                // sixteen F characters. The text therefore does not match SHA1.encode for the same
                // input.
                for (int i = 0; i < messageDigest.length; i++)
                    hexString.append(Long.toHexString(messageDigest[i] + (long) 0x7f).toUpperCase());

                result = hexString.toString();
            } catch (Exception e) {
                LOG.error("SHA加密异常", e);
            }
            return result;
        }

        /**
         * @see com.lornelor.util.Encryption.SHA#encode(byte[])
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            // The key is ignored; the method returns the raw 20-byte digest, or null if the
            // algorithm is missing or hashing throws.
            byte[] result = null;
            try {
                MessageDigest algorithm = MessageDigest.getInstance("SHA");
                result = algorithm.digest(data);
            } catch (Exception e) {
                LOG.error("SHA加密异常", e);
            }
            return result;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            // Both key and iv are ignored, because hashing needs neither.
            return encode(data, key);
        }

        /**
         * @return 返回空 ，SHA不支持解码
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("SHA不支持解码");
            return null;
        }

        /**
         * @see com.lornelor.util.Encryption.SHA#encode(byte[])
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // SHA digests cannot be reversed, so every decode overload ends here with null.
            LOG.error("SHA不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return decode(data, key);
        }

        /**
         * SHA不支持数字签名
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("SHA不支持数字签名");
            return null;
        }

        /**
         * SHA不支持数字校验
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("SHA不支持数字校验");
            return false;
        }

    },

    /**
     * SHA-1加密<br>
     * <br>
     * 本加密方法不需要输入密钥 <br>
     *
     */
    SHA1 {

        /**
         * SHA-1编码
         *
         * @return 加密后的字符串
         */
        @Override
        public String encode(byte[] data) {
            String ret = null;
            try {
                // Computes the 20-byte SHA-1 digest and turns it into text through the HEX
                // constant, which calls com.lornelor.util.MD5.toHex.
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                byte[] dsts = digest.digest(data);
                // HEX is declared later in the enum, but this body runs only after class
                // initialisation has finished, so the constant is available.
                ret = HEX.encode(dsts);
            } catch (Exception e) {
                LOG.error("SHA-1加密异常", e);
            }

            return ret;
        }

        /**
         * @see com.lornelor.util.Encryption.SHA1#encode(byte[])
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            // Returns the raw 20 digest bytes; the key is never used.
            byte[] ret = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-1");
                ret = digest.digest(data);
            } catch (Exception e) {
                LOG.error("SHA-1加密异常", e);
            }
            return ret;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            // Key and iv are both ignored; forwards to the raw-digest overload.
            return encode(data, key);
        }

        /**
         * @return 返回空 ，SHA-1不支持解码
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("SHA-1不支持解码");
            return null;
        }

        /**
         * @see com.lornelor.util.Encryption.SHA1#encode(byte[])
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            LOG.error("SHA-1不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return decode(data, key);
        }

        /**
         * SHA-1不支持数字签名
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("SHA-1不支持数字签名");
            return null;
        }

        /**
         * SHA-1不支持数字校验
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("SHA-1不支持数字校验");
            return false;
        }

    },

    /**
     * HMAC SHA-1密钥进行摘要的摘要加密
     *
     */
    HMAC_SHA1 {

        /**
         * @see com.lornelor.util.Encryption.HMAC_SHA1#encode(byte[])
         */
        @Override
        public String encode(byte[] data) {
            // HMAC always needs a key, so the keyless String overload only logs and returns null.
            LOG.error("HMAC SHA-1不支持无密钥加密");
            return null;
        }

        /**
         * HMAC SHA-1密钥加密<br>
         * 密钥的长度没有限制，SHA-1输出的消息摘要为160位。
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            try {
                // Checked first because SecretKeySpec throws on a null or empty key; here that
                // case is logged and falls through to return null.
                if (key != null && key.length > 0) {
                    Mac mac = Mac.getInstance("HmacSHA1");
                    // mac.getAlgorithm() gives back "HmacSHA1", so the key spec is labelled with
                    // the same algorithm the Mac expects.
                    SecretKeySpec secretKey = new SecretKeySpec(key, mac.getAlgorithm());
                    mac.init(secretKey);
                    // Returns the 20-byte (160-bit) tag; any key length is accepted because HMAC
                    // hashes keys that are too long.
                    return mac.doFinal(data);
                } else {
                    LOG.error("HMAC SHA-1加密时密钥不能为空");
                }
            } catch (Exception e) {
                LOG.error("HMAC SHA-1加密异常", e);
            }
            // Reached after an empty or null key or after any caught exception.
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            // The iv has no role in HMAC; forwards with the key only.
            return this.encode(data, key);
        }

        /**
         * HMAC SHA-1不支持解码
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("HMAC SHA-1不支持解码");
            return null;
        }

        /**
         * HMAC SHA-1不支持解码
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // An HMAC tag cannot be reversed, so decode always returns null for this constant.
            LOG.error("HMAC SHA-1不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return decode(data, key);
        }

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("HMAC SHA-1不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("HMAC SHA-1不支持数字校验");
            return false;
        }

    },

    /**
     * HMAC SHA256密钥进行摘要的摘要加密
     *
     */
    HMAC_SHA256 {

        /**
         * 不支持无密钥编码
         *
         */
        @Override
        public String encode(byte[] data) {
            LOG.error("HMAC SHA256不支持无密钥编码");
            return null;
        }

        /**
         * HMAC SHA256密钥加密
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            try {
                // There is no key check here, unlike HMAC_SHA1: a null or empty key makes
                // SecretKeySpec throw IllegalArgumentException, which neither catch clause
                // handles, so it reaches the caller.
                SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA256");
                Mac mac = Mac.getInstance(signingKey.getAlgorithm());
                mac.init(signingKey);
                // Returns the 32-byte HMAC-SHA256 tag.
                return mac.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                // Logs the message and the full stack trace, then falls through to return null.
                LOG.error("算法不存在异常：{}", e.getMessage(), e);
            } catch (InvalidKeyException e) {
                LOG.error("密钥无效异常：{}", e.getMessage(), e);
            }
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            LOG.error("HMAC SHA256不支持无密钥编码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // Decode with a key does not invert anything; it computes the same 32-byte tag as
            // encode(data, key).
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            // The iv is ignored and the call ends in encode(data, key).
            return this.decode(data, key);
        }

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("HMAC_SHA256不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("HMAC_SHA256不支持数字签名校验");
            return false;
        }
    },

    /**
     * HMAC SHA512密钥进行摘要的摘要加密
     *
     */
    HMAC_SHA512 {

        /**
         * 不支持无密钥编码
         *
         */
        @Override
        public String encode(byte[] data) {
            LOG.error("HMAC SHA512不支持无密钥编码");
            return null;
        }

        /**
         * HMAC SHA512密钥加密
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            try {
                // Same shape as HMAC_SHA256: a null or empty key throws IllegalArgumentException
                // to the caller because only the two checked exceptions are caught.
                SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA512");
                Mac mac = Mac.getInstance(signingKey.getAlgorithm());
                mac.init(signingKey);
                // Returns the 64-byte HMAC-SHA512 tag.
                return mac.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                LOG.error("算法不存在异常：{}", e.getMessage(), e);
            } catch (InvalidKeyException e) {
                LOG.error("密钥无效异常：{}", e.getMessage(), e);
            }
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            LOG.error("HMAC SHA512不支持无密钥编码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // Returns the same tag as encode(data, key) rather than inverting anything.
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        /**
         * 不支持
         *
         * @return null
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("HMAC_SHA512不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         * @return false
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("HMAC_SHA512不支持数字签名校验");
            return false;
        }
    },

    /**
     * RSA加密<br>
     *
     * 密钥是PKCS#8格式
     */
    RSA_PRIVATE_KEY {

        /**
         * 无密钥加密，该方法不支持<br>
         *
         */
        @Override
        public String encode(byte[] data) {
            LOG.error("RSA不支持无密钥加密");
            return null;
        }

        /**
         * 密钥加密
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            // Built outside the try, so a null key throws NullPointerException to the caller
            // instead of being logged and turned into null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(key);
            try {
                KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = rsaKeyFactory.generatePrivate(pkcs8EncodedKeySpec);

                // The key factory's algorithm is "RSA", and a bare "RSA" transformation takes the
                // provider's default mode and padding.
                Cipher rsaCipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
                // Encrypts with the PKCS#8 private key; the matching inverse is
                // RSA_PUBLIC_KEY.decode with the X.509 public key.
                rsaCipher.init(Cipher.ENCRYPT_MODE, privateKey);
                // Input length is limited by the key size: with PKCS#1 v1.5 padding a 2048-bit key
                // takes at most 256 - 11 = 245 bytes, and longer data throws
                // IllegalBlockSizeException, which is logged and gives null.
                return rsaCipher.doFinal(data);
            } catch (NoSuchAlgorithmException e) {
                // Each checked exception is logged separately without a stack trace; unchecked
                // exceptions are not caught here and propagate.
                LOG.error("无算法异常：{}", e.getMessage());
            } catch (InvalidKeySpecException e) {
                LOG.error("密钥异常：{}", e.getMessage());
            } catch (NoSuchPaddingException e) {
                LOG.error("加密异常：{}", e.getMessage());
            } catch (InvalidKeyException e) {
                LOG.error("密钥无效异常：{}", e.getMessage());
            } catch (IllegalBlockSizeException e) {
                LOG.error("块大小异常：{}", e.getMessage());
            } catch (BadPaddingException e) {
                LOG.error("加密填充异常：{}", e.getMessage());
            }
            // Reached only after one of the caught checked exceptions.
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            LOG.error("RSA不支持无密钥解密");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // As in encode, a null key throws from this constructor before the try, so the catch
            // below does not cover it.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(key);
            try {
                KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
                PrivateKey privateKey = rsaKeyFactory.generatePrivate(pkcs8EncodedKeySpec);

                Cipher rsaCipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
                rsaCipher.init(Cipher.DECRYPT_MODE, privateKey);
                // Decrypts with the private key, reversing RSA_PUBLIC_KEY.encode; padding is
                // removed and the original plaintext is returned.
                return rsaCipher.doFinal(data);
            } catch (Exception e) {
                // Any failure, including wrong key, wrong ciphertext length or bad padding, is
                // logged and returns null.
                LOG.error("解密异常：{}", e.getMessage());
                return null;
            }
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            // RSA takes no IV; forwards with the key only.
            return this.decode(data, key);
        }

        /**
         * 私钥数字签名
         *
         * 使用MD5withRSA算法
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            try {
                // Expects a PKCS#8-encoded RSA private key; any parse failure is caught below and
                // gives null.
                PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(key);
                KeyFactory keyf = KeyFactory.getInstance("RSA");
                PrivateKey priKey = keyf.generatePrivate(priPKCS8);

                // MD5withRSA must match the algorithm in RSA_PUBLIC_KEY.verify, or signatures made
                // here will not verify there.
                java.security.Signature signature = java.security.Signature.getInstance("MD5withRSA");
                signature.initSign(priKey);
                signature.update(data);

                // The signature is as long as the key modulus, for example 256 bytes for a
                // 2048-bit key.
                return signature.sign();
            } catch (Exception e) {
                LOG.error("RSA私钥数字签名异常：{}", e.getMessage());
            }
            return null;
        }

        /**
         * 使用RSA公钥进行校验
         *
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            // Although this constant otherwise takes PKCS#8 private keys, the key here must be an
            // X.509 public key, because it is passed straight to RSA_PUBLIC_KEY.verify.
            LOG.error("RSA使用公钥进行数字签名校验");
            return RSA_PUBLIC_KEY.verify(data, key, signature);
        }

    },

    /**
     * RSA公钥加密<br>
     *
     * 密钥是X509格式
     */
    RSA_PUBLIC_KEY {

        /**
         * 无密钥加密，该方法不支持<br>
         *
         */
        @Override
        public String encode(byte[] data) {
            // No key means no RSA operation; returns null.
            LOG.error("RSA不支持无密钥解密");
            return null;
        }

        /**
         * 密钥加密
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key) {
            try {
                // Built inside the try here, so a null or malformed key is logged and gives null
                // instead of throwing.
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key);
                KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = rsaKeyFactory.generatePublic(x509EncodedKeySpec);

                Cipher rsaCipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
                // Encrypts with the X.509 public key; only RSA_PRIVATE_KEY.decode with the
                // matching private key can reverse it.
                rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // The same size limit applies as for private-key encryption: with PKCS#1 v1.5 a
                // 2048-bit key takes at most 245 bytes.
                return rsaCipher.doFinal(data);
            } catch (Exception e) {
                LOG.error("RSA公钥加密异常：{}", e.getMessage());
            }

            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        /**
         * 无密钥解密，该方法不支持<br>
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("RSA不支持无密钥解密");
            return null;
        }

        /**
         * 密钥解密
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            try {
                X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key);
                KeyFactory rsaKeyFactory = KeyFactory.getInstance("RSA");
                PublicKey publicKey = rsaKeyFactory.generatePublic(x509EncodedKeySpec);

                Cipher rsaCipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
                rsaCipher.init(Cipher.DECRYPT_MODE, publicKey);
                // Decrypts with the public key, reversing data produced by RSA_PRIVATE_KEY.encode.
                return rsaCipher.doFinal(data);
            } catch (Exception e) {
                // Every failure is logged by message only and gives null.
                LOG.error("RSA公钥解密异常：{}", e.getMessage());
            }
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        /**
         * RSA使用私钥进行数字签名
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("RSA使用私钥进行数字签名");
            // The key must be a PKCS#8 private key, not the X.509 key this constant uses
            // elsewhere, because RSA_PRIVATE_KEY.sign parses it.
            return RSA_PRIVATE_KEY.sign(data, key);
        }

        /**
         * RSA使用公钥进行数字签名校验
         *
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            try {
                // Must be an X.509-encoded public key matching the private key used in
                // RSA_PRIVATE_KEY.sign.
                X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(key);
                KeyFactory keyf = KeyFactory.getInstance("RSA");
                PublicKey pubKey = keyf.generatePublic(pubX509);

                // Must stay the same algorithm as in RSA_PRIVATE_KEY.sign.
                java.security.Signature sig = java.security.Signature.getInstance("MD5withRSA");

                sig.initVerify(pubKey);
                sig.update(data);

                // Returns false for a signature that does not match; a malformed signature or key
                // throws, is caught, and also gives false, so the two cases differ only in the
                // log.
                return sig.verify(signature);
            } catch (Exception e) {
                LOG.error("RSA公钥进行数字签名校验异常：{}", e.getMessage());
            }

            return false;
        }
    },

    /**
     * 默认用JDK的MD5加密实现，如果加密失败，自动采用FastMD5方式加密<br>
     *
     */
    MD5 {

        @Override
        public String encode(byte[] data) {
            MessageDigest md;
            try {
                // Falls back to FASTMD5 only when the provider has no MD5; other failures are not
                // caught here.
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                LOG.error("JDK MD5初始化失败，自动采用FastMD5处理");
                return FASTMD5.encode(data);
            }
            md.update(data);
            // The digest is turned into text with com.lornelor.util.MD5.toHex, the same helper
            // HEX.encode uses.
            return com.lornelor.util.MD5.toHex(md.digest());
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                LOG.error("JDK MD5初始化失败，自动采用FastMD5处理");
                // On the fallback path the caller gets FASTMD5's UTF-8 bytes of the hash text, not
                // the 16 raw digest bytes, so the format of the result depends on which path ran.
                return FASTMD5.encode(data, key);
            }
            md.update(data);
            // The key is ignored; returns the 16-byte MD5 digest.
            return md.digest();
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            // The iv and key are both ignored by the digest.
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            LOG.error("MD5不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            LOG.error("MD5不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("MD5不支持数字签名");
            return null;
        }

        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("MD5不支持数字签名校验");
            return false;
        }

    },

    /**
     * MD5_16BIT加密<br>
     * MD5重载<br>
     * MD5为128bit，这里取中间64bit，不支持解码<br>
     * 该方法使用JDK MD5实现
     */
    MD5_16BIT {

        @Override
        public String encode(byte[] data) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                LOG.error("JDK MD5初始化失败，自动采用FastMD5处理");
                // The fallback returns FASTMD5's full result, without taking the middle part.
                return FASTMD5.encode(data);
            }
            // The hex text is cut to characters 8 to 23, 16 characters; this lines up with bytes 4
            // to 11 of the byte overload when toHex writes two characters per byte.
            md.update(data);
            // 取中间64位
            return com.lornelor.util.MD5.toHex(md.digest()).substring(8, 24);
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                LOG.error("JDK MD5初始化失败，自动采用FastMD5处理");
                // As with the String overload, the fallback result is not shortened to eight
                // bytes.
                return FASTMD5.encode(data, key);
            }
            md.update(data);
            // 取中间64位
            byte[] encoded = md.digest();
            // Copies eight bytes from offset 4 of the 16-byte digest, that is digest bytes 4 to
            // 11.
            byte[] result = new byte[8];
            System.arraycopy(encoded, 4, result, 0, 8);
            return result;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            LOG.error("MD5不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            LOG.error("MD5不支持解码");
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("MD5不支持数字签名");
            return null;
        }

        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("MD5不支持数字签名校验");
            return false;
        }

    },

    /**
     * MD5 Message-Digest Algorithm(信息-摘要算法)<br>
     * 使用FastMD5实现
     */
    FASTMD5 {
        @Override
        public String encode(byte[] data) {
            // The hash text comes wholly from com.lornelor.util.MD5.hash; key-free.
            return com.lornelor.util.MD5.hash(data);
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            String md5 = com.lornelor.util.MD5.hash(data);
            try {
                // Converts the hash text to UTF-8 bytes, and a null hash stays null; the key is
                // ignored.
                return md5 != null ? md5.getBytes("UTF-8") : null;
            } catch (UnsupportedEncodingException e) {
                LOG.error("获取“{}”的字节数据异常：{}", md5, e.getMessage());
            }
            return null;
        }

        /**
         * 偏移量加密和密钥加密取值一致
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] decode(byte[] data) {
            LOG.error("MD5不支持解码");
            return null;
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            LOG.error("MD5不支持解码");
            return null;
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            // Every decode path for FASTMD5 ends in a logged null.
            return this.decode(data, key);
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("MD5不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("MD5不支持数字签名校验");
            return false;
        }
    },

    /**
     * Base64
     *
     */
    Base64 {
        @Override
        public String encode(byte[] data) {
            // The result is whatever com.lornelor.util.Base64.encodeBytes produces for data.
            return com.lornelor.util.Base64.encodeBytes(data);
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            String encode = com.lornelor.util.Base64.encodeBytes(data);
            try {
                // The encoded text is returned as UTF-8 bytes, a null result stays null, and the
                // key is ignored.
                return encode != null ? encode.getBytes("UTF-8") : null;
            } catch (UnsupportedEncodingException e) {
                LOG.error("获取“{}”的字节数据异常：{}", encode, e.getMessage());
            }
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            // data.length is read before the call, so a null data throws NullPointerException,
            // which is not caught.
            return com.lornelor.util.Base64.decode(data, 0, data.length);
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            // The key is ignored; this is the same decode as the one-argument overload.
            return com.lornelor.util.Base64.decode(data, 0, data.length);
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("Base64不支持数字签名");
            return null;
        }

        /**
         * 不支持
         *
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("Base64不支持数字签名校验");
            return false;
        }
    },

    /**
     * HEX
     *
     */
    HEX {

        @Override
        public String encode(byte[] data) {
            // Uses com.lornelor.util.MD5.toHex, the same helper MD5 and SHA1 use for their text
            // output.
            return com.lornelor.util.MD5.toHex(data);
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            LOG.error("HEX不支持通过密钥编码");
            // Despite the error log it still returns a result: the hex text of data in the
            // platform default charset, with the key ignored.
            return this.encode(data).getBytes();
        }

        /**
         * 偏移量加密和密钥加密取值一致
         *
         */
        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return this.encode(data, key);
        }

        @Override
        public byte[] decode(byte[] data) {
            int len = data.length;
            // Two hex characters make one byte, so an odd count cannot be decoded and gives null.
            if ((len & 0x01) != 0) {
                LOG.error("输入的字节数为奇数：{}", len);
                return null;
            }
            // The output is half the input length: 6 characters give 3 bytes, and an empty input
            // gives an empty array.
            byte[] out = new byte[len >> 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; j < len; i++) {
                // i moves one output byte while j moves two input characters; the first character
                // is the high nibble: for "4a", 4 << 4 = 64, then 64 | 10 = 74, stored as 0x4A.
                int f = hexDigit(data[j], j) << 4;
                j++;
                f = f | hexDigit(data[j], j);
                j++;
                out[i] = (byte) (f & 0xFF);
            }
            return out;
        }

        /**
         * 不支持密钥解码
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key) {
            LOG.error("HEX不支持带密钥解码");
            // The key is ignored after the log; decoding proceeds as in the one-argument overload.
            return this.decode(data);
        }

        /**
         * 偏移量解密和密钥解密取值一致
         *
         */
        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return this.decode(data, key);
        }

        /**
         * 不支持
         *
         */
        @Override
        public byte[] sign(byte[] data, byte[] key) {
            LOG.error("HEX不支持数字签名");
            // Logs an error but still returns the hex text bytes of data, the same as encode(data,
            // key), and ignores the key.
            return this.encode(data).getBytes();
        }

        /**
         * 不支持
         *
         */
        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            LOG.error("HEX不支持数字签名校验");
            return false;
        }

    },

    /**
     * UNKNOWN
     *
     */
    UNKNOWN {

        @Override
        public String encode(byte[] data) {
            // UNKNOWN gives null or false for every operation, so get can always return a constant
            // instead of null.
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key) {
            return null;
        }

        @Override
        public byte[] encode(byte[] data, byte[] key, byte[] iv) {
            return null;
        }

        @Override
        public byte[] decode(byte[] data) {
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key) {
            return null;
        }

        @Override
        public byte[] decode(byte[] data, byte[] key, byte[] iv) {
            return null;
        }

        @Override
        public byte[] sign(byte[] data, byte[] key) {
            return null;
        }

        @Override
        public boolean verify(byte[] data, byte[] key, byte[] signature) {
            return false;
        }

    };

    /**
     * Declared after the constants because an enum must list its constants first; the constant
     * bodies use LOG only when called, after class initialisation has set it.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Encryption.class);// 日志记录器

    /** 枚举列表 */
    private static final Encryption[] ENCRYPTIONS = { AES_128_CBC, AES_CBC_NOPADDING, AES_ECB_PKCS5PADDING, SHA, SHA1, HMAC_SHA1, HMAC_SHA256, HMAC_SHA512, RSA_PRIVATE_KEY, RSA_PUBLIC_KEY, MD5, MD5_16BIT, FASTMD5, Base64, HEX, UNKNOWN };

    /**
     * 获取加密算法
     *
     */
    public static Encryption get(String algorithm) {
        if (algorithm != null) {
            // Trimmed and upper-cased before matching, so " hmac-sha256 " becomes "HMAC-SHA256"
            // and returns HMAC_SHA256.
            String alg = algorithm.trim().toUpperCase();
            if (alg.length() > 0) {
                // Only MD5, SHA, BASE64 and four spellings of HMAC SHA256 are recognised; any
                // other name, including the names of the other constants, falls through to
                // UNKNOWN.
                if ("MD5".equals(alg)) {
                    return MD5;
                } else if ("SHA".equals(alg)) {
                    return SHA;
                } else if ("BASE64".equals(alg)) {
                    return Base64;
                } else if ("HMACSHA256".equals(alg) || "HMAC_SHA256".equals(alg) || "HMAC SHA256".equals(alg) || "HMAC-SHA256".equals(alg)) {
                    return HMAC_SHA256;
                }
            }
        }
        // Also returned for a null or blank name.
        return UNKNOWN;
    }

    private static int hexDigit(byte b, int offset) {
        // Character.digit accepts 0-9, a-f and A-F in base 16 and returns -1 for any other
        // character.
        int digit = Character.digit(b, 16);// 返回指定数字中指定基数的字符的值
        if (digit == -1) {// 其他基数非16进制会返回-1
            // offset is used only in this message, to point at the position of the bad character.
            LOG.error("Illegal hexadecimal character {} at index {}", (char) b, offset);
        }
        // The -1 is returned after logging; this method does not throw.
        return digit;
    }
}
