package wt.clients.project;

import java.beans.PropertyVetoException;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.clients.util.RefreshEvent;
import wt.clients.util.RefreshService;
import wt.fc.Identified;
import wt.fc.IdentityHelper;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.folder.FolderHelper;
import wt.project.Project;
import wt.project.ProjectIdentity;
import wt.project.ProjectReference;
import wt.project.RoleHolder;
import wt.util.WTException;

/**
 * Client-side wrapper for a Project. It holds either the Project (the inherited roleHolder) or a
 * ProjectReference and derives the other one on first use. Edits made through the mutators are
 * kept in memory until saveCProject writes them.
 */
public class CProject
extends CRoleHolder
{

static private String RBNAME = "wt.clients.project.ProjectRB";

/**
 * ProjectReference object that this CProject
 * class represents.
 **/
protected ProjectReference projectRef;
/**
 * Set only when a persisted project gets a new identity. The rename is held back and applied by
 * saveCProject after the pending changes are saved.
 */
private boolean renameProject = false;
private String renameProjectName = null;

    //constructors

/**
 * CProject() is the constructor for this class, defined with no parameters.
 * When an instance of this class is created with this constructor, the CProject
 * object is initialized with an empty Project so that the CProject initialization
 * can be done prior to the associated Project object being persisted.
 * This constructor should be used when a new Project instance will be persisted
 * via the saveCProject() method.
 *
 * @exception wt.util.WTException
 **/
public CProject() throws WTException
{
        // The new Project is not yet persisted. Marking it created sends saveCProject down the
        // first-save branch.
        super( Project.newProject() );

        setCreated( true );
}

/**
 * CProject() is the constructor for this class, defined with the ProjectReference
 * as the argument.  When an instance of this class is created with this
 * constructor, the instance is initialized with the provided ProjectReference
 * object.  The Project is derived from the reference whenever the method
 * getProjectObject() is invoked.
 *
 * @param projectRef - ProjectReference object the new CProject object represents.
 **/
public CProject(ProjectReference projectRef)
{
    // roleHolder stays unset here. getProjectObject derives it from this reference on first use.
    this.projectRef = projectRef;
}

/**
 * CProject() is the constructor for this class, defined with the Project
 * as the argument.  When an instance of this class is created with this
 * constructor, the instance is initialized with the provided Project
 * object.  The CProject object's ProjectReference object is updated whenever
 * the methods getProjectRef() or saveCProject() is invoked.
 *
 * @param project - Project object the new CProject object represents.
 *
 * @exception wt.util.WTException
 **/
public CProject(Project project)
throws WTException
{
    super(project);
}

//query methods.

/**
 * Refreshes this CProject's underlying Project with the latest copy from the database.
 *
 * @exception wt.util.WTException
 **/
public void refresh()
throws WTException
{
    // Going through setProjectObject also drops the cached reference, so the next getProjectRef
    // builds one from the refreshed copy.
    setProjectObject((Project)PersistenceHelper.manager.refresh((Project)getProjectObject()));
}

/**
 * Gets the name of the CProject.
 * This method should be used instead of invoking on the ProjectObject directly
 * so that the updates done on this field via the mutators can be
 * handled correctly.
 *
 * This method can be called whether or not the project object is persistent.
 *
 * @return project name
 *
 * @exception wt.util.WTException
 **/
String getName()
throws WTException
{
    return((Project)getProjectObject()).getName();
}

/**
 * Returns boolean value indicating whether or not the project is enabled.
 * This method should be used instead of invoking on the ProjectObject directly
 * so that the updates done on this field via the mutators can be
 * handled correctly.
 *
 * This method can be called whether or not the project object is persistent.
 *
 * @return boolean value indicating whether project is enabled
 *
 * @exception wt.util.WTException
 **/
boolean isEnabled()
throws WTException
{
    return((Project)getProjectObject()).isEnabled();
}

/**
 * Gets the description of the CProject.
 * This method should be used instead of invoking on the ProjectObject directly
 * so that the updates done on this field via the mutators can be
 * handled correctly.
 *
 * This method can be called whether or not the project object is persistent.
 *
 * @return project description
 *
 * @exception wt.util.WTException
 **/
String getDescription()
throws WTException
{
    return((Project)getProjectObject()).getDescription();
}

//mutator methods.

/**
 * Updates the description field.
 * This method should be used instead of invoking setDescription() directly on the
 * ProjectObject.  Changes made with this method are sent to persistent storage
 * with saveCProject().
 *
 * This method may be called whether or not the Project Object is persistent.
 *
 * @param description - the new value of the description field.
 *
 * @exception wt.util.WTException
 * @exception java.beans.PropertyVetoException
 **/
public void setDescription(String description)
throws WTException, PropertyVetoException
{
    ((Project)getProjectObject()).setDescription(description);

    // Marks a pending change for saveCProject to write.
    setModified(true);
}

/**
 * Updates the value of the enabled state.
 * This method should be used instead of invoking setEnabled() directly on the
 * ProjectObject.  Changes made with this method are sent to persistent storage
 * with saveCProject().
 *
 * This method may be called whether or not the Project Object is persistent.
 *
 * @param enabled - New value of enable flag.
 * @exception wt.util.WTException
 * @exception java.beans.PropertyVetoException
 **/
public void setEnabled(boolean enabled)
throws WTException, PropertyVetoException
{
    ((Project)getProjectObject()).setEnabled(enabled);

    setModified(true);
}

/**
 * Updates the location for this object in Persistent Storage.
 * This method may be called whether or not the Project Object is persistent.
 * It is used to store the Project in a different location than the default one.
 *
 * @param  location  new volume, folder, or subfolder where project will be stored.
 * @exception wt.util.WTException
 **/
public void setProjectLocation(String location)
throws WTException
{
    // The returned Project replaces the cached one, which also clears the cached reference.
    setProjectObject(((Project)getProjectObject()).setProjectLocation(location));
}

/**
 * Gets the location for this CProject Object in Persistent Storage.
 *
 * @return - String with location of project.
 * @exception wt.util.WTException
 **/
protected String getProjectLocation()
throws WTException
{
    String location;

    // Only a persisted project has a folder location; an unsaved one yields null.
    if (PersistenceHelper.isPersistent(getProjectObject()))
    {
        location = FolderHelper.getLocation((Project)getProjectObject());
    }
    else
    {
        location = null;
    }

    return location;
}

/**
 * Updates the project identity field
 * This method should be used instead of invoking setProjectIdentity() directly on the
 * ProjectObject.  Changes made with this method are sent to persistent storage
 * with saveCProject().
 *
 * This method may be called whether or not the Project Object is persistent.
 *
 * @param name - a String containing the identity for a CProjectObject
 * @exception java.beans.PropertyVetoException
 **/
public void setCProjectIdentity(String name)
throws PropertyVetoException, WTException
{
    // An unsaved project takes the identity directly, and the first save persists it. A persisted
    // one only records the name; saveCProject then applies it through changeIdentity.
    if (!PersistenceHelper.isPersistent((Project)getProjectObject()))
    {
        // change identity on non persisted object
        ((Project)getProjectObject()).setProjectIdentity(name);
    }
    else
    {
        // setting a flag so that when save current project method is called, this new project will be renamed
        renameProject = true;
        renameProjectName = name;
    }
    setModified(true);
}

// modification methods.

/**
 * Make changes in the state for this CProject persistent in the database.
 *
 * Note that there is a side effect here: if the Project that is associated
 * with this CProject object is not yet persistent, it gets persisted.
 *
 * @exception wt.util.WTException
 **/
void saveCProject()
throws WTException
{
    // if this was a new project (created by this CProject),
    // don't need to do a setProjectIdentity since the identity
    // has already been set
    if( isCreated() )
    {
        // persist new project
        setProjectObject((RoleHolder) PersistenceHelper.manager.save((Persistable) roleHolder));
        // dispatch refresh for the added project
        RefreshService.getRefreshService().dispatchRefresh(getProjectRef(),RefreshEvent.CREATE,getProjectRef());
        // Only the created branch dispatches a refresh for the reference as well as the object.
        // getProjectRef here builds a reference from the newly saved Project.
        RefreshService.getRefreshService().dispatchRefresh(getProjectObject(),RefreshEvent.CREATE,getProjectObject());
    }
    else if (renameProject)
    {
        // persist changes to existing project
        setProjectObject((RoleHolder)PersistenceHelper.manager.save((Persistable)roleHolder));
        // change the identity of the saved project
        ProjectIdentity id = ProjectIdentity.newProjectIdentity(renameProjectName);
        // Pending edits are saved first, and the identity change is applied to that saved copy.
        // The result replaces the cache.
        setProjectObject((RoleHolder)IdentityHelper.service.changeIdentity((Identified)getProjectObject(), id));
        // dispatch refresh for the renamed project
        RefreshService.getRefreshService().dispatchRefresh(getProjectObject(), RefreshEvent.UPDATE, getProjectObject());
        // The rename is done; later saves take the plain update branch.
        renameProject = false;
        renameProjectName = null;
    }
    else
    {
        // persist changes to existing project
        setProjectObject((RoleHolder) PersistenceHelper.manager.save((Persistable) roleHolder));
        // dispatch refresh for the modified project
        RefreshService.getRefreshService().dispatchRefresh(getProjectObject(),RefreshEvent.UPDATE,getProjectObject());
    }

    // Cleared so that later saves take an update branch instead of saving as new.
    setCreated(false);
    //clear modified state
    setModified(false);
}

/**
 * Replaces the CProject's Project object with the latest copy from the
 * database, if the Project is persistent.
 *
 * @exception wt.util.WTException
 **/
    void refreshCProject()
throws WTException
{
    // An unsaved project has no database copy, so it is left unchanged.
    if (PersistenceHelper.isPersistent(getProjectObject()))
    {
        RoleHolder refreshedProject =
            (RoleHolder)PersistenceHelper.manager.refresh((Project) roleHolder);

        setProjectObject(refreshedProject);
    }
}

 //operational methods

/**
 * Checks to see if the current user has permission to modify the pending changes
 * to the current CProject
 * This method may be called whether or not the Project Object is persistent.
 *
 * @return True if the current user has modify permission.
 * @exception wt.util.WTException
 **/
protected boolean checkModifyPermission()
throws WTException
{
    // Checked against the in-memory Project, which may first be derived from the reference.
    return AccessControlHelper.manager.hasAccess((Project)getProjectObject(), AccessPermission.MODIFY);
}

/**
 * Checks to see if a given ProjectReference object is the same object as
 * the ProjectReference associated with this CProject object.
 *
 * @param projectRef - ProjectReference object that should be compared to this CProject
 * object's Project reference.
 *
 * @return True if the ProjectReference is the ProjectReference for this project.
 * @exception wt.util.WTException
 **/
    protected boolean objectIDequals(ProjectReference projectRef)
throws WTException
{
    // Compares the identifiers the references point at, so a reference obtained separately or
    // before setProjectObject cleared the cached one still matches.
    if (getProjectRef().equals(projectRef))
    {
        return true;
    }

    return false;
}

/**
 * Returns the identity of the associated ProjectReference object.
 * This methods simply calls the associated getIdentity method for
 * the ProjectReference object associated with this CProject object.
 *
 * @return String with the ProjectReference identity of the CProject object's associated ProjectReference.
 * @exception wt.util.WTException
 **/
    protected String getIdentity()
throws WTException
{
    return getProjectRef().getIdentity();
}

//non-public methods

/**
 * Sets the associated RoleHolder with the Project that this CProject object
 * is associated with.  This method uses the associated ProjectReference object
 * to derive the Project.
 *
 * @exception wt.util.WTException
 **/
protected void deriveRoleHolder()
throws WTException
{
    // With neither a Project nor a reference there is nothing to derive from, so resource key "19"
    // of RBNAME is raised.
    if (projectRef != null)
    {
        roleHolder = (RoleHolder)projectRef.getObject();
    }
    else
    {
        throw new WTException(RBNAME, "19", null);
    }
}

/**
 * Sets the associated ProjectReference with the Project that this CProject object
 * is associated with.  This method uses the associated Project
 * to derive the ProjectReference.
 *
 * @return ProjectReference created or determined from the associated Project.
 * @exception wt.util.WTException
 **/
protected ProjectReference deriveProjectRef()
throws WTException
{
    if (getProjectObject() != null)
    {
        // A new reference is built on every call. It stays cached until setProjectObject clears
        // it.
        projectRef = ProjectReference.newProjectReference((Project)getProjectObject());
    }
    else
    {
        throw new WTException(RBNAME, "19", null);
    }

    return projectRef;
}

/**
 * Returns the Project owned by this CProject object.
 * A WTException is thrown if neither a Project nor a
 * ProjectReference is associated with this CProject.
 *
 * Note that this method does not refresh the associated Project from the
 * database each time, so this method may return a cached copy, or rederive
 * the Project from the associated ProjectReference.
 *
 * @return Project object associated with this CProject object.
 * @exception wt.util.WTException
 **/
public RoleHolder getProjectObject()
throws WTException
{
    //if the project object is null then derive one from ProjectReference
    if (roleHolder == null)
    {
        // A CProject built from a reference only loads its Project here, on first access.
        deriveRoleHolder();
    }

    return roleHolder;
}

/**
 * Returns the ProjectReference owned by this CProject object.
 * Null will never be returned -- a WTException is thrown if no
 * ProjectReference is associated with this CProject.
 *
 * Note that this method always returns the ProjectReference
 * last set with the CProject object.  If there are
 * changes to the associated Project, the ProjectReference
 * may be obsolete.
 *
 * @return ProjectReference object associated with this CProject object.
 * @exception wt.util.WTException
 **/
public ProjectReference getProjectRef()
throws WTException
{
    if (projectRef == null)
    {
        deriveProjectRef();
    }

    return projectRef;
}

/**
 * Sets the Project to be associated with this CProject object.
 * It accepts a Project object as a parameter and updates the
 * CProject object's projectReference to be null.
 * This object will generate a new projectReference when the
 * method getProjectRef or saveCProject methods are called.
 *
 * @param roleHolderObject - the Project object to be associated with this CProject object.
 * @exception wt.util.WTException
 **/
public void setProjectObject(RoleHolder roleHolderObject)
throws WTException
{
    // Clearing the reference keeps it from pointing at a replaced Project. getProjectRef rebuilds
    // it when needed.
    projectRef = null;

    roleHolder = roleHolderObject;
}
}
