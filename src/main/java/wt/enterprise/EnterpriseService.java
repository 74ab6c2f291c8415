package wt.enterprise;

/** The service of the enterprise objects; EnterpriseHelper.service hands it out. */
public interface EnterpriseService {
}
