/*
 * Reads, edits and writes INI-style settings kept in one static table that maps section names to
 * Properties of string keys and values. All instances and static callers share this table.
 * Constructors and the read methods parse a file through readConfig, which replaces the whole
 * table. Getters and setters then work on that table, and the save methods write it back through
 * the private save(OutputStream, String). The current path, file name and combined currentIniFile
 * are shared static state, and currentIniFile changes only when setCurrentPath() recomputes it.
 * The empty-string section holds lines that come before any header and is never written out.
 */
package com.syvaren.framework.settings;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.tools.interfaces.SystemInformations;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class SettingsManager implements SystemInformations
{
  /**
   Section Collection
   */
  private static Hashtable configs = null;
  /**
   * Set only by the no-argument constructor; readConfig uses its own local variable of the same
   * name.
   */
  private Properties	current = null;
  
  // Path & File Name management.
  private static String defaultFileName =  "default.ini";
  /**
   * Built once at class load from the inherited constants; later setters do not rebuild
   * defaultIniFile from these parts.
   */
  private static String defaultPath = PROGROOTPATH+"conf"+FILESEPARATOR;
  private static String defaultIniFile = defaultPath + defaultFileName;
  
  /**
   * The current location starts equal to the default and changes through setCurrentFileName and
   * setCurrentPath.
   */
  private static String currentPath = defaultPath;
  private static String currentFileName = defaultFileName;
  private static String currentIniFile = defaultIniFile;
  
  
  /**
   Constructor
   */
  public SettingsManager()
  {
    // Replaces the shared table, dropping sections that any earlier instance loaded, and creates
    // the unnamed section.
    configs = new Hashtable();
    current = new Properties();
    configs.put("",current);
    Log.setDebugInfo("Settings Manager has been created");
  }
  
  // Constructor reading the given file
  public SettingsManager(String filename)
  {
    try 
    {
      // Adds .ini if it is missing and rebuilds currentIniFile from the shared currentPath, so
      // "net" is read from currentPath + "net.ini".
      setCurrentFileName(filename);
      BufferedReader br = new BufferedReader(new FileReader(currentIniFile));
      readConfig(br);
      Log.setDebugInfo("Settings Manager has been created");
    }
    catch ( FileNotFoundException fnfe )
    {
      Log.setError("File "+filename+" cannot be read");
      Log.setDebugInfo("File "+filename+" cannot be read", this);
      // Keeps a table that is already loaded; creates an empty one only if none exists.
      keepTable();
    }
    catch (Exception e) 
    { 
      Log.setDebugInfo(" Can't create the buffer reader ",this);
      Log.setExceptionInfo(e);
    }
  }
  
  public SettingsManager(File file)
  {
    try
    {
      setCurrentFileName(file.getName());
      // The name is set first and the path second, and the second call rebuilds currentIniFile as
      // parent + separator + name.
      setCurrentPath(file.getParent()+FILESEPARATOR);
      BufferedReader br = new BufferedReader(new FileReader(currentIniFile));
      readConfig(br);
      Log.setDebugInfo("Settings Manager has been created");
    }
    catch(IOException io)
    {
      Log.setDebugInfo(" Can't create the buffer reader ",this);
      Log.setExceptionInfo(io);
      keepTable();
    }
  }

  /** A file that cannot be read leaves an empty table when none was loaded before. */
  private static void keepTable()
  {
    if (configs == null)
    {
      configs = new Hashtable();
      configs.put("",new Properties());
    }
  }
  
  
  public Enumeration getSections()                  {return configs.keys();}
  /**
   * Returns null for an unknown section, and returns the live Properties, so edits go straight
   * into the shared table.
   */
  public static Properties getProperties(String sectionName)  {return (Properties) configs.get(sectionName);}
  public void setProperties(String sectionName, Properties prop) {configs.put(sectionName,prop);}
  public static String getProperty(String section, String key) {return getProperty(section,key,null);}
  
  /**
   * Falls back to defaultstring both when the section is missing and when the key is missing from
   * it.
   */
  public static String getProperty(String section, String key, String defaultstring)
  {
    Properties p = getProperties(section);
    if (p != null)
    {return p.getProperty(key,defaultstring);}
    return defaultstring;
  }
  
  /**
   * Creates the section on first use, so setting a key into an unknown section still works,
   * provided the table exists.
   */
  public static void setProperty(String section, String key, String value)
  {
    Properties p = getProperties(section);
    if (p == null)
    {
      p = new Properties();
      configs.put(section,p);
    }
    p.put(key,value);
  }
  
  
  /**
   * Always writes to defaultIniFile; mkdir creates only the last directory of defaultPath, not
   * missing parents.
   */
  public static void save()
  {
    FileOutputStream os = null;
    try
    {
      File temp = new File(defaultPath);
      temp.mkdir();
      temp = null;
      
      // Passing false truncates any existing content instead of appending to it.
      os = new FileOutputStream(defaultIniFile,false);
      save(os,null);
    }
    catch(IOException e){Log.setExceptionInfo(e);}
  }
  
  public static void save(String fileName)
  {
    FileOutputStream os = null;
    try
    {
      // Changes the shared current file name, so later calls to read(String) use it too.
      setCurrentFileName(fileName);
      
      File temp = new File(currentPath);
      temp.mkdir();
      temp = null;
      
      os = new FileOutputStream(currentIniFile,false);
      
      save(os,null);
      // Then writes the same table to the default file as well.
      save();
    }
    catch(Exception e){Log.setExceptionInfo(e);}
  }
  
  public void save(File file)
  {
    FileOutputStream os = null;
    try
    {
      // The path comes from the canonical parent, so relative and ".." parts are resolved before
      // currentIniFile is built.
      setCurrentPath(file.getCanonicalFile().getParent()+FILESEPARATOR);
      setCurrentFileName(file.getName());
      setCurrentPath();
      
      new File(currentPath).mkdir();
      
      os = new FileOutputStream(currentIniFile);
      save(os,null);
      
      // Also writes the table to the default file.
      save();
    }
    catch(Exception e){Log.setExceptionInfo(e);}
  }
  
  /**
   * Replaces the whole table with the default file's content; if the file cannot be opened, it
   * returns false and leaves the table untouched.
   */
  public static boolean read()
  {
    try
    {
      BufferedReader br = new BufferedReader(new FileReader(defaultIniFile));
      readConfig(br);
      return true;
    }
    catch(IOException io){Log.setExceptionInfo(io); return false;}
  }
  
  
  public static boolean read(String fileName)
  {
    try
    {
      setCurrentFileName(fileName);
      // This concatenation equals currentIniFile once setCurrentFileName has run.
      BufferedReader br = new BufferedReader(new FileReader(currentPath+currentFileName));
      readConfig(br);
      return true;
    }
    catch(IOException io){Log.setExceptionInfo(io); return false;}
  }
  
  
  public static boolean read(File file)
  {
    try
    {
      // Reads the given file as it is, without changing the current path or name and without
      // adding .ini.
      BufferedReader br = new BufferedReader(new FileReader(file));
      readConfig(br);
      return true;
    }
    catch(IOException io){Log.setExceptionInfo(io); return false;}
  }
  
  public static void removeSection(String section)
  {
    if (configs.containsKey(section))
    {
      configs.remove(section);
    }
  }
  
  
  /**
   * A section that is empty after the removal is dropped, even when param was not in it.
   */
  public static void removeParam(String section, String param)
  {
    Properties p = getProperties(section);
    if (p != null)
    {
      if (p.containsKey(param))
      {
        p.remove(param);
      }
      if (p.isEmpty())
      {
        removeSection(section);
      }
    }
  }
  
  /**
   * Checks only the default file, not the current one.
   */
  public boolean isDefaultIniFileExist()
  {
    try
    {
      File temp = new File(defaultIniFile);
      if (temp.exists())
      {
        temp = null;
        return true;
      }
      else
      {
        temp = null;
        return false;
      }
    }
    catch(Exception e){Log.setExceptionInfo(e); return false;}
  }
  
  
  /**
   * Builds the same text that save writes, minus the header comment; sections and keys come out in
   * Hashtable enumeration order, which is unspecified.
   */
  public String toString()
  {
    try
    {
      StringBuffer res = new StringBuffer();
      Enumeration e = configs.keys();
      while (e.hasMoreElements())
      {
        String section = (String) e.nextElement();
        if (section.length() > 0 || section.equals(null))
        {
          res.append('[');
          res.append(section);
          res.append(']');
          res.append('\n');
          Properties pr = (Properties)configs.get(section);
          Enumeration ek = pr.keys();
          while (ek.hasMoreElements())
          {
            String key = (String) ek.nextElement();
            String value = pr.getProperty(key,"");
            // Splitting on '=' and returning the delimiters lets each '=' in a key get a
            // backslash, so key a=b prints as a\=b=value, which readConfig reads back as key a=b.
            StringTokenizer st = new StringTokenizer(key, "=", true);
            String token = null;
            while (st.hasMoreTokens()){
              token = st.nextToken();
              if (token.equals("=")) res.append('\\');
              res.append(token);
            }
            res.append('=');
            res.append(value);
            res.append('\n');
          }
          res.append('\n');
        }
      }
      return res.toString();
    }
    catch(Exception e){Log.setExceptionInfo(e); return null;}
  }
  
  
  /**
   * Only the part of each key after its last '=' is logged, so key a=b appears as b=value.
   */
  public static void showInLogFile()
  {
    Log.setConfigInfo("==--");
    Enumeration e = configs.keys();
    while (e.hasMoreElements())
    {
      String section = (String) e.nextElement();
      if (section.length() > 0 || section.equals(null))
      {
        Log.setConfigInfo("["+section+"]");
        Properties pr = (Properties)configs.get(section);
        Enumeration ek = pr.keys();
        while (ek.hasMoreElements())
        {
          String key = (String) ek.nextElement();
          String value = pr.getProperty(key,"");
          StringTokenizer st = new StringTokenizer(key, "=", true);
          String token = null;
          while (st.hasMoreTokens())
          {token = st.nextToken();}
          Log.setConfigInfo("\t"+token+"="+value);
        }
      }
    }
    Log.setConfigInfo("==--");
  }
  
  /**
   * Section names come from other, but values are looked up through the static getProperties,
   * which reads the one shared table; sections missing there are skipped.
   */
  public void merge(SettingsManager other)
  {
    Enumeration e = other.getSections();
    
    while ( e.hasMoreElements() )
    {
      String section = (String) e.nextElement();
      Properties p = getProperties(section);
      if(p == null) continue;
      Enumeration keys = p.propertyNames();
      while ( keys.hasMoreElements() )
      {
        String key = (String) keys.nextElement();
        String value = p.getProperty(key);
        // Returns the value already stored when the key exists and otherwise value, so existing
        // keys keep their value.
        String merged = getProperty(section, key, value);
        setProperty(section, key, merged);
      }
    }
  }
  
  private void setCurrentPath(String path)
  {
    // The path must end with FILESEPARATOR, because currentIniFile is plain concatenation.
    currentPath = path; 
    setCurrentPath();
  }
  
  private static void setCurrentFileName(String file)
  {
    // A name already ending in .ini is kept as is, so "net.ini" and "net" both give net.ini.
    if(!file.endsWith(".ini"))
    {
      currentFileName = file+".ini";
    }
    else
    {
      currentFileName = file;
    }
    setCurrentPath();
  }
  
  private static void setCurrentPath()
  {
    currentIniFile = currentPath + currentFileName;
  }
  
  private static void readConfig(BufferedReader br)
  {
    try
    {
      // Starts a new table, so a read replaces earlier sections instead of merging with them;
      // lines before the first header go to the "" section.
      configs = new Hashtable();
      Properties current = new Properties();
      configs.put("",current);
      
      String line;
      while((line = br.readLine()) != null)
      {
        // Everything from the first '#' onward is a comment, including a '#' inside a value.
        int index = line.indexOf('#');
        if (index >= 0) line = line.substring(0,index);
        // Only fully empty lines are skipped; a line of spaces becomes a key with an empty value.
        if (line.equals("")) continue;
        if (line.startsWith("["))
        {
          // A header without ']' is ignored, so the following keys stay in the previous section; a
          // repeated header reopens the existing Properties, so its keys add up.
          int endindex = line.indexOf(']');
          if (endindex >= 0)
          {
            String newSection = line.substring(1,endindex);
            if  (configs.get(newSection) != null)
            {
              current = (Properties) configs.get(newSection);
            }
            else
            {
              current = new Properties();
            }
            configs.put(newSection,current);
          }
          continue;
        }
        // an '=' preceded by a backslash belongs to the key
        boolean escaped;
        int start = 0;
        int eqindex;
        do
        {
          escaped = false;
          eqindex = line.indexOf('=',start);
          if (eqindex > 0 && line.charAt(eqindex - 1) == '\\')
          {
            escaped = true;
            start = eqindex;
            // Removing the backslash moves the '=' one place left, so the next search from the old
            // eqindex starts just after it; for a\=b=value the line becomes a=b=value and eqindex
            // ends at 3.
            line = line.substring(0,eqindex-1) +  line.substring(eqindex);
          }
        }
        while (escaped);
        String key = "";
        String value = "";
        // A line without '=' becomes a key with an empty value, and a line that starts with '='
        // gives an empty key.
        if (eqindex >= 0) 
        {
          key = line.substring(0,eqindex);
          value = line.substring(eqindex+1);
        }
        else key = line;
        current.put(key,value);
      }
      br.close();
    }
    catch(IOException io)
    {
      // An IOException during reading keeps the sections parsed so far.
      Log.setExceptionInfo(io);
    }
  }
  
  private static void save(OutputStream os, String comment)
  {
    // The comment argument is replaced by a fixed header, written as one '#' line for each
    // newline-separated piece.
    comment = " xXxXx Settings xXxXx ";
    PrintWriter dos = new PrintWriter(os);
    if (comment != null) {
      StringTokenizer st = new StringTokenizer(comment, "\n");
      while (st.hasMoreElements()) { String str = (String)st.nextElement(); dos.println("#" + str); }
    }
    Enumeration e = configs.keys();
    while (e.hasMoreElements()) {
      String section = (String) e.nextElement();
      if (section.length() > 0 || section.equals(null))
      {
        dos.println("["+section+"]");
        Properties pr = (Properties)configs.get(section);
        Enumeration ek = pr.keys();
        while (ek.hasMoreElements()) {
          String key = (String) ek.nextElement();
          String value = pr.getProperty(key,"");
          StringTokenizer st = new StringTokenizer(key, "=", true);
          while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (token.equals("=")) dos.print('\\');
            dos.print(token);
          }
          // Values are written unchanged, so a '#' inside a value is cut off as a comment when the
          // file is read back.
          dos.println("=" + value);
        }
        dos.println("");
      }
      dos.flush();
    }
  }
  
  /**
   Getter
   */
  public static String getDefaultPath(){return defaultPath;}
  public static String getDefaultIniFile(){return defaultIniFile;}
  public static String getDefaultFileName(){return defaultFileName;}
  public static String getCurrentPath(){return currentPath;}
  public static String getCurrentIniFile(){return currentIniFile;}
  public static String getCurrentFileName(){return currentFileName;}
  /**
   Setter
   */
  public static void setDefaultPath(String dp){defaultPath = dp;}
  /**
   * save() and read() use this value directly; changing defaultPath or defaultFileName does not
   * update it.
   */
  public static void setDefaultIniFile(String dif){defaultIniFile = dif;}
  public static void setDefaultFileName(String dfn){defaultFileName = dfn;}
}
