package app.ui;

import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.caldalix.valdilator.rpc.RpcProxyHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one RpcProxyHandler and the proxy taken from it at construction. stop just closes the
 * connection. logoutAndRelease first asks the server to log out and then closes the connection,
 * whether or not the logout succeeded.
 */
public final class RpcSession implements Lifecycle {

	private static final Logger log = LoggerFactory.getLogger(RpcSession.class);

	private RpcProxyHandler connection;

	private final Object serverHandle;
	

	public RpcSession(RpcProxyHandler c) {
		AppUtils.requireNonNull(c);
		this.connection = c;
		this.serverHandle = c.getProxy();
	}


	/**
	 * Proxy to the server object which implements the remote service.
	 */
	public final Object getServerHandle() {
		return this.serverHandle;
	}


	@Override
	public final void stop() {
		RpcProxyHandler.close(this.connection);
	}
	
	
	private static void releaseConnection(RpcSession session) {
		if (session != null) {
			try {
				RpcProxyHandler.close(session.connection);
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	 }
	

	public static void logoutAndRelease(RpcSession session) {
		try {
			// With a null session, the NullPointerException is caught and logged here, and
			// releaseConnection then skips the null. A handle that is not a StaticDataServerIF is
			// handled the same way.
			StaticDataServerIF server = (StaticDataServerIF) session.serverHandle;
			server.logout();
		} catch (Exception e) {
			String msg = "error logout user: " + e.getMessage();
			log.error(msg, e);
		}
		releaseConnection(session);
	}
}
