package app.ui;

/**
 * A checked flag; toggle flips its current value.
 */
public interface ClientSession2 {
	void setChecked(boolean filter);

	boolean isChecked();

	void toggle();

}
