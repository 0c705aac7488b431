/*
 * Guice module binding FileServiceManager to FileServiceManagerProvider in singleton scope, so all
 * injection points receive the same manager, built once by the provider.
 */
package app.ui;

import com.google.inject.AbstractModule;

import javax.inject.Singleton;

@Singleton
public final class FileServiceModule
    extends AbstractModule
{
    //----------------------------------------------------------------------------------------------
    //  methods
    //----------------------------------------------------------------------------------------------

    @Override
    protected final void configure() {
        bind(FileServiceManager.class)
            .toProvider(FileServiceManagerProvider.class)
            .in(Singleton.class);
    }
}
//~ end
