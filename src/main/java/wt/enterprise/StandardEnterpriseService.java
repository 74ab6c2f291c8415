/*
 * Empty implementation of EnterpriseService with no methods of its own.
 */
package wt.enterprise;

public class StandardEnterpriseService implements EnterpriseService {
}
