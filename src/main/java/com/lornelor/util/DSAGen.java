/*
 * Command-line tool that makes a 1024-bit DSA key pair in files, signs a typed message with a
 * stored private key, and checks a stored message against a stored signature with a public key.
 * main reads a menu choice from standard input and then prompts for file names. It dispatches to
 * KeyGen, InfoGen or InfoCheck, each of which reports its outcome as a boolean and prints a stack
 * trace on failure. Private keys are stored as PKCS#8 bytes and public keys as X.509 bytes. A
 * lowercase hex text form is written by encodeHex and read back through decodeHex.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class DSAGen
{
  public static void main(String[] args)
  {
    System.out.print("\r\n1、生成密钥对\t2、产生签名数据\t3、签名校验");
    String mychoice = null;
    int choice = -1;

    try {
      LineNumberReader reader = new LineNumberReader(new InputStreamReader(System.in));
      System.out.print("\r\n请输入您的选择：");
      mychoice = reader.readLine();

      // Non-numeric input throws NumberFormatException and exits with status 1; a number other
      // than 1, 2 or 3 matches no case, so only the final blank line is printed.
      choice = Integer.parseInt(mychoice);
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
      return;
    }

    // Becomes true only for an exact, case-sensitive "yes" answer in case 2 or 3, and tells the
    // loader to hex-decode the key file text before parsing it.
    boolean bHex = false;
    switch (choice)
    {
    case 1:
    {
      String PubKeyFile;
      String PriKeyFile;
      try {
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(System.in));
        System.out.print("\r\n请输入公钥文件名(myPubKey.dat)：");
        // Answers are read one line at a time, so they must be typed in the order the prompts
        // appear.
        PubKeyFile = reader.readLine();

        System.out.print("\r\n请输入私钥文件名(myPriKey.dat)：");
        PriKeyFile = reader.readLine();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        System.exit(1);
        return;
      }
      // readLine returns null at end of input; a null or an empty answer takes the default shown
      // in the prompt.
      if ((PubKeyFile == null) || ("".equals(PubKeyFile))) {
        PubKeyFile = "myPubKey.dat";
      }
      if ((PriKeyFile == null) || ("".equals(PriKeyFile))) {
        PriKeyFile = "myPriKey.dat";
      }
      if (!KeyGen(PubKeyFile, PriKeyFile))
        System.out.print("\r\n生成密钥失败！");
      else
        System.out.print("\r\n生成密钥成功。");
      break;
    }
    case 2:
    {
      String PriKeyFile;
      String InfoFile;
      String SigAsFile;
      String Info;

      try { LineNumberReader reader = new LineNumberReader(new InputStreamReader(System.in));
        System.out.print("\r\n请输入私钥文件名(myPriKey.dat)：");
        PriKeyFile = reader.readLine();

        System.out.print("\r\n私钥是否为Hex格式(no)：");
        String yeno = reader.readLine();
        // Any other answer, including a blank line, keeps the raw binary key format.
        if ("yes".equals(yeno)) {
          bHex = true;
        }
        System.out.print("\r\n请输入信息文件名(myInfo.dat)：");
        InfoFile = reader.readLine();

        System.out.print("\r\n请输入签名文件名(mySig.dat)：");
        SigAsFile = reader.readLine();

        System.out.print("\r\n请输入加密的信息：");
        // Info has no default; a null here makes Info.getBytes throw inside InfoGen, which then
        // returns false.
        Info = reader.readLine();
      } catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
        return;
      }

      if ((PriKeyFile == null) || ("".equals(PriKeyFile))) {
        PriKeyFile = "myPriKey.dat";
      }
      if ((InfoFile == null) || ("".equals(InfoFile))) {
        InfoFile = "myInfo.dat";
      }
      if ((SigAsFile == null) || ("".equals(SigAsFile))) {
        SigAsFile = "mySig.dat";
      }
      if (!InfoGen(PriKeyFile, InfoFile, SigAsFile, Info, bHex))
        System.out.print("\r\n加密失败！");
      else
        System.out.print("\r\n加密成功。");
      break;
    }
    case 3:
    {
      String PubKeyFile;
      String InfoFile;
      String SigAsFile;
      try {
        LineNumberReader reader = new LineNumberReader(new InputStreamReader(System.in));
        System.out.print("\r\n请输入公钥文件名(myPubKey.dat)：");
        PubKeyFile = reader.readLine();

        System.out.print("\r\n私钥是否为Hex格式(no)：");
        String yeno = reader.readLine();
        // Here the flag governs how InfoCheck reads the public key file.
        if ("yes".equals(yeno)) {
          bHex = true;
        }
        System.out.print("\r\n请输入信息文件名(myInfo.dat)：");
        InfoFile = reader.readLine();

        System.out.print("\r\n请输入签名文件名(mySig.dat)：");
        SigAsFile = reader.readLine();
      }
      catch (Exception e) {
        e.printStackTrace();
        System.exit(1);
        return;
      }

      if ((PubKeyFile == null) || ("".equals(PubKeyFile))) {
        PubKeyFile = "myPubKey.dat";
      }
      if ((InfoFile == null) || ("".equals(InfoFile))) {
        InfoFile = "myInfo.dat";
      }
      if ((SigAsFile == null) || ("".equals(SigAsFile))) {
        SigAsFile = "mySig.dat";
      }
      if (!InfoCheck(PubKeyFile, InfoFile, SigAsFile, bHex))
        System.out.print("\r\n校验失败！");
      else {
        System.out.print("\r\n校验成功。");
      }
      break;
    }
    }
    System.out.println("\r\n");
  }

  /**
   * Writes three files, overwriting any existing ones: the private key, the public key, and a hex
   * copy of the public key at PubKeyFile + ".txt". Any exception prints a trace and returns false,
   * and the files written before the failure are left in place.
   */
  public static boolean KeyGen(String PubKeyFile, String PriKeyFile)
  {
    try
    {
      KeyPairGenerator keygen = KeyPairGenerator.getInstance("DSA");

      // Only the key size in bits is given, so the provider chooses the DSA domain parameters and
      // the source of randomness.
      keygen.initialize(1024);
      KeyPair keys = keygen.generateKeyPair();
      PublicKey puk = keys.getPublic();
      PrivateKey prk = keys.getPrivate();
      System.out.println("公钥格式：" + puk.getFormat());
      System.out.println("私钥格式：" + prk.getFormat());

      // The private key is written first, so a failure on the public key path leaves a private key
      // file with no matching public file.
      FileOutputStream out = new FileOutputStream(PriKeyFile);
      byte[] pribyte = prk.getEncoded();
      out.write(pribyte);
      out.close();

      out = new FileOutputStream(PubKeyFile);
      byte[] pubbyte = puk.getEncoded();
      out.write(pubbyte);
      out.close();

      // Only the public key gets a hex copy; that copy is the form InfoCheck expects when bHex is
      // true.
      out = new FileOutputStream(PubKeyFile + ".txt");
      byte[] pthex = encodeHex(pubbyte).getBytes();
      out.write(pthex);
      out.close();
    }
    catch (Exception e) {
      System.out.println("Error!");
      e.printStackTrace();
      System.out.println("\r\n");
      return false;
    }

    return true;
  }

  /**
   * Signs the platform-default-charset bytes of Info with the private key. It then writes those
   * same bytes to InfoFile and the signature to SigAsFile, so InfoCheck can read both back.
   */
  public static boolean InfoGen(String PriKeyFile, String InfoFile, String SigAsFile, String Info, boolean bHex)
  {
    try
    {
      FileInputStream in = new FileInputStream(PriKeyFile);
      // The buffer is sized to the file length in bytes.
      byte[] encPriKey = new byte[(int)new File(PriKeyFile).length()];
      in.read(encPriKey);
      in.close();

      if (bHex) {
        encPriKey = decodeHex(new String(encPriKey, 0, encPriKey.length));
      }
      // The bytes must be PKCS#8, the encoding KeyGen writes; any other content makes
      // generatePrivate throw, and the method then returns false.
      PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(encPriKey);

      KeyFactory keyf = KeyFactory.getInstance("DSA");
      PrivateKey prk = keyf.generatePrivate(priPKCS8);

      System.out.println("私钥格式：" + prk.getFormat());

      // The algorithm name must match the one InfoCheck uses, or verification will not succeed.
      Signature sig = Signature.getInstance("DSA");

      sig.initSign(prk);
      sig.update(Info.getBytes());
      // DSA signing is randomized, so signing the same text twice gives different signature bytes,
      // and both of them verify.
      byte[] sigdat = sig.sign();

      // The message is written only after signing succeeds, so InfoFile holds exactly the bytes
      // that were signed.
      FileOutputStream out = new FileOutputStream(InfoFile);
      out.write(Info.getBytes());
      out.close();

      out = new FileOutputStream(SigAsFile);
      out.write(sigdat);
      out.close();
    }
    catch (Exception e) {
      System.out.println("Error!");
      e.printStackTrace();
      System.out.println("\r\n");
      return false;
    }

    return true;
  }

  /**
   * Reads the public key, the message bytes and the signature from their files and verifies them.
   * It returns true only when verify succeeds; a mismatch returns false, and any exception, such
   * as a missing file or a malformed signature, prints a trace and also returns false.
   */
  public static boolean InfoCheck(String PubKeyFile, String InfoFile, String SigAsFile, boolean bHex)
  {
    try
    {
      FileInputStream in = new FileInputStream(PubKeyFile);
      byte[] encPubKey = new byte[(int)new File(PubKeyFile).length()];
      in.read(encPubKey);
      in.close();

      if (bHex) {
        encPubKey = decodeHex(new String(encPubKey, 0, encPubKey.length));
      }
      // The bytes must be X.509-encoded, the form KeyGen writes to PubKeyFile.
      X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(encPubKey);
      KeyFactory keyf = KeyFactory.getInstance("DSA");
      PublicKey puk = keyf.generatePublic(pubX509);

      System.out.println("公钥格式：" + puk.getFormat());

      byte[] infobuf = new byte[(int)new File(InfoFile).length()];
      in = new FileInputStream(InfoFile);
      in.read(infobuf);
      in.close();
      // This decoded text is used only for the log line; verification runs on the raw infobuf
      // bytes, so the charset cannot change the result.
      String info = new String(infobuf);

      byte[] sigdat = new byte[(int)new File(SigAsFile).length()];
      in = new FileInputStream(SigAsFile);
      in.read(sigdat);
      in.close();

      Signature sig = Signature.getInstance("DSA");

      sig.initVerify(puk);

      // The whole message must be fed in before verify is called; verify then resets the Signature
      // object.
      sig.update(infobuf);

      if (sig.verify(sigdat)) {
        System.out.println("info = " + info + "\t签名大小：" + sigdat.length);
        System.out.println("签名正常");
        return true;
      }

      System.out.println("非正常签名");
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Produces two lowercase digits per byte. Masking with 0xFF maps negative bytes into 0–255, so
   * byte -1 becomes 255 and prints as "ff". Byte 10 is below 16 and gets a leading "0", giving
   * "0a".
   */
  public static final String encodeHex(byte[] bytes)
  {
    StringBuffer buf = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      if ((bytes[i] & 0xFF) < 16) {
        buf.append("0");
      }
      buf.append(Long.toString(bytes[i] & 0xFF, 16));
    }
    return buf.toString();
  }

  /**
   * Reverses encodeHex by reading characters in pairs, high digit first, so "0a1f" becomes {0x0a,
   * 0x1f}. The input must have an even length; with an odd length the final pair reads past the
   * end of chars and throws ArrayIndexOutOfBoundsException.
   */
  public static final byte[] decodeHex(String hex)
  {
    char[] chars = hex.toCharArray();
    byte[] bytes = new byte[chars.length / 2];
    int byteCount = 0;
    for (int i = 0; i < chars.length; i += 2) {
      byte newByte = 0;
      newByte = (byte)(newByte | hexDigitValue(chars[i]));
      // The high digit is moved up four bits before the low digit is ORed in. For 'f','f': 15<<4 =
      // 240, which is -16 as a byte, and -16 | 15 = -1, which is 0xff.
      newByte = (byte)(newByte << 4);
      newByte = (byte)(newByte | hexDigitValue(chars[(i + 1)]));
      bytes[byteCount] = newByte;
      byteCount++;
    }
    return bytes;
  }

  // Only lowercase hex digits are recognised; anything else yields 0
  private static final byte hexDigitValue(char hex)
  {
    switch (hex) {
    case '0':
      return 0;
    case '1':
      return 1;
    case '2':
      return 2;
    case '3':
      return 3;
    case '4':
      return 4;
    case '5':
      return 5;
    case '6':
      return 6;
    case '7':
      return 7;
    case '8':
      return 8;
    case '9':
      return 9;
    case 'a':
      return 10;
    case 'b':
      return 11;
    case 'c':
      return 12;
    case 'd':
      return 13;
    case 'e':
      return 14;
    case 'f':
      return 15;
    }
    return 0;
  }
}
