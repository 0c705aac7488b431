/*
 * Declares a package-private final class with no members.
 */
package app.ui;

final class ExchangeSwitchMap {
}
