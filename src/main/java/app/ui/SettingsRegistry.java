package app.ui;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiFunction;

import javafx.beans.property.SimpleStringProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registry of configuration settings.
 * Provides hierarchical organization with export/import to JSON.
 */
public final class SettingsRegistry {

    /**
     * Settings tree keyed by dot-separated paths, with flat JSON export and import.
     */
    private static final Logger log = LoggerFactory.getLogger(SettingsRegistry.class);

    // Parent given to the root node; the root has none
    private static ConfigNode rootParent = null;

    private final AppUtils store;
    private final ConfigNode rootNode;

    public SettingsRegistry() {
        this.store = new AppUtils();
        // The root's path is the empty string.
        this.rootNode = new ConfigNode(rootParent, "", this);
    }

    /**
     * Returns the root node.
     */
    ConfigNode getRootNode() {
        return rootNode;
    }

    final AppUtils getStore() {
        return store;
    }

    /**
     * Get or create a node by path.
     * Creates intermediate nodes as needed.
     * Path uses dots as separators - they define the tree structure.
     *
     * @param path dot-separated path
     */
    public ConfigNode getNode(String path) {
        // Never empty, because creation is requested.
        return findNode(path, true).get();
    }

    /**
     * Find a node by path, creating missing nodes only if requested.
     *
     * @param path dot-separated path
     * @return Optional containing the node if it exists or was created
     */
    public Optional<ConfigNode> findNode(String path, boolean createASNeeded) {
        AppUtils.requireNonNull(path);

        // Each segment moves one level down; an empty result short-circuits the rest.
        String[] parts = AppUtils.splitOnChar(path, '.');
        BiFunction<Optional<ConfigNode>, String, Optional<ConfigNode>> reducer = (opt, part) ->
                opt.flatMap(node -> node.findChild(part, createASNeeded));
        return Arrays.stream(parts)
                .reduce(java.util.Optional.of(rootNode), reducer, (a, b) -> b);
    }

    /**
     * Export all configuration data to JSON.
     * Exports values for all nodes in the tree.
     */
    public String exportJson() {
        // JSON maps each node path to its key/value map; a TreeMap keeps paths sorted.
        ConfigNode n = rootNode;
        // Map of node path -> (key -> value)
        Map<String, Map<String, String>> kv = new TreeMap<>();
        collectSettings(n, kv);
        Gson gson = new Gson();
        String json = gson.toJson(kv);
        StringBuilder sb = new StringBuilder();
        // Also logs a readable line per node before the JSON.
        for (Map.Entry<String, Map<String, String>> nodeMapEntry : kv.entrySet()) {
            sb.append(nodeMapEntry.getKey() + "=" + nodeMapEntry.getValue()).append("\n");
        }
        log.info( sb.toString());
        log.info(json);
        return json;
    }


    /**
     * Depth-first walk; every node is recorded, including ones without values.
     */
    private void collectSettings(ConfigNode n, Map<String, Map<String, String>> result) {
        Map value = new TreeMap<String, String>();
        for (Map.Entry<String, SimpleStringProperty> entry : ((Map<String, SimpleStringProperty>) n.getValues()).entrySet()) {
            value.put(entry.getKey(), entry.getValue().get());
        }
        result.put(n.getPath(), value);
        for (ConfigNode x : (List<ConfigNode>) n.getChildren()) {
            collectSettings(x, result);
        }
    }

    /**
     * Import configuration data from JSON.
     * Restores values for all nodes in the tree.
     *
     * @param json the JSON string to import
     */
    public void load(String json) {
        // Null or blank input is ignored and leaves current values unchanged.
        if (!Values.isNotBlank(json)) {
            return;
        }

        Gson gson = new Gson();
        // Values are expected to be strings as written by exportJson; paths not yet present are
        // created.
        Map<String, Map<String, String>> n = gson.fromJson(json, Map.class);
        for (Map.Entry<String, Map<String, String>> p : n.entrySet()) {
            ConfigNode node = getNode(p.getKey());
            for (Map.Entry<String, String> entry : p.getValue().entrySet()) {
                node.setString(entry.getKey(), entry.getValue());
            }
        }

    }


}
