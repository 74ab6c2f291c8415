/*
 * A serializable name for a federated service, compared and hashed by that name.
 */
package wt.federation;

import java.io.Serializable;

/** Names a federated service; the setting wt.federation.service.<name> gives its address. */
public class ServiceIdentifier implements Serializable {
	static final long serialVersionUID = 1;
	private String name;

	public static ServiceIdentifier newServiceIdentifier(String name) {
		ServiceIdentifier identifier = new ServiceIdentifier();
		identifier.name = name;
		return identifier;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object other) {
		// Names are compared through String.valueOf, so two identifiers with null names are equal;
		// hashCode hashes the same text, so it stays consistent with equals.
		return other instanceof ServiceIdentifier && String.valueOf(name).equals(String.valueOf(((ServiceIdentifier) other).name));
	}

	public int hashCode() {
		return String.valueOf(name).hashCode();
	}

	public String toString() {
		return name;
	}
}
