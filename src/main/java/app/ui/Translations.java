package app.ui;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds a map of labels, mapping each label to its translation. Translation can
 * then be queried.
 * 
 */
public class Translations {
  /** Static Logger instance. */
  private final static Logger LOG =
    LoggerFactory.getLogger(Translations.class);

  /** Map of labels. */
  final Map labels;

  /**
   * Instantiates and loads contents of the translation file for the given
   * language.
   * 
   * @param lang
   *          the language to load.
   */
  public Translations(String lang) {
    // Only languages with a LocaleFile constant work. Any other language throws
    // IllegalArgumentException before loading.
    final String fileName =
      LocaleFile.valueOf(lang.toUpperCase()).getFileName();
    this.labels = new HashMap();
    try {
      final LabelLoader loader = new LabelLoader(this);
      // Load failures are only logged. The instance stays usable, but every lookup then throws.
      new LineFileReader().process("placenego/" + fileName, loader);
    } catch (Exception ex) {
      // log the exception but don't throw it
      // if the file cannot be loaded, getTranslation will fail for every label
      LOG.error(ex.getMessage(), ex);
    }
  }

  /**
   * Returns the translation of the given label.
   * 
   * @param label
   *          the label to lookup
   * @return the translation of the label
   */
  public final String getTranslation(String label) {
    try {
      // Keys are upper-cased when stored, so lookup upper-cases and trims the label. A null label
      // throws NullPointerException.
      final String translation = (String) this.labels.get(label.toUpperCase().trim());
      // A missing or blank translation throws instead of returning null, so a bad LONGLABEL stops
      // clearing parsing.
      if (!Values.isNotBlank(translation))
        throw new Exception("No translation found for label : " + label);
      else
        return translation;
    } catch (Throwable ex) {
      throw sneakyThrow(ex);
    }
  }

  /** Rethrows the given throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
