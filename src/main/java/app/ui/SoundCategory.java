package app.ui;

import java.util.logging.Level;

/**
 * The sounds of the message window (rows INFO, WARNING and CRITICAL of the sounds settings),
 * chosen by the level of a message.
 */
enum SoundCategory {
	INFO(19),
	WARNING(20),
	CRITICAL(21);

	/**
	 * The sound type played for the category.
	 */
	final int soundConstant;

	SoundCategory(final int soundConstant) {
		this.soundConstant = soundConstant;
	}

	/**
	 * Errors and worse are critical; levels below INFO have no sound and give null.
	 */
	static SoundCategory fromLevel(final Level level) {
		if (level == null) {
			return null;
		}
		final int value = level.intValue();
		if (value >= CustomLevel.ERROR_LEVEL.intValue()) {
			return CRITICAL;
		}
		if (value >= Level.WARNING.intValue()) {
			return WARNING;
		}
		if (value >= Level.INFO.intValue()) {
			return INFO;
		}
		return null;
	}
}
