package wt.fc;

import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;

/** An object with its own row in the datastore. */
public interface Persistable extends ObjectMappable {
	PersistInfo getPersistInfo();

	void setPersistInfo(PersistInfo persistInfo);

	String getConceptualClassname();

	ClassInfo getClassInfo() throws WTIntrospectionException;

	String getType();

	void checkAttributes() throws InvalidAttributeException;
}
