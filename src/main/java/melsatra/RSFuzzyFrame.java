/*
 * Builds a demo window whose content pane holds an AWT canvas that paints a stored image. The
 * constructor runs jbInit, which sizes the frame, adds the canvas and then calls fuzzy(). fuzzy()
 * defines four input linguistic variables and one output variable, adds four rules to a rule base,
 * sets the input values, evaluates the base and places its rendering in the canvas. Closing the
 * window ends the JVM.
 */
package melsatra;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class RSFuzzyFrame extends JFrame
{

    JPanel contentPane;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();

	public class MyCanvas extends Canvas
		{
			/**
			 * A new RGB image starts all black; fuzzy() replaces this reference with the rule-base
			 * rendering.
			 */
			public BufferedImage img		= new BufferedImage(100,100,BufferedImage.TYPE_INT_RGB);
		
			public void paint( Graphics g )
				{
					// The image is drawn with its top-left corner 50 pixels right of and below the
					// canvas origin.
					g.drawImage(img,50,50,null);
				}
		}
	MyCanvas canvas = new MyCanvas();


    /**Construct the frame*/
    public RSFuzzyFrame()
    {
        // Enabling window events lets processWindowEvent receive them even when no listener is
        // registered.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            // Any failure in jbInit, including one inside fuzzy(), is only printed, and the frame
            // is still built.
            e.printStackTrace();
        }
    }
    /**Component initialization*/
    private void jbInit() throws Exception  
    {
        contentPane = (JPanel)this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(400, 300));
        this.setTitle("RSFuzzyMain");

		canvas.setSize(800,500);
		// Without a constraint, BorderLayout places the canvas in its CENTER region.
		contentPane.add(canvas);
		// Evaluation and rendering happen here, before the frame is ever shown.
		fuzzy();
		
	
        contentPane.add(jPanel1, java.awt.BorderLayout.CENTER);
    }
    /**Overridden so we can exit when window is closed*/
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            System.exit(0);
        }
    }


	public void fuzzy()
		{
			double minLandmarkFrontLeft 	= 0;
			double minLandmarkFront 		= 0;
			double altAngle 				= 1;

			RSLinguisticVariable FuzzyTest1 = new RSLinguisticVariable("FuzzyTest1");
			// Parameters (a,b,c,d) give a trapezoid that rises from a to b, is flat from b to c
			// and falls from c to d. For this set, 0,0,0,3 at input 1 falls in [c,d] and gives
			// (3-1)/3 ≈ 0.667.
			RSFuzzySet   FuzzyLandmarkFront = new RSFuzzySet("A", FuzzyTest1, minLandmarkFront, 		minLandmarkFront, minLandmarkFront, 	minLandmarkFront+3);
			// Sets that are not kept in a variable still register themselves with their linguistic
			// variable through the constructor.
			new RSFuzzySet("B", FuzzyTest1, minLandmarkFront, 		minLandmarkFront+4, minLandmarkFront+4, 	minLandmarkFront+11);
			new RSFuzzySet("c", FuzzyTest1, minLandmarkFront+6, 	minLandmarkFront+8, minLandmarkFront+11, minLandmarkFront+12);

			RSLinguisticVariable FuzzyTest2 = new RSLinguisticVariable("FuzzyTest");
			// With the offsets 0 and 1, this set is 0,1,1,2.
			new RSFuzzySet("A", FuzzyTest2, -minLandmarkFrontLeft, 	-minLandmarkFrontLeft+altAngle,   -minLandmarkFrontLeft+altAngle,     -minLandmarkFrontLeft+altAngle+altAngle);
			new RSFuzzySet("B", FuzzyTest2, -4.0, 	-1.0, -1.0,  	 0.0);
			// At input -2.5123… this set gives (-2+2.5123)/2 ≈ 0.256.
			RSFuzzySet  FuzzyLandmarkFrontRight = new RSFuzzySet("c", FuzzyTest2, -6.0,    -4.0, -4.0, -2.0);

			RSLinguisticVariable FuzzyTest3 = new RSLinguisticVariable("FuzzyTest3");
			// At input 4, this set gives (5-4)/2 = 0.5.
			RSFuzzySet  FuzzyLandmarkRegion = new RSFuzzySet("A", FuzzyTest3, 	  0.0, 0.0, 3.0, 5.0);
			new RSFuzzySet("B", FuzzyTest3, 		3.0, 5.0, 10.0, 	10.0);

			RSLinguisticVariable FuzzyTestOut = new RSLinguisticVariable("Ausgabe");
			RSFuzzySet   FuzzyTest4 = new RSFuzzySet("A", FuzzyTestOut, 0.0, 0.0, 0.0, 1.0);
			// The constructor has already registered the set, so addFuzzySet sees it as present
			// and returns without adding a duplicate.
			FuzzyTestOut.addFuzzySet(FuzzyTest4);
			RSFuzzySet   FuzzyTest5 = new RSFuzzySet("B", FuzzyTestOut, 0.0, 1.0, 1.0, 2.0);
			FuzzyTestOut.addFuzzySet(FuzzyTest5);
			RSFuzzySet   FuzzyTest6 = new RSFuzzySet("c", FuzzyTestOut, 1.0, 2.0, 2.0, 3.0);
			FuzzyTestOut.addFuzzySet(FuzzyTest6);
			RSFuzzySet   FuzzyTest7 = new RSFuzzySet("D", FuzzyTestOut, 2.0, 3.0, 3.0, 4.0);
			FuzzyTestOut.addFuzzySet(FuzzyTest7);
			RSFuzzySet   FuzzyTest8 = new RSFuzzySet("E", FuzzyTestOut, 3.0, 4.0, 4.0, 5.0);
			FuzzyTestOut.addFuzzySet(FuzzyTest8);
			RSFuzzySet   FuzzyTest9 = new RSFuzzySet("F", FuzzyTestOut, 4.0, 5.0, 5.0, 5.0);
			FuzzyTestOut.addFuzzySet(FuzzyTest9);

			RSLinguisticVariable lv_distanceFront = new RSLinguisticVariable("Abstand Vorne");
			RSFuzzySet s1_k = new RSFuzzySet("klein", lv_distanceFront, 0.0, 40.0, 40.0, 80.0);
			new RSFuzzySet("mittel", lv_distanceFront, 30.0, 60.0, 60.0, 90.0);
			// At input 100, this set gives (100-80)/21 ≈ 0.952.
			RSFuzzySet s1_g = new RSFuzzySet("groß", lv_distanceFront, 80.0, 101.0, 101.0, 101.0);

			// Defines all rules
			RSRuleBase basisBase = new RSRuleBase(FuzzyTestOut, RSRuleBase.DEFUZZIFY_MAX, "TestRuleBase1");

			// RSRule.evaluate takes the minimum over all premises and uses 1-x for negated ones.
			// Here that is min(0.667, 0.744, 0.5, 0.048) ≈ 0.048.
			RSRule rul=new RSRule(FuzzyTestOut,FuzzyTest6,"A");
			rul.addPremise(new RSPremise(FuzzyTest1,FuzzyLandmarkFront,false))
								.addPremise(new RSPremise(FuzzyTest2,FuzzyLandmarkFrontRight,true))
								.addPremise(new RSPremise(FuzzyTest3,FuzzyLandmarkRegion,true))
								.addPremise(new RSPremise(lv_distanceFront,s1_g,true));
			basisBase.addRule(rul);

			rul=new RSRule(FuzzyTestOut,FuzzyTest9,"B");
			// s1_k is 0 at input 100, so this rule's weight is 0.
			rul.addPremise(new RSPremise(FuzzyTest2,FuzzyLandmarkFrontRight,false))
			   .addPremise(new RSPremise(FuzzyTest3,FuzzyLandmarkRegion,false))
			   .addPremise(new RSPremise(lv_distanceFront,s1_k,false));
			basisBase.addRule(rul);
			
			rul=new RSRule(FuzzyTestOut,FuzzyTest6,"A");
			// This rule differs from the first only in negating FuzzyTest1, which gives 0.333. The
			// minimum stays ≈ 0.048.
			rul.addPremise(new RSPremise(FuzzyTest1,FuzzyLandmarkFront,true))
								.addPremise(new RSPremise(FuzzyTest2,FuzzyLandmarkFrontRight,true))
								.addPremise(new RSPremise(FuzzyTest3,FuzzyLandmarkRegion,true))
								.addPremise(new RSPremise(lv_distanceFront,s1_g,true));
			basisBase.addRule(rul);

			rul=new RSRule(FuzzyTestOut,FuzzyTest9,"B");
			rul.addPremise(new RSPremise(FuzzyTest2,FuzzyLandmarkFrontRight,false))
			   .addPremise(new RSPremise(FuzzyTest3,FuzzyLandmarkRegion,false))
			   .addPremise(new RSPremise(lv_distanceFront,s1_k,false));
			basisBase.addRule(rul);


			// Premises read these current values during evaluation, so the values must be set
			// before evaluate().
			FuzzyTest1.setCurrentValue(1);
			FuzzyTest2.setCurrentValue(-2.512345678987654);
			FuzzyTest3.setCurrentValue(4);
			lv_distanceFront.setCurrentValue(100);

			basisBase.evaluate();


			canvas.img=basisBase.getUpdatedVisualisation(true, true);
			// Repainting makes paint() draw the newly assigned image.
			canvas.repaint();
			
		}

	public static void main(String[] args)
		{
			RSFuzzyFrame frame = new RSFuzzyFrame();
			// show() makes the frame visible, just as setVisible(true) does.
			frame.show();
		}

}
