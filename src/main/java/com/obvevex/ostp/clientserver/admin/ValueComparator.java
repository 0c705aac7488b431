package com.obvevex.ostp.clientserver.admin;

import java.util.Comparator;

/**
 * Comparator for the <code>KeyValuePair</code> class. The class will get the values of the object and perform a
 * comparison as per the logic provided by the <code>compareTo</code> method part of the implemented
 * <code>Comparable</code> interface. If the values are not of a class that implements the Comparable interface, then a
 * <code>ClassCastException</code> will be thrown.
 * 
 */
public final class ValueComparator implements Comparator {

    /**
     * Method that compares the two Objects specified by the <code>e1</code> and <code>e2</code> parameters. This method
     * assumes the two objects are <code>KeyValuePair</code> objects whose values implement the <code>Comparable</code>
     * interface.
     * 
     * @param e1
     *            the first of two <code>KeyValuePair</code> objects to compare
     * @param e2
     *            the second of two <code>KeyValuePair</code> objects to compare
     * @return a negative number, zero or a positive number as the value of the first object is less than, equal to or
     *         greater than the value of the second object.
     */

    public final int compare(final Object e1, final Object e2) {
        // Compares by value only, so pairs with equal values tie whatever their keys; a
        // non-Comparable value throws ClassCastException and a null value in e1 throws
        // NullPointerException.
        return ((Comparable) ((KeyValuePair) e1).getValue()).compareTo(((KeyValuePair) e2).getValue());
    }
}
