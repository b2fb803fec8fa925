/*
 * Background loop that advances the simulation: on each pass it optionally runs the fuzzy
 * controller, moves the robot, updates the map's distances for it, refreshes every registered
 * RSUpdatable, then sleeps mRefreshRate milliseconds. It runs until stopThread is called or a step
 * budget set through setSteps runs out.
 */
package fenrotra;

import java.util.Vector;

public class RSMovement extends Thread implements RSFuzzyActiveListener {
		
	public static final int NO_STEPS = -1;
	public static int mRefreshRate = 100;
	
	
	private RSViewer mView;
	private volatile boolean mRunning;
	private volatile boolean mIncludeFuzzy;
	private int mSteps = NO_STEPS;
	private RSFuzzyControl mFuzzyController;
	private Vector mRegisteredForUpdate;
	
	
	
	public RSMovement(RSViewer view, RSFuzzyControl fuzzyControl) {
		mFuzzyController = fuzzyControl;
		mIncludeFuzzy = false;
		mView = view;
		mRunning = true;
		mRegisteredForUpdate = new Vector();
	}
	
	public void run() {		
		RSRobot robot = mView.getRobot();
		RSWorldMap map = mView.getWorldMap();
		// The budget is copied once when the loop starts, e.g. mSteps = 3 gives three passes,
		// while 0 or any negative value other than NO_STEPS gives none.
		int steps = mSteps;
		
		while((mRunning)&&(steps>0||mSteps==NO_STEPS)) {
			steps--;
			if(mIncludeFuzzy) {
				mFuzzyController.updateLinguisticVariableValues();
				mFuzzyController.evaluateFuzzyControl();
			}
			robot.calculateNewPosition();
			map.updateDistances(robot);
						
			for(int i=0 ; i<mRegisteredForUpdate.size() ; i++)
				((RSUpdatable)mRegisteredForUpdate.elementAt(i)).updateContent();
								
			try { Thread.sleep(mRefreshRate); } catch(InterruptedException e) {}
		}
	}
	
	public void registerForUpdate(RSUpdatable obj) {
		// contains compares with equals, so registering the same object twice still refreshes it
		// only once per step.
		if(!mRegisteredForUpdate.contains(obj))
			mRegisteredForUpdate.add(obj);
	}
		
	public void stopThread() {
		mRunning = false;
	}
	
	public void activateFuzzy(boolean activate) {	mIncludeFuzzy = activate; }
	public void setSteps(int step) { mSteps = step; }
	
}
