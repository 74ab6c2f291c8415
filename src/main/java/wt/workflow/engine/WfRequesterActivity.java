/*
 * Runs a workflow activity whose work is done by a separate container, such as a nested process or
 * a block, reached through performerRef. The read accessors delegate to that performer and rewrap
 * checked failures as runtime ones. changeState drives the performer inside a transaction: it
 * defers, starts or forwards transitions. receiveEvent handles transitions reported back to this
 * activity: it locks and updates the activity's own state, evaluates expressions and propagates
 * the event. Both paths report an error through the engine service once and mark the exception
 * registered; readOldVersion and the versioned read method restore performerRef from stored forms.
 */
package wt.workflow.engine;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.log4j.LogR;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.workflow.WfException;

@GenAsPersistable(
   superClass = WfActivity.class,
   interfaces = { wt.workflow.engine.WfRequester.class },
   versions = {9185927545572799892L},
   tableProperties = @TableProperties(
         compositeIndex1 = "parentProcessRef.key.id"
   )
)
public class WfRequesterActivity extends _WfRequesterActivity
{
   
   static final long serialVersionUID = 1;
   

   private static final Logger logger = LogR.getLogger(WfRequesterActivity.CLASSNAME);

    // Assigned once in the static block below and never changed afterwards.
    private static final boolean VERBOSE;

    static {
        try {
            // The property defaults to false; when it is true the logger is forced to DEBUG so
            // that the isDebugEnabled guards throughout the class produce output.
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.workflow.engine.verbose", false);
            if (VERBOSE && !(logger.isDebugEnabled()))
                logger.setLevel(Level.DEBUG);
        }
        catch (Throwable t) {
            logger.error("Error initializing " + WfRequesterActivity.class.getName(), t);
            // Rethrowing makes class loading fail instead of leaving the final VERBOSE field
            // unassigned.
            throw new ExceptionInInitializerError(t);
        }
    }


   
   @Override
   boolean readOldVersion( ObjectInput input, long version, boolean callSuper, boolean verify ) throws IOException, ClassNotFoundException {
      boolean handled = true;
      // Streams of this version keep the performer as a process reference, and this branch reads
      // only performerRef.
      if(version==9150611091338085037L) {
         performerRef = 
            (wt.workflow.engine.WfProcessReference)input.readObject();
      } else {
         // With verify set, any other stream version is rejected outright.
         if (verify) 
            throw new InvalidClassException(CLASSNAME,
               "Local class not compatible: stream classdesc externalizationVersionUID="+
               version+" local class externalizationVersionUID="+EXTERNALIZATION_VERSION_UID);
         // The superclass reads its own part first. If it succeeds, callSuper is false and the
         // version is not the current one, the next long in the stream is read as a further
         // version and handed to readVersion.
         handled = super_readVersion_WfRequesterActivity( this, input, version, false, false );
         if (handled && !callSuper && version!=EXTERNALIZATION_VERSION_UID) 
            readVersion(this,input,input.readLong(), false,true); 
      }
    
  return handled;
   }


   /**
    * A class (method) is needed for subsequent versions to call to get around
    * super/super problems, i.e., lets this method decide whether to call super.super or super!
    */
   @Override
   boolean readVersion9185927545572799892L( ObjectInput input, long version, boolean callSuper ) throws IOException, ClassNotFoundException {
      // call the super class' read method
      if (!callSuper) super_readExternal_WfRequesterActivity( input);
      // The current layout stores a container reference, so a block or a process can be the
      // performer.
      performerRef = 
         (wt.workflow.engine.WfContainerReference)input.readObject();

         return true;
   }

   /**
   * return the human readable representation of this entity
   */
   @Override
   public String toString()
   {
     // Uses the reference rather than getPerformer, so printing never resolves the performer.
     return "REQUESTER ACTIVITY: performer = " + getPerformerRef();
   }


   /**
   * Create a WfRequesterActivity, which will own the input container.
   * @param container WfContainer that represents the activity
   * @return WfRequesterActivity instance based on the container
   */
   public static WfRequesterActivity newWfRequesterActivity( WfContainer container)
   throws WTException
   {
      WfRequesterActivity requesterActivity = new WfRequesterActivity();
     requesterActivity.initialize(container);
     return requesterActivity;
   }

