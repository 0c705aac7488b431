/*
 * Immutable pairing of a file name with its text, used to collect generated configuration before
 * it is written; the constructor passes both values through requireVisibleText before storing
 * them.
 */
package app.ui;

import static app.ui.AppUtils.requireVisibleText;

final class ConfigFile
{
    private final String name;
    private final String content;

    public ConfigFile(final String name, final String content)
    {
        super();
        requireVisibleText(name);
        requireVisibleText(content);
        this.name = name;
        this.content = content;
    }

    public final String getName()
    {
        return name;
    }
    public final String getContent()
    {
        return content;
    }
}
