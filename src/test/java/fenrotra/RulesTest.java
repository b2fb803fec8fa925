/*
 * Checks the geometry and control rules directly on model objects, without a window: where a wall
 * meets a scan line, what each scanner type measures inside a known box, how the robot moves and
 * bounds its values, and what each fuzzy controller makes of chosen distances. Most tests set a
 * robot's state through its setters, run one update and compare with hand-worked numbers.
 */
package fenrotra;

import static org.junit.Assert.*;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Vector;

import melsatra.RSLinguisticVariable;
import melsatra.RSRuleBase;

import org.junit.Test;

/**
 * The rules that the simulator's jobs rest on: walls, scans, robot motion and both controllers.
 */
public class RulesTest {

	@Test
	public void wallIntersection() {
		// A vertical wall at x 5 from y -5 to 5. The line from 0 to 10 along y 0 crosses it at
		// (5,0), and the line that ends at x 4 stops short of it.
		RSWall wall = new RSWall(5, -5, 5, 5);
		assertEquals(new Point2D.Double(5, 0), wall.getIntersectionPoint(new Line2D.Double(0, 0, 10, 0)));
		assertNull(wall.getIntersectionPoint(new Line2D.Double(0, 0, 4, 0)));
		// Parallel and overlapping: no single point.
		assertNull(wall.getIntersectionPoint(new Line2D.Double(5, -10, 5, 10)));
	}

	/** A map holding only a box around (100,100): left x 60, right x 130, top y 20, bottom y 150. */
	private static RSWorldMap boxMap() {
		// A map built with 0 has no wall in scan range, as the empty-map test below shows, so only
		// these four walls count.
		RSWorldMap map = new RSWorldMap(0);
		map.getWallSet().add(new RSWall(60, 20, 130, 20));
		map.getWallSet().add(new RSWall(130, 20, 130, 150));
		map.getWallSet().add(new RSWall(130, 150, 60, 150));
		map.getWallSet().add(new RSWall(60, 150, 60, 20));
		return map;
	}

	/**
	 * Gives junction, left and right distance, in that order, for a robot at (100,100).
	 */
	private static float[] scan(RSWorldMap map, int scanType, double angle) {
		RSRobot robot = new RSRobot(scanType);
		robot.setPosition(new Point2D.Double(100, 100));
		robot.setAngle(angle);
		map.updateDistances(robot);
		return new float[] {robot.getDistanceJunction(), robot.getDistanceLeft(), robot.getDistanceRight()};
	}

	@Test
	public void staticSensorsSnapToTheNearestAxis() {
		RSWorldMap map = boxMap();
		// Heading 0 points up the screen. Both 30 and 330 snap to 0: ahead the top wall is 80
		// away, to the left x 60 is 40 away, to the right x 130 is 30 away.
		assertArrayEquals(new float[] {80, 40, 30}, scan(map, RSRobot.SCAN_TYPE_STATIC, 30), 1e-4f);
		assertArrayEquals(new float[] {80, 40, 30}, scan(map, RSRobot.SCAN_TYPE_STATIC, 330), 1e-4f);
		// 100 snaps to 90, facing +x: ahead 30, left is up (80), right is down (50). 200 and 280
		// snap to 180 and 270 in the same way.
		assertArrayEquals(new float[] {30, 80, 50}, scan(map, RSRobot.SCAN_TYPE_STATIC, 100), 1e-4f);
		assertArrayEquals(new float[] {50, 30, 40}, scan(map, RSRobot.SCAN_TYPE_STATIC, 200), 1e-4f);
		assertArrayEquals(new float[] {40, 50, 80}, scan(map, RSRobot.SCAN_TYPE_STATIC, 280), 1e-4f);
	}

	@Test
	public void twoLineSensorsInEachQuadrant() {
		RSWorldMap map = boxMap();
		// At exact axis headings the two-line scanner measures what the static one measures after
		// snapping.
		assertArrayEquals(new float[] {80, 40, 30}, scan(map, RSRobot.SCAN_TYPE_2LINE, 0), 1e-4f);
		assertArrayEquals(new float[] {30, 80, 50}, scan(map, RSRobot.SCAN_TYPE_2LINE, 90), 1e-4f);
		assertArrayEquals(new float[] {50, 30, 40}, scan(map, RSRobot.SCAN_TYPE_2LINE, 180), 1e-4f);
		assertArrayEquals(new float[] {40, 50, 80}, scan(map, RSRobot.SCAN_TYPE_2LINE, 270), 1e-4f);
	}

	@Test
	public void nothingInRangeGivesRangePlusOne() {
		RSWorldMap empty = new RSWorldMap(0);
		assertArrayEquals(new float[] {101, 101, 101}, scan(empty, RSRobot.SCAN_TYPE_STATIC, 0), 0f);
		assertArrayEquals(new float[] {101, 101, 101}, scan(empty, RSRobot.SCAN_TYPE_2LINE, 45), 0f);
	}

	@Test
	public void robotMovesAlongItsHeading() {
		// Checks headings 45, 135, 225 and 315 from the start point (230,160). x grows with the
		// sine and y falls with the cosine, so at 45 and speed 10 the robot reaches about
		// (237.07,152.93).
		for(int angle = 45; angle < 360; angle += 90) {
			RSRobot robot = new RSRobot();
			robot.setAngle(angle);
			robot.setVelocity(10);
			robot.calculateNewPosition();
			assertEquals(230 + Math.sin(Math.toRadians(angle)) * 10, robot.getPosition().getX(), 1e-9);
			assertEquals(160 - Math.cos(Math.toRadians(angle)) * 10, robot.getPosition().getY(), 1e-9);
		}
		// The turn is added to the heading and wrapped: 5 − 10 gives 355.
		RSRobot robot = new RSRobot();
		robot.setAngle(5);
		robot.setTurnPerMoveStep(-10);
		robot.calculateNewPosition();
		assertEquals(355, robot.getAngle(), 1e-9);
	}

