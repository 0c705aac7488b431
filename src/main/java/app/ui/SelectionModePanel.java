/*
 * Panel holding grouped By Type and By Legs radio buttons and a Filter Strategy Types check box,
 * each wired to a listener that drives the StrategyCreatorPanel. The check box is visible and
 * ticked only in byLegs mode. setMode syncs the buttons and box from code, and since the listeners
 * fire on those changes, the view's mode follows.
 */
package app.ui;

import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.obvevex.ostp.frontend.strategycreator.panels.StrategyCreatorPanel;

public final class SelectionModePanel extends JPanel
{

   private static final long serialVersionUID = 2844511848275721396L;

   private JRadioButton byTypeButton;

   private JRadioButton byLegsButton;

   /**
    * Package-private so ByLegsListener and ByTypeListener can show, hide and tick it.
    */
   JCheckBox filterCheckBox;
   private final ButtonGroup group;

   public SelectionModePanel(StrategyCreatorPanel view)
   {
      super();
      final JPanel panel = new JPanel();
      // The cast holds because a JPanel's default layout is FlowLayout; the controls sit in an
      // inner panel added to this one.
      FlowLayout layout = (FlowLayout) getLayout();
      layout.setAlignment(FlowLayout.LEFT);
      byTypeButton = new JRadioButton(SelectionMode2.byType.getDescription());
      byTypeButton.addItemListener(new ByTypeListener(this, view));
      byTypeButton.setName(SelectionMode2.byType.getDescription());

      byLegsButton = new JRadioButton(SelectionMode2.byLegs.getDescription());
      byLegsButton.setName(SelectionMode2.byLegs.getDescription());
      byLegsButton.addItemListener(new ByLegsListener(this, view));

      filterCheckBox = new JCheckBox("Filter Strategy Types");
      filterCheckBox.setName("Filter Strategy Types");
      filterCheckBox.setActionCommand("Filter Strategy Types");
      filterCheckBox.setSelected(false);
      filterCheckBox.setVisible(false);
      filterCheckBox.addItemListener(new FilterToggleListener(this, view));

      this.group = new ButtonGroup();
      this.group.add(byTypeButton);
      this.group.add(byLegsButton);
      panel.add(byTypeButton);
      panel.add(byLegsButton);
      panel.add(filterCheckBox);
      // Selected after the listeners are attached, so building the panel already puts the view
      // into byType mode.
      byTypeButton.setSelected(true);
      add(panel);
   }

   public final void disableByType()
   {
      byTypeButton.setEnabled(false);
   }

   public final void disableByLegs()
   {
      byLegsButton.setEnabled(false);
   }

   public final void setMode(SelectionMode2 mode)
   {
      // A null or stitchMode value changes neither button but still hides and unticks the filter
      // box.
      boolean byLegs = Values.equalsNullSafe(mode, SelectionMode2.byLegs);
      if (byLegs)
         byLegsButton.setSelected(true);
      else if (Values.equalsNullSafe(mode, SelectionMode2.byType))
         byTypeButton.setSelected(true);
      filterCheckBox.setVisible(byLegs);
      filterCheckBox.setSelected(byLegs);
   }

   public final void selectFilter(boolean filter)
   {
      filterCheckBox.setSelected(true);
   }
}
