/*
 * Base spinner-like panel with an up button, a centred text field inside a borderless scroll pane,
 * and a down button, stacked in three rows. The buttons, the arrow keys and the mouse wheel all
 * feed the shared stepper's stepText. Each key release notifies the LegInputListener and re-runs
 * the validators, whose merged results set the field's colours and an HTML tooltip. FontFitter
 * fits the font size later on the event thread, reaching into the package-private button and panel
 * fields.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EditableValue
extends JPanel implements ActionListener, KeyListener {

	private static final long serialVersionUID = -2325755267257386700L;

	protected static final Logger LOG = LoggerFactory.getLogger(EditableValue.class);

	/**
	 * Receives onKey and onChange; DefaultStepper and WheelAdjuster also read it directly.
	 */
	protected LegInputListener listener;

	protected Color baseColor;

	/**
	 * Colour of the arrow icons; setAccentColor replaces it and FontFitter re-applies it.
	 */
	protected Color accentColor;

	/**
	 * Package-private so FontFitter can revalidate and repaint it while resizing fonts.
	 */
	JPanel bodyPanel;

	/**
	 * Painter for the up button; its text is carried over each time setAccentColor rebuilds it.
	 */
	private ArrowButtonIcon iconPainter;

	AbstractButton downButton;

	AbstractButton upButton;

	protected JTextField textField;

	/**
	 * Handles all stepping, and is also registered as the text field's mouse listener while the
	 * controls are enabled.
	 */
	protected IncrementMouseListener stepper;

	/**
	 * Background passed to the icon builders; setBackgroundColor changes it for later rebuilds.
	 */
	private Color background = Color.WHITE;

	private JScrollPane scrollPane;

	/**
	 * Raw list of FillValidator, run in insertion order by refreshValidation.
	 */
	private final List validators = new ArrayList();

	protected EditableValue(
			final JTextField field, final String buttonText, final LegInputListener listener) {
		// Passing null makes the main constructor create a DefaultStepper.
		this(field, buttonText, listener, null);
	}

	protected EditableValue(
			final JTextField field, final String buttonText, final LegInputListener listener,
			final IncrementMouseListener stepper) {

		this.listener = listener;

		baseColor = Color.RED;
		accentColor = Color.BLUE;

		final GridBagLayout layout2 = new GridBagLayout();
		// One cell at least 42 wide and 46 high, which the body panel fills.
		layout2.columnWidths = new int[] {42, 0};
		layout2.rowHeights = new int[] {46, 0};
		layout2.columnWeights = new double[] {0.0, Double.MIN_VALUE};
		layout2.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		setLayout(layout2);

		bodyPanel = new JPanel();
		final GridBagConstraints gbc_bodyPanel = new GridBagConstraints();
		gbc_bodyPanel.fill = GridBagConstraints.BOTH;
		gbc_bodyPanel.gridx = 0;
		gbc_bodyPanel.gridy = 0;
		add(bodyPanel, gbc_bodyPanel);
		final GridBagLayout panelLayout = new GridBagLayout();
		// Three rows of at least 20 pixels hold the up button, the field and the down button.
		panelLayout.columnWidths = new int[] {68, 0};
		panelLayout.rowHeights = new int[] {20, 20, 20, 0};
		panelLayout.columnWeights = new double[] {0.0, Double.MIN_VALUE};
		panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, Double.MIN_VALUE};
		bodyPanel.setLayout(panelLayout);

		final Font buttonFont = Fonts.dialogBold20;

		upButton = new RepeatButton("");
		iconPainter = new ArrowButtonIcon(upButton, buttonText, accentColor, background);
		styleButton(upButton);
		upButton.setFont(buttonFont);
		upButton.setActionCommand("UP1");
		upButton.addActionListener(this);
		bodyPanel.add(
				upButton,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		// The stepper is settled here because setTextField and the mouse listener registration
		// below need it.
		if (null == stepper) {
			this.stepper = new DefaultStepper(this);
		}
		else {
			this.stepper = stepper;
		}
		this.stepper.setTextField(field);

		this.textField = field;
		this.textField.setHorizontalAlignment(JTextField.CENTER);
		this.scrollPane = new JScrollPane(textField,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());

		// The wheel listener steps only while the field has focus.
		this.textField.addMouseWheelListener(new WheelAdjuster(this, field));
		bodyPanel.add(
				scrollPane,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		downButton = new RepeatButton("");
		new TriangleButton(downButton, "", accentColor, background);
		styleButton(downButton);
		downButton.setFont(buttonFont);
		downButton.setActionCommand("DOWN1");
		downButton.addActionListener(this);
		bodyPanel.add(
				downButton,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));

		// Limit, stop and MIT inputs may step below zero; other inputs keep the stepper's own
		// setting.
		if (buttonText.equals(Modality.LIMIT.getDescription())
				|| buttonText.equals(OrderType.STOP.getKey())
				|| buttonText.equals(OrderType.MIT.getKey())) {
			this.stepper.setAllowNegative(true);
		}

		// Only queues a FontFitter, so the fitted size arrives later on the event thread.
		fitFont();

		this.textField.addKeyListener(this);

		this.textField.addMouseListener(this.stepper);

		// Called from the constructor, before a subclass's own field initialisers run, so an
		// override must not use subclass fields.
		styleField(textField);
	}

	protected void adjust(final boolean up, final boolean big) {
		// Shared path for the buttons and the arrow keys; both pass big as false.
		stepper.stepText(up, big);
	}

	protected void styleField(final JTextField textField) {
		TextFieldHelper.addFocusSelectAll(textField);
	}

	private static void styleButton(AbstractButton button) {
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.CENTER);
		button.setForeground(Color.WHITE);
		// The selected state shows the pressed icon; with no fill and no border, only the icon and
		// text are painted.
		button.setSelectedIcon(button.getPressedIcon());

		button.setContentAreaFilled(false);
		button.setBorder(null);
	}

	public final void fitFont() {
		// Fitting is deferred because it reads the panel's real size; the repaint and revalidate
		// here run at once, before the fit.
		SwingUtilities.invokeLater(new FontFitter(this));
		repaint();
		revalidate();
	}


	/**
	 * Stores the colour and rebuilds the arrows. The down button first gets a triangle at the
	 * default or the 70 by 28 size, chosen by big, and then a 70 by 28 one. The up icon is rebuilt
	 * at 70 by 28 and keeps its current text.
	 */
	public final void setAccentColor(final Color color, final boolean big) {
		accentColor = color;
		if (big) {
			new TriangleButton(downButton, "", color, background, 70, 28);
		}
		else {
			new TriangleButton(downButton, "", color, background);
		}
		new TriangleButton(downButton, "", color, background, 70, 28);
		iconPainter = new ArrowButtonIcon(upButton, iconPainter.getText(), color, background, 70, 28);
	}

	public final void setControlsEnabled(final boolean enabled) {
		upButton.setEnabled(enabled);
		textField.setEnabled(enabled);
		downButton.setEnabled(enabled);
		if (enabled) {
			// The contains check keeps repeated enabling from registering the stepper twice, which
			// would deliver each click to it twice.
			if (!Arrays.asList(textField.getMouseListeners()).contains(stepper)) {
				textField.addMouseListener(stepper);
			}
		}
		else {
			// A disabled field stops reacting to stepper clicks.
			textField.removeMouseListener(stepper);
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		// Focus requests on the panel go to the text field.
		return textField.requestFocusInWindow();
	}

	public final void focusAndSelect() {
		textField.requestFocusInWindow();
		textField.setSelectionStart(0);
		// An empty field is filled with "0" first so that the selection below covers it.
		if (textField.getText().length() == 0) {
			setText("0");
		}
		textField.setSelectionEnd(textField.getText().length());
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String s = e.getActionCommand();
		// The action commands match those set on the buttons in the constructor.
		if (s.equals("UP1")) {
			adjust(true, false);
		}
		else if (s.equals("DOWN1")) {
			adjust(false, false);
		}
	}

	@Override
	public void keyTyped(final KeyEvent keyEvent) {
		// ignored
	}

	@Override
	public void keyPressed(final KeyEvent keyEvent) {
		final Object source = keyEvent.getSource();
		// Only arrow keys pressed in this panel's own field step it.
		if (source.equals(textField)) {
			if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
				adjust(true, false);
			}
			else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				adjust(false, false);
			}
		}
	}

	@Override
	public void keyReleased(final KeyEvent keyEvent) {

		// Runs for every key, arrow keys included, after keyPressed has already stepped.
		listener.onKey(keyEvent);

		// Deleting everything leaves "0", which setText validates; validation then runs again
		// below.
		if (textField.getText().length() == 0) {
			setText("0");
		}

		refreshValidation();

		listener.onChange();
	}

	public final void setBackgroundColor(final Color background) {
		this.background = background;
		// Only the up icon takes the new background now; the down icon gets it the next time
		// setAccentColor rebuilds it.
		iconPainter.setTextColor(background);
	}

	final public String getText() {
		return textField.getText();
	}

	public final void setFieldPreferredSize(final Dimension preferredSize) {
		textField.setPreferredSize(preferredSize);
		scrollPane.setPreferredSize(preferredSize);
	}

	public final void setFieldMaximumSize(final Dimension maximumSize) {
		textField.setMaximumSize(maximumSize);
		scrollPane.setMaximumSize(maximumSize);
	}

	public final void setFieldMinimumSize(final Dimension minimumSize) {
		textField.setMinimumSize(minimumSize);
		scrollPane.setMinimumSize(minimumSize);
	}

	public final void setText(final String text) {
		// Every programmatic change re-runs validation so that the colours and tooltip follow the
		// text.
		textField.setText(text);
		refreshValidation();
	}

	public final JPanel getBodyPanel() {
		return bodyPanel;
	}

	public final void addValidator(final FillValidator validator) {
		this.validators.add(validator);
	}

	public final JTextField getTextField() {
		return textField;
	}

	public final void refreshValidation() {
		// With no validators, the field keeps whatever colours and tooltip it already has.
		if (!Values.isNotEmpty(validators)) {
			return;
		}
		final List allResults = new ArrayList();
		for (final Iterator iter = this.validators.iterator(); iter.hasNext();) {
			allResults.add(((FillValidator)iter.next()).validate(this));
		}
		if (Values.isNotEmpty(allResults)) {
			ValidationResult result = null;
			// Starts from the first result's severity and keeps any later one that compareNullable
			// ranks higher.
			ValidationLevel resultSeverity = ((ValidationResult)allResults.get(0)).getSeverity();

			final StringBuffer buffer = new StringBuffer();
			for (final Iterator iter = allResults.iterator(); iter.hasNext();) {
				result = (ValidationResult)iter.next();
				if (AppUtils.compareNullable(result.getSeverity(), resultSeverity) == 1) {
					resultSeverity = result.getSeverity();
				}
				// Blank messages, as in PASS, add nothing. For example, a WARNING with message A
				// and an ERROR with message B give the tooltip <html>A\n<BR>\nB\n<BR>\n</html>.
				if (Values.isNotBlank(result.getMessage())) {
					buffer.append(result.getMessage());
					buffer.append("\n<BR>\n");
				}
			}

			textField.setBackground(resultSeverity.getBgColor());
			textField.setForeground(resultSeverity.getFgColor());

			// With no messages, the tooltip is cleared by setting it to null.
			final String toolTip = buffer.length() > 0 ? "<html>"+buffer.toString()+"</html>" : null;
			textField.setToolTipText(toolTip);
		}
	}
}
