/*
 * Module registry and notification point. It looks up modules and descriptors by name or by
 * interface, posts info and errors, unregisters frames per user and loads modules through
 * initialize.
 */
package app.ui;

import java.util.Map;

import javax.swing.JFrame;

public interface ModuleController {


    void postInfo(String notificationMessage);

    void postError(Throwable error, String notificationMessage);

    ModuleDescriptor getDescriptor(String moduleName);

    void unregisterPanel(String userId, JFrame instance);

    void initialize();

    Map getModules();

    Module getModule(String moduleName);

    Map getDescriptors();

    Object getModuleByInterface(Class iface);
}
