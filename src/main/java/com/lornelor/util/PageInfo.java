package com.lornelor.util;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PageInfo是一个分页对象，负责表示当前页的符合条件的业务数据对象。本对象具有以下几个特点：
 * <ul>
 * <li>只要把数据组装成数据列表或数组构造分页对象，即可为简单页面提供分页功能</li>
 * <li>分页对象保存查询条件，可以判断查询条件是否发生了改变</li>
 * <li>可以用数据列表、数据数组或者数据ID列表（Long或String）加数据获取方法构造分页对象，
 *     用ID列表构造时数据对象在需要时才通过获取方法生成</li>
 * <li>构造分页对象时可以只传入部分数据，并指定数据总数和数据项起始、结束序号，
 *     通过重设各个属性可以重新修改分页信息。</li>
 * </ul>
 */
public class PageInfo implements Serializable {

	/**
	 * 唯一id
	 */
	public static final long serialVersionUID = 1L;

	/**
	 * 日志
	 */
	private static Logger log = LoggerFactory.getLogger("com.lornelor.b2c.util.PageInfo");

	// 缺省的分页大小
	/** Default page size */
	public static int DEFAULT_PAGESIZE = 10;
	/** Default totalListPage */
	public static int DEFAULT_TOTAL_LIST_PAGE = 10;

	// 分页的数据
	/** Current page */
	private int currentPage = 1;
	/** Page size */
	private int pageSize = DEFAULT_PAGESIZE;
	/** Distinct data total count */
	private int total = 0;
	/** Total page count */
	private int totalPage = 0;

	/** First data page */
	private int firstPage;
	/** Last data page */
	private int lastPage;

	/** First data serial No.(start No is 0) */
	private long dataStart = 0;
	/** Last data serial No.(start No is 0) */
	private long dataEnd = 0;

	// 缺省形成分页的页面总数
	/** The pages count of ListBar */
	private int totalListPage = DEFAULT_TOTAL_LIST_PAGE;

	// 是否有下一页、前一页
	/** If has next page */
	private boolean hasNextPage = false;
	/** If has previous page */
	private boolean hasPreviousPage = false;

	/**
	 * 分页对象的查询条件。
	 */
	private PageInfoCondition condition;

	// 已加载的数据
	/** Loaded data */
	private List datas;

	// 其他关联信息数据
	/** ID list buffer */
	private LongList longIds = null;

	/** String ID list buffer */
	private StringList stringIds = null;

	/** 数据对象的类型 */
	private Class dataClass = null;

	/** 排序的属性*/
	private String sortProperty;
	/** 是否顺序*/
	private boolean sortAsc;

	/** 用ID获取数据对象时的调用对象 */
	private Object target = null;
	/** 用ID获取数据对象的方法 */
	private Method method = null;


	// 构造函数
	/** 
	 * Constructor 
	 * <p>
	 * 构造不含数据的分页对象，使用空的查询条件。
	 * 
	 */
	public PageInfo() {
		// The cast picks the condition constructor. A bare null would match several one-argument
		// constructors and would not compile.
		this((PageInfoCondition) null);
	}

