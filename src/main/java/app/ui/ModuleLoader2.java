/*
 * Loads a fixed set of application modules from the classpath in dependency order and registers
 * them with a host controller. loadLocalModules builds descriptors keyed by name. resolveLoadOrder
 * walks each one depth-first through loadModule, so dependencies attach before the modules that
 * need them. checkDependencies then unloads modules whose mandatory dependency is not loaded.
 * Finally the descriptors go to the host and each remaining module is activated. A descriptor's
 * maximized flag marks it as loaded, and a Vector holds the current dependency path for cycle
 * detection.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Vector;

import com.syvaren.glwebtrader.instrumentviewer.InstrumentViewerController;
import com.syvaren.glwebtrader.tradeviewer.TradeViewerModule;
import com.obvevex.ostp.clientserver.ProductVersion;
import com.obvevex.ostp.frontend.viewers.Settings.SettingsViewer;
import ladder.LadderPlugin;

public final class ModuleLoader2 {

	private final DefaultModuleController host;

	public ModuleLoader2(DefaultModuleController controller) {
		host = controller;
	}

	/**
	 * For each module, every parameter is looked up by name among the descriptors. A parameter
	 * whose isRequired() is false is treated as mandatory: the module is unloaded if that target
	 * is missing or not marked loaded. Parameters with isRequired() true are never checked. After
	 * one unload, the module's remaining parameters are skipped.
	 */
	private void checkDependencies(Map modules, Map loaded) {

		for (Entry ent : (Set<Entry<String, ModuleDescriptor>>) modules.entrySet()) {
			ModuleDescriptor descriptor;
			String key = (descriptor = (ModuleDescriptor) ent.getValue()).getKey();
			host.postInfo(new StringBuilder("Checking dependencies for module ").append(key).toString());

			for (Entry pent : (Set<Entry<String, ModuleParameter>>) descriptor.getParameters().entrySet()) {
				ModuleParameter parameter;
				String name = (parameter = (ModuleParameter) pent.getValue()).getName();
				ModuleDescriptor dependency;
				if ((dependency = (ModuleDescriptor) modules.get(name)) != null) {
					if (!dependency.isMaximized() && !parameter.isRequired()) {
						// unloadModule re-runs this check over the host's maps. Unloading one
						// module can therefore cascade to the modules that depend on it.
						unloadModule(descriptor, loaded,
								new StringBuffer("A mandatory module is not loaded for:\n\tmodule: ").append(key)
										.append("\n\tlocation:").append(descriptor.getLabel()).append("\n\timport: ")
										.append(name).append("\n\timport version: ")
										.append(ProductVersion.getImplementationVersion()).append("\n\toptional: ")
										.append(parameter.isRequired()).append("\n\tUnloading module").toString());
						break;
					}
				} else if (!parameter.isRequired()) {
					unloadModule(descriptor, loaded,
							new StringBuffer("A mandatory module has not been found for:\n\tmodule: ").append(key)
									.append("\n\tlocation:").append(descriptor.getLabel()).append("\n\timport: ")
									.append(name).append("\n\timport version: ")
									.append(ProductVersion.getImplementationVersion()).append("\n\toptional: ")
									.append(parameter.isRequired()).append("\n\tUnloading module").toString());
					break;
				}
			}
		}

	}

	/**
	 * Depth-first load. It marks desc as on the path, loads each eligible dependency first, takes
	 * desc off the path, then instantiates, attaches and registers it.
	 */
	private void loadModule(final ModuleDescriptor desc, final Map mods, final Map loaded, final Vector path) {
		// For example, A needs B and B needs A. Visiting A puts A on the path, B is reached, and B
		// leads back to A. That posts "path: A --> B --> A" and returns. B then loads and the
		// outer visit of A goes on to load A.
		if (path.contains(desc)) {
			StringBuffer message;
			(message = new StringBuffer()).append("Cyclical dependencies found in module\n\t\tname: ")
					.append(desc.getKey()).append("\n\t\tversion: ")
					.append(ProductVersion.getImplementationVersion()).append("\n\t\tlocation: ")
					.append(desc.getLabel()).append("\n\t\tpath: ");
			Iterator pathIterator = path.iterator();

			while (pathIterator.hasNext()) {
				ModuleDescriptor step = (ModuleDescriptor) pathIterator.next();
				message.append(step.getKey()).append(" --> ");
			}

			message.append(desc.getKey());
			String text = message.toString();
			host.postStatus(text);
			desc.setMaximized(false);
		} else {
			path.add(desc);
			Map dep = desc.getParameters();

			Iterator<Entry<String, ModuleParameter>> pit = dep.entrySet().iterator();

			while (pit.hasNext()) {
				Entry<String, ModuleParameter> pent = pit.next();
				String depKey = pent.getKey();
				ModuleParameter parameter = pent.getValue();
				ModuleDescriptor dependency;
				// Only dependencies that exist, are not yet marked loaded and whose parameter has
				// isRequired() false are loaded first. Missing ones are left for checkDependencies
				// to report.
				if ((dependency = (ModuleDescriptor) mods.get(depKey)) != null
						&& (!dependency.isMaximized() && !parameter.isRequired())) {
					host.postInfo(new StringBuilder("Loading dependent module ").append(dependency.getKey()).toString());
					this.loadModule(dependency, mods, loaded, path);
				}
			}

			// Taken off the path before loading, so a later visit from another branch is not
			// mistaken for a cycle.
			path.remove(desc);
			host.postInfo(new StringBuilder("Loading module ").append(desc.getKey()).toString());
			Module module;
			if ((module = this.instantiateModule(desc)) != null) {
				// Entered before attach so that it can be removed again if attach fails on a
				// disabled module.
				loaded.put(desc.getKey(), module);

				// A ConfigurationException from attach is rethrown unchecked only for enabled
				// modules. For disabled ones it is reported, the module is left unloaded, as one
				// whose class failed, and loading goes on.
				try {
					module.attach(this.host);
				} catch (ConfigurationException e) {
					if (desc.isEnabled()) {
						throw sneakyThrow(e);
					}
					loaded.remove(desc.getKey());
					host.postError(e, new StringBuilder("Module ").append(desc.getKey()).append(" failed to attach.").toString());
					return;
				}

				module.setName(desc.getKey());
				// The enabled state comes from the descriptor's modal flag. For example, KOE is
				// built with setModal(false), so an Enableable KOE starts disabled.
				if (module instanceof Enableable) {
					Enableable enableable;
					(enableable = (Enableable) module).setEnabled(desc.isModal());
				}

				this.host.registerModule(desc.getKey(), module);
				// Marked loaded only after attach and registration succeed, so later visits and
				// dependents skip it from then on.
				desc.setMaximized(true);
			} else {
				// A descriptor whose class failed stays unmarked. Another dependent or the outer
				// loop reaching it later tries to instantiate it again.
				host.postStatus(
						new StringBuilder("..... No class to load in module: ").append(desc.getKey()).toString());
			}
		}

	}

	/**
	 * Needs a class with an accessible no-argument constructor. A class that is not a Module fails
	 * the cast and is reported as invalid by the last catch. Every failure is posted to the host
	 * and gives null.
	 */
	private Module instantiateModule(final ModuleDescriptor desc) {
		String className = desc.getClassName();

		try {
			Module module;
			if ((module = (Module) Class.forName(className).newInstance()) != null) {
				host.postInfo(new StringBuilder("Loaded class ").append(module.getName()).toString());
			}

			return module;
		} catch (ClassNotFoundException e) {
			host.postError(e, new StringBuilder("Class [").append(className).append("] not found.").toString());
		} catch (IllegalAccessException e) {
			host.postError(e,
					new StringBuilder("Class [").append(className).append("] is not accessible in this class context.")
							.toString());
		} catch (InstantiationException e) {
			host.postError(e, new StringBuilder("Class [").append(className).append("] is not instantiable.").toString());
		} catch (Exception e) {
			host.postError(e, new StringBuilder("Class [").append(className).append("] is invalid.").toString());
		}

		return null;
	}

	/**
	 * Synchronized so that two calls cannot load the same descriptors at once.
	 */
	public final synchronized void loadLocalModules() {
		host.postInfo("Local mode - loading modules directly from classpath.");
		List<ModuleDescriptor> descriptors = new ArrayList();

		final ModuleDescriptor mSettingsViewer = new ModuleDescriptor()
				.setKey("Settings Viewer")
				.setTitle("Displays the settings viewer")
				.setDescription("Settings")
				.setModal(true)
				.setCached(true)
				.setClosable(true)
				.setPersistent(true)
				.setClassName(SettingsViewer.class);

		ModuleDescriptor mDictionarySelector = new ModuleDescriptor()
				.setKey("Dictionary Selector")
				.setTitle("")
				.addParameter("Settings Viewer", new ModuleParameter().setName("Settings Viewer"))
				.setDescription("Dictionary Selector")
				.setModal(true)
				.setCached(true)
				.setClosable(true)
				.setPersistent(true)
				.setClassName(DictionarySelectorPanel.class);
		// For example, reaching Trade Ticker first puts it on the path and, through its Dictionary
		// Selector parameter, loads Settings Viewer and then Dictionary Selector. Its own Settings
		// Viewer parameter is then skipped as already loaded, and Trade Ticker loads last.
		final ModuleDescriptor mTradeFeed = new ModuleDescriptor().setKey("Trade Ticker")
				.setTitle("")
				.addParameter("Dictionary Selector",
						new ModuleParameter().setName("Dictionary Selector"))

				.addParameter("Settings Viewer", new ModuleParameter().setName("Settings Viewer"))
				.setDescription("Trade Ticker")
				.setModal(true).setCached(true).setClosable(true).setPersistent(true)
				.setClassName(TradeViewerModule.class);
		final ModuleDescriptor mInstrumentViewer = new ModuleDescriptor().setKey("Instrument Viewer")
				.setTitle("Display the Instrument Viewer panel").addParameter("Dictionary Selector",
						new ModuleParameter().setName("Dictionary Selector"))
				.setDescription("Instrument Viewer").setModal(true).setCached(true).setClosable(true)
				.setPersistent(true)
				.setClassName(InstrumentViewerController.class);
		final ModuleDescriptor mKOE = new ModuleDescriptor().setKey("KOE").setTitle("Display the modular KOE")
				.addParameter("Dictionary Selector",
						new ModuleParameter().setName("Dictionary Selector"))
				.setDescription("KOE").setModal(false).setCached(true).setClosable(false).setPersistent(true)
				.setClassName(DefaultPanelFactory.class);
		final ModuleDescriptor mPositionManager = new ModuleDescriptor().setKey("Position Manager")
				.setTitle("Create a Position Manager").setDescription("Position Manager").setModal(true)
				.setCached(true).setClosable(true).setPersistent(true)
				.setClassName(ContextHolder2.class);
		final ModuleDescriptor mPositions = new ModuleDescriptor().setKey("Positions")
				.setTitle("Create a Position Viewer").addParameter("Position Manager",
						new ModuleParameter().setName("Position Manager"))
				.setDescription("Positions").setModal(true).setCached(true).setClosable(true)
				.setPersistent(true)
				.setClassName(PositionViewerPlugin.class);

		// Order Book and Execution Book mark their Settings Viewer parameter with
		// setRequired(true). loadModule does not load it first for them, and checkDependencies
		// never unloads them over it.
		final ModuleDescriptor mOrderBook = new ModuleDescriptor().setKey("Order Book")
				.setTitle("Display the Order Book Panel").addParameter("Settings Viewer",
						new ModuleParameter().setName("Settings Viewer").setRequired(true))
				.setDescription("Order Book").setModal(true).setCached(true).setClosable(true)
				.setPersistent(true)
				.setClassName(OrderBookManager.class);
		final ModuleDescriptor mExecBook = new ModuleDescriptor().setKey("Execution Book")
				.setTitle("Display the Execution Book Panel").addParameter("Settings Viewer",
						new ModuleParameter().setName("Settings Viewer").setRequired(true))
				.setDescription("Execution Book").setModal(true).setCached(true).setClosable(true)
				.setPersistent(true)
				.setClassName(ExecutionBookWindowFactory.class);
		final ModuleDescriptor mLadder = new ModuleDescriptor().setKey("Ladder")
				.setTitle("Ladder Viewer").addParameter("Settings Viewer",
						new ModuleParameter().setName("Settings Viewer"))
				.setDescription("Ladder").setModal(true).setCached(true).setClosable(true)
				.setPersistent(true)
				.setClassName(LadderPlugin.class);
		descriptors.add(mSettingsViewer);
		descriptors.add(mDictionarySelector);
		descriptors.add(mTradeFeed);
		descriptors.add(mInstrumentViewer);
		descriptors.add(mKOE);
		descriptors.add(mPositionManager);
		descriptors.add(mPositions);
		descriptors.add(mOrderBook);
		descriptors.add(mExecBook);
		descriptors.add(mLadder);

		ModuleDescriptor[] array = descriptors
				.toArray(new ModuleDescriptor[descriptors.size()]);
		// Keyed by descriptor key; with a duplicate key the later descriptor would replace the
		// earlier one.
		Map byKey = new HashMap(array.length);
		ModuleDescriptor[] items;
		int count = (items = array).length;

		for (int i = 0; i < count; ++i) {
			ModuleDescriptor item;
			byKey.put((item = items[i]).getKey(), item);
		}

		// Loading runs first, then pruning. The host receives the descriptors only after that, and
		// activation comes last.
		this.checkDependencies(byKey, this.resolveLoadOrder(byKey));
		this.host.setDescriptors(byKey);
		this.activateModules();
	}

	/**
	 * Activates every module still registered once all are attached, so a module may look up the
	 * others in its activate. A failing module is reported to the host and the others go on.
	 */
	private void activateModules() {
		// Iterates over a copy, so a module that registers or unregisters others during activate
		// does not disturb the loop.
		for (Module module : (Iterable<Module>) new ArrayList(host.getModules().values())) {
			try {
				module.activate();
			} catch (RuntimeException e) {
				host.postError(e, new StringBuilder("Module ").append(module.getName()).append(" failed to activate.").toString());
			}
		}
	}

	/**
	 * HashMap iteration order is unspecified, so the top-level order can vary; the recursion still
	 * puts dependencies first. Descriptors already loaded by an earlier recursion are skipped.
	 */
	private Map resolveLoadOrder(final Map descs) {
		Map loaded = new Hashtable(descs.size());
		Vector path = new Vector();

		for (Entry ent : (Set<Entry<String, ModuleDescriptor>>) descs.entrySet()) {
			ModuleDescriptor descriptor;
			if (!(descriptor = (ModuleDescriptor) ent.getValue()).isMaximized()) {
				this.loadModule(descriptor, descs, loaded, path);
			}

			// The path is reset before each top-level descriptor, so cycle detection only spans
			// one depth-first walk.
			path.clear();
		}

		return loaded;
	}

	/**
	 * Drops the module from the loaded map, its loaded mark and the host registry. It then
	 * rechecks the host's current descriptors and modules so that dependents fall too. The message
	 * is posted after that cascade, so cascaded messages appear first.
	 */
	private void unloadModule(ModuleDescriptor descriptor, Map loaded, String message) {
		loaded.remove(descriptor.getKey());
		descriptor.setMaximized(false);
		host.unregisterModule(descriptor.getKey());
		checkDependencies(host.getDescriptors(), host.getModules());
		host.postStatus(message);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, and T is inferred as RuntimeException where it is
		// called, so the checked exception passes through unwrapped. The return type only lets
		// callers write throw.
		throw (T) thrown;
	}
}
