/*
 * Process-wide singleton that keeps modules by name, descriptors by key, and per-user sets of open
 * frames. Its info, error and status posts become message objects handed to a sink that writes to
 * an SLF4J logger. initialize delegates loading to a ModuleLoader2 built with this controller, and
 * a RuntimeException from it is published as an error message rather than thrown. Registration and
 * keyed lookups are synchronized on the controller instance, and all three maps are Hashtables.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DefaultModuleController implements ModuleController {
    /**
     * Runs before the constructor body, so the loader receives the controller before its maps
     * exist; loading waits until initialize.
     */
    private final ModuleLoader2 lifecycle = new ModuleLoader2(this);
    /**
     * User name to a Set of FrameInfo; unregisterPanel drops the user key once that set becomes
     * empty.
     */
    private final Map userPanels;
    private Map modules;
    private Map descriptors;
    private NotificationSink sink;
    private static DefaultModuleController instance;

    private DefaultModuleController() {

        Logger logger = LoggerFactory.getLogger(DefaultModuleController.class);
        this.sink = new Slf4jLogSink(logger);
        this.modules = new Hashtable(10);
        this.descriptors = new Hashtable(10);
        this.userPanels = new Hashtable();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one controller.
     */
    public static synchronized ModuleController getInstance() {
        if (instance == null) {
            instance = new DefaultModuleController();
        }
        if (instance == null) {
            throw new ExceptionInInitializerError("Unable to create ModuleController");
        }
        return instance;
    }

    public final synchronized void registerModule(String in_name, Module in_module) {
        modules.put(in_name, in_module);
    }

    public final void postInfo(String message) {
        InfoMessage info = new InfoMessage();
        info.setMessage(message);
        sink.publishInfo(info);
    }

    public final void postError(Throwable error, String description) {
        ErrorMessageImpl error2 = new ErrorMessageImpl();
        error2.setError(error, description);
        sink.publishError(error2);
    }

    public final void postStatus(String message) {
        StatusMessage status = new StatusMessage();
        status.setMessage(message);
        sink.publishStatus(status);
    }

    public final synchronized Map getDescriptors() {
        return descriptors;
    }

    public final synchronized ModuleDescriptor getDescriptor(String key) {
        return (ModuleDescriptor) descriptors.get(key);
    }

    public final synchronized Module getModule(String key) {
        return (Module) modules.get(key);
    }

    /**
     * Returns the first module value, in Hashtable iteration order, that is an instance of the
     * given class or interface. With several matches the result depends on that order. No match,
     * including an empty map, throws IllegalArgumentException.
     */
    public final Object getModuleByInterface(Class searchedClsInterface) {
        Iterator i = modules.entrySet().iterator();

        Map.Entry entry;

        do {
            if (!i.hasNext()) {
                throw new IllegalArgumentException("Wrong Meme Module Interface");
            }

            entry = (Map.Entry) i.next();
        } while (!searchedClsInterface.isInstance(entry.getValue()));

        return entry.getValue();
    }

    public final synchronized Map getModules() {
        return modules;
    }

    public final void initialize() {
        try {
            this.lifecycle.loadLocalModules();
        } catch (final RuntimeException error) {
            final ErrorMessageImpl error2;
            (error2 = new ErrorMessageImpl()).setMessage(error.getLocalizedMessage());
            this.sink.publishError(error2);
        }
    }

    public final synchronized void unregisterModule(String key) {
        modules.remove(key);
    }

    public final synchronized void setDescriptors(Map descriptors2) {
        descriptors = descriptors2;
    }

    /**
     * A null or unknown user is ignored. Frames are matched by identity, and only the first match
     * is removed. The exit flag ends the loop right after the removal, so the iterator never
     * advances past a changed set.
     */
    public final synchronized void unregisterPanel(String userName, JFrame frame) {
        if (userName != null) {
            Set userPanels2;
            if ((userPanels2 = (Set) userPanels.get(userName)) != null) {
                Iterator found;
                boolean exit = false;
                for (found = userPanels2.iterator(); !exit && found.hasNext(); ) {
                    FrameInfo frameInfo;
                    if ((frameInfo = (FrameInfo) found.next()).getFrame() == frame) {
                        userPanels2.remove(frameInfo);
                        this.postInfo("Unregistered panel " + frameInfo.getName() + " for user " + userName);
                        exit = true;
                    }
                }
                if (userPanels2.size() == 0) {
                    userPanels.remove(userName);
                }
            }
        }
    }
}
