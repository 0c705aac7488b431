/*
 * Keeps a depth viewer's display preferences (visibility flags, colours held as packed ARGB ints,
 * per-contract column widths and hidden column indices) and turns them into and out of one
 * colon-separated string. applySetting parses that string when it arrives under the DEPTHPREFS_
 * key. It assigns fields in a fixed token order and reports each value to listeners through
 * numbered PrefChangeEvents; font keys are handed to FontSettings instead. getWorkSpaces goes the
 * other way, adding a DEPTHPREFS_ workspace built by toPreferenceString to the superclass's
 * workspaces, so the token order of the parser and the writer must stay identical. Table state
 * enters through storeHiddenColumns and storeColumnWidths, and the Color getters rebuild colours
 * from the stored ints, with several interface getters reading the same fields.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ContractUtil;
import app.ui.HiddenColumnModel;
import app.ui.InstrumentViewerSettings2;
import app.ui.UiResources;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.settings.instrumentviewer.InstrumentViewerColourSettings2;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * Settings object for one depth viewer, named through the FontSettings constructor; it implements
 * Cloneable so that clone can go through super.clone.
 */
public final class DepthViewerSettings
    extends FontSettings
    implements InstrumentViewerSettings2, Cloneable, ChangeListener {

  private boolean showDepth = true; // show the depth panel
  private boolean showBest = true; // show the best panel
  private boolean customDepthColours = false; // custom depthcolours
  private boolean showDepthLabels = false; // show the depth column labels
  private boolean customBestColours = false; // custom best colours
  private boolean showBestMarkers = false; // show the best *s
  private boolean customImpliedColours = false; // custom implied colours
  /**
   * Written as the last token of the preference string; in applySetting it works with
   * customImpliedColours to decide which implied colours listeners receive.
   */
  private boolean notImpliedColours = false; // Non Implied colours


  /**
   * Colours are kept as ints from Color.getRGB so they can be written as decimal tokens;
   * Color.black.getRGB() is 0xFF000000, which is -16777216 as an int, so tokens can carry a minus
   * sign, and Integer.parseInt accepts that.
   */
  private int depthBidForeground = Color.black.getRGB();
  private int depthBidBackground = UiResources.paleCyan.getRGB();
  private int depthOfferForeground = Color.black.getRGB();
  private int depthOfferBackground = UiResources.amber.getRGB();
  /**
   * These four fields and the val price fields below back the side colours (settings 21 to 28) and
   * also the interface's open, last, close, ask, bid, high, low and volume colours, so two getters
   * can read the same field.
   */
  private int askVolBackground = Color.black.getRGB();
  private int askVolForeground = UiResources.paleCyan.getRGB();
  private int bidVolBackground = Color.black.getRGB();
  private int bidVolForeground = UiResources.amber.getRGB();

// Best
  private int bestBidForeground = Color.black.getRGB();
  private int bestBidBackground = UiResources.aquaColor.getRGB();
  private int bestOfferForeground = Color.black.getRGB();
  private int bestOfferBackground = UiResources.aquaColor.getRGB();

  private int valPriceBackground = Color.black.getRGB();
  private int valPriceForeground = UiResources.aquaColor.getRGB();

  private int bestValPriceBackground = Color.black.getRGB();
  private int bestValPriceForeground = UiResources.aquaColor.getRGB();

// Implied Section.
  private int impliedBidForeground = UiResources.darkGreen.getRGB();
  /**
   * Each implied colour is sent to listeners only after the whole string is parsed, and only when
   * custom or non-implied colours are chosen; otherwise fixed defaults equal to these initial
   * values are sent.
   */
  private int impliedBidBackground = Color.white.getRGB();
  private int impliedOfferForeground = UiResources.darkGreen.getRGB();
  private int impliedOfferBackground = Color.white.getRGB();

  /**
   * Maps each GLContract to a List of Integer preferred widths; lookups go through GLContract's
   * equals and hashCode because this is a HashMap.
   */
  private final Map contractColumnWidths;
  /**
   * Holds Integer column indices from 0 to 9 for columns that are hidden.
   */
  private final List hiddenColumns;

  /**
   * Divider bounds are only stored and read back; toPreferenceString does not write them.
   */
  private int dividerX = 0;
  private int dividerY = 0;
  private int dividerWidth = 0;
  private int dividerHeight = 0;

  /**
   * The name goes to FontSettings; both collections start empty, and the hidden list is sized for
   * the ten columns the class works with.
   */
  public DepthViewerSettings(String name) {
    super(name);
    contractColumnWidths = new HashMap();
    hiddenColumns = new ArrayList(10);
  }

  /**
   * Expects value as ':'-separated tokens in the order toPreferenceString writes them: five flags,
   * twelve colours, a contract count followed by each contract's key and widths, ten hidden-column
   * flags, two more flags, eight colours and a last flag. Events go out as each token is read, so
   * a listener called partway through sees later fields still holding their old values until the
   * closing event 30.
   */
  @Override
protected void applySetting(String value, String key) {
    // if it's font prefs,
    // send it our FontSettings super class.
    // if it's depth viewer prefs,
    // do parsing here.
    if ("DVFONTS_".startsWith(key)) {
      // Reached when key equals "DVFONTS_" or is a leading part of it, because startsWith is
      // called on the literal with key as the argument.
      super.applySetting(value, key);
    }
    else if ("DEPTHPREFS_".startsWith(key)) {
      // each value read is passed on to the listeners with its setting id
      final StringTokenizer tokenizer = new StringTokenizer(value, ":");
      // StringTokenizer treats a run of ':' as one separator and skips empty fields, so an empty
      // field would shift every later token into the wrong slot. Each block is guarded by
      // hasMoreTokens, so a short string such as "1:0" sets showDepth true and showBest false and
      // leaves every later field unchanged.
      if (tokenizer.hasMoreTokens()) {
        showDepth = tokenizer.nextToken().equals("1");
        // The int passed to each PrefChangeEvent is the id listeners use to pick out the
        // setting. A flag is stored and sent as true only when its token is exactly "1".
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(showDepth), 2));
      }
      if (tokenizer.hasMoreTokens()) {
        showBest = tokenizer.nextToken().equals("1");
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(showBest), 3));
      }
      if (tokenizer.hasMoreTokens()) {
        customDepthColours = tokenizer.nextToken().equals("1");
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(customDepthColours), 4));
      }
      if (tokenizer.hasMoreTokens()) {
        customBestColours = tokenizer.nextToken().equals("1");
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(customBestColours), 5));
      }
      // This flag is stored without an event of its own; it only feeds the implied-colour decision
      // made after all tokens are read.
      if (tokenizer.hasMoreTokens()) {
        customImpliedColours = tokenizer.nextToken().equals("1");
      }
      // A token that is not a decimal int makes Integer.parseInt throw NumberFormatException out
      // of this method; fields assigned before that keep their new values, and their events have
      // already been sent.
      if (tokenizer.hasMoreTokens()) {
        depthBidForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(depthBidForeground), 7));
      }
      if (tokenizer.hasMoreTokens()) {
        depthBidBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(depthBidBackground), 8));
      }
      if (tokenizer.hasMoreTokens()) {
        depthOfferForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(depthOfferForeground), 9));
      }
      if (tokenizer.hasMoreTokens()) {
        depthOfferBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(depthOfferBackground), 10));
      }
      if (tokenizer.hasMoreTokens()) {
        bestBidForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestBidForeground), 11));
      }
      if (tokenizer.hasMoreTokens()) {
        bestBidBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestBidBackground), 12));
      }
      if (tokenizer.hasMoreTokens()) {
        bestOfferForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestOfferForeground), 13));
      }
      if (tokenizer.hasMoreTokens()) {
        bestOfferBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestOfferBackground), 14));
      }
      // The four implied colours are stored without events here; events 15 to 18 are sent at the
      // end, once notImpliedColours, the last token, is known.
      if (tokenizer.hasMoreTokens()) {
        impliedBidForeground = Integer.parseInt(tokenizer.nextToken());
      }
      if (tokenizer.hasMoreTokens()) {
        impliedBidBackground = Integer.parseInt(tokenizer.nextToken());
      }
      if (tokenizer.hasMoreTokens()) {
        impliedOfferForeground = Integer.parseInt(tokenizer.nextToken());
      }
      if (tokenizer.hasMoreTokens()) {
        impliedOfferBackground = Integer.parseInt(tokenizer.nextToken());
      }

      // contract sizes
      int contractCount = 0;
      // The count is the number of contracts that follow, each written as one key token and then
      // its widths; with no token left, the count stays 0 and the loop is skipped.
      if (tokenizer.hasMoreTokens()) {
        contractCount = Integer.parseInt(tokenizer.nextToken());
      }
      // The key is read without a hasMoreTokens check, so a string that ends before the count is
      // used up throws NoSuchElementException. A key written as "X^Y" is turned back into "X:Y"
      // before ContractUtil.contractFromKey parses it, undoing the swap made when writing.
      for (int c = 0; c < contractCount; c++) {
        final GLContract contract = ContractUtil.contractFromKey(tokenizer.nextToken().replace('^', ':'));
        final List widths = new ArrayList();
        // Reads at most ten widths and stops early at the end of the string, so the list can hold
        // fewer than ten values.
        for (int i = 0; i < 10 && tokenizer.hasMoreTokens(); i++) {
          widths.add(Integer.valueOf(tokenizer.nextToken()));
        }
        // An empty list is not stored, so an earlier entry for the same contract is kept; a list
        // with fewer than ten widths is stored, but toPreferenceString only writes lists of
        // exactly ten.
        if (!widths.isEmpty()) {
          contractColumnWidths.put(contract, widths);
        }
      }

      // hidden columns
      for (int i = 0; i < 10; i++) {
        // The && check reads a token only when one exists, so a missing flag counts as not hidden.
        // With flags "0:1:0:0:1:0:0:0:0:0", indices 1 and 4 are added.
        if (tokenizer.hasMoreTokens() && tokenizer.nextToken().equals("1")) {
          hiddenColumns.add(Integer.valueOf(i));
        }
      }
      // Copies the whole list into an int array for event 29, so the array holds every index in
      // hiddenColumns, in list order.
      int index = 0;
      final int[] hidden = new int[hiddenColumns.size()];
      for (Iterator it = hiddenColumns.iterator(); it.hasNext(); ) {
        hidden[index++] = ((Integer) it.next()).intValue();
      }
      notifyListeners(new PrefChangeEvent(this, hidden, 29));

      // Best markers come before depth labels in the string, but their setting ids are 20 and 19.
      if (tokenizer.hasMoreTokens()) {
        showBestMarkers = tokenizer.nextToken().equals("1");
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(showBestMarkers), 20));
      }
      if (tokenizer.hasMoreTokens()) {
        showDepthLabels = tokenizer.nextToken().equals("1");
        notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(showDepthLabels), 19));
      }
      // The next four tokens are the best-row side colours, settings 25 to 28, in background,
      // foreground order.
      if (tokenizer.hasMoreTokens()) {
        valPriceBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(valPriceBackground), 25));
      }
      if (tokenizer.hasMoreTokens()) {
        valPriceForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(valPriceForeground), 26));
      }
      if (tokenizer.hasMoreTokens()) {
        bestValPriceBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestValPriceBackground), 27));
      }
      if (tokenizer.hasMoreTokens()) {
        bestValPriceForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bestValPriceForeground), 28));
      }
      // The next four tokens are the depth side colours, settings 21 to 24, again background
      // before foreground.
      if (tokenizer.hasMoreTokens()) {
        askVolBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(askVolBackground), 21));
      }
      if (tokenizer.hasMoreTokens()) {
        askVolForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(askVolForeground), 22));
      }
      if (tokenizer.hasMoreTokens()) {
        bidVolBackground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bidVolBackground), 23));
      }
      if (tokenizer.hasMoreTokens()) {
        bidVolForeground = Integer.parseInt(tokenizer.nextToken());
        notifyListeners(new PrefChangeEvent(this, Integer.valueOf(bidVolForeground), 24));
      }
      // Last token; it has no event of its own and only affects the implied colours sent next.
      if (tokenizer.hasMoreTokens()) {
        notImpliedColours = tokenizer.nextToken().equals("1");
      }

      // without custom or non implied colours the default implied colours are used
      final boolean defaultImplied = !customImpliedColours && !notImpliedColours;
      // With neither flag set, defaultImplied is true, the fixed dark green and white colours are
      // sent and impliedOn is true. With custom set, the stored colours are sent and impliedOn is
      // true. With only notImpliedColours set, the stored colours are sent but impliedOn is false.
      final boolean impliedOn = defaultImplied || customImpliedColours;
      // Events 15 to 18 carry bid foreground, bid background, offer foreground and offer
      // background, each either the default or the stored value.
      notifyListeners(new PrefChangeEvent(this,
          Integer.valueOf(defaultImplied ? UiResources.darkGreen.getRGB() : impliedBidForeground), 15));
      notifyListeners(new PrefChangeEvent(this,
          Integer.valueOf(defaultImplied ? Color.white.getRGB() : impliedBidBackground), 16));
      notifyListeners(new PrefChangeEvent(this,
          Integer.valueOf(defaultImplied ? UiResources.darkGreen.getRGB() : impliedOfferForeground), 17));
      notifyListeners(new PrefChangeEvent(this,
          Integer.valueOf(defaultImplied ? Color.white.getRGB() : impliedOfferBackground), 18));
      // Setting 6 is sent after the four implied colours, so listeners already hold the colours
      // when the on or off state arrives.
      notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(impliedOn), 6));
      // Setting 30 always carries true and is the last event of a DEPTHPREFS_ parse, even when the
      // string held no tokens.
      notifyListeners(new PrefChangeEvent(this, Boolean.valueOf(true), 30));
    }
  }

  /**
   * Returns the superclass's workspaces followed by this viewer's own DEPTHPREFS_ entry, which
   * applySetting can parse again later.
   */
  @Override
