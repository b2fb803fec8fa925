/*
 * Shows a rule base in a scrolling panel, where the rule rows scroll while a combined
 * result-and-headline image stays fixed as the column header. The constructor evaluates the rule
 * base once; updateContent then re-renders both images from its current state without evaluating
 * again.
 */
package melsatra;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Diese Klasse beinhaltet ein Panel zur Darstellung einer Regelbase
 */
public class RSRuleBasePanel extends JPanel
{
    private RSImagePanel mHeader = new RSImagePanel();
    private RSImagePanel mContent = new RSImagePanel();
    private JScrollPane mScrollPaneContent;
    private RSRuleBase mRuleBase;
    BorderLayout borderLayout2 = new BorderLayout();

    private Color mColorBackground = Color.red;
    
    /** Create a new panel for the given rule-base */
    public RSRuleBasePanel(RSRuleBase ruleBase)
    {
        mRuleBase = ruleBase;
        // A failure during setup is only printed, so the panel can be left without its scroll
        // pane.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Combine the Header-Image and the Footer-Image into one image */
    private BufferedImage getHeaderImage()
    {
        BufferedImage headerImage =
            new BufferedImage
            (mRuleBase.getHeader().getWidth(),
             mRuleBase.getHeader().getHeight() + mRuleBase.getFooter().getHeight(),
             BufferedImage.TYPE_INT_RGB);
        Graphics2D g = headerImage.createGraphics();
        g.setColor(mColorBackground);
        g.fillRect(0, 0, headerImage.getWidth(), headerImage.getHeight());
        // The footer, holding the result and the current input values, goes on top with the
        // headlines below it, so the headlines sit directly above the rule rows.
        g.drawImage
            (mRuleBase.getFooter(), 0, 0, null);
        g.drawImage
            (mRuleBase.getHeader(), 0, mRuleBase.getFooter().getHeight(), null);
        g.dispose();
        return headerImage;
    }

    /** Update the header and content of this panel */
    public void updateContent()
    {
        // Rendering first also rebuilds the header and footer images, so the header composed next
        // matches the new content.
        mContent.setDisplayedImage
            (mRuleBase.getUpdatedVisualisation(false, false));
        mHeader.setDisplayedImage(getHeaderImage());
        revalidate();
    }

    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout2);
        mRuleBase.evaluate();
        mRuleBase.updateVisualisation(false, false);

        mScrollPaneContent = new JScrollPane(mContent);
        mScrollPaneContent.setColumnHeaderView(mHeader);
        this.add(mScrollPaneContent, BorderLayout.CENTER);
        updateContent();
    }
}
