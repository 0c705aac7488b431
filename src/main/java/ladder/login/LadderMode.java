/*
 * Access level granted by the ladder login, NOT_READY until decided.
 */
package ladder.login;

public enum LadderMode {
    NOT_READY, VIEW_ONLY, TRADING;
}
