/*
 * Caches lifecycle class names from LifeCycleHelper.service in two static fields and answers name
 * lookups from that cache. Either getShortClasses overload refreshes both fields and logs its
 * sizes and elapsed milliseconds to standard output. getFullClassname only reads the map, so it
 * returns null until a getShortClasses call has run in the same JVM.
 */
package com.lorlevik.core.lifecycle.admin.client.impl;

import java.util.Hashtable;
import java.util.Vector;

import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleHelper;
import wt.util.WTException;

public class CClasses {
	static Vector shortClasses;
	static Hashtable classesHashtable;

	public static String getFullClassname(String shortName) {
		// A null map means no getShortClasses call has filled the cache yet; a short name missing
		// from a filled map also yields null, because Hashtable.get returns null for absent keys.
		if (classesHashtable == null) {
			System.out.println("getFullClassname return value is null::");
			return null;
		} else {
			System.out.println("getFullClassname return value::"
					+ classesHashtable.get(shortName));
			return (String) classesHashtable.get(shortName);
		}

	}

	public static Vector getShortClasses() throws WTException {
		System.out.println("In CClases.getShortClasses for getExchangeRef");
		// Uses the exchange container reference as the context, so the cache holds that
		// container's classes.
		return getShortClasses(WTContainerHelper.getExchangeRef());
	}

	public static Vector getShortClasses(WTContainerRef containerRef)
			throws WTException {
		long startMillis = System.currentTimeMillis();
		System.out.println("In getShortClasses starttime= " + startMillis + "context:"
				+ containerRef);
		shortClasses = new Vector(10);
		classesHashtable = new Hashtable(10);
		// Both fields are replaced by the service's results, so each call discards the previous
		// cache for every caller of this class.
		shortClasses = LifeCycleHelper.service
				.getShortClasses(containerRef);
		classesHashtable = LifeCycleHelper.service
				.getClassesHashtable();

		System.out.println("shortClasses size::" + shortClasses.size());
		System.out.println("classesHashtable size::" + classesHashtable.size());

		long endMillis = System.currentTimeMillis();
		System.out.println("Out getShortClasses endtime= " + endMillis);
		System.out.println("Total time in getShortClasses = " + (endMillis - startMillis));
		return shortClasses;
	}
}
