/*
 * Eagerly created single shared EnumLookup over ExecutionInstruction, reached only through
 * getInstance because the constructor is private.
 */
package app.ui;

public final class ExecutionInstructionRegistry extends EnumLookup {

    private static final ExecutionInstructionRegistry INSTANCE = new ExecutionInstructionRegistry();

    private ExecutionInstructionRegistry() {
        super(ExecutionInstruction.class);
    }

    public static ExecutionInstructionRegistry getInstance() {
        return INSTANCE;
    }
}
