/*
 * Event filter that turns each scroll event on the ladder table into a row rotation by the
 * direction from FxUtils. It logs the event and consumes it, so the table does not scroll itself.
 */
package app.ui;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.ScrollEvent;

final class ScrollHandler implements EventHandler {

    private LadderTable table;

    ScrollHandler(LadderTable ladderTable) {
        this.table = ladderTable;
    }

    @Override
    public final void handle(Event event) {
        ScrollEvent scrollEvent = (ScrollEvent) event;
        LadderTable.log.info("handleTableScroll: " + scrollEvent);
        this.table.setRows(FxUtils.scrollDirection(scrollEvent));
        scrollEvent.consume();
    }
}
