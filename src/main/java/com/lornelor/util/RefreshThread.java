/*
 * Keeps a table of page-refresh tasks keyed by string and runs them on a background daemon thread.
 * Each task's URL is either handed to a RefreshChecker for a local refresh or fetched over the
 * network and its body discarded. When more than one worker is configured, each task is submitted
 * to an FJTask pool as a RefreshThreadTask; otherwise it runs inline in the loop. A URL carrying
 * file_reloadall=1 also starts a GetAllLinkThread on a second pool, which crawls same-site links
 * depth-first and queues each one back through refreshURL with file_reloadone=1. Pending tasks can
 * be split by domain into child RefreshThread instances, which inherit the root's checker, hand
 * their remaining tasks back to the parent when idle, and can detach from the parent's list;
 * lookups walk this tree from the root down.
 */
package com.lornelor.util;

import EDU.oswego.cs.dl.util.concurrent.FJTask;
import EDU.oswego.cs.dl.util.concurrent.FJTaskRunnerGroup;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.htmlparser.jericho.Attributes;
import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;
import net.htmlparser.jericho.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 刷新页面线程
 */
public class RefreshThread extends Thread {
	private static Logger	LOG				= LoggerFactory.getLogger("com.lornelor.util.RefreshThread");
	/**
	 * Maps task key to RefreshTask. Completed tasks stay here until a cleanup or lookup removes
	 * them. A child thread uses the table its parent built for it.
	 */
	private Hashtable		refreshTasks	= new Hashtable();
	/**
	 * Monitor for puts and removes on refreshTasks. Other threads lock the parent's copy when they
	 * push tasks up to it.
	 */
	private byte[]			taskLock		= new byte[0];
	/** 每轮任务检查后的休眠时间 */
	private final long		idleSleepMillis	= 2 * 1000;
	/** 任务执行间隔 */
	private long			taskIntervalMillis	= 300;
	/** 分析时递归时默认睡眠的毫秒数 */
	private long			linkIntervalMillis	= (long) (0.1 * 1000);
	/**
	 * Shared by several methods that set or clear it, so callers must read it right after the call
	 * they care about.
	 */
	private String			errorMessage;
	/** 当前处理的刷新任务 */
	private RefreshTask		currentRefreshTask;
	/** 总任务处理数量 */
	private long			procTotal		= 0;
	/** 本次处理开始时间 */
	private long			procStartTime;
	/** 总任务处理时间 */
	private long			procTotalTime	= 0;
	/** 当前无刷新任务 */
	private boolean			idle			= true;
	/** 线程池 */
	private FJTaskRunnerGroup	taskRunners;
	/**
	 * Separate pool for link crawls, so a long crawl does not occupy a refresh-task slot.
	 */
	private FJTaskRunnerGroup	linkRunners;
	/** 刷新任务并发线程数量 */
	private int				threadCount;
	/** 分析网址线程数量 */
	private int				linkThreadCount;
	/**
	 * Guards writes to currentRefreshTask made from pool worker threads.
	 */
	private byte[]			currentTaskLock	= new byte[0];
	/** 检查器 */
	private RefreshChecker	checker;
	/** 父级线程 */
	private RefreshThread	parent;
	/** 子线程 */
	private List			subThreads;
	/** 是否子线程 */
	private boolean			subThread		= false;
	/** 递归分析计数，每20次重新计时 */
	static int				linkCounter		= 1;
	/** 正在运行的分析线程，以网址为关键字 */
	static HashMap			searchThreads	= new HashMap();

	/**
	 * 刷新页面线程
	 * @param thread 线程数
	 */
	public RefreshThread(int thread) {
		// Uses 20 link threads and no checker; both intervals are -1, so the 300 ms and 100 ms
		// defaults stay.
		this(thread, 20, null, -1, -1);
	}

	/**
	 * 刷新页面线程
	 * @param thread 线程数
	 * @param checker 自定义刷新检查器
	 * @param linkIntervalMillis 分析网址任务线程睡眠时间间隔
	 */
	public RefreshThread(int thread, RefreshChecker checker, long linkIntervalMillis) {
		// Uses 20 link threads; the task interval is -1, so the 300 ms default stays.
		this(thread, 20, checker, -1, linkIntervalMillis);
	}

	/**
	 * 刷新页面线程
	 * @param thread 线程数
	 * @param linkThread 分析网址线程数
	 * @param checker 自定义刷新检查器
	 * @param taskIntervalMillis 刷新任务间隔
	 * @param linkIntervalMillis 分析网址任务线程睡眠时间间隔
	 */
	public RefreshThread(int thread, int linkThread, RefreshChecker checker, long taskIntervalMillis, long linkIntervalMillis) {
		// A non-positive interval keeps the field's default.
		if (taskIntervalMillis > 0) {
			this.taskIntervalMillis = taskIntervalMillis;
		}
		if (linkIntervalMillis > 0) {
			this.linkIntervalMillis = linkIntervalMillis;
		}
		// Only a negative count becomes 1. A count of 0 stays 0, which skips pool creation and
		// start(), and makes refreshURL report success without queuing anything.
		if (thread < 0) {
			threadCount = 1;
		} else {
			threadCount = thread;
		}
		// A non-positive link thread count falls back to 20.
		if (linkThread <= 0) {
			linkThreadCount = 20;
		} else {
			linkThreadCount = linkThread;
		}
		this.checker = checker;
		// Must run before start(), because Thread.setDaemon throws once a thread is alive.
		updateName();
		if (threadCount > 0) {
			// Both pools exist before start(), so run() can use them from its first pass.
			taskRunners = new FJTaskRunnerGroup(threadCount);
			linkRunners = new FJTaskRunnerGroup(linkThreadCount);
			start();
		} else {
			LOG.info("没有启动任何静态处理线程！");
		}
	}

