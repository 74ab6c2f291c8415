package wt.inf.container;

import wt.org.WTOrganization;
import wt.util.WTException;

public interface WTContainerService {
	/** The site's top container, made on first use. */
	ExchangeContainer getExchangeContainer() throws WTException;

	WTContainerRef getExchangeRef() throws WTException;

	/** The container that objects go to when none is named, made on first use. */
	WTContainerRef getClassicRef() throws WTException;

	/** The container of the organization, made on first use. */
	OrgContainer getOrgContainer(WTOrganization organization) throws WTException;

	/** The container of the organization the container belongs to; all but an organization's own belong to the default organization. */
	OrgContainer getOrgContainer(WTContainer container) throws WTException;
}
