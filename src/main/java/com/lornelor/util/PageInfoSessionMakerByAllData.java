/*
 * Builds the PageInfo from the array that getAllData returns for the object given at construction,
 * together with the condition. addCondition adds nothing.
 */
package com.lornelor.util;

import javax.servlet.http.HttpSession;

public abstract class PageInfoSessionMakerByAllData extends
		PageInfoSessionMaker
{

	public PageInfoSessionMakerByAllData(HttpSession session,
			String attributeName, int pageSize, int currentPage,
			PageInfoCondition condition, Object obj)
	{
		super(session, attributeName, pageSize, currentPage, condition);
		data = obj;
	}

	protected void addCondition(PageInfoCondition pic)
	{
	}

	protected final PageInfo createPageInfo(PageInfoCondition pic)
			throws Exception
	{
		return new PageInfo(getAllData(data), pic);
	}

	protected abstract Object[] getAllData(Object obj) throws Exception;

	private Object data;
}
