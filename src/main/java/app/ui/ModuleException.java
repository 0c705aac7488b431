/*
 * Module-level exception; a subclass of AppException2 with no members of its own.
 */
package app.ui;

public final class ModuleException extends AppException2 {
    private static final long serialVersionUID = 2L;

}
