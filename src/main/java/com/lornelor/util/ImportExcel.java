/*
 * Loads .xls and .xlsx spreadsheets through Apache POI and returns their cells as text, row by
 * row. read(String) opens a new workbook on each call and reads only its first sheet. The path
 * constructor opens one workbook and keeps it in a field, which the sheet-index read methods,
 * setSheet and the cell getters then use. Those methods share totalRows, totalCells, errorMessage
 * and the current sheet, so setSheet must run before getCellVals or getCell. Every cell is turned
 * into a string by getCellString.
 */
package com.lornelor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 读取Excel文件到列表
 * <p>Excel读取列表</p>
 */
public class ImportExcel
{
	private static final Logger log = LoggerFactory.getLogger(ImportExcel.class);

	/**
	 * Set from the last sheet or row read; the read methods that fail a sheet or workbook lookup
	 * put -1 here.
	 */
	private int totalRows = 0;
	/**
	 * Overwritten by setSheet and by each read method, so it reflects whichever call ran last.
	 */
	private int totalCells = 0;
	/**
	 * Filled by validateExcel and setSheet and logged by openWorkbook; never cleared on success.
	 */
	private String errorMessage;
	private Workbook workbook;
	private Sheet sheet;

	/**
	 * 校验excel类型
	 * @param fileName 文件名
	 * @return Excel 2003true,false
	 */
	public static boolean isExcel2003(String fileName)
	{
		// Only the extension is case-insensitive, because (?i) comes after the name part; at least
		// one character must precede the dot, so "a.XLS" matches and ".xls" does not.
		return fileName.matches("^.+\\.(?i)(xls)$");
	}

	/**
	 * 校验excel类型
	 * @param fileName 文件名
	 * @return Excel 2007true,false
	 */
	public static boolean isExcel2007(String fileName)
	{
		return fileName.matches("^.+\\.(?i)(xlsx)$");
	}

	/**
	 * 默认构造函数，不打开文件。
	 */
	public ImportExcel()
	{
	}

	/**
	 * 构造函数，文件名为空或文件不存在时会在错误日志中说明。
	 * 注意：按表索引读取的read方法使用构造函数打开的文件，不需要再指定文件名。
	 * @param filePathAndName Excel的完整路径+文件名
	 */
	public ImportExcel(String filePathAndName)
	{
		workbook = openWorkbook(filePathAndName);
	}

	/**
	 * 获取记录行数
	 * @return int 行数
	 */
	public int getTotalRows()
	{
		return totalRows;
	}

	/**
	 * 获取记录列数
	 * @return int 列数
	 */
	public int getTotalCells()
	{
		return totalCells;
	}

	/**
	 * 获取错误信息
	 * @return 错误信息
	 */
	public String getErrorMessage()
	{
		return errorMessage;
	}

	/**
	 * 验证EXCEL文件
	 * @param filePathAndName 文件路径及名称
	 * @return boolean
	 */
	public boolean validateExcel(String filePathAndName)
	{
		// The null check must come first, since the extension tests call matches on the name.
		if (filePathAndName == null || (false == (isExcel2003(filePathAndName) || isExcel2007(filePathAndName))))
		{
			errorMessage = "文件名不是excel格式";
			return false;
		}

		File file = new File(filePathAndName);
		if (file == null || !file.exists())
		{
			errorMessage = "文件不存在";
			return false;
		}

		return true;
	}

