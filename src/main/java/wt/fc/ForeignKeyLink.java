package wt.fc;

/**
 * A link that the model keeps as a foreign key column in the row of its role B object rather than
 * in a table of its own: storing the link sets that key, and navigating it reads the key.
 */
public abstract class ForeignKeyLink extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
}
