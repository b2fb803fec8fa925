package fenrotra;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import melsatra.RSRuleBase;

/**
 * Dialog that shows every rule base of a fuzzy control in its own tab.
 */
public class RSFuzzyVisualisation extends JDialog
    implements RSUpdatable, RSFuzzyActiveListener, ChangeListener

{
    // Variables for views:
    
    JPanel          mMainPanel = new JPanel();
    BorderLayout    borderLayout1 = new BorderLayout();
    private RSFuzzyControl mFuzzyControl; 
    private boolean        mFuzzyActive;
    JTabbedPane     mTPane_Bases = new JTabbedPane();
    Vector          ruleBasePanels = new Vector();

    public RSFuzzyVisualisation(Frame frame, String title, boolean modal,
                                RSFuzzyControl fuzzyControl)
    {
        super(frame, title, modal);

        mFuzzyControl = fuzzyControl;
	
        // Initialisation of all RuleBasePanels that display individual
        // rulebases in the visualisation.
        
        Vector ruleBases = mFuzzyControl.getRuleBases();
        for (int i = 0; i < ruleBases.size(); i++){
            // One tab per rule base, titled with its description, in list order.
            RSRuleBasePanel panel = new RSRuleBasePanel((RSRuleBase)ruleBases.elementAt(i));
            mTPane_Bases.add(((RSRuleBase)ruleBases.elementAt(i)).getDescription(), panel);
        }

        // A failure in jbInit is printed and construction goes on, so the dialog can be left
        // without its layout.
        try{
            jbInit();
        }

        catch(Exception ex){
            ex.printStackTrace();
        }

        // Initialize content of visualiation.
        
        updateContent();
    }

    /**
     * Creates a new RSFuzzyVisualisation instance
     */
    public RSFuzzyVisualisation(RSFuzzyControl fuzzyControl)
    {
        this(null, "", false, fuzzyControl);
    }


    /**
     * Updates the content of the RSRuleBasePanel visible at the
     * moment. Other RSRuleBasePanels in the TabbedPane are not covered.
     * The change in the displayed mass is done here, the computational
     * evaluation of the rulebase is done by the mFuzzyControl.
     */
    public void updateContent()
    {
        // Only the selected tab is redrawn, and only while the dialog is shown and fuzzy control
        // is active.
        if (isVisible() && mFuzzyActive)
            ((RSRuleBasePanel)mTPane_Bases.getSelectedComponent()).updateContent();

        System.gc();
    }

    /**
     * Sets whether the fuzzy control is active and refreshes the display.
     */
    public void activateFuzzy(boolean activate)
    {
        mFuzzyActive = activate;

        updateContent();
    }

    /**
     * Hides the dialog when its window is closed.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);

        // Hidden rather than disposed, so it can be shown again with its tabs.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            hide();
    }

    /**
     * A tab switch redraws the newly selected panel, since updateContent covers only the visible
     * one.
     */
    public void stateChanged(ChangeEvent e)
    {
        updateContent();
    }

    
    private void jbInit()
        throws Exception
    {
        mMainPanel.setLayout(borderLayout1);
        getContentPane().add(mMainPanel);

        mMainPanel.add(mTPane_Bases, BorderLayout.CENTER);

        setSize(750, 700);
        // Added after the tabs exist, so selecting the first tab while they are added does not
        // call updateContent.
        mTPane_Bases.addChangeListener(this);
    }
}
