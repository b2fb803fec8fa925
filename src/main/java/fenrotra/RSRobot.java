/*
 * Holds a robot's pose, speed, turn rate and sensor distances, and draws its sprites once in the
 * constructor. calculateNewPosition applies the per-step turn first and then moves one
 * velocity-length step along the new heading, with angles in degrees measured clockwise from
 * screen-up. setAngle wraps the heading into the 0 to 360 range, and the other setters clamp
 * velocity and turn rate to ±10, so the stepping code only sees bounded values. The distance
 * fields are only stored and returned here.
 */
package fenrotra;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class RSRobot {
	public final static double maxVelocity = 10;
	public final static double minVelocity = -10;
	public final static double maxTurnPerMoveStep = 10;
	public final static double minTurnPerMoveStep = -10;
	/**
	 * Half the side of the square sprites, so they are 201 pixels wide with the robot centred on
	 * pixel 101.
	 */
	public final static int defaultScanRange = 100;
	
	public static final int SCAN_TYPE_2LINE = 1;
	public static final int SCAN_TYPE_STATIC = 2;
	
	private double mVelocity, mTurnPerMoveStep;
	private float mDistanceLeft, mDistanceRight, mDistanceJunction;
	private Point2D.Double mPosition;
	private double mAngle;
	private int mMaxScanRange = defaultScanRange;
	private int mWidth, mLength;
	private BufferedImage mRoboImage, mRoboImageScanner, mScannerImage;	
	/**
	 * One of the SCAN_TYPE constants; it decides which scanner overlay the constructor draws and
	 * which one RSViewer shows.
	 */
	private int mSensorType;
	
	public RSRobot()  { this(SCAN_TYPE_STATIC); }
	
	/**
	 * The sprites are drawn from mWidth and mLength as set here, so later calls to setRobotWidth
	 * or setRobotLength do not change them.
	 */
	public RSRobot(int scanType) {
		mSensorType = scanType;
		
		// initialize to default values
		mPosition = new Point2D.Double(230, 160);
		mAngle = 90;
		mWidth = 14;
		mLength = 14;
							
		// create robo image
		mRoboImage = new BufferedImage(2*mMaxScanRange + 1, 2*mMaxScanRange + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)mRoboImage.getGraphics();
		Color transparent = new Color(0,0,0,0);
		g.setColor(transparent);
		g.fill(new Rectangle2D.Float(0,0,mRoboImage.getWidth(),mRoboImage.getHeight()));
		g.setColor(Color.yellow);
		// For the 201-pixel sprite the centre is (201-1)/2+1 = 101 and half the size is 7, so the
		// body square covers pixels 94 to 108 on each axis.
		g.fillRect((mRoboImage.getWidth()-1)/2+1-mWidth/2, (mRoboImage.getHeight()-1)/2+1-mLength/2,
							mWidth+1, mLength+1);
		g.setColor(Color.red);
		// Red heading marker from the centre up to the front edge, so an unrotated sprite faces
		// screen-up, which matches angle 0.
		g.drawLine((mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1-mLength/2,
							(mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1);
		g.dispose();
		
		
		// create robo image with scanner lines
		mRoboImageScanner = new BufferedImage(2*mMaxScanRange + 1, 2*mMaxScanRange + 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = mRoboImageScanner.createGraphics();
		// Starts from a copy of the plain sprite, so both images share the same body and differ
		// only in the lines.
		g2.drawImage(mRoboImage, 0, 0, null);
		
		switch(mSensorType) {
			// Two vertical lines run from the top edge down to the centre row at x = 101 ± 7, then
			// horizontal lines run from each side edge to the centre column at y = 101 ± 7.
			case SCAN_TYPE_2LINE:
				// draw the scanner lines
				g2.drawLine((mRoboImage.getWidth()-1)/2+1-mWidth/2, 0, 
						(mRoboImage.getWidth()-1)/2+1-mWidth/2, (mRoboImage.getHeight()-1)/2+1);
				g2.drawLine((mRoboImage.getWidth()-1)/2+1+mWidth/2, 0, 
						(mRoboImage.getWidth()-1)/2+1+mWidth/2, (mRoboImage.getHeight()-1)/2+1);
				
				g2.drawLine(mRoboImage.getWidth(), (mRoboImage.getHeight()-1)/2+1-mLength/2,
								(mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1-mLength/2);
				g2.drawLine(mRoboImage.getWidth(), (mRoboImage.getHeight()-1)/2+1 +mLength/2,
						(mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1+mLength/2);
						
				g2.drawLine(0, (mRoboImage.getHeight()-1)/2+1-mLength/2,
						(mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1-mLength/2);
				g2.drawLine(0,  (mRoboImage.getHeight()-1)/2+1+mLength/2,
						(mRoboImage.getWidth()-1)/2+1, (mRoboImage.getHeight()-1)/2+1+mLength/2);
				g2.dispose();
				break;
			// Builds a separate 200 by 200 overlay: a line across the middle and a line from the
			// top down to the centre, forming a T that RSViewer rotates in 90-degree steps. Any
			// other scan type leaves this image null and adds no lines to mRoboImageScanner.
			case SCAN_TYPE_STATIC:
				// calculate the static sensor image
				mScannerImage = new BufferedImage(2*mMaxScanRange, 2*mMaxScanRange, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g3 = mScannerImage.createGraphics();
				g3.setColor(transparent);
				g3.fill(new Rectangle2D.Float(0,0,mScannerImage.getWidth(),mScannerImage.getHeight()));
				g3.setColor(Color.white);
				g3.drawLine(0, mScannerImage.getHeight()/2, mScannerImage.getWidth(), mScannerImage.getHeight()/2);
				g3.drawLine(mScannerImage.getWidth()/2, 0, mScannerImage.getWidth()/2, mScannerImage.getHeight()/2);
				g3.dispose();
				break;
		}
		
		g2.dispose();
	}
	
	// calculates the new position of the robot based on its current position, the angle, the velocity
	// and the incremental turn angle
	public  void calculateNewPosition() {		
		// set the new angle value
		setAngle(mAngle + mTurnPerMoveStep);
		
		// calculate the new position
		double posX = mPosition.getX();
		double posY = mPosition.getY();
		// Each branch works out to posX += sin(angle)·v and posY -= cos(angle)·v, with y growing
		// downward. Example: angle 90 and velocity 10 give x + 10 with y unchanged, and angle 180
		// gives y + 10. A negative velocity moves the robot backward.
		if(mAngle>=0 && mAngle<=90) {
			posX += Math.sin(Math.toRadians(mAngle)) * mVelocity;
			posY -= Math.cos(Math.toRadians(mAngle)) * mVelocity;
		} else if(mAngle>90 && mAngle<=180) {
			posX += Math.cos(Math.toRadians(mAngle-90)) * mVelocity;
			posY += Math.sin(Math.toRadians(mAngle-90)) * mVelocity;
		} else if(mAngle>180 && mAngle <=270) {
			posX -= Math.sin(Math.toRadians(mAngle-180)) * mVelocity;
			posY += Math.cos(Math.toRadians(mAngle-180)) * mVelocity;
		} else if(mAngle>270 && mAngle<360) {
			posX -= Math.cos(Math.toRadians(mAngle-270)) * mVelocity;
			posY -= Math.sin(Math.toRadians(mAngle-270)) * mVelocity;
		}
		// set the new position
		setPosition(new Point2D.Double(posX, posY));
	}
	
	// setters
	public void setRobotWidth(int width) { mWidth = width; }
	public void setRobotLength(int length) { mLength = length; }
	public void setPosition(Point2D.Double pos) { mPosition = pos; }
	public void setAngle(double angle) {
		// be sure the angle value is in [0,360)
		if(angle>=360) angle = angle % 360;
		else if(angle <0) angle = 360 + angle % 360;
		mAngle = angle;
	}
	public void setVelocity(double speed) {
		// be sure the speed is not beyond the bounds
		if(speed>maxVelocity) speed = maxVelocity;
		else if(speed<minVelocity) speed = minVelocity;
		mVelocity = speed; 
	}
	/**
	 * A requested turn of 25 is stored as 10, so a full reversal takes at least 18 steps.
	 */
	public void setTurnPerMoveStep(double degree) {
		// be sure the degree is not beyond the bounds
		if(degree>maxTurnPerMoveStep) degree = maxTurnPerMoveStep;
		else if(degree<minTurnPerMoveStep) degree = minTurnPerMoveStep;
		mTurnPerMoveStep = degree;		
	}
	/**
	 * Stored for callers; nothing in this class uses these distances for movement.
	 */
	public void setDistanceLeft(float dist) { mDistanceLeft = dist; }
	public void setDistanceRight(float dist) { mDistanceRight = dist; }
	public void setDistanceJunction(float dist) { mDistanceJunction = dist; }
	
		
	// getters
	public int getRobotWidth() { return mWidth; }
	public int getRobotLength() { return mLength; }
	/**
	 * Returns the stored point itself; calculateNewPosition replaces it with a new object each
	 * step rather than changing it in place.
	 */
	public Point2D.Double getPosition() { return mPosition; }	
	public double getAngle() { return mAngle; }
	public double getVelocity() { return mVelocity; }
	public double getTurnPerMoveStep() { return mTurnPerMoveStep; }
	public float getDistanceLeft() { return mDistanceLeft; }
	public float getDistanceRight() { return mDistanceRight; }
	public float getDistanceJunction() { return mDistanceJunction; }
	public BufferedImage getRoboImage() { return mRoboImage; }
	public BufferedImage getRoboImageScanner() { return mRoboImageScanner; }
	/**
	 * Null unless the robot was built with SCAN_TYPE_STATIC.
	 */
	public BufferedImage getScannerImage() { return mScannerImage; }
	public int getMaxScanRange() { return mMaxScanRange; }
	public int getScanType() { return mSensorType; }
		
}
