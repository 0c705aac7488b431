/*
 * Downloads an XML list of files from a server, compares it with the list saved by the last
 * successful run, fetches each file whose directory, name and version entry is new, then starts
 * the application jar. The constructor downloads the server list into the update folder, parsing
 * it into htServer and the saved list into htAppl. hasChanged and loadChange read those two static
 * tables, so they must run after construction. When every download succeeds, the server list
 * replaces the saved one, so the next run sees no change.
 */
package com.syvaren.framework.update;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.tools.CenterFrame;
import com.syvaren.framework.tools.interfaces.SystemInformations;
import com.syvaren.framework.update.interfaces.Tags;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sun.net.www.protocol.http.HttpURLConnection;

public class Update implements SystemInformations, Tags {

	private String url = null;
	private String updateFile = null;
	private String lasUpdateFile = null;
	/**
	 * Static tables keyed by FileVersion.getKey. htServer holds the entries of the downloaded list
	 * and htAppl those of the last applied list; both are filled by the constructor.
	 */
	private static Hashtable htServer = new Hashtable();
	private static Hashtable htAppl = new Hashtable();
	private static byte[] message = new byte[1024000];

	private String description = "";
	/**
	 * Local folder for both list files: the parent of the working directory plus "update". For
	 * example, a working directory of /opt/app/bin gives /opt/app/update/.
	 */
	private static String dir = SystemInformations.PROGROOTPATH + "update"
			+ SystemInformations.FILESEPARATOR;
	private static String LOOKANDFEEL = "com.birosoft.liquid.LiquidLookAndFeel";
	private static JProgressBar progressBar = null;
	private JFrame dl = null;
	/**
	 * Set by main from hasChanged before loadChange runs; it decides whether the progress window
	 * and the final dialog appear.
	 */
	private static boolean needupdate = false;
	private Label info = null;

	public static void main(String[] args) {
		new Log("Update", true);

		try {

			// Expects six arguments, plus an optional HTTPS proxy host and port as the seventh and
			// eighth. Any other count logs the syntax and returns without updating or launching
			// anything.
			if (args.length < 6 || args.length > 8) {
				System.out
						.println("Syntax error: java -jar update.jar ftpServer nameOfUpdateXML nameofLastUpdateXML applicationToUpdate showProgress useSecureCnx proxyhost proxyport");
				Log
						.setError("Syntax error: java -jar update.jar ftpServer nameOfUpdateXML nameofLastUpdateXML applicationToUpdate showProgress useSecureCnx proxyhost proxyport "
								+ args.length);
				return;

			}

			Thread.sleep(500);
			// new Boolean(String) is true only for "true" in any case, so any other value turns
			// the option off.
			boolean show = new Boolean(args[4]).booleanValue();
			boolean isSecuremode = new Boolean(args[5]).booleanValue();

			// Look and Feel
			try {
				UIManager.setLookAndFeel(LOOKANDFEEL);
			} catch (Exception e) {
				Log.setExceptionInfo(e);
			}

			if (isSecuremode) {
				Log.setError("Secure mode has been activated");
				System.setProperty("proxySet", "true");
				// The proxy host and port are set only in secure mode and only when both were
				// given.
				if (args.length == 8) {
					System.setProperty("https.proxyHost", args[6]);
					System.setProperty("https.proxyPort", args[7]);
				}
			}

			Update update = new Update(args[0], args[1], args[2]);
			Log.setError("Update object created");
			// Must follow construction, because it compares the tables the constructor filled.
			needupdate = hasChanged();
			update.loadChange(show);
			if (show && needupdate) {
				JOptionPane.showMessageDialog(new Frame(),
						"Update is finished !\n" + update.getDescription()
								+ "\nFor more information check your log\n", "Update",
						JOptionPane.INFORMATION_MESSAGE);
			}
			// The jar named in args[3] is launched whether or not the update succeeded, and
			// System.exit then ends this process.
			try {
				// the java launcher of the running JRE: <java.home>/bin/java
				Runtime.getRuntime().exec(new String[] {
						System.getProperty("java.home") + SystemInformations.FILESEPARATOR + "bin"
								+ SystemInformations.FILESEPARATOR + "java", "-jar", args[3] });
			} catch (Exception e) {
				Log.setExceptionInfo(e);
			}

		} catch (Exception e) {
			Log.setExceptionInfo(e);
			System.exit(0);
		}
		System.exit(0);

	}

