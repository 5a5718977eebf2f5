package com.lornelor.util;

/**
 * Checks template files against their SSI form and rebuilds them locally. The StringBuffer
 * overloads append messages for the caller to read.
 */
public interface RefreshChecker {

	/************************************************************
	 * 判断 ssi编译和本地编译后的文件是否一致
	 * @param filePath 文件路径
	 */
    boolean isValid(String filePath);
	
	/************************************************************
	 * 判断文件是否存在。
	 * @param filePath 文件路径
	 */
    boolean isFileNotExists(String filePath);
    
	/************************************************************
	 * 判断文件是否存在。
	 * @param filePath 文件路径
	 * @param sb 输出错误信息
	 */
    boolean isFileNotExists(String filePath, StringBuffer sb);

	/************************************************************
	 * 判断是否支持本地直接编译
	 */
    boolean isSupportLocalRefresh();
	
	/***********************************************************
	 * 本地编译模板文件
	 * @param filePath 文件路径
	 */
    boolean localRefresh(String filePath);
	
	
	/***********************************************************
	 * 本地编译模板文件
	 * @param filePath 文件路径
	 * @param sb 执行结果输出消息
	 */
    boolean localRefresh(String filePath, StringBuffer sb);
	
	/**
	 * 获取模板文件中,与原SSI特征不一致的字符或字符串
	 * @param filePath
	 * @return
	 */
	String getLocalOriginalData(String filePath);

	/**
	 * 得到检查器名称
	 */
	String getCheckerName();

}