public WorkSpace[] getWorkSpaces() {
    // 7 is only the starting capacity; the list grows if the superclass returns more workspaces.
    final List list = new ArrayList(7);
    final WorkSpace spaces[] = super.getWorkSpaces();
    for (int i = 0; i < spaces.length; i++) {
      list.add(spaces[i]);
    }

    // adding preferences.
    String prefsStr;
    // toPreferenceString builds a fresh string from the current fields on each call.
    if ((prefsStr = toPreferenceString()) != null) {
      list.add(createWorkSpace("DEPTHPREFS_", prefsStr));
    }
    else { //look for default.
      String key;
      if ((key = findName("DEPTHPREFS_")) == null) {
        key = findName("DEPTHPREFS_");
      }

      if (key != null) {
        //pull default entries
        final Hashtable defaults = (Hashtable) workSpacesByComponent.get(key);
        if (defaults != null) {
          final Enumeration entries = defaults.elements();
          while (entries.hasMoreElements()) {
            list.add((WorkSpace) entries.nextElement());
          }
        }
      }
    }
    // Passing a zero-length array makes toArray return a new WorkSpace array of exactly the list's
    // size.
    return (WorkSpace[]) list.toArray(new WorkSpace[0]);
  }

  /**
   * Builds the string applySetting parses; the trailing numbers on the appends below give each
   * token's position. Every token, the last included, is followed by ':', and StringTokenizer
   * skips the empty field left at the end.
   */
  private String toPreferenceString() {
    // Flags become the tokens 1 and 0, matching the equals("1") tests used when parsing.
    final int showDepth = this.showDepth == true ? 1 : 0;
    final int showBest = this.showBest == true ? 1 : 0;
    final int customDepth = this.customDepthColours == true ? 1 : 0;
    final int customBest = this.customBestColours == true ? 1 : 0;
    final int customImplied = this.customImpliedColours == true ? 1 : 0;
    final int notimplied = this.notImpliedColours == true ? 1 : 0;
    final StringBuffer string = new StringBuffer("");
    string.append(showDepth).append(":"); // 0
    string.append(showBest).append(":"); // 1
    string.append(customDepth).append(":"); // 2
    string.append(customBest).append(":"); // 3
    string.append(customImplied).append(":"); // 4
    // first row
    string.append(depthBidForeground).append(":"); // 5
    string.append(depthBidBackground).append(":"); // 6
    string.append(depthOfferForeground).append(":"); // 7
    string.append(depthOfferBackground).append(":"); // 8
    // best
    string.append(bestBidForeground).append(":"); // 9
    string.append(bestBidBackground).append(":"); // 10
    string.append(bestOfferForeground).append(":"); // 11
    string.append(bestOfferBackground).append(":"); // 12
    // implied
    string.append(impliedBidForeground).append(":"); // 13
    string.append(impliedBidBackground).append(":"); // 14
    string.append(impliedOfferForeground).append(":"); // 15
    string.append(impliedOfferBackground).append(":"); // 16

    // contract sizes
    string.append(contractColumnWidths.keySet().size())
        .append(":");

    // HashMap order is not fixed, so contracts can appear in any order; the parser does not depend
    // on it because each key travels with its own widths.
    final Set contracts = contractColumnWidths.keySet();
    for (Iterator it = contracts.iterator(); it.hasNext(); ) {
      // only write out valid settings.
      final GLContract contract = (GLContract) it.next();
      final List columns = (List) contractColumnWidths.get(contract);
      // A contract is written only when its list has exactly ten widths, the number
      // storeColumnWidths always records.
      if (columns.size() == 10) {
        // Any ':' in the database form is swapped for '^' because ':' is the token separator;
        // applySetting swaps it back.
        final String database = contract.toDatabase();
        // has to be replaced else we screw up the tokenizing.
        string.append(database.replace(':', '^'))
            .append(":");
        for (int i = 0; i < columns.size(); i++) {
          string.append(columns.get(i)).append(":");
        }
      }
    }

    //hidden columns. need to know about all columns, so a flag is
    //associated with every column. A "1" indicates that it is invisible.
    //the columns are ordered by column index, starting at 0
    for (int i = 0; i < 10; i++) {
      // contains compares Integer values with equals, so a stored Integer 3 makes the fourth flag
      // "1".
      string.append(
          hiddenColumns.contains(new Integer(i)) == true
          ? "1"
          : "0").append(":");
    }

    // Same order as applySetting reads them: best markers, then depth labels.
    string.append(showBestMarkers == true ? "1" : "0").append(
        ":");
    string.append(showDepthLabels == true ? "1" : "0").append(
        ":");

    string.append(valPriceBackground).append(":");
    string.append(valPriceForeground).append(":");
    string.append(bestValPriceBackground).append(":");
    string.append(bestValPriceForeground).append(":");

    string.append(askVolBackground).append(":");
    string.append(askVolForeground).append(":");
    string.append(bidVolBackground).append(":");
    string.append(bidVolForeground).append(":");
    // notImpliedColours is written last, so strings missing it leave the field as it was when
    // parsed.
    string.append(notimplied).append(":");
    return string.toString();
  }

  public void stateChanged(ChangeEvent change) {

  }

  //Various getters and setters...

  public boolean isShowDepth() {
    return showDepth;
  }

  public boolean isShowBest() {
    return showBest;
  }

  /**
   * new Color(int) takes the value as RGB with alpha 255, so the alpha bits stored by getRGB are
   * dropped and every colour returned here is opaque.
   */
  public Color getBestBidBackgroundColour() {
    return new Color(bestBidBackground);
  }

  public Color getBestBidForegroundColour() {
    return new Color(bestBidForeground);
  }

  public Color getBestOfferBackgroundColour() {
    return new Color(bestOfferBackground);
  }

  public Color getBestOfferForegroundColour() {
    return new Color(bestOfferForeground);
  }

  public Color getDepthBidBackgroundColour() {
    return new Color(depthBidBackground);
  }

  public Color getDepthBidForegroundColour() {
    return new Color(depthBidForeground);
  }

  public Color getDepthOfferBackgroundColour() {
    return new Color(depthOfferBackground);
  }

  public Color getDepthOfferForegroundColour() {
    return new Color(depthOfferForeground);
  }

  public Color getImpliedBidBackgroundColour() {
    return new Color(impliedBidBackground);
  }

  public Color getImpliedBidForegroundColour() {
    return new Color(impliedBidForeground);
  }

  public Color getImpliedOfferBackgroundColour() {
    return new Color(impliedOfferBackground);
  }

  public Color getImpliedOfferForegroundColour() {
    return new Color(impliedOfferForeground);
  }

  /**
   * The price colours are fixed: white backgrounds and black text on both sides.
   */
  public Color getPriceBidBackgroundColour() {
    return Color.white;
  }

  public Color getPriceBidForegroundColour() {
    return Color.black;
  }

  public Color getPriceOfferBackgroundColour() {
    return Color.white;
  }

  public Color getPriceOfferForegroundColour() {
    return Color.black;
  }

  public boolean isCustomBestColours() {
    return customBestColours;
  }

  public boolean isCustomDepthColours() {
    return customDepthColours;
  }

  public boolean isCustomImpliedColours() {
    return customImpliedColours;
  }

  /**
   * Always false, matching the fixed price colours.
   */
  public boolean isCustomPriceColours() {
    return false;
  }

  /**
   * Colour setters only store the value and notify no listeners; a null argument throws
   * NullPointerException from getRGB.
   */
  public void setBestBidBackgroundColour(Color argument) {
    bestBidBackground = argument.getRGB();
  }

  public void setBestBidForegroundColour(Color argument) {
    bestBidForeground = argument.getRGB();
  }

  public void setBestOfferBackgroundColour(Color argument) {
    bestOfferBackground = argument.getRGB();
  }

  public void setBestOfferForegroundColour(Color argument) {
    bestOfferForeground = argument.getRGB();
  }

  public void setCustomBestColours(boolean argument) {
    customBestColours = argument;
  }

  public void setCustomDepthColours(boolean argument) {
    customDepthColours = argument;
  }

  public void setCustomImpliedColours(boolean argument) {
    customImpliedColours = argument;
  }

  public void setCustomPriceColours(boolean argument) {

  }

  public void setDepthBidBackgroundColour(Color argument) {
    depthBidBackground = argument.getRGB();
  }

  public void setDepthBidForegroundColour(Color argument) {
    depthBidForeground = argument.getRGB();
  }

  public void setDepthOfferBackgroundColour(Color argument) {
    depthOfferBackground = argument.getRGB();
  }

  public void setDepthOfferForegroundColour(Color argument) {
    depthOfferForeground = argument.getRGB();
  }

  public void setImpliedBidBackgroundColour(Color argument) {
    impliedBidBackground = argument.getRGB();
  }

  public void setImpliedBidForegroundColour(Color argument) {
    impliedBidForeground = argument.getRGB();
  }

  public void setImpliedOfferBackgroundColour(Color argument) {
    impliedOfferBackground = argument.getRGB();
  }

  public void setImpliedOfferForegroundColour(Color argument) {
    impliedOfferForeground = argument.getRGB();
  }

  public void setPriceBidBackgroundColour(Color argument) {

  }

  public void setPriceBidForegroundColour(Color argument) {

  }

  public void setPriceOfferBackgroundColour(Color argument) {

  }

  public void setPriceOfferForegroundColour(Color argument) {

  }

  /**
   * Sets the flag without an event; the value reaches storage through toPreferenceString.
   */
  public void setShowDepth(boolean argument) {
    showDepth = argument;
  }

  public void setShowBest(boolean argument) {
    showBest = argument;
  }

  /**
   * Returns whatever super.clone gives, cast to the colour settings interface; on
   * CloneNotSupportedException it logs through the inherited logger and returns null.
   */
  private InstrumentViewerColourSettings2 cloneSettings() {
    try {
      return (InstrumentViewerColourSettings2) super.clone();
    }
    catch (CloneNotSupportedException exception) {
      logger.error(exception.getMessage(), exception);
    }
    return null;
  }

  // sync up the settings with the columns
  // currently hidden in the table.
  public void storeHiddenColumns(JTable table) {

    // Only a HiddenColumnModel can report hidden columns; with any other model the list is left as
    // it was.
    if (table.getColumnModel() instanceof HiddenColumnModel) {
      final HiddenColumnModel model = (HiddenColumnModel) table.getColumnModel();
      // Clearing first means the list holds exactly the columns hidden now, not earlier ones.
      hiddenColumns.clear();
      // Reads indices 0 to 9 through getAllColumnAt, so the model is expected to hold ten columns.
      for (int i = 0; i < 10; i++) {
        final TableColumn column = model.getAllColumnAt(i);
        if (!model.isColumnVisible(column)) {
          hiddenColumns.add(new Integer(i));
        }
      }
    }
  }

  public void storeColumnWidths(GLContract contract, JTable table) {
    // With a column model that is not a HiddenColumnModel, nothing is stored for the contract.
    if (table.getColumnModel() instanceof HiddenColumnModel) {
      final HiddenColumnModel model = (HiddenColumnModel) table.getColumnModel();
      final List list = new ArrayList();
      // Records ten preferred widths, one per column index, whether or not the column is visible.
      for (int i = 0; i < 10; i++) {

        final TableColumn column = model.getAllColumnAt(i);
        final int value = column.getPreferredWidth();
        list.add(new Integer(value));
      }
      // Replaces any list already stored for an equal contract.
      contractColumnWidths.put(contract, list);
    }
  }

  /**
   * Returns null for a contract with no stored widths; otherwise the stored list itself, so
   * changes made by the caller alter what toPreferenceString writes.
   */
  public List getColumnWidths(GLContract contract) {
    return (List) contractColumnWidths.get(contract);
  }

  /**
   * All four values are kept as given, with no check on sign or size.
   */
  public void setDividerBounds(int x, int y, int width, int height) {
    dividerX = x;
    dividerY = y;
    dividerWidth = width;
    dividerHeight = height;
  }

  public int getDividerX() {
    return dividerX;
  }

  public int getDividerY() {
    return dividerY;
  }

  public int getDividerWidth() {
    return dividerWidth;
  }

  public int getDividerHeight() {
    return dividerHeight;
  }

  // delegating to implement interface

  public boolean isHighlighted() {
    // Reads showBestMarkers, the flag sent as setting 20 and written after the hidden-column
    // flags.
    return showBestMarkers;
  }

  public boolean isVisible() {
    // Reads showDepthLabels, the flag sent as setting 19.
    return showDepthLabels;
  }

  public void setHighlighted(boolean argument) {
    showBestMarkers = argument;
  }

  public void setVisible(boolean argument) {
    showDepthLabels = argument;
  }

  /**
   * Open and last read the best-row bid side fields (settings 26 and 25); close and ask read the
   * best-row offer side fields (settings 28 and 27).
   */
  public Color getOpenColor() {
    return new Color(valPriceForeground);
  }

  public Color getLastColor() {
    return new Color(valPriceBackground);
  }

  public Color getCloseColor() {
    return new Color(bestValPriceForeground);
  }

  public Color getAskColor() {
    return new Color(bestValPriceBackground);
  }

  public Color getBidColor() {
    // Bid, high, low and volume read the depth side fields, settings 21, 22, 23 and 24 in that
    // order.
    return new Color(askVolBackground);
  }

  public Color getVolumeColor() {
    return new Color(bidVolForeground);
  }

  public Color getHighColor() {
    return new Color(askVolForeground);
  }

  public Color getLowColor() {
    return new Color(bidVolBackground);
  }

  /**
   * These setters write the same fields the side-colour getters at the end of the class read, so a
   * change here shows there too.
   */
  public void setOpenColor(Color arg) {
    valPriceForeground = arg.getRGB();
  }

  public void setLastColor(Color arg) {
    valPriceBackground = arg.getRGB();
  }

  public void setCloseColor(Color arg) {
    bestValPriceForeground = arg.getRGB();
  }

  public void setAskColor(Color arg) {
    bestValPriceBackground = arg.getRGB();
  }

  public void setBidColor(Color arg) {
    askVolBackground = arg.getRGB();
  }

  public void setHighColor(Color arg) {
    askVolForeground = arg.getRGB();
  }

  public void setLowColor(Color arg) {
    bidVolBackground = arg.getRGB();
  }

  public void setVolumeColor(Color arg) {
    bidVolForeground = arg.getRGB();
  }

  /**
   * Returns the live list, so changes by the caller affect the flags toPreferenceString writes.
   */
  public List getHiddenColumns() {
    return hiddenColumns;
  }

  public Color getAskPriceBackgroundColour() {
    return null;
  }

  public Color getAskPriceForegroundColour() {
    return null;
  }

  public Color getAskVolBackgroundColour() {
    return null;
  }

  public Color getAskVolForegroundColour() {
    return null;
  }

  public Color getAvgAskPriceBackgroundColour() {
    return null;
  }

  public Color getAvgAskPriceForegroundColour() {
    return null;
  }

  public Color getAvgBidPriceBackgroundColour() {
    return null;
  }

  public Color getAvgBidPriceForegroundColour() {
    return null;
  }

  public Color getBidPriceBackgroundColour() {
    return null;
  }

  public Color getBidPriceForegroundColour() {
    return null;
  }

  public Color getBidVolBackgroundColour() {
    return null;
  }

  public Color getBidVolForegroundColour() {
    return null;
  }

  public Color getLastPriceBackgroundColour() {
    return null;
  }

  public Color getLastPriceForegroundColour() {
    return null;
  }

  public Color getLastVolBackgroundColour() {
    return null;
  }

  public Color getLastVolForegroundColour() {
    return null;
  }

  public Color getMyAskVolBackgroundColour() {
    return null;
  }

  public Color getMyAskVolForegroundColour() {
    return null;
  }

  public Color getMyBidVolBackgroundColour() {
    return null;
  }

  public Color getMyBidVolForegroundColour() {
    return null;
  }

  public void setAskPriceBackgroundColour(Color colour) {}

  public void setAskPriceForegroundColour(Color colour) {}

  public void setAskVolBackgroundColour(Color colour) {}

  public void setAskVolForegroundColour(Color colour) {}

  public void setAvgAskPriceBackgroundColour(Color colour) {}

  public void setAvgAskPriceForegroundColour(Color colour) {}

  public void setAvgBidPriceBackgroundColour(Color colour) {}

  public void setAvgBidPriceForegroundColour(Color colour) {}

  public void setBidPriceBackgroundColour(Color colour) {}

  public void setBidPriceForegroundColour(Color colour) {}

  public void setBidVolBackgroundColour(Color colour) {}

  public void setBidVolForegroundColour(Color colour) {}

  public void setLastPriceBackgroundColour(Color colour) {}

  public void setLastPriceForegroundColour(Color colour) {}

  public void setLastVolBackgroundColour(Color colour) {}

  public void setLastVolForegroundColour(Color colour) {}

  public void setMyAskVolBackgroundColour(Color colour) {}

  public void setMyAskVolForegroundColour(Color colour) {}

  public void setMyBidVolBackgroundColour(Color colour) {}

  public void setMyBidVolForegroundColour(Color colour) {}

  public Color getBestAskPriceBackgroundColour() {
    return null;
  }

  public Color getBestAskPriceForegroundColour() {
    return null;
  }

  public Color getBestAskVolBackgroundColour() {
    return null;
  }

  public Color getBestAskVolForegroundColour() {
    return null;
  }

  public Color getBestAvgAskPriceBackgroundColour() {
    return null;
  }

  public Color getBestAvgAskPriceForegroundColour() {
    return null;
  }

  public Color getBestAvgBidPriceBackgroundColour() {
    return null;
  }

  public Color getBestAvgBidPriceForegroundColour() {
    return null;
  }

  public Color getBestBidPriceBackgroundColour() {
    return null;
  }

  public Color getBestBidPriceForegroundColour() {
    return null;
  }

  public Color getBestBidVolBackgroundColour() {
    return null;
  }

  public Color getBestBidVolForegroundColour() {
    return null;
  }

  public Color getBestLastPriceBackgroundColour() {
    return null;
  }

  public Color getBestLastPriceForegroundColour() {
    return null;
  }

  public Color getBestLastVolBackgroundColour() {
    return null;
  }

  public Color getBestLastVolForegroundColour() {
    return null;
  }

  public Color getBestMyAskVolBackgroundColour() {
    return null;
  }

  public Color getBestMyAskVolForegroundColour() {
    return null;
  }

  public Color getBestMyBidVolBackgroundColour() {
    return null;
  }

  public Color getBestMyBidVolForegroundColour() {
    return null;
  }

  public boolean isCustomAskPriceColours() {
    return false;
  }

  public boolean isCustomAskVolColours() {
    return false;
  }

  public boolean isCustomAvgAskPriceColours() {
    return false;
  }

  public boolean isCustomAvgBidPriceColours() {
    return false;
  }

  public boolean isCustomBestAskPriceColours() {
    return false;
  }

  public boolean isCustomBestAskVolColours() {
    return false;
  }

  public boolean isCustomBestAvgAskPriceColours() {
    return false;
  }

  public boolean isCustomBestAvgBidPriceColours() {
    return false;
  }

  public boolean isCustomBestBidPriceColours() {
    return false;
  }

  public boolean isCustomBestBidVolColours() {
    return false;
  }

  public boolean isCustomBestLastPriceColours() {
    return false;
  }

  public boolean isCustomBestLastVolColours() {
    return false;
  }

  public boolean isCustomBestMyAskVolColours() {
    return false;
  }

  public boolean isCustomBestMyBidVolColours() {
    return false;
  }

  public boolean isCustomBidPriceColours() {
    return false;
  }

  public boolean isCustomBidVolColours() {
    return false;
  }

  public boolean isCustomLastPriceColours() {
    return false;
  }

  public boolean isCustomLastVolColours() {
    return false;
  }

  public boolean isCustomMyAskVolColours() {
    return false;
  }

  public boolean isCustomMyBidVolColours() {
    return false;
  }

  public void setBestAskPriceBackgroundColour(Color colour) {}

  public void setBestAskPriceForegroundColour(Color colour) {}

  public void setBestAskVolBackgroundColour(Color colour) {}

  public void setBestAskVolForegroundColour(Color colour) {}

  public void setBestAvgAskPriceBackgroundColour(Color colour) {}

  public void setBestAvgAskPriceForegroundColour(Color colour) {}

  public void setBestAvgBidPriceBackgroundColour(Color colour) {}

  public void setBestAvgBidPriceForegroundColour(Color colour) {}

  public void setBestBidPriceBackgroundColour(Color colour) {}

  public void setBestBidPriceForegroundColour(Color colour) {}

  public void setBestBidVolBackgroundColour(Color colour) {}

  public void setBestBidVolForegroundColour(Color colour) {}

  public void setBestLastPriceBackgroundColour(Color colour) {}

  public void setBestLastPriceForegroundColour(Color colour) {}

  public void setBestLastVolBackgroundColour(Color colour) {}

  public void setBestLastVolForegroundColour(Color colour) {}

  public void setBestMyAskVolBackgroundColour(Color colour) {}

  public void setBestMyAskVolForegroundColour(Color colour) {}

  public void setBestMyBidVolBackgroundColour(Color colour) {}

  public void setBestMyBidVolForegroundColour(Color colour) {}

  public void setCustomAskPriceColours(boolean customColours) {}

  public void setCustomAskVolColours(boolean customColours) {}

  public void setCustomAvgAskPriceColours(boolean customColours) {}

  public void setCustomAvgBidPriceColours(boolean customColours) {}

  public void setCustomBestAskPriceColours(boolean customColours) {}

  public void setCustomBestAskVolColours(boolean customColours) {}

  public void setCustomBestAvgAskPriceColours(boolean customColours) {}

  public void setCustomBestAvgBidPriceColours(boolean customColours) {}

  public void setCustomBestBidPriceColours(boolean customColours) {}

  public void setCustomBestBidVolColours(boolean customColours) {}

  public void setCustomBestLastPriceColours(boolean customColours) {}

  public void setCustomBestLastVolColours(boolean customColours) {}

  public void setCustomBestMyAskVolColours(boolean customColours) {}

  public void setCustomBestMyBidVolColours(boolean customColours) {}

  public void setCustomBidPriceColours(boolean customColours) {}

  public void setCustomBidVolColours(boolean customColours) {}

  public void setCustomLastPriceColours(boolean customColours) {}

  public void setCustomLastVolColours(boolean customColours) {}

  public void setCustomMyAskVolColours(boolean customColours) {}

  public void setCustomMyBidVolColours(boolean customColours) {}

  public Color getBestCumulativeAskVolBackgroundColour() {
    return null;
  }

  public Color getBestCumulativeAskVolForegroundColour() {
    return null;
  }

  public Color getBestCumulativeBidVolBackgroundColour() {
    return null;
  }

  public Color getBestCumulativeBidVolForegroundColour() {
    return null;
  }

  public Color getCumulativeAskVolBackgroundColour() {
    return null;
  }

  public Color getCumulativeAskVolForegroundColour() {
    return null;
  }

  public Color getCumulativeBidVolBackgroundColour() {
    return null;
  }

  public Color getCumulativeBidVolForegroundColour() {
    return null;
  }

  public boolean isCustomBestCumulativeAskVolColours() {
    return false;
  }

  public boolean isCustomBestCumulativeBidVolColours() {
    return false;
  }

  public boolean isCustomCumulativeAskVolColours() {
    return false;
  }

  public boolean isCustomCumulativeBidVolColours() {
    return false;
  }

  public void setBestCumulativeAskVolBackgroundColour(Color colour) {}

  public void setBestCumulativeAskVolForegroundColour(Color colour) {}

  public void setBestCumulativeBidVolBackgroundColour(Color colour) {}

  public void setBestCumulativeBidVolForegroundColour(Color colour) {}

  public void setCumulativeAskVolBackgroundColour(Color colour) {}

  public void setCumulativeAskVolForegroundColour(Color colour) {}

  public void setCumulativeBidVolBackgroundColour(Color colour) {}

  public void setCumulativeBidVolForegroundColour(Color colour) {}

  public void setCustomBestCumluativeAskVolColours(boolean customColours) {}

  public void setCustomBestCumluativeBidVolColours(boolean customColours) {}

  public void setCustomCumluativeAskVolColours(boolean customColours) {}

  public void setCustomCumluativeBidVolColours(boolean customColours) {}

  public Color getBestValPriceBackgroundColour() {
    return null;
  }

  public Color getBestValPriceForegroundColour() {
    return null;
  }

  public Color getValPriceBackgroundColour() {
    return null;
  }

  public Color getValPriceForegroundColour() {
    return null;
  }

  public boolean isCustomBestValPriceColours() {
    return false;
  }

  public boolean isCustomValPriceColours() {
    return false;
  }

  public void setBestValPriceBackgroundColour(Color colour) {}

  public void setBestValPriceForegroundColour(Color colour) {}

  public void setCustomBestValPriceColours(boolean customColours) {}

  public void setCustomValPriceColours(boolean customColours) {}

  public void setValPriceBackgroundColour(Color colour) {}

  public void setValPriceForegroundColour(Color colour) {}

  public Color getDayVolBackgroundColour() {
    return null;
  }

  public Color getBestDayVolBackgroundColour() {
    return null;
  }

  public Color getDayVolForegroundColour() {
    return null;
  }

  public Color getBestDayVolForegroundColour() {
    return null;
  }

  public boolean isCustomBestDayVolColours() {
    return false;
  }

  public boolean isCustomDayVolColours() {
    return false;
  }

  public void setCustomBestDayVolColours(boolean customColours) {}

  public void setBestDayVolForegroundColour(Color colour) {}

  public void setCustomDayVolColours(boolean customColours) {}

  public void setDayVolForegroundColour(Color colour) {}

  public void setDayVolBackgroundColour(Color colour) {}

  public void setBestDayVolBackgroundColour(Color colour) {}

  public void setOddForegroundColor(Color color) {}

  public void setOddBackgroundColor(Color color) {}

  public void setEvenForegroundColor(Color color) {}

  public void setEvenBackgroundColor(Color color) {}

  public void setForegroundSingleRow(Color colour){}
  public void setBackgroundSingleRow(Color colour){}
