package com.syvaren.framework.connections.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Generic interface defining a Service that can be used by a Client and a remote Server.
 */
public interface Service {
	
	/**
	 * Label which defines a Client
	 */
	public static final String CLIENT = "Client";
	
	/**
	 * Label which defines a Server
	 */
	public static final String SERVER = "Server";
	
	/**
	 * This method is executed by the ServerConnection on a thread
	 * @param in InputStream:
	 * @param out OutputStream:
	 * @throws IOException: thrown in case of I/O communication problem
	 */
	public abstract void serve(InputStream in, OutputStream out)throws IOException;
}
