package app.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out names of the form "name N suffix" that are unique within this namespace, and reuses
 * numbers once their names are released.
 */
public final class Namespace {
    private final String name;
    private final List usedNames = new ArrayList();

    public Namespace(String name) {
        this.name = name;
    }

    public final String allocateName(String suffix) {
        int counter = 0;

        String candidate;
        // Tries 1, 2, 3 and so on, and takes the first unused name. If "Combo Creator 1" and
        // "Combo Creator 3" are taken and the suffix is empty, it returns "Combo Creator 2".
        do {
            ++counter;
            candidate = this.name + " " + counter + suffix;
        } while (this.usedNames.contains(candidate));

        this.usedNames.add(candidate);
        return candidate;
    }

    public final void releaseName(String usedName) {
        // Frees the number for a later allocation; a name that is not in use is ignored.
        this.usedNames.remove(usedName);
    }
}
