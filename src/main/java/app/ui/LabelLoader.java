package app.ui;

/**
 * Loads the "LBL" lines of a translation file into a {@link Translations} instance.
 */
final class LabelLoader implements LineListener {
  /** Translations instance to work on. */
  private Translations owner;

  /**
   * Instantiates a new label loader.
   * 
   * @param owner
   *          the owner of the map to load
   */
  LabelLoader(Translations owner) {
    this.owner = owner;
  }

  /*
   * (non-Javadoc)
   * 
   * @see LineListener#onLine(int, java.lang.String)
   */
  @Override
  public final void onLine(int nbLine, String line) {
    // Only lines starting with LBL are loaded, and every other line is ignored.
    if (line.startsWith("LBL")) {
      String value = "";
      // Splits at the first tab or space. The key is the first token and everything after it,
      // trimmed, is the value. Example: "LBL_A  Some text" maps LBL_A to "Some text".
      final String[] KeyValue = line.split("\t| ", 2);
      final String key = KeyValue[0].trim();
      if (KeyValue.length > 1) {
        value = KeyValue[1].trim();
      }
      // A line with no separator stores an empty value, which getTranslation rejects as missing. A
      // repeated key keeps the last value read.
      this.owner.labels.put(key.toUpperCase(), value);
    }
  }

}
