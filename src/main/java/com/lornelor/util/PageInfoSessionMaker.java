/*
 * Builds a PageInfo for a page request and caches it in the HTTP session under attributeName.
 * getPageInfo takes the held condition and lets the subclass extend it through addCondition. It
 * reuses the session's PageInfo unless that is absent or isConditionChanged reports a change, in
 * which case createPageInfo builds a new one and stores it. Page size and current page are applied
 * on every call.
 */
package com.lornelor.util;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class PageInfoSessionMaker
{

	/**
	 * The condition is cloned, so keys the caller adds later do not reach this maker.
	 */
	public PageInfoSessionMaker(HttpSession session,
			String attributeName, int pageSize, int currentPage,
			PageInfoCondition condition)
	{
		this.session = session;
		this.attributeName = attributeName;
		this.pageSize = pageSize;
		this.currentPage = currentPage;
		if (condition != null)
			this.condition = (PageInfoCondition) condition.clone();
	}

	protected abstract void addCondition(PageInfoCondition pageinfocondition);

	protected abstract PageInfo createPageInfo(
			PageInfoCondition pageinfocondition) throws Exception;

	public final PageInfo getPageInfo()
	{
		PageInfoCondition pic = getPageInfoCondition();
		addCondition(pic);
		PageInfo pageInfo = null;
		// With no session, nothing is cached and a PageInfo is built on every call.
		if (session != null)
			pageInfo = (PageInfo) session.getAttribute(attributeName);
		if (pageInfo == null || pageInfo.isConditionChanged(pic))
			try
			{
				pageInfo = createPageInfo(pic);
				if (session != null)
					session.setAttribute(attributeName, pageInfo);
			}
			catch (Exception e)
			{
				// A failed creation is logged and gives null, not an outdated PageInfo. The session
				// entry is left unchanged.
				logger.warn((new StringBuilder("创建分页对象异常：")).append(e)
						.toString(), e);
				return null;
			}
		// Applied to cached and new objects alike, so one cached PageInfo serves every page of an
		// unchanged query.
		pageInfo.setPageSize(pageSize);
		pageInfo.setCurrentPage(currentPage);
		return pageInfo;
	}

	public final int getPageSize()
	{
		return pageSize;
	}

	/**
	 * Creates an empty condition on first use when none was given, and addCondition changes this
	 * same object.
	 */
	public final PageInfoCondition getPageInfoCondition()
	{
		if (condition == null)
			condition = new PageInfoCondition();
		return condition;
	}

	public final int getCurrentPage()
	{
		return currentPage;
	}

	private static Logger logger = LoggerFactory
			.getLogger("com.lornelor.b2c.util.PageInfoSessionMaker");
	private HttpSession session;
	private String attributeName;
	private int pageSize;
	private int currentPage;
	private PageInfoCondition condition;

}
