/*
 * The two combo modes, each with a number that getValue returns boxed and a label; ComboPanel's
 * work-leg checkbox uses STALKER_MODE's label.
 */
package app.ui;

public enum ComboMode implements EnumValue {

	STALKER_MODE(0, "Stalker Mode"), SNIPER_MODE(1, "Sniper Mode");

	private int value;
	private String description;

	ComboMode(int value, String description) {

		this.value = value;
		this.description = description;
	}

	public final String getDescription() {
		return this.description;
	}

	@Override
	public final Object getValue() {
		return this.value;
	}
}
