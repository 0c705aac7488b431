package app.ui;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The logger is static, so building any instance with a logger replaces it for every instance.
 */
public class Slf4jLogSink implements LogSink2, NotificationSink {
	private static Logger logger = LoggerFactory.getLogger(Slf4jLogSink.class);

	/**
	 * Leaves the logger as it was: this class's own until an instance is built with another.
	 */
	Slf4jLogSink() {}

	public static LogSink2 create() {
		return new Slf4jLogSink();
	}

	public Slf4jLogSink(Logger logger) {
		Slf4jLogSink.logger = logger;
	}

	@Override
	public void publishError(ErrorMessage errorMessage) {
		logger.error(errorMessage.getMessage(), errorMessage.getError());
	}

	@Override
	public void publishStatus(OrderLeg orderLeg) {
		logger.warn(orderLeg.getMessage());
	}

	@Override
	public void publishInfo(OrderLeg orderLeg) {
		logger.debug(orderLeg.getMessage());
	}
}
