/*
 * Builds one of two fixed wall layouts, draws it into an 800 by 600 image and measures how far a
 * robot's sensors are from the nearest wall. The constructor fills the wall list first and then
 * renders it, so the image always shows the walls that exist at construction time. updateDistances
 * reads the robot's position, angle and size and builds scan lines for its scan type. It
 * intersects each line with every wall and keeps the shortest hit through getMinimalDistance. The
 * results go back to the robot as junction, left and right distances.
 */
package fenrotra;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

public class RSWorldMap
{    
    /**
     * Size of the rendered map image in pixels; every wall coordinate in both layouts lies inside
     * this area.
     */
    private final static int mapWidth = 800;
    private final static int mapHeight = 600;

    /**
     * Raw list of RSWall objects, cast back on every read. The layout methods fill it and both the
     * renderer and updateDistances iterate over it in insertion order.
     */
    private Vector mWallSet;
        
    /**
     * Built once by createMapImage during construction and not redrawn when the wall list changes
     * later.
     */
    private BufferedImage mBufferedImage;

    /** static Attributes */    
    public static final int MAP1 = 1;
    public static final int MAP2 = 2;
    
    /**
     * Defaults to the MAP1 layout.
     */
    public RSWorldMap()
    {
        this(MAP1);
    }

    /**
     * Unknown map ids fall through the default branch and leave the wall list empty. The image is
     * then all black, and every distance stays at the no-hit value of scan range plus one.
     */
    public RSWorldMap(int initMap)
    {
        mWallSet = new Vector();

	switch (initMap) 
        {   
            case MAP1:
                initWorldMap1();
                break;
            case MAP2:
                initWorldMap2();
                break;
            default:
                break;
        }

	// Must run after the layout is chosen, because the image is drawn from whatever mWallSet holds
	// at this moment.
	createMapImage();
    }
        
