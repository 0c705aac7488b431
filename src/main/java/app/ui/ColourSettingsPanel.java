/*
 * Edits a depth viewer's display settings: two visibility checkboxes, a table-settings panel, a
 * profile chooser, five colour customizer panels and a font chooser, each on its own grid row. It
 * works in both directions with a shared settings object. User edits reach the settings through
 * itemStateChanged, backgroundChanged and foregroundChanged, while onPrefChanged pushes settings
 * changes back into the controls by numeric index. Outside code can attach item and colour
 * listeners to every control through the add and remove methods, and the Apply button sets the
 * five customizers to one of three fixed profiles.
 */
package app.ui;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.settings.TableSettings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColourSettingsPanel extends JPanel
  implements ColourChangeListener, com.obvevex.ostp.frontend.viewers.Settings.PrefChangeListener, ActionListener, ItemListener
{
  private static final long serialVersionUID = 4411602734040529938L;
  /**
   * The workspace settings are fetched by key in the constructor and cast to the depth viewer
   * type; the cast throws if that workspace holds another type.
   */
  private final com.obvevex.ostp.frontend.viewers.Settings.DepthViewerSettings settings;
  private final FontChooser fontPanel;
  private final JCheckBox menuBarBox;
  private final JCheckBox headerBox;
  private ColourCustomizePanel depthPanel;
  private ColourCustomizePanel bestPanel;
  private ColourCustomizePanel bidOfferDepthPanel;
  private ColourCustomizePanel bidOfferBestPanel;
  private ColourCustomizePanel impliedPanel;
  private JButton applyButton;
  private JComboBox<String> profileBox;
  private final TableSettingsPanel table;
  /**
   * Raw list holding the settings object plus each item listener passed to addPanelListener, which
   * removePanelListener takes out again. Adding the same listener twice stores it twice, and one
   * removal takes out only one copy.
   */
  private final List listeners = new ArrayList();
  private static final Logger log = LoggerFactory.getLogger(ColourSettingsPanel.class);

  public ColourSettingsPanel(boolean flag, boolean flag1, TableSettingsPanel tableSettingsPanel){
    	UserSettings.getInstance();
    	
		table = tableSettingsPanel;
		fontPanel = new FontChooser();
		settings = (com.obvevex.ostp.frontend.viewers.Settings.DepthViewerSettings) TraderApp.getViewerSettings().getWorkSpace("DVFONTS_");
		settings.setFontTarget(fontPanel);
		settings.addListener(this);
		setLayout(new GridBagLayout());
		  JPanel flowpanel = new JPanel(new FlowLayout());
		  menuBarBox = new JCheckBox("Display Menu Bar");
		  // The menu-bar box mirrors the showDepth setting and the header box mirrors showBest,
		  // here, in itemStateChanged and in onPrefChanged indexes 2 and 3. Both are selected
		  // before the item listeners are added at the end, so these starting values are not
		  // written back to settings.
		  menuBarBox.setSelected(settings.isShowDepth());
		  flowpanel.add(menuBarBox);
		  headerBox = new JCheckBox("Display Table Header");
		  headerBox.setSelected(settings.isShowBest());
		  flowpanel.add(headerBox);
		  // The row counter i is raised before each add and the row used is i - 1. The flow panel
		  // lands in row 0, the table settings in row 1, the profile row in row 2, the two colour
		  // pairs in rows 3 and 4, the implied panel in row 5, and the font chooser in row i,
		  // which is 6.
		  int i = 0;
		  i++;
		  add(flowpanel,new GridBagConstraints(0, i - 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  i++;
		  add(tableSettingsPanel, new GridBagConstraints(0, i - 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		  flowpanel = new JPanel(new FlowLayout());
		  profileBox = new JComboBox<String>();
		  // Index 0 is a placeholder. actionPerformed acts only on indexes above 0 and matches the
		  // other three entries by their exact text.
		  profileBox.addItem("Select profile");
		  profileBox.addItem("Thin Client");
		  profileBox.addItem("Thick Client (with colours)");
		  profileBox.addItem("Thick Client");
		  applyButton = new JButton("Apply");
		  flowpanel.add(profileBox);
		  flowpanel.add(applyButton);
		  i++;
		  // Unlike the other rows, this one spans a single column and does not stretch, so the
		  // chooser and button keep their natural size at the left.
		  add(flowpanel, new GridBagConstraints(0, i - 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		  // The combo box also reports to actionPerformed, but only events from the Apply button
		  // have any effect, so picking a profile alone changes nothing.
		  profileBox.addActionListener(this);
		  applyButton.addActionListener(this);
		  // The two-column grids put the depth and bid/offer depth customizers side by side, and
		  // then best and bid/offer best; the implied customizer gets a row to itself.
		  JPanel panel = new JPanel(new GridLayout(1, 2));
		  JPanel panel1 = new JPanel(new GridLayout(1, 2));
	   // Any exception from building the customizers is logged and construction goes on, with the
	   // font chooser placed at whatever row i has reached. If the first createCustomizer throws,
	   // i is still 3, so the font chooser takes row 3, and customizer fields not yet assigned
	   // stay null.
	   try {
		    depthPanel = ColourChangeEvent.createCustomizer(settings, ColourPanelType.DepthColourPanel);
		    bidOfferDepthPanel = ColourChangeEvent.createCustomizer(settings, ColourPanelType.BidOfferDepthColourPanel);
		    panel.add(depthPanel);
		    panel.add(bidOfferDepthPanel);
		    bestPanel = ColourChangeEvent.createCustomizer(settings, ColourPanelType.BestColourPanel);
		    bidOfferBestPanel = ColourChangeEvent.createCustomizer(settings, ColourPanelType.BidOfferBestColourPanel);
		    panel1.add(bestPanel);
		    panel1.add(bidOfferBestPanel);
		    impliedPanel = ColourChangeEvent.createCustomizer(settings, ColourPanelType.ImpliedColourPanel);
	    i++;
		    add(panel, new GridBagConstraints(0, i - 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    i++;
		    add(panel1, new GridBagConstraints(0, i - 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    i++;
		    add(impliedPanel, new GridBagConstraints(0, i - 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	   } catch (Exception exception) {
			    log.error(exception.getMessage(), exception);
	   }
	   add(fontPanel, new GridBagConstraints(0, i, 2, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	   // The item listeners go on last, after the boxes already hold their stored values.
	   menuBarBox.addItemListener(this);
	   headerBox.addItemListener(this);
	   listeners.add(settings);
  }

  public final FontChooser getFontPanel()
  {
    return fontPanel;
  }

  /**
   * Registers one listener on the two visibility boxes and on each of the five customizers'
   * custom-colour checkboxes, seven sources in all, and records it in the listener list.
   */
  public final void addPanelListener(ItemListener listener)
  {
    menuBarBox.addItemListener(listener);
    headerBox.addItemListener(listener);
    depthPanel.getCustomCheckBox().addItemListener(listener);
    bidOfferDepthPanel.getCustomCheckBox().addItemListener(listener);
    bestPanel.getCustomCheckBox().addItemListener(listener);
    bidOfferBestPanel.getCustomCheckBox().addItemListener(listener);
    impliedPanel.getCustomCheckBox().addItemListener(listener);
    listeners.add(listener);
  }

  /**
   * Undoes addPanelListener. Removing a listener that was never added leaves the boxes and the
   * list unchanged.
   */
  public final void removePanelListener(ItemListener listener)
  {
    menuBarBox.removeItemListener(listener);
    headerBox.removeItemListener(listener);
    depthPanel.getCustomCheckBox().removeItemListener(listener);
    bidOfferDepthPanel.getCustomCheckBox().removeItemListener(listener);
    bestPanel.getCustomCheckBox().removeItemListener(listener);
    bidOfferBestPanel.getCustomCheckBox().removeItemListener(listener);
    impliedPanel.getCustomCheckBox().removeItemListener(listener);
    listeners.remove(listener);
  }

  /**
   * Registers the listener on the bid and offer sub-panels of all five customizers, ten sources in
   * all. One listener therefore hears every colour change and can tell the sources apart by the
   * event's panel.
   */
  public final void addColourListener(ColourChangeListener colorChangeListener)
  {
    depthPanel.getBidPanel().addColourListener(colorChangeListener);
    depthPanel.getOfferPanel().addColourListener(colorChangeListener);
    bidOfferDepthPanel.getBidPanel().addColourListener(colorChangeListener);
    bidOfferDepthPanel.getOfferPanel().addColourListener(colorChangeListener);
    bestPanel.getBidPanel().addColourListener(colorChangeListener);
    bestPanel.getOfferPanel().addColourListener(colorChangeListener);
    bidOfferBestPanel.getBidPanel().addColourListener(colorChangeListener);
    bidOfferBestPanel.getOfferPanel().addColourListener(colorChangeListener);
    impliedPanel.getBidPanel().addColourListener(colorChangeListener);
    impliedPanel.getOfferPanel().addColourListener(colorChangeListener);
  }

  public final void removeColourListener(ColourChangeListener colorChangeListener)
  {
    depthPanel.getBidPanel().removeColourListener(colorChangeListener);
    depthPanel.getOfferPanel().removeColourListener(colorChangeListener);
    bidOfferDepthPanel.getBidPanel().removeColourListener(colorChangeListener);
    bidOfferDepthPanel.getOfferPanel().removeColourListener(colorChangeListener);
    bestPanel.getBidPanel().removeColourListener(colorChangeListener);
    bestPanel.getOfferPanel().removeColourListener(colorChangeListener);
    bidOfferBestPanel.getBidPanel().removeColourListener(colorChangeListener);
    bidOfferBestPanel.getOfferPanel().removeColourListener(colorChangeListener);
    impliedPanel.getBidPanel().removeColourListener(colorChangeListener);
    impliedPanel.getOfferPanel().removeColourListener(colorChangeListener);
  }

  /**
   * Maps a setting index to the control that shows it. Indexes 2 and 3 are the visibility boxes,
   * and 4, 5, 6, 19 and 20 are the custom checkboxes of depth, best, implied, bid/offer depth and
   * bid/offer best. Colours come in groups of four per customizer, ordered bid background, bid
   * foreground, offer background, offer foreground: 7-10 depth, 11-14 best, 15-18 implied, 21-24
   * bid/offer depth and 25-28 bid/offer best, so 9 is the depth offer background. A value of the
   * wrong type, or an index not listed, changes nothing.
   */
  @Override
  public final void onPrefChanged(com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent event)
  {
    Object value = event.getValue();
	switch(event.getIndex()){
	   case 2:
		// setSelected fires an item event only when the state actually changes, and that event
		// runs itemStateChanged, which writes the same value back to settings.
		if ((value instanceof Boolean)) {
			menuBarBox.setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 3:
		if ((value instanceof Boolean)) {
			headerBox.setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 4:
		if ((value instanceof Boolean)) {
			depthPanel.getCustomCheckBox().setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 5:
		if ((value instanceof Boolean)) {
			bestPanel.getCustomCheckBox().setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 6:
		if ((value instanceof Boolean)) {
			impliedPanel.getCustomCheckBox().setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 19:
		if ((value instanceof Boolean)) {
			bidOfferDepthPanel.getCustomCheckBox().setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 20:
		if ((value instanceof Boolean)) {
			bidOfferBestPanel.getCustomCheckBox().setSelected(((Boolean)value).booleanValue());
			return;
		}
		break;

	   case 7:
		if ((value instanceof Integer)) {
			// The integer is read as packed RGB through Color's int constructor, which makes the
			// colour fully opaque. For example, 0xFF0000 gives pure red, and any bits above the
			// low 24 are dropped.
			depthPanel.getBidPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 8:
		if ((value instanceof Integer)) {
			depthPanel.getBidPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 9:
		if ((value instanceof Integer)) {
			depthPanel.getOfferPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 10:
		if ((value instanceof Integer)) {
			depthPanel.getOfferPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 11:
		if ((value instanceof Integer)) {
			bestPanel.getBidPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 12:
		if ((value instanceof Integer)) {
			bestPanel.getBidPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 13:
		if ((value instanceof Integer)) {
			bestPanel.getOfferPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 14:
		if ((value instanceof Integer)) {
			 bestPanel.getOfferPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 15:
		if ((value instanceof Integer)) {
			impliedPanel.getBidPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 16:
		if ((value instanceof Integer)) {
			impliedPanel.getBidPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 17:
		if ((value instanceof Integer)) {
			impliedPanel.getOfferPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 18:
		if ((value instanceof Integer)) {
			impliedPanel.getOfferPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 21:
		if ((value instanceof Integer)) {
			bidOfferDepthPanel.getBidPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 22:
		if ((value instanceof Integer)) {
			bidOfferDepthPanel.getBidPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 23:
		if ((value instanceof Integer)) {
			bidOfferDepthPanel.getOfferPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 24:
		if ((value instanceof Integer)) {
			bidOfferDepthPanel.getOfferPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 25:
		if ((value instanceof Integer)) {
			bidOfferBestPanel.getBidPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 26:
		if ((value instanceof Integer)) {
			bidOfferBestPanel.getBidPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 27:
		if ((value instanceof Integer)) {
			bidOfferBestPanel.getOfferPanel().changeBackground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 28:
		if ((value instanceof Integer)) {
			bidOfferBestPanel.getOfferPanel().changeForeground(new Color(((Integer)value).intValue()));
			return;
		}
		break;

	   case 29:
		// Marks the given column indexes invisible on a TableSettings built from the table's
		// current column settings, then applies it. Indexes at or past the column count are
		// skipped, so with five columns the array {1, 7} hides only column 1.
		if ((value instanceof int[])) {
			int columnIndexes[] = (int[])value;
			TableSettings tableSettings = new TableSettings(table.getColumnSettings());
			for(int i = 0; i < columnIndexes.length; i++){
				int columnIndex = columnIndexes[i];
				if(columnIndex < tableSettings.getColumns().length)
					tableSettings.getColumns()[columnIndex].setInvisible(true);
			}
			table.applySettings(tableSettings, tableSettings);
			return;
		}
		break;

	   case 30:
		// Any Boolean, true or false, makes all five customizers revalidate their colours; the
		// value itself is not read.
		if ((value instanceof Boolean)) {
			depthPanel.validateColours();
			bestPanel.validateColours();
			bidOfferDepthPanel.validateColours();
			bidOfferBestPanel.validateColours();
			impliedPanel.validateColours();
		}
		break;

	}
  }

  /**
   * The bid/offer depth and bid/offer best checkboxes have no
   * branch here, so toggling them writes no setting.
   */
  public void itemStateChanged(ItemEvent event)
  {
    // A selected event writes true and a deselected event writes false, with the box found by
    // comparing the event source's identity.
    if(event.getSource() == menuBarBox)
		settings.setShowDepth(event.getStateChange() == ItemEvent.SELECTED);
	    else if(event.getSource() == headerBox)
			settings.setShowBest(event.getStateChange() == ItemEvent.SELECTED);
		    else if(event.getSource() == depthPanel.getCustomCheckBox())
				settings.setCustomDepthColours(event.getStateChange() == ItemEvent.SELECTED);
			    else if(event.getSource() == bestPanel.getCustomCheckBox())
					settings.setCustomBestColours(event.getStateChange() == ItemEvent.SELECTED);
				    else if(event.getSource() == impliedPanel.getCustomCheckBox())
						settings.setCustomImpliedColours(event.getStateChange() == ItemEvent.SELECTED);
							
  }

  /**
   * Reads the checkbox rather than settings, so the result changes as soon as onPrefChanged
   * updates the box.
   */
  public final boolean isMenuBarDisplayed()
  {
    return menuBarBox.isSelected();
  }

  public final boolean isTableHeaderDisplayed()
  {
    return headerBox.isSelected();
  }

  /**
   * Each getter returns a customizer built in the constructor; a field stays null if construction
   * failed before it was assigned.
   */
  public final ColourCustomizePanel getDepthPanel()
  {
    return depthPanel;
  }

  public final ColourCustomizePanel getBidOfferDepthPanel()
  {
    return bidOfferDepthPanel;
  }

  public final ColourCustomizePanel getBestPanel()
  {
    return bestPanel;
  }

  public final ColourCustomizePanel getBidOfferBestPanel()
  {
    return bidOfferBestPanel;
  }

  public final ColourCustomizePanel getImpliedPanel()
  {
    return impliedPanel;
  }

  /**
   * Routes a background colour to the setting for the customizer sub-panel that sent it. The
   * bid/offer depth and bid/offer best sub-panels match no branch, so their colours are not saved
   * through here.
   */
  @Override
  public final void backgroundChanged(ColourChangeEvent colorChangeEvent)
  {
    if(colorChangeEvent.getPanel() == depthPanel.getBidPanel())
		settings.setDepthBidBackgroundColour(colorChangeEvent.getColour());
	    else if(colorChangeEvent.getPanel() == depthPanel.getOfferPanel())
			settings.setDepthOfferBackgroundColour(colorChangeEvent.getColour());
		    else if(colorChangeEvent.getPanel() == bestPanel.getBidPanel())
				settings.setBestBidBackgroundColour(colorChangeEvent.getColour());
			    else if(colorChangeEvent.getPanel() == bestPanel.getOfferPanel())
					settings.setBestOfferBackgroundColour(colorChangeEvent.getColour());
				    else if(colorChangeEvent.getPanel() == impliedPanel.getBidPanel())
						settings.setImpliedBidBackgroundColour(colorChangeEvent.getColour());
					    else if(colorChangeEvent.getPanel() == impliedPanel.getOfferPanel())
							settings.setImpliedOfferBackgroundColour(colorChangeEvent.getColour());
		
  }

  /**
   * Routes foreground colours the same way backgroundChanged routes backgrounds, leaving out the
   * same two customizers.
   */
  @Override
  public final void foregroundChanged(ColourChangeEvent colorChangeEvent)
  {
    if(colorChangeEvent.getPanel() == depthPanel.getBidPanel())
		settings.setDepthBidForegroundColour(colorChangeEvent.getColour());
	    else if(colorChangeEvent.getPanel() == depthPanel.getOfferPanel())
			settings.setDepthOfferForegroundColour(colorChangeEvent.getColour());
		    else if(colorChangeEvent.getPanel() == bestPanel.getBidPanel())
				settings.setBestBidForegroundColour(colorChangeEvent.getColour());
			    else if(colorChangeEvent.getPanel() == bestPanel.getOfferPanel())
					settings.setBestOfferForegroundColour(colorChangeEvent.getColour());
				    else if(colorChangeEvent.getPanel() == impliedPanel.getBidPanel())
						settings.setImpliedBidForegroundColour(colorChangeEvent.getColour());
					    else if(colorChangeEvent.getPanel() == impliedPanel.getOfferPanel())
							settings.setImpliedOfferForegroundColour(colorChangeEvent.getColour());
		
  }

  public final JCheckBox getMenuBarBox()
  {
    return menuBarBox;
  }

  public final JCheckBox getHeaderBox()
  {
    return headerBox;
  }

  /**
   * These return the customizers' own checkboxes, so listeners added directly to them see the same
   * events as those added through addPanelListener.
   */
  public final JCheckBox getDepthBox()
  {
    return depthPanel.getCustomCheckBox();
  }

  public final JCheckBox getBidOfferDepthBox()
  {
    return bidOfferDepthPanel.getCustomCheckBox();
  }

  public final JCheckBox getBestBox()
  {
    return bestPanel.getCustomCheckBox();
  }

  public final JCheckBox getBidOfferBestBox()
  {
    return bidOfferBestPanel.getCustomCheckBox();
  }

  public final JCheckBox getImpliedBox()
  {
    return impliedPanel.getCustomCheckBox();
  }

  /**
   * Applies a profile only when Apply is pressed with a real profile chosen. Every profile
   * unchecks custom colours on bid/offer depth, best and implied, and Thin Client also unchecks
   * depth and bid/offer best. The two thick profiles load colours into depth and bid/offer best
   * and differ only in depth's second and fourth colours: blue and red against black and black.
   */
  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource() == applyButton && profileBox.getSelectedIndex() > 0) {
			String profileName = profileBox.getSelectedItem().toString();
			if(profileName.equals("Thin Client")){
				depthPanel.uncheckCustom(false);
				bidOfferDepthPanel.uncheckCustom(false);
				bestPanel.uncheckCustom(false);
				bidOfferBestPanel.uncheckCustom(false);
				impliedPanel.uncheckCustom(false);
		  }
		  else
			if(profileName.equals("Thick Client (with colours)")){
				depthPanel.loadColours(true, Color.WHITE, Color.BLUE, Color.WHITE, Color.RED);
				bidOfferDepthPanel.uncheckCustom(false);
				bestPanel.uncheckCustom(false);
				bidOfferBestPanel.loadColours(true, Color.BLUE, Color.WHITE, Color.RED, Color.WHITE);
				impliedPanel.uncheckCustom(false);
			  }
			  else
				if(profileName.equals("Thick Client")){
					depthPanel.loadColours(true, Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK);
					bidOfferDepthPanel.uncheckCustom(false);
					bestPanel.uncheckCustom(false);
					bidOfferBestPanel.loadColours(true, Color.BLUE, Color.WHITE, Color.RED, Color.WHITE);
					impliedPanel.uncheckCustom(false);
				  }
				  
		  
		}
  }
}
