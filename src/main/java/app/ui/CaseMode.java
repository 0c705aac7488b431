package app.ui;

/**
 * Case conversion modes used by LimitedDocument.
 */
public final class CaseMode {
    /**
     * Plain int constants for LimitedDocument's caseMode.
     */
    public static final int UPPER = 1;
    public static final int LOWER = 2;
    public static final int NONE = 3;
}
