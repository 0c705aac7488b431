package app.ui;

/**
 * Declares a single method that supplies a ContractSelector dialog to callers.
 */
public interface DialogProvider {
    ContractSelector getDialog();
}
