/*
 * One selectable step of a FilterChain: it updates and matches a context, refreshes itself and
 * exposes a component.
 */
package app.ui;

import java.awt.Component;

/**
 * @noinspection ALL
 */
public interface FilterStep
{
    boolean matches(StrategyContext2 context);

  boolean update(StrategyContext2 comboBoxEditor);

   void refresh();

    Component getComponent();

    void attach(FilterHost listener);

}
