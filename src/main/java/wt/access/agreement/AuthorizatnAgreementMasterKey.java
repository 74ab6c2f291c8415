package wt.access.agreement;

/** The key class under which agreement numbers are unique; only its name is used, by the identity service. */
public class AuthorizatnAgreementMasterKey {
}
