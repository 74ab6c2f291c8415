package wt.services.applicationcontext;

/** The context of services that an object was made in. */
public interface ApplicationContext {
}