	@Test
	public void robotKeepsAngleSpeedAndSteeringInBounds() {
		// Headings wrap into 0 to below 360 (370 → 10, -30 → 330, 360 → 0), while speed and turn
		// per step are clamped to -10..10.
		RSRobot robot = new RSRobot();
		robot.setAngle(370);
		assertEquals(10, robot.getAngle(), 1e-9);
		robot.setAngle(-30);
		assertEquals(330, robot.getAngle(), 1e-9);
		robot.setAngle(360);
		assertEquals(0, robot.getAngle(), 1e-9);
		robot.setVelocity(15);
		assertEquals(10, robot.getVelocity(), 0);
		robot.setVelocity(-15);
		assertEquals(-10, robot.getVelocity(), 0);
		robot.setTurnPerMoveStep(20);
		assertEquals(10, robot.getTurnPerMoveStep(), 0);
		robot.setTurnPerMoveStep(-20);
		assertEquals(-10, robot.getTurnPerMoveStep(), 0);
	}

	/**
	 * Updates the inputs for the given heading and returns the current value of the first variable
	 * named Abweichung found in any rule base. The assertion error marks a controller without such
	 * a variable.
	 */
	private static double deviation(RSFuzzyControl control, RSRobot robot, double angle) {
		robot.setAngle(angle);
		control.updateLinguisticVariableValues();
		Vector bases = control.getRuleBases();
		for(int i = 0; i < bases.size(); i++) {
			Vector variables = ((RSRuleBase)bases.elementAt(i)).getUsedLinguisticVariables();
			for(int j = 0; j < variables.size(); j++)
				if(((RSLinguisticVariable)variables.elementAt(j)).getDescription().equals("Abweichung"))
					return ((RSLinguisticVariable)variables.elementAt(j)).getCurrentValue();
		}
		throw new AssertionError("no Abweichung");
	}

	/**
	 * One full controller cycle at the given heading; evaluateFuzzyControl writes speed and turn
	 * back into the robot.
	 */
	private static void turnRightAt(RSFuzzyControl control, RSRobot robot, double angle) {
		robot.setAngle(angle);
		control.updateLinguisticVariableValues();
		control.evaluateFuzzyControl();
	}

	@Test
	public void dynamicControllerTurnsWhenTheRightSideOpens() {
		// Right side and junction at 101: open to the right and nothing ahead.
		RSRobot robot = new RSRobot(RSRobot.SCAN_TYPE_2LINE);
		robot.setDistanceRight(101);
		robot.setDistanceJunction(101);
		RSFuzzyControlDynamic control = new RSFuzzyControlDynamic(robot);
		// Desired 90: 300 degrees lies 150 to the left, not 210 to the right.
		assertEquals(-150, deviation(control, robot, 300), 1e-9);

		// With the right side open, each evaluation sets the desired heading a quarter turn right
		// of the heading it saw. At 90 it becomes 180, so the deviation there is 90 − 180 = −90.
		turnRightAt(control, robot, 90);
		assertEquals(1.0, robot.getVelocity(), 0);
		assertEquals(-90, deviation(control, robot, 90), 1e-9);
		turnRightAt(control, robot, 180);
		// The target is now 270: 45 − 270 = −225, wrapped to 135.
		assertEquals(135, deviation(control, robot, 45), 1e-9);
		turnRightAt(control, robot, 270);
		// The target is now 0, that is 360: 350 − 360 = −10.
		assertEquals(-10, deviation(control, robot, 350), 1e-9);

		// Left open to 77 lies low in the left set "sehr groß" (70 to 80): no turn to the left.
		RSRobot left = new RSRobot(RSRobot.SCAN_TYPE_2LINE);
		left.setDistanceLeft(77);
		left.setDistanceRight(10);
		left.setDistanceJunction(55);
		RSFuzzyControlDynamic leftControl = new RSFuzzyControlDynamic(left);
		turnRightAt(leftControl, left, 90);
		// A deviation of 0 at heading 90 means the desired heading stayed 90 and the closed right
		// side at 10 caused no turn either.
		assertEquals(0, deviation(leftControl, left, 90), 1e-9);
	}

	/**
	 * Nothing ahead, so the steering depends only on the two side distances.
	 */
	private static double staticSteering(float left, float right) {
		RSRobot robot = new RSRobot(RSRobot.SCAN_TYPE_STATIC);
		robot.setDistanceLeft(left);
		robot.setDistanceRight(right);
		robot.setDistanceJunction(101);
		RSFuzzyControlStatic control = new RSFuzzyControlStatic(robot);
		control.updateLinguisticVariableValues();
		control.evaluateFuzzyControl();
		return robot.getTurnPerMoveStep();
	}

	@Test
	public void staticControllerSteersAwayFromANearWall() {
		// A negative turn steers left, so a wall 5 away on the right must turn the robot left, and
		// a wall on the left must turn it right.
		assertTrue(staticSteering(101, 5) < -0.5);
		assertTrue(staticSteering(5, 101) > 0.5);
	}
}
