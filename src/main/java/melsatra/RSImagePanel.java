package melsatra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel that shows one image at its full size, e.g. as the view or column header of a scroll pane
 */
public class RSImagePanel extends JPanel
{
    private BufferedImage mDisplayedImage;

    /** Show the given image and take its size as preferred size */
    public void setDisplayedImage(BufferedImage image)
    {
        mDisplayedImage = image;
        setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (mDisplayedImage != null)
            g.drawImage(mDisplayedImage, 0, 0, null);
    }
}
