/*
 * Builds the task tab of an assigned-activity template editor. It is an AWT panel where the user
 * picks a task type, a renderer and a task form template, edits the instructions and sets the
 * notification and signing flags, and it has a button that produces a blank XML task form
 * skeleton. The constructor lays out the widgets and wires the listeners, initialize copies the
 * template held by the owning editor into them, and save writes the widget state back. The static
 * editors table maps displayed task names to stored task names and is shared by every instance.
 * The renderer list changes with the task type and template kind, so getRenderenerType and
 * getRenderenerIndex translate between the visible index, a renderer type string and the stored
 * renderer number.
 */
package wt.clients.workflow.definer;

import com.symantec.itools.awt.GridBagConstraintsD;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import symantec.itools.awt.TabPanel;

import wt.fc.EnumeratedType;
import wt.fc.WTObject;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.org.WTPrincipal;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.workflow.definer.WfAdHocActivityTemplate;
import wt.workflow.definer.WfAssignedActivityTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.templates.TaskFormTemplateHelper;

final class WfAssignedActivityTemplateTask extends Panel
{
    private static final String versionID = "$Header: /Windchill/current/wt/clients/workflow/definer/WfAssignedActivityTemplateTask.java 12    11/17/98 3:41p Xdev $";
    /**
     * Owning editor. getWfTemplate supplies the template that initialize, save and the listeners
     * read and write, and isEditable chooses between editable choices and read-only text fields.
     * It must be assigned before any listener is created, because the listener field initializers
     * read it.
     */
    WfAssignedActivityTemplateEditor wfAssignedActivityTemplateEditor;
    /**
     * Maps each displayed task name to the raw task name that is stored on the template. It is
     * static and built on the first initialize call, so every panel shares the first build and the
     * locale used for it. It stays null until then, and TaskChoiceListener, ChoiceListener and
     * save all dereference it.
     */
    static Hashtable editors = null;
    /**
     * Displayed task names, in the numbered-property order that is used to fill taskChoice. A
     * repeated display name is added twice here but keeps only its last mapping in editors.
     */
    static Vector displayableEditors = null;
    TabPanel tabPanel = null;
    /**
     * Set once the one-time part of initialize has run. Later calls only refresh the values and
     * the visibility from the template.
     */
    boolean initialized = false;
    /**
     * True exactly when the electronic identification property is present. When it is false the
     * constructor hides the signing checkbox.
     */
    private static boolean SIGNING_REQUIRED = false;
    /**
     * Value of wt.org.electronicIdentification. Only its presence or absence is used, through
     * SIGNING_REQUIRED.
     */
    private static String electronicID = null;
    /**
     * Renderer type strings passed to getAllTaskFormTemplateName and matched by
     * getRenderenerIndex. "Native" goes with the last renderer entry, "jsp" with entry 0 and "xdp"
     * with entry 1 of the three-entry list.
     */
    private static String configurableWorkflowStr="Native";
    private static String jspStr="jsp";
    private static String xdpStr="xdp";
    /**
     * Turns on the System.out tracing scattered through the class. It is read from
     * wt.clients.workflow.definer.verbose, with false as the default.
     */
    private static boolean VERBOSE=false;
    
    
    /**
     * Reads the install properties once, when the class loads. Any failure becomes an
     * ExceptionInInitializerError, so the class cannot be used at all if the local properties
     * cannot be read.
     */
    static
    {
        try
        {
            WTProperties props = WTProperties.getLocalProperties();
            electronicID = props.getProperty("wt.org.electronicIdentification");
            VERBOSE = props.getProperty("wt.clients.workflow.definer.verbose", false);
            // A null value means the property is absent, and then signing is not offered. Any
            // non-null value, even an empty one, turns signing on.
            if (electronicID == null)
                SIGNING_REQUIRED = false;
            else
                SIGNING_REQUIRED = true;
        }
        catch (Throwable t)
        {
            System.err.println("Error reading install parameters");
            t.printStackTrace(System.err);
            throw new ExceptionInInitializerError(t);
        }
    }
    
    /**
     * Reports the install-wide signing setting. It does not report the flag on the current
     * template.
     */
    public boolean isSigningRequired()
    {
        return SIGNING_REQUIRED;
    }
    
    /**
     * Copies the editor's template into the widgets. The first call also loads the task list and
     * the labels. Selections are made in this order: task first, then renderer, then template
     * name. Selecting a task fires TaskChoiceListener, which resets the renderer to index 0 and
     * refills templateChoice. Selecting the renderer fires ChoiceListener, which refills
     * templateChoice again. So the stored template name can only be selected once both have run.
     * IOException and introspection errors are shown through Util.displayException and are not
     * rethrown.
     */
    void initialize()
    {
        WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
        // TasksRB turns a raw task name into its displayed name. It is used both when the shared
        // table is built and when the template's stored task name is looked up in taskChoice.
        ResourceBundle rb=ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());
        if (VERBOSE)
        {
        	System.out.println("WfAssignedActivityTemplateTask:: initialized parameter :: " +initialized); 
            System.out.println("wfAssignedActivityTemplateEditor instanceof WfAssignedActivityTemplateEditor :: " +(wfAssignedActivityTemplateEditor instanceof WfAssignedActivityTemplateEditor));
            System.out.println("wfAssignedActivityTemplateEditor instanceof WfAdHocActivityTemplateEditor :: " +(wfAssignedActivityTemplateEditor instanceof WfAdHocActivityTemplateEditor));
            System.out.println("template instanceof WfAdHocActivityTemplate :: " +(template instanceof WfAdHocActivityTemplate));
            System.out.println("template instanceof WfAssignedActivityTemplate :: " +(template instanceof WfAssignedActivityTemplate));    
        }
        
