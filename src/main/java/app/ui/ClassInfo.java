package app.ui;

import java.io.Serializable;

/**
 * Basic info about the class.
 *
 */
@SuppressWarnings({"unchecked"})
public final class ClassInfo implements Serializable, Comparable {

    /** Deserialization constructor. */
    @Deprecated
    public ClassInfo() {
    }

    /**
     * Constructor.
     * 
     * @param name
     *            Class name.
     * @param serialVersionUid
     *            Class serialVersionUid.
     */
    public ClassInfo(final String name, final long serialVersionUid) {
        // Neither value is checked, and a null name makes hashCode, equals, compareTo and toString
        // throw.
        this.name = name;
        this.serialVersionUid = serialVersionUid;
    }

    /** Get class name. @return Name. */
    public final String getName() {
        return name;
    }

    /** Get class serialVersionUid. @return serialVersionUid. */
    public final long getSerialVersionUid() {
        return serialVersionUid;
    }

    /** @return Hash code value. */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + name.hashCode();
        // Only the low 32 bits of the serialVersionUid feed the hash, which is allowed because
        // equal objects still hash equally.
        result = prime * result + (int) serialVersionUid;
        return result;
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * 
     * @param object
     *            the reference object with which to compare.
     * @return <code>true</code> if this object is the same as the obj argument;
     *         <code>false</code> otherwise.
     */
    @Override
    public final boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class matching keeps equals symmetric; subclassing is ruled out anyway because the
        // class is final.
        if (getClass() != object.getClass()) {
            return false;
        }
        final ClassInfo other = (ClassInfo) object;
        return (serialVersionUid == other.serialVersionUid)
                && name.equals(other.name);
    }

    /** @return String representation of the object. */
    @Override
    public final String toString() {
        // Package all the data into Name- Serial UID
        return name + " / " + serialVersionUid;
    }

    /** Comparison routine for sort operation: by name, then by serialVersionUid. */
    @Override
    public final int compareTo(final Object other) {
        // Any argument that is not a ClassInfo throws ClassCastException.
        final ClassInfo otherinfo = (ClassInfo) other;
        int diff = name.compareTo(otherinfo.name);

        if (diff == 0) {
            // The serialVersionUids are compared directly, so a very large gap keeps the right sign.
            diff = Long.compare(serialVersionUid, otherinfo.serialVersionUid);
        }

        return diff;
    }

    /** Class name. */
    private String name;

    /** Class serialVersionUid. */
    private long serialVersionUid;

    /** Serial Version UID. */
    private static final long serialVersionUID = 6225846015107882843L;

}
