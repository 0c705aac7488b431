package app.ui;

/**
 * Enumeration acting as a dictionary mapping a locale to a file eg. English is
 * mapped to locale.glordre.en.ast.
 */
public enum LocaleFile {
	/** The file for English language */
	EN(0, "locale.glordre.en.ast");

	/**
	 * Resource name of the translation file for this locale. The index argument is not stored.
	 */
	private String fileName;

	LocaleFile(int index, String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Translations builds its path as "placenego/" plus this name.
	 */
	public final String getFileName() {
		return fileName;
	}
}
