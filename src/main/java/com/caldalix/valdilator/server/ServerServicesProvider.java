/*
 * Builds the ordered list of Guice modules for the Valdilator server: configuration, shell, status
 * monitor, file service and a shared service module, followed by ServerBindingModule with the
 * server's own interface bindings. ValdilatorService passes an instance of this loader to its
 * launcher.
 */
package com.caldalix.valdilator.server;

import app.ui.ModuleLoader;
import app.ui.FileServiceModule;
import app.ui.ServiceModule3;
import app.ui.ShellModule;
import app.ui.StatusMonitorModule;
import app.ui.ValdilatorServiceProvider;

import com.google.inject.Module;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigurationModule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ServerServicesProvider implements ModuleLoader
{
	@Override
	public List loadModules
	(
			final Configuration2 configuration,
			 final String[] args
    ) throws IOException
	{
		final List<Module> serviceModules = new ArrayList<Module>();
		serviceModules.add( new ConfigurationModule( configuration ) );
		serviceModules.add( new ShellModule( ValdilatorServiceProvider.class ) );
		// The canonical path of an empty File is the process's working directory. Resolving it can
		// throw IOException, which loadModules passes on.
		serviceModules.add( new StatusMonitorModule( "ValdilatorService", new File( "" ).getCanonicalPath() ) );
		serviceModules.add( new FileServiceModule() );
		serviceModules.add( new ServiceModule3() );

		serviceModules.add( new ServerBindingModule( this ) );
		return serviceModules;
	}
}
