/*
 * Groups workspace entries by the first "_"-separated token of their component name, files each
 * one under a numeric part number, joins the ids of a component's parts in part order and passes
 * the result to the subclass's applySetting. loadWorkSpace stores parts as they are read and
 * publishes only for a part whose id contains "@" and whose number is below the count of parts
 * held. saveWorkSpace replaces a component with a single part and applies it at once, and
 * addListener replays every complete component. Subclasses report changes through notifyListeners,
 * which calls listeners in the order they were added.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractWorkSpaceStore implements WorkSpaceHandler  {


	protected static final Logger logger = LoggerFactory.getLogger(AbstractWorkSpaceStore.class);
	public static final String SEPARATOR = new String("_");
	
	/**
	 * Maps a component token to a Hashtable from part-number strings ("0", "1", ...) to the
	 * WorkSpace read for that part; a repeated number replaces the earlier part.
	 */
	protected Hashtable workSpacesByComponent = new Hashtable();
	private Vector names = new Vector();
	protected Vector listeners;
	private UserSettings userSettings;
	
	
	public AbstractWorkSpaceStore(String name )
	{
		listeners = new Vector(101);
		names.addElement(name);
	}
	
	/**
	 * 
	 * @param id
	 * @return true if id is contained in names
	 */
	@Override
	public final boolean matchesId(String id)
	{
		return names.contains(id);
	}
		
	public final void addName(String name)
	{
		if ( ! names.contains(name) )
			names.addElement(name) ;
	}
	
	protected final String findName(String match )
	{
		for (int i = 0; i < names.size(); i++) {
			String name = (String)names.elementAt(i);

			if ( name.indexOf( match ) != -1 )
				return name;
		}
		
		return null;
	}

	@Override
	public final void loadWorkSpace(WorkSpace ws)
	{
		// "CFRL_3" is filed under component "CFRL" as part "3"; a name whose last token is not a
		// number, such as "ENABLE_MMAP_", becomes part "0".
		String componentName = firstToken(ws.componentName);
		Hashtable done = (Hashtable)workSpacesByComponent.get(componentName);
		
		if ( done == null )
			done = new Hashtable() ;
		
		String suffix = numericOrZero(extractSuffix(ws.componentName));
		done.put(suffix, ws);
		workSpacesByComponent.put(componentName, done);
		
		// Part "1" with two parts held passes the test below (1 + 1 <= 2), but it waits when it is
		// the only part; a part whose id lacks "@" is stored without publishing, leaving it to a
		// later part or to addListener.
		int num = 0;
		
		try {
			num = Integer.parseInt(suffix);
		}
		catch (Exception ex) {}

		/* apply a combined id once all of its parts may have been read */
		if ( num + 1 <= done.size() && ws.id.indexOf("@") != -1 )
			publishCombinedIds(done, componentName);
	}
	
	/**
	 * This is just an encapsulation for use at diff places
	 * 
	 * @param done
	 * @param componentName
	 */
	private void publishCombinedIds(Hashtable done, String componentName )
	{
		/* id can be split into multiple parts. Need to construct the whole before it can be
		 * applied
		 */
		String whole = new String("");
				
		// Parts "0"="ab" and "1"="c@d" join to "abc@d"; with parts "0" and "2" held, the loop
		// looks for "0" and "1", finds the gap and applies nothing.
		for ( int i = 0; i < done.size(); i++ ) {
			WorkSpace w = (WorkSpace)done.get(new String(String.valueOf(i)));
			if ( w == null ) {
				/* something missing, can't construct complete id */
				whole = "";
				break;
			}

			whole += w.id ;
		}
		
		/* all parts are present, apply it */
		if ( whole.length() > 0 )
			applySetting(whole, componentName);
	}
	
	@Override
	public final void saveWorkSpace(WorkSpace ws)
	{
		String componentName = firstToken(ws.componentName);
		// Any parts already held for this component are dropped, so a later addListener replay
		// publishes only this id.
		Hashtable done = new Hashtable();
		
		String key = new String("0");
		done.put(key, ws);
		workSpacesByComponent.put(componentName, done);
		
		applySetting(ws.id,componentName);
	}
	
	protected abstract void applySetting(String value, String match);
	
	public void addListener(PrefChangeListener l)
	{
		// The listener is added before the replay, and the replay skips the "@" test, so every
		// complete component goes through applySetting again while this listener is registered.
		listeners.addElement(l) ;
		
		/* apply the combined ids already read */
		for (Enumeration et = workSpacesByComponent.keys() ; et.hasMoreElements() ; ) {
			String componentName = (String)et.nextElement();
			Hashtable done = (Hashtable)workSpacesByComponent.get(componentName);
			if ( done != null ) 
				publishCombinedIds(done,componentName);
		}
	}
	
	protected final void notifyListeners(PrefChangeEvent event)
	{
		for ( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
			PrefChangeListener listener = (PrefChangeListener)e.nextElement();
			if ( listener != null )
				listener.onPrefChanged(event) ;
		}
	}
	
	protected final void iterateListeners(PrefChangeEvent event)
	{
		for ( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
			e.nextElement();
		}
	}
	
	
	public static final WorkSpace createWorkSpace(String componentName, String id)
	{
		WorkSpace ws = new WorkSpace();
		ws.componentName = componentName;
		ws.id = id;
		ws.xPos = 0;
		ws.yPos = 0;
		ws.width = 0;
		ws.height = 0;
		
		return ws;
	}
	
	/**
	 * Returns the last token after skipping the earlier ones: "A_B_2" gives "2" and "ENABLE_MMAP_"
	 * gives "MMAP"; a single token comes back whole, and an empty or all-"_" string gives "0".
	 * When separators outnumber tokens, one fewer token is skipped, so "A_B__" returns "A".
	 */
	static private String extractSuffix(String inputString) {
		String retval = new String();
		StringTokenizer latestStringTokenizer = new StringTokenizer(inputString, SEPARATOR);

		int maxCount;
		
		if (latestStringTokenizer.countTokens() == 1) {
			retval = latestStringTokenizer.nextToken();
		} else {
			int from = 1;
			maxCount = latestStringTokenizer.countTokens();
			if ( maxCount < countSeparators(inputString) )
				maxCount--;	
			
			for (int i = from; i < maxCount; i++) {
				latestStringTokenizer.nextToken();
			}

			if (latestStringTokenizer.hasMoreTokens()) {
				retval = latestStringTokenizer.nextToken();
			} else {
				retval = "0";
			}
		}

		return retval;
	}
	
	/**
	 * The tokenizer also returns each "_", and the loop copies all but the last token, so "A_B_2"
	 * (five tokens) becomes "A_B_"; when there are exactly twice as many tokens as separators, as
	 * in "CFRL_", nothing is copied and the input is returned.
	 */
	public static final String stripLastToken(String inputString) {
		String retval = new String();
		StringTokenizer latestStringTokenizer = new StringTokenizer(inputString, SEPARATOR, true);

		int from = 1;
		int maxCount = latestStringTokenizer.countTokens();
		
		if ( maxCount == (countSeparators(inputString) << 1) )
			maxCount--;	
		
		for (int i = from; i < maxCount; i++) {
			String token = new String(latestStringTokenizer.nextToken());
			retval += token ;
		}
		
		
		if ( retval.length() == 0 )
			retval = inputString;
		
		return retval;
	}
	
	private static String numericOrZero(String suffix) {
		try {
			Integer.parseInt(suffix);
			return suffix;
		}
		catch (NumberFormatException ex) {
			return "0";
		}
	}
	
	private static int countSeparators(String id) {
		int retval = 0;
		char[] inputChars = id.toCharArray();

		for (int i = 0; i < inputChars.length; i++) {
			if (inputChars[i] == SEPARATOR.charAt(0)) {
				retval++;
			}
		}

		return retval;
	}

	private static String firstToken(String inputString) {
		StringTokenizer stringTokenizer = new StringTokenizer(inputString, SEPARATOR);
		return stringTokenizer.nextToken();
	}

	
	public void reset() {
		listeners.clear();
		names.clear();
		workSpacesByComponent.clear();
		
	}
	
	protected final UserSettings getUserSettings() {
		if ( userSettings == null ) {
			userSettings = UserSettings.getInstance();
		}
		return userSettings;
	}
}
