/*
 * Declares a package-private final class that has no members.
 */
package app.ui;

final class SwitchMaps
{
}
