/*
 * Opens viewer windows on the JavaFX application thread. Each show method queues a task that gets
 * the page of the wanted type from the registry, optionally prepares it, and passes it to the
 * shared ViewerWindowManager. Errors inside the task are logged and do not reach the caller.
 */
package app.ui;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javafx.application.Platform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ViewerLauncher {

    private static final Logger log = LoggerFactory.getLogger(ViewerLauncher.class);

    private static ViewerManager manager = new ViewerWindowManager();
    /**
     * Every launch goes through Platform.runLater, so the JavaFX toolkit must already be started.
     */
    private static Executor executor = runnable -> Platform.runLater(runnable);

    private ViewerLauncher() {
    }

    private static void launch(final ModuleRegistry registry, final Consumer<ViewerPage> consumer, ViewerType viewerType) {
        final Runnable runnable = () -> {
            try {
                final ViewerPage viewer = registry.getService(viewerType);
                if (null != consumer) {
                    consumer.accept(viewer);
                }
                manager.show(registry, viewer);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        };

        executor.execute(runnable);

    }

    public static void showAuditViewer(ModuleRegistry registry, final String orderId) {
        // The order id is set before show, so the frame title taken from getLibDir includes it.
        launch(registry, viewer -> ((AuditViewerAction) viewer).setOrderId(orderId), AuditViewerAction.AUDIT_TYPE);
    }

    public static void showArchiveViewer(ModuleRegistry registry) {
        launch(registry, null, ArchiveViewerPage.archiveType);
    }

    public static void showPositionViewer(ModuleRegistry registry) {
        launch(registry, null, PositionViewerAction.POSITION_TYPE);
    }
}
