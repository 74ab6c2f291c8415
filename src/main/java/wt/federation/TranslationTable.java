package wt.federation;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import wt.content.URLData;

/** Which group of the source system's objects each local class stands for. */
public class TranslationTable implements Serializable {
	static final long serialVersionUID = 1;
	private final Hashtable<Class, String> groups = new Hashtable<Class, String>();

	public TranslationTable() {
		groups.put(ProxyDocument.class, "Docs");
		groups.put(ProxyDocumentMaster.class, "DocMasters");
		groups.put(ProxyPartMaster.class, "PartMasters");
		groups.put(URLData.class, "ContentLinks");
	}

	/** The group of the class or of the nearest of its superclasses that has one. */
	public String getGroupForClass(Class type) {
		for (Class c = type; c != null; c = c.getSuperclass())
			if (groups.containsKey(c))
				return groups.get(c);
		return null;
	}

	public Class getClassForGroup(String group) {
		for (Map.Entry<Class, String> entry : groups.entrySet())
			if (entry.getValue().equals(group))
				return entry.getKey();
		return null;
	}
}
