/*
 * Shows a rule base's visualisation in a scroll pane whose column header is an image built from
 * the rule base's footer stacked above its header. Construction evaluates the rule base and
 * updates its visualisation before the first images are fetched; updateContent fetches both images
 * again afterward.
 */
package fenrotra;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import melsatra.RSImagePanel;
import melsatra.RSRuleBase;

public class RSRuleBasePanel extends JPanel {
	private RSImagePanel mHeader = new RSImagePanel();
	private RSImagePanel mContent = new RSImagePanel();
	private JScrollPane mScrollPaneContent;
	private RSRuleBase mRuleBase;
	BorderLayout borderLayout2 = new BorderLayout();

	
	public RSRuleBasePanel(RSRuleBase ruleBase) {
		mRuleBase = ruleBase;
		try {
			// Any exception during setup is only printed, which can leave the panel without its
			// scroll pane.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private BufferedImage getHeaderImage() {
		// The header's width sets the image width, and the red fill shows wherever the footer is
		// narrower than that.
		BufferedImage headerImage = new BufferedImage(mRuleBase.getHeader().getWidth(), 
										mRuleBase.getHeader().getHeight()+mRuleBase.getFooter().getHeight(),
										BufferedImage.TYPE_INT_RGB);
		Graphics2D g = headerImage.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0,0,headerImage.getWidth(),headerImage.getHeight());
		g.drawImage(mRuleBase.getFooter(),0,0,null);
		g.drawImage(mRuleBase.getHeader(),0,mRuleBase.getFooter().getHeight(),null);
		g.dispose();
		return headerImage;
	}
	
	public void updateContent() {
		mContent.setDisplayedImage(
				mRuleBase.getUpdatedVisualisation(false, false));
		mHeader.setDisplayedImage(getHeaderImage());
		revalidate();
	}
		
	private void jbInit() throws Exception {
		setLayout(borderLayout2);		
		mRuleBase.evaluate();
		mRuleBase.updateVisualisation(false,false);
		mScrollPaneContent = new  JScrollPane(mContent);
		mScrollPaneContent.setColumnHeaderView(mHeader);
		add(mScrollPaneContent, BorderLayout.CENTER);
		updateContent();
	}

}
