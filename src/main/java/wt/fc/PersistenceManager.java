package wt.fc;

import wt.util.WTException;

/** The datastore as clients and services use it. */
public interface PersistenceManager {
	/** Stores a new object or modifies a stored one, and gives back the stored state. */
	Persistable save(Persistable object) throws WTException;

	Persistable store(Persistable object) throws WTException;

	Persistable modify(Persistable object) throws WTException;

	Persistable delete(Persistable object) throws WTException;

	/** The stored state of the object, freshly read. */
	Persistable refresh(Persistable object) throws WTException;

	Persistable refresh(Persistable object, boolean fullRefresh, boolean inPlace) throws WTException;

	Persistable refresh(ObjectIdentifier id) throws WTException;

	/** The objects at the other end of the object's links of a class, in the named role. */
	QueryResult navigate(Persistable object, String role, Class linkClass) throws WTException;

	QueryResult navigate(Persistable object, String role, Class linkClass, boolean onlyOtherSide) throws WTException;

	/** Every stored object of the class and its subclasses. */
	QueryResult find(Class targetClass) throws WTException;
}
