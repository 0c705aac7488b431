/*
 * Parses code table lines given to onLine and fills the owning RejectMessages. Every keyed line
 * that has GB text goes into its rejects map. Keys starting with FIXREJ or FIXCXR are also added
 * to the rejectTexts or rejectLabels list.
 */
package app.ui;

/** Reads tab-separated code table lines, keeping the GB text for each key. */
final class CodeTableLoader implements LineListener
{
    private RejectMessages owner;

    CodeTableLoader(RejectMessages ownerParam)
    {
        this.owner = ownerParam;
    }

    @Override
    public final void onLine(int lineNumber, String line)
    {
        // A line that starts with a space is stored trimmed under the single-space key, so each
        // later such line replaces the previous one.
        if (line.startsWith(" "))
        {
            owner.rejects.put(" ", line.trim());
            return;
        }

        String key;
        String english_text = null;

        // Fields are split on runs of tabs, and the text is the field right after the first GB
        // field. For example, fields K, DE, x, GB, y give key K and text y.
        String[] parts = line.split("\t+");
        key = parts[0].trim();

        for (int i = 1; i < parts.length; i++)
        {
            String language = parts[i].trim();

            if (language.equals("GB"))
            {
                if (parts.length >= i + 2)
                {
                    english_text = parts[i + 1].trim();
                }
                break;
            }
        }

        // A line with no GB field, or with GB as its last field, is logged and skipped.
        if (!Values.isNotBlank(english_text))
        {
            RejectMessages.LOG.debug(lineNumber + ": could not find value: " + LogSanitizer.sanitizeString(line));
            return;
        }

        if (key.startsWith("FIXREJ"))
        {
            owner.rejectTexts.add(new NamedValue(key, english_text));
        }

        if (key.startsWith("FIXCXR"))
        {
            owner.rejectLabels.add(new NamedValue(key, english_text));
        }

        // A repeated key overwrites the earlier text and logs a warning.
        String value = (String) owner.rejects.put(key, english_text + " (" + key + ")");

        if (value != null)
        {
            RejectMessages.LOG.warn("Duplicate value for key: " + LogSanitizer.sanitizeString(key)
                    + ", values: " + LogSanitizer.sanitizeString(english_text) +
                    ", " + LogSanitizer.sanitizeString(value));
        }
    }
}
