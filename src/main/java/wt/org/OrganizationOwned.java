package wt.org;

import wt.util.WTPropertyVetoException;

/** An object owned by an organization, held through a principal reference. */
public interface OrganizationOwned {
	WTPrincipalReference getOrganizationReference();

	void setOrganizationReference(WTPrincipalReference organizationReference) throws WTPropertyVetoException;

	WTOrganization getOrganization();

	void setOrganization(WTOrganization organization) throws WTPropertyVetoException;
}
