/*
 * Boot entry for the Valdilator test service. After injection, start() launches the status
 * monitor, registers the service manager, schedules shutdown from the configuration and starts the
 * shell. It then starts the value generator thread and finally the Lifecycle2 service, whose
 * sessions that thread writes to.
 */
package com.caldalix.valdilator.test.server;

import app.ui.Bootable;
import app.ui.Lifecycle2;
import app.ui.ServiceManager;
import app.ui.ServiceType;
import app.ui.ShellLauncher;
import app.ui.ShutdownScheduler;
import app.ui.StartupReport;
import app.ui.StatusMonitor;

import com.obvevex.ostp.configuration.Configuration2;

import java.io.IOException;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.wimpi.telnetd.BootException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class TestServerStarter implements Bootable
{
	private static final Logger LOG;

	static
	{
		LOG = LoggerFactory.getLogger( TestServerStarter.class );
		StartupReport.logStartup( LOG, ServiceType.VALDILATOR_TEST_SERVICE, TestServerStarter.class, true );
	}

	@Inject private Configuration2		configuration;
	@Inject private Lifecycle2				sessionConfig;
	@Inject private ValueGeneratorStarter		generatorStarter;
	@Inject private ServiceManager				sessionManager;
	@Inject private ShellLauncher		serverComponent;

	@Inject private StatusMonitor		transportHandler;

	@Override
	public void start() throws IOException, InterruptedException, SQLException, BootException
	{
		transportHandler.start();

		sessionManager.register();

		final ShutdownScheduler launcher = ShutdownScheduler.getInstance();
		launcher.scheduleFromConfig( configuration );

		serverComponent.start();

		// Starts a separate thread that loops until an exception ends it. While the supervisor is
		// active, it sends one message per interval to every session of the Lifecycle2 service.
		generatorStarter.startGenerator();

		sessionConfig.start();
	}
}
