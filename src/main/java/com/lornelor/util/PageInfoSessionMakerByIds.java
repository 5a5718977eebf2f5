/*
 * Builds the PageInfo from the record ids that getDataIds returns for getManagerClass(). It also
 * passes the manager object, data name and class, page size, current page, total, index range and
 * condition. addCondition adds nothing, and the total and the index bounds are -1 unless a
 * subclass overrides their methods.
 */
package com.lornelor.util;

import javax.servlet.http.HttpSession;

public abstract class PageInfoSessionMakerByIds extends PageInfoSessionMaker
{

	public PageInfoSessionMakerByIds(HttpSession session,
			String attributeName, int pageSize, int currentPage,
			PageInfoCondition condition, Object managerClass, String dataName,
			Class dataClass)
	{
		super(session, attributeName, pageSize, currentPage, condition);
		this.managerClass = managerClass;
		this.dataName = dataName;
		this.dataClass = dataClass;
	}

	protected void addCondition(PageInfoCondition pic)
	{
	}

	protected final PageInfo createPageInfo(PageInfoCondition pic)
			throws Exception
	{
		// Because getManagerClass() is public and not final, an override changes which object
		// getDataIds receives, while the field itself is still passed as the second argument.
		return new PageInfo(getDataIds(getManagerClass()), managerClass,
				dataName, dataClass, getPageSize(), getCurrentPage(),
				getDataTotal(), getDataIndexFrom(), getDataIndexTo(), pic);
	}

	protected abstract StringList getDataIds(Object obj) throws Exception;

	protected long getDataTotal()
	{
		return -1L;
	}

	protected int getDataIndexFrom()
	{
		return -1;
	}

	protected int getDataIndexTo()
	{
		return -1;
	}

	public Object getManagerClass()
	{
		return managerClass;
	}

	private Object managerClass;
	private String dataName;
	private Class dataClass;
}
