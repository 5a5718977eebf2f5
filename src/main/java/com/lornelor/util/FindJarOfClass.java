/*
 * Searches jar and zip files for entries whose names match a class name and reports which archives
 * hold them. prasePar turns the arguments into a search name, search directories and flags.
 * doSearch walks each directory through searchDir, which hands each file to processFile. Hits are
 * appended to the parallel lists m_lstJarFiles and m_lstClassNames, which doSearch reads back
 * through getFileNames and getClassNames to print the report. processFile, setSearchName,
 * getFileNames and the show methods are the points a subclass overrides.
 */
package com.lornelor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FindJarOfClass
{
	/**
	 * m_searchName holds the dotted search name. m_strClassNameWithExt is that name plus ".class",
	 * or null when the name already ends with ".class".
	 */
	protected String m_searchName, m_strClassNameWithExt;
	/**
	 * When set, each hit is printed as soon as it is found.
	 */
	protected boolean m_bShow;
	protected boolean m_isNoInter = false;
	
	private List<String> searchDirs = new ArrayList<String>();
	/**
	 * Parallel lists: entry i of m_lstClassNames was found in jar i of m_lstJarFiles, and a jar
	 * appears once per hit. Neither list is cleared, so results accumulate across searches.
	 */
	protected ArrayList<String> m_lstJarFiles = new ArrayList<String>();
	protected ArrayList<String> m_lstClassNames = new ArrayList<String>();

	public FindJarOfClass() {
		super();
	}
	
	public FindJarOfClass(String[] args) throws IllegalParException {
		super();
		prasePar(args);
	}

	public FindJarOfClass(String searchName) {
		this(searchName, false);
	}

	public FindJarOfClass(String searchName, boolean bShow) {
		this.setSearchName(searchName);
		this.m_bShow = bShow;
	}

	/**
	 * The tokens "0" or "false" and "-nointer" may appear anywhere. The first other non-blank
	 * token is the name, and the rest are directories. For example, ["Foo", "lib", "0"] sets the
	 * name Foo and the search directory lib, and turns off live printing. With no name token,
	 * setSearchName receives null.
	 */
	protected void prasePar(String[] args) throws IllegalParException {
		String sClass = null;
		m_bShow = true;
		for(String sp : args ){
			String sTemp = sp.trim();
			if( "0".equals(sTemp) || "false".equalsIgnoreCase(sTemp)) m_bShow = false;
			else if("-nointer".equalsIgnoreCase(sTemp)) m_isNoInter = true;
			else if(sTemp.length()> 0){
				if( sClass != null ) searchDirs.add(sTemp);
				else sClass = sTemp;
			}
		}
		setSearchName(sClass);
	}

	/**
	 * Example: "com/x/Foo" gives "com.x.Foo" and the variant "com.x.Foo.class", while "Foo.class"
	 * leaves the variant null.
	 */
	public void setSearchName(String searchName) {
		m_searchName = StringUtils.replace(searchName, new String[]{"/", "\\"}, new String[]{".", "."});
		if(searchName == null || searchName.toLowerCase().endsWith(".class") )
		{
			m_strClassNameWithExt = null;
		}
		else
		{
			m_strClassNameWithExt = m_searchName + ".class"; 
		}
	}
	
	public List findClass(String searchPath, boolean bSearchDirPathName) {
		searchDir(searchPath, bSearchDirPathName, false);
		return m_lstJarFiles;
	}

	public List findClass(String searchPath, boolean bSearchDirPathName, boolean bEqual) {
		searchDir(searchPath, bSearchDirPathName, bEqual);
		return m_lstJarFiles;
	}

	protected void searchDir(String searchPath, boolean bSearchDirPathName) {
		searchDir(searchPath, bSearchDirPathName, false);
	}
	
	/**
	 * A path that is not a directory is handed to processFile as a single file. Subdirectories are
	 * walked only when bSearchDirPathName is set; otherwise they also go to processFile, which
	 * skips names not ending in jar or zip.
	 */
	protected void searchDir(String searchPath, boolean bSearchDirPathName, boolean bEqual) {
		String sPath = searchPath;
		try {
			File dir = new File(sPath);
			if (!dir.isDirectory()) {
				sPath = dir.getAbsolutePath();
				processFile(sPath, bEqual);
				return;
			}
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				if(bSearchDirPathName && files[i].isDirectory() ){
					searchDir(files[i].getAbsolutePath(), true, bEqual);
				}
				else
				{
					processFile(files[i].getAbsolutePath(), bEqual);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void processFile(String sFile, boolean bEqual){
		int iPos = sFile.lastIndexOf('.');
		String sTemp = "";
		if( iPos >= 0 ) sTemp = sFile.substring(iPos+1);
		if( sTemp.equalsIgnoreCase("jar") || sTemp.equalsIgnoreCase("zip"))
		{
			ZipEntry ze;
			try(ZipFile jarFactory = new ZipFile(sFile)){
				Enumeration<? extends ZipEntry> jarenum = jarFactory.entries();
				while(jarenum.hasMoreElements())
				{
					ze = (ZipEntry)jarenum.nextElement();
					String cName = getClassName(ze);
					// In exact mode, the whole entry name must equal the name with or without
					// ".class", and the first hit ends the scan of this jar.
					if( bEqual )
					{
						if( cName.equals(m_searchName) 
								|| (m_strClassNameWithExt != null && cName.equals(m_strClassNameWithExt)) )
						{
							m_lstJarFiles.add(sFile);
							m_lstClassNames.add(cName);
							if( m_bShow )
							{
								System.out.println( sFile + " 中存在 " + cName);
							}
							break;
						}
						continue;
					}
					
					// Guards the substring below against a negative start index.
					if( cName.length() < m_searchName.length() ) continue;
					
					String cName2 = cName.substring(cName.length() - m_searchName.length(), cName.length());
					String cName3 = null;
					// Non-exact mode matches a case-insensitive suffix with no package boundary.
					// For "Foo", the entry "com.x.MyFoo.class" ends with "Foo.class" and matches,
					// and every matching entry in the jar is recorded.
					if( m_strClassNameWithExt != null && getClassName(ze).length() >= m_strClassNameWithExt.length()) {
						cName3 = getClassName(ze).substring(getClassName(ze).length() - m_strClassNameWithExt.length(), getClassName(ze).length());
					}
					if( cName2.equalsIgnoreCase(m_searchName) 
							|| (cName3 != null && cName3.equalsIgnoreCase(m_strClassNameWithExt)) )
					{
						m_lstJarFiles.add(sFile);
						m_lstClassNames.add(cName);
						if( m_bShow )
						{
							System.out.println( sFile + " 中存在 " + cName);
						}
					}
				}
			}catch(Exception e){
				System.out.println("处理文件：" + sFile + " 时异常：" + e.getMessage());
			}
		}
	}
	/**
	 * Subclasses override this to finish deferred work; doSearch calls it once, after all paths
	 * are searched.
	 */
	public List getFileNames()
	{
		return m_lstJarFiles;
	}
	
	public List getClassNames()
	{
		return m_lstClassNames;
	}

	/**
	 * Example: "com/x/Foo.class" gives "com.x.Foo.class".
	 */
	protected String getClassName(ZipEntry ze)
	{
		return (new StringBuffer(ze.getName().replace('/', '.'))).toString();
	}

	public static void main(String[] args) {
		if(args == null || args.length < 1){
			System.out.println("在指定路径中搜索包含指定类的JAR类库的工具");
			System.out.println("使用方法：FindJarOfClass 类名 搜索的路径 [-nointer]\r\n请按回车返回...");
			try{
				System.in.read();
			}catch(Exception ex){
			}
			System.exit(0);
		}
		try {
			FindJarOfClass prog = new FindJarOfClass(args);
			prog.doSearch();
		} catch (IllegalParException e) {
			System.err.println(e.getMessage());
		}
		System.exit(0);
	}

	/**
	 * With no directories, the current directory "./" is searched recursively. Results are read
	 * back by index, so getFileNames and getClassNames must stay parallel. The -nointer flag
	 * suppresses the prompts and the final wait for Enter.
	 */
	protected void doSearch(){
		if( searchDirs.isEmpty() )
		{
			showStartTitle("当前目录", m_searchName, false);
			findClass("./", true);
		}
		else
		{
			int iCount = searchDirs.size();
			int iDir = 0;
			for( iDir = 0; iDir < iCount; iDir++){
				showStartTitle(searchDirs.get(iDir), m_searchName, true);
				findClass(searchDirs.get(iDir), true);
			}
		}

		List lstJar = getFileNames();
		if( lstJar.size() == 0 ) 
		{
			if( !m_isNoInter )System.out.println("找不到JAR!\r\n请按回车返回...");
		}
		else
		{
			List lstClass = getClassNames();
			showResultTitle(m_searchName);
			for( int i = 0; i < lstJar.size(); i++)
			{
				showResultItem(i, (String)lstJar.get(i), (String)lstClass.get(i));
			}
			if( !m_isNoInter ) System.out.println("\r\n查找完成请按回车返回...");
		}
		if( !m_isNoInter ){
			try{
				System.in.read();
			}catch(Exception ex){
			}
		}
	}
	
	protected void showStartTitle(String searchPath, String searchName, boolean newLine)
	{
		System.out.println((newLine?"\r\n在":"在") + searchPath + "中查找类：" + searchName);
	}
	
	protected void showResultTitle(String searchName) 
	{
		System.out.println("\r\n类" + searchName + "存在于：");
	}

	protected void showResultItem(int index, String jarFile, String clsName)
	{
		System.out.println((index + 1) + ". " + jarFile + " 中存在 " + clsName);
	}
	
	/**
	 * Checked exception whose message main prints to standard error.
	 */
	protected class IllegalParException extends Exception
	{
		private static final long serialVersionUID = 1L;
		public IllegalParException(String s) 
		{
			super(s);
		}
	}
}
