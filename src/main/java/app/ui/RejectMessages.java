/*
 * Single shared table of reject-message texts, loaded from a UTF-16 resource when the class loads
 * and used to translate codes into readable text. It also keeps two thread-safe event lists, each
 * starting with one blank entry.
 */
package app.ui;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RejectMessages {

	static final Logger LOG = LoggerFactory.getLogger(RejectMessages.class);

	private static final RejectMessages INSTANCE;

	final Map rejects = new HashMap();

	final EventList rejectTexts =
			GlazedLists.threadSafeList(new BasicEventList());

	final EventList rejectLabels =
			GlazedLists.threadSafeList(new BasicEventList());

	private RejectMessages() {
		try {
			rejectTexts.add(new NamedValue("", ""));
			rejectLabels.add(new NamedValue("", ""));

			String fileName = "msgrejet_w/msgrejet.dat";

			try (InputStream stream = LineFileReader.openResource(fileName)) {
				load(stream);
			} catch (Exception ex) {
				// The resource stream is closed by try-with-resources before the error is
				// rethrown.
				throw new ExceptionInInitializerError(ex);
			}
		} catch (Throwable $ex) {
			throw sneakyThrow($ex);
		}
	}

	public static RejectMessages getInstance() {
		return INSTANCE;
	}

	public final EventList getRejectTexts() {
		return rejectTexts;
	}

	public final EventList getRejectLabels() {
		return rejectLabels;
	}

	public final String translate(String input) {
		if (!Values.isNotBlank(input)) {
			return input;
		}

		// Keys given as "GL " plus text lose the space, so "GL 123" is looked up as "GL123"; "GL "
		// alone is looked up unchanged.
		final String key = input.startsWith("GL ") && input.length() > 3
				? "GL" + input.substring(3) : input;

		String value = (String) rejects.get(key);

		// A missing or blank translation falls back to the original input, not to the normalized
		// key.
		if (!Values.isNotBlank(value)) {
			value = input;
		}

		return value;
	}

	public final void load(InputStream stream) {
		CodeTableLoader loader = new CodeTableLoader(this);

		final LineFileReader reader;
		reader = new LineFileReader(true, null, "UTF-16");

		reader.processStream(stream, loader);

		LOG.info("rejects map size: " + rejects.size());
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	static {
		LOG.isDebugEnabled();

		// Created after LOG is set, because the constructor's load logs the map size.
		INSTANCE = new RejectMessages();
	}
}
