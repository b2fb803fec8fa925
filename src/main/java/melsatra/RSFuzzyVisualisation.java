package melsatra;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog with one tab for each rule base of a fuzzy control. Only the selected tab is refreshed.
 */
public class RSFuzzyVisualisation extends JDialog implements ChangeListener
{
	
	/**
	 * Persists sub-panels for rule-base visulisation
	 **/
	Vector						ruleBasePanels			= new Vector();
	
	/**
	 * Tabs holding the sub-panels for rule-base visulisation
	 **/
	JTabbedPane					mTPane_Bases			= new JTabbedPane();

	/** 
	 *		Main panel of the dialog
	 **/
	JPanel mMainPanel	= new JPanel();
	
	/**
	 * Needed initially to load rulebases...
	 */
	private RSFuzzyControl mFuzzyControl;

	BorderLayout borderLayout1 = new BorderLayout();
	
	/**
	 * Constructs and initializes a new RSFuzzyVisualisation object
	 * 
	 * @param   frame   Parent-Frame
	 * @param   title   Window-title
	 * @param   modal   true for a modal dialog
	 * @param   fc 		Fuzzy control system reference
	 */
	public RSFuzzyVisualisation(final Frame frame, final String title, final boolean modal,RSFuzzyControl fc) 
	{
		super(frame, title, modal);

		this.mFuzzyControl=fc;

		// Extraxt all rulebases and create visulisation panels
		Vector vrb=this.mFuzzyControl.getRuleBases();
		// Tabs are built once, here. Rule bases registered after construction do not appear.
		for (int i=0;i<vrb.size();i++)
		{
			RSRuleBasePanel s = new RSRuleBasePanel((RSRuleBase)vrb.elementAt(i));
			mTPane_Bases.add(((RSRuleBase)(vrb.elementAt(i))).getDescription(),s);
		}
		
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// The dialog is not visible yet, so this call does nothing. Content is first drawn on a
		// tab change or on a later explicit call.
		updateContent();
	}

	/**
	 * See RSFuzzyVisualisation(Frame frame, String title, boolean modal, RSFuzzyControl fc);
	 */
	public RSFuzzyVisualisation(RSFuzzyControl fc)
	{
		// No owner, an empty title, and not modal.
		this(null,"",false,fc);
	} 
	
	/**
	 * Updates content of the selected rule base panel...
	 */
	public void updateContent()
	{
		// Needs at least one tab once visible. Without tabs the selected component is null and
		// this call fails.
		if (isVisible())
		{
			((RSRuleBasePanel)(this.mTPane_Bases.getSelectedComponent())).updateContent();
		}
	}
	
	/**
	 * Intercept window close event
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if (e.getID()==WindowEvent.WINDOW_CLOSING)
		{
			// The dialog is hidden, not disposed, so it can be shown again with its tabs intact.
			this.hide();
		}
	}
	
	/**
	 * If tab is changed, view changes either
	 * @param e
	 */
	public void stateChanged(ChangeEvent e)
	{
		updateContent();
	}

	/**
	 * Initializes GUI, Layout...
	 * @exception Exception
	 */
	private void jbInit() throws Exception
	{
		mMainPanel.setLayout(borderLayout1);
		this.getContentPane().add(mMainPanel);
		mMainPanel.add(mTPane_Bases,BorderLayout.CENTER);

		this.setSize(450,700);
		

		// The listener is added after the tabs exist, so the initial tab selection does not
		// trigger updateContent.
		mTPane_Bases.addChangeListener(this);
	}
	
	
}
