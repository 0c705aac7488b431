package app.ui;

import com.obvevex.ostp.frontend.strategyviewer.core.StrategyContext;

/**
 * Receives a notification for each strategy that is added or removed.
 */
public interface StrategyListener {
    void onAdd(StrategyContext strategy);

    void onRemove(StrategyContext strategy);
}