	/**
	 * Throws for a null url or update list name. After that every failure is only logged, so a
	 * server list that cannot be fetched leaves htServer empty and no file is downloaded later.
	 */
	public Update(String url, String updateFile, String lasUpdateFile)
			throws BadParametersException {
		super();
		if (url != null) {
			this.url = url;
		} else
			throw new BadParametersException("parameter url is null");
		if (updateFile != null)
			this.updateFile = updateFile;
		else
			throw new BadParametersException("parameter updateFile is null");
		this.lasUpdateFile = lasUpdateFile;
		try {

			UIManager.setLookAndFeel(LOOKANDFEEL);
			// The list is fetched with an empty server directory into the update folder. Its
			// Description texts become the text shown in the closing dialog.
			if (download(this.updateFile, dir, "")) {
				description = proccessUpdateFile(dir + updateFile,
						htServer);
				// A null result means the saved list could not be read, as on a first run. A
				// default list with one entry is then written and parsed, so that entry's file is
				// skipped unless the server lists a different directory or version for it.
				if (proccessUpdateFile(dir + this.lasUpdateFile,
						htAppl) == null) {
					File lastUpdate = new File(dir + this.lasUpdateFile);
					lastUpdate.createNewFile();
					FileOutputStream fos = new FileOutputStream(lastUpdate);
					fos
							.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Update version=\"0\"><File name=\"glprobeV5.jar\" server_directory=\"\" application_directory=\"../bin/\" version=\"1.3.2.2\"/></Update>"
									.getBytes());
					proccessUpdateFile(dir + this.lasUpdateFile, htAppl);
				}
			} else {
				Log.setError("updateFile not found (" + this.url + this.updateFile
						+ ")");
			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}

	}

