package wt.change2;

/** Who changed a business decision, when, and from which value to which. */
public class BusinessDecisionAudit extends _BusinessDecisionAudit {
	static final long serialVersionUID = 1;
}
