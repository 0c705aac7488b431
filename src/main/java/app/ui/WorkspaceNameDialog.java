/*
 * Modal dialog that asks for a workspace name through an editable combo box, with starts-with
 * autocomplete over a case-insensitively sorted list of known names. askName builds and shows the
 * dialog, blocks until OK or Cancel disposes it, and returns the entered name, or null on Cancel
 * or close. OK rejects a blank name with a message and leaves the dialog open.
 */
package app.ui;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.matchers.TextMatcherEditor;
import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class WorkspaceNameDialog extends JDialog implements ActionListener
{

	private static final long serialVersionUID = 2530745994802983504L;

	/**
	 * Case-insensitive sorted view of the caller's names that backs the autocomplete.
	 */
	private final SortedList sortedNames;
	private final JComboBox nameBox = new JComboBox();

	private final JButton okButton = new JButton("OK");
	private final JButton cancelButton = new JButton("Cancel");
	/**
	 * Stays null until OK stores the editor text, so Cancel and closing the window both yield
	 * null.
	 */
	private String result;

	private WorkspaceNameDialog(final EventList names,
		final String currentName, final String title)
	{

		// When the list is empty, the suggested name is added to the caller's own list so the
		// combo box has an entry.
		if(!Values.isNotEmpty(names) && Values.isNotBlank(currentName))
		{

			names.add(currentName);
		}

		this.sortedNames = new SortedList(names, String.CASE_INSENSITIVE_ORDER);

		final AutoCompleteSupport support =
			AutoCompleteSupport
			.install(this.nameBox, this.sortedNames);
		support.setFilterMode(TextMatcherEditor.STARTS_WITH);
		// Non-strict mode accepts typed names that are not in the list, which is what allows new
		// names.
		support.setStrict(false);
		// The prototype string only sets the combo box's preferred width for pack().
		support.getComboBox().setPrototypeDisplayValue("AAAPROTOAAAPROTO");

		if(Values.isNotEmpty(names))
		{

			this.nameBox.setSelectedIndex(0);
		}

		// Selecting the suggested name after index 0 means it shows when present; otherwise the
		// first sorted name shows.
		if(Values.isNotBlank(currentName))
		{

			this.nameBox.setSelectedItem(currentName);
		}

		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		final JPanel stringPanel = new JPanel();
		final JPanel buttonPanel = new JPanel();
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		stringPanel.add(new JLabel("Select workspace Name: "));
		stringPanel.add(this.nameBox);

		buttonPanel.add(this.okButton);
		buttonPanel.add(this.cancelButton);

		mainPanel.add(stringPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		// Being modal makes setVisible in askName block until dispose is called.
		setModal(true);
		setResizable(false);
		setTitle(title);
		pack();

		WindowUtils.centreOnScreen((Component) this);
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{

		if(e.getSource() == this.okButton)
		{

			// The editor text is read rather than the selected item, so a typed name counts even
			// if it is not in the list.
			if((null == this.nameBox.getEditor().getItem())
					|| !Values.isNotBlank(this.nameBox.getEditor().getItem()
							.toString()))
			{

				MessageBox.showMessage(this, "Error", "The name can not be empty.");
				return;
			}

			this.result = this.nameBox.getEditor().getItem().toString();

			dispose();
		}
		else if(e.getSource() == this.cancelButton)
		{

			this.result = null;
			dispose();
		}
	}

	public static String askName(final EventList knownNames,
		final String currentName, final String title)
	{

		WorkspaceNameDialog dialog;

		// Exits on a null result or a non-blank name; each pass builds a new dialog, which reads
		// the caller's list again.
		while(true)
		{

			dialog = new WorkspaceNameDialog(knownNames, currentName, title);
			dialog.setVisible(true);

			if((dialog.result == null) || Values.isNotBlank(dialog.result))
			{

				break;
			}
		}

		return dialog.result;
	}
}
