/*
 * Renders the world map with the robot sprite rotated to its heading and placed at its position,
 * all into an off-screen copy that is then stretched to the panel's current size. The robot and
 * map are read again on every paint, and setRobot and setMap swap them out. With the scanner
 * shown, a 2-line robot uses its scanner sprite, while a static robot gets its T overlay drawn on
 * top.
 */
package fenrotra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class RSViewer extends JPanel {
	
	private RSWorldMap mMap = new RSWorldMap();
	private RSRobot mRobot = new RSRobot();
	private boolean mShowScanner;
	
	/**
	 * The preferred size follows the map image, so layouts size the panel to show the map at 1:1.
	 */
	public RSViewer() {
		setPreferredSize(new Dimension(mMap.getMapImage().getWidth(),
				   mMap.getMapImage().getHeight()));		
	}
	
	public void paint(Graphics g) {
		g.setClip(0, 0, getWidth(), getHeight());
		setBackground(Color.black);
		BufferedImage roboImage;
		
		// create a new map graphics
		BufferedImage mapImage 
					= new BufferedImage(mMap.getMapImage().getWidth(),
							mMap.getMapImage().getHeight(),
							BufferedImage.TYPE_INT_ARGB);
		// Drawing onto a copy keeps the map's own image free of robot pixels between frames.
		Graphics2D mapBuffer = mapImage.createGraphics();
		mapBuffer.drawImage(mMap.getMapImage(),0,0,null);
		
		// rotate the robo image
		
		if(mShowScanner && mRobot.getScanType()!=RSRobot.SCAN_TYPE_STATIC)
			roboImage = mRobot.getRoboImageScanner();
			else roboImage = mRobot.getRoboImage();
		
			
		// Twice the sprite size on each axis and cleared to transparent, so only the rotated
		// sprite shows when it is laid over the map.
		BufferedImage roboBuffer = new BufferedImage(2*roboImage.getWidth(), 2*roboImage.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D bGraphics = roboBuffer.createGraphics();
		Color transparent = new Color(0,0,0,0);
		bGraphics.setColor(transparent);
		bGraphics.fill(new Rectangle2D.Float(0,0,roboBuffer.getWidth(),roboBuffer.getHeight()));
		AffineTransform tx = new AffineTransform();
		// Rotates about pixel 101 of the 201-pixel sprite, the same centre RSRobot drew the body
		// around, so the heading marker turns with the angle.
		tx.rotate(Math.toRadians(mRobot.getAngle()), (roboImage.getWidth()-1)/2+1,
									(roboImage.getHeight()-1)/2+1);
		bGraphics.drawImage(roboImage, new AffineTransformOp(tx,
				       AffineTransformOp.TYPE_BILINEAR), 0, 0);
		
		if(mRobot.getScanType()==RSRobot.SCAN_TYPE_STATIC && mShowScanner && mRobot.getScannerImage()!=null) {
			tx = new AffineTransform();
			// Snaps the heading to the nearest multiple of 90: angle 130 gives (175/90)*90 = 90,
			// and angle 136 gives (181/90)*90 = 180.
			tx.rotate(Math.toRadians(((int)mRobot.getAngle()+45)/90*90), 
							mRobot.getScannerImage().getWidth()/2, 
							mRobot.getScannerImage().getHeight()/2);
			bGraphics.drawImage(mRobot.getScannerImage(), new AffineTransformOp(tx,
				       AffineTransformOp.TYPE_BILINEAR), 0, 0);
		}
		
		// Offsets by half the sprite size, 100 for a 201-pixel sprite, so the sprite centre lands
		// on the robot's position.
		mapBuffer.drawImage(roboBuffer, 
				(int)(mRobot.getPosition().getX()-roboImage.getWidth()/2),
				(int)(mRobot.getPosition().getY()-roboImage.getHeight()/2), null);
		bGraphics.dispose();
	
		// Scales the composed map to the panel's size, so a panel larger or smaller than its
		// preferred size stretches the scene.
		g.drawImage(mapImage, 0, 0, getWidth(), getHeight(), null);
		
		mapBuffer.dispose();
	}
			
	public void update(Graphics g) {		
		paint(g);
	}
	
	public void showScanner(boolean show) { mShowScanner = show; }
	
	public void setRobot(RSRobot robot) { mRobot = robot; }
	/**
	 * Unlike setRobot, this also resets the preferred size, because the map image decides it.
	 */
	public void setMap(RSWorldMap map) {
		mMap = map;
		setPreferredSize(new Dimension(mMap.getMapImage().getWidth(),
				   mMap.getMapImage().getHeight()));
	}
	public RSRobot getRobot() { return mRobot; }
	public RSWorldMap getWorldMap() { return mMap; }

}