	/**
	 * 根据路径创建Workbook对象
	 * @param filePathAndName
	 * @return Workbook，若失败则为null
	 */
	private Workbook openWorkbook(String filePathAndName)
	{
		InputStream is = null;
		Workbook wb = null;
		try
		{
			// On a failed check the workbook stays null and the reason in errorMessage goes to the
			// error log.
			if (validateExcel(filePathAndName))
			{ // 验证文件
				// 根据文件格式(2003或者2007)来初始化
				boolean isExcel2003 = true;

				if (isExcel2007(filePathAndName))
				{
					isExcel2003 = false;
				}

				File file = new File(filePathAndName);
				is = new FileInputStream(file);

				if (isExcel2003)
				{ // 当excel是2003时,创建excel2003对象
					try
					{
						// HSSF throws OfficeXmlFileException when a file named .xls actually holds
						// the newer XML format; the stream is then closed and the file reopened,
						// because the first read has already consumed part of it.
						wb = new HSSFWorkbook(is); // 有时xlsx文件格式不正确,会抛出此异常
					} catch (OfficeXmlFileException e)
					{
						try
						{
							is.close();
						}
						catch (IOException e1)
						{
						}

						// xlsx
						try
						{
							is = new FileInputStream(file);
							wb = new XSSFWorkbook(is);
						}
                        catch (Exception e1)
                        {
                            // If the XSSF retry also fails, null is returned, and callers treat
                            // that as "not opened".
                            log.error("Excel 2007+操作异常：{}", e1.getMessage());
                            wb = null;
                        }
					}
				}
				else
				{ // 当excel是2007时,创建excel2007对象
					wb = new XSSFWorkbook(is);
				}
				// Setting the stream to null after closing keeps the finally block from closing it
				// a second time.
				is.close();
				is = null;
			}
			else
			{
				log.error(errorMessage);
			}
        }
        catch (Exception e)
        {
			// Errors from opening or parsing are logged and swallowed; the caller only sees a null
			// workbook.
			log.error("Excel 操作异常：{}", e.getMessage());
		}
		finally
		{
			if (null != is)
			{
				try
				{
					is.close();
				}
				catch (IOException e)
				{
				}
			}
		}

		return wb;
	}

	/**
	 * 指定表
	 * @param sheetIndex 表索引
	 * @return
	 */
	public boolean setSheet(int sheetIndex)
	{
		if (null != workbook)
		{
			sheet = workbook.getSheetAt(sheetIndex);
			if (null == sheet)
			{
				errorMessage = String.format("不存在表%s", sheetIndex);
			}
			else
			{
				// Empty rows and cells in between are counted. The column count comes from the
				// first row alone; for example, a first row with cells in A, B and D gives 4.
				totalRows = rowCount(sheet);

				// The column count is taken only when row 0 exists; a missing first row gives 0.
				totalCells = totalRows > 0 && null != sheet.getRow(0) ? cellCount(sheet.getRow(0)) : 0;
				return true;
			}
		}
		else
		{
			errorMessage = "需要构造对象时提供文件路径";
		}

		return false;
	}

	/**
	 * 行数：最后一行的行号加一，中间的空行也计算在内
	 */
	private static int rowCount(Sheet sheet)
	{
		// getLastRowNum is the zero-based index of the last row and is also 0 for an empty sheet,
		// so the physical count tells the two apart; rows only at 0 and 5 give 6.
		return sheet.getPhysicalNumberOfRows() > 0 ? sheet.getLastRowNum() + 1 : 0;
	}

	/**
	 * 列数：最后一个单元格的列号加一，中间的空单元格也计算在内
	 */
	private static int cellCount(Row row)
	{
		// getLastCellNum is the last cell index plus one, or -1 for a row without cells, which the
		// max turns into 0.
		return Math.max(row.getLastCellNum(), 0);
	}

	/**
	 * 读EXCEL文件，获取信息集合。以filePathAndName对应的文件名进行检测。
     * <p>只适用于第一个sheet</p>
	 * @param filePathAndName Excel的完整路径+文件名
	 * @return 信息集合，若打开失败则为空列表。注意，第一个列表中的第一个项是列头，即excel的第一行！
	 */
	public List<List<String> > read(String filePathAndName)
	{
		List<List<String> > list = null;

		// Uses a workbook of its own; the one opened by the constructor is left untouched.
		Workbook wb = openWorkbook(filePathAndName);
		if (null != wb)
		{
			list = readWorkbook(wb);
		}
		else
		{
			// A failed open yields an empty list rather than null.
			list = new ArrayList<List<String> >();
		}

		return list;
	}

