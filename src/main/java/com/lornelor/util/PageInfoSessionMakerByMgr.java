/*
 * Builds the PageInfo from the list that getDataList returns for getManagerClass(), together with
 * page size, current page, total and condition. addCondition adds nothing, and the total is -1
 * unless a subclass overrides getDataTotal.
 */
package com.lornelor.util;

import java.util.List;

import javax.servlet.http.HttpSession;

public abstract class PageInfoSessionMakerByMgr extends PageInfoSessionMaker
{

	public PageInfoSessionMakerByMgr(HttpSession session, String attributeName,
			int pageSize, int currentPage, PageInfoCondition condition,
			Object managerClass)
	{
		super(session, attributeName, pageSize, currentPage, condition);
		this.managerClass = managerClass;
	}

	protected void addCondition(PageInfoCondition pic)
	{
	}

	protected final PageInfo createPageInfo(PageInfoCondition pic)
			throws Exception
	{
		return new PageInfo(getDataList(getManagerClass()), getPageSize(),
				getCurrentPage(), getDataTotal(), pic);
	}

	protected abstract List getDataList(Object obj) throws Exception;

	protected long getDataTotal()
	{
		return -1L;
	}

	public Object getManagerClass()
	{
		return managerClass;
	}

	private Object managerClass;
}
