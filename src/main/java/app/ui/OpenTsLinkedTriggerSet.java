/*
 * Wraps OpenTsLinkedTrigger in an EnumLookup, with one shared instance created at class load and
 * handed out by getInstance.
 */
package app.ui;

public final class OpenTsLinkedTriggerSet extends EnumLookup {

    private static final OpenTsLinkedTriggerSet INSTANCE = new OpenTsLinkedTriggerSet();

    public OpenTsLinkedTriggerSet() {
        super(OpenTsLinkedTrigger.class);
    }
            
    public static OpenTsLinkedTriggerSet getInstance() {
        return INSTANCE;
    }
}
