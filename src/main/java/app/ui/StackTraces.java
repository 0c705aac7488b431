package app.ui;

/**
 * utility functions for working with stack traces.
 */
public final class StackTraces {

    /**
     * private hidden constructor.
     */
    private StackTraces() {
    }
 
    /**
     * 
     * Returns the top-most element location in the throwable's stack trace.
     * 
     * @param exception failing stack trace source.
     * @return file path and line number.
     */
    public static String getThrowableLocation(final Throwable exception) {
        final StackTraceElement[] trace = exception.getStackTrace();
        // With level fixed at 0, the result is always the location of the top stack frame.
        final int level = 0;
        if (Values.isNotEmpty(trace) && (trace[0] != null)) {
            // ensure level is positive
            return (level < 0) ? ("len/level: " + trace.length + '/' + level) : getLocation(trace[level]);
        }
        return "No stack trace";
        
    }
    
    /**
     * 
     * Determines the caller's file and line information.
     * 
     * @param clazz class object assumed to have executed the current Thread.
     * @return the file name and line number
     */
    public static String getCallerLocation(final Class clazz) {
        // A new Exception captures the current stack, whose first frame is this method.
        final Exception caller = new Exception();
        final StackTraceElement[] trace = caller.getStackTrace();
        
        if(Values.isNotEmpty(trace) && (trace[0] != null)) {
            final String className = clazz.getName();
            StackTraceElement localTrace = null;
            // Frames belonging to StackTraces or clazz are skipped, so the first remaining frame
            // is the code that called into clazz. If every frame matches, the top frame is used.
            for(final StackTraceElement trac : trace) {
                if((trac != null) && 
                   !Values.equalsNullSafe(trac.getClassName(), StackTraces.class.getName()) &&
                   !Values.equalsNullSafe(trac.getClassName(), className)) {
                    localTrace = trac;
                    break;
                }
            }
            // if not found, use top
            if(localTrace == null) {
                localTrace = trace[0];
            }
            return getLocation(localTrace);
        }
        
        return "No stack trace";
    }
    
    /**
     * 
     * Looks in the throwable's trace elements for the specified target class, 
     * and returns the top-most element location associated with that class.  If
     * the class isn't found, then the top-most element in the trace is returned.
     * 
     * @param classToFind class object assumed to have generated the current Exception.
     * @param exception the Exception to search.
     * @return the file name and line number
     */
    public static String getLocationInClass(final Class classToFind, final Throwable exception) {
        final StackTraceElement[] trace = exception.getStackTrace();
        if(Values.isNotEmpty(trace) && (trace[0] != null)) {
            final String className = classToFind.getName();
            StackTraceElement localTrace = null;
            for(final StackTraceElement trac : trace) {
                // className.equals tolerates a null class name in a frame and simply reports no
                // match.
                if(className.equals(trac.getClassName())) {
                    localTrace = trac;
                    break;
                }
            }
            // if not found, use top
            if(localTrace == null) {
                localTrace = trace[0];
            }
            return getLocation(localTrace);
        }
        return "No stack trace";
    }

    /**
     * 
     * Generator of location for stack trace element.
     * 
     * @param trace trace.
     * @return a location string.
     */
    private static String getLocation(final StackTraceElement trace) {
        // A missing file name prints as "null" and an unknown line as a negative number, for
        // example "null:-1".
        return trace.getFileName() + ':' + trace.getLineNumber();        
    }
}
