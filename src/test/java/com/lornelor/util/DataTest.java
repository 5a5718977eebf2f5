/*
 * Checks pinyin conversion, pinyin-order sorting, method-chain comparators, PageInfo paging and
 * conditions, the custom linked list, Excel import in both formats, and the build values. Each
 * test builds its own data and shares nothing with the others except the TemporaryFolder used by
 * the Excel test. PageInfo's constructors take the data, then the page size, then the page number.
 */
package com.lornelor.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lornelor.Build;

/**
 * Pinyin, sorting, paging, the linked list, Excel import and the version.
 */
public class DataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void pinyin() {
		// getFullSpell capitalises each syllable. getLetter gives lowercase initials, and Latin
		// letters come through lowercased. getFirstSpell gives the first initial only.
		assertEquals("ZhongGuo", CnToSpell.getFullSpell("中国"));
		assertEquals("hz", CnToSpell.getLetter("汉字"));
		assertEquals("ab", CnToSpell.getLetter("AB"));
		assertEquals("z", CnToSpell.getFirstSpell("中国"));
		// Characters that differ only in tone give the same spelling.
		assertEquals("ZuoZuo", CnToSpell.getFullSpell("做坐"));
	}

	@Test
	public void chineseSortInPinyinOrder() {
		String[] names = { "中国", "北京", null, "安徽" };
		Arrays.sort(names, new ChineseComparator());
		// Null comes first, then pinyin order: an, bei, zhong.
		assertArrayEquals(new String[] { null, "安徽", "北京", "中国" }, names);
	}

	@Test
	public void objectComparatorSortsByMethodChain() {
		File[] files = { new File("b"), new File("c"), new File("a") };
		// The second argument names the method whose result is compared, and the last argument
		// true reverses the order.
		Arrays.sort(files, new ObjectComparator(files, "getName", String.class));
		assertEquals("a", files[0].getName());
		Arrays.sort(files, new ObjectComparator(files, "getName", String.class, true));
		assertEquals("c", files[0].getName());
		// an array sample and a chain without a return type: the type comes from the first element
		Arrays.sort(files, new ObjectComparator(files, "getName.trim"));
		assertEquals(Arrays.asList(new File("a"), new File("b"), new File("c")), Arrays.asList(files));
		// a list sample that starts with null, and a chain that ends in an int
		List<File> list = new ArrayList<File>(Arrays.asList(null, new File("ccc"), new File("a"), new File("bb")));
		// Only the part after the null is sorted, and the int results compare as numbers (1, 2,
		// 3), not as text.
		list.subList(1, 4).sort(new ObjectComparator(list, "getName.length"));
		assertEquals(Arrays.asList(null, new File("a"), new File("bb"), new File("ccc")), list);
	}

	@Test
	public void pageInfoPagesWindowsAndSort() {
		List<File> data = new ArrayList<File>();
		for (String name : new String[] { "中国", "北京", "安徽", "上海", "天津" })
			data.add(new File(name));
		// Five items, two per page, on page 2: that gives three pages, items at indexes 2 and 3,
		// and both a previous and a next page.
		PageInfo page = new PageInfo(data, 2, 2);
		assertEquals(3, page.getTotalPage());
		assertEquals(Arrays.asList(new File("安徽"), new File("上海")), page.getDatas());
		assertTrue(page.isHasNextPage() && page.isHasPreviousPage());
		page.setTotalListPage(3);
		// A window of three page links on page 2 lists pages 1 to 3.
		assertEquals(Arrays.asList(1L, 2L, 3L), page.getListPages());
		page.sort("name", true);
		assertEquals(new File("安徽"), page.getDatas(1).get(0));
		// Sorted ascending by name in pinyin order (an, bei, shang, tian, zhong), so page 1 starts
		// with the first and page 3 holds only the last.
		assertEquals(new File("中国"), page.getDatas(3).get(0));

		PageInfo array = new PageInfo(new String[] { "a", "b", "c" }, 2, 2);
		assertEquals(Arrays.asList("c"), array.getDatas());
		// A page number past the end gives an empty list, not an error.
		assertEquals(0, array.getDatas(5).size());

		LongList ids = new LongList();
		ids.add(7);
		ids.add(8);
		// Only ids are paged; each id on the current page is turned into an object by calling
		// Store.get on it.
		PageInfo byIds = new PageInfo(ids, new Store(), "get", String.class, 1, 2, 2);
		assertEquals(Arrays.asList("item8"), byIds.getDatas());

		// fewer pages than the window, near the end
		PageInfo eight = new PageInfo(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), 1, 7);
		eight.setTotalListPage(10);
		// Eight pages of one item, on page 7, with a link window of ten wider than the page count:
		// the previous links are pages 1 to 6.
		assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), eight.getPreviousListPages());
		// elements of sibling classes, and data given to a default-constructed PageInfo
		assertEquals(Arrays.asList(1, 2L), new PageInfo(Arrays.asList(1, 2L), 2, 1).getDatas());
		PageInfo filled = new PageInfo();
		filled.setData(Arrays.asList("a"));
		assertEquals(Arrays.asList("a"), filled.getDatas());
		// a sort property that is null for some rows comes first
		PageInfo parents = new PageInfo(Arrays.asList(new File("y/c"), new File("a"), new File("x/b")), 3, 1);
		parents.sort("parent", true);
		// File("a") has a null parent, so it sorts ahead of the x and y parents.
		assertEquals(Arrays.asList(new File("a"), new File("x/b"), new File("y/c")), parents.getDatas());
	}

	/** The caller's data access: one object an id. */
	public static class Store {
		public String get(long id) {
			return "item" + id;
		}
	}

	@Test
	public void pageInfoConditions() {
		assertEquals(new PageInfoCondition("kw=abc;type=1,2"), new PageInfoCondition("type=2,1;kw=abc"));
		// Equal conditions must also hash alike, so the set holds a single entry.
		assertEquals(1, new java.util.HashSet<Object>(Arrays.asList(new PageInfoCondition("kw=abc;type=1,2"), new PageInfoCondition("type=2,1;kw=abc"))).size());
		// the data can't be had: no PageInfo, rather than an error or old data
		assertNull(new PageInfoSessionMakerByAllData(null, "p", 2, 1, new PageInfoCondition("kw=a"), null) {
			protected Object[] getAllData(Object obj) {
				throw new IllegalStateException("no data");
			}
		}.getPageInfo());
		PageInfoCondition upper = new PageInfoCondition("kw=ABC");
		// Conditions compare case-sensitively unless the IgnoreCase form is used.
		assertFalse(upper.equals(new PageInfoCondition("kw=abc")));
		PageInfo page = new PageInfo(Arrays.asList("x"), new PageInfoCondition("kw=abc;type=1"));
		assertFalse(page.isConditionChanged("type=1;kw=abc"));
		assertTrue(page.isConditionChanged("kw=abd;type=1"));
		// A condition given as an array of pairs compares the same way as the joined string.
		assertFalse(page.isConditionChanged(new String[] { "kw=abc", "type=1" }));
		assertFalse(page.isConditionChangedIgnoreCase("kw=ABC;type=1"));
	}

	@Test
	public void linkedListKeepsHeadAndTail() {
		LinkedList<String> list = new LinkedList<String>();
		list.addFirst("a");
		LinkedListNode<String> b = list.addLast("b");
		list.linkAfter("c", list.first());
		list.linkBefore("0", list.first());
		// After these four calls the list is 0, a, c, b: c goes after the first node, and 0 goes
		// before it.
		assertEquals(4, list.size());
		assertEquals("b", list.last().getObject());
		assertEquals("0", list.pop());
		// unlink returns the removed node's object and leaves a, c.
		assertEquals("b", list.unlink(b));
		assertEquals("a", list.pop());
		assertEquals("c", list.pop());
		// Popping an empty list gives null, and the size stays at 0.
		assertNull(list.pop());
		assertEquals(0, list.size());
		LinkedList<String> nodes = new LinkedList<String>();
		// addFirst also takes a ready-made node.
		nodes.addFirst(new LinkedListNode<String>("x", null, null));
		nodes.addLast("y");
		assertEquals("x", nodes.pop());
		assertEquals("y", nodes.pop());
		// emptied after an addLast node, the list takes both forms of addFirst again
		nodes.addFirst("d");
		assertEquals("d", nodes.pop());
		nodes.addFirst(new LinkedListNode<String>("e", null, null));
		assertEquals("e", nodes.pop());

		// a node linked after the last one becomes the last
		LinkedList<String> linked = new LinkedList<String>();
		linked.addLast("a");
		linked.linkAfter("b", linked.last());
		// addLast must append after b, proving linkAfter moved the tail.
		linked.addLast("c");
		assertEquals(3, linked.size());
		assertEquals("a", linked.pop());
		assertEquals("b", linked.pop());
		assertEquals("c", linked.pop());
	}

	@Test
	public void importExcelReadsXlsAndXlsx() throws Exception {
		for (Workbook wb : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
			File file = tmp.newFile("data" + (wb instanceof HSSFWorkbook ? ".xls" : ".xlsx"));
			Sheet sheet = wb.createSheet("人员");
			Row head = sheet.createRow(0);
			head.createCell(0).setCellValue("name");
			head.createCell(1).setCellValue("score");
			head.createCell(2).setCellValue("count");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("张三");
			row.createCell(1).setCellValue(1.1);
			row.createCell(2).setCellValue(10);
			// an empty row and empty cells in between
			Sheet second = wb.createSheet("second");
			second.createRow(0).createCell(0).setCellValue("a");
			second.getRow(0).createCell(2).setCellValue("c");
			Row last = second.createRow(2);
			for (int i = 0; i < 3; i++)
				last.createCell(i).setCellValue("xyz".substring(i, i + 1));
			try (OutputStream out = new FileOutputStream(file)) {
				wb.write(out);
			}

			ImportExcel excel = new ImportExcel(file.getPath());
			assertEquals(2, excel.getNumberOfSheets());
			assertEquals("人员", excel.getSheetName(0));
			// read(path) returns every row of the first sheet as text. Numeric cells come out as
			// 1.1 and 10, without a trailing .0.
			assertEquals(Arrays.asList(Arrays.asList("name", "score", "count"), Arrays.asList("张三", "1.1", "10")), excel.read(file.getPath()));
			// read(sheet, row) returns one row as an array; read(sheet, int[]) keeps only the
			// listed columns from every row.
			assertArrayEquals(new String[] { "张三", "1.1", "10" }, excel.read(0, 1));
			assertEquals(Arrays.asList(Arrays.asList("score"), Arrays.asList("1.1")), excel.read(0, new int[] { 1 }));
			// A missing cell reads as "" and a missing row is left out. read(1, 2) still finds x,
			// y, z, because rows are addressed by their sheet index, not by their position in the
			// list.
			assertEquals(Arrays.asList(Arrays.asList("a", "", "c"), Arrays.asList("x", "y", "z")), excel.read(1));
			assertArrayEquals(new String[] { "x", "y", "z" }, excel.read(1, 2));
			assertEquals(Arrays.asList(Arrays.asList("c"), Arrays.asList("z")), excel.read(1, new int[] { 2 }));
			assertTrue(excel.setSheet(0));
			// getCellValue takes row, then column, on the sheet chosen by setSheet.
			assertEquals("张三", excel.getCellValue(1, 0));
		}
		ImportExcel missing = new ImportExcel();
		assertFalse(missing.validateExcel(new File(tmp.getRoot(), "none.xls").getPath()));
		// A missing file fails validation and leaves a file-does-not-exist message.
		assertEquals("文件不存在", missing.getErrorMessage());
	}

	@Test
	public void version() {
		assertEquals("130301", Build.getBuild());
		assertEquals(157, Build.getRevision());
	}
}
