/*
 * A command-line tool that lists classes and methods carrying a given annotation. It reuses the
 * argument parsing and class search of FindJarAndClassOfMethod. The constructor loads the
 * annotation named by m_searchName through the parent's class loader and turns load failures into
 * IllegalParException. The inherited search calls processClass for each class it finds, which adds
 * matches to the shared result lists, and the show* overrides supply the output text for
 * annotations.
 */
package com.lornelor.util;

import java.lang.reflect.Method;

/**
 * 查找指定注解下的类型及方法的类
 */
public class FindJarAndClassOfAnno extends FindJarAndClassOfMethod {
	private Class annotationClass; //注解类
	
	public FindJarAndClassOfAnno(String[] args) throws FindJarOfClass.IllegalParException{
		super(args);
		//判断注解类是否存在
		try {
			annotationClass = getClassLoader().loadClass(m_searchName);
		} catch (ClassNotFoundException e) {
			throw new FindJarOfClass.IllegalParException("\u6ce8\u89e3\u7c7b\u4e0d\u5b58\u5728\uff1a"+m_searchName+" \u8bf7\u6b63\u786e\u8bbe\u7f6e-classpath\u53c2\u6570");
		} catch (Error e){
			// Catching Error as well covers linkage failures, such as an annotation whose
			// dependencies are not on the class path.
			throw new FindJarOfClass.IllegalParException("\u65e0\u6cd5\u52a0\u8f7d\u6ce8\u89e3\u7c7b\uff1a"+m_searchName+" -> "+e.getMessage()+" \u8bf7\u6b63\u786e\u8bbe\u7f6e-classpath\u53c2\u6570");
		}
	}

	/**
	 * 程序启动入口
	 * @param args
	 */
	public static void main(String[] args) {
		// With no arguments, usage text is printed and the program waits for Enter before exiting.
		if(args == null || args.length < 1){ 
			System.out.println("\u5728\u6307\u5b9a\u8def\u5f84\u4e2d\u641c\u7d22\u5305\u542b\u6307\u5b9a\u6ce8\u89e3\u7684JAR\u7c7b\u5e93\u548c\u7c7b\u53ca\u65b9\u6cd5\u7684\u5de5\u5177");
			System.out.println("\u4f7f\u7528\u65b9\u6cd5\uff1aFindJarAndClassOfAnno \u6ce8\u89e3\u7c7b\u540d \u641c\u7d22\u7684\u8def\u5f84 [-cp \u4f9d\u8d56\u7c7b\u8def\u5f84] [-nointer]\r\n\u8bf7\u6309\u56de\u8f66\u8fd4\u56de...");
			try {System.in.read();} catch (Exception ex) {}
			System.exit(0);
		}
		try {
			(new FindJarAndClassOfAnno(args)).doSearch();
		} catch (FindJarOfClass.IllegalParException e) {
			System.err.println(e.getMessage());
		}
		System.exit(0);
		
	}

	/**
	 * 判断指定类是否存在注解或方法是否存在注解
	 * @param clazz 要检查的类实例
	 * @param jar 类所在的JAR路径
	 * @param isExtends 是否为扩展类
	 */
	@Override
	protected void processClass(Class clazz, String jar, boolean isExtends) {
		//判断类是否带有注解
		if(clazz.isAnnotationPresent(annotationClass)){ //有注解
			// The two lists are parallel: entry i pairs a JAR with a class name or with a
			// "Class.method()" name.
			m_lstJarFiles.add(jar);
			m_lstClassNames.add(clazz.getName());
			if(m_bShow) System.out.println(jar + " \u4e2d\u7684\u7c7b " + clazz.getName() + "\u5b58\u5728\u5339\u914d\u6ce8\u89e3");
		}
		//判断方法是否带有注解
		Method[] methods = clazz.getDeclaredMethods(); 
		// getDeclaredMethods leaves out inherited methods, so each match is reported under its
		// declaring class, and annotated overloads produce identical entries.
		for (int i=0,l=methods.length;i<l;i++){
			if(methods[i].isAnnotationPresent(annotationClass)){
				String methodName = clazz.getName() + '.' + methods[i].getName() + "()";
				m_lstJarFiles.add(jar);
				m_lstClassNames.add(methodName);
				if(m_bShow) System.out.println(jar + " \u4e2d\u7684 " + methodName + "\u5b58\u5728\u5339\u914d\u6ce8\u89e3");
			}
		}		
	}

	/**
	 * 显示开始搜索标题
	 * @param searchPath 搜索路径
	 * @param itemName 要搜索的名称
	 * @param lastLine 在结果之前是否有空行
	 */
	@Override
	protected void showStartTitle(String searchPath, String itemName, boolean lastLine) {
		System.out.println((lastLine ? "\r\n\u5728" : "\u5728") + searchPath + "\u4e2d\u67e5\u627e\u6ce8\u89e3\uff1a"+itemName);
	}

	/**
	 * 显示结果标题
	 * @param itemName 要搜索的名称
	 */
	@Override
	protected void showResultTitle(String itemName) {
		System.out.println("\r\n\u6ce8\u89e3"+itemName+"\u5b58\u5728\u4e8e\uff1a");
	}

	/**
	 * 显示结果项
	 * @param index 序号索引
	 * @param jar 所找到的类或方法所在的JAR
	 * @param itemName 找到的类或方法
	 */
	@Override
	protected void showResultItem(int index, String jar, String itemName) {
		// index is zero-based, so the first item is printed as 1.
		System.out.println((index + 1) + ". " + jar + " \u4e2d\u7684 " + itemName + "\u5b58\u5728\u5339\u914d\u6ce8\u89e3");
	}
}
