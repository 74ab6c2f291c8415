/*
 * Carries values from a federated proxy's source into local objects. Version and iteration
 * identifiers are taken from the source attributes already fetched, and content links are fetched
 * through the source's service.
 */
package wt.federation;

import java.util.Hashtable;
import java.util.Vector;

import wt.enterprise.RevisionControlled;
import wt.series.MultilevelSeries;
import wt.vc.IterationIdentifier;
import wt.vc.VersionIdentifier;

public class FederationUtilities {
	static final String VERSION = "version";
	static final String ITERATION = "iteration";

	/** Gives a federated iteration the version and iteration its source's attributes name. */
	public static void presetRevisionControlled(RevisionControlled object) {
		// Objects that are not proxies, and proxies whose source attributes were never fetched,
		// are left unchanged.
		if (!(object instanceof Federated) || ((Federated) object).getSourceAttributes() == null)
			return;
		Hashtable attributes = ((Federated) object).getSourceAttributes();
		// Only the first value of each attribute is used; a missing or empty value list gives null
		// and leaves that identifier as it was.
		String version = first(attributes, VERSION);
		String iteration = first(attributes, ITERATION);
		if (version != null)
			object.getVersionInfo().setIdentifier(VersionIdentifier.newVersionIdentifier(MultilevelSeries.newMultilevelSeries(version)));
		if (iteration != null)
			object.getIterationInfo().setIdentifier(IterationIdentifier.newIterationIdentifier(iteration));
	}

	private static String first(Hashtable attributes, String name) {
		Vector values = (Vector) attributes.get(name);
		// The first value is cast to String, so the source must send these attributes as lists of
		// strings.
		return values == null || values.isEmpty() ? null : (String) values.get(0);
	}

	/** The source object's content links; null when there is no source to ask. */
	public static Vector retrieveSourceContents(String sourceObjectId, FederatedService service) throws FederationServicesException {
		return service == null || sourceObjectId == null ? null : service.retrieveContents(sourceObjectId);
	}
}
