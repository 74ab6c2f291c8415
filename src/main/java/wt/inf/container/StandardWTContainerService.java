/*
 * Finds the site, classic and organization containers in the persistence layer, and creates and
 * stores each one on its first request. Lookups scan every stored object of the class and match
 * either by exact class and name or by organization. Each new container first gets an
 * administrative domain of its own through store. The lookup-or-create methods are synchronized on
 * the service, so two concurrent callers cannot both find nothing and both create a container.
 */
package wt.inf.container;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class StandardWTContainerService implements WTContainerService {
	/**
	 * Names that identify the singleton containers and the fallback organization; find compares
	 * them with equals against the stored names.
	 */
	static final String EXCHANGE = "Site";
	static final String CLASSIC = "Classic";
	static final String DEFAULT_ORGANIZATION = "Default";

	public synchronized ExchangeContainer getExchangeContainer() throws WTException {
		ExchangeContainer site = (ExchangeContainer) find(ExchangeContainer.class, EXCHANGE);
		if (site == null) {
			site = new ExchangeContainer();
			site.setName(EXCHANGE);
			// Keeps the instance that store returns rather than the local one.
			site = (ExchangeContainer) store(site);
		}
		return site;
	}

	public WTContainerRef getExchangeRef() throws WTException {
		return WTContainerRef.newWTContainerRef(getExchangeContainer());
	}

	public synchronized WTContainerRef getClassicRef() throws WTException {
		WTContainer classic = find(WTContainer.class, CLASSIC);
		// find requires the exact class WTContainer, so an ExchangeContainer or OrgContainer named
		// "Classic" does not match.
		return WTContainerRef.newWTContainerRef(classic != null ? classic : store(WTContainer.newWTContainer(CLASSIC)));
	}

	public synchronized OrgContainer getOrgContainer(WTOrganization organization) throws WTException {
		// Scans every stored OrgContainer and compares organizations with
		// PersistenceHelper.equals, so the cost grows with the number of organization containers.
		for (QueryResult found = PersistenceHelper.manager.find(OrgContainer.class); found.hasMoreElements();) {
			OrgContainer container = (OrgContainer) found.nextElement();
			if (PersistenceHelper.equals(organization, container.getOrganization()))
				return container;
		}
		OrgContainer container = new OrgContainer();
		// A new container takes the organization's name, which store also uses to name the
		// container's system domain.
		container.setName(organization.getName());
		container.setOrganizationReference(WTPrincipalReference.newWTPrincipalReference(organization));
		return (OrgContainer) store(container);
	}

	public synchronized OrgContainer getOrgContainer(WTContainer container) throws WTException {
		// An organization's own container is returned as is; any other container, the site
		// included, maps to the container of the organization named "Default".
		if (container instanceof OrgContainer)
			return (OrgContainer) container;
		for (QueryResult found = PersistenceHelper.manager.find(WTOrganization.class); found.hasMoreElements();) {
			WTOrganization organization = (WTOrganization) found.nextElement();
			if (DEFAULT_ORGANIZATION.equals(organization.getName()))
				return getOrgContainer(organization);
		}
		// No "Default" organization is stored yet, so it is stored first, and the nested call then
		// creates its container.
		return getOrgContainer((WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization(DEFAULT_ORGANIZATION)));
	}

	private static WTContainer find(Class type, String name) throws WTException {
		for (QueryResult found = PersistenceHelper.manager.find(type); found.hasMoreElements();) {
			WTContainer container = (WTContainer) found.nextElement();
			// Requires the exact class, not a subclass, and a matching name; when several
			// containers share the name, the first one the query yields wins.
			if (container.getClass() == type && name.equals(container.getName()))
				return container;
		}
		return null;
	}

	/** Stores a new container with a system domain of its own. */
	private static WTContainer store(WTContainer container) throws WTException {
		// The domain is stored before the container so the container can hold a reference to it;
		// the container "Site", for example, gets a domain named "Site System".
		AdministrativeDomain domain = (AdministrativeDomain) PersistenceHelper.manager.store(
				AdministrativeDomain.newAdministrativeDomain(container.getName() + " System"));
		container.setSystemDomainReference(AdminDomainRef.newAdminDomainRef(domain));
		return (WTContainer) PersistenceHelper.manager.store(container);
	}
}
