/*
 * Static helpers for feeding events to handlers without letting one failure stop the rest. The
 * wrapped consumer and the visitor dispatch both log any Exception and swallow it. The type filter
 * keeps only those events whose runtime class appears in a given list.
 */
package app.ui;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EventHandlers {

	private EventHandlers() {

	}

	private static final Logger LOG = LoggerFactory.getLogger(EventHandlers.class);

	public static Consumer safeConsumer(Object instance, Consumer consumer) {
		return eventOrNotification -> {
			try {
				consumer.accept(eventOrNotification);
			} catch (Exception ex) {
				LOG.error("failed to process event (" + instance.getClass() + "): " + eventOrNotification, ex);
			}
		};
	}

	@SafeVarargs
	public static Predicate typeFilter(Class... clazz) {
		final int length = Values.arrayLength(clazz);

		// At least one class is required here.
		AppUtils.requireTrue(length > 0);

		return (eventOrNotification) -> {

			// Matches on getClass() of the event itself, looked up in the array captured when the
			// predicate was built.
			return Values.containsElement(clazz, eventOrNotification.getClass());

		};
	}

	public static void dispatch(OrderEvent event, EventVisitor visitor) {
		try {
			event.accept(visitor);
		} catch (Exception ex) {
			LOG.error("failed to process event: " + event, ex);
		}
	}
}
