/*
 * Encodes text by configured type. Type 2 gives Base64 of the text. Type 3, the default, passes
 * the UTF-8 bytes to Encryption.get with the configured method (default "SHA"). Any other type
 * returns the text unchanged, and any exception is logged and returns null.
 */
package com.lornelor.util;

import com.oreilly.servlet.Base64Decoder;
import com.oreilly.servlet.Base64Encoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptionManager
{
  private static final Logger logger = LoggerFactory.getLogger("com.lornelor.util.EncryptionManager");

  public static String encrypt(String text)
  {
    String encryStr = text;
    try {
      int encryType = Integer.parseInt(Configuration.get("system.encryption.type", "3"));
      String digest = Configuration.get("system.encryption.method", "SHA");
      switch (encryType)
      {
      case 2:
        encryStr = Base64Encoder.encode(text);
        break;
      case 3:
        encryStr = Encryption.get(digest).encode(text.getBytes("UTF-8"));
      }
    }
    catch (Exception ex)
    {
      logger.error("加密异常", ex);
      return null;
    }

    return encryStr;
  }

  /**
   * Prints a fixed string's Base64 form and then its decoded round trip.
   */
  public static void main(String[] args)
  {
    System.out.println("pwd=" + Base64Encoder.encode("superAdmin"));
    System.out.println("pwd=" + Base64Decoder.decode(Base64Encoder.encode("superAdmin")));
  }
}
