/*
 * Searches jar, zip and .class files for classes that declare a method with a given name, reusing
 * the walk and report of FindJarOfClass. The constructor takes -cp options out of the arguments
 * into classPathUrls and passes the rest to prasePar. While doSearch walks the paths, processFile
 * registers each archive's URL with one shared BytesClassLoader and queues its class names; loose
 * .class files are defined from their bytes and checked at once. After the walk, getFileNames
 * loads each queued class with every searched jar in reach, and processClass records the classes
 * whose declared methods match in the parallel result lists.
 */
package com.lornelor.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FindJarAndClassOfMethod extends FindJarOfClass
{	
	/**
	 * Dependency URLs from -cp options. Every regular file under a given directory is included,
	 * whatever its extension, and these URLs come first in the loader.
	 */
	private List<URL> classPathUrls;
	/**
	 * Keyed by jar path, so each searched jar's URL is registered once. While it is non-null,
	 * processFile queues classes instead of defining them, and getFileNames clears it after
	 * draining the queue.
	 */
	private Map<String,URL> extraUrls;
	/**
	 * Parallel to pendingJarFiles: the class at index i came from the jar at the same index.
	 */
	private List<String> pendingClassNames;
	private List<String> pendingJarFiles;
	/**
	 * The bEqual flag of the latest processFile call, reused when queued classes are matched in
	 * getFileNames.
	 */
	private boolean exactMatch;
	
	private BytesClassLoader bytesClassLoader;
	
	/**
	 * addURL is re-declared public because URLClassLoader keeps it protected, which lets
	 * processFile extend the search path of the loader that already exists.
	 */
	public class  BytesClassLoader extends URLClassLoader {
		public BytesClassLoader(URL[] urls) { super(urls); };

		@Override
		public void addURL(URL url) { super.addURL(url); }
		
		/**
		 * With a null name, defineClass takes the class name from the bytes themselves.
		 */
		public Class getClass(byte[] bytes)
		{
			return defineClass(null, bytes, 0, bytes.length);
		}
		
		public Class getClass(String name, byte[] bytes)
		{
			return defineClass(name, bytes, 0, bytes.length);
		}
		
		/**
		 * Strips the six characters of ".class", so "com.x.A.class" is looked up as "com.x.A".
		 */
		public Class getClass(String rsName) throws ClassNotFoundException
		{
			return findClass(rsName.substring(0,rsName.length()-6));
		}
	};
	
	/**
	 * Only the -cp style options are handled here. Every other token is forwarded to prasePar in
	 * its original order, so the first remaining token becomes the method name.
	 */
	public FindJarAndClassOfMethod(String[] args) throws IllegalParException {
		super();
		classPathUrls = new ArrayList<URL>();
		extraUrls = new HashMap<String,URL>();
		pendingClassNames = new ArrayList<String>();
		pendingJarFiles = new ArrayList<String>();
		List<String> otherarglist = new ArrayList<String>();
		int len = args.length;
		for(int i=0; i<len; i++)
		{
			String sTemp = args[i].trim();
			if("-cp".equalsIgnoreCase(sTemp) || "-classpath".equalsIgnoreCase(sTemp) 
					|| "--cp".equalsIgnoreCase(sTemp) || "--classpath".equalsIgnoreCase(sTemp) )
			{
				// The token after the option is consumed whenever one exists, even when it starts
				// with '-' and is therefore not added. An option at the very end, with no value,
				// is dropped.
				if( i+1<len )
				{ 
					String sCp = args[i+1].trim();
					if(!sCp.startsWith("-"))
					{
						// Entries may be separated by ';', ',' or the platform's path separator
						// (':', or ';' on Windows, where ':' follows a drive letter). Each entry is
						// added as a file or walked as a directory.
						String[] scps = sCp.split(";|,|" + File.pathSeparator);
						for(String sNow : scps) addShareJarPath(new File(sNow));
					}
					++i;
				}
				continue;
			}
			otherarglist.add(sTemp);
		}
		prasePar(otherarglist.toArray(new String[0]));
	}
	
	/**
	 * With no arguments it prints usage and waits for Enter before exiting. Otherwise one search
	 * runs, and the process exits with status 0 even after a parameter error.
	 */
	public static void main(String[] args) {
		if(args == null || args.length < 1){
			System.out.println("在指定路径中搜索包含指定方法的JAR类库和类的工具");
			System.out.println("使用方法：FindJarAndClassOfMethod 方法名 搜索的路径 [-cp 依赖类路径] [-nointer]\r\n请按回车返回...");
			try{
				System.in.read();
			}catch(Exception ex){
			}
			System.exit(0);
		}
		try {
			FindJarAndClassOfMethod prog = new FindJarAndClassOfMethod(args);
			prog.doSearch();
		} catch (IllegalParException e) {
			System.err.println(e.getMessage());
		}
		System.exit(0);
	}

	/**
	 * Missing paths are ignored and directories are walked recursively. A file whose URL cannot be
	 * built is skipped without a message.
	 */
	private void addShareJarPath(File f)
	{
		if( f.exists() )
		{
			if( f.isDirectory() )
			{
				File[] filelist = f.listFiles();
				for(File fnow : filelist)
				{
					if( fnow == null ) continue;
					else if( fnow.isDirectory() ) addShareJarPath(fnow);
					else 
					{
						try
						{
							classPathUrls.add(fnow.toURI().toURL());
						}catch(MalformedURLException ex){}
					}
				}
			}
			else try
			{
				classPathUrls.add(f.toURI().toURL());
			}catch(java.net.MalformedURLException ex){}
		}
	}

	/**
	 * Built lazily. A jar that joins extraUrls is added to it, so it covers every jar found so
	 * far. Class-path URLs are listed before the searched jars and are checked first.
	 */
	protected BytesClassLoader getClassLoader()
	{
		if( bytesClassLoader == null )
		{
			if( extraUrls != null && extraUrls.size()>0 )
			{
				List<URL> urlList = new ArrayList<URL>();
				urlList.addAll(classPathUrls);
				urlList.addAll(extraUrls.values());
				bytesClassLoader = new BytesClassLoader(urlList.toArray(new URL[0]));
			}
			else
			{
				bytesClassLoader = new BytesClassLoader(classPathUrls.toArray(new URL[0]));
			}
		}
		return bytesClassLoader;
	}
	
	/**
	 * Only methods declared by cls itself are checked, not inherited ones. At most one hit is
	 * recorded per class because the loop stops at the first matching method. bEqual selects a
	 * case-sensitive comparison; otherwise case is ignored.
	 */
	protected void processClass(Class cls, String sFile, boolean bEqual) {
		Method[] methodlist = cls.getDeclaredMethods();
		for(int i=0,leni=methodlist.length; i<leni; i++) {
			Method method = methodlist[i];
			if( bEqual?method.getName().equals(m_searchName):method.getName().equalsIgnoreCase(m_searchName) )
			{
				m_lstJarFiles.add(sFile);
				m_lstClassNames.add(cls.getName());
				if( m_bShow )
				{
					System.out.println( sFile + " 中存在 " + cls.getName() + "." + method.getName() + "()");
				}
				break;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#processFile(java.lang.String, boolean)
	 */
	@Override
	protected void processFile(String sFile, boolean bEqual) {
		// The extension after the last dot decides the handling. For example, "lib/a.JAR" gives
		// "JAR", which matches because the comparison ignores case; a name without a dot, or with
		// any other extension, falls through both branches.
		int iPos = sFile.lastIndexOf('.');
		String sTemp = "";
		if( iPos >= 0 ) sTemp = sFile.substring(iPos+1);

		String cName = null;

		// Remembered because queued classes are matched later, outside this call.
		exactMatch = bEqual;
		try{
			Class cls = null;
			if( sTemp.equalsIgnoreCase("jar") || sTemp.equalsIgnoreCase("zip")){
				try (ZipFile jarFactory = new ZipFile(sFile)) {
					Enumeration<? extends ZipEntry> jarenum = jarFactory.entries();
					while(jarenum.hasMoreElements()){
						ZipEntry ze = jarenum.nextElement();
						long iSize = ze.getSize();
						// Skips entries whose size is zero or unknown (-1).
						if(iSize > 0){
							// An entry "com/x/A.class" becomes "com.x.A.class"; dropping the
							// six-character suffix below yields the binary name "com.x.A".
							cName = getClassName(ze);
							if( cName.endsWith(".class") ) {
								if( extraUrls != null )
								{
									// defer loading until getFileNames(), when every jar is on the class path
									if( !extraUrls.containsKey(sFile) ) {
										extraUrls.put(sFile, (new File(sFile)).toURI().toURL());
										// Add this jar's URL to the loader, which keeps the classes it
										// has loaded, such as the annotation class.
										getClassLoader().addURL(extraUrls.get(sFile));
									}
									// Queued together with its jar at the same index, so
									// getFileNames can report the right file.
									pendingClassNames.add(cName.substring(0, cName.length()-6));
									pendingJarFiles.add(sFile);
									continue;
								}
								
								// Reached only when extraUrls is null: the class is then defined
								// straight from the entry's bytes.
								byte[] cbytes = new byte[(int)iSize];
								jarFactory.getInputStream(ze).readNBytes(cbytes, 0, cbytes.length);
								try
								{
									cls = getClassLoader().getClass(cbytes);
								} catch(Error ex) {
									// A LinkageError is not reported here. In every case the class
									// is then looked up by name through the loader that loaded
									// this tool.
									if( !(ex instanceof LinkageError) ) {
										System.out.println("加载类：" + cName + " 异常：" + ex.getClass().getName() + " - " + ex.getMessage());
										ex.printStackTrace();
									}
									try {
										cls = getClass().getClassLoader().loadClass(cName.substring(0, cName.length()-6));
									}catch(Error ex2) {
										System.out.println("无法加载" + sFile + "中的类：" + cName + 
												" 异常：" + ex2.getClass().getName() + " - " + ex2.getMessage());
										ex2.printStackTrace();
									}
								} finally {
									if( cls != null )
									{
										processClass(cls, sFile, bEqual);
									}
								}
							}
						}
					}
				}
			}else if(sTemp.equalsIgnoreCase("class")){
				// For a .class file, available() is taken as the whole length and the bytes are
				// read in one call. They are then defined without a name, so the name comes from
				// the bytes.
				File fnew = new File(sFile);
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fnew));
				int nd = bis.available();
				byte[] bytes = new byte[nd];
				bis.read(bytes); bis.close();
				cls = getClassLoader().getClass(bytes);
				cName = cls.getName();
				processClass(cls, sFile, bEqual);
			}
		}catch(NoClassDefFoundError ex){
			System.out.println("加载文件：" + sFile + "中的" + cName + " 类无法加载类：" + ex.getMessage());
		}catch(java.lang.LinkageError ex){
			System.out.println("加载文件：" + sFile + "中的" + cName + " 时LinkageError异常：" + ex.getMessage());
		}catch(java.lang.Exception ex){
			System.out.println("加载文件：" + sFile + "中的" + cName + " 时异常：" + ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#getFileNames()
	 */
	@Override
	public List getFileNames() {
		// Drains the queue built by processFile. doSearch calls this only after every findClass,
		// so each class resolves against all searched jars and the -cp entries.
		if( extraUrls != null && extraUrls.size() > 0 ) {
			ClassLoader cLoader = getClassLoader();
			int count = pendingClassNames.size();
			for(int i=0; i<count; i++) {
				String cName = pendingClassNames.get(i);
				String sFile = pendingJarFiles.get(i);
				try	{
					// loadClass asks the parent loader first, so a class also present on the
					// tool's own class path is taken from there.
					Class cls = cLoader.loadClass(cName);
					processClass(cls, sFile, exactMatch);
				} catch(ClassNotFoundException ex){
					System.out.println("处理" + sFile + "中的类：" + cName + " 时发现找不到类：" + ex.getMessage());
				} catch(NoClassDefFoundError ex){
					System.out.println("处理" + sFile + "中的类：" + cName + " 时发现缺少类：" + ex.getMessage());
				} catch(VerifyError ex){
					System.out.println("处理" + sFile + "中的类：" + cName + " 校验错误：" + ex.getMessage());
				} catch(SecurityException ex){
					System.out.println("处理" + sFile + "中的类：" + cName + " 安全异常：" + ex.getMessage());
				} catch(IllegalAccessError ex){
					System.out.println("处理" + sFile + "中的类：" + cName + " 非法访问：" + ex.getMessage());
				} catch(Error ex) {
					System.out.println("处理" + sFile + "中的类：" + cName + " 异常：" + ex.getClass().getName() + " - " + ex.getMessage());
					ex.printStackTrace();
				}
			}
			// Clearing makes any later call skip the loop, so queued classes are matched only
			// once.
			extraUrls.clear();
		}
		return m_lstJarFiles;
	}
	
	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#setSearchName(java.lang.String)
	 */
	@Override
	public void setSearchName(String name) {
		// No ".class" variant is kept, since a method name is matched rather than an entry name.
		m_searchName = StringUtils.replace(name, new String[]{"/", "\\"}, new String[]{".", "."});
		m_strClassNameWithExt = null;
	}

	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#showStartTitle(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	protected void showStartTitle(String searchPath, String searchName,
			boolean newLine) {
		System.out.println((newLine?"\r\n在":"在") + searchPath + "中查找方法：" + searchName);
	}
	

	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#showResultTitle(java.lang.String)
	 */
	@Override
	protected void showResultTitle(String searchName) {
		System.out.println("\r\n方法" + searchName + "存在于：");
	}

	/* (non-Javadoc)
	 * @see com.lornelor.util.FindJarOfClass#showResultItem(int, java.lang.String, java.lang.String)
	 */
	@Override
	protected void showResultItem(int index, String jarFile, String clsName) {
		// The printed name is the search name, not the method's actual spelling, which may differ
		// in case.
		System.out.println((index + 1) + ". " + jarFile + " 中存在 " + clsName + "." + m_searchName + "()");
	}
}
