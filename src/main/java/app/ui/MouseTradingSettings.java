/*
 * Holds the mouse-trading preferences and keeps them in step with the UI controls and saved
 * workspaces: snap-to-button, hit/take mode, join mode and never-use-market-volume. applySetting
 * parses a stored colon string, getWorkSpaces writes one back, and itemStateChanged updates the
 * fields from check boxes and action combo panels. Each path tells the registered
 * SettingsListeners which value changed through the event's index: 0 is snap, 1 is hit/take, 2 is
 * join and 3 is market volume. getDefaultSettings returns the hit/take mode and getCurrentSettings
 * returns the join mode.
 */
package app.ui;

import com.obvevex.ostp.clientserver.settings.instrumentviewer.PlacementMode;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.ActionComboPanel;
import com.obvevex.ostp.frontend.ViewerSettingsSource;
import com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JCheckBox;

public final class MouseTradingSettings extends AbstractWorkSpaceStore implements
    ViewerSettingsSource, ItemListener
{
  /**
   * The defaults are snap off, market volume allowed, hit/take on double left click, and join
   * disabled.
   */
  private boolean snapMouseEnabled = false;
  private boolean neverUseMarketVolume = false;
  private PlacementMode hitTakeMode = PlacementMode.DOUBLE_LEFT;
  private PlacementMode joinMode = PlacementMode.DISABLED;

  /**
   * Listeners are notified in the order they were added; nothing is ever removed.
   */
  private final List listeners = new ArrayList();

  public MouseTradingSettings(String name)
  {
    super(name);
  }

  public final void addListener(SettingsListener listener)
  {
    listeners.add(listener);
  }

  public final boolean isSnapMouseEnabled()
  {
    return snapMouseEnabled;
  }

  @Override
  public final PlacementMode getDefaultSettings()
  {
    return this.hitTakeMode;
  }

  public final void setHitTakeMode(PlacementMode hitTakeMode)
  {
    this.hitTakeMode = hitTakeMode;
  }

  @Override
  public final PlacementMode getCurrentSettings()
  {
    return this.joinMode;
  }

  public final void setJoinMode(PlacementMode joinMode)
  {
    this.joinMode = joinMode;
  }

  @Override
  protected final void applySetting(String value, String key)
  {
    // This matches when the key is a prefix of the constant, such as the constant itself; a key
    // longer than the constant never matches.
    if ("MOUSE-TRADING-PREFS_".startsWith(key))
    {
      final String text = value;
      StringTokenizer tokenizer;
      // Tokens come in the order snap:hitTake:join:volume. For example, "1:2:0:1" sets snap on,
      // the modes from values 2 and 0, and never-use-market-volume on. Missing trailing tokens
      // leave those fields unchanged.
      if ((tokenizer = new StringTokenizer(text, ":")).hasMoreTokens())
      {
        this.snapMouseEnabled = tokenizer.nextToken().equals("1");
        // Snap and market volume each fire both a PrefChangeEvent and a SettingsEvent, so
        // listeners see those changes twice but mode changes only once.
        this
            .notifyListeners(new PrefChangeEvent(this, Boolean
                .valueOf(this.snapMouseEnabled), 0));
        this
            .notifyListeners(new SettingsEvent(this, Boolean
                .valueOf(this.snapMouseEnabled), 0));
      }

      if (tokenizer.hasMoreTokens())
      {
        // A non-numeric mode token throws NumberFormatException from Integer.valueOf, and the
        // later tokens are not applied.
        this.hitTakeMode = PlacementMode.fromValue(Integer.valueOf(tokenizer.nextToken()).intValue());
        this.notifyListeners(new PrefChangeEvent(this, this.hitTakeMode, 1));
      }

      if (tokenizer.hasMoreTokens())
      {
        this.joinMode = PlacementMode.fromValue(Integer.valueOf(tokenizer.nextToken()).intValue());
        this.notifyListeners(new PrefChangeEvent(this, this.joinMode, 2));
      }

      if (tokenizer.hasMoreTokens())
      {
        this.neverUseMarketVolume = tokenizer.nextToken().equals("1");
        this.notifyListeners(new PrefChangeEvent(this, Boolean
            .valueOf(this.neverUseMarketVolume), 3));
        this.notifyListeners(new SettingsEvent(this, Boolean
            .valueOf(this.neverUseMarketVolume), 3));
      }
    }
  }

  @Override
  public final WorkSpace[] getWorkSpaces()
  {
    Vector vector = new Vector(5);

    // Writes in the same order applySetting reads, for example snap on, hit/take value 2, join 0
    // and volume off give "1:2:0:0".
    StringBuffer buffer = new StringBuffer((this.snapMouseEnabled ? "1" : "0"))
        .append(":");
    buffer.append((this.hitTakeMode.getValue() + ":"));
    buffer.append((this.joinMode.getValue() + ":"));
    buffer.append((this.neverUseMarketVolume ? "1" : "0"));

    String value;
    if ((value = buffer.toString()) != null)
    {
      vector.addElement(createWorkSpace("MOUSE-TRADING-PREFS_", value));
    }
    else
    {
      String name;
      Hashtable table;
      if ((name = findName("MOUSE-TRADING-PREFS_")) != null
          && (table = (Hashtable) workSpacesByComponent.get(name)) != null)
      {
        Enumeration enumeration = table.elements();
        while (enumeration.hasMoreElements())
          vector.addElement((WorkSpace) enumeration.nextElement());
      }
    }

    WorkSpace[] spaces = new WorkSpace[vector.size()];
    vector.copyInto(spaces);
    return spaces;
  }

  @Override
  public final void itemStateChanged(ItemEvent event)
  {
    Object source;
    // Check boxes are matched by their visible label text, so renaming a label in the UI breaks
    // the link to its setting.
    if ((source = event.getSource()) instanceof JCheckBox)
    {
      JCheckBox box;
      String text;
      if ((text = (box = (JCheckBox) source).getText())
          .equals("Snap mouse to Buy / Sell button"))
      {
        this.snapMouseEnabled = box.isSelected();
        this.notifyListeners(new SettingsEvent(this, Boolean
            .valueOf(this.snapMouseEnabled), 0));
      }
      else if (text.equals("Never use market volume"))
      {
        this.neverUseMarketVolume = box.isSelected();
        this.notifyListeners(new SettingsEvent(this, Boolean
            .valueOf(this.neverUseMarketVolume), 3));
      }
    }

    // Combo panels are matched by component name. Their events carry the mode as an Integer value,
    // while applySetting sends the PlacementMode itself.
    if (source instanceof ActionComboPanel)
    {
      ActionComboPanel panel;
      String name;
      if ((name = (panel = (ActionComboPanel) source).getName()).equals("Hit/Take"))
      {
        this.hitTakeMode = (PlacementMode) panel.getSelectedAction();
        this.notifyListeners(new SettingsEvent(this, Integer
            .valueOf(this.hitTakeMode.getValue()), 1));
      }
      else if (name.equals("Join"))
      {
        this.joinMode = (PlacementMode) panel.getSelectedAction();
        this.notifyListeners(new SettingsEvent(this, Integer
            .valueOf(this.joinMode.getValue()), 2));
      }
    }
  }

  @Override
  public final boolean isCustomized()
  {
    // Only the never-use-market-volume flag counts as customised; the other settings have no
    // effect on the result.
    return this.neverUseMarketVolume;
  }

  private synchronized void notifyListeners(SettingsEvent event)
  {
    // Listeners are called one after another on the caller's thread, while this object's lock is
    // held.
    for (SettingsListener listener : (List<SettingsListener>) this.listeners)
      listener.onSettingsChanged(event);
  }

  /**
   * Lists the enabled modes by display text. Both enabled gives "A or B", where A and B are the
   * display texts of hit/take and join. Only one enabled gives that text alone, and neither gives
   * an empty string.
   */
  public final String describeEnabledModes()
  {
    String hitTakeText = hitTakeMode.getDisplayValue();
    String joinText = joinMode.getDisplayValue();
    String hitTake = hitTakeText;

    StringBuilder builder = new StringBuilder();
    if (!Values.equalsNullSafe((Object) hitTake, (Object) PlacementMode.DISABLED.getDisplayValue()))
    {
      builder.append(hitTake);
    }
    if (!Values.equalsNullSafe((Object) joinText, (Object) PlacementMode.DISABLED.getDisplayValue()))
    {
      // The separator goes in only when text is already present, so it appears only when both
      // modes contributed.
      if (Values.isNotBlank(builder.toString()))
      {
        builder.append(" or ");
      }
      builder.append(joinText);
    }

    return builder.toString();
  }

  public final boolean isHitTakeEnabled()
  {
    return !Values.equalsNullSafe(this.hitTakeMode, PlacementMode.DISABLED);
  }

  public final boolean isJoinEnabled()
  {
    return !Values.equalsNullSafe(this.joinMode, PlacementMode.DISABLED);
  }
}
