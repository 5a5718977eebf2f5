/*
 * Interactive tool that reads year, month, day, hour, minute and second from standard input, one
 * per line, and builds a Calendar from them. It prints the epoch milliseconds, the Date text, and
 * a Date rebuilt from those milliseconds. The month is entered starting from 1.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

class TimeMillis {
	public static void main(String argv[]) {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				System.in));
		String strYear = null;
		String strMonth = null;
		String strDay = null;
		String strHour = null;
		String strMinute = null;
		String strSecond = null;
		int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0;
		try {
			System.out.print("请输入年：");
			strYear = in.readLine();
			System.out.print("请输入月：");
			strMonth = in.readLine();
			System.out.print("请输入日：");
			strDay = in.readLine();
			System.out.print("请输入时：");
			strHour = in.readLine();
			System.out.print("请输入分：");
			strMinute = in.readLine();
			System.out.print("请输入秒：");
			strSecond = in.readLine();

			year = Integer.parseInt(strYear);
			month = Integer.parseInt(strMonth);
			day = Integer.parseInt(strDay);
			hour = Integer.parseInt(strHour);
			minute = Integer.parseInt(strMinute);
			second = Integer.parseInt(strSecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getInstance starts from the current time, and MILLISECOND is never set. The printed
		// milliseconds therefore carry the current time's millisecond part.
		java.util.Calendar gc = java.util.Calendar
				.getInstance(java.util.Locale.CHINESE);
		gc.set(java.util.Calendar.YEAR, year);
		gc.set(java.util.Calendar.MONTH, month - 1); // 月份从0开始
		gc.set(java.util.Calendar.DAY_OF_MONTH, day);
		gc.set(java.util.Calendar.HOUR_OF_DAY, hour);
		gc.set(java.util.Calendar.MINUTE, minute);
		gc.set(java.util.Calendar.SECOND, second);
		System.out.println("时间毫秒数：" + gc.getTime().getTime() + "\r\n ");
		System.out.println(year + "/" + month + "/" + day + " ：" + gc.getTime().toString() + "\r\n ");
		// Built from the same milliseconds, so it prints the same instant as the line above.
		System.out.println("还原 ：" + (new Date(gc.getTime().getTime())).toString() + "\r\n ");
	}

	private abstract class MyCalendar extends java.util.Calendar {
		public long getTimeMillis() {
			return getTimeInMillis();
		}
	}
}
