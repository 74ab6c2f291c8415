package wt.fc;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import wt.util.LocalizableMessage;
import wt.util.WTContext;
import wt.util.WTInvalidParameterException;
import wt.util.WTRuntimeException;

/**
 * A value of a closed list. The values of a class and their texts come from its bundle, where each
 * value key has the entries key.display and, where needed, key.order, key.comment,
 * key.selectable (false) and key.defaultValue (true). Each key has one shared instance, so values
 * may be compared with == and used as map keys; reading a value from a stream gives that instance.
 */
public abstract class EnumeratedType implements Serializable, LocalizableMessage {
	static final long serialVersionUID = 1;
	private static final Map<Class, Map<String, EnumeratedType>> values = new HashMap<Class, Map<String, EnumeratedType>>();
	private String value;
	private int order;
	private boolean selectable = true;
	private boolean defaultValue;
	private transient String resource;

	protected EnumeratedType() {
	}

	/**
	 * Builds the values listed in the bundle, in their order, each through the class's factory
	 * that takes the value's position; a value made before is given again.
	 */
	protected static EnumeratedType[] instantiateSet(Method factory, String resource, Locale locale)
			throws IllegalAccessException, InvocationTargetException {
		ResourceBundle bundle = ResourceBundle.getBundle(resource, locale);
		List<String> keys = new ArrayList<String>();
		for (Enumeration<String> e = bundle.getKeys(); e.hasMoreElements();) {
			String entry = e.nextElement();
			if (entry.endsWith(".display"))
				keys.add(entry.substring(0, entry.length() - ".display".length()));
		}
		Collections.sort(keys, (a, b) -> Integer.compare(entryOrder(bundle, a), entryOrder(bundle, b)) != 0
				? Integer.compare(entryOrder(bundle, a), entryOrder(bundle, b)) : a.compareTo(b));
		EnumeratedType[] set = new EnumeratedType[keys.size()];
		synchronized (values) {
			for (int i = 0; i < set.length; i++) {
				String key = keys.get(i);
				Map<String, EnumeratedType> known = values.computeIfAbsent(factory.getReturnType(), c -> new LinkedHashMap<String, EnumeratedType>());
				EnumeratedType type = known.get(key);
				if (type == null) {
					type = (EnumeratedType) factory.invoke(null, i);
					type.value = key;
					type.order = entryOrder(bundle, key);
					type.selectable = !"false".equals(entry(bundle, key + ".selectable"));
					type.defaultValue = "true".equals(entry(bundle, key + ".defaultValue"));
					type.resource = resource;
					known.put(key, type);
				}
				set[i] = type;
			}
		}
		return set;
	}

	private static int entryOrder(ResourceBundle bundle, String key) {
		String order = entry(bundle, key + ".order");
		return order == null ? Integer.MAX_VALUE : Integer.parseInt(order.trim());
	}

	private static String entry(ResourceBundle bundle, String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** The shared instance of the key in the class's value set; an unknown key is refused. */
	protected static EnumeratedType toEnumeratedType(String value, Class type) {
		Map<String, EnumeratedType> known;
		synchronized (values) {
			known = values.get(type);
		}
		if (known == null) {
			localeSet(type, Locale.ROOT);
			synchronized (values) {
				known = values.get(type);
			}
		}
		EnumeratedType found = known == null ? null : known.get(value);
		if (found == null)
			throw new WTInvalidParameterException("\"" + value + "\" is not a value of " + type.getName());
		return found;
	}

	/** Runs the class's own initializeLocaleSet, found by name on the class or its bases. */
	static EnumeratedType[] localeSet(Class type, Locale locale) {
		// The class's constants look their keys up while it is initialized; that must come before
		// the set is built, or a lookup made from inside the build finds it half done.
		try {
			Class.forName(type.getName(), true, type.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new WTRuntimeException(e);
		}
		for (Class c = type; c != EnumeratedType.class; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod("initializeLocaleSet", Locale.class);
				method.setAccessible(true);
				return (EnumeratedType[]) method.invoke(null, locale);
			} catch (NoSuchMethodException e) {
				continue;
			} catch (InvocationTargetException e) {
				throw new WTRuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new WTRuntimeException(e);
			}
		}
		throw new WTRuntimeException(type.getName() + " has no initializeLocaleSet");
	}

	/** The values in the order of the bundle of the locale. */
	protected EnumeratedType[] getLocaleSet(Locale locale) {
		return localeSet(getClass(), locale);
	}

	/** The values of the class in the order of the bundle of the context's locale. */
	protected static EnumeratedType[] getValueSet(Class type) {
		return localeSet(type, WTContext.getContext().getLocale());
	}

	/** The internal value, the key of the bundle. */
	public String toString() {
		return value;
	}

	/** The value qualified by its class, as EnumeratedTypeUtil reads it back. */
	public String getStringValue() {
		return getClass().getName() + "." + value;
	}

	public String getDisplay() {
		return getDisplay(WTContext.getContext().getLocale());
	}

	public String getDisplay(Locale locale) {
		String display = entry(ResourceBundle.getBundle(resource(), locale), value + ".display");
		return display == null ? value : display;
	}

	public String getLocalizedMessage(Locale locale) {
		return getDisplay(locale);
	}

	public String getComment() {
		return entry(ResourceBundle.getBundle(resource(), WTContext.getContext().getLocale()), value + ".comment");
	}

	public int getOrder() {
		return order;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	private String resource() {
		if (resource == null)
			resource = toEnumeratedType(value, getClass()).resource;
		return resource;
	}

	protected Object readResolve() throws ObjectStreamException {
		return toEnumeratedType(value, getClass());
	}
}