	/**
	 * 刷新页面子线程
	 * @param thread 线程数
	 * @param linkThread 分析网址线程数
	 * @param parent 父级线程
	 * @param tasks 待处理的刷新任务
	 * @param linkIntervalMillis  分析网址任务线程睡眠时间间隔
	 */
	public RefreshThread(int thread, int linkThread, RefreshThread parent, Hashtable tasks, long linkIntervalMillis) {
		// Builds a child that works through a table handed over by moveTaskToSubThread.
		if (linkIntervalMillis > 0) {
			this.linkIntervalMillis = linkIntervalMillis;
		}
		// Here a count of 0 also becomes 1, so the later threadCount > 0 checks pass and a child
		// is always started.
		if (thread <= 0) {
			threadCount = 1;
		} else {
			threadCount = thread;
		}
		if (threadCount > 0) {
			if (linkThread <= 0) {
				linkThreadCount = 20;
			} else {
				linkThreadCount = linkThread;
			}
			// 初始化线程池
			taskRunners = new FJTaskRunnerGroup(threadCount);
			linkRunners = new FJTaskRunnerGroup(linkThreadCount);
		}
		// The child shares its parent's checker. With no parent, the checker stays null and the
		// error is recorded, but the thread still starts.
		if (parent != null) {
			this.checker = parent.checker;
			this.parent = parent;
		} else {
			errorMessage = "创建静态页面刷新子进程时没有传递父级进程对象。";
			LOG.error(errorMessage);
		}
		// The passed table becomes this thread's own table directly.
		this.refreshTasks = tasks;
		// Set before updateName so the name shows a domain. It also makes run() stop this thread
		// after its first idle pass.
		subThread = true;
		updateName();
		if (threadCount > 0) {
			start();
		} else {
			LOG.info("没有启动任何静态处理线程！");
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 添加刷新页面
	 * @param url
	 * @return
	 */
	public boolean refreshURL(String url) {
		// The URL doubles as the task key.
		return refreshURL(url, url);
	}

	/**
	 * 添加刷新页面
	 * @param url
	 * @param key 任务关键字
	 * @return
	 */
	public boolean refreshURL(String url, String key) {
		return refreshURL(url, key, false);
	}
	/**
	 * 添加刷新页面
	 * @param url
	 * @param key 任务关键字
	 * @param replace 替换已存在任务
	 * @return
	 */
	public boolean refreshURL(String url, String key, boolean replace) {
		// With no workers, nothing is queued, but success is still reported.
		if (threadCount <= 0) {
			return true;
		}
		// An empty or null key falls back to the URL.
		if ((key == null) || (key.length() == 0)) {
			key = url;
		}
		RefreshTask rt;
		// 清理已完成的任务
		if (replace || isIdle() || (refreshTasks.size() > Integer.MAX_VALUE - 100)) {
			int nCount = removeCompletedTasks(null);
			if (nCount > 0) {
				LOG.info("清理了" + nCount + "个刷新任务");
			}
		}
		// An empty or null URL adds nothing and returns false.
		if ((url != null) && (url.length() != 0)) {
			RefreshThread parentThread = this;
			// The search starts at the root so that a task held by any child is found and not
			// duplicated.
			while (parentThread.parent != null) {
				parentThread = parentThread.parent;
			}
			rt = parentThread.findRefreshTask(key);
			if (rt != null) {
				// An existing task is reset only when it is complete and replace is true. Pending
				// or running tasks are left alone and true is still returned. For example, calling
				// refreshURL(u, u, false) twice adds only one task.
				if (rt.isComplete() && replace) {
					synchronized (taskLock) {
						rt.setComplete(false);
						rt.setError(false);
						// The reset task may live in another thread's table. It is also added here
						// if missing, so it can then sit in both tables.
						if (!refreshTasks.containsKey(key)) {
							refreshTasks.put(key, rt);
						}
					}
				}
			} else {
				synchronized (taskLock) {
					// The task is stored under the key, but it fetches url.
					refreshTasks.put(key, new RefreshTask(url));
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得刷新任务
	 * @param url
	 * @return
	 */
	public RefreshTask getRefreshTask(String url) {
		// Cleared first, so after the call errorMessage describes only this lookup.
		errorMessage = null;
		if ((url != null) && (url.length() > 0)) {
			// The parameter is used as the task key.
			RefreshTask task = (RefreshTask) refreshTasks.get(url);
			if (task == null) {
				// Asks each direct child in turn; each child recurses into its own children and
				// may remove the task from its table.
				if ((subThreads != null) && (subThreads.size() > 0)) {
					for (int i = 0; i < subThreads.size(); i++) {
						task = ((RefreshThread) subThreads.get(i)).getRefreshTask(url);
						if (task != null) {
							break;
						}
					}
				}
				if (task == null) {
					errorMessage = "刷新任务不存在。";
				}
			} else {
				// A completed task is removed only while this thread is idle, but it is returned
				// in either case. A pending task is returned with the "not complete" message.
				if (task.isComplete() && idle) {
					synchronized (taskLock) {
						refreshTasks.remove(url);
					}
				} else {
					errorMessage = "任务未完成。";
				}
			}
			return task;
		} else {
			errorMessage = "页面地址不能为空。";
			return null;
		}
	}

	/**
	 * 获得当前运行刷新任务
	 * @return RefreshTask
	 */
	public RefreshTask getCurrentRefreshTask() {
		return currentRefreshTask;
	}

	/**
	 * 获得全部刷新任务数
	 * @return
	 */
	public int getRefreshTaskSize() {
		// Counts only incomplete tasks in this thread's own table, not in children.
		int nCount = 0;
		Collection p = refreshTasks.values();
		if ((p != null) && (p.size() > 0)) {
			// Works on an array snapshot, because other threads add and remove entries meanwhile.
			Object rts[] = p.toArray(new RefreshTask[0]);
			for (int i = 0; i < rts.length; i++) {
				try {
					if (rts[i] != null) {
						if (!((RefreshTask)rts[i]).isComplete()) {
							nCount++;
						}
					}
				} catch (Exception e) {
					LOG.error("计算刷新任务异常。", e);
				}
			}
		}
		return nCount;
	}

	/**
	 * 获得全部刷新任务
	 * @return
	 */
	public Hashtable getAllRefreshTask() {
		// Returns a copy that includes completed tasks and drops those tasks from the live table.
		// Each completed task therefore appears in only one such result.
		Hashtable dest = new Hashtable();
		Object[] obKeys = refreshTasks.keySet().toArray(new String[0]);
		RefreshTask rt;
		errorMessage = null;
		for (int i = 0; i < obKeys.length; i++) {
			rt = (RefreshTask) refreshTasks.get(obKeys[i]);
			if (rt != null) {
				if (rt.isComplete()) {
					synchronized (taskLock) {
						refreshTasks.remove(obKeys[i]);
					}
				}
				dest.put(obKeys[i], rt);
			}
		}
		return dest;
	}

	/**
	 * 获得搜索的地址
	 * @return
	 */
	public String[] getSearchURL() {
		// Keys are the URLs of crawls that are registered and not yet cleared.
		StringList list = new StringList(searchThreads.size());
		synchronized (searchThreads) {
			for (String key : (Set<String>) searchThreads.keySet()) {
				list.add(key);
			}
		}
		return list.toStringArray();
	}

	/**
	 * 获得分析线程搜索地址总数
	 * @param url
	 * @return
	 */
	public int getSearchLinkNum(String url) {
		// Returns -1 when no crawl is registered for the URL. A crawl deregisters itself after its
		// run finishes normally.
		GetAllLinkThread linkThread = (GetAllLinkThread) searchThreads.get(url);
		if (linkThread == null) {
			return -1;
		} else {
			return linkThread.getSearchLinkNum();
		}
	}

	/**
	 * 获得分析线程搜索开始时间
	 * @param url
	 * @return
	 */
	public long getSearchStartTime(String url) {
		GetAllLinkThread linkThread = (GetAllLinkThread) searchThreads.get(url);
		if (linkThread == null) {
			return -1;
		} else {
			return linkThread.getSearchStartTime();
		}
	}

	/**
	 * 分析线程搜索是否完成
	 * @param url
	 * @return
	 */
	public boolean isSearchComplete(String url) {
		// Reports true when no crawl is registered for the URL.
		GetAllLinkThread linkThread = (GetAllLinkThread) searchThreads.get(url);
		if (linkThread == null) {
			return true;
		} else {
			return linkThread.isComplete();
		}
	}

	/**
	 * （递归）搜索分析的当前细化到链接地址
	 * @param url
	 * @return
	 */
	public String getSearchCurrentURL(String url) {
		// Returns an empty string when no crawl is registered for the URL.
		GetAllLinkThread linkThread = (GetAllLinkThread) searchThreads.get(url);
		if (linkThread == null) {
			return "";
		} else {
			return linkThread.getSearchCurrentURL();
		}
	}

	/**
	 * 获得总任务处理数量
	 * @return long
	 */
	public long getProcTotal() {
		return procTotal;
	}

	/**
	 * 获得总任务处理时间
	 * @return long
	 */
	public long getProcTotalTime() {
		return procTotalTime;
	}

	/**
	 * 获得所有子线程运行的线程总数
	 * @return int
	 */
	public int getTotalRunningThread() {
		// With one worker, tasks run inline and the pool is not used, so threadCount (1 or 0) is
		// reported instead.
		if (threadCount > 1) {
			return taskRunners.getActiveCount();
		} else {
			return threadCount;
		}
	}

	/**
	 * 获得未完成任务的域名及其任务数量
	 * @return
	 */
	public HashMap getTaskDomain() {
		HashMap dest = new HashMap();
		String key;
		RefreshTask task;
		String server;
		Long nTemp;
		for (Enumeration obKeys = refreshTasks.keys(); obKeys.hasMoreElements();) {
			key = (String) obKeys.nextElement();
			if (key != null) {
				task = (RefreshTask) refreshTasks.get(key);
				if ((task != null) && (!task.isComplete())) {
					server = domainOf(key);
					Object obj = dest.get(server);
					if (obj == null) {
						nTemp = new Long(1);
					} else {
						nTemp = new Long(((Long) obj).longValue() + 1);
					}
					dest.put(server, nTemp);
				}
			}
		}
		return dest;
	}

	/**
	 * 获得子线程
	 * @return RefreshThread
	 */
	public RefreshThread[] getSubRefreshThread() {
		// Returns a new array, so callers cannot change the list through it.
		if (subThreads != null) {
			return (RefreshThread[]) subThreads.toArray(new RefreshThread[0]);
		} else {
			return new RefreshThread[0];
		}
	}

	/**
	 * 获得子线程
	 * @param pos
	 * @return RefreshThread
	 */
	public RefreshThread getSubRefreshThread(int pos) {
		if ((subThreads != null) && (pos >= 0) && (pos < subThreads.size())) {
			return (RefreshThread) subThreads.get(pos);
		} else {
			return null;
		}
	}

	/**
	 * 获得所有子线程（递归）
	 * @return List
	 */
	private List allSubThreads() {
		// Depth-first: each child is followed by all of its descendants.
		List destList = new ArrayList();
		if (subThreads != null) {
			for (int i = 0; i < subThreads.size(); i++) {
				RefreshThread subThread = (RefreshThread) subThreads.get(i);
				destList.add(subThread);
				destList.addAll(subThread.allSubThreads());
			}
		}
		return destList;
	}

	/**
	 * 将等待刷新的任务放入子线程进行处理
	 * @param subDomain 域名，为空字符串时移动全部等待的任务
	 * @return int 移动的任务数量
	 */
	public int moveTaskToSubThread(String subDomain, int subThreads, int subLinkThreads) {
		if (subDomain == null) {
			return 0;
		}
		subDomain = subDomain.trim().toLowerCase();
		// A non-positive count uses this thread's own count.
		if (subThreads <= 0) {
			subThreads = this.threadCount;
		}
		if (subLinkThreads <= 0) {
			subLinkThreads = this.linkThreadCount;
		}
		Hashtable task = new Hashtable();
		String key;
		RefreshTask rt;
		String subGroup;
		for (Enumeration obKeys = refreshTasks.keys(); obKeys.hasMoreElements();) {
			key = (String) obKeys.nextElement();
			if (key != null) {
				rt = (RefreshTask) refreshTasks.get(key);
				// Only tasks that are neither complete nor running move; running tasks stay with
				// the pool already working on them.
				if ((rt != null) && (!rt.isComplete()) && (!rt.isRunning())) {
					// 获得域名
					subGroup = domainOf(key);
					// 添加到缓存
					if ((subDomain.length() == 0) || (subDomain.equals(subGroup))) {
						synchronized (taskLock) {
							refreshTasks.remove(key);
						}
						task.put(key, rt);
					}
				}
			}
		}
		// 开始子进程
		if (task.size() > 0) {
			// Same monitor that a child takes on its parent when it detaches from the list.
			synchronized (this) {
				if (this.subThreads == null) {
					this.subThreads = new ArrayList();
				}
				// Each call that moves at least one task starts a new child with its own two
				// pools.
				this.subThreads.add(new RefreshThread(subThreads, subLinkThreads, this, task, linkIntervalMillis));
			}
		}
		return task.size();
	}

	/**
	 * 将等待刷新的任务转移到父进程
	 * @param subDomain 域名，为空字符串时移动全部等待的任务
	 * @return int 移动的任务数量
	 */
	public int moveTaskToParentThread(String subDomain) {
		// Only a child can hand tasks up.
		if (parent == null) {
			errorMessage = "没有父级进程。";
			return 0;
		}
		Hashtable task = new Hashtable();
		String key;
		RefreshTask rt;
		String subGroup;
		for (Enumeration obKeys = refreshTasks.keys(); obKeys.hasMoreElements();) {
			key = (String) obKeys.nextElement();
			if (key != null) {
				rt = (RefreshTask) refreshTasks.get(key);
				if ((rt != null) && (!rt.isComplete()) && (!rt.isRunning())) {
					// 获得域名
					subGroup = domainOf(key);
					// 添加到缓存
					if ((subDomain.length() == 0) || (subDomain.equals(subGroup))) {
						synchronized (taskLock) {
							refreshTasks.remove(key);
						}
						task.put(key, rt);
					}
				}
			}
		}
		// 提交给父进程
		if (task.size() > 0) {
			// Merged under the parent's lock; a task with the same key in the parent is replaced.
			synchronized (parent.taskLock) {
				parent.refreshTasks.putAll(task);
			}
		}
		return task.size();
	}

	/**
	 * 返回完整的URL
	 * @param linkURL 链接地址
	 * @param sourceURL 源地址
	 * @return 完整地址，非本站或无效链接时返回空字符串
	 */
	private String resolveLink(String linkURL, String sourceURL) {
		// Returns the full link, or an empty string for mailto links and links to other sites.
		if ((linkURL == null) || (linkURL.trim().toLowerCase().startsWith("mailto:"))) {
			return "";
		}
		int pos0, pos1, baseServerPos;
		// The source must contain "://" after its first character.
		if ((baseServerPos = sourceURL.indexOf("://")) <= 0) {
			LOG.error("修改连接原始地址不包含:// ：" + sourceURL);
			return "";
		}
		if ((pos0 = linkURL.indexOf("://")) > 0) {
			// 判断是否本站
			String linkServer;
			String baseServer;
			pos1 = linkURL.indexOf('/', pos0 + 3);
			if (pos1 > 0) {
				// 寻找端口
				int pos2 = linkURL.indexOf(':', pos0 + 3);
				if ((pos2 > 0) && (pos2 < pos1)) {
					pos1 = pos2;
				}
				linkServer = linkURL.substring(pos0 + 3, pos1).toLowerCase();
			} else {
				linkServer = linkURL.substring(pos0 + 3).trim().toLowerCase();
			}
			pos1 = sourceURL.indexOf('/', baseServerPos + 3);
			if (pos1 > 0) {
				// 寻找端口
				int pos2 = sourceURL.indexOf(':', baseServerPos + 3);
				if ((pos2 > 0) && (pos2 < pos1)) {
					pos1 = pos2;
				}
				baseServer = sourceURL.substring(baseServerPos + 3, pos1).toLowerCase();
			} else {
				baseServer = sourceURL.substring(baseServerPos + 3).trim().toLowerCase();
			}
			if (baseServer.startsWith("www.")) {
				baseServer = baseServer.substring(4);
			}
			if (linkServer.equals(baseServer) || linkServer.equals("www." + baseServer)) {
				return linkURL;
			} else {
				return "";
			}
		} else {
			// For a relative link, pos1 is the '/' that starts the source path, or -1 when there
			// is none.
			pos1 = sourceURL.indexOf('/', baseServerPos + 3);
			if (linkURL.startsWith("/")) {
				if (pos1 > 0) {
					String path = sourceURL.substring(pos1);
					if ((linkURL.length() > path.length()) && (linkURL.endsWith(path))) {
						LOG.info("发现连接" + linkURL + "和来源" + sourceURL + "类似。");
						return "";
					}
					return sourceURL.substring(0, pos1) + linkURL;
				} else {
					return sourceURL + linkURL;
				}
			}
			if (pos1 < 0) {
				return sourceURL + "/" + linkURL;
			}
			// The directory is found from the last '/' before any '?', so slashes inside the query
			// are ignored.
			if ((pos0 = sourceURL.indexOf('?', pos1)) > 0) {
				// 存在参数
				pos1 = sourceURL.lastIndexOf('/', pos0);
			} else {
				pos1 = sourceURL.lastIndexOf('/');
			}
			if (linkURL.startsWith("../")) {
				String path = sourceURL.substring(0, pos1);
				String params = linkURL;
				while (params.startsWith("../")) {
					params = params.substring(3);
					while (params.startsWith("/")) {
						params = params.substring(1);
					}
					pos1 = path.lastIndexOf('/');
					if (pos1 > 0) {
						path = path.substring(0, pos1);
					}
				}
				return path + "/" + params;
			}
			return sourceURL.substring(0, pos1 + 1) + linkURL;
		}
	}

	/**
	 * 获得分析需要的连接
	 * @param sourceURL 来源地址
	 * @return Hashtable
	 */
	private Hashtable collectLinks(String sourceURL) {
		// Reads one page and returns its same-site links, without recursing.
		Hashtable dest = new Hashtable();
		try {
			String content;
			if (checker != null && checker.isSupportLocalRefresh()) {
				content = checker.getLocalOriginalData(sourceURL);
			} else {
				URL url = new URL(sourceURL);
				content = Util.getString(new InputStreamReader(url.openStream()));
			}
			Source source = new Source(content);
			// Control parameters are removed before links are resolved against this URL.
			sourceURL = stripReloadParams(sourceURL);
			List<StartTag> list = source.getAllStartTags();
			Attributes atts;
			String href;
			String newUrl;
			for (StartTag startTag : list) {
				atts = startTag.getAttributes();
				if (atts == null) {
					continue;
				}
				href = atts.getValue("href");
				// href is taken first. A tag with a non-empty src is skipped, and background is
				// read only when both href and src are empty.
				if (href == null || href.length() == 0) {
					href = atts.getValue("src");
					if (href == null || href.length() == 0) {
						href = atts.getValue("background");
					} else {
						continue;
					}
				}
				if (href != null && href.length() != 0) {
					newUrl = resolveLink(href, sourceURL);
					// A link is kept only if it resolves to this site, the checker (if any)
					// accepts it, and it is new.
					if ((newUrl.length() > 0)
						&& (checker == null || checker.isValid(newUrl))
						&& (!dest.containsKey(newUrl))) {
						dest.put(newUrl, newUrl);
					}
				}
			}
		} catch (IOException e) {
			LOG.error("递归页面连接异常。" + sourceURL + " Error:" + e.getMessage(), e);
		} catch (Exception e) {
			LOG.error("递归页面时异常。" + sourceURL, e);
		}
		return dest;
	}

	/**
	 * 删除刷新参数
	 * @param sourceURL
	 * @return
	 */
	private String stripReloadParams(String sourceURL) {
		// Starts at -2 so the log line shows whether any search has run yet.
		int nPos = -2;
		try {
			if (((nPos = sourceURL.indexOf("file_reloadall=1")) > 0)
				&& ((sourceURL.charAt(nPos - 1) == '&') || (sourceURL
					.charAt(nPos - 1) == '?'))) {
				// 删除参数
				if (sourceURL.charAt(nPos - 1) == '&') {
					sourceURL = StringUtils.replace(sourceURL, "&file_reloadall=1", "");
				} else {
					if (sourceURL.length() > (nPos + "file_reloadall".length() + 2)) {
						sourceURL = StringUtils.replace(sourceURL, sourceURL.substring(nPos, nPos + "file_reloadall".length() + 3), "");
					} else {
						sourceURL = StringUtils.replace(sourceURL, "?file_reloadall=1", "");
					}
				}
			}
			if (((nPos = sourceURL.indexOf("file_reloadone=1")) > 0)
				&& ((sourceURL.charAt(nPos - 1) == '&') || (sourceURL
					.charAt(nPos - 1) == '?'))) {
				// 删除参数
				if (sourceURL.charAt(nPos - 1) == '&') {
					sourceURL = StringUtils.replace(sourceURL, "&file_reloadone=1", "");
				} else {
					if (sourceURL.length() > (nPos + "file_reloadone".length() + 2)) {
						sourceURL = StringUtils.replace(sourceURL, sourceURL.substring(nPos, nPos + "file_reloadone".length() + 3), "");
					} else {
						sourceURL = StringUtils.replace(sourceURL, "?file_reloadone=1", "");
					}
				}
			}
			if (((nPos = sourceURL.indexOf("file_reload=1")) > 0)
				&& ((sourceURL.charAt(nPos - 1) == '&') || (sourceURL
					.charAt(nPos - 1) == '?'))) {
				// 删除参数
				if (sourceURL.charAt(nPos - 1) == '&') {
					sourceURL = StringUtils.replace(sourceURL, "&file_reload=1", "");
				} else {
					if (sourceURL.length() > (nPos + "file_reload".length() + 2)) {
						sourceURL = StringUtils.replace(sourceURL, sourceURL.substring(nPos, nPos + "file_reload".length() + 3), "");
					} else {
						sourceURL = StringUtils.replace(sourceURL, "?file_reload=1", "");
					}
				}
			}
			if (((nPos = sourceURL.indexOf("file_test=1")) > 0)
				&& ((sourceURL.charAt(nPos - 1) == '&') || (sourceURL
					.charAt(nPos - 1) == '?'))) {
				// 删除参数
				if (sourceURL.charAt(nPos - 1) == '&') {
					sourceURL = StringUtils.replace(sourceURL, "&file_test=1", "");
				} else {
					if (sourceURL.length() > (nPos + "file_test".length() + 2)) {
						sourceURL = StringUtils.replace(sourceURL, sourceURL.substring(nPos, nPos + "file_test".length() + 3), "");
					} else {
						sourceURL = StringUtils.replace(sourceURL, "?file_test=1", "");
					}
				}
			}
		} catch (Exception e) {
			LOG.error("删除参数异常：" + sourceURL + " nPos=" + nPos, e);
		}
		return sourceURL;
	}

	/**
	 * 执行刷新页面任务
	 * @param task 刷新任务
	 * @return
	 */
	private boolean refresh(RefreshTask task) {
		// Marks the task running and stamps its start time before any work.
		boolean result = true;
		try {
			StringBuffer error = new StringBuffer();
			task.setRunning(true);
			task.setStartTime(System.currentTimeMillis());
			String tempURL = task.getURL();
			URL url;
			int pos;
			if (((pos = tempURL.indexOf("file_reloadall=1")) > 0)
				&& ((tempURL.charAt(pos - 1) == '&') || (tempURL
					.charAt(pos - 1) == '?'))) {
				// 删除参数
				tempURL = stripReloadParams(tempURL);
				// 开始搜索
				GetAllLinkThread link = startSearch(tempURL, linkIntervalMillis);
				// Null means a crawl of the same URL is already registered. The note is recorded,
				// and the page refresh still goes ahead.
				if (link != null) {
					linkRunners.executeTask(link);
				} else {
					error.append("前一个分析进程未完成。");
				}
				// 建立新地址
				if (tempURL.indexOf('?') > 0) {
					tempURL = tempURL + "&" + "file_reloadone" + "=1";
				} else {
					tempURL = tempURL + "?" + "file_reloadone" + "=1";
				}
			}
			// Refreshes locally only for file_reload=1, for file_reloadone=1, or when the checker
			// reports the file missing. Otherwise the task completes without any action.
			if (checker != null && checker.isSupportLocalRefresh()) {
				boolean bCreate = tempURL.indexOf("file_reload=1") > 0;
				boolean bRefresh = tempURL.indexOf("file_reloadone=1") > 0;
				if (bCreate || bRefresh || checker.isFileNotExists(tempURL)) {
					// The checker appends its messages to error, and a false return marks the task
					// failed.
					task.setError(!checker.localRefresh(tempURL, error));
					task.setErrorMessage(error.toString());
				}
			} else {
				// The page is requested and its body read fully and discarded.
				url = new URL(tempURL);
				try (InputStream in = url.openStream()) {
					in.transferTo(OutputStream.nullOutputStream());
				}
				result = true;
			}
		} catch (MalformedURLException me) {
			result = false;
			task.setErrorMessage("地址不合法：" + me.getMessage());
			task.setError(true);
			LOG.debug("地址不合法。", me);
		} catch (IOException e) {
			result = false;
			task.setErrorMessage("刷新页面错误：" + e.getMessage());
			task.setError(true);
			LOG.debug("刷新页面错误。", e);
		} catch (Exception e) {
			result = false;
			task.setErrorMessage("刷新页面异常：" + e.getMessage());
			task.setError(true);
			LOG.error("刷新页面异常：" + task.getURL(), e);
		}
		// Runs after any failure too. Because run() dispatches only incomplete, non-running tasks,
		// a failed task is not retried until refreshURL resets it.
		task.setCompleteTime(System.currentTimeMillis());
		task.setComplete(true);
		task.setRunning(false);
		return result;
	}

	/**
	 * 获得服务器名称
	 * @param url
	 * @return 小写的服务器名称，去掉开头的"www."
	 */
	private String domainOf(String url) {
		if (url == null) {
			return "";
		}
		int pos1 = url.indexOf("://");
		if (pos1 < 0) {
			return "";
		}
		pos1 += 3;
		int pos2 = url.indexOf(':', pos1);
		if (pos2 < 0) {
			pos2 = url.indexOf('/', pos1);
			if (pos2 < 0) {
				pos2 = url.length();
			}
		}
		String dest = url.substring(pos1, pos2).trim().toLowerCase();
		if (dest.startsWith("www.")) {
			return dest.substring(4);
		} else {
			return dest;
		}
	}

	/**
	 * 删除某个域名下所有完成任务
	 * @param domain 域名，为null时删除全部完成任务
	 * @return int 删除数量
	 */
	private int removeCompletedTasks(String domain) {
		// Removes completed tasks matching the domain (null matches all) from this table, then
		// recurses into the children, summing the counts.
		String key;
		int nCount = 0;
		for (Enumeration obKeys = refreshTasks.keys(); obKeys.hasMoreElements();) {
			key = (String) obKeys.nextElement();
			if((domain == null || domain.equals(domainOf(key)))
					&& ((RefreshTask) refreshTasks.get(key)).isComplete()){
				synchronized (taskLock) {
					refreshTasks.remove(key);
					nCount++;
				}
			}
		}
		if ((subThreads != null) && (subThreads.size() > 0)) {
			for (int i = 0; i < subThreads.size(); i++) {
				nCount += ((RefreshThread) subThreads.get(i)).removeCompletedTasks(domain);
			}
		}
		return nCount;
	}

	/**
	 * 查找刷新任务
	 * @param key 任务关键字
	 * @return RefreshTask
	 */
	private RefreshTask findRefreshTask(String key) {
		// Checks this table first, then each child depth-first, and returns the first match.
		RefreshTask task = (RefreshTask) refreshTasks.get(key);
		if (task == null) {
			if ((subThreads != null) && (subThreads.size() > 0)) {
				for (int i = 0; i < subThreads.size(); i++) {
					task = ((RefreshThread) subThreads.get(i)).findRefreshTask(key);
					if (task != null) {
						break;
					}
				}
			}
		}
		return task;
	}

	/**
	 * 返回某个域名下的任务
	 * @param domain
	 * @return List
	 */
	private List tasksForDomain(String domain) {
		// Collects tasks for the domain from this thread and all descendants, whether complete or
		// not.
		List destList = new ArrayList();
		String key;
		for (Enumeration obKeys = refreshTasks.keys(); obKeys.hasMoreElements();) {
			key = (String) obKeys.nextElement();
			if(domain.equals(domainOf(key))){
				destList.add((RefreshTask)refreshTasks.get(key));
			}
		}
		if ((subThreads != null) && (subThreads.size() > 0)) {
			for (int i = 0; i < subThreads.size(); i++) {
				destList.addAll(((RefreshThread)subThreads.get(i)).tasksForDomain(domain));
			}
		}
		return destList;
	}
	
	/**
	 * 检查此线程是否空闲，包括检查子线程
	 * @return
	 */
	private boolean isIdle(){
		// True only when this thread and every descendant are idle.
		if(idle){
			if((subThreads != null) && (subThreads.size() > 0)){
				for (int i = 0; i < subThreads.size(); i++) {
					if(!((RefreshThread)subThreads.get(i)).isIdle()){
						return false;
					}
				}
			}
		}else{
			return false;
		}
		return true;
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		// Runs only when the object is garbage-collected; it stops the loop and the refresh pool's
		// runners.
		LOG.debug("Refresh Thread End!");
		System.err.println("刷新页面线程结束！");
		interrupt();
		taskRunners.interruptAll();
		super.finalize();
	}

	/**
	 * 如果有子刷新线程，检查全部子线程是否完成
	 * @return
	 */
	protected boolean isSubRefreshThreadComplete() {
		// True when there are no children, or when every non-null child has been interrupted (a
		// child interrupts itself when idle) and its own children are also complete.
		if (subThreads == null || subThreads.size() == 0) {
			return true;
		}
		for (int i = 0; i < subThreads.size(); i++) {
			RefreshThread sub = (RefreshThread) subThreads.get(i);
			if (sub == null) {
				continue;
			}
			if (!sub.isInterrupted()) {
				return false;
			}
			if (!sub.isSubRefreshThreadComplete()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 刷新线程名称
	 */
	private void updateName() {
		// Set before start(); any failure is ignored. As daemons, these threads do not keep the
		// JVM alive.
		try {
			setPriority(Thread.NORM_PRIORITY);
		} catch (NullPointerException nullE) {
		} catch (SecurityException secE) {
		}
		try {
			setDaemon(true);
		} catch (Exception e) {
		}
		// The root's name shows the checker and the thread counts. A child's name shows the domain
		// of one of its keys, or its task count when its table is empty.
		if (!subThread) {
			setName("刷新网址线程" + ((checker != null) ? checker.getCheckerName() : "") + " " + threadCount + "/" + linkThreadCount);
		} else {
			String key;
			if (refreshTasks.size() > 0) {
				key = domainOf((String) refreshTasks.keys().nextElement());
			} else {
				key = " 任务数" + String.valueOf(refreshTasks.size());
			}
			setName("刷新网址线程" + key + ((checker != null) ? checker.getCheckerName() : "") + " " + threadCount + "/" + linkThreadCount);
		}
	}

	/**
	 * 运行刷新线程
	 */
	public void run() {
		Collection p;
		RefreshTask task;
		String key;
		try {
			boolean bRunning;
			// Each pass snapshots the task table into an array and dispatches the pending entries
			// from it.
			while (!isInterrupted()) {
				bRunning = false;
				p = refreshTasks.values();
				if ((p != null) && (p.size() > 0)) {
					// The reordering branch below runs only when an entry is null or its server
					// name equals key. It scans forward from nStart for a task that is incomplete
					// and not running, and swaps it into slot i.
					key = null; // 相同域名过滤
					Object oTemp = null;
					RefreshTask rts[] = (RefreshTask[]) p.toArray(new RefreshTask[0]);
					int nStart = 0;
					for (int i = 0; i < rts.length; i++) {
						// 相同域名过滤
						if (rts[i] == null || rts[i].getServerName().equalsIgnoreCase(key)) {
							int nPos = nStart;
							oTemp = rts[nPos];
							while ((oTemp == null)
								|| ((RefreshTask) oTemp).isComplete()
								|| ((RefreshTask) oTemp).isRunning()
								|| ((RefreshTask) oTemp).getServerName().equals(key)) {
								nPos++;
								if (nPos >= rts.length) {
									// 重新找一遍
									nPos = i + 1;
									if (nPos >= rts.length) {
										nPos = i;
										break;
									}
									if (nStart < i) {
										nStart = i;
										nPos = i;
										break;
									}
								}
								oTemp = rts[nPos];
								if (nPos == nStart) {
									nPos = i;
									break;
								}
							} // end while
							// 找到不相同域名或未完成和运行的任务
							if(i != nPos) {
								rts[nPos] = rts[i];
								rts[i] = (RefreshTask)oTemp;
							}
						}
						// Only tasks that are neither complete nor running are dispatched.
						task = rts[i];
						if ((task != null)
							&& (!task.isComplete())
							&& (!task.isRunning())) {
							LOG.info("刷新：" + task.getURL());
							bRunning = true;
							// The first task after an idle spell resets the counters and start
							// time, so the totals cover one busy period.
							if (idle) {
								synchronized (this) {
									procTotal = 0;
									procTotalTime = 0;
								}
								procStartTime = System.currentTimeMillis();
								idle = false;
							}
							// The task is marked running before submission so the next pass skips
							// it. The loop then polls until the pool has a free slot, every
							// threadCount*100 ms; for example, 400 ms for 4 threads.
							if (threadCount > 1) {
								task.setRunning(true);
								// 提交给线程池
								taskRunners.executeTask(new RefreshThreadTask(this, task));
								// 等待线程池有可用空间
								while (taskRunners.getActiveCount() >= threadCount) {
									sleep(threadCount * 100);
								}
							} else {
								// 只需处理一个线程
								currentRefreshTask = task;
								refresh(currentRefreshTask);
								// 叠加处理总数
								procTotal++;
								procTotalTime = System.currentTimeMillis() - procStartTime;
							}
							// Paces dispatches by taskIntervalMillis.
							sleep(taskIntervalMillis);
						}
					}
				}
				// Work still running in the pool counts as busy even when nothing new was
				// dispatched.
				if (taskRunners.getActiveCount() > 0) {
					bRunning = true;
				}
				// After a pass with nothing running, a child finds the root and the whole tree.
				// For each domain in its own table that no thread still has incomplete tasks for,
				// it purges completed tasks of that domain tree-wide.
				if (!bRunning) {
					idle = true;
					// 查找idle空闲的进程
					if (parent != null) {
						// 查找父级进程
						RefreshThread threads = this;
						while (threads.parent != null) {
							threads = threads.parent;
						}
						// 获得父级进程下所有子线程
						List list = threads.allSubThreads();
						list.add(0, threads);
						// 获得域名
						StringList domainList = new StringList(refreshTasks.size());
						String url;
						int i, nTemp;
						for (Enumeration sk = refreshTasks.keys(); sk.hasMoreElements();) {
							url = domainOf((String) sk.nextElement());
							if (!domainList.contains(url)) {
								domainList.add(url);
							}
						}
						for (i = 0; i < domainList.size(); i++) {
							url = domainList.getString(i);
							for (nTemp = 0; nTemp < list.size(); nTemp++) {
								if (((RefreshThread) list.get(nTemp)).getTaskDomain().containsKey(url)) {
									break;
								}
							}
							if (nTemp >= list.size()) {
								// 该域名任务全部完成
								nTemp = threads.removeCompletedTasks(url);
								LOG.info(url + "处理完成清理" + nTemp + "刷新任务");
							}
						}
					}
					// A child stops after its first idle pass; the root keeps polling.
					if (subThread) {
						interrupt();
						break;
					}
				}
				// 最长等待时间
				try {
					// Waits idleSleepMillis (2 s) between passes.
					sleep(idleSleepMillis);
				} catch (InterruptedException intE) {
				} catch (Exception e) {
					LOG.error("刷新线程等待异常。", e);
					System.err.println("刷新线程等待异常。");
				}
			} // end While
			// A child detaches from its parent's list, under the parent's monitor, once its own
			// descendants are complete.
			if ((parent != null) && (parent.subThreads != null) && isSubRefreshThreadComplete()) {
				LOG.error("刷新完成！" + getName());
				synchronized (parent) {
					for (int i = 0; i < parent.subThreads.size(); i++) {
						if (this == (RefreshThread) parent.subThreads.get(i)) {
							parent.subThreads.remove(i);
							break;
						}
					}
				}
			}
			// 提交给父进程
			if (idle && parent != null) {
				synchronized (parent.taskLock) {
					parent.refreshTasks.putAll(refreshTasks);
				}
			}
		} // end TRY
		catch (InterruptedException e) {
			LOG.info("地址刷新线程被中断。");
		}
	}

	/**
	 * 设置当前处理任务
	 * @param task 当前处理的任务
	 */
	protected void setCurrentRefreshTask(RefreshTask task) {
		// Called from pool workers, hence the lock.
		synchronized (currentTaskLock) {
			this.currentRefreshTask = task;
		}
	}

	/**
	 * 添加处理数量
	 */
	protected void addProcTotal() {
		// Same monitor that run() holds when it resets the counters.
		synchronized (this) {
			procTotal++;
			procTotalTime = System.currentTimeMillis() - procStartTime;
		}
	}

	/**
	 * 建立搜索全部连接的任务，同一地址的搜索未完成时返回null
	 * @param url 搜索网址
	 * @param sleepMillis 递归时睡眠时间
	 * @return GetAllLinkThread
	 */
	private GetAllLinkThread startSearch(String url, long sleepMillis) {
		// Returns null when a crawl of this URL is already registered. Callers pass a stripped
		// URL, matching the key used below.
		if (searchThreads.containsKey(url)) {
			return null;
		}
		GetAllLinkThread linkThread;
		synchronized (searchThreads) {
			// The crawl is registered here and removes itself at the end of its run.
			linkThread = new GetAllLinkThread(url, sleepMillis);
			searchThreads.put(linkThread.getURL(), linkThread);
		}
		return linkThread;
	}

	/**
	 * 搜索全部连接线程
	 */
	private class GetAllLinkThread extends FJTask {
		private String url;
		private String currentUrl;
		/**
		 * Found URLs double as the visited set. This stays null until run() starts, so the link
		 * count reads -1 before then.
		 */
		private Hashtable links;
		private long startTime;
		/**
		 * The constructor replaces this only with values above 10 ms.
		 */
		private long sleepMillis = 100;

		/**
		 * 搜索页面全部连接
		 * @param url 搜索网址
		 * @param taskSleepTime 递归时睡眠时间
		 */
		public GetAllLinkThread(String url, long taskSleepTime) {
			// Stored with control parameters removed, so it matches the searchThreads key.
			this.url = stripReloadParams(url);
			if (taskSleepTime > 10) {
				sleepMillis = taskSleepTime; // 默认睡眠0.1秒
			}
			updateThreadName();
		}

		/**
		 * 获得网址
		 * @return
		 */
		public String getURL() {
			return url;
		}

		/**
		 * 设置地址
		 * @param url
		 */
		public void setURL(String url) {
			this.url = stripReloadParams(url);
			updateThreadName();
		}

		/**
		 * 获得搜索的地址数量
		 * @return
		 */
		public int getSearchLinkNum() {
			if (links != null) {
				return links.size();
			} else {
				return -1;
			}
		}

		/**
		 * 获得初始开始时间
		 * @return
		 */
		public long getSearchStartTime() {
			return startTime;
		}

		/**
		 * 搜索进程是否结束
		 * @return
		 */
		public boolean isComplete() {
			// Done once the FJTask's run has finished.
			return isDone();
		}

		/**
		 * 获得搜索的当前地址
		 * @return
		 */
		public String getSearchCurrentURL() {
			return currentUrl;
		}

		/**
		 * 更新线程名称
		 */
		private void updateThreadName() {
			try {
				// Renames the current pool runner thread; any exception from this is ignored.
				getFJTaskRunner().setName(
					"获取所有连接线程" + 
					((checker != null) ? checker.getCheckerName() : "") + 
					" " +
					((links != null) ? "地址数" + links.size() + " " : "") +
					threadCount + "/" + linkThreadCount);
			} catch (Exception e) {
			}
		}

		/**
		 * 递归搜索网址地址
		 * @param url
		 * @param dest
		 */
		private void scanPage(String url, Map dest) {
			// Fetches a page, records its new same-site links in dest, and recurses into each one
			// depth-first. dest is the shared links table.
			try {
				currentUrl = url;
				String dataSource = null;
				if (checker != null && checker.isSupportLocalRefresh()) {
					dataSource = checker.getLocalOriginalData(url);
				} else {
					URL urlf = new URL(url);
					dataSource = Util.getString(new InputStreamReader(
						urlf.openStream()));
				}
				// 处理
				if (dataSource == null) {
					LOG.error("分析页面" + url + "时返回的html数据为空！重试一次！" +
						((dest != null) ? "已找到的连接有" + dest.size() : ""));
					if (checker != null && checker.isSupportLocalRefresh()) {
						dataSource = checker.getLocalOriginalData(url);
					} else {
						URL urlf = new URL(url);
						dataSource = Util.getString(new InputStreamReader(
							urlf.openStream()));
					}
					// 处理
					if (dataSource == null) {
						return;
					}
				}
				Source source = new Source(dataSource);
				// Control parameters are removed before links are resolved against this URL.
				url = stripReloadParams(url);
				List<StartTag> list = source.getAllStartTags();
				Attributes atts;
				String href;
				String newUrl;
				for (StartTag startTag : list) {
					atts = startTag.getAttributes();
					if (atts == null) {
						continue;
					}
					href = atts.getValue("href");
					// Same href/src/background selection as collectLinks.
					if (href == null || href.length() == 0) {
						href = atts.getValue("src");
						if (href == null || href.length() == 0) {
							href = atts.getValue("background");
						} else {
							continue;
						}
					}
					if (href != null && href.length() != 0) {
						newUrl = resolveLink(href, url);
						if ((newUrl.length() > 0)
							&& (checker == null || checker.isValid(newUrl))
							&& (!dest.containsKey(newUrl))) {
							dest.put(newUrl, newUrl);
							int size = dest.size();
							if ((size % 100) == 0) {
								LOG.info("总数" + size);
							}
							StringBuffer fileURL = new StringBuffer();
							fileURL.append(newUrl);
							if (fileURL.indexOf("file_test=1") < 0) {
								if (newUrl.indexOf('?') < 0) {
									fileURL.append('?');
								} else {
									fileURL.append('&');
								}
								fileURL.append("file_test").append(
									"=1");
							}
							String testUrl = fileURL.toString();
							// Recording the variant first stops the same page being fetched again.
							if (!dest.containsKey(testUrl)) {
								dest.put(testUrl, testUrl);
								Thread.sleep(sleepMillis);
								scanPage(testUrl, dest);
								// 间隔若干次重新计时
								if ((linkCounter % 20) == 0) {
									linkCounter = 1;
									procTotalTime = System.currentTimeMillis() - procStartTime;
									// 更新界面
									updateThreadName();
								} else {
									linkCounter++;
								}
							}
						}
					}
				}
			} catch (IOException e) {
				LOG.error(
					"递归页面连接异常。" + url + " Error:" + e.getMessage(), e);
			} catch (Exception e) {
				LOG.error("递归页面时异常。" + url, e);
			}
		}

		/**
		 * 获得全部连接地址
		 */
		public void run() {
			try {
				// The crawl is seeded with the root URL and starts from its file_test=1 form.
				startTime = System.currentTimeMillis();
				links = new Hashtable();
				links.put(url, url);
				String tempURL;
				if (url.indexOf('?') > 0) {
					tempURL = url + "&" + "file_test" + "=1";
				} else {
					tempURL = url + "?" + "file_test" + "=1";
				}
				scanPage(tempURL, links);
				LOG.info("递归历时" + StringUtils.timeToStr(System.currentTimeMillis() - startTime) + "页面总数" + links.size() + "地址" + tempURL);
				try {
					getFJTaskRunner().setName(
						"获取所有连接线程" + 
						((checker != null) ? checker.getCheckerName() : "") + 
						"递归历时" + StringUtils.timeToStr(System.currentTimeMillis() - startTime) +
						"页面总数" + links.size() + " " +
						threadCount + "/" + linkThreadCount);
				} catch (Exception e) {
				}
				// 提交进程队列
				StringBuffer tag;
				for (Enumeration ek = links.keys(); ek.hasMoreElements();) {
					tag = new StringBuffer(stripReloadParams((String) ek.nextElement()));
					if (tag.indexOf("?") <= 0) {
						tag.append('?');
					} else {
						tag.append('&');
					}
					tag.append("file_reloadone").append("=1");
					RefreshThread.this.refreshURL(tag.toString(), tag.toString());
				}
				procTotalTime = System.currentTimeMillis() - procStartTime;
				// Deregistering lets a later file_reloadall=1 for the same URL start a new crawl.
				// This step is skipped if an exception occurs earlier.
				synchronized (searchThreads) {
					searchThreads.remove(url);
				}
			} catch (Exception e) {
				LOG.error("分析线程运行异常！", e);
			}
		}// run
	}

	/**
	 * 刷新任务线程
	 */
	private class RefreshThreadTask extends FJTask {
		/**
		 * The thread whose current task and counters this work updates.
		 */
		private RefreshThread runner;
		private RefreshTask task;

		/**
		 * 刷新任务线程
		 * @param runner 刷新任务线程父线程，用于修改状态
		 * @param task 刷新任务
		 */
		public RefreshThreadTask(RefreshThread runner, RefreshTask task) {
			this.runner = runner;
			this.task = task;
			updateThreadName();
		}

		/**
		 * 更新线程名称
		 */
		private void updateThreadName() {
			try {
				getFJTaskRunner().setName(
					"刷新任务线程" + 
					((checker!=null) ? checker.getCheckerName() : "") + 
					" " + threadCount + "/" + linkThreadCount);
			} catch (Exception e) {
			}
		}

		/**
		 * 刷新任务执行
		 */
		public void run() {
			// Records the task as current, runs the outer refresh, then bumps the runner's totals.
			runner.setCurrentRefreshTask(task);
			// 执行刷新页面
			refresh(task);
			// 增加刷新数量
			runner.addProcTotal();
		}
	} // end inner class
}