   /**
   * get the name of this activity using the performer (WfContainer)
   */
   @Override
   public String getName() {
     // Returns null when there is no performer. A WTException from resolving it is rewrapped
     // because getName declares no checked exception.
     try {
        WfContainer performer = getPerformer();
        if (performer == null)
           return null;
        return performer.getName();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }

   /**
   * get the description of this activity using the performer (WfContainer)
   */
   public String getDescription() {
     try {
        WfContainer performer = getPerformer();
        if (performer == null)
           return null;
        return performer.getDescription();
      } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   // Unlike getName and getDescription, a missing performer is an error here, reported with the
   // engine resource key "5".
   public ProcessData getContext()   {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getContext();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   public void setContext(ProcessData context)  {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         performer.setContext(context);
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   // Same delegation pattern as getContext: no performer throws, and resolution failures are
   // rewrapped as runtime exceptions.
   public java.sql.Timestamp getStartTime() {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getStartTime();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   public java.sql.Timestamp getEndTime() {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getEndTime();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   public java.sql.Timestamp getDeadline() {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getDeadline();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
    }


   // Returns the performer's value unchanged; the same pattern applies to getSuspendTime.
   public long getAlertTime() {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getAlertTime();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }


   public long getSuspendTime() {
     try {
       WfContainer performer = getPerformer();
       if (performer == null)
         throw new WTRuntimeException("wt.workflow.engine.engineResource", "5", null);
         return performer.getSuspendTime();
     } catch (WTException e) {
       throw new WTRuntimeException(e);
     }
   }
   
  

   // Only WfTransition events are handled; any other event falls through to the final else and
   // throws. All state changes happen in one transaction on a locked copy of this activity.
   public void receiveEvent(Object event) throws WTException   {
     if (logger.isDebugEnabled())
        logger.debug("=> WfRequesterActivity.receiveEvent - IN: " + getName() + ", event = " + event);

      
     if (event instanceof WfTransition) {
       // event is transition => state change
       WfTransition transition = (WfTransition) event;
       WfRequesterActivity act = this;
       // Captured before locking so registerEvent records the state as it was before this
       // transition.
       WfState oldstate = getState();
       Transaction tx = new Transaction();
       try {
          tx.start();
          // modification on WfRequesterActivity
          act = (WfRequesterActivity)WfEngineServerHelper.lock(act);
          if (logger.isDebugEnabled())
             logger.debug("   WfRequesterActivity.receiveEvent, lock acquired on " + getName());

         if (transition.equals(WfTransition.COMPLETE)) {
             WfContainer performer = getPerformer();
             if (performer instanceof WfBlock) {
                WfBlock block = (WfBlock)performer;
                // An iterated block whose expression still holds is reset and restarted instead of
                // closing. It commits and returns early, so this activity's state is unchanged and
                // no event is registered or propagated.
                if (block.isIterated() && block.evaluateBlockExpression()) {
                   if (logger.isDebugEnabled())
                      logger.debug("   block is iterated and expression is true");
                   block.changeState(WfTransition.RESET);
                   block.changeState(WfTransition.START);
                   if (logger.isDebugEnabled())
                      logger.debug("   WfRequesterActivity.receiveEvent - OUT: new iteration");
                   tx.commit();
                   tx = null;
                   return;
                } else {
                   // A block that does not iterate again simply closes this activity. The block
                   // path skips expression evaluation and writeValues.
                   act.setState(WfState.CLOSED_COMPLETED_EXECUTED);
                   PersistenceServerHelper.manager.update(act);
                }
             } else {
                act.setState(WfState.CLOSED_COMPLETED_EXECUTED);
                PersistenceServerHelper.manager.update(act);
                getParentProcess();

                // set values
                Object parameter = null;
                // A router expression result replaces the incoming event. For example, if the
                // router yields a String, that String is then evaluated as a single expression,
                // and a Vector result is evaluated element by element.
                if (act.hasRouterExpression()) {
                   parameter = act.evaluateRouterExpression();
                   PersistenceServerHelper.manager.update(act);
                }
                if (parameter!=null)
                   event=parameter;

                if (event instanceof String) {
                   act = (WfRequesterActivity)act.evaluateExpression(event);
                } else
                if (event instanceof Vector) {
                   Enumeration values = ((Vector) event).elements();
                   while (values.hasMoreElements())
                      act = (WfRequesterActivity)act.evaluateExpression(values.nextElement());
                }

                // expression for the transition
                act = (WfRequesterActivity)act.evaluateExpression(transition);
                // Runs after every expression, including the one for the transition, so the values
                // written reflect all of them.
                act.writeValues();
             }
         } else {
            if (transition.equals(WfTransition.START)) {
               try {
                  // The trip count counts how many times the activity has been started; a veto
                  // from the setter is rewrapped as a WTException.
                  act.setTripCount(act.getTripCount()+1);
               }
               catch (WTPropertyVetoException e) {
                  throw new WTException(e);
               }
               act.setState(WfState.OPEN_RUNNING);
            } else
            if (transition.equals(WfTransition.DISABLE))
               act.setState(WfState.OPEN_NOT_RUNNING_SUSPENDED_DISABLED);
            else
            if (transition.equals(WfTransition.ENABLE))
               act.setState(WfState.OPEN_NOT_RUNNING_NOT_STARTED);
            else
            if (transition.equals(WfTransition.SUSPEND))
               act.setState(WfState.OPEN_NOT_RUNNING_SUSPENDED_INTERMITTED);
            else
            if (transition.equals(WfTransition.RESUME))
               act.setState(WfState.OPEN_RUNNING);
            else
            if (transition.equals(WfTransition.SKIP))
               act.setState(WfState.CLOSED_COMPLETED_NOT_EXECUTED);
            else
            if (transition.equals(WfTransition.TERMINATE))
               act.setState(WfState.CLOSED_TERMINATED);
            else
            if (transition.equals(WfTransition.ABORT))
               act.setState(WfState.CLOSED_ABORTED);
            else
            if (transition.equals(WfTransition.RESET))
               act.setState(WfState.OPEN_NOT_RUNNING_NOT_STARTED);
            else {
               // Any transition not matched above is reported with engine resource key "0" and no
               // state is written.
               Object[] args = {"WfRequesterActivity.reciveEvent"};
               throw new WTRuntimeException("wt.workflow.engine.engineResource", "0", args);
            }
            PersistenceServerHelper.manager.update(act);
         }
         // Reached for every handled transition except a block's new iteration, which returns
         // earlier.
         act.registerEvent(event, oldstate);
         act.propagateEvent(event);

         if (logger.isDebugEnabled())
            logger.debug("   WfRequesterActivity.receiveEvent - OUT");
         tx.commit();
         tx = null;
      }
      catch (WTException wte)
      {
         // Reports the error only if it has not already been reported. The result of
         // getWfException is then marked registered, so outer handlers do not report it again.
         if (!(wte instanceof WfException) || !((WfException) wte).isRegistered())
            WfEngineServerHelper.service.executionErrorEvent(act, wte);
         WfException wf = getWfException(wte, transition);
         wf.setRegistered(true);
         throw wf;
      }
      finally
      {
         // tx is set to null only after a commit, so any exception or early failure rolls the work
         // back.
         if (tx != null)
            tx.rollback();
      }
    }
    else
      // unable to handle this event
      throw new WTRuntimeException("Unsupported event");
  }

   // doEvents is ignored; both overloads behave the same.
   @Override
   public WfExecutionObject changeState(WfTransition transition, boolean doEvents) throws WTException {
     return changeState(transition);
   }


   @Override
   public WfExecutionObject changeState(WfTransition transition) throws WTException   {
       if (logger.isDebugEnabled())
          logger.debug("=> WfRequesterActivity.changeState - IN, transition = " + transition);

     WfContainer performer = getPerformer();
     WfRequesterActivity act = this;

     // Only a START on a non-block performer is subject to a scheduled start time.
     if (transition.equals(WfTransition.START) && !(performer instanceof WfBlock)) {
        // Check time to start 
        long now = System.currentTimeMillis();
        
           if (logger.isDebugEnabled())
              logger.debug("   WfRequesterActivity.changeState - START: " + getName() + 
                         ", time to start = " + getTimeToStart() + 
                         ", now = " + new Timestamp(now));
        // The start time is computed and saved only the first time; later STARTs reuse the stored
        // value.
        if (act.getTimeToStart() == null) {
           Timestamp timeToStart = act.computeTimeToStart(now);
           if (timeToStart!=null) {
              act.setTimeToStart(timeToStart);
              act = (WfRequesterActivity) PersistenceHelper.manager.save(act);
           }
        }

        // If the start time is in the future, for example one hour after now, the START is queued
        // with the engine service and the method returns without a transaction. Otherwise it falls
        // through and starts immediately.
        if (act.getTimeToStart()!=null && act.getTimeToStart().after(new Timestamp(now))) {
           WfEngineServerHelper.service.queueStateChange(act, transition, false, true);
           return act;
        }
     }

      Transaction tx = new Transaction();
      try
      {
         tx.start();
         // Every transition except START is forwarded to the performer unchanged.
         if (!transition.equals(WfTransition.START))
            performer.changeState(transition);
         else
         if (performer instanceof WfBlock) {
            WfBlock block = (WfBlock)performer;
            // A block is started when its expression holds and skipped otherwise.
            if (block.evaluateBlockExpression())
               block.changeState(WfTransition.START);
            else
               block.changeState(WfTransition.SKIP);
         } else {
            // These checks read this activity's state, not the performer's. Running means the
            // start is refused, and any state other than closed or not started is not a valid
            // start.
            if (getState().equals(WfState.OPEN_RUNNING)) {
               Object[] args = {getName()};
               throw new AlreadyRunningException("wt.workflow.engine.engineResource", "2", args);
            }
            // a closed performer is reset before it is started again
            if (WfState.CLOSED.includes(getState())) {
               // The reset happens before the refresh below, so the refreshed process reflects the
               // reset.
               performer = (WfContainer)performer.changeState(WfTransition.RESET);
            } else
            if (!getState().equals(WfState.OPEN_NOT_RUNNING_NOT_STARTED)) {
               Object[] args = {transition.getDisplay(), getState().getDisplay()};
               throw new TransitionNotAllowedException("wt.workflow.engine.engineResource", "1", args);
            }
            // The process may have changed even if the WfProcessRef used here still points to the old one
            WfProcess p = (WfProcess) PersistenceHelper.manager.refresh(performer);
            WfProcess parentProcess = getParentProcess();
             if (logger.isDebugEnabled())
               logger.debug("   requester activity - read values to process: process values\n"+parentProcess.getContext());
            // Copies values from the parent process context into the nested process, mapped
            // through this activity's input variable map.
            p.getContext().readValues(parentProcess.getContext(), getInputVariableMap());
            // The nested process inherits the parent's priority and primary business object before
            // it is saved.
            p.setPriority(parentProcess.getPriority());
            if (p instanceof WfProcess)
              {
                logger.debug(" Setting the pbo for the nested process");
                p.setPrimaryBusinessObject(parentProcess.getContext());
              }
            // The saved copy is the one started, so the start acts on the persisted state that
            // includes the copied values.
            WfProcess nestedProcess = (WfProcess)PersistenceHelper.manager.save(p);
             if (logger.isDebugEnabled())
               logger.debug("   requester activity - read values to process: performer values\n"+nestedProcess.getContext());
            nestedProcess.changeState(WfTransition.START);
         }
         tx.commit();
         tx = null;
         return act;
      }
      catch (WfException wfe)
      {
         // A WfException that was already reported is rethrown as is, so it is reported only once.
         if (!wfe.isRegistered())
         {
            WfEngineServerHelper.service.executionErrorEvent(act, wfe);
            wfe.setRegistered(true);
         }
         throw wfe;
      }
      catch (WTException wte)
      {
         // Other WTExceptions are always reported and wrapped in a registered WfException before
         // being rethrown.
         WfException wfe = new WfException(wte);
         WfEngineServerHelper.service.executionErrorEvent(act, wte);
         wfe.setRegistered(true);
         throw wfe;
      }
      finally
      {
         if (tx != null)
            tx.rollback();
      }

  }

   // Returns null when there is no reference; a reference that cannot be resolved throws. getName
   // and getDescription pass that null on, while the other accessors throw.
   public WfContainer getPerformer() throws WTException  {
      // With no reference there is nothing to resolve, so the method returns null without calling
      // the reference.
      if (performerRef==null)
        return null;
      WfContainer performer = null;
      try {
        // Resolving the reference loads the container, and the result is cast to WfContainer. An
        // Exception is printed and rethrown as a WTException.
        performer =(WfContainer)performerRef.getObject();
      }
      catch(Exception ex)
      {
         	ex.printStackTrace();  
         	throw new WTException(ex);
      }
      catch(Throwable ex)
      {
        	// other errors are ignored; the performer stays null
      }
      return performer;
   }

 
}
