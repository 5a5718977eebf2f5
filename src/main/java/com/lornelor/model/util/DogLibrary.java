/*
 * Declares native read, write and setter entry points and loads the native library behind them
 * once per class. The string constructor records a static OS type before loading. The no-argument
 * constructor loads with whatever OS type is already set, so that value persists across instances.
 * The instance fields hold a data buffer, a byte count set by setBytes, and an address.
 */
package com.lornelor.model.util;

class DogLibrary {

	protected byte[] DogData;
	protected int DogBytes;
	protected int DogAddr;	
	
	private static boolean needLoad = true;

	public DogLibrary(){
		if (needLoad) {
			loadNativeLibrary();
	    }
	}
	
	private static int osType = -1;
	// 选择操作系统参数
	public DogLibrary(String dtype) {
		if (null == dtype) {
			return;
		} else if (dtype.equals("NT")) {
			osType = 0;
		} else if (dtype.equals("LNX")) {
			osType = 1;
		}
		if (needLoad) {
			loadNativeLibrary();
		}
	}

	public void setBytes(int bytes) {
		DogBytes = bytes;
	}

	protected native int WriteDog();

	protected static native int SetBytes(int bytes);

	protected static native int SetAddr(int addr);

	protected static native int SetData(byte[] data);

	protected native int ReadDog();

	/**
	 * Every OS type first tries the same base name. On every path that does not exit the JVM,
	 * needLoad ends false, so a failed load is never attempted again.
	 */
	private static final synchronized void loadNativeLibrary() {
		try {
			switch (osType) {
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
		} catch (UnsatisfiedLinkError e1) {
			
			try{
				// The match must start past index zero. A message that begins with the phrase
				// gives 0 and falls through to the logging branch.
				if(e1.getMessage().indexOf("already loaded")>0){
					System.loadLibrary("llinuxj");
				}else{
					Globals.log.warn("加载路径：{}\r\n{}",System.getProperty("java.library.path"),e1.getMessage());
					switch (osType) {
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
			}catch (UnsatisfiedLinkError e2) {
				Globals.log.warn("加载路径：{}\r\n{}",System.getProperty("java.library.path"),e2.getMessage());

				needLoad = false;
				System.err.println("System:" + osType + " Can't find file!");
			}			
		} catch (Exception e) {
			System.err.println("file init 其他错误!");
			System.exit(-1);
		}
		needLoad = false;
	}

}
