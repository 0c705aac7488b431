/*
 * Boot entry for the Valdilator server. Once injection has filled its six fields, start() brings
 * up the services in a fixed sequence: SSL handlers first, then the status monitor, the file
 * service monitor, the service registry and the session service, then the configured shutdown
 * schedule, and the shell last.
 */
package com.caldalix.valdilator.server;

import app.ui.Bootable;
import app.ui.FileServiceManager;
import app.ui.ServiceRegistry;
import app.ui.ShellLauncher;
import app.ui.ShutdownScheduler;
import app.ui.Startable;
import app.ui.StartupReport;
import app.ui.SslHandlers;
import app.ui.StatusMonitor;

import com.obvevex.ostp.configuration.Configuration2;
import app.ui.ConfigurationException;

import io.netty.util.internal.logging.InternalLoggerFactory;
import io.netty.util.internal.logging.Slf4JLoggerFactory;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.wimpi.telnetd.BootException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public final class ValdilatorServerStarter implements Bootable
{
	private static final Logger LOG = LoggerFactory.getLogger( ValdilatorServerStarter.class );

	/**
	 * Runs when the class loads, before any injection. It routes Netty's internal logging through
	 * SLF4J and schedules the startup header for this service.
	 */
	static
	{
		final InternalLoggerFactory loggerFactory = new Slf4JLoggerFactory();
		InternalLoggerFactory.setDefaultFactory( loggerFactory );
		StartupReport.scheduleStartupHeader( LOG, "ValdilatorService", ValdilatorServerStarter.class, true );
	}

	@Inject private Configuration2		configuration;
	@Inject private ShellLauncher		serverComponent;
	/**
	 * ServerBindingModule binds Startable to ServerStarter, and ServiceRegistry to
	 * ServiceManager2.
	 */
	@Inject private Startable			sessionService;
	@Inject private FileServiceManager	dispatcher;
	@Inject private ServiceRegistry		bindingRegistry;
	@Inject private StatusMonitor		transportHandler;

	@Override
	public void start() throws ConfigurationException, IOException, BootException
	{

		SslHandlers.ensureLoaded();

		transportHandler.start();

		dispatcher.startMonitor();

		bindingRegistry.initialize();

		sessionService.start();

		final ShutdownScheduler launcher = ShutdownScheduler.getInstance();
		launcher.scheduleFromConfig( configuration );

		serverComponent.start();
	}
}
