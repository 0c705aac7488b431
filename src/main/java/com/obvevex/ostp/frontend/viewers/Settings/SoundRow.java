package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.ExtensionFileFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * implements a single row within the containing Sounds panel, where a single
 * sound event is assigned to a .WAV "sound file".
 * 
 */
final class SoundRow extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Key used to match saved preferences and playSound requests to this row.
	 */
	final int type;

	private final String label;

	/**
	 * checkBox.isSelected() indicates whether the enclosing event should
	 * generate sounds or not.
	 */
	final JCheckBox checkBox;

	private final JButton selectButton;
	private final JButton previewButton;
	private final JButton clearButton;

	/** the file selected by this control (can be null) */
	File file;

    /**
     * Used only so Preview can ask the panel to play this row's clip.
     */
    private SoundsPanel owner;
    
	/** panel that lays out the buttons next to the path */
	private final JPanel buttonPanel;

	/**
	 * this edit box shows the user the full file path associated with this
	 * SoundRow context.
	 */
	final JTextField pathField;

	SoundRow(final SoundsPanel owner, final int type, final String name) {
		super();

        this.owner = owner;
		setLayout(new BorderLayout(5, 5));

		this.type = type;
		this.label = name;

		this.selectButton = new JButton("Select");
		// shrink "select" button margins;
		selectButton.setMargin(new Insets(0, 2, 0, 2));
		selectButton.addActionListener(this);

		this.clearButton = new JButton("Clear");
		// shrink "clear" button margins;
		clearButton.setMargin(new Insets(0, 2, 0, 2));
		clearButton.addActionListener(this);

		this.previewButton = new JButton("Preview");
		// shrink "play" button margins;
		previewButton.setMargin(new Insets(0, 2, 0, 2));
		previewButton.addActionListener(this);

		this.buttonPanel = new JPanel(new GridLayout(1, 3, 0, 0));
		buttonPanel.add(selectButton);
		buttonPanel.add(previewButton);
		buttonPanel.add(clearButton);

		// The field is read-only; its text changes only through setFile.
		this.pathField = new JTextField("", 100);
		pathField.setEditable(false);

		this.checkBox = new JCheckBox(label, false);

		add(BorderLayout.WEST, checkBox);
		add(BorderLayout.CENTER, pathField);
		add(BorderLayout.EAST, buttonPanel);
	}

	public boolean isSelected() {
		return checkBox.isSelected();
	}

	public void setSelected(final boolean selected) {
		checkBox.setSelected(selected);
	}

	@Override
	public Dimension getPreferredSize() {
		// Only the preferred width is fixed at 20; the height comes from the contents.
		return new Dimension(20, super.getPreferredSize().height);
	}

	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		return label;
	}

	public JPanel getButtonPanel() {
		return buttonPanel;
	}

	/**
	 * null clears both the file and the shown path.
	 */
	void setFile(final File file) {
		this.file = file;
		if (this.file != null) {
			pathField.setText(this.file.getAbsolutePath());
		} else {
			pathField.setText("");
		}
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		Object src = event.getSource();
		if (src == selectButton) {
			JFileChooser fc;
			if (file != null) {
				fc = new JFileChooser(file);
			} else {
				// With no file yet, the chooser opens at the directory given by the "home.dir"
				// property.
				fc = new JFileChooser(System.getProperty("home.dir"));
			}

			// remove the default file filter
			fc.removeChoosableFileFilter(fc.getFileFilter());
			fc.setFileFilter(new ExtensionFileFilter(new String[] { "wav" }, "WAV Files"));
			int i = fc.showOpenDialog(this);
			if (i == JFileChooser.APPROVE_OPTION) {
				final File temp = fc.getSelectedFile();
				// A cancelled dialog leaves the current file unchanged.
				setFile(temp);
			}
		} else if (src == clearButton) {			
			setFile(null);
		} else if (src == previewButton) {
            // testing=true plays the clip even when the checkbox is off, but SOUNDS_ENABLED still
            // applies.
            owner.playSound(type, true);
		}
	}
}
