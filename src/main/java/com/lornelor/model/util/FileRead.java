/*
 * Loads a native library on first construction and declares native calls that read and write
 * through the instance's data buffer, address and byte count. Both constructors run init() while
 * the static pending flag is set. The string constructor first stores "NT" as 0 or "LNX" as 1 in
 * the shared static system id. init chooses a library name by that id, tries another name if
 * loading fails, then clears the flag so later constructions skip loading.
 */
package com.lornelor.model.util;

class FileRead {
	private static boolean native_lib_init_pending = true;
	private static int iOpSystemID = -1;
	protected byte[] DogData;
	protected int DogAddr;
	protected int DogBytes;

	public FileRead() {
		if (native_lib_init_pending)
			init();
	}
	public FileRead(String strOpSystemID) {
		// A null id returns before any loading. Any other unrecognised string leaves the shared id
		// at its previous value but still loads.
		if (strOpSystemID == null)
			return;
		else if (strOpSystemID.equals("NT"))
			iOpSystemID = 0;
		else if (strOpSystemID.equals("LNX"))
			iOpSystemID = 1;
		if (native_lib_init_pending)
			init();
	}

	public void setBytes(int nBytes) {
		DogBytes = nBytes;
	}

	protected native int WriteDog();

	protected static native int SetBytes(int nBytes);

	protected static native int SetAddr(int nAddr);

	protected static native int SetData(byte[] bData);

	protected native int ReadDog();

	private static final synchronized void init() {
		try {
			switch (iOpSystemID) {
			case 0:
				System.loadLibrary("dllinuxj");
				break;
			case 1:
				System.loadLibrary("dllinuxj");
				break;
			default:
				System.loadLibrary("dllinuxj");
				break;
			}

		} catch (UnsatisfiedLinkError e) {
			try {
				// This branch runs only if the phrase appears after the message's first character.
				if(e.getMessage().indexOf("already loaded") > 0) // 已经被加载过，则重载
					System.loadLibrary("llinuxj");
				else
				{
					Globals.log.warn("加载路径：{}\r\n{}", System.getProperty("java.library.path"), e.getMessage());
					switch (iOpSystemID) {
					case 0:
						System.loadLibrary("dllinuxj.dll");
						break;
					case 1:
						System.loadLibrary("dllinuxj.so");
						break;
					default:
						System.loadLibrary("dllinuxj.dll");
						break;
					}
				}
			} catch (UnsatisfiedLinkError e2) {
				Globals.log.warn("加载路径：{}\r\n{}", System.getProperty("java.library.path"), e2.getMessage());
				native_lib_init_pending = false;
				System.err.println("System:" + iOpSystemID
						+ " Can't find file!");
			}
		} catch (Exception e1) {
			System.err.println("file init 其他错误!");
			System.exit(-1);
		}
		native_lib_init_pending = false;
	}
}
