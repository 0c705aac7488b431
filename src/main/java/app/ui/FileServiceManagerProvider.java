/*
 * Guice-injected provider that builds the FileServiceManager from the current FileService
 * configuration, passing in the injected StatusMonitor for status events.
 */
package app.ui;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Produces the fileServiceManager instance.
 */
@Singleton
public class FileServiceManagerProvider
    extends ExceptionWrappingProvider<FileServiceManager>
{
    //----------------------------------------------------------------------------------------------
    //  fields
    //----------------------------------------------------------------------------------------------

    @Inject private StatusMonitor settings;


    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected final FileServiceManager create() {
        // The multi-endpoint form is chosen when the FileService Connections parameter lists
        // names; otherwise the single configured service is used.
        return FileServiceManager.create(settings);
    }
}
//~ end