	/** 
	 * Constructor
	 * 
	 * <br><br>构造不含数据的分页对象，条件为null时使用空的查询条件。
	 * 
	 * 
	 * @param condition 搜索条件。
	 */
	public PageInfo(PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}
	}

	/** 
	 * Constructor 
	 * 
	 * <br><br>用完整的数据列表构造分页对象，把传
	 * 入的结果数据保存到内部列表中，当需要指定pageSize时候可以调用
	 * setPageSize.
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param condition 搜索条件。
	 */
	public PageInfo(List results, PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}

		if (results != null) {

			if (results.size() > 0) {
				dataClass = commonClass(results);
			}

			// 保存数据
			datas = new ArrayList();
			datas.addAll(results);

			// 总数
			total = datas.size();

			// pageSize is still the default here. Example: 25 items give 3 pages, and an empty
			// list gives 0 pages with dataEnd -1.
			if ((total % pageSize) == 0) {
				totalPage = total / pageSize;
			} else {
				totalPage = (total / pageSize) + 1;
			}
			// 首末页
			firstPage = 1;
			lastPage = totalPage;

			// 数据序号范围
			dataStart = 0;
			dataEnd = results.size() - 1;

			// 是否有下一页
			if (currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			hasPreviousPage = false;
		}
	}

	/** 
	 * Constructor 
	 * 
	 * <br><br>用完整的数据列表构造分页对象，把传
	 * 入的结果数据保存到内部列表中，当需要指定pageSize时候可以调用
	 * setPageSize.
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 */
	public PageInfo(List results) {
		this(results, null);
	}

	/** 
	 * Constructor1 
	 * 
	 * <br><br>用完整的数据列表构造分页对象，把传
	 * 入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param currentPage 页面起始页号，超出范围时使用第1页。
	 * @param condition 搜索条件。
	 */
	public PageInfo(List results, int pageSize, int currentPage, PageInfoCondition condition) {
		this(results, pageSize, currentPage, -1, -1, -1, condition);
	}

	/** 
	 * Constructor1 
	 * 
	 * <br><br>用完整的数据列表构造分页对象，把传
	 * 入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param currentPage 页面起始页号，超出范围时使用第1页。
	 */
	public PageInfo(List results, int pageSize, int currentPage) {
		this(results, pageSize, currentPage, -1, -1, -1, null);
	}

	/** 
	 * Constructor2 
	 * 
	 * <br><br>用数据列表构造需要指定总数的分页对象，把传
	 * 入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param condition 搜索条件。
	 */
	public PageInfo(List results, int pageSize, int currentPage, long total, PageInfoCondition condition) {
		this(results, pageSize, currentPage, total, -1, -1, condition);
	}

	/** 
	 * Constructor 
	 * 
	 * <br><br>用数据列表构造需要指定总数的分页对象，把传
	 * 入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。 
	 * @param total 分页所要显示结果数据集中的记录总数。
	 */
	public PageInfo(List results, int pageSize, int currentPage, long total) {
		this(results, pageSize, currentPage, total, -1, -1, null);
	}
	
	/** 
	 * Constructor 
	 * 
	 * <br><br>用数据列表的部分结果构造分
	 * 页对象，把传入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param startSerialNo 分页所要显示结果数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示结果数据集中的结束记录序号，要求从0开始。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param condition 搜索条件。
	 */
	public PageInfo(List results, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo, PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}

		if (results != null) {

			if (results.size() > 0) {
				dataClass = commonClass(results);
			}

			// 保存数据
			datas = new ArrayList();
			datas.addAll(results);

			// PageSize
			if (pageSize > 0) {
				this.pageSize = pageSize;
			} else if (datas.size() > 0) {
				this.pageSize = datas.size();
			}

			// 总数
			this.total = datas.size();

			// Can't set total below the value of results size
			if (endSerialNo > 0 && total <= 0) {
				total = endSerialNo + 1;
			}
			// The total is only ever raised above the list size, never lowered below it.
			if (total > this.total) {
				this.total = (int) total;
			}

			// This is a ceiling division. Example: a total of 95 with pageSize 10 gives 10 pages,
			// and 100 also gives 10.
			if ((this.total % this.pageSize) == 0) {
				totalPage = this.total / this.pageSize;
			} else {
				totalPage = (this.total / this.pageSize) + 1;
			}
			// 当前页
			if ((currentPage <= totalPage) && (currentPage >= 1)) {
				this.currentPage = currentPage;
			}

			// 首末页、数据序号范围
			if (total > datas.size()) {
				if (startSerialNo >= 0) {
					dataStart = startSerialNo;
				} else {
					// With no start serial number, the start is derived from the current page.
					// Example: page 3 of size 10 gives 20.
					dataStart = (this.currentPage - 1) * this.pageSize;

					// The derived start is written back so the endSerialNo check below measures
					// its range from the same start.
					startSerialNo = dataStart;
				}

				// endSerialNo is used only when the range it describes is shorter than the list.
				// Otherwise the end follows from the list length. Example: start 20 with 10 items
				// gives 29.
				if (endSerialNo > 0 && (endSerialNo - startSerialNo + 1) < datas.size()) {
					dataEnd = endSerialNo;
				} else {
					dataEnd = dataStart + datas.size() - 1;
				}

				// 计算首页号
				if ((dataStart % this.pageSize) == 0) {
					firstPage = (int) (dataStart / this.pageSize) + 1;
				} else {
					firstPage = (int) (dataStart / this.pageSize) + 2;
				}

				// Pages are counted from firstPage with a partial tail page included. Example:
				// firstPage 3, 25 items and pageSize 10 give 3 + 2 - 1 = 4, and the remainder of 5
				// raises it to 5.
				lastPage = firstPage + (datas.size() / this.pageSize - 1);
				if (datas.size() % this.pageSize > 0) {
					lastPage++;
				}

			} else {
				// 首末页
				firstPage = 1;
				lastPage = totalPage;

				// 数据序号范围
				dataStart = 0;
				dataEnd = datas.size() - 1;
			}

			// 是否有下一页
			if (this.currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (this.currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		}
	}

	/** 
	 * Constructor 
	 * 
	 * <br><br>用数据列表的部分结果构造分
	 * 页对象，把传入的结果数据保存到内部列表中。
	 * 
	 * 
	 * @param results 分页所要显示结果数据列表。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示结果数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示结果数据集中的结束记录序号，要求从0开始。
	 */
	public PageInfo(List results, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo) {
		this(results, pageSize, currentPage, total, startSerialNo, endSerialNo, null);
	}

	/** Constructor
	 * 
	 * <br><br>用Long ID列表构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataLongID 获取方法的名称，该方法以一个long或Long参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param condition 搜索条件。
	 */
	public PageInfo(LongList IDs, Object dataAccess, String getDataLongID, Class type, int pageSize, int currentPage, long total, PageInfoCondition condition) {
		this(IDs, dataAccess, getDataLongID, type, pageSize, currentPage, total, -1, -1, condition);
	}

	/** Constructor
	 * 
	 * <br><br>用Long ID列表构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataLongID 获取方法的名称，该方法以一个long或Long参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 */
	public PageInfo(LongList IDs, Object dataAccess, String getDataLongID, Class type, int pageSize, int currentPage, long total) {
		this(IDs, dataAccess, getDataLongID, type, pageSize, currentPage, total, -1, -1, null);
	}

	/** Constructor
	 * 
	 * <br><br>用Long ID列表的部分结果构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataLongID 获取方法的名称，该方法以一个long或Long参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 * @param condition 搜索条件。
	 */
	public PageInfo(LongList IDs, Object dataAccess, String getDataLongID, Class type, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo, PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}

		// If any argument is missing, nothing past the condition is set up. datas then stays null,
		// and getDatas returns empty lists.
		if ((IDs != null) && (dataAccess != null) && (getDataLongID != null) && (getDataLongID.trim().length() != 0) && (type != null)) {
			// 设置获取数据对象的方法
			try {
				this.target = dataAccess;
				try {
					// A method taking a primitive long is looked up first, then one taking Long.
					method = dataAccess.getClass().getMethod(getDataLongID, new Class[] { long.class });
				} catch (Exception e1) {
					method = dataAccess.getClass().getMethod(getDataLongID, new Class[] { Long.class });
				}
				dataClass = type;
			} catch (Exception e) {
				log.error("构造分页对象异常：{}", e.getMessage(), e);
			}

			// PageSize
			if (pageSize > 0) {
				this.pageSize = pageSize;
			} else if (IDs.size() > 0) {
				this.pageSize = IDs.size();
			}

			// 保存数据
			longIds = (LongList) IDs.clone();
			// datas starts empty here. Objects are created on demand from the ID list and appended
			// in ID order, so datas always holds a prefix of the ID list.
			datas = new ArrayList();

			// 总数
			this.total = IDs.size();

			// Can't set total below the value of results size
			if (endSerialNo > 0 && endSerialNo > total) {
				total = endSerialNo + 1;
			}
			if (total > this.total) {
				this.total = (int) total;
			}

			if ((this.total % this.pageSize) == 0) {
				totalPage = this.total / this.pageSize;
			} else {
				totalPage = (this.total / this.pageSize) + 1;
			}
			// 当前页
			if ((currentPage <= totalPage) && (currentPage >= 1)) {
				this.currentPage = currentPage;
			}


			// 首末页、数据序号范围
			if (total > IDs.size()) {
				firstPage = this.currentPage;
				lastPage = firstPage + (IDs.size() / this.pageSize - 1);
				if (IDs.size() % this.pageSize > 0) {
					lastPage++;
				}

				if (startSerialNo >= 0) {
					dataStart = startSerialNo;
				} else {
					dataStart = (firstPage - 1) * this.pageSize;
				}

				if (endSerialNo > 0 && (endSerialNo - startSerialNo + 1) < IDs.size()) {
					dataEnd = endSerialNo;
				} else {
					dataEnd = dataStart + IDs.size() - 1;
				}
			} else {
				// 首末页
				firstPage = 1;
				lastPage = totalPage;

				// 数据序号范围
				dataStart = 0;
				dataEnd = IDs.size() - 1;
			}

			// 是否有下一页
			if (this.currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (this.currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		} else {
			log.error("ID\u5217\u8868\u3001\u8c03\u7528\u5bf9\u8c61\u3001\u51fd\u6570\u540d\u3001\u6570\u636e\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
	}

	/** Constructor
	 * 
	 * <br><br>用Long ID列表的部分结果构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 *
	 * @param IDs 分页所要显示结果数据的ID列表。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataLongID 获取方法的名称，该方法以一个long或Long参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 */
	public PageInfo(LongList IDs, Object dataAccess, String getDataLongID, Class type, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo) {
		this(IDs, dataAccess, getDataLongID, type, pageSize, currentPage, total, startSerialNo, endSerialNo, null);
	}

	/** Constructor
	 * 
	 * <br><br>用String ID列表构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的String ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataStringID 获取方法的名称，该方法以一个String参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 */
	public PageInfo(StringList IDs, Object dataAccess, String getDataStringID, Class type, int pageSize, int currentPage) {
		this(IDs, dataAccess, getDataStringID, type, pageSize, currentPage, -1, -1, -1, null);
	}

	/** Constructor
	 * 
	 * <br><br>用String ID列表构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的String ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataStringID 获取方法的名称，该方法以一个String参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param condition 搜索条件。
	 */
	public PageInfo(StringList IDs, Object dataAccess, String getDataStringID, Class type, int pageSize, int currentPage, long total, PageInfoCondition condition) {
		this(IDs, dataAccess, getDataStringID, type, pageSize, currentPage, total, -1, -1, condition);
	}

	/** Constructor
	 * 
	 * <br><br>用String ID列表构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的String ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataStringID 获取方法的名称，该方法以一个String参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 */
	public PageInfo(StringList IDs, Object dataAccess, String getDataStringID, Class type, int pageSize, int currentPage, long total) {
		this(IDs, dataAccess, getDataStringID, type, pageSize, currentPage, total, -1, -1, null);
	}

	/** Constructor
	 * 
	 * <br><br>用String ID列表的部分结果构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的String ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param getDataStringID 获取方法的名称，该方法以一个String参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 * @param condition 搜索条件。
	 */
	public PageInfo(StringList IDs, Object dataAccess, String getDataStringID, Class type, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo, PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}

		if ((IDs != null) && (dataAccess != null) && (getDataStringID != null) && (getDataStringID.trim().length() != 0) && (type != null)) {
			// 设置获取数据对象的方法
			try {
				this.target = dataAccess;
				method = dataAccess.getClass().getMethod(getDataStringID, new Class[] { String.class });
				
				dataClass = type;
			} catch (Exception e) {
				log.error("构造分页对象异常：{}", e.getMessage(), e);
			}

			// PageSize
			if (pageSize > 0) {
				this.pageSize = pageSize;
			} else if (IDs.size() > 0) {
				this.pageSize = IDs.size();
			}

			// 保存数据
			stringIds = (StringList) IDs.clone();
			datas = new ArrayList();

			// 总数
			this.total = IDs.size();

			// Can't set total below the value of results size
			if (endSerialNo > 0 && endSerialNo > total) {
				total = endSerialNo + 1;
			}
			if (total > this.total) {
				this.total = (int) total;
			}

			if ((this.total % this.pageSize) == 0) {
				totalPage = this.total / this.pageSize;
			} else {
				totalPage = (this.total / this.pageSize) + 1;
			}
			// 当前页
			if ((currentPage <= totalPage) && (currentPage >= 1)) {
				this.currentPage = currentPage;
			}

			// 首末页、数据序号范围
			if (total > IDs.size()) {
				firstPage = this.currentPage;
				lastPage = firstPage + (IDs.size() / this.pageSize - 1);
				if (IDs.size() % this.pageSize > 0) {
					lastPage++;
				}

				if (startSerialNo >= 0) {
					dataStart = startSerialNo;
				} else {
					dataStart = (firstPage - 1) * this.pageSize;
				}

				if (endSerialNo > 0 && (endSerialNo - startSerialNo + 1) < IDs.size()) {
					dataEnd = endSerialNo;
				} else {
					dataEnd = dataStart + IDs.size() - 1;
				}
			} else {
				// 首末页
				firstPage = 1;
				lastPage = totalPage;

				// 数据序号范围
				dataStart = 0;
				dataEnd = IDs.size() - 1;
			}

			// 是否有下一页
			if (this.currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (this.currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		} else {
			log.error("ID\u5217\u8868\u3001\u8c03\u7528\u5bf9\u8c61\u3001\u51fd\u6570\u540d\u3001\u6570\u636e\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
	}

	/** Constructor
	 * 
	 * <br><br>用String ID列表的部分结果构造分页对象，把传入的ID列表和数据访问对象保存到内部，
	 * 数据对象在需要时通过数据访问对象的获取方法生成。
	 * 
	 * 
	 * @param IDs 分页所要显示结果数据的String ID列表。
	 * @param dataAccess 分页所要显示结果数据的访问对象，通过其获取方法由ID得到数据对象。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 * @param getDataStringID 获取方法的名称，该方法以一个String参数的ID返回数据对象。
	 * @param type 分页对象构造的数据类型。
	 */
	public PageInfo(StringList IDs, Object dataAccess, String getDataStringID, Class type, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo) {
		this(IDs, dataAccess, getDataStringID, type, pageSize, currentPage, total, startSerialNo, endSerialNo, null);
	}

	/** Constructor1 
	 * 
	 * <br><br>用完整的数据数组构造分页对
	 * 象，把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param currentPage 页面起始页号，超出范围时使用第1页。
	 * @param condition 搜索条件。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage, PageInfoCondition condition) {
		// results.length is read here, so results must not be null.
		this(results, pageSize, currentPage, results.length, -1, -1, condition);
	}

	/** Constructor1 
	 * 
	 * <br><br>用完整的数据数组构造分页对
	 * 象，把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param pageSize 页面显示大小（记录条数），为0或者负数表示使用参数数据大小。
	 * @param currentPage 页面起始页号，超出范围时使用第1页。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage) {
		this(results, pageSize, currentPage, results.length, -1, -1, null);
	}
	
	/** Constructor2
	 * 
	 * <br><br>用完整的数据数组和搜索条件构造分页对象，使用缺省分页大小和第1页，
	 * 把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param condition 搜索条件。
	 */
	public PageInfo(Object[] results, PageInfoCondition condition) {
		this(results, DEFAULT_PAGESIZE, 1, results.length, -1, -1, condition);
	}

	/** Constructor2 
	 * 
	 * <br><br>用数据数组构造需要指定总数的分页对象，
	 * 把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param condition 搜索条件。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage, long total, PageInfoCondition condition) {
		this(results, pageSize, currentPage, total, -1, -1, condition);
	}

	/** Constructor2 
	 * 
	 * <br><br>用数据数组构造需要指定总数的分页对象，
	 * 把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage, long total) {
		this(results, pageSize, currentPage, total, -1, -1, null);
	}

	/** Constructor3
	 * 
	 * <br><br>用数据数组的部分结果构造分页
	 * 对象，把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 * @param condition 搜索条件。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo, PageInfoCondition condition) {
		if (condition != null) {
			// 复制条件到本地数据。
			this.condition = (PageInfoCondition) condition.clone();
		} else {
			this.condition = new PageInfoCondition();
		}
		
		if (results != null) {
			// 数据类型取数组的元素类型
			Class oClass = results.getClass();
			if (oClass.isArray()) {
				// The declared element type is used. Example: an Object[] holding strings yields
				// Object.class, not String.class.
				dataClass = oClass.getComponentType();
			}

			// 保存数据
			datas = new ArrayList();
			for (int i = 0; i < results.length; i++) {
				datas.add(results[i]);
			}

			// PageSize
			if (pageSize > 0) {
				this.pageSize = pageSize;
			} else if (datas.size() > 0) {
				this.pageSize = datas.size();
			}

			// 总数
			this.total = datas.size();

			// Can't set total below the value of results size
			if (endSerialNo > 0 && endSerialNo > total) {
				total = endSerialNo + 1;
			}
			if (total > this.total) {
				this.total = (int) total;
			}

			if ((this.total % this.pageSize) == 0) {
				totalPage = this.total / this.pageSize;
			} else {
				totalPage = (this.total / this.pageSize) + 1;
			}
			// 当前页
			if (currentPage <= totalPage && currentPage >= 1) {
				this.currentPage = currentPage;
			}


			// 首末页、数据序号范围
			if (total > datas.size()) {
				firstPage = this.currentPage;
				lastPage = firstPage + (datas.size() / this.pageSize - 1);
				if (datas.size() % this.pageSize > 0) {
					lastPage++;
				}

				if (startSerialNo >= 0) {
					dataStart = startSerialNo;
				} else {
					dataStart = (firstPage - 1) * this.pageSize;
				}

				if (endSerialNo > 0 && (endSerialNo - startSerialNo + 1) < datas.size()) {
					dataEnd = endSerialNo;
				} else {
					dataEnd = dataStart + datas.size() - 1;
				}

			} else {
				// 首末页
				firstPage = 1;
				lastPage = totalPage;

				// 数据序号范围
				dataStart = 0;
				dataEnd = datas.size() - 1;
			}

			// 是否有下一页
			if (this.currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (this.currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		}
	}

	/** Constructor3
	 * 
	 * <br><br>用数据数组的部分结果构造分页
	 * 对象，把传入的数据保存到内部列表中，数据类型为数组的元素类型。
	 * 
	 * 
	 * @param results 分页所要显示数据对象数组。
	 * @param total 分页所要显示结果数据集中的记录总数。
	 * @param startSerialNo 分页所要显示数据集中的起始记录序号，要求从0开始。
	 * @param endSerialNo 分页所要显示数据集中的结束记录序号，要求从0开始。
	 */
	public PageInfo(Object[] results, int pageSize, int currentPage, long total, long startSerialNo, long endSerialNo) {
		this(results, pageSize, currentPage, total, startSerialNo, endSerialNo, null);
	}

	/**
	 * <br><br>设置某页为当前页面，页号超出范围时不做修改
	 * 
	 * 
	 * @param page 设置当前页面。
	 */
	public void setCurrentPage(int page) {
		// With totalPage 0, no page number is accepted.
		if ((page <= totalPage) && (page >= 1)) {
			currentPage = page;

			// 是否有下一页
			if (currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		}
	}

	/**
	 * <br><br>
	 * 
	 * 
	 * @return 当前页号。
	 */
	public int getCurrentPage() {
		return currentPage;
	}
	
	/**
	 * <br><br>设置页面大小，小于或者等于0表示不分页显示
	 * 
	 * 
	 * @param size 页面显示大小。
	 */
	public void setPageSize(int size) {
		// A non-positive size means one page holding everything. If the total is also 0, size
		// stays 0 and nothing changes.
		if (size <= 0) {
			size = getTotal();
		}

		if (size >= 1) {
			pageSize = size;

			if ((total % pageSize) == 0) {
				totalPage = total / pageSize;
			} else {
				totalPage = (total / pageSize) + 1;
			}
			// A PageInfo that holds every row ends on the last page.
			if (dataStart == 0 && dataEnd == total - 1) {
				lastPage = totalPage;
			}

			// currentPage is pulled back onto the last page, or to 1 when there are no pages.
			if (currentPage > totalPage) {
				currentPage = (totalPage > 0) ? totalPage : 1;
			}

			// 是否有下一页
			if (currentPage >= totalPage) {
				hasNextPage = false;
			} else {
				hasNextPage = true;
			}

			if (currentPage > 1 && totalPage > 1) {
				hasPreviousPage = true;
			} else {
				hasPreviousPage = false;
			}
		}
	}

	/**
	 * <br><br>
	 * 
	 * 
	 * @return 页面大小。
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * <br><br>获取分页数据页面总大小，即所有页面的数量
	 * 
	 * 
	 * @return 总页数。
	 */
	public int getTotalPage() {
		return totalPage;
	}

	/**
	 * <br><br>设置分页页码列表中显示的页码数量，缺省为10
	 * 
	 * 
	 * @param count 页码列表中显示的页码数量。
	 */
	public void setTotalListPage(int count) {
		totalListPage = count;
	}

	/**
	 * <br><br>
	 * 
	 * 
	 * @return 页码列表中显示的页码数量。
	 */
	public int getTotalListPage() {
		return totalListPage;
	}

	/**
	 * <br><br>获取当前页面附近的页码列表
	 * 
	 * 
	 * @return 分页下部分页列表。
	 */
	public LongList getListPages() {
		LongList list = new LongList();
		long page = currentPage - totalListPage / 2;
		int count = totalListPage;

		if (page <= 0) {
			count = totalListPage;
			page = 1;
		} else {
			// An even window gets one extra page so the current page sits in the middle. Example:
			// a window of 10 at page 12 lists 7..17, while a window of 9 lists 8..16.
			count = totalListPage + 1 - totalListPage % 2;
		}

		for (int n = 0; n < count && page <= totalPage; n++, page++) {
			list.add(page);
		}
		return list;
	}
	
	/**
	 * <br><br>获取当前页面之前的页码列表
	 * <p>
	 * 算法考虑了最后页附近的情况。
	 * </p>
	 * 
	 * 
	 * @return 分页下部分页列表。
	 */
	public LongList getPreviousListPages() {
		LongList list = new LongList();
		long page = currentPage - totalListPage / 2;
		int count = totalListPage;

		if (page <= 0) {
			count = totalListPage;
			page = 1;
		} else if (currentPage > totalPage - totalListPage / 2) {
			// Near the last page the window is shifted back so it stays full. Example: totalPage
			// 20, window 10 and currentPage 18 give pages 11..17.
			page = Math.max(1, totalPage - totalListPage + 1);
			count = totalListPage - 1;
		} else {
			count = totalListPage + 1 - totalListPage % 2;
		}

		for (int n = 0; (n < count) && (page < currentPage); n++, page++) {
			list.add(page);
		}
		return list;
	}

	/**
	 * <br><br>获取当前页面之后的页码列表
	 * <p>
	 * 算法考虑了最前页附近的情况。
	 * </p>
	 * 
	 * 
	 * @return 分页下部分页列表。
	 */
	public LongList getNextListPages() {
		LongList list = new LongList();
		long page = currentPage - totalListPage / 2;
		int count = totalListPage;

		// Near the start, the pages before, the current page and the pages after add up to the
		// window size. Example: with a window of 10, page 1 lists 2..10 and page 3 lists 4..10.
		if (currentPage <= 1) {
			count = totalListPage - 1;
		} else if (currentPage <= totalListPage / 2) {
			count = totalListPage - currentPage;
		} else if (page <= 0) {
			count = totalListPage;
		} else {
			count = totalListPage / 2;
		}

		for (int n = 0, page2 = currentPage + 1; (n < count) && (page2 <= totalPage); n++, page2++) {
			list.add(page2);
		}
		
		return list;
	}

	/**
	 * <br><br>
	 * 
	 * 
	 * @return 是否有下一页。
	 */
	public boolean isHasNextPage() {
		return hasNextPage;
	}

	/**
	 * <br><br>
	 * 
	 * 
	 * @return 是否有前一页。
	 */
	public boolean isHasPreviousPage() {
		return hasPreviousPage;
	}

	/**
	 * <br><br>获取分页当前页面的数据是否在已加载的数据序号范围内。
	 * 
	 * 
	 * @return 如果该页面有数据，返回True，否则返回False。
	 */
	public boolean hasData() {
		return hasData(currentPage, pageSize);
	}

	/**
	 * <br><br>获取分页某页面的数据是否在已加载的数据序号范围内。
	 * 
	 * 
	 * @param pageStart 页号。
	 * @param pageCount 每页大小。
	 * @return 如果该页面有数据，返回True，否则返回False。
	 */
	public boolean hasData(int pageStart, int pageCount) {
		// Page p covers serial numbers (p-1)*c to p*c-1. A last page running past the total still
		// counts as present once the loaded data reaches total - 1. Example: total 25, c 10, p 3
		// covers 20..29, and dataEnd 24 returns true.
		if ((pageStart - 1) * pageCount < dataStart) {
			return false;
		} else if ((pageStart) * pageCount - 1 > dataEnd) {
			if (pageStart * pageCount > total && dataEnd >= total - 1) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * <br><br>添加一个数据对象到分页中，当查询添加到现有数据之后的数据，可以
	 * 直接添加到分页中，造成当前分页和总数的略微改变，而不用重新加载数据。
	 * 
	 * 
	 * @param dataObj 需要添加的数据对象。
	 */
	public void addData(Object dataObj) {
		if (longIds != null && dataObj instanceof Long) {
			// 最后一个数据。
			if (dataEnd - dataStart + 1 >= longIds.size()) {
				// 追加
				longIds.add(((Long) dataObj).longValue());
			} else {
				longIds.set((int) (dataEnd - dataStart + 1), ((Long) dataObj).longValue());
			}
			// 设置总数和结束序号
			if (total - 1 == dataEnd) {
				total++;
			}
			dataEnd++;
			// 重算分页
			setPageSize(this.pageSize);
			
		} else if (stringIds != null && dataObj instanceof String) {
			// 最后一个数据。
			if (dataEnd - dataStart + 1 >= stringIds.size()) {
				// 追加
				stringIds.add((String) dataObj);
			} else {
				stringIds.set((int) (dataEnd - dataStart + 1), (String) dataObj);
			}
			// 设置总数和结束序号
			if (total - 1 == dataEnd) {
				total++;
			}
			dataEnd++;
			// 重算分页
			setPageSize(this.pageSize);
			
		} else if (datas != null && dataObj != null) {
			// Plain list data ignores a duplicate by equals. The ID branches above add without any
			// duplicate check.
			if (!datas.contains(dataObj)) {
				if (dataEnd - dataStart + 1 >= datas.size()) {
					datas.add(dataObj);
				} else {
					datas.set((int) (dataEnd - dataStart + 1), dataObj);
				}

				if (total - 1 == dataEnd) {
					total++;
				}
				dataEnd++;
				//重算分页
				setPageSize(this.pageSize);
			}
		}
	}

	/**
	 * <br><br>删除一个数据对象，并相应调整结束序号，当结束序号是最后一个数据时同时减少总数。
	 * 
	 * @param dataObj 需要删除的数据对象。
	 */
	public void remove(Object dataObj) {
		if (datas != null && dataObj != null) {
			int pos = datas.indexOf(dataObj);
			if (pos >= 0) {
				// Only the first equal element is removed, and the ID lists are left unchanged.
				datas.remove(pos);

				//设置总数和结束序号
				if (total - 1 == dataEnd) {
					total--;
				}
				dataEnd--;
				// 重算分页
				setPageSize(this.pageSize);
			}
		}
	}

	/**
	 * <br><br>用给定的数据对象列表替换本分页的数据，总数设为列表的大小。
	 * 
	 * 
	 * @param results 数据对象列表。
	 */
	public void setData(List results) {
		if (results != null) {
			datas = new ArrayList();
			datas.addAll(results);
			if (results.size() > 0) {
				dataClass = commonClass(results);
			}

			// 总数
			total = datas.size();

			// PageSize
			setPageSize(this.pageSize);

			// 首末页、数据序号范围
			firstPage = 1;
			// Example: 25 items with pageSize 10 give 1 + 1 = 2, and the remainder raises it to 3.
			// An empty list gives lastPage 0 and dataEnd -1.
			lastPage = 1 + (datas.size() / pageSize - 1);
			if (datas.size() % pageSize > 0) {
				lastPage++;
			}

			dataStart = 0;
			dataEnd = total - 1;
		}
	}

	/**
	 * <br><br>获取某序号的数据，数据不在内部列表中时通过ID列表和获取方法生成，
	 * 当序号正好是内部列表的下一个位置时，生成的数据追加到内部列表中。
	 * 
	 * 
	 * @param index 对象序号，这个序号是相对于分页机制数据开始位置，而非对应查询总序号位置。
	 * @return 对象序号对应的数据，如果该序号超过分页本来的数据范围，返回null。
	 */
	public Object get(int index) {
		// index is relative to dataStart. datas must not be null here, which holds only after a
		// constructor has taken its data branch.
		if (index < datas.size()) {
			return datas.get(index);
		}

		Object obj = null;
		Object[] param = new Object[1];

		if (longIds != null && index < longIds.size()) {
			param[0] = new Long(longIds.get(index).longValue());
		} else if (stringIds != null && index < stringIds.size()) {
			param[0] = stringIds.getString(index);
		} else {
			return null;
		}

		try {
			obj = method.invoke(target, param);
			// Only the object at the next free position is cached, so datas stays a contiguous
			// prefix of the ID list.
			if (index == datas.size()) {
				datas.add(obj);
			}
		} catch (Exception e) {
			log.error("获取对象：{}异常：{}", param[0], e.getMessage(), e);
		}
		return obj;
	}

	/**
	 * <br><br>获取分页当前页面的数据对象列表。
	 * 
	 * 
	 * @return 页面数据对象列表，如果是通过ID构造的，将生成数据对象。
	 */
	public List getDatas() {
		return getDatas(currentPage);
	}

	/**
	 * <br><br>获取分页某页面的数据对象列表。
	 * 
	 * 
	 * @param pageNo 页面显示页号。
	 * @return 页面数据对象列表，如果是通过ID构造的，将生成数据对象；页号超出已加载范围时返回空列表。
	 */
	public List getDatas(int pageNo) {
		List list = new ArrayList();

		// Pages outside firstPage..lastPage return an empty list. A positive page number there is
		// logged with a stack trace, except when lastPage is 0.
		if (datas == null || pageNo <= 0 || (pageNo < firstPage) || (pageNo > lastPage)) {
			if ((pageNo > 0) && ((pageNo < firstPage) || (pageNo > lastPage && lastPage > 0))) {
				String msg = String.format("获取超出访问的页数据：%s数据从%s到%s 请程序员检查程序错误！", pageNo, firstPage, lastPage);
				log.error(msg, new Exception(msg));
			}
			return list;
		} else {
			int start = (pageNo - 1) * pageSize;
			int size = pageSize;

			// The last page is cut to the records that exist. Example: a total of 25 with pageSize
			// 10 gives page 3 a size of 5.
			if (start + size > total) {
				size = total - start;
			}
			Object[] o = fetchDataArray(start, size);
			for (int k = 0; k < o.length; k++) {
				list.add(o[k]);
			}
			return list;
		}
	}

	/**
	 * <br><br>获取分页当前页面的数据对象数组。
	 * 
	 * 
	 * @return 页面数据对象数组，数组类型为构造时的数据类型。
	 */
	public Object[] getDataArray() {
		return getDataArray(currentPage);
	}

	/**
	 * <br><br>获取分页当前页面的特定数据类型对象数组。
	 * 
	 * 
	 * @param dataType 返回数组的数据类型。
	 * @return 页面数据对象数组。
	 */
	public <T> T[] getDataArray(Class<T> dataType) {
		return getDataArray(currentPage, dataType);
	}
	
	/**
	 * <br><br>获取分页某页面的数据对象数组。
	 * 
	 * 
	 * @param pageNo 页面显示页号。
	 * @return 页面数据对象数组，数组类型为构造时的数据类型。
	 */
	public Object[] getDataArray(int pageNo) {
		return getDataArray(pageNo, dataClass);
	}

	/**
	 * <br><br>获取分页某页面的特定数据类型对象数组。
	 * 
	 * 
	 * @param pageNo 页面显示页号。
	 * @param dataType 返回数组的数据类型。
	 * @return 页面数据对象数组，页号超出范围时返回空数组，没有数据类型时返回null。
	 */
	public <T> T[] getDataArray(int pageNo, Class<T> dataType) {
		// Unlike getDatas, this checks only against totalPage. A page outside the loaded range
		// reaches fetchDataArray, which logs and returns an empty array.
		if (datas == null || pageNo <= 0 || pageNo > totalPage) {
			if (dataClass == null && dataType != null) {
				return (T[]) Array.newInstance(dataType, 0);
			} else if (dataClass != null) {
				return (T[]) Array.newInstance(dataClass, 0);
			} else {
				return null;
			}
		} else {
			int start = (pageNo - 1) * pageSize;
			int size = pageSize;

			if (total - start < size) {
				size = total - start;
			}

			return fetchDataArray(start, size, dataType);
		}
	}

	/**
	 * <br><br>获取当前页数据的起始序号（从1开始），没有数据时为0。
	 * 
	 * 
	 * @return 起始序号。
	 */
	public int getDataFrom() {
		int from = 0;
		if (total > 0) {
			from = (currentPage - 1) * pageSize + 1;
		}
		return from;
	}
	
	/**
	 * <br><br>获取当前页数据的结束序号（从1开始），没有数据时为0。
	 * 
	 * 
	 * @return 终止序号。
	 */
	public int getDataTo() {
		int to = 0;
		if (total > 0) {
			to = currentPage * pageSize;
			to = to > total ? total : to;
		}

		return to;
	}

	/**
	 * <br><br>排序函数，按照某个属性排序，如果分页没有加载所有总查询数据，则不对
	 * 数据进行排序操作。属性名首字母将转为大写并加上get前缀作为取值方法名。
	 * 
	 * 
	 * @param property 排序的属性名。
	 * @param asc 是否升序。
	 */
	public void sort(String property, boolean asc) {
		// Sorting runs only when the loaded range reaches the last record. A partly loaded page
		// set would otherwise be reordered only within the loaded slice.
		if (dataEnd < total - 1) {
			log.error("分页对象没有加载所有数据，不能进行排序操作。");
			return;
		}
		
		Collections.sort(datas, new PageInfoComparator(property, asc));
	}

	/**
	 * <br><br>获取分页所有数据的对象列表
	 * 
	 * 
	 * @return 所有页面的数据对象列表。
	 */
	public List getAllDataList() {
		// This returns the internal list itself, so changes made by the caller change this
		// object's data.
		loadRemainingDatas();
		return datas;
	}

	/**
	 * <br><br>获取分页所有数据的对象列表，和getAllDataList相比，这个方法返回的是
	 * 数据列表的副本。
	 * 
	 * 
	 * @return 本分页对象包含的所有数据列表对象。
	 */
	public ArrayList getAllDatas() {
		if (datas != null) {
			loadRemainingDatas();
			return new ArrayList(datas);
		} else {
			return new ArrayList();
		}
	}

	/**
	 * <br><br>获取分页所有数据组成的数据对象数组，数据量较大时要注意资源占用。
	 * 
	 * 
	 * @return 所有项数据对象数组。
	 */
	public Object[] getAllDataArray() {
		Object[] arrays = null;

		loadRemainingDatas();
		if (datas != null) {
			// 有数据类型时返回该类型的数组
			if (dataClass != null) {
				arrays = (Object[]) Array.newInstance(dataClass, datas.size());
				arrays = datas.toArray(arrays);
			} else {
				arrays = datas.toArray();
			}
		} else {
			arrays = new Object[0];
		}
		
		return arrays;
	}

	/**
	 * <br><br>获取满足查询条件的总数据项总数
	 * 
	 * 
	 * @return 满足查询条件的总数据项总数。
	 */
	public int getTotal() {
		return this.total;
	}



	/**
	 * <br><br>获取下一页的页号。当当前页是最后一页时，取当前页号。
	 * 
	 * 
	 * @return 下一页的页号。
	 */
	public int getNextPageNum() {
		//当当前页面不是最后一页时，将其页码加一 作为下一页页码值
		if (currentPage < totalPage) {
			// When totalPage is 0 this returns 0, not 1.
			return currentPage+1;
		} else {
			//当当前页面是最后一页时，取最后一页页码作为下一页页码值
			return totalPage;
		}
	}

	/**
	 * <br><br>获取上一页的页号。当当前页是第一页时，取1。
	 * 
	 * 
	 * @return 上一页的页号。
	 */
	public int getPreviousPageNum() {
		//当当前页面不是第一页时，将其页码减一 作为上一页页码值
		if (currentPage > 1) {
			return currentPage-1;
		} else {
			//当当前页面是第一页时，直接将第一页页码设置为上一页页码值
			return 1;
		}
	}
	
	/**
	 * <br><br>获取开始页的页号。
	 * 
	 * 
	 * @return 开始页的页号，始终为1。
	 */
	public int getBeginPageNum(){
		return 1;
	}
	
	/**
	 * <br><br>获取结束页的页号。
	 * 
	 * 
	 * @return 结束页的页号,始终等于总页数。
	 */
	public int getEndPageNum(){
		return totalPage;
	}
	
	
	/**
	 * <br><br>设置查询条件。注意：调用此方法将覆盖之前的任何查询条件。
	 * 
	 * 
	 * @param condition 查询条件。
	 * @return true查询条件已设置，false未能设置条件。
	 */
	public boolean setCondition(String condition) {
		if (condition != null) {
			this.condition.clear();
			this.condition.add(condition);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <br><br>设置查询条件。注意：条件将追加到已有的查询条件之后。
	 * 
	 * 
	 * @param condition 查询条件数组。
	 * @return true查询条件已设置，false未能设置条件。
	 */
	public boolean setCondition(String[] condition) {
		if (condition != null) {
			for (int i = 0; i < condition.length; i++) {
				this.condition.add(condition[i]);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <br><br>查询条件是否发生了改变。
	 *
	 * 
	 * @param condition 另一个条件对象。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChanged(PageInfoCondition condition) {
		if (condition != null) {
			// A null condition always counts as changed.
			return !condition.equals(this.condition);
		} else {
			return true;
		}
	}
	/**
	 * <br><br>查询条件是否发生了改变。
	 * 
	 * 
	 * @param condition 新查询条件。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChanged(String condition) {
		PageInfoCondition cond = new PageInfoCondition(condition);
		return !this.condition.equals(cond);
	}

	/**
	 * <br><br>查询条件是否发生了改变。
	 * 
	 * 
	 * @param condition 新查询条件数组。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChanged(String[] condition) {
		if (condition == null) {
			return true;
		}
		PageInfoCondition cond = new PageInfoCondition(condition);
		return !this.condition.equals(cond);
	}
	
	/**
	 * <br><br>查询条件是否发生了改变。
	 * @param condition 新查询条件数组。
	 * @param isNullSettedAsDefault 此参数不起作用，行为与不带此参数的同名方法一致。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChanged(String[] condition, boolean isNullSettedAsDefault) {
		return isConditionChanged(condition);
	}

	/**
	 * <br><br>查询条件是否发生了改变。<br>忽略大小写。
	 *
	 * 
	 * @param condition 另一个条件对象。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChangedIgnoreCase(PageInfoCondition condition) {
		if (condition != null) {
			return !condition.equalsIgnoreCase(this.condition);
		} else {
			return true;
		}
	}

	/**
	 * <br><br>查询条件是否发生了改变。<br>忽略大小写。
	 * 
	 * 
	 * @param condition 新查询条件。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChangedIgnoreCase(String condition) {
		PageInfoCondition cond = new PageInfoCondition(condition);
		return !this.condition.equalsIgnoreCase(cond);
	}

	/**
	 * <br><br>查询条件是否发生了改变。<br>忽略大小写。
	 * 
	 * 
	 * @param condition 新查询条件数组。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChangedIgnoreCase(String[] condition) {
		// Unlike isConditionChanged(String[]), a null array is not answered with true here. It is
		// passed on to the PageInfoCondition constructor.
		PageInfoCondition cond = new PageInfoCondition(condition);
		return !this.condition.equalsIgnoreCase(cond);
	}
	
	/**
	 * <br><br>查询条件是否发生了改变。
	 * 
	 * <br>忽略大小写。
	 * @param condition 新查询条件数组。
	 * @param isNullSettedAsDefault 此参数不起作用，行为与不带此参数的同名方法一致。
	 * @return true=发生了改变，false未改变。
	 */
	public boolean isConditionChangedIgnoreCase(String[] condition, boolean isNullSettedAsDefault) {
		return isConditionChangedIgnoreCase(condition);
	}
	/**
	 * <br><br>
	 * 
	 * @return 查询条件对象的副本。
	 */
	public PageInfoCondition getCondition() {
		return (PageInfoCondition) this.condition.clone();
	}

	/**
	 * <br><br>设置查询条件对象，保存的是条件对象的副本，条件为null时不做修改。
	 * 
	 * 
	 * @param condition 查询条件对象。
	 */
	public void setCondition(PageInfoCondition condition) {
		if (condition != null) {
			this.condition = (PageInfoCondition) condition.clone();
		}
	}
    
	/*------------------------- 下面是私有函数 --------------------------*/

	/**
	 * <br><br>加载所有利用ID查询的数据
	 * 
	 * 
	 */
	private void loadRemainingDatas() {
		// Loading starts at datas.size(), which assumes datas holds exactly the first IDs. The
		// first failed fetch ends the loop and leaves the remaining IDs unloaded.
		if (longIds != null && datas != null) {
			if (datas.size() < longIds.size()) {
				Object obj = null;
				Object[] param = new Object[1];

				long startTime = System.currentTimeMillis();
				try {
					for (int n = datas.size(); n < longIds.size(); n++) {
						param[0] = new Long(longIds.get(n).longValue());
						obj = method.invoke(target, param);
						datas.add(obj);
					}
				} catch (Exception e) {
					log.error("获取对象：{}异常：{}", param[0], e.getMessage(), e);
				}

				long endTime = System.currentTimeMillis() - startTime;
				// The duration is logged only when loading took more than 600000 ms, which is 10
				// minutes.
				if (endTime > 1000 * 60 * 10) {
					log.info("获取数据对象历时：{}", endTime);
				}
			}
		} else if (stringIds != null && datas != null) {
			if (datas.size() < stringIds.size()) {
				Object obj = null;
				Object[] param = new Object[1];

				long startTime = System.currentTimeMillis();
				try {
					for (int n = datas.size(); n < stringIds.size(); n++) {
						param[0] = stringIds.get(n);
						obj = method.invoke(target, param);
						datas.add(obj);
					}
				} catch (Exception e) {
					log.error("获取对象：{}异常：{}", param[0], e.getMessage(), e);
				}

				long endTime = System.currentTimeMillis() - startTime;
				if (endTime > 1000 * 60 * 10) {
					log.info("获取数据对象历时：{}", endTime);
				}
			}
		}
	}
	
	/**
	 * <br><br>从指定序号开始获取若干数据对象，数组类型为构造时的数据类型。
	 * 
	 *
	 * @param pageStart 起始序号。
	 * @param pageCount 本次查询包含的项数。
	 * @return 数据对象数组。
	 */
	/**
	 * 列表中各数据对象共同的类型，没有非空对象时为null
	 */
	private static Class commonClass(List results) {
		Class c = null;
		for (Object o : results) {
			if (o != null) {
				for (c = (c == null ? o.getClass() : c); !c.isInstance(o); c = c.getSuperclass())
					;
			}
		}
		return c;
	}

	private Object[] fetchDataArray(int pageStart, int pageCount) {
		return fetchDataArray(pageStart, pageCount, dataClass);
	}
	/**
	 * <br><br>从指定序号开始获取若干数据对象，未加载的数据通过ID列表和获取方法生成，
	 * 生成的对象在已加载数据正好到起始位置时追加到内部列表中。
	 * 
	 * @param pageStart 起始序号。
	 * @param pageCount 本次查询包含的项数。
	 * @param objClass 数据类型
	 * @return 数据对象数组。
	 */
	private <T> T[] fetchDataArray(int pageStart, int pageCount, Class<T> objClass) {
		if (dataClass == null) {
			log.error("分页对象构造时没有指定数据或数据类型！");
			return (T[]) Array.newInstance(objClass != null ? objClass : Object.class, 0);
		}
		
		// pageStart is an absolute 0-based serial number. The requested range must lie inside
		// [dataStart, dataEnd], and pageStart - dataStart is its index in datas and the ID list.
		// Example: dataStart 20, pageStart 23 gives index 3.
		if (pageStart < dataStart) {
			log.error("需要从第{}条数据开始获取，但分页对象只加载了第{}条以后的数据。", pageStart, dataStart);
			return (T[]) Array.newInstance(dataClass, 0);
		}

		if (pageStart + pageCount - 1 > dataEnd) {
			log.error("需要获取到第{}条数据，但分页对象只加载到第{}条数据", pageStart + pageCount - 1, dataEnd);
			return (T[]) Array.newInstance(dataClass, 0);
		}
		
		// 先从已加载的数据中填充，pageStart是相对于查询总序号的位置
		int m = 0;
		// The array is always created with dataClass as its component type. objClass only decides
		// the type of the empty array returned when dataClass is null.
		Object[] temp = (Object[]) Array.newInstance(dataClass, pageCount);
		for (; (m < pageCount) && (pageStart - dataStart < datas.size()); m++, pageStart++) {
			temp[m] = datas.get((int) (pageStart - dataStart));
		}
		
		if (m < pageCount) {
			// 数据不全，继续从数据ID表中取数据
			Object[] params = new Object[1];
			
			// This is true only when the loaded objects end exactly where fetching continues. Only
			// then can newly created objects be appended to datas and still line up with the ID
			// list.
			boolean isBackupDataLength = (datas.size() == pageStart);
			if (longIds != null) {
				try {
					//查询每一个ID对应的数据对象，如果达到追加数据的条件则追加进缓存区。 
					for (; m < pageCount; m++, pageStart++) {
						params[0] = new Long(longIds.get((int) (pageStart - dataStart)).longValue());
						try {
							temp[m] = method.invoke(target, params);
						} catch (ArrayStoreException e) {
							log.error("创建ID为{}的对象时发现函数返回的类型错误：{}", new Object[]{params[0],e.getMessage(),e});
							// An ArrayStoreException means the fetch method returned an object
							// that does not fit an array of dataClass. The slot is then filled
							// with a fresh dataClass instance. If dataClass has no usable
							// no-argument constructor, the outer catch ends the loop and later
							// slots stay null.
							temp[m] = dataClass.newInstance();
						} catch (Exception e) {
							log.error("创建ID为{}的对象异常：{}", new Object[]{params[0],e.getMessage(),e});
							temp[m] = dataClass.newInstance();
						}
						if (isBackupDataLength) {
							datas.add(temp[m]);
						}
					}
				} catch (IndexOutOfBoundsException e) {
					// This is reached when the ID list is shorter than the range dataEnd claims.
					// Slots from pageStart onward stay null.
					log.error("数据ID列表中不包含第{}个数据，研发人员要保证程序获取此数据前把数据ID加入分页对象：{}", pageStart, e.getMessage(), e);
				} catch (Exception e) {
					log.error("获取对象{}异常：{}", params[0],e.getMessage(),e);
				}
			} else if (stringIds != null) {
				try {
					// 按照字符串ID查询
					for (; m < pageCount; m++, pageStart++) {
						params[0] = stringIds.get((int) (pageStart - dataStart));
						try {
							temp[m] = method.invoke(target, params);
						} catch (Exception e) {
							log.error("创建ID为{}的对象异常：{}", new Object[]{params[0],e.getMessage(),e});
							temp[m] = dataClass.newInstance();
						}
						if (isBackupDataLength) {
							datas.add(temp[m]);
						}
					}
				} catch (Exception e) {
					log.error("获取对象{}异常：{}", params[0],e.getMessage(),e);
				}
			} else {
				log.error("获取{}数据时发现数据不够！当前位置：{}", new Object[]{pageCount, m, new Exception("数据不正确")});
				System.arraycopy(temp, 0, (Object[]) Array.newInstance(dataClass, m), 0, m);
			}
		}

		return (T[]) temp;
	}

	/** 排序的属性名*/
	public String getSortProperty() {
		return sortProperty;
	}

	/** 排序是顺序还是倒序*/
	public boolean isSortAsc() {
		return sortAsc;
	}

	/** 
	 * 内部排序比较器，通过属性的取值方法比较数据对象。
	 * <p>
	 * 支持字符串（按中文排序）、长整数、整数和布尔类型的属性，其他类型和数组视为相等。
	 * </p>
	 * 
	 */
	private class PageInfoComparator implements Comparator {

		/** Constructor1 
		 * 
		 * <br><br>建立comparator对象。
		 * 
		 *
		 * @param property 排序的属性名。
		 * @param asc 升、降序标志。
		 */
		public PageInfoComparator(String property, boolean asc) {
			if (property == null || property.length() <= 0) {
				return;
			}

			// 生成取值方法名
			String front = String.valueOf(property.charAt(0)).toUpperCase();
			// This stores the getter name on the outer object. After sort(), getSortProperty()
			// therefore returns the form "getName", not "name".
			sortProperty = String.format("get%s%s", front, property.substring(1));
			
			// 对象排序标志
			sortAsc = asc;
		}
		
		// 实现Comparator接口方法
		public int compare(Object object1, Object object2) {
			long swap = 0;

			try {
				int one = 0;
				int two = 0;
				//用Reflect机制解决获取不同类型数据函数的问题：
				Object result1 = object1.getClass().getMethod(sortProperty, (Class[]) null).invoke(object1, (Object[]) null);
				Object result2 = object2.getClass().getMethod(sortProperty, (Class[]) null).invoke(object2, (Object[]) null);
				// 空值排在最前，降序时在最后
				if (result1 == null || result2 == null) {
					swap = (result1 == null ? 0 : 1) - (result2 == null ? 0 : 1);
					return sortAsc ? (int) swap : (int) -swap;
				}

				// 按第一个取值的类型名判断类型
				String type = result1.getClass().getName();

				if (result1.getClass().isArray()) {
					// 数组不参与比较
				} else if (type.equals("java.lang.String")) {
					// Descending order is produced by swapping the operands, not by negating the
					// result.
					if (sortAsc) {
						ChineseComparator sc = new ChineseComparator(
								(String) result1);
						swap = sc.compareTo((String) result2);
					} else {
						ChineseComparator sc = new ChineseComparator(
								(String) result2);
						swap = sc.compareTo((String) result1);
					}
				} else if (type.equals("java.lang.Long") || type.equals("long")) {
					long t1 = ((Long) result1).longValue();
					long t2 = ((Long) result2).longValue();
					if (sortAsc) {
						swap = t1 - t2;
					} else {
						swap = t2 - t1;
					}
				} else if (type.equals("int") || type.equals("java.lang.Integer")) {
					int t1 = ((Integer) result1).intValue();
					int t2 = ((Integer) result2).intValue();
					if (sortAsc) {
						swap = t1 - t2;
					} else {
						swap = t2 - t1;
					}
				} else if (type.equals("boolean") || type.equals("java.lang.Boolean")) {
					boolean t1 = ((Boolean) result1).booleanValue();
					boolean t2 = ((Boolean) result2).booleanValue();
					// 布尔值转换为1、0比较
					one = t1 ? 1 : 0;
					two = t2 ? 1 : 0;
					if (sortAsc) {
						swap = one - two;
					} else {
						swap = two - one;
					}
				}
			} catch (Exception e) {
				return 0;
			}

			// 消除异常值
			if (swap >= Integer.MAX_VALUE) {
				return Integer.MAX_VALUE;
			} else if (swap <= Integer.MIN_VALUE) {
				return Integer.MIN_VALUE;
			}

			return (int) swap;
		}
	}

	/**
	 * 用于测试查询条件是否发生改变时用。
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		
		String[] args1 = {"1468", "3a", null, null, null, null, "null null null00", "null null null00"};
		String[] args2 = {"1468", "3A", null, null, null, null, "null null null00", "null null null00"};
		String[] args3 = {"1468", "3a", null, null, null, null, "null null null00", "null null null00"};
		PageInfo pageInfo = new PageInfo();
		pageInfo.setCondition(args1);
		log.debug("isChanged={}", pageInfo.isConditionChanged(args2));
		log.debug("isNoCaseChaged={}", pageInfo.isConditionChangedIgnoreCase(args2));
		log.debug("isChaged={}", pageInfo.isConditionChanged(args3));
	}

}
