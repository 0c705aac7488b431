/*
 * Immutable outcome of a login attempt: a granted mode with a message, or a null mode meaning
 * failure, with the message explaining why.
 */
package ladder.login;

public final class LoginResult {
    private final LadderMode mode;
    private final String message;

    public LoginResult(LadderMode mode, String message) {
        this.mode = mode;
        this.message = message;
    }
    
    /**
     * Success depends only on a non-null mode; the message is not checked.
     */
    public final boolean isSuccess() { 
        if (mode != null) {
            return true;
        } else {
            return false;
        }
    }

    public final LadderMode getMode() {
        return mode;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("ladderMode: ").append(mode).append(", message: ").append(message)
                .toString();
    }
}
