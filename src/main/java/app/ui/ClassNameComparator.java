package app.ui;

import java.util.Comparator;

/**
 * Orders Class objects by the string order of their fully qualified names.
 */
final class ClassNameComparator implements Comparator {
	
	@Override
	public final int compare(Object c1, Object c2) {
		Class clazz1 = (Class) c1;
		Class clazz2 = (Class) c2;
		return clazz1.getName().compareTo(clazz2.getName());
	}
}