	/**
	 * 读取第一个表
	 * @param wb Workbook对象
	 * @return 信息集合
	 */
	private List<List<String> > readWorkbook(Workbook wb)
	{
		return readSheet(wb, 0);
	}

	/**
	 * 读取一个表
	 * @param wb Workbook对象
	 * @param sheetIndex 表号
	 * @return 信息集合
	 */
	private List<List<String> > readSheet(Workbook wb, int sheetIndex)
	{
		List<List<String> > dataLst = new ArrayList<List<String> >();

		// 检查表索引
		Sheet st = wb.getSheetAt(sheetIndex);
		if (null == st)
		{
			totalRows = -1;
			return null;
		}

		totalRows = rowCount(st);
		if (totalRows >= 1 && st.getRow(0) != null)
		{
			totalCells = cellCount(st.getRow(0));
		}

		// Null rows are skipped, so the list can be shorter than totalRows and list indexes need
		// not match sheet row numbers.
		for (int i = 0; i < totalRows; i++)
		{
			Row row = st.getRow(i);

			if (row == null)
			{
				continue;
			}

			List<String> rowLst = new ArrayList<String>();

			// Each row gets exactly the first row's column count; cells past a row's end come back
			// as "".
			for (int j = 0; j < getTotalCells(); j++)
			{
				rowLst.add(getCellString(row.getCell(j)));
			}

			/* 添加到list */
			dataLst.add(rowLst);
		}

		return dataLst;
	}

	/**
	 * 获取cell的字符串值
	 * @param cell Excel的Cell
	 * @return String 字符串值
	 */
	private final static String getCellString(Cell cell)
	{
        String result;
        if (cell != null)
        {
			// 以下是判断数据的类型
			switch (cell.getCellType())
			{
				case Cell.CELL_TYPE_NUMERIC: // 数字
					// Dates are stored as numeric cells in POI, so they also arrive here as
					// numbers.
					result = StringUtils.toString(cell.getNumericCellValue());
					break;

				case Cell.CELL_TYPE_STRING: // 字符串
					result = cell.getStringCellValue();
					break;

				case Cell.CELL_TYPE_BOOLEAN: // Boolean
					result = String.valueOf(cell.getBooleanCellValue());
					break;

				case Cell.CELL_TYPE_FORMULA: // 公式
					// Returns the formula text, not its computed result.
					result = cell.getCellFormula();
					break;

				case Cell.CELL_TYPE_BLANK: // 空值
					result = "";
					break;

				case Cell.CELL_TYPE_ERROR: // 故障
					result = "非法字符";
					break;

				default:
					log.info("未知单元格类型：{}", cell.getCellType());
					result = "未知类型";
					break;
			}
		}
		else
		{
			// A missing cell reads the same as a blank one.
			result = "";
		}

        return result;
    }

	/**
	 * 读表，获取信息集合，使用getTotal方法可得到总行和列
	 * @param sheetIndex 表索引，从0开始
	 * @return 信息集合
	 */
	public List<List<String> > read(int sheetIndex)
	{
		if (null == workbook)
		{
			// Null when the object was built without a path or the file failed to open.
			return null;
		}

		return readSheet(workbook, sheetIndex);
	}

	/**
	 * 读表中的一行记录。
	 * @param sheetIndex 表索引，从0开始
	 * @param rowIndex 行索引，从0开始
	 * @return 指定行的值，若失败则为null
	 */
	public String[] read(int sheetIndex, int rowIndex)
	{
		if (null == workbook)
		{
			totalRows = -1;
			return null;
		}
		// 检查表索引
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		if (null == sheet)
		{
			totalRows = -1;
			return null;
		}

		// 获取最大行数
		totalRows = rowCount(sheet);

		// 检查行索引
		if (totalRows <= rowIndex || rowIndex < 0)
		{
			// An out-of-range row returns null and leaves totalCells unchanged.
			return null;
		}

		Row row = sheet.getRow(rowIndex);
		if (row != null)
		{
			// Length comes from this row alone, so arrays for different rows can differ in size.
			totalCells = cellCount(row);
			String[] rowStr = new String[totalCells];

			for (int i = 0; i < totalCells; i++)
			{
				rowStr[i] = getCellString(row.getCell(i));
			}

			return rowStr;
		}

		return null;
	}

