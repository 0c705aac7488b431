/*
 * Buffered download whose URL comes from the application configuration rather than from the
 * constructor.
 */
package app.ui;

import com.obvevex.ostp.configuration.ConfigManager;
import com.obvevex.ostp.configuration.Configuration2;

final class ConfigUrlDownload extends BufferedDownload {
    private String configKey;
    private String defaultValue;

    ConfigUrlDownload(BootLauncherTasks bootLauncherTasks, String description, String configKey, String defaultValue) {
        super(description);
        this.configKey = configKey;
        this.defaultValue = defaultValue;
    }

    /**
     * Read on every call at execute time. The stored defaultValue is used when configKey has no
     * value, so the constructor's string only serves as the progress label.
     */
    @Override
    public final String getUrl() {
        AppContext.getInstance();
        Configuration2 config = ConfigManager.getConfiguration();
        String property = config.getValue(String.class, configKey, defaultValue);
        return property;
    }
}
