/*
 * Builds the ordered list of Guice modules for the test service: service config with the
 * command-line args, configuration, database, contract and cache modules, the shell bound to
 * TestServiceDescriptor, and status monitor and shared service modules. TestBindingModule comes
 * last, with the serializer, connection handler, supervisor and port bindings.
 * ValdilatorTestService hands an instance of this loader to its launcher.
 */
package com.caldalix.valdilator.test.server;

import app.ui.ContractModule;
import app.ui.ContractServiceModule;
import app.ui.DatabaseModule;
import app.ui.ModuleLoader;
import app.ui.ServiceConfigModule;
import app.ui.ServiceModule;
import app.ui.ServiceModule2;
import app.ui.ServiceModule3;
import app.ui.ServiceType;
import app.ui.ShellModule;
import app.ui.StatusMonitorModule;

import com.google.inject.Module;
import com.obvevex.ostp.configuration.Configuration2;
import com.obvevex.ostp.configuration.ConfigurationModule;

import java.util.ArrayList;
import java.util.List;

public final class TestServicesProvider implements ModuleLoader
{
	@Override
	public List loadModules
	(
			final Configuration2 configuration,
			final String[] args
	)
	{
		final List<Module> serviceModules = new ArrayList<Module>();
		serviceModules.add( new ServiceConfigModule(ServiceType.VALDILATOR_TEST_SERVICE, TestServicesProvider.class, args) );
		serviceModules.add( new ConfigurationModule( configuration ) );
		serviceModules.add( new DatabaseModule() );
		serviceModules.add( new ServiceModule() );
		serviceModules.add( new ContractServiceModule( configuration ) );
		serviceModules.add( new ServiceModule2() );
		serviceModules.add( new ShellModule( TestServiceDescriptor.class ) );
		serviceModules.add( new ContractModule() );
		serviceModules.add( new com.obvevex.ostp.server.cache.glcontract.GLContractCacheModule() );
		serviceModules.add( new StatusMonitorModule() );
		serviceModules.add( new ServiceModule3() );
		
		// Added after the generic modules. Its bindings supply the interfaces that
		// TestSessionHandler and ValueGeneratorState inject.
		serviceModules.add( new TestBindingModule( this ) );
		
		return serviceModules;
	}
}