        try
        {
            if ( !initialized )
            {
                String s = null;                
                ResourceBundle localresource=ResourceBundle.getBundle("wt.clients.workflow.definer.DefinerRB", WTContext.getContext().getLocale());
                // The class introspection info supplies the checkbox labels through Util.setLabel
                // further down.
                ClassInfo classInfo = template.getClassInfo();
                
                taskNameLabel.setText(localresource.getString("314"));
                                
                // Builds the shared table only once per class load, so a later panel reuses
                // whatever the first panel loaded.
                if (editors == null)
                {
                    editors = new Hashtable(10);
                    displayableEditors = new Vector(10);
                    
                    WTProperties props = WTProperties.getLocalProperties();
                    
                    String val = null;
                    String key = null;
                    int index = 1;
                    // Reads wt.clients.workflow.tasks.task.1, .2 and onward until the first
                    // missing key. A gap stops the scan: with task.1 and task.3 set but no task.2,
                    // only task.1 is loaded.
                    while (true)
                    {
                        key = "wt.clients.workflow.tasks.task." + String.valueOf(index);
                        val = props.getProperty(key);
                        
                        if (val == null) ///No more properties
                            break;
                        
                        String displayValue = val;
                        try
                        {
                            // Uses the localized name when TasksRB has the key. When the key is
                            // missing, the raw value is shown and stored as its own key.
                            displayValue = rb.getString(val);
                        }
                        catch (MissingResourceException e) { }
                        
                        editors.put(displayValue, val);
                        displayableEditors.addElement(displayValue);
                        index++;
                    }
                }
                
                // Drops the blank placeholder that the constructor added, along with any earlier
                // entries, before the list is refilled.
                taskChoice.removeAllItems();
                
                for (int i=0; i<displayableEditors.size(); i++)
                    taskChoice.addItem((String)displayableEditors.elementAt(i));
                
                // A stored task name is translated to its display form before it is selected,
                // because taskChoice holds only display names. With no stored name, the first
                // loaded task is selected instead.
                if ( template.getTaskName() != null )
                {
                    String taskName = template.getTaskName();
                    
                    try
                    {
                        taskName = rb.getString(taskName);
                    }
                    catch (MissingResourceException e) { }
                    
                    taskChoice.setSelectedItem(taskName);
                }
                else
                    taskChoice.setSelectedIndex(0);                
                // Fill the template choice with the task form templates for the current renderer
                ArrayList activityList = new ArrayList();
                // Loads the template names for the stored task and renderer on the first call. Any
                // service error is shown, and the empty list is kept.
                try
                {
                	// The stored renderer number is turned into a type string using the current
                	// task selection, so the task must already be selected above.
                	String jspRenderener = getRenderenerType(template, template.getContextSignature().getRenderer(), template.getTaskName());
                	if(VERBOSE){
                	System.out.println("WfAssignedActivityTemplateTask::fileExtension :: " + jspRenderener);
                	}
                	activityList = TaskFormTemplateHelper.service.getAllTaskFormTemplateName( template.getContainerReference(),template.getTaskName(),jspRenderener);
                }
                catch(WTException wte)
                {
                    Util.displayException(this, wte);
                }
                
				// Clears and refills the template list. An empty result leaves it empty.
				templateChoice.removeAllItems();
				if(activityList.size() > 0 )
				{
					for (int i=0; i<activityList.size(); i++)
						templateChoice.addItem((String)activityList.get(i));
				}
                
                Util.setLabel(emailCheckbox, classInfo, "sendNotification");
                Util.setLabel(electronicIdentification, classInfo, "signingRequired");
                instructionsLabel.setText(localresource.getString("319"));  
                
                // The block above runs only once per panel. Everything below repeats on every
                // call.
                initialized = true;
            }
            
            
            emailCheckbox.setState(template.isSendNotification());
            electronicIdentification.setState(template.isSigningRequired());
            
            
            // Loads the stored instructions. The focus listeners and save copy the text back.
            instructionsTextArea.setText(template.getInstructions());
            // Here is the renderer step   
            int renderer=template.getContextSignature().getRenderer();
           	if(VERBOSE)
                System.out.println("WfAssignedActivityTemplateTask::initialize:renderer::"+renderer);       
            // A negative stored renderer is shown as entry 0. For example, -1 becomes 0 and the
            // first renderer entry is selected.
            if(renderer<0)
            	renderer=0;
            // Stored renderer numbers follow the three-entry list. When the current task and
            // template use the two-entry list, stored 2 is shown as visible index 1. Save reverses
            // this, turning visible 1 back into 2 through getRenderenerIndex.
            if((isActivityTemplate_SetUpParticipant_Adhoc(template))&&(renderer==2))
            {
            	if(VERBOSE)
            		System.out.println("isActivityTemplate_SetUpParticipant_Adhoc ::setting renderer=1");
            	renderer=1;
            }
            
            ResourceBundle rb2=ResourceBundle.getBundle("wt.clients.workflow.definer.DefinerRB",WTContext.getContext().getLocale());                                                                                                                                     
            // Makes sure the "317" entry is gone for tasks that use the two-entry list. This step
            // is needed before the index is selected, or visible index 1 would land on the wrong
            // entry.
            if(isActivityTemplate_SetUpParticipant_Adhoc(template))
            {            	
            	if(VERBOSE)
            		System.out.println("PDF Format is removed for AssignedActivityTemplate and SetUp");
            	try
            	{
            		rendererChoice.removeItem(rb2.getString("317"));
            	}
            	catch(IllegalArgumentException e)
            	{}                                                    	
            }
            System.out.println("Test WfAssignedActivityTemplateTask::selecting renderer::"+renderer);
            // Selecting the renderer fires ChoiceListener, which sets the XML button state and
            // refills templateChoice for this renderer.
            rendererChoice.setSelectedIndex(renderer);
           
            // The stored template name is selected only after templateChoice has been refilled
            // above. A name that is not in the refilled list leaves the current selection as it
            // is.
            if ( template.getContextSignature().getTaskTemplateName() != null )
            {
                templateChoice.setSelectedItem(template.getContextSignature().getTaskTemplateName());
            }
                                 
            // In read-only mode each choice is replaced by a non-editable text field in the same
            // grid cell, showing the current selection.
            if (!wfAssignedActivityTemplateEditor.isEditable())
            {
                rendererChoice.setVisible(false);
                rendererTextField.setVisible(true);
                // Reads the entry at the adjusted index, so the text matches what the renderer
                // choice holds.
                rendererTextField.setText(rendererChoice.getItemAt(renderer));
                
                templateTextField.setText((String)templateChoice.getSelectedItem());
                templateChoice.setVisible(false);
                templateTextField.setVisible(true);
            }
            else
            {
            	rendererTextField.setVisible(false);
            	rendererChoice.setVisible(true);
            	templateChoice.setVisible(true);
            	templateTextField.setVisible(false);
            }
            // Only one of the task choice panel and the task text field stays in the panel,
            // because both share grid cell (1,0). On repeated calls, removing a component that is
            // already gone has no effect.
            if ( !wfAssignedActivityTemplateEditor.isEditable() )
            {
                instructionsTextArea.setEditable(false);
                taskTextField.setText((String)taskChoice.getSelectedItem());
                remove(taskChoicePanel);
                // Disabling the panel greys out the notification checkbox it holds. The signing
                // checkbox is disabled directly as well.
                emailCheckboxPanel.setEnabled(false);
                electronicIdentification.setEnabled(false);   
            }
            else
                remove(taskTextField);
        }
        catch (IOException e)
        {
            Util.displayException(this, e);
        }
        catch (WTIntrospectionException e)
        {
            Util.displayException(this, e);
        }
        
    }
    
    /**
     * Writes the widget state back to the editor's template. Property vetoes are wrapped in
     * WTException. The task name is looked up through the shared editors table, so initialize must
     * have run first. The renderer is stored in three-entry numbering whichever list was shown.
     */
    void save()
    throws WTException
    {
        WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
        ResourceBundle rb=ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());         
        // Turns the displayed task name back into the raw name. A display name that is not in the
        // table, such as the blank placeholder, yields null.
        String taskName = (String)editors.get(taskChoice.getSelectedItem());
        template.setTaskName(taskName);
        template.setSendNotification(emailCheckbox.getState());
        try
        {	    
            template.getContextSignature().setTaskTemplateName((String)templateChoice.getSelectedItem());
            
            template.setInstructions(instructionsTextArea.getText());
            template.setSigningRequired(electronicIdentification.getState());
            
        }
        catch (WTPropertyVetoException e)
        {
            throw new WTException(e);
        }
        // Here introduce renderer setting  
        int rendererChoiceSelectedIndex=rendererChoice.getSelectedIndex();
        // Finds the renderer type for the visible index, using the same task and template test
        // that produced the list shown.
        String jspRenderener = getRenderenerType(template, rendererChoiceSelectedIndex, taskName);
        if(VERBOSE)
        	{
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: rendererChoiceSelectedIndex:"+rendererChoiceSelectedIndex);
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: setTaskName:"+taskName);
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: setSendNotification:"+emailCheckbox.getState());
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: setTaskTemplateName:"+templateChoice.getSelectedItem());
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: setInstructions:"+instructionsTextArea.getText());
        		System.out.println("WfAssignedActivityTemplateTask.java ::save :: setSigningRequired:"+electronicIdentification.getState());
        		
        	}
        // In the two-entry list, visible index 1 is the "Native" entry. It is stored as 2. For
        // example, index 1 gives type "Native", and getRenderenerIndex returns 2 for it. Every
        // other case stores the visible index unchanged, so index 0 stays 0.
        if(isActivityTemplate_SetUpParticipant_Adhoc(template)&&(rendererChoiceSelectedIndex==1))
        {
        	int indexForRenderer=getRenderenerIndex(template,jspRenderener, taskName);
        	if(VERBOSE)
            {
            	System.out.println("WfAssignedActivityTemplateTask.java ::save ::if setRenderer:"+indexForRenderer);            
            }
        	template.getContextSignature().setRenderer(indexForRenderer);
        }
        else
        {
        	if(VERBOSE)
            {
            	System.out.println("WfAssignedActivityTemplateTask.java ::save ::else setRenderer:"+rendererChoiceSelectedIndex);
            	
             }
        	template.getContextSignature().setRenderer(rendererChoiceSelectedIndex);
        }
        
        
    }
    
    /**
     * Copies the instructions into the template when the text area loses focus, so that edits
     * reach the template even before save. A veto is rethrown unchecked, because focusLost cannot
     * throw checked exceptions.
     */
    class InstructionsTextAreaFocusListener extends FocusAdapter
    {
        
        public void focusLost(FocusEvent event)
        {
            WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
            
            try
            {
                template.setInstructions(instructionsTextArea.getText());
            }
            catch (WTPropertyVetoException e)
            {
                throw new WTRuntimeException(e);
            }
        }
        
    }
    
    /**
     * Does the same copy when focus is gained, and wraps vetoes the same way.
     */
    class ThisFocusListener extends FocusAdapter
    {
        
        public void focusGained(FocusEvent event)
        {
            WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
            
            try
            {
                template.setInstructions(instructionsTextArea.getText());
            }
            catch (WTPropertyVetoException e)
            {
                throw new WTRuntimeException(e);
            }
        }
        
    }
    
    /**
     * Reacts to a new renderer selection. It enables the XML button for every entry except 0 and
     * refills templateChoice with templates for the selected task and renderer type.
     */
    class ChoiceListener implements ItemListener
    {   
    	  /**
    	   * Captured once, when the listener is created in the constructor. It is used only for
    	   * the task and template test inside getRenderenerType.
    	   */
    	  WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
        public void itemStateChanged(ItemEvent event)
        {
            // Item listeners also receive DESELECTED events for the old entry. Only the new
            // selection is acted on.
            if ((event.getStateChange()==ItemEvent.SELECTED))
            {
                String renderType=null;
                String taskType=null;                
                // Looks up the raw task type for the current task selection. editors must already
                // be loaded, or this throws.
                taskType = (String)editors.get(taskChoice.getSelectedItem());                               
                int index=rendererChoice.getSelectedIndex();                
                int itemcount=rendererChoice.getItemCount();
               
                ResourceBundle taskbundle = ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());
                int selectedRenderIndex= rendererChoice.getSelectedIndex();
                String renderTypePassed = getRenderenerType(template, selectedRenderIndex, taskType);
                
				
				 // Entry 0 needs no generated XML form, so the button is disabled for it. Any
				 // other entry enables it.
				 if(rendererChoice.getSelectedIndex()==0) //default is jsp
            {
                generateXMLButton.disable();
            }
            else
            	{                            
                generateXMLButton.enable();
            	}  
                if (VERBOSE)
                {
                	
                	System.out.println("WfAssignedActivityTemplateTask.java::ChoiceListener :: rendererValue::"+selectedRenderIndex); 
                	System.out.println("WfAssignedActivityTemplateTask.java ::ChoiceListener :: itemStateChanged::renderType::"+renderTypePassed);
                	System.out.println("WfAssignedActivityTemplateTask.java::ChoiceListener :: taskType::"+taskType); 
                }
                choice_itemStateChanged(taskType, renderTypePassed);
            }
        }
    }
    
    /**
     * Replaces templateChoice's contents with the template names that
     * TaskFormTemplateHelper.service returns for the given raw task type and renderer type, within
     * the template's container. On a service error the exception is shown and the list is left
     * empty.
     */
    private void choice_itemStateChanged(String _taskType, String _renderType)
    {
        WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
        ArrayList activityList = new ArrayList();
        String taskType=_taskType;                
        
        if(VERBOSE)
        {
        	System.out.println("choice_itemStateChanged::_taskType:"+_taskType);
        	System.out.println("choice_itemStateChanged::_renderType:"+_renderType);
        }
        try
        {
            activityList = TaskFormTemplateHelper.service.getAllTaskFormTemplateName( template.getContainerReference(),taskType,_renderType);
        }
        catch(WTException wte)
        {
            Util.displayException(this, wte);
        }
        
        templateChoice.removeAllItems();
        if(activityList.size() > 0 )
        {
            
            for (int i=0; i<activityList.size(); i++)
            {
            	if(VERBOSE)
                	System.out.println("choice_itemStateChanged::"+activityList.get(i));
            	templateChoice.addItem((String)activityList.get(i));
            }
        }
    }
    /**
     * Maps a visible renderer index to a renderer type string. When
     * isActivityTemplate_SetUpParticipant_Adhoc holds, the list has two entries, so 0 gives "jsp"
     * and any other index gives "Native". Otherwise 0 gives "jsp", 1 gives "xdp", 2 gives
     * "Native", and any other index, such as -1, gives an empty string.
     */
    private  String getRenderenerType( WfAssignedActivityTemplate template, int rendererItemIndex, String taskName)
    {	
        boolean isSetUpParticipant=false;
        ResourceBundle taskbundle = ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());
        String jspRenderener="";      	
        if("WfAugment".equals(taskName))
        	isSetUpParticipant=true; 
        if(VERBOSE)
        {
        	System.out.println("In getRenderenerType(WfAssignedActivityTemplate,int,String)::");
        	System.out.println("isSetUpParticipant::"+isSetUpParticipant);
        	System.out.println("rendererItemIndex::"+rendererItemIndex);
        	System.out.println("taskName::"+taskName);        	
        }
        
        // The test reads the current taskChoice selection, not the taskName argument. Both must
        // agree for the mapping to match the list on screen.
        if(isActivityTemplate_SetUpParticipant_Adhoc(template))
        {
        	if(VERBOSE)
        		System.out.println("Either Adhoc Or SetUpPartcipant");
        	if(rendererItemIndex==0)
        		jspRenderener=jspStr;
        	else
        		jspRenderener=configurableWorkflowStr;        	
        }
        else
        {	 if(VERBOSE)
        		System.out.println("Neither Adhoc Nor SetUpPartcipant");
        	if(rendererItemIndex==0)
        		jspRenderener=jspStr;        	
        	else if(rendererItemIndex==1)
        		jspRenderener=xdpStr;     		
        	else if(rendererItemIndex==2)
        		jspRenderener=configurableWorkflowStr;        	
        }
        if(VERBOSE)
        	System.out.println("Out getRenderenerType(WfAssignedActivityTemplate,int,String )::"+jspRenderener);        
    	return jspRenderener;
    }
    /**
     * True for an ad hoc template, or for an assigned template whose selected task has no "317"
     * renderer: every task type but observe, submit, review, promote and WfTask, set-up-participant
     * ("WfAugment") among them, as TaskChoiceListener removes the entry for those, so that their
     * two-entry renderer list maps the same way. The decision uses the current taskChoice
     * selection, not the template's stored task name, so editors must already be filled.
     */
    boolean isActivityTemplate_SetUpParticipant_Adhoc(WfAssignedActivityTemplate template)
    {       
    	boolean isSetUpParticipant=false;       	
        if(!Arrays.asList("observe", "submit", "review", "promote", "WfTask").contains(editors.get(taskChoice.getSelectedItem())))
        		isSetUpParticipant=true; 
      	if(VERBOSE)
      	{
      		System.out.println("WfAssignedActivityTemplateTask.java ::isActivityTemplate_SetUpParticipant_Adhoc ::isSetUpParticipant:"+isSetUpParticipant);        	
        	System.out.println("WfAssignedActivityTemplateTask.java ::isActivityTemplate_SetUpParticipant_Adhoc ::First Condition:"+ ((template != null) && (template instanceof WfAssignedActivityTemplate) && (isSetUpParticipant) ));
        	System.out.println("WfAssignedActivityTemplateTask.java ::isActivityTemplate_SetUpParticipant_Adhoc ::Second Condition:"+((template != null) && (template instanceof WfAdHocActivityTemplate)));
        	System.out.println("WfAssignedActivityTemplateTask.java ::isActivityTemplate_SetUpParticipant_Adhoc ::Final Value:"+(((template != null) && (template instanceof WfAssignedActivityTemplate) && (isSetUpParticipant)) || ((template != null) && (template instanceof WfAdHocActivityTemplate))));
      	}	    	
      	        
        if(((template != null) && (template instanceof WfAssignedActivityTemplate ) && (isSetUpParticipant)) || ((template != null) && (template instanceof WfAdHocActivityTemplate)))
        	return true;
        else
        	return false;
    }
    /**
     * Inverse of getRenderenerType: it turns a renderer type string into the stored three-entry
     * index. For a two-entry task or template, "jsp" gives 0 and any other string gives 2.
     * Otherwise "jsp" gives 0, "xdp" gives 1, "Native" gives 2, and an unrecognized string gives
     * -1. rendererType must not be null.
     */
    private  int getRenderenerIndex( WfAssignedActivityTemplate template, String rendererType, String taskName)
    {	
        boolean isSetUpParticipant=false;
        ResourceBundle taskbundle = ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());
        int indexRenderenerType=-1;   
    	
        if("WfAugment".equals(taskName))
        	isSetUpParticipant=true; 
        if(VERBOSE)
        {
        	System.out.println("In getRenderenerIndex(WfAssignedActivityTemplate,String ,String )::");
        	System.out.println("isSetUpParticipant::"+isSetUpParticipant);
        	System.out.println("rendererType::"+rendererType);        	
        	System.out.println("taskName::"+taskName);
        }
        if(isActivityTemplate_SetUpParticipant_Adhoc(template))
        {
        	if(VERBOSE)
            		System.out.println("Either Adhoc Or SetUpPartcipant");
        	if(rendererType.equals(jspStr))
        		indexRenderenerType=0;
        	else
        		indexRenderenerType=2;        	
        }
        else
        {
        	if(VERBOSE)
            		System.out.println("Neither Adhoc Nor SetUpPartcipant");
        	if(rendererType.equals(jspStr))
        		indexRenderenerType=0;
        	else if(rendererType.equals(xdpStr))
        		indexRenderenerType=1;
        	else if(rendererType.equals(configurableWorkflowStr))
        		indexRenderenerType=2;    
        }
        if(VERBOSE)
        	System.out.println("Out getRenderenerIndex(WfAssignedActivityTemplate,String,String )::"+indexRenderenerType);
        return indexRenderenerType;
    }
    
    /**
     * Reacts to a new task selection. It rebuilds the renderer list for that task, resets the
     * renderer to the first entry and refills templateChoice for the "jsp" type.
     */
    class TaskChoiceListener implements ItemListener
    {   
        ResourceBundle task_rb=ResourceBundle.getBundle("wt.clients.workflow.tasks.TasksRB", WTContext.getContext().getLocale());
        ResourceBundle rb=ResourceBundle.getBundle("wt.clients.workflow.definer.DefinerRB", WTContext.getContext().getLocale());
        /**
         * Captured when the listener is created in the constructor.
         */
        WfAssignedActivityTemplate template = (WfAssignedActivityTemplate)wfAssignedActivityTemplateEditor.getWfTemplate();
        public void itemStateChanged(ItemEvent event)
        {
            if ((event.getStateChange()==ItemEvent.SELECTED))
            {
                // The event source is taskChoice, the only component this listener is attached to.
                JComboBox choice = (JComboBox)event.getItemSelectable();
                String item = (String)choice.getSelectedItem();
                
                String taskType=(String) editors.get(choice.getSelectedItem());
                String renderType="";
                int index= rendererChoice.getSelectedIndex();
                
                if (VERBOSE)
                {
                	System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener: rendererChoice renderer: "+index);
                }
                // An ad hoc editor never had the "317" entry, so its two-entry list is left as it
                // is.
                if (!(wfAssignedActivityTemplateEditor instanceof WfAdHocActivityTemplateEditor))
                {
                    // Compares display names, so these keys must exist in TasksRB for the
                    // comparison to work. These five tasks get the three-entry list, and every
                    // other task gets the two-entry list.
                    if((item.equals(task_rb.getString("observe")))
                    ||(item.equals(task_rb.getString("submit")))
                    ||(item.equals(task_rb.getString("review")))
                    ||(item.equals(task_rb.getString("promote"))) 
                    || (item.equals(task_rb.getString("WfTask"))))
                    {
                        try
                        {
                            // Removes the entry first, so the insert below cannot add it a second
                            // time when the task changes between two of these five types.
                            rendererChoice.removeItem(rb.getString("317"));
                        }
                        catch(Exception e)
                        {
                            
                        }
                        // Puts the entry back at position 1, between entries 0 and "416", which
                        // restores the three-entry order that getRenderenerIndex expects.
                        rendererChoice.insertItemAt(rb.getString("317"),1);
                        if (VERBOSE)
                        {
                        	System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener: In If block");
                        }
                    }
                    else
                    {
                        if (VERBOSE)
                        {
                        	System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener: In Else block");
                        	System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener: Before Remove PDF::"+index);
                        }
                        
                        try
                        {
                            // For other tasks the list drops to entries "316" and "416", which is
                            // the two-entry form that visible index 1 refers to.
                            rendererChoice.removeItem(rb.getString("317"));
                        }
                        catch(Exception e)
                        {
                            
                        }
                        if (VERBOSE)
                        {
                        	System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener: After Remove PDF::"+index);
                        }                       
                    }                    
                }               
                
                // A new task type always starts with the default renderer
                index=0;
                
                String jspRenderener= jspStr;
                if(VERBOSE)
                {                    
                    System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener itemStateChanged:renderType::"+jspRenderener);
                    System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener taskType::"+taskType);
                }
                try
                {
                    System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener selecting index::"+index);
                    // Selecting index 0 fires ChoiceListener when the selection actually changes.
                    // Errors such as an empty list are ignored.
                    rendererChoice.setSelectedIndex(index);
                
                    System.out.println("WfAssignedActivityTemplateTask::TaskChoiceListener after selection index::"+index);
                
                }
                catch (Exception e)
                {}	
                // Refills the templates for entry 0's type. This also covers the case where entry
                // 0 was already selected and ChoiceListener did not fire.
                choice_itemStateChanged(taskType,jspRenderener);
            }
        }
    }
    
    /**
     * Lays out the task tab with GridBagLayout. Each choice and its read-only text field share a
     * grid cell, and initialize later shows only one of them. The setBounds calls give initial
     * positions only, since the layout manager places the components when the panel is laid out.
     * The editor is stored first because the listener objects created below read it in their field
     * initializers.
     */
    WfAssignedActivityTemplateTask(WfAssignedActivityTemplateEditor wfAssignedActivityTemplateEditor)
    {
        this.wfAssignedActivityTemplateEditor = wfAssignedActivityTemplateEditor;
        
        ResourceBundle rb2=ResourceBundle.getBundle("wt.clients.workflow.definer.DefinerRB",WTContext.getContext().getLocale());												 
        setLayout(new GridBagLayout());
        setSize(611,331);
        
        taskNameLabel.setText(rb2.getString("314"));
        taskNameLabel.setAlignment(Label.RIGHT);
        add(taskNameLabel, new GridBagConstraintsD(0, 0, 1, 1, 0, 0.0D, GridBagConstraintsD.EAST, GridBagConstraintsD.NONE, new Insets(10, 10, 5, 5), 0, 0));
        taskNameLabel.setBounds(0,10,52,23);
        // A blank placeholder lets index 0 be selected before any tasks are loaded. It is added
        // before TaskChoiceListener is attached, so no listener runs while editors is still null.
        taskChoice.addItem("                        ");        
        try
        {
            taskChoice.setSelectedIndex(0);
        }
        catch (IllegalArgumentException e)
        {
            
        }    
        taskTextField.setEditable(false);
        add(taskTextField, new GridBagConstraintsD(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));        
        taskTextField.setBounds(122,10,133,23);        
        BorderLayout rendererPanelBL = new BorderLayout();
        rendererLabel.setText(rb2.getString("315"));
        rendererLabel.setAlignment(Label.RIGHT);
        add(rendererLabel, new GridBagConstraintsD(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.EAST, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));        
        rendererLabel.setBounds(0,29,117,23);        
        // Non-ad-hoc editors start with three entries ("316", "317", "416"), and ad hoc editors
        // start with two ("316", "416"). All are inserted before ChoiceListener is attached, so
        // filling the list fires nothing.
        rendererChoice.insertItemAt(rb2.getString("316"),0);
        if(!(wfAssignedActivityTemplateEditor instanceof WfAdHocActivityTemplateEditor))
        	rendererChoice.insertItemAt(rb2.getString("317"),1);
        if(!(wfAssignedActivityTemplateEditor instanceof WfAdHocActivityTemplateEditor))
        	rendererChoice.insertItemAt(rb2.getString("416"),2);
        else
        	rendererChoice.insertItemAt(rb2.getString("416"),1);
        rendererChoice.setBounds(122,30,133,25);
        rendererChoicePanel.setLayout(rendererPanelBL);
        rendererChoicePanel.setBounds(rendererChoice.getBounds());
        rendererChoicePanel.setBackground(getBackground());
        rendererChoicePanel.add(rendererChoice);
        add(rendererChoicePanel, new GridBagConstraintsD(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        rendererChoice.addItemListener(new ChoiceListener());		
        rendererTextField.setEditable(false);
        rendererTextField.setBounds(122,39,133,23);        
        add(rendererTextField, new GridBagConstraintsD(1, 1, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        // Hidden until initialize finds the editor read-only.
        rendererTextField.setVisible(false);    
        
        templateLabel.setText(rb2.getString("318"));
        templateLabel.setAlignment(Label.RIGHT);
        add(templateLabel, new GridBagConstraintsD(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.NONE, new Insets(0, 0, 5, 5), 0, 0));
        templateLabel.setBounds(121,69,117,23);        
        
        try
        {
            // templateChoice is still empty here, so this normally throws
            // IllegalArgumentException, which is ignored.
            templateChoice.setSelectedIndex(0);
        }
        catch (IllegalArgumentException e)
        {
            
        }
        BorderLayout templatePanelBL = new BorderLayout();
        templateChoice.setBounds(122,68,133,25);
        templateChoicePanel.setBounds(templateChoice.getBounds());
        templateChoicePanel.setBackground(getBackground());
        templateChoicePanel.setLayout(templatePanelBL);
        templateChoicePanel.add(templateChoice);
        add(templateChoicePanel, new GridBagConstraintsD(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        
        templateTextField.setEditable(false);
        templateTextField.setBounds(122,69,133,23);        
        add(templateTextField, new GridBagConstraintsD(1, 2, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        templateTextField.setVisible(false);
        emailCheckboxPanel.setLayout(new GridLayout(1, 1, 0, 0));
        add(emailCheckboxPanel, new GridBagConstraintsD(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.EAST, GridBagConstraintsD.NONE, new Insets(10, 0, 5, 0), 0, 0));                
        emailCheckboxPanel.setBounds(372,11,162,23);        
        
        // Without the electronic identification property the signing checkbox is never shown,
        // though it is still added to the panel.
        if(!SIGNING_REQUIRED)
        {
            electronicIdentification.setVisible(false);
        }
        
        // Placeholder labels. initialize passes both checkboxes to Util.setLabel with the
        // template's class info.
        electronicIdentification.setLabel("XSigning Required");        
        emailCheckboxPanel.add(electronicIdentification);
        electronicIdentification.setBounds(0,0,162,23);        
        emailCheckbox.setLabel("XSend E-mail Notification");        
        emailCheckboxPanel.add(emailCheckbox);
        emailCheckbox.setBounds(0,0,162,23);
        BorderLayout cboPanelBL = new BorderLayout();
        taskChoice.setBounds(96,10,100,25);
        taskChoicePanel.setLayout(cboPanelBL);
        taskChoicePanel.setBounds(taskChoice.getBounds());
        taskChoicePanel.setBackground(getBackground());
        taskChoicePanel.add(taskChoice);
        // Goes into the same cell, (1,0), as taskTextField, and initialize removes one of the two.
        add(taskChoicePanel, new GridBagConstraintsD(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
        // Attached only after the placeholder is selected, so construction does not trigger a task
        // change.
        taskChoice.addItemListener(new TaskChoiceListener());         
        instructionsLabel.setText(rb2.getString("319"));
        instructionsLabel.setAlignment(Label.RIGHT);
        instructionsLabel.setBounds(0, 98, 117, 23);        
        add(instructionsLabel, new GridBagConstraintsD(0, 3, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.NORTHEAST, GridBagConstraintsD.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));        
        instructionsTextArea.setBounds(122,98, 479, 223);
        // The instructions area spans two columns and takes all extra width and height.
        add(instructionsTextArea, new GridBagConstraintsD(1, 3, 2, 1, 1.0D, 1.0D, GridBagConstraintsD.CENTER, GridBagConstraintsD.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        
        generateXMLButton.setLabel(rb2.getString("320"));
        generateXMLButton.setEnabled(true);
        generateXMLButton.setBounds(453,5,87,23);
        generateXMLButton.setBackground(Color.lightGray);
        
        GridBagConstraints cons= new GridBagConstraints();
        cons.gridx = 2;
        cons.gridy = 0; 
        cons.anchor =GridBagConstraintsD.EAST; //right
        cons.fill = GridBagConstraintsD.NONE; //no fill
        cons.insets = new Insets(5, 0, 0, 10);  //top padding
        ((GridBagLayout)this.getLayout()).setConstraints(generateXMLButton,cons);
        // Places the XML button in column 2, row 2, at the right edge, beside the template choice.
        add(generateXMLButton, new GridBagConstraintsD(2, 2, 1, 1, 0.0D, 0.0D, GridBagConstraintsD.EAST, GridBagConstraintsD.NONE, new Insets(0, 0, 0, 10), 0, 0));
        GenerateXmlAction gXA=new GenerateXmlAction();        
        generateXMLButton.addActionListener(gXA);      
    }
    
    class GenerateXmlAction implements ActionListener
    {
        
        public void actionPerformed(ActionEvent evt)
        {
            if (evt.getSource() == generateXMLButton)
                generateXMLButton_ActionPerformed(evt);
        }
    }
    
    /**
     * Runs the XML generation on a separate thread, so the event thread stays free while the
     * progress window is filled.
     */
    void generateXMLButton_ActionPerformed(ActionEvent event)
    {
        Thread generateThread = new GenerateThread();
        generateThread.start();
    }
    
    /**
     * Builds a blank task form XML skeleton and shows it in a GenerateProgress window. The pieces
     * are appended in a fixed order: the header opens <taskform>, the variable section opens
     * <form>, and the signature section closes both. Any other order gives a malformed document.
     */
    class GenerateThread
    extends Thread
    {
        public void run()
        {
            GenerateProgress generateProgress = null;
            
            try
            {
                // Binds this thread to the panel's threadGroup field for WTContext. The finally
                // block clears it again.
                WTContext.setContextGroup(threadGroup);
                
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));        
                
                // Opened non-modal, on the frame that contains this panel.
                generateProgress = new GenerateProgress(Util.getParentFrame(WfAssignedActivityTemplateTask.this), false);
                generateProgress.setVisible(true);
                
                // Static header of the task form
                generateProgress.appendText(getStaticXMLContentHeader());
                
                //Method to create xml for different task variables
                generateProgress.appendText(getVariableNameForXMLContent());
                
                // Method to prepeare xml route content
                generateProgress.appendText(getRoutingEventForXMLContent());
                
                // Method to prepeare xml vote data
                generateProgress.appendText(getVotingEventForXMLContent());
                
                // Method to prepeare electronic signature data and close the form
                generateProgress.appendText(getElectronicSignForXMLContent());
                
                // Enabled only after every section was appended. On failure the window is disposed
                // instead.
                generateProgress.enableOK();
            }
            catch (Exception e)
            {
                if (generateProgress != null)
                    generateProgress.dispose();
                
                Util.displayException(WfAssignedActivityTemplateTask.this, e);
            }
            finally
            {
                // Runs on success and on failure, so the wait cursor and the context group never
                // outlive the thread.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                WTContext.setContextGroup(null);
            }
        }
        
        /*-------------------------------Prepeare Static xml content-----------------------*/
        // Start Form
        // <taskform>
        public String getStaticXMLContentHeader()
        {
            // Fixed header with empty placeholder elements. Nothing in it depends on the template.
            StringBuffer sb = new StringBuffer("");
            sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append("<taskform>\n");
            sb.append("<!-- header portion contains an informative data which can be map with appropriate non interactive field on the form. -->\n");
            sb.append("<header>\n");
            sb.append("<taskname></taskname>\n");
            sb.append("<instruction displayname=\"\"></instruction>\n");
            sb.append("<processinitiator displayname=\"\"></processinitiator>\n");
            sb.append("<priority displayname=\"\"></priority>\n");
            sb.append("<assignee displayname=\"\"></assignee>\n");
            sb.append("<duedate displayname=\"\"></duedate>\n");
            sb.append("<role displayname=\"\"></role>\n");
            sb.append("<process displayname=\"\"></process>\n");
            sb.append("<container displayname=\"\"></container>\n");
            sb.append("<pbo displayname=\"\"></pbo>\n");
            sb.append("<!-- projectdetails portion contain project related data can be utilized when workflow process started through project link context only. -->\n");
            sb.append("<projectdetails>\n");
            sb.append("<projectname displayname=\"\" link=\"\"></projectname>\n");
            sb.append("<owner displayname=\"\"></owner>\n");
            sb.append("<hostorganization displayname=\"\"></hostorganization>\n");
            sb.append("<description displayname=\"\"></description>\n");
            sb.append("</projectdetails>\n");
            sb.append("</header>\n");
            return sb.toString();
        }
        
        public String getVariableNameForXMLContent() throws Exception
        {
            StringBuffer variableXML = new StringBuffer("<form>\n");
            // Takes the variables from the editor's context signature. Only the variables that
            // showVariable accepts are emitted.
            WfVariableInfo[] varData = (WfVariableInfo[]) wfAssignedActivityTemplateEditor.getContextSignature().getVariableList();
            // Numbers the emitted elements from 1 without gaps. Hidden or skipped variables do not
            // use up a number. For example, variables instructions, a, hidden b and c give
            // variable1 for a and variable2 for c.
            int totalVar = 1;
            
            
            for (int i = 0; i < varData.length; i++)
            {
                if (showVariable(varData[i].getName(), varData[i].isVisible()))
                {
                    try
                    {
                        variableXML.append(activityVariableXML(varData[i], totalVar));
                        // Advances only after the element was built. A failure is printed and
                        // rethrown, which ends the generation.
                        totalVar++;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        throw e;
                    }
                }
            }
            return variableXML.toString();
        }
        
        /**
         * Builds the XML element for one variable, named variable plus the count, with an empty
         * displayname. A hidden or excluded variable gives an empty string.
         */
        String activityVariableXML(WfVariableInfo actVarInfo, int count) throws WTException
        {
            StringBuffer var = new StringBuffer("");
            String actVarName = actVarInfo.getName();
            Class actVarClass = actVarInfo.getVariableClass();
            
            String actVarTypeName = actVarInfo.getTypeName();
            if (showVariable(actVarName, actVarInfo.isVisible()))
            {
                // WTObject types other than principals, teams, team templates and enumerated types
                // produce nothing, so var stays empty.
                if (WTObject.class.isAssignableFrom(actVarClass))
                {
                    if (WTPrincipal.class.isAssignableFrom(actVarClass)
                            || actVarTypeName.equals("wt.team.Team")
                            || actVarTypeName.equals("wt.team.TeamTemplate")
                            || EnumeratedType.class.isAssignableFrom(actVarClass))
                    {
                        // A read-only variable gets an empty element. An editable one gets a
                        // selection skeleton with a selected element and two blank items.
                        if (actVarInfo.isReadOnly())
                        {
                            var.append("<variable"+count+" displayname=\"\">");
                            var.append("</variable"+count+">\n");
                        }
                        else
                        {
                            var.append("<variable"+count+" displayname=\"\">\n");
                            var.append("<displayvalue>\n");
                            var.append("<selected></selected>\n");
                            var.append("<items>\n");
                            var.append("<item id=\"\"></item>\n");
                            var.append("<item id=\"\"></item>\n");
                            var.append("</items>\n");
                            var.append("</displayvalue>\n");
                            var.append("</variable"+count+">\n");
                        }
                    }
                }
                else if (!(actVarInfo.getTypeName().equals("java.lang.String")
                || actVarInfo.getTypeName().equals("int")
                || actVarInfo.getTypeName().equals("float")
                || actVarInfo.getTypeName().equals("java.util.Date")
                || actVarInfo.getTypeName().equals("wt.workflow.engine.WfDueDate")
                || actVarInfo.getTypeName().equals("java.net.URL")
                || actVarInfo.getTypeName().equals("java.lang.Boolean")
                || actVarInfo.getTypeName().equals("boolean")))
                {
                    // Every non-WTObject type, listed or not, gets the same empty element. For
                    // example, count 3 gives <variable3 displayname=""></variable3>.
                    var.append("<variable"+count+" displayname=\"\">");
                    var.append("</variable"+count+">\n");
                }
                else
                {
                    var.append("<variable"+count+" displayname=\"\">");
                    var.append("</variable"+count+">\n");
                }
                return var.toString();
            }
            return "";
        }
        
        
        
        /**
         * Always two blank event elements, whatever events the activity defines.
         */
        public String getRoutingEventForXMLContent()
        {
            // First give static information about route element
            StringBuffer routes = new StringBuffer("<!-- event element represent Events defined in the workflow activity. This element can be used for both manual and ManualExclusive type of event. The form control is considered to be checkbox for manual and radiobutton for ManualExclusive. data always 0 or 1 for events. -->\n");
            routes.append("<event displayname=\"\"></event>\n");
            routes.append("<event displayname=\"\"></event>\n");
            return routes.toString();
        }
        
        /**
         * Always two blank vote elements, whatever the task type.
         */
        public String getVotingEventForXMLContent()
        {
            // First give static information about vote element
            StringBuffer votes =  new StringBuffer("<!-- vote element can be utilized in LifecycleRelated task type such as review, promote. Form control should always be radio button. -->\n");
            votes.append("<vote displayname=\"\"></vote>\n");
            votes.append("<vote displayname=\"\"></vote>\n");
            return votes.toString();
        }
        
        
        
        /**
         * Must be appended last, because it closes the form and taskform elements that the earlier
         * sections opened.
         */
        public String getElectronicSignForXMLContent()
        {
            
            // elcsig
            StringBuffer  elcsigXMLGenerator  = new StringBuffer("<elcsig>\n");
            elcsigXMLGenerator.append("<vfm>Electronic signature</vfm>\n");
            
            elcsigXMLGenerator.append("<password displayname=\"\"></password>\n");
            
            elcsigXMLGenerator.append("<usrname  displayname=\"\"></usrname>\n");
            
            elcsigXMLGenerator.append("</elcsig>\n");
            //End form
            elcsigXMLGenerator.append("</form>\n");
            //End task form
            elcsigXMLGenerator.append("</taskform>\n");
            return elcsigXMLGenerator.toString();
        }
        
        
        /**
         * Hidden variables are skipped, and so are "instructions" and "primaryBusinessObject",
         * since the header section has its own instruction and pbo elements.
         */
        private boolean showVariable(String actVarName, boolean actVarIsVisible)
        {
            if (!actVarIsVisible )
                return false;
            
            if(actVarName.equals("instructions"))
                return false;
            
            if(actVarName.equals("primaryBusinessObject"))
                return false;
            return true;
        }
    }
    
    /**
     * Widget fields are created when the object is built, before the constructor body runs. The
     * constructor configures and places them, and initialize and save read them.
     */
    Label taskNameLabel = new Label();
    TextField taskTextField = new TextField();
    Panel emailCheckboxPanel = new Panel();
    Checkbox emailCheckbox = new Checkbox();
    Checkbox electronicIdentification = new Checkbox();
    /**
     * Holds display names. The editors table maps them to the stored task names.
     */
    JComboBox<String> taskChoice = new JComboBox<>();
    Label instructionsLabel = new Label();
    TextArea instructionsTextArea = new TextArea("", 4, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    /**
     * Renderer entries. Their count and order depend on the editor kind and the selected task:
     * three entries for non-ad-hoc editors with the five listed tasks, and two otherwise.
     */
    JComboBox<String> rendererChoice = new JComboBox<>();
    Label rendererLabel = new Label();	   
    Label templateLabel = new Label();
    /**
     * Template names from TaskFormTemplateHelper, refilled whenever the task or renderer changes.
     */
    JComboBox<String> templateChoice = new JComboBox<>();
    TextField templateTextField = new TextField();
    TextField rendererTextField = new TextField();
    /**
     * Starts GenerateThread. ChoiceListener disables it while renderer entry 0 is selected.
     */
    Button generateXMLButton = new Button();	
    /**
     * Wrapper panels give each combo box its own BorderLayout cell, so initialize can remove or
     * hide the wrapper as a whole.
     */
    JPanel taskChoicePanel = new JPanel();
    JPanel rendererChoicePanel = new JPanel();
    JPanel templateChoicePanel = new JPanel();	   
    /**
     * Context group that GenerateThread binds for WTContext. Nothing in this class assigns it, so
     * it stays null unless it is set from outside.
     */
    ThreadGroup threadGroup = null;
    
    
}
