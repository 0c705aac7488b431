/*
 * Provides a process-wide, static logger that writes timestamped, level-filtered lines to a
 * per-day file by redirecting System.err. Every logging method first calls checkDay. checkDay
 * rebuilds the file name from productName and today's date; when that name differs from the
 * current one, it opens the file for appending, swaps System.err onto it and writes a banner. All
 * state is held in static fields, so the first successful constructor call fixes productName and
 * the delete flag. Static calls made before any construction log under the default product name.
 */
package com.syvaren.framework.log;

import com.syvaren.framework.tools.interfaces.SystemInformations;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class Log implements SystemInformations{
	/**
	 * Becomes true once the first day file has been opened; from then on the constructor ignores
	 * its arguments.
	 */
	private static boolean isSet=false;
	public static final String logPath = PROGROOTPATH+"log"+FILESEPARATOR;
	protected static String productName="Unknown";
	private static String fileName="";
	private static PrintStream printStream=null;
	public static final File rep=new File(logPath);	
	/**
	 * Verbosity from 0 to 6, default 5, and each set* method tests it in its own way; for example,
	 * at 4 info lines are dropped while warnings, errors and fatal errors still pass.
	 */
	private static int level=5;
	private static boolean delete=false;

	public Log (String nameoflog, boolean del){
		if (!isAlreadySet()){
			productName=nameoflog;
			delete=del;
			checkDay();
		}
	}

	/**
	 * The new level applies at once. The confirming line itself goes through setInfo, so it is
	 * dropped when the new level is 0 or 4.
	 */
	public static void setLevelError(int l){
		level=l;
		setInfo("Level Error :"+l);
	}

	public static void setFatalError(String s){
		if (level>3 && level!=0){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [FATAL]     "+s);
		}
	}

	public static void setError(String s){
		if (level>2 && level!=0){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [ERROR]     "+s);
		}
	}

	public static void setWarning(String s){
		if (level>1&&level!=0){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [WARNING]   "+s);
		}
	}

	public static void setInfo(String s){
		if (level>0&&level!=4){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [INFO]      "+s);
		}
	}

	/**
	 * Always writes the exception's toString, whatever the level; the stack frames follow only at
	 * level 6.
	 */
	public static void setExceptionInfo(Exception e){
		checkDay();
		System.err.println(getTime("HH:mm:ss")+" [DEBUG]     "+e.toString());
		if(level==6){
			StackTraceElement[] ste = e.getStackTrace();
			for(int i=0, length=ste.length; i<length;i++)
				System.err.println(getTime("HH:mm:ss")+" [DEBUG]     \t" +ste[i].toString());
			ste=null;
		}
	}

	public static void setDebugInfo(String s){
		if(level==6){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [DEBUG]     "+s);
		}
	}

	public static void setDebugInfo(String s, Object o){
		if(level==6){
			checkDay();
			System.err.println(getTime("HH:mm:ss")+" [DEBUG]     "+s+" ("+o.getClass().getName()+")");
		}
	}

	/**
	 * Written regardless of the level.
	 */
	public static void setConfigInfo(String s){
		checkDay();
		System.err.println(getTime("HH:mm:ss")+" [SETTINGS]  "+s);
	}

	/**
	 * Truncates the current day file by opening it with append false; checkDay calls it before
	 * opening its appending stream.
	 */
	public static void clearFile(){
		try {new FileOutputStream(fileName,false);}
		catch (FileNotFoundException e) {setExceptionInfo(e);}
	}

	private static boolean isAlreadySet(){
		return isSet;
	}

	/**
	 * Formats the current time with a SimpleDateFormat pattern; for example, "HH:mm:ss" gives a
	 * string like 14:05:09.
	 */
	public static String getTime(String formatDate){
		Date date=null;
		date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = null;
		formatter = new SimpleDateFormat(formatDate);
		String timeString = null;
		timeString = formatter.format(date);
		return timeString;
	}

	private static void checkDay(){
		String dayFile = logPath+productName+"_"+getTime("MM_dd_yyyy")+".log";
		if (!dayFile.equals(fileName)){
			// Assigned before the banner is written, because each setInfo call re-enters checkDay
			// and must find the names equal, or it would reopen the file again.
			fileName=dayFile;
			if (delete)clearFile();
			try {
				rep.mkdir();
				printStream=new PrintStream (new FileOutputStream(fileName,true));
				// From here on, every System.err write, including writes from other code, lands in
				// the day file.
				System.setErr(printStream);
				System.err.println("");
				setInfo("##############################################################");
				setInfo("#                  Description level Error                   #");
				setInfo("#                  =======================                   #");
				setInfo("#   level =0  -->  None Error                                #");
				setInfo("#   level =1  -->  Info                                      #");
				setInfo("#   level =2  -->  Info + Warning                            #");
				setInfo("#   level =3  -->  Info + Warning + Error                    #");
				setInfo("#   level =4  -->  Warning + Error + Fatal Error             #");
				setInfo("#   level =5  -->  All Error                                 #");
				setInfo("#   level =6  -->  Debug mode                                #");
				setInfo("##############################################################");
				setInfo("");
				setInfo("PRODUCT NAME : ["+productName+"]");
				setInfo("STARTED AT   : ["+getTime("HH:mm:ss")+"]");
				setInfo("LEVEL ERROR  : ["+level+"]");
				setInfo("OS           : ["+OSNAME+" "+OSVERSION+"]");
				setInfo("JVM          : ["+JVMVERSION+"]");
				// Set only after the stream has opened; if opening fails, the constructor can
				// still accept new arguments.
				isSet=true;
			}
			catch (Exception e) {e.printStackTrace(); }
		}
	}
}
