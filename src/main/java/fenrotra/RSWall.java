/*
 * Wall segment with integer end points; Point inputs are cut to int. getIntersectionPoint finds
 * where a given line crosses the wall and returns null when they don't cross or are parallel.
 */
package fenrotra;

import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class RSWall {
	
	private int mStartX, mStartY;
	private int mEndX, mEndY;
	
	public RSWall() {
		mStartX = 0;
		mStartY = 0;
		mEndX = 0;
		mEndY = 0;
	}
	
	public RSWall(Point start, Point end) {
		mStartX = (int)start.getX();
		mStartY = (int)start.getY();
		mEndX = (int)end.getX();
		mEndY = (int)end.getY();		
	}
	
	public RSWall(int startX, int startY, int endX, int endY) {
		mStartX = startX;
		mStartY = startY;
		mEndX = endX;
		mEndY = endY;		
	}
	
	public Point2D.Double getIntersectionPoint(Line2D.Double l1) {
		Point2D.Double res = null;
		Line2D.Double l2 = new Line2D.Double(mStartX, mStartY, mEndX, mEndY);
		if(!l1.intersectsLine(l2))
			return res;
				
		double px = l1.getX1(),
		py = l1.getY1(),
		rx = l1.getX2()-px,
		ry = l1.getY2()-py;
		double qx = l2.getX1(),
		qy = l2.getY1(),
		sx = l2.getX2()-qx,
		sy = l2.getY2()-qy;
				
		// Solves p + z·r = q + u·s with cross products. Example: line (0,0)-(10,0) and wall
		// (5,-5)-(5,5) give det = -100 and z = -50/-100 = 0.5, so the point is (5,0).
		double det = sx*ry - sy*rx;
		if (det == 0) {
			return res;
		} else {
			double z = (sx*(qy-py)+sy*(px-qx))/det;
			// The coordinates pass through float, so large values lose precision.
			res = new Point2D.Double((float)(px+z*rx),
				(float)(py+z*ry));
		}
		return res;		
	}
	public void setStart(Point start) {
		mStartX = (int)start.getX();
		mStartY = (int)start.getY();
	}
	
	public void setEnd(Point end) {
		mEndX = (int)end.getX();
		mEndY = (int)end.getY();
	}
	
	public Point getStart() {
		// Returns a new Point on each call, so changing it does not move the wall.
		return new Point(mStartX, mStartY);
	}
	
	public Point getEnd() {
		return new Point(mEndX, mEndY);
	}
	
	public int getStartX() { return mStartX; }
	public int getStartY() { return mStartY; }
	public int getEndX() { return mEndX; }
	public int getEndY() { return mEndY; }
	
	public Line2D.Double getLine() {
		return new Line2D.Double(mStartX, mStartY, mEndX, mEndY);
	}
}