	/**
	 * Returns true at the first server key missing from htAppl, so a new file or a changed version
	 * or directory counts as a change. Entries found only in htAppl are ignored, and an empty
	 * htServer gives false.
	 */
	public static boolean hasChanged() {
		try {
			for (Enumeration enumeration = htServer.keys(); enumeration
					.hasMoreElements();) {
				FileVersion fv = null;
				try {
					String key = (String) enumeration.nextElement();
					if (!htAppl.containsKey(key)) {
						return true;
					} else
						key = null;
				} catch (Exception e) {
					Log.setExceptionInfo(e);
					Log.setError("Error while loading : File "
							+ fv.getApplicationDirectory() + fv.getFile()
							+ " in version " + fv.getVersion());
				}

			}
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return false;
	}

	/**
	 * Downloads every htServer entry whose key is not in htAppl, using its server subdirectory and
	 * application directory. The progress bar's maximum is the difference of the two table sizes.
	 * The saved list is replaced only when no download failed, so a failed file is tried again on
	 * the next run.
	 */
	public void loadChange(boolean showProgress) {
		try {
			Enumeration enum_ = htServer.keys();
			boolean failed = false;

			if (showProgress && needupdate) {
				progressBar = new JProgressBar(0, htServer.size() - htAppl.size());
				progressBar.setValue(0);
				progressBar.setStringPainted(true);
				progressBar.setPreferredSize(new Dimension(150, 20));
				dl = new JFrame("Update");
				dl.setResizable(false);
				dl.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				dl.getContentPane().setLayout(new java.awt.GridLayout(3, 1));
				java.awt.Label txt = new java.awt.Label(
						"Please, white while loading the new files...");
				info = new Label("processing...", Label.CENTER);
				dl.getContentPane().add(txt);
				dl.getContentPane().add(progressBar);
				dl.getContentPane().add(info);
				dl.pack();
				CenterFrame.center(dl);
				dl.show();
				dl.toFront();
			}

			while (enum_.hasMoreElements()) {
				FileVersion fv = null;
				try {
					String key = (String) enum_.nextElement();
					if (!htAppl.containsKey(key)) {
						fv = (FileVersion) htServer.get(key);
						// Each missing entry advances the bar by one and shows its file name below
						// the bar.
						if (showProgress && progressBar != null) {

							progressBar.getTransferHandler();
							progressBar.setString(null);
							progressBar.setValue(progressBar.getValue() + 1);
							info.setText(fv.getFile());
						}
						if (download(fv.getFile(), fv.getApplicationDirectory(),
								fv.getServerDirectory())) {
							Log.setInfo("File " + fv.getApplicationDirectory()
									+ fv.getFile() + " loaded in version "
									+ fv.getVersion());

						} else {
							failed = true;
							Log.setError("Error while loading : File "
									+ fv.getApplicationDirectory() + fv.getFile()
									+ " in version " + fv.getVersion());
						}
						fv = null;
					} else
						key = null;
				} catch (Exception e) {
					Log.setExceptionInfo(e);
					failed = true;
					Log.setError("Error while loading : File "
							+ fv.getApplicationDirectory() + fv.getFile()
							+ " in version " + fv.getVersion());
				}

			}
			// The saved list file is deleted and recreated before the server list's bytes are
			// copied into it; the downloaded list is then removed.
			if (!failed) {
				File lastUpdate = new File(dir + lasUpdateFile);
				lastUpdate.delete();
				lastUpdate.createNewFile();
				File newUpdate = new File(dir + updateFile);
				copy(newUpdate, lastUpdate);
				newUpdate.delete();
			}
			if (showProgress && needupdate) {
				dl.hide();
			}

		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
	}

	/**
	 * Copies in a single read sized by available(); errors are only logged.
	 */
	private void copy(File fileSrc, File fileDest) {

		try {
			FileInputStream fis = new FileInputStream(fileSrc);
			FileOutputStream fos = new FileOutputStream(fileDest);
			byte[] message = new byte[fis.available()];
			fis.read(message);
			fos.write(message);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}

	}

	/**
	 * Adds a FileVersion to versions for each File element and returns the text of each
	 * Description element, one per line. A File element missing any of its four attributes throws
	 * when read, and is logged and skipped. A missing or unparsable file returns null, which the
	 * constructor uses to detect that no saved list exists.
	 */
	private String proccessUpdateFile(String updateFile, Hashtable versions) {
		try {

			String s = "";
			Document doc = null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setIgnoringComments(true);
			// Do not resolve external entities or DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(new File(updateFile));
			Element root = doc.getDocumentElement();
			NodeList list = root.getElementsByTagName("File");
			int nbFile = list.getLength();
			for (int i = 0; i < nbFile; i++) {

				try {
					String name = list.item(i).getAttributes().getNamedItem(
							"name").getNodeValue();
					String version = list.item(i).getAttributes().getNamedItem(
							"version").getNodeValue();
					String serverDirectory = list.item(i).getAttributes().getNamedItem(
							"server_directory").getNodeValue();
					String applicationDirectory = list.item(i).getAttributes()
							.getNamedItem("application_directory")
							.getNodeValue();

					FileVersion fv = new FileVersion(version, name, serverDirectory,
							applicationDirectory);
					// A duplicate key replaces the earlier entry.
					versions.put(fv.getKey(), fv);
					fv = null;
				} catch (Exception e) {
					Log.setError("error in the node :\n" + list.item(i).toString());
				}
			}

			list = root.getElementsByTagName("Description");
			int nbDesc = list.getLength();
			for (int i = 0; i < nbDesc; i++) {

				try {
					// Only the first child's text is used; a Description with no child throws, and
					// the error is logged and the element skipped.
					s += list.item(i).getFirstChild().getNodeValue() + "\n";
				} catch (Exception e) {
					Log.setError("error in the node :\n" + list.item(i).toString());
				}
			}
			return s;
		} catch (FileNotFoundException fne) {
			Log.setInfo("No old update found (probably the first update)");
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return null;

	}

	public boolean download(String file, String applDir, String serverDir) {

		try {
			URL url = new URL(this.url + serverDir + file);
			// For an https base URL the default SSL socket factory and host name verifier are
			// replaced for the whole process, so they also apply to later HTTPS connections.
			if (this.url.trim().startsWith("https:")) {
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				// Install the JDK's default trust managers
				try {
					SSLContext sc = SSLContext.getInstance("SSL");
					sc.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
					HttpsURLConnection
							.setDefaultSSLSocketFactory(sc.getSocketFactory());
				} catch (Exception e) {
					Log.setExceptionInfo(e);
				}

				// Create host name verifier rejecting mismatched host names
				HostnameVerifier hostnameVerifier = new HostnameVerifier() {
					// Both methods return false, so a connection goes ahead only when the JDK's
					// own host name check accepts the server.
					public boolean verify(String urlHostname, String certHostname) {
						return false;
					}

					public boolean verify(String hostname, SSLSession session) {
						return false;
					}
				};
				HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

				HttpsURLConnection huc = (HttpsURLConnection) url.openConnection();
				// The whole response body is read into the shared static buffer, which is then
				// written to disk below.
				message = huc.getInputStream().readAllBytes();
			} else {

				HttpURLConnection huc = (HttpURLConnection) url.openConnection();
				message = huc.getInputStream().readAllBytes();

			}
			File rep = new File(applDir);
			rep.mkdirs();
			File f = new File(applDir + file);
			f.delete();
			f.createNewFile();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(message);
			return true;
		} catch (Exception e) {
			Log.setExceptionInfo(e);
			return false;
		}

	}

	public String getDescription() {
		return description;
	}

	/**
	 * Compares the root version attributes of two list files in the update folder and returns true
	 * when they differ. An unreadable file yields "", so the pair counts as changed unless both
	 * fail.
	 */
	public boolean newUpdatePlugin(String updateFile, String lastUpdateFile) {
		String old = processUpdatePlugin(lastUpdateFile);
		String recent = processUpdatePlugin(updateFile);
		if (!old.equals(recent))
			return true;

		return false;
	}

	/**
	 * Returns the root element's version attribute, for example "0" for the default saved list. It
	 * returns "" when the attribute is absent or the file is missing or cannot be parsed.
	 */
	public static String processUpdatePlugin(String updateFile) {
		try {

			Document doc = null;
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
					.newInstance();
			docBuilderFactory.setNamespaceAware(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setIgnoringComments(true);
			// Do not resolve external entities or DTDs
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			doc = docBuilder.parse(new File(dir + updateFile));

			Element root = doc.getDocumentElement();

			return root.getAttribute("version");
		} catch (FileNotFoundException fne) {
			Log.setInfo("[" + updateFile + "]" + fne);
		} catch (Exception e) {
			Log.setExceptionInfo(e);
		}
		return "";
	}

}
