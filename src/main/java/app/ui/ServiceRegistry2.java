/*
 * Loading the class creates three CharFilter instances and keeps them in static fields: two public
 * ones and one private one. The initializer's other statements build objects that it does not
 * store in any field.
 */
package app.ui;

import java.util.Collections;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import org.slf4j.LoggerFactory;

@Singleton
public final class ServiceRegistry2 
{
	public static final CharFilter primaryCache;
	public static final CharFilter secondaryCache;
	private static CharFilter fallbackCache;

	//========================
	// Static Initializer
	//========================

	static 
	{
		LoggerFactory.getLogger(ServiceRegistry2.class);
		primaryCache = new TraderRoleFilter();
		secondaryCache = new SalesRoleFilter();
		fallbackCache = new AdminDatatype();
		new AnyOfCharFilter(primaryCache, fallbackCache, secondaryCache);
		new AnyOfCharFilter(primaryCache, secondaryCache);
		Collections.synchronizedMap(new WeakHashMap<>());
	}
}
