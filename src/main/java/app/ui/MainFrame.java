package app.ui;

import app.ui.PageListener;

import com.obvevex.ostp.configuration.Configuration2;

import java.awt.BorderLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.cef.CefApp;
import org.cef.CefClient;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;
import org.cef.handler.CefLoadHandler;
import org.cef.handler.CefLoadHandlerAdapter;
import org.cef.network.CefCookieManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sign-on window of the embedded-browser mode: shows the sign-on page in an embedded browser and
 * tells the page listener of every page it finished loading.
 */
public final class MainFrame extends JFrame {
	private static final long serialVersionUID = 7342412968240364135L;
	private static final Logger log = LoggerFactory.getLogger(MainFrame.class);

	/** Delay before a page that failed to load is loaded again, when auto-reload is on. */
	private static final int RELOAD_DELAY_MILLIS = 5000;

	private final CefClient client;
	private final CefBrowser browser;
	private final JTextField addressField;
	private final boolean autoReload;
	private final PageListener pageListener;

	public MainFrame(boolean showAddressBar, boolean autoReload, PageListener pageListener, Configuration2 config) {
		AppUtils.requireNonNull(pageListener);
		this.autoReload = autoReload;
		this.pageListener = pageListener;
		WindowSupport.applyCachedIcon(MainFrame.class, this, "icon.url", "images/company_icon.png", config);

		// The client and both handlers are set up before the browser is created, so the first
		// page's load and life-span events reach them.
		BrowserFactory.initCef();
		client = CefApp.getInstance().createClient();
		client.addLoadHandler(new PageLoadHandler());
		// The address field must exist before the life-span handler, which is given it.
		addressField = new JTextField(null, 50);
		client.addLifeSpanHandler(new PendingPageLoader(addressField));
		browser = client.createBrowser(null, false, false);

		addressField.addActionListener(e -> loadUrl(addressField.getText()));
		if (showAddressBar) {
			getContentPane().add(addressField, BorderLayout.NORTH);
		}
		getContentPane().add(browser.getUIComponent(), BorderLayout.CENTER);
		setSize(1024, 768);
		setLocationRelativeTo(null);
		// Closing this window ends the whole process.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

	public final void loadUrl(String url) {
		addressField.setText(url);
		browser.loadURL(url);
	}

	/**
	 * The cookies the embedded browser holds for the address, as a Cookie header value
	 * ("name=value; name=value"); null when it holds none or does not answer within five seconds.
	 */
	public static String readSessionCookie(URL url) throws InterruptedException {
		final List<String> cookies = new ArrayList<>();
		final CountDownLatch done = new CountDownLatch(1);
		// The second argument includes HttpOnly cookies. The visitor runs on a browser thread,
		// which is why the list is synchronized.
		final boolean visiting = CefCookieManager.getGlobalManager().visitUrlCookies(url.toString(), true, (cookie, count, total, delete) -> {
			synchronized (cookies) {
				cookies.add(cookie.name + "=" + cookie.value);
			}
			// count is zero-based, so with total 3 the latch opens on count 2. If no cookie is
			// visited, the latch never opens and the wait times out.
			if (count + 1 >= total) {
				done.countDown();
			}
			// Returning true keeps the visit going and does not delete the cookie.
			return true;
		});
		if (!visiting || !done.await(5, TimeUnit.SECONDS)) {
			return null;
		}
		synchronized (cookies) {
			return cookies.isEmpty() ? null : String.join("; ", cookies);
		}
	}

	private final class PageLoadHandler extends CefLoadHandlerAdapter {
		@Override
		public void onLoadEnd(CefBrowser loaded, CefFrame frame, int httpStatusCode) {
			// Subframe loads are ignored. A null frame is treated as the main frame.
			if (frame == null || frame.isMain()) {
				final String url = loaded.getURL();
				EdtUtil.invokeLaterOnEdt(() -> addressField.setText(url));
				// Called directly on the thread that delivers the load event, not on the EDT.
				pageListener.onPageLoaded(MainFrame.this, url);
			}
		}

		@Override
		public void onLoadError(CefBrowser failed, CefFrame frame, CefLoadHandler.ErrorCode errorCode, String errorText, String failedUrl) {
			log.warn("page load failed [" + errorCode + "] " + LogSanitizer.sanitizeString(failedUrl) + ": " + errorText);
			if (autoReload && (frame == null || frame.isMain())) {
				// A one-shot timer that fires on the EDT. Each failure schedules its own reload,
				// so a page that keeps failing is retried every five seconds.
				final Timer reload = new Timer(RELOAD_DELAY_MILLIS, e -> loadUrl(failedUrl));
				reload.setRepeats(false);
				reload.start();
			}
		}
	}
}
