/*
 * Orders methods by their generic signature text, giving one fixed sort order whatever order
 * getMethods returned them in.
 */
package com.caldalix.valdilator.rpc;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Order by generic string.
 */
final class MethodComparator implements Comparator {

  /** {@inheritDoc} */
  @Override
  public final int compare(final Object o1, final Object o2) {
    // Any element that is not a Method throws ClassCastException here.
    final Method m1 = (Method) o1;
    final Method m2 = (Method) o2;
    return m1.toGenericString().compareTo(m2.toGenericString());
  }
}