/**
 * Read-only access to the flag parsed from the last token.
 */
public boolean isnotImpliedColours() {
return notImpliedColours;
}
	public void setnotImpliedColours(boolean notImpliedColours) {
	
		this.notImpliedColours = notImpliedColours;
	}

  /**
   * Can return null when cloneSettings catches CloneNotSupportedException.
   */
  @Override
public Object clone() {
    return cloneSettings();
  }

  /**
   * Custom colours of the bid and offer sides of the depth rows (setting 19); the side colours
   * are settings 21 to 24.
   */
  public boolean isSideHighlighted() {
    return showDepthLabels;
  }

  /**
   * Custom colours of the bid and offer sides of the best row (setting 20); the best side colours
   * are settings 25 to 28.
   */
  public boolean isTopRowSideHighlighted() {
    return showBestMarkers;
  }

  /** Background colour of the bid side (setting 21). */
  public Color getSideBidBackgroundColour() {
    // Shares askVolBackground with getBidColor, so setBidColor changes this colour.
    return new Color(askVolBackground);
  }

  /** Text colour of the bid side (setting 22). */
  public Color getSideBidForegroundColour() {
    return new Color(askVolForeground);
  }

  /** Background colour of the offer side (setting 23). */
  public Color getSideAskBackgroundColour() {
    return new Color(bidVolBackground);
  }

  /** Text colour of the offer side (setting 24). */
  public Color getSideAskForegroundColour() {
    return new Color(bidVolForeground);
  }

  /** Background colour of the best bid side (setting 25). */
  public Color getTopSideBidBackgroundColour() {
    // Shares valPriceBackground with getLastColor, so setLastColor changes this colour.
    return new Color(valPriceBackground);
  }

  /** Text colour of the best bid side (setting 26). */
  public Color getTopSideBidForegroundColour() {
    return new Color(valPriceForeground);
  }

  /** Background colour of the best offer side (setting 27). */
  public Color getTopSideAskBackgroundColour() {
    return new Color(bestValPriceBackground);
  }

  /** Text colour of the best offer side (setting 28). */
  public Color getTopSideAskForegroundColour() {
    return new Color(bestValPriceForeground);
  }
}
