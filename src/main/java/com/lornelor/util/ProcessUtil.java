/*
 * Lists, kills and identifies operating-system processes, using a native library when it loads and
 * shell commands otherwise. The static flags nativeLoaded and loadPending are set by initNative,
 * which the constructor, killProcess and getPid each call while loading is still pending; list is
 * an instance method, so the constructor has already made the attempt. Listing goes through
 * listViaEmu, which parses comma-separated rows from the native call, or listViaCommand, which
 * parses tasklist or ps output; both fill the instance's processList with ProcessInfo records. An
 * UnsatisfiedLinkError from a native call clears nativeLoaded, so later calls go straight to the
 * command path.
 */
package com.lornelor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessUtil {

	/**
	 * 日记工具记录器
	 */
	private final static Logger LOG = LoggerFactory.getLogger(ProcessUtil.class);

	/**
	 * True once a load attempt in initNative ended without error; cleared again when a native call
	 * throws UnsatisfiedLinkError.
	 */
	private static boolean nativeLoaded = false;
	
	/**
	 * Cleared by initNative after its attempt whether or not the load succeeded, so later callers
	 * skip it.
	 */
	private static boolean loadPending = true;

	private static native String emuProcess(String filterStr);
	
	private static native boolean killProcessById(long processId);
	private static native boolean killProcessById(long processId, boolean force);
	private static native int getProcessId();
	
	/**
	 * This JVM's pid as found by getPid; -1 means not yet found, and a lookup that again yields -1
	 * is retried on the next call.
	 */
	private static int cachedPid = -1;

	/**
	 * Result of the latest list call on this instance; each call starts a new list, so a list
	 * returned earlier is not changed by a later call.
	 */
	private List<ProcessInfo> processList;

	/**
	 * 构造函数
	 */
	public ProcessUtil() {
		if(loadPending){
			// 加载本地库
			initNative();
		}

	}

	/**
	 * Synchronized, and rechecks loadPending, so concurrent first callers load the library only
	 * once. It tries the file from Util.getNativeLibraryFile by absolute path, then the library by
	 * name when that link fails. A null file skips System.load but still sets nativeLoaded, and
	 * the first native call's UnsatisfiedLinkError then moves callers to the command path. A
	 * SecurityException or a second UnsatisfiedLinkError leaves nativeLoaded false; only the
	 * latter is logged.
	 */
	private final static synchronized void initNative() {
		if(!loadPending){
			return;
		}
		File nativeFile = Util.getNativeLibraryFile("dllinuxj");
		try {
			try {
				if(nativeFile != null){
					System.load(nativeFile.getAbsolutePath());
				}
			} catch (UnsatisfiedLinkError e) {
				System.loadLibrary("dllinuxj");
			}
			nativeLoaded = true;
		} catch (SecurityException e) {
		} catch (UnsatisfiedLinkError e) {
			// 没有找到本地库
			LOG.error("加载进程处理库失败！{}", e.getMessage());
		}
		loadPending = false;
	}
	
	/**
	 * 遍历所有进程，并筛选指定程序名称的进程
	 * 
	 * @param filterStr
	 *            指定的程序名称
	 * @return 满足条件的所有进程（包含进程名称和进程ID）。
	 */
	public final List<ProcessInfo> list(String filterStr) {
		// An empty filter is passed on as null, which means no filtering in either path.
		processList = new ArrayList<ProcessInfo>();
		if (nativeLoaded) {
			return listViaEmu(
					filterStr != null && filterStr.length() > 0 ? filterStr
							: null);
		}
		return listViaCommand(filterStr != null && filterStr.length() > 0 ? filterStr
				: null);
	}
	
	/**
	 * Expects newline-separated rows of comma-separated fields in ProcessInfo constructor order
	 * (user, pid, parent pid, name, args); rows with fewer than five fields are skipped, and
	 * fields past the fifth are dropped.
	 */
	private List<ProcessInfo> listViaEmu(String filterStr) {
		try {
			String result = emuProcess(filterStr);
			if(result != null && result.length() > 0) {
				String[] lines = result.split("\n");
				for(String line : lines) {
					String[] cols = line.split(",");
					if(cols.length >= 5) {
						processList.add(new ProcessInfo(cols[0], cols[1], cols[2], cols[3], cols[4]));
					}
				}
			}
			
		} catch (UnsatisfiedLinkError e) {
			// 没有找到本地库
			nativeLoaded = false;
			// emuProcess throws before any row is added, so the command path fills the same empty
			// list.
			return listViaCommand(filterStr);
		}
		return processList;
	}
	
	/**
	 * On non-Windows systems the filter goes to grep; on Windows tasklist runs unfiltered, and the
	 * filter is matched case-insensitively against image names in Java.
	 */
	private List<ProcessInfo> listViaCommand(String filterStr) {
		// 过滤字符串用单引号包裹，避免被 shell 解释
		String cmd = Util.isWindows() ? "tasklist /v" : "ps -ef" + (filterStr != null ? " | grep '" + filterStr.replace("'", "'\\''") + "'" : "");
		String result = Util.execCmd(cmd);
		// The result is read as status:output. A status of false is logged and the list is
		// returned unchanged, any other status is stripped, and text with no colon after its first
		// character is parsed whole.
		int idx = result.indexOf(':');
		if(idx > 0) {
			if("false".equalsIgnoreCase(result.substring(0,idx))) {
				LOG.error("查找进程命令执行失败：{}", result.substring(idx+1));
				return processList;
			}
			result = result.substring(idx+1);
		}
		if(Util.isWindows()) {
			if(filterStr != null) {
				filterStr = filterStr.trim().toLowerCase();
			}
			
			for(String s : result.split("\n")) {
				if(s.length() > 0) {
					String[] cols = s.trim().split(" ");
					List<String> cols2 = new ArrayList<String>();
					for(String col : cols) {
						String col2 = col.trim();
						if(col2.length() > 0) {
							cols2.add(col2);
						}
					}
					cols = cols2.toArray(new String[0]);
					// Rows with fewer than nine tokens are skipped; separator lines starting with
					// = and the header row, whose second token is PID, are skipped next.
					if(cols.length < 9) {
						continue;
					}
					if(s.charAt(0) != '=' && !"PID".equalsIgnoreCase(cols[1])){
						StringBuffer userName = new StringBuffer();
						StringBuffer appName = new StringBuffer();
						long processId = -1;
						int i = 0, l = cols.length;
						// 进程 ID 之前的各列组成映像名称
						for(; i<l; i++) {
							String col = cols[i];
							if(col.length() == 0) {
								continue;
							}
							// The first token after index 0 that parses as a long is taken as the
							// pid, and the tokens before it are rejoined with single spaces as the
							// image name. If no token parses, the row is kept with pid -1.
							if(i > 0 && processId < 0) {
								try {
									processId = Long.parseLong(col);
								} catch (NumberFormatException e) {
								}
							}
							if(processId >= 0) {
								break;
							}
							if(appName.length() > 0){
								appName.append(' ');
							}
							appName.append(col);
						}
						if(filterStr != null && appName.toString().toLowerCase().indexOf(filterStr) < 0) {
							continue;
						}
						// 跳过会话名、会话、内存使用和状态，取用户名
						i = i + 6;
						for(; i < l; i++){
							String col = cols[i];
							if(col.indexOf(':') > 0) {
								// CPU 时间列，用户名结束
								break;
							}
							if(userName.length() > 0){
								userName.append(' ');
							}
							userName.append(col);
						}
						// tasklist supplies no parent pid or arguments, so parentId becomes -1 and
						// args become empty.
						processList.add(new ProcessInfo(userName.toString(),
								String.valueOf(processId), "-1", appName.toString(), null));
					}
				}
			}
		}else{
			StringBuffer sb = new StringBuffer();
			for(String s : result.split("\n")) {
				if(s.length() > 0) {
					String[] cols = s.trim().split(" ");
					List<String> cols2 = new ArrayList<String>();
					for(String col : cols) {
						String col2 = col.trim();
						if(col2.length() > 0) {
							cols2.add(col2);
						}
					}
					cols = cols2.toArray(new String[0]);
					// ps -ef rows are split on spaces; token 7 is the command name, and the tokens
					// from 8 on are rejoined as its arguments.
					if(cols.length < 8) {
						continue;
					}
					// Drops the grep process of a filtered pipeline and the sh -c process running
					// cmd itself, so the listing does not report its own helpers.
					if(!"grep".equals(cols[7]) && s.indexOf(" sh -c " + cmd) <= 0) {
						// sb is reused across rows, so it is emptied first.
						sb.delete(0, sb.length());
						for(int i=8; i<cols.length; i++) {
							if(i > 8) {
								sb.append(' ');
							}
							sb.append(cols[i]);
						}
						processList.add(new ProcessInfo(cols[0], cols[1], cols[2], cols[7], sb.toString()));
					}
				}
			}
		}
		return processList;
	}

	/**
	 * 根据进程ID（pid）停止进程
	 * @param processId
	 * @return
	 */
	public final static boolean killProcess(long processId) {
		return killProcess(processId, false);
	}
	
	/**
	 * 根据进程ID（pid）停止进程
	 * @param processId 需要停止的进程ID
	 * @param force 是否强制停止
	 * @return
	 */
	public static boolean killProcess(long processId, boolean force) {
		// Loads here too, because this static method can run before any instance exists.
		if(loadPending){
			// 加载本地库
			initNative();
		}
		if (nativeLoaded) {
			try {
				// The two-argument native is tried first. If the library lacks it, the
				// one-argument form kills without force; if that is missing too, native use is
				// turned off and the shell command runs.
				return killProcessById(processId, force);
			} catch (UnsatisfiedLinkError e) {
				// 没有找到本地库
				try {
					return killProcessById(processId);
				} catch (UnsatisfiedLinkError e2) {
					nativeLoaded = false;
				}
			}
		}
		String result = null;
		// With force set and pid 42, this runs taskkill /F /PID 42 on Windows or kill -9 42
		// elsewhere.
		if(Util.isWindows()) {
			// taskkill [/s 系统名] [/u 用户] [/p 密码] [/fi 过滤] [/pid 进程 id | /im 映像名] [/f] [/t]
			result = Util.execCmd("taskkill "+(force?"/F ":"") + "/PID " + processId);
		}else{
			// kill -9 <PID>
			result = Util.execCmd("kill "+(force?"-9 ":"") + processId);
		}
		// Success needs a status before a colon that is not false; output with no colon after its
		// first character counts as failure.
		int idx = result.indexOf(':');
		if(idx > 0) {
			if("false".equalsIgnoreCase(result.substring(0,idx))) {
				LOG.error("停止进程命令执行失败：{}", result.substring(idx+1));
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the cached pid when known. Otherwise it uses the native getProcessId, or the part
	 * before @ in Util.getPidName: 1234@host gives 1234, and text that does not convert gives -1.
	 */
	public static final int getPid(){
		if(cachedPid < 0){
			if(loadPending){
				// 加载本地库
				if(LOG.isTraceEnabled()){
					LOG.trace("加载本地库");
				}
				initNative();
			}
			try{
				if(nativeLoaded){
					cachedPid = getProcessId();
				}else{
					LOG.info("无法从{}加载本地加速库",System.getProperty("java.library.path"));
					cachedPid = Util.toInteger(
							Util.getPidName().split("@")[0], -1);
				}
			}catch(java.lang.UnsatisfiedLinkError e) {
				// A loaded library without getProcessId throws here, and the same name-based
				// fallback is used.
				LOG.info("从{}加载的本地加速库不支持",System.getProperty("java.library.path"));
				cachedPid = Util.toInteger(
						Util.getPidName().split("@")[0], -1);
			}catch(Exception e){
				LOG.error("获取当前进程号异常：{}", e.getMessage());
				cachedPid = Util.toInteger(
						Util.getPidName().split("@")[0], -1);
			}
		}
		return cachedPid;
	}
	
	/**
	 * Process Table Record
	 */
	public static class ProcessInfo {
		
		private String userName;
		private long processId;
		private long parentId;
		private String processName;
		private String processArgs;
		
		/**
		 * A non-numeric id leaves its field at 0 instead of failing, and null args become an empty
		 * string.
		 */
		public ProcessInfo(String userName, String processId, String parentId, String processName, String processArgs) {
			this.userName = userName;
			try{
				this.processId = Long.parseLong(processId);
			}catch(NumberFormatException ignore){}
			try{
				this.parentId = Long.parseLong(parentId);
			}catch(NumberFormatException ignore){}
			this.processName = processName;
			this.processArgs = processArgs != null ? processArgs : "";
		}

		public String getUserName() {
			return userName;
		}

		public long getProcessId() {
			return processId;
		}

		public long getParentId() {
			return parentId;
		}

		public String getProcessName() {
			return processName;
		}

		public String getProcessArgs() {
			return processArgs;
		}
		
	}

}
