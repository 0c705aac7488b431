/*
 * Sends clicks on the owner panel's add and remove buttons to its instruction list, together with
 * the combo box's selected item, trimmed. It reads the owner's fields at each event, so it always
 * sees the panel's current components.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SelectionListener5 implements ActionListener {

  private InstructionEntryPanel owner;

  SelectionListener5(InstructionEntryPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
        Object instruction;
        Object source = evt.getSource();

        // The event source is compared by identity with the owner's buttons; events from any other
        // source are ignored.
        if (source == owner.addButton) {
          // Nothing happens when the combo box has no selection.
          if ((instruction = owner.combo.getSelectedItem()) != null) {
            owner.instructionList.extractSuffix(instruction.toString().trim());
          }
        } else if (source == owner.removeButton) {
          if ((instruction = owner.combo.getSelectedItem()) != null) {
            owner.instructionList.countSeparators(instruction.toString().trim());
          }
        }
      }
}