	/**
	 * 取当前表中当前行的全部字段
	 * @param rowIndex 行索引，从0开始
	 * @return 指定行的值，若失败则为null
	 */
	public String[] getCellVals(int rowIndex)
	{
		// Requires a prior successful setSheet.
		if (null == sheet)
		{
			return null;
		}

		Row row = sheet.getRow(rowIndex);
		if (row != null)
		{
			// Uses the column count from setSheet, so a shorter row is padded with "" and a longer
			// one is cut off.
			String[] rowStr = new String[totalCells];

			for (int i = 0; i < totalCells; i++)
			{
				rowStr[i] = getCellString(row.getCell(i));
			}

			return rowStr;
		}

		return null;
	}

	/**
	 * 取当前表中当前字段值
	 * @param rowIndex 行索引，从0开始
	 * @param cellIndex 列索引，从0开始
	 * @return 值
	 */
	public String getCellValue(int rowIndex, int cellIndex)
	{
		// A missing sheet, row or cell gives "" because getCellString maps null to "".
		return getCellString(getCell(rowIndex, cellIndex));
	}

	/**
	 * 取当前表中当前字段
	 * @param rowIndex 行索引，从0开始
	 * @param cellIndex 列索引，从0开始
	 * @return 值
	 */
	public Cell getCell(int rowIndex, int cellIndex)
	{
		if (null == sheet)
		{
			return null;
		}

		Row row = sheet.getRow(rowIndex);
		if (row != null)
		{
			// Can be null when the row has no cell at that index.
			return row.getCell(cellIndex);
		}

		return null;
	}

	/**
	 * 读指定表，获取信息集合。
	 * @param sheetIndex 表索引
	 * @param cols 读取的列，下标从0开始，null 或空读取所有列
	 * @return 信息集合
	 */
	public List<List<String> > read(int sheetIndex, int[] cols)
	{
		// 检查表索引
		if (null == this.workbook)
		{
			totalRows = -1;
			return null;
		}

		Sheet sheet = workbook.getSheetAt(sheetIndex);
		if (null == sheet)
		{
			totalRows = -1;
			return null;
		}

		// A null or empty column array means every column of each row.
		boolean isAll = cols == null || cols.length == 0;
		totalRows = rowCount(sheet);
		List<List<String> > list = new ArrayList<List<String> >(totalRows);

		for (int i = 0; i < totalRows; i++)
		{
			Row row = sheet.getRow(i);
			if (null == row)
			{
				continue;
			}
			// Recomputed per row, so after the call it holds the count of the last non-null row.
			totalCells = cellCount(row);
			List<String> rowVal = new ArrayList<String>(isAll ? totalCells : cols.length);

			if (isAll)
			{
				for (int j = 0; j < totalCells; j++)
				{
					rowVal.add(getCellString(row.getCell(j)));
				}
			}
			else
			{
				for (int col : cols)
				{
					// Columns beyond this row's end still get an entry, "", so every row has one
					// value per requested column.
					if (col < totalCells)
					{
						rowVal.add(getCellString(row.getCell(col)));
					}
					else
					{
						rowVal.add("");
						log.info("不存在第{}行{}列", i, col);
					}
				}
			}

			list.add(rowVal);
		}

		return list;
	}

	/**
	 * 取表名
	 * @param sheetIndex 表号
	 * @return 表名
	 */
	public String getSheetName(int sheetIndex)
	{
		if (null == this.workbook)
		{
			return null;
		}

		return this.workbook.getSheetName(sheetIndex);
	}

	/**
	 * 取表数
	 * @return 表数
	 */
	public int getNumberOfSheets()
	{
		if (null == this.workbook)
		{
			// Without a workbook the count is 0 rather than an error.
			return 0;
		}

		return this.workbook.getNumberOfSheets();
	}
}
