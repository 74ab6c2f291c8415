/*
 * Builds, caches and returns the set of lifecycle transitions treated as change-management
 * transitions, read once from the server property wt.change2.changeTransitions. CHANGE is added
 * whenever it resolves, even if the property leaves it out. Each call returns a new copy, so
 * callers can change their set without touching the cache.
 */
package wt.change2.transitions;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import wt.lifecycle.Transition;
import wt.log4j.LogR;
import wt.services.ServiceFactory;
import wt.util.WTProperties;

public class ChangeTransitionHelper {

	private static final Logger logger = LogR.getLogger(ChangeTransitionHelper.class.getName());
    private static final String DEFAULT_CHANGE_TRANSITION  ="CHANGE";
	/**
	 * Lazy cache that stays null until the first call to getChangeTransitionTypes fills it.
	 */
	static Set<Transition> CHG_MGMT_TRANSITION_TYPES = null;
	
	public static final ChangeTransitionService service = (ChangeTransitionService)ServiceFactory.getService(ChangeTransitionService.class);
	
	
	public static Set<Transition> getChangeTransitionTypes(){
		if(CHG_MGMT_TRANSITION_TYPES==null){
			String[] names = {"CHANGE", "PRODUCTION_RELEASED", "OBSOLESCENCE"};		
			try {
				String changeTransitions = WTProperties.getServerProperties().getProperty("wt.change2.changeTransitions", "CHANGE,PRODUCTION_RELEASED,OBSOLESCENCE");
				// Pieces are not trimmed, so each one reaches toTransition exactly as written
				// between commas.
				names = changeTransitions.split(",");
			} catch (Throwable ex) {
				logger.error("Unable to intialize change transition types setting default to 'CHANGE,PRODUCTION_RELEASED,OBSOLESCENCE' transitions",ex);
			}
			Set types = new HashSet();
			for(String name:names){
				try{
					types.add(Transition.toTransition(name));
				} catch(Exception ex){
					logger.error("Unable to add '" + name +"' transition.");
				}
			}
			// The default change transition is always part of the set
			Transition defaultTransition = null;
			try {
				defaultTransition = Transition.toTransition(DEFAULT_CHANGE_TRANSITION);				
			} catch (Exception ex) {
				logger.error("Unable to add '" + DEFAULT_CHANGE_TRANSITION +"' transition.");				
			}
			if(defaultTransition!=null&&!types.contains(defaultTransition)) {
				types.add(defaultTransition);
			}
			CHG_MGMT_TRANSITION_TYPES=types;
		}
		return new HashSet(CHG_MGMT_TRANSITION_TYPES);
	}
}
