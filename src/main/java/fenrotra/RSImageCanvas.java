/*
 * AWT canvas that paints its image at the top-left; update paints without clearing first, and
 * setImage also resizes the canvas to 1000 by 1000.
 */
package fenrotra;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class RSImageCanvas extends Canvas {
	private BufferedImage mImage;
	
	public RSImageCanvas(BufferedImage image) {
		mImage = image;
	}
	
	public RSImageCanvas() { }
	
	public void paint(Graphics g) {
		if(mImage!=null)
			g.drawImage(mImage, 0, 0, null);
	}
	
	public void update(Graphics g) {
		paint(g);
	}
	
	public void setImage(BufferedImage image) {
		mImage = image;
		setSize(1000, 1000);		
	}
}
