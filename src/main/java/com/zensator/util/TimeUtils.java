/*
 * Formats timestamps as text for display: absolute date strings, labels for today, tomorrow and
 * the day after relative to local midnight, and elapsed-time labels such as minutes or hours ago.
 * getTimeAgo parses a minute-precision string. For gaps over three days it passes the time in
 * seconds to setDayTime, which formats through getStringTime and cuts out either the hour-minute
 * part or the part from the month onward. getCurrentDate reads the clock from an HTTP response
 * header and otherwise falls back to the device clock.
 */
package com.zensator.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * 时间的格式，传入long型，传出String型
	 * */
	public static String getStringTime(long state,String parsePattern) {
		String str = "";
		if (parsePattern == null) {
			parsePattern = "yyyy-MM-dd HH:mm";//初始化日期格式
		}
		// A new formatter is made on each call, and the date renders in the default time zone.
		SimpleDateFormat df = new SimpleDateFormat(parsePattern);
		str = df.format(new Date(state));
		return str; 
	}

	/**
	 * 时间的格式，传入时间戳，传出字符串时间。
	 * */
	public static String setDayTime(String time){
		//初始化当前时间字符串
		String currentTime = System.currentTimeMillis()+ "";//获取当前时间对象

		//将当前时间格式进行转化
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting to a date only and parsing it back truncates now to local midnight, so
		// currentTime ends as today's 00:00 in milliseconds.
		currentTime = sdf.format(new Date(Long.parseLong(currentTime)));
		try {
			Date date = sdf.parse(currentTime);
			currentTime = date.getTime() + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//计算传入时间和当前时间的差
		long timeSub = Long.parseLong(time) - Long.parseLong(currentTime) / 1000;
		
		//将上面计算得到的差值转化为天数
		int num;
		if (timeSub<0) {
			// Any time before today's midnight gets -1 and so falls to the default branch.
			num = -1;
		}else {
			// timeSub counts seconds from today's midnight, because time is in seconds; e.g.
			// midnight + 90000 gives 1, so the result is '明天 01:00'.
			num = (int) timeSub / 86400;
		}

		//将long类型的传入参数转化为时间对象
		String shijian = getStringTime(Long.parseLong(time)*1000, null);

		//将上面的天数对比
		String tempTime = null;
		// Offsets 11 to 16 pick HH:mm, and offset 5 onward picks MM-dd HH:mm; both rely on the
		// default pattern used by getStringTime.
		switch (num) {
		case 0://如果天数差为0，则表达 今天 HH:mm格式
			//截取时间字符串
			tempTime = shijian.substring(11, 16);
			tempTime = "今天 " + tempTime;
			break;
		case 1://如果天数差为1，则表达 明天 HH:mm格式
			tempTime = shijian.substring(11, 16);
			tempTime = "明天 " + tempTime;
			break;
		case 2://如果天数差为2，则表达 后天 HH:mm格式
			tempTime = shijian.substring(11, 16);
			tempTime = "后天 " + tempTime;
			break;
		default://如果是其他天数，则表达 MM-dd HH:mm格式
			//截取时间字符串
			tempTime = shijian.substring(5, shijian.length());
			break;
		}
		return tempTime;
	}

	/**
	 * 传入 yyyy-MM-dd HH:mm 格式的字符串。获得时间距离当前时间是多久以前
	 * */
	public static String getTimeAgo(String str){
		//初始化设置时间格式
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date oldDate = null;
		try {
			oldDate = df.parse(str);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		//获取当前时间表示的long类型
		Long curTime = System.currentTimeMillis() ;
		//获取传入时间，距离当前时间的时间差
		long diff = curTime - oldDate.getTime();

		//根据传入的时间，来判断时间差。定义了4种时间差
		String time = "";
		//将时间差取天，小时，分钟（就4种可能，取大）
		long days = diff / (1000 * 60 * 60 * 24);
		// Hours and minutes are remainders after whole days and whole hours; e.g. 26 h 5 min gives
		// days 1, hours 2, min 5, shown as '1天前'.
		long hours = (diff /(1000 * 60 * 60)-(days*24));
		long min = ((diff / (60 * 1000))-hours*60-days*24*60);

		if(days==0){//天差	
			if(hours==0){//时差
				// A gap under one minute reads as '刚刚'.
				if(min==0){//分差
					time = "刚刚";
				}else{
					time = min+"分钟前";
				}
			}else{
				time = hours+"小时前";
			}
		}else{
			if (hours==0) {
				// Beyond three days the absolute time is shown; a time four days back lies before
				// today's midnight, so setDayTime returns its MM-dd HH:mm form.
				time = days>3 ? setDayTime(oldDate.getTime()/1000+"") : days+"天前";
			}else{
				if (days>3) {
					time = setDayTime(oldDate.getTime()/1000+"");
				}else{
					time = days+"天前";
				}
			}
		}
		return time;
	}
	
	public static long getCurrentDate(){
		long ld=123;
		URL url;
		try {
			url = new URL("http://www.baidu.com");
			URLConnection uc=url.openConnection();
			uc.connect();
			// getDate gives the response's Date header in milliseconds, or 0 when the header is
			// absent.
			ld=uc.getDate();//获取时间
		} catch (MalformedURLException e) {
		} catch (Exception e) {
			// A malformed URL keeps the initial value, and any other failure returns the device's
			// own clock.
			ld=System.currentTimeMillis();
		}
		return ld;
	}
	/**
	 * 返回一个boolean，判断d1是否大于等于d2
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean compareTime(long d1,long d2){
		// True when d1 is at least d2, so equal values count.
		return d1>d2||d1>=d2;
	}
}
