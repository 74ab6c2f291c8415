package wt.fc;

/**
 * A link that the model keeps as a foreign key column in the row of its role B object rather than
 * in a table of its own. The datastore stand-in keeps it as a row like any other link.
 */
public abstract class ForeignKeyLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
}
