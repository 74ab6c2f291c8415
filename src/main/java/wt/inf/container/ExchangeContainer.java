package wt.inf.container;

/** The top container of the site, which holds the others. */
public class ExchangeContainer extends WTContainer {
	static final long serialVersionUID = 1;
}
