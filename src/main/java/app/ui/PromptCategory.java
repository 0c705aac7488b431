/*
 * Each category pairs a color with an enabled flag. DayCell backgrounds and the selector's legend
 * labels take their colors from here, and PROMPT, WEEKEND and NONE have no color.
 */
package app.ui;

import java.awt.Color;

public enum PromptCategory {

	PROMPT(null, true),
	MONTHLY(new Color(0, 255, 0), true),
	TOM(new Color(255, 255, 0), true),
	CASH(new Color(0, 0, 255), true),
	THREE_MONTH(new Color(255, 0, 255), true),
	NON_LME_PROMPT(new Color(255, 0, 0), false),
	WEEKEND(null, false),
	NONE(null, false);

	private final boolean isEnabled;
	private final Color color;

    PromptCategory(final Color color, final boolean isEnabled) {
        this.color = color;
        this.isEnabled = isEnabled;
    }

	public final Color getColor() {
		return this.color;
	}
}
