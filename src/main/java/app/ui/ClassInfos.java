package app.ui;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collection of ClassInfo objects.
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ClassInfos {

    /** Supress default constructor for noninstantiability. */
    private ClassInfos() {
        /* private constructor */
    }

    /**
     * Collect class information.
     * @param classes
     *            Pass the list of classes to be introspected, and create a list
     *            of ClassInfo records. This record are later compared to verify
     *            that version of the classes on both sides is compatible. Only
     *            first level is introspected - the method does not go into
     *            class members; array types are reduced to their element type.
     *            Classes from java.*, sun.* and primitives are skipped.
     * @return Collection of ClassInfo instances sorted by name. Changing the
     *         contents of the array has no effect on the class.
     */
    public static ClassInfo[] collect(final Class[] classes) {
        // The result is a new array on each call, so callers can change it without touching
        // anything else.
        final List list = new ArrayList();
        for (int i = 0; i < classes.length; ++i) {
            Class clazz = classes[i];
            // Array types are reduced first, so String[][] is checked, and skipped, as
            // java.lang.String.
            clazz = unwrapArray(clazz);
            // The JDK's java.* and sun.* classes and primitives are left out, leaving only the
            // application's own classes to compare.
            if (!clazz.getName().startsWith("java.")
                    && !clazz.getName().startsWith("sun.")
                    && !clazz.isPrimitive()) {

                // Record values
                final String name = clazz.getName();
                // A class with no readable serialVersionUID is recorded as -1, so two such classes
                // still compare as equal.
                final long serialVersionUid = readSerialVersionUid(clazz);
                final ClassInfo info = new ClassInfo(name, serialVersionUid);
                list.add(info);
            }
        }

        // Sorting by name then uid puts both sides into the same order, which sameInfos relies on
        // because it compares position by position.
        Collections.sort(list);

        return (ClassInfo[]) list.toArray(new ClassInfo[list.size()]);
    }

    /**
     * Dig Class Object until base element is reached.
     * 
     * @param clazz
     *            Passed class.
     * @return Base class.
     */
    private static Class unwrapArray(final Class clazz) {
        Class returnClass = clazz;
        while (returnClass.isArray()) {
            returnClass = returnClass.getComponentType();
        }
        return returnClass;
    }

    /**
     * Reads serialVersionUID field of the class.
     *
     * @param clazz
     *            Class.
     * @return value of the static serialVersionUID field or -1
     *         if it can't be read.
     */
    private static long readSerialVersionUid(final Class clazz) {
        try {
            final Field uid =
                    clazz.getDeclaredField("serialVersionUID");
            // The field is usually private, so access has to be granted before it is read.
            uid.setAccessible(true);
            // The null target only works because serialVersionUID is static; a field that is not a
            // long, or not static, falls into the catch and gives -1.
            return uid.getLong(null);
        } catch (Exception e) {
            // Field not found or not readable - return -1
            return -1;
        }
    }

    /**
     * @param classInfos The classInfos.
     * @return A string describing the classInfo objects.
     */
    public static String describe(final ClassInfo[] classInfos) {
        final StringBuilder ret = new StringBuilder();
        if (classInfos == null) {
            ret.append("classInfos = null");
        } else {
            for (ClassInfo classInfo : classInfos) {
                // Each record is printed as "name / uid" on its own line.
                ret.append(classInfo).append('\n');
            }
        }
        return ret.toString();
    }

    /** Logger for this class. */
    static final Logger log = LoggerFactory.getLogger(ClassInfos.class);


    /**
     * Verifies that both arrays hold identical ClassInfo records.
     * 
     * @param first
     *            Classes must be sorted in ascending order to avoid ambiguous
     *            results.
     * @param second
     *            Classes must be sorted in ascending order to avoid ambiguous
     *            results.
     * @return True if all ClassInfo objects are identical.
     */
    public static boolean sameInfos(final ClassInfo[] first,
                                    final ClassInfo[] second) {
        // A null array is a caller error, while different contents just return false.
        if (first == null) {
            throw new IllegalArgumentException();
        }
        if (second == null) {
            throw new IllegalArgumentException();
        }

        if (first.length != second.length) {
            return false;
        }

        // The arrays are compared index by index, so the same records in a different order count
        // as different.
        for (int i = 0; i < first.length; ++i) {
            if (first[i] == null || second[i] == null
                    || !first[i].equals(second[i])) {
                return false;
            }
        }

        return true;
    }
}
