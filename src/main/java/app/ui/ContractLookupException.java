/*
 * Checked exception that declares no constructors, so it carries no message or cause.
 */
package app.ui;

public final class ContractLookupException extends Exception {
    private static final long serialVersionUID = 129520860835964351L;
}