    /**
     * Draws each wall as a one-pixel green line on a fresh RGB image, whose pixels start black.
     * Subclasses may call it again to redraw after changing the wall list.
     */
    protected void createMapImage()
    {
	RSWall w;        
        mBufferedImage = new BufferedImage(mapWidth,mapHeight,BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = (Graphics2D)mBufferedImage.getGraphics();

        //Draw the Walls in green
	g2d.setColor(Color.green);
        for (int i = 0; i < mWallSet.size(); i++)
        {
            w = (RSWall)mWallSet.elementAt(i);
            // Wall coordinates are truncated to int pixel positions; both built-in layouts use
            // whole numbers, so nothing is lost for them.
            g2d.drawLine((int)w.getStart().getX(), (int)w.getStart().getY(), (int)w.getEnd().getX(), (int)w.getEnd().getY());
        }
    }
    
    /**
     * Sets the robot's junction, left and right distances from the nearest wall hit along its scan
     * lines. Each value is capped at maxScanRange + 1 when nothing is hit. Any scan type other
     * than SCAN_TYPE_2LINE or SCAN_TYPE_STATIC leaves the robot's previous distances untouched.
     */
    public void updateDistances(RSRobot robot) {
        int actualScanRange = robot.getMaxScanRange();
        // Half the robot's length and width, rounded to whole pixels, set the offset of each
        // sensor from the robot's centre.
        int halfRobotLength = Math.round(robot.getRobotLength() / 2);
        int halfRobotWidth = Math.round(robot.getRobotWidth() / 2);
        double robotPositionX = robot.getPosition().getX();
        double robotPositionY = robot.getPosition().getY();

        double robotAngle = robot.getAngle();

        // The robot's scan type chooses the model. 2LINE turns its sensors with the robot's exact
        // angle; STATIC snaps scan lines to the nearest axis.
        switch (robot.getScanType()) {
            case RSRobot.SCAN_TYPE_2LINE:
                Line2D.Double scanLineFrontLeft = new Line2D.Double();
                Line2D.Double scanLineFrontRight = new Line2D.Double();
                Line2D.Double scanLineRightFront = new Line2D.Double();
                Line2D.Double scanLineRightRear = new Line2D.Double();
                Line2D.Double scanLineLeftFront = new Line2D.Double();
                Line2D.Double scanLineLeftRear = new Line2D.Double();

                // The angle is reduced modulo 90 so that one sine and cosine pair serves all four
                // quadrants, with each branch swapping their roles and signs. At 120 degrees the
                // offset is 30, giving cos 0.866 and sin 0.5. With a half width of 10 this gives
                // 8.66 and 5.
                double rotationFactorAdjRobotWidth = Math.cos(Math.toRadians(robotAngle % 90)) * halfRobotWidth;
                double rotationFactorOppRobotWidth = Math.sin(Math.toRadians(robotAngle % 90)) * halfRobotWidth;
                double rotationFactorAdjRobotLength = Math.cos(Math.toRadians(robotAngle % 90)) * halfRobotLength;
                double rotationFactorOppRobotLength = Math.sin(Math.toRadians(robotAngle % 90)) * halfRobotLength;

                // These are the x and y reach of a scan line of length maxScanRange at the reduced
                // angle. Since cos² + sin² = 1, each diagonal scan line is exactly maxScanRange
                // long.
                double rotationFactorAdjWallCollision = Math.cos(Math.toRadians(robotAngle % 90)) * actualScanRange;
                double rotationFactorOppWallCollision = Math.sin(Math.toRadians(robotAngle % 90)) * actualScanRange;

                // 1. Quadrant

                if (robotAngle >= 0 && robotAngle < 90) {

                    // At angle 0 the sin terms vanish, so the front sensor sits half a length
                    // above the centre (smaller y) and the side sensors sit half a width left and
                    // right. Angle 0 therefore faces up on screen, and angles grow clockwise.
                    double sensorPositionFrontX = robotPositionX + rotationFactorOppRobotLength;
                    double sensorPositionFrontY = robotPositionY - rotationFactorAdjRobotLength;

                    double sensorPositionRearX = robotPositionX - rotationFactorOppRobotLength;
                    double sensorPositionRearY = robotPositionY + rotationFactorAdjRobotLength;

                    double sensorPositionLeftX = robotPositionX - rotationFactorAdjRobotWidth;
                    double sensorPositionLeftY = robotPositionY - rotationFactorOppRobotWidth;

                    double sensorPositionRightX = robotPositionX + rotationFactorAdjRobotWidth;
                    double sensorPositionRightY = robotPositionY + rotationFactorOppRobotWidth;

                    // front
                    scanLineFrontRight = new Line2D.Double(sensorPositionRightX, sensorPositionRightY, sensorPositionRightX + rotationFactorOppWallCollision, sensorPositionRightY - rotationFactorAdjWallCollision);
                    // Both front lines are parallel to the heading and start at the left and right
                    // sensors. Their two hits mark the edges of the robot's width ahead of it.
                    scanLineFrontLeft = new Line2D.Double(sensorPositionLeftX, sensorPositionLeftY, sensorPositionLeftX + rotationFactorOppWallCollision, sensorPositionLeftY - rotationFactorAdjWallCollision);

                    // right
                    scanLineRightFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX + rotationFactorAdjWallCollision, sensorPositionFrontY + rotationFactorOppWallCollision);
                    // Side lines start at the front and rear sensors and run perpendicular to the
                    // heading. At angle 0 the right lines point toward +x and the left lines
                    // toward −x.
                    scanLineRightRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX + rotationFactorAdjWallCollision, sensorPositionRearY + rotationFactorOppWallCollision);

                    // left
                    scanLineLeftFront= new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX - rotationFactorAdjWallCollision, sensorPositionFrontY - rotationFactorOppWallCollision);
                    scanLineLeftRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX - rotationFactorAdjWallCollision, sensorPositionRearY - rotationFactorOppWallCollision);


                } // 2. Quadrant
                else if (robotAngle >= 90 && robotAngle < 180) {

                    // At exactly 90 the reduced angle is 0, so the front sensor moves half a
                    // length toward +x. This matches a clockwise turn from facing up to facing
                    // right.
                    double sensorPositionFrontX = robotPositionX + rotationFactorAdjRobotLength;
                    double sensorPositionFrontY = robotPositionY + rotationFactorOppRobotLength;

                    double sensorPositionRearX = robotPositionX - rotationFactorAdjRobotLength;
                    double sensorPositionRearY = robotPositionY - rotationFactorOppRobotLength;

                    double sensorPositionLeftX = robotPositionX + rotationFactorOppRobotWidth;
                    double sensorPositionLeftY = robotPositionY - rotationFactorAdjRobotWidth;

                    double sensorPositionRightX = robotPositionX - rotationFactorOppRobotWidth;
                    double sensorPositionRightY = robotPositionY + rotationFactorAdjRobotWidth;

                    //front
                    scanLineFrontRight = new Line2D.Double(sensorPositionRightX, sensorPositionRightY, sensorPositionRightX + rotationFactorAdjWallCollision, sensorPositionRightY + rotationFactorOppWallCollision);
                    scanLineFrontLeft = new Line2D.Double(sensorPositionLeftX, sensorPositionLeftY, sensorPositionLeftX + rotationFactorAdjWallCollision, sensorPositionLeftY + rotationFactorOppWallCollision);

                    // right
                    scanLineRightFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX - rotationFactorOppWallCollision, sensorPositionFrontY + rotationFactorAdjWallCollision);
                    scanLineRightRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX - rotationFactorOppWallCollision, sensorPositionRearY + rotationFactorAdjWallCollision);

                    // left
                    scanLineLeftFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX + rotationFactorOppWallCollision, sensorPositionFrontY - rotationFactorAdjWallCollision);
                    scanLineLeftRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX + rotationFactorOppWallCollision, sensorPositionRearY - rotationFactorAdjWallCollision);

                } // 3. Quadrant
                else if (robotAngle >= 180 && robotAngle < 270) {

                    // At 180 the reduced angle is 0 and the front sensor sits half a length below
                    // the centre, so the robot faces +y.
                    double sensorPositionFrontX = robotPositionX - rotationFactorOppRobotLength;
                    double sensorPositionFrontY = robotPositionY + rotationFactorAdjRobotLength;

                    double sensorPositionRearX = robotPositionX + rotationFactorOppRobotLength;
                    double sensorPositionRearY = robotPositionY - rotationFactorAdjRobotLength;

                    double sensorPositionLeftX = robotPositionX + rotationFactorAdjRobotWidth;
                    double sensorPositionLeftY = robotPositionY + rotationFactorOppRobotWidth;

                    double sensorPositionRightX = robotPositionX - rotationFactorAdjRobotWidth;
                    double sensorPositionRightY = robotPositionY - rotationFactorOppRobotWidth;

                    //front
                    scanLineFrontRight = new Line2D.Double(sensorPositionRightX, sensorPositionRightY, sensorPositionRightX - rotationFactorOppWallCollision, sensorPositionRightY + rotationFactorAdjWallCollision);
                    scanLineFrontLeft = new Line2D.Double(sensorPositionLeftX, sensorPositionLeftY, sensorPositionLeftX - rotationFactorOppWallCollision, sensorPositionLeftY + rotationFactorAdjWallCollision);

                    // right
                    scanLineRightFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX - rotationFactorAdjWallCollision, sensorPositionFrontY - rotationFactorOppWallCollision);
                    scanLineRightRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX - rotationFactorAdjWallCollision, sensorPositionRearY - rotationFactorOppWallCollision);

                    // left
                    scanLineLeftFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX + rotationFactorAdjWallCollision, sensorPositionFrontY + rotationFactorOppWallCollision);
                    scanLineLeftRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX + rotationFactorAdjWallCollision, sensorPositionRearY + rotationFactorOppWallCollision);

                } // 4. Quadrant
                else if (robotAngle >= 270 && robotAngle < 360) {

                    // At 270 the front sensor sits half a length toward −x. Angles at or above
                    // 360, or below 0, match no branch, and the six scan lines keep their default
                    // zero-length segments at the origin.
                    double sensorPositionFrontX = robotPositionX - rotationFactorAdjRobotLength;
                    double sensorPositionFrontY = robotPositionY - rotationFactorOppRobotLength;

                    double sensorPositionRearX = robotPositionX + rotationFactorAdjRobotLength;
                    double sensorPositionRearY = robotPositionY + rotationFactorOppRobotLength;

                    double sensorPositionLeftX = robotPositionX - rotationFactorOppRobotWidth;
                    double sensorPositionLeftY = robotPositionY + rotationFactorAdjRobotWidth;

                    double sensorPositionRightX = robotPositionX + rotationFactorOppRobotWidth;
                    double sensorPositionRightY = robotPositionY - rotationFactorAdjRobotWidth;

                    //front
                    scanLineFrontRight = new Line2D.Double(sensorPositionRightX, sensorPositionRightY, sensorPositionRightX - rotationFactorAdjWallCollision, sensorPositionRightY - rotationFactorOppWallCollision);
                    scanLineFrontLeft = new Line2D.Double(sensorPositionLeftX, sensorPositionLeftY, sensorPositionLeftX - rotationFactorAdjWallCollision, sensorPositionLeftY - rotationFactorOppWallCollision);

                    // right
                    scanLineRightFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX + rotationFactorOppWallCollision, sensorPositionFrontY - rotationFactorAdjWallCollision);
                    scanLineRightRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX + rotationFactorOppWallCollision, sensorPositionRearY - rotationFactorAdjWallCollision);

                    // left
                    scanLineLeftFront = new Line2D.Double(sensorPositionFrontX, sensorPositionFrontY, sensorPositionFrontX - rotationFactorOppWallCollision, sensorPositionFrontY + rotationFactorAdjWallCollision);
                    scanLineLeftRear = new Line2D.Double(sensorPositionRearX, sensorPositionRearY, sensorPositionRearX - rotationFactorOppWallCollision, sensorPositionRearY + rotationFactorAdjWallCollision);

                }

                //Initialize distances
                double minFrontLeftDistance = actualScanRange + 1.0;
                // Each line is at most maxScanRange long, so no real hit can exceed it. Starting
                // at range + 1 lets that value stand for "no wall hit".
                double minFrontRightDistance = actualScanRange + 1.0;
                double minRightFrontDistance = actualScanRange + 1.0;
                double minRightRearDistance = actualScanRange + 1.0;
                double minLeftFrontDistance = actualScanRange + 1.0;
                double minLeftRearDistance = actualScanRange + 1.0;


                // Each wall is tested against all six lines in one pass. Every call can only lower
                // a running minimum, so the order of walls does not affect the result.
                for (int i = 0; i < mWallSet.size(); i++) {

                    // In this mode distances are measured from each line's own start point (its
                    // sensor), not from the robot's centre.
                    minFrontLeftDistance = getMinimalDistance(scanLineFrontLeft.getX1(), scanLineFrontLeft.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineFrontLeft), minFrontLeftDistance);
                    minFrontRightDistance = getMinimalDistance(scanLineFrontRight.getX1(), scanLineFrontRight.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineFrontRight), minFrontRightDistance);

                    minRightFrontDistance = getMinimalDistance(scanLineRightFront.getX1(), scanLineRightFront.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineRightFront), minRightFrontDistance);
                    minRightRearDistance = getMinimalDistance(scanLineRightRear.getX1(), scanLineRightRear.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineRightRear), minRightRearDistance);

                    minLeftFrontDistance = getMinimalDistance(scanLineLeftFront.getX1(), scanLineLeftFront.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineLeftFront), minLeftFrontDistance);
                    minLeftRearDistance = getMinimalDistance(scanLineLeftRear.getX1(), scanLineLeftRear.getY1(), ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineLeftRear), minLeftRearDistance);

                }

                // Set the calculated minimal distances
                robot.setDistanceJunction((float) Math.min(minFrontLeftDistance, minFrontRightDistance));
                // Each reported value is the nearer of its two parallel lines. The junction
                // distance is therefore the closest obstacle anywhere across the robot's width
                // ahead.
                robot.setDistanceLeft((float) Math.min(minLeftFrontDistance, minLeftRearDistance));
                robot.setDistanceRight((float) Math.min(minRightFrontDistance, minRightRearDistance));
                break;
                
            // The static model uses three axis-aligned lines from the robot's centre, ignoring its
            // size.
            case RSRobot.SCAN_TYPE_STATIC:
                Line2D.Double scanLineLeft = new Line2D.Double();
                Line2D.Double scanLineCenter = new Line2D.Double();
                Line2D.Double scanLineRight = new Line2D.Double();
                

                // Each 90-degree sector centred on an axis snaps the heading to that axis. At 20
                // or 330 degrees the centre line points up (−y), left points −x and right points
                // +x.
                if ((robot.getAngle() >= 0 && robot.getAngle() < 45)
                        || (robot.getAngle() < 360 && robot.getAngle() >= 315)) {
                    scanLineLeft = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX - actualScanRange, robotPositionY);
                    scanLineRight = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX + actualScanRange, robotPositionY);
                    scanLineCenter = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY - actualScanRange);
                } else if (robot.getAngle() >= 45 && robot.getAngle() < 135) {
                    // For 45 up to 135 the heading snaps to +x, so left points up and right points
                    // down. The next two sectors continue the same clockwise pattern.
                    scanLineLeft = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY - actualScanRange);
                    scanLineRight = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY + actualScanRange);
                    scanLineCenter = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX + actualScanRange, robotPositionY);
                } else if (robot.getAngle() >= 135 && robot.getAngle() < 225) {
                    scanLineLeft = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX + actualScanRange, robotPositionY);
                    scanLineRight = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX - actualScanRange, robotPositionY);
                    scanLineCenter = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY + actualScanRange);
                } else if (robot.getAngle() >= 225 && robot.getAngle() < 315) {
                    scanLineLeft = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY + actualScanRange);
                    scanLineRight = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX, robotPositionY - actualScanRange);
                    scanLineCenter = new Line2D.Double(robotPositionX, robotPositionY, robotPositionX - actualScanRange, robotPositionY);
                }

                //Initialize distances
                double minCenterDistance = actualScanRange + 1.0;
                // The lines are exactly maxScanRange long here too, so range + 1 again means no
                // hit. An angle outside 0 to 360 leaves the three default zero-length lines in
                // place.
                double minRightDistance = actualScanRange + 1.0;
                double minLeftDistance = actualScanRange + 1.0;


                for (int i = 0; i < mWallSet.size(); i++) {
                    // All three lines start at the robot's centre, so the centre is the reference
                    // point for every distance.
                    minCenterDistance = getMinimalDistance(robotPositionX, robotPositionY, ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineCenter), minCenterDistance);
                    minRightDistance = getMinimalDistance(robotPositionX, robotPositionY, ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineRight), minRightDistance);
                    minLeftDistance = getMinimalDistance(robotPositionX, robotPositionY, ((RSWall) mWallSet.elementAt(i)).getIntersectionPoint(scanLineLeft), minLeftDistance);
                }

                // The centre line gives the junction distance, and each side line gives its own
                // distance directly, with no pairing.
                robot.setDistanceJunction((float) minCenterDistance);
                robot.setDistanceLeft((float) minLeftDistance);
                robot.setDistanceRight((float) minRightDistance);

                break;
        }
    }
    
    /**
     * Two closed wall loops, each wall starting where the previous one ended. The first 14 walls
     * form the outer boundary and the other 22 form an inner block, and the corridor between them
     * is the drivable track.
     */
    private void initWorldMap1()
    {
	// Create the wall objects from their coordinates
	mWallSet.add(new RSWall(430, 10, 670, 10));
	mWallSet.add(new RSWall(670, 10, 670, 70));
	mWallSet.add(new RSWall(670, 70, 750, 70));
	mWallSet.add(new RSWall(750, 70, 750, 430));
	mWallSet.add(new RSWall(750, 430, 550, 430));
	mWallSet.add(new RSWall(550, 430, 550, 550));
	mWallSet.add(new RSWall(550, 550, 10, 550));
	mWallSet.add(new RSWall(10, 550, 10, 190));
	mWallSet.add(new RSWall(10, 190, 70, 190));
	mWallSet.add(new RSWall(70, 190, 70, 130));
	mWallSet.add(new RSWall(70, 130, 310, 130));
	mWallSet.add(new RSWall(310, 130, 310, 70));
	mWallSet.add(new RSWall(310, 70, 430, 70));
	mWallSet.add(new RSWall(430, 70, 430, 10));
	mWallSet.add(new RSWall(490, 70, 610, 70));
	mWallSet.add(new RSWall(610, 70, 610, 130));
	mWallSet.add(new RSWall(610, 130, 670, 130));
	mWallSet.add(new RSWall(670, 130, 670, 370));
	mWallSet.add(new RSWall(670, 370, 490, 370));
	mWallSet.add(new RSWall(490, 370, 490, 490));
	mWallSet.add(new RSWall(490, 490, 70, 490));
	mWallSet.add(new RSWall(70, 490, 70, 250));
	mWallSet.add(new RSWall(70, 250, 130, 250));
	mWallSet.add(new RSWall(130, 250, 130, 190));
	mWallSet.add(new RSWall(130, 190, 250, 190));
	mWallSet.add(new RSWall(250, 190, 250, 310));
	mWallSet.add(new RSWall(250, 310, 130, 310));
	mWallSet.add(new RSWall(130, 310, 130, 460));
	mWallSet.add(new RSWall(130, 460, 430, 460));
	mWallSet.add(new RSWall(430, 460, 430, 310));
	mWallSet.add(new RSWall(430, 310, 310, 310));
	mWallSet.add(new RSWall(310, 310, 310, 190));
	mWallSet.add(new RSWall(310, 190, 370, 190));
	mWallSet.add(new RSWall(370, 190, 370, 130));
	mWallSet.add(new RSWall(370, 130, 490, 130));
	mWallSet.add(new RSWall(490, 130, 490, 70));        
    }

    /**
     * Same structure as the first map: 14 chained walls form the outer loop from (30,60) back to
     * itself, and 22 form the inner loop from (90,120) back to itself.
     */
    private void initWorldMap2()
    {
	// Create the wall objects from their coordinates
	mWallSet.add(new RSWall(30, 60, 210, 60));
	mWallSet.add(new RSWall(210, 60, 210, 120));
        mWallSet.add(new RSWall(210, 120, 450, 120));
        mWallSet.add(new RSWall(450, 120, 450, 60));
        mWallSet.add(new RSWall(450, 60, 690, 60));
        mWallSet.add(new RSWall(690, 60, 690, 120));        
        mWallSet.add(new RSWall(690, 120, 750, 120));
        mWallSet.add(new RSWall(750, 120, 750, 480));
        mWallSet.add(new RSWall(750, 480, 630, 480));
        mWallSet.add(new RSWall(630, 480, 630, 540));
        mWallSet.add(new RSWall(630, 540, 150, 540));
        mWallSet.add(new RSWall(150, 540, 150, 480));
        mWallSet.add(new RSWall(150, 480, 30, 480));
        mWallSet.add(new RSWall(30, 480, 30, 60));        
        mWallSet.add(new RSWall(90, 120, 150, 120));              
        mWallSet.add(new RSWall(150, 120, 150, 180));        
        mWallSet.add(new RSWall(150, 180, 390, 180));
        mWallSet.add(new RSWall(390, 180, 390, 240));
        mWallSet.add(new RSWall(390, 240, 270, 240));	
        mWallSet.add(new RSWall(270, 240, 270, 420));
        mWallSet.add(new RSWall(270, 420, 510, 420));	
        mWallSet.add(new RSWall(510, 420, 510, 240));
        mWallSet.add(new RSWall(510, 240, 450, 240));	
        mWallSet.add(new RSWall(450, 240, 450, 180));
        mWallSet.add(new RSWall(450, 180, 510, 180));        
        mWallSet.add(new RSWall(510, 180, 510, 120));
        mWallSet.add(new RSWall(510, 120, 630, 120));
        mWallSet.add(new RSWall(630, 120, 630, 180));
        mWallSet.add(new RSWall(630, 180, 690, 180));
        mWallSet.add(new RSWall(690, 180, 690, 420));
        mWallSet.add(new RSWall(690, 420, 570, 420));	
        mWallSet.add(new RSWall(570, 420, 570, 480));
        mWallSet.add(new RSWall(570, 480, 210, 480));
        mWallSet.add(new RSWall(210, 480, 210, 420));
        mWallSet.add(new RSWall(210, 420, 90, 420));
	mWallSet.add(new RSWall(90, 420, 90, 120));               
    }

    /**
     * Returns the straight-line distance from the given point to intersectionPoint when that is
     * shorter than actualDistance, and otherwise returns actualDistance. A null point counts as no
     * hit. Calling it repeatedly with its own result keeps a running minimum.
     */
    public double getMinimalDistance(double robotPositionX, double robotPositionY, Point2D.Double intersectionPoint, double actualDistance) {
        double intermediateDistance;
        /** Calculate the distance */
        if (intersectionPoint != null) {
            // Max minus min of each coordinate is the absolute difference, which gives the
            // Euclidean distance. From (100,100) to a hit at (103,96) the differences are 3 and 4,
            // so the distance is 5.
            intermediateDistance = Math.sqrt(Math.pow(Math.max(intersectionPoint.getX(), robotPositionX) - Math.min(intersectionPoint.getX(), robotPositionX), 2) + Math.pow(Math.max(intersectionPoint.getY(), robotPositionY) - Math.min(intersectionPoint.getY(), robotPositionY), 2));
            if (intermediateDistance < actualDistance) {
                return intermediateDistance;
            }
        }
        // A missing intersection, or a hit at the same or a greater distance, keeps the previous
        // minimum unchanged.
        return actualDistance;
    }
    
    /**
     * Returns the image drawn at construction.
     */
    public BufferedImage getMapImage() {
        return mBufferedImage;
    }

	/**
	 * Returns the list object this map uses itself. Walls added or removed through it affect later
	 * updateDistances calls, but the image stays unchanged until createMapImage runs again.
	 */
	public Vector getWallSet() {
		return mWallSet;
	}
    
    
}
