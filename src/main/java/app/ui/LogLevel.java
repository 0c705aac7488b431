/*
 * Three log severities; in declaration order, so compareTo ranks INFO below WARN below ERROR.
 */
package app.ui;

public enum LogLevel 
{
	INFO, WARN, ERROR
}
