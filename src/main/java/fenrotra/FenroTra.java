/*
 * Main window of a robot simulator. It builds a Swing frame with a status panel, manual steering
 * and speed controls, Run/Step/mode buttons and a viewer that draws a robot on a map. Two setups
 * exist side by side: a static-scanner robot on one map and a two-line-scanner robot on another,
 * each with its own fuzzy controller and visualisation dialog. The prepare methods switch which
 * setup the viewer, mFuzzyController and mFuzzyVisualisation point to. Motion runs on an
 * RSMovement built fresh for each Run or Step, and the fuzzy/manual flag reaches the current
 * movement and visualisation through activateFuzzy on every entry in fuzzyListeners.
 */
package fenrotra;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

/**
 * Implements RSUpdatable so that each new RSMovement can be handed this frame through
 * registerForUpdate.
 */
public class FenroTra extends JFrame implements RSUpdatable{
	JPanel contentPane;
	JButton mModeButton = new JButton();
	JPanel mStatusPanel = new JPanel();
	JLabel mTL_Velocity = new JLabel();
	XYLayout xYLayout2 = new XYLayout();
	JLabel mTL_Angle = new JLabel();
	JLabel mTL_TurnPMS = new JLabel();
	JLabel mTL_TurnPMSValue = new JLabel();
	JLabel mTL_Distance = new JLabel();
	JLabel mTL_DLeft = new JLabel();
	JLabel mTL_DRight = new JLabel();
	JLabel mTL_AngleValue = new JLabel();
	JLabel mTL_DLeftValue = new JLabel();
	JLabel mTL_DRightValue = new JLabel();
	JLabel mTL_DJunction = new JLabel();
	JLabel mTL_DJunctionValue = new JLabel();
	JPanel mDisplayPanel = new JPanel();
	JPanel mConsolePanel = new JPanel();
	/**
	 * The single viewer placed in the window; every status, steering and speed method works on
	 * whatever robot this viewer currently holds.
	 */
	private RSViewer mView;
	private RSViewer mViewDynamic, mViewStatic;
	/**
	 * Robots, maps, controllers and visualisations come in static/dynamic pairs, and
	 * prepareStaticRobot or prepareDynamicRobot selects one pair at a time.
	 */
	private RSRobot mRobotStatic, mRobotDynamic;
	private RSWorldMap mMapStatic, mMapDynamic;

	XYLayout xYLayout3 = new XYLayout();
	BorderLayout borderLayout1 = new BorderLayout();
	JToggleButton mTButton_Start = new JToggleButton();
	JLabel mTL_VelocityValue = new JLabel();
	JPanel mControlPanel = new JPanel();
	JLabel mTL_SteeringLabel = new JLabel();
	XYLayout xYLayout4 = new XYLayout();
	JButton mButton_SteerLeft = new JButton();
	JButton mButton_SteerRight = new JButton();
	JLabel mTL_VelocityLabel = new JLabel();
	JButton mButton_VelocityIncrease = new JButton();
	JButton mButton_VelocityDecrease = new JButton();
	JPanel mButtonPanel = new JPanel();
	XYLayout xYLayout5 = new XYLayout();
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenu jMenuFile = new JMenu();
	JMenu jMenuVisualize = new JMenu();
	JMenu jMenuScanType = new JMenu();
	JMenuItem jMenuVisualizeFuzzy = new JMenuItem();
	JMenuItem jMenuScanTypeDyn = new JMenuItem();
	JMenuItem jMenuScanTypeStat = new JMenuItem();
	JMenuItem jMenuFileExit = new JMenuItem();
	JMenu jMenuHelp = new JMenu();
	JMenuItem jMenuHelpAbout = new JMenuItem();
	/**
	 * Null until the first Run or Step, then replaced by a new instance on each of them.
	 */
	RSMovement moveThread; //bewegt den Roboter innerhalb einer Steps Schritte lang 
						   //oder unbegrenzt
	JSlider mSL_SteerSlider = new JSlider(-1000,1000); 
	JButton mButton_SteerCenter = new JButton();
	BorderLayout borderLayout2 = new BorderLayout();
	JCheckBox mCB_ScannerOnOff = new JCheckBox();
	BorderLayout borderLayout3 = new BorderLayout();
	/**
	 * False means manual control; only the mode button flips it, and the new value is pushed to
	 * every entry in fuzzyListeners.
	 */
	boolean mFuzzyActive;
	/**
	 * Raw Vector of RSFuzzyActiveListener entries, in practice the current visualisation and the
	 * latest movement; Vector.add accepts duplicates and remove drops only the first match.
	 */
	Vector fuzzyListeners = new Vector();
	JButton mButton_Step = new JButton();
	/**
	 * The controller handed to each new RSMovement; it points to either the static or the dynamic
	 * controller, as the last prepare call chose.
	 */
	private RSFuzzyControl mFuzzyController;
	private RSFuzzyControlStatic mFuzzyControllerStatic; 
	private RSFuzzyControlDynamic mFuzzyControllerDynamic; 
	/**
	 * The dialog currently in use. It stays null until the first prepare call inside jbInit, which
	 * the contains check in the prepare methods depends on.
	 */
	private RSFuzzyVisualisation mFuzzyVisualisation;
	private RSFuzzyVisualisation mFuzzyVisualisationStatic;
	private RSFuzzyVisualisation mFuzzyVisualisationDynamic;

	/**
	 * Enabling window events lets processWindowEvent see WINDOW_CLOSING without a listener; any
	 * exception from jbInit is only printed, so the frame may then be partly built.
	 */
	public FenroTra() {
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
			pack();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the widgets first and then the model objects, and ends by selecting the static setup
	 * and filling the status labels.
	 */
	private void jbInit() throws Exception { ///GUI
		mFuzzyActive=false;
		// The cast works because a JFrame's default content pane is a JPanel.
		contentPane = (JPanel) this.getContentPane();
		mModeButton.setText("Fuzzy");
		mModeButton.addActionListener(new java.awt.event.ActionListener() {
		public void actionPerformed(ActionEvent e) {
				mModeButton_actionPerformed(e);
			}
		});
		contentPane.setLayout(borderLayout1);
		setTitle("FenroTra");
		jMenuFile.setText("Datei");
		jMenuFileExit.setText("Beenden");
		jMenuFileExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuFileExit_actionPerformed(e);
			}
		});
		jMenuVisualize.setText("Visualisieren");
		jMenuVisualizeFuzzy.setText("Regelbasen");
		jMenuVisualizeFuzzy.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jMenuVisualizeFuzzy_actionPerformed(e);
				}
			});
		jMenuScanType.setText("Sensortyp");
		jMenuScanTypeDyn.setText("Dynamische Sensoren");
		jMenuScanTypeStat.setText("Statische Sensoren");
		jMenuScanTypeDyn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuScanTypeDyn_actionPerformed(e);
			}
		});
		jMenuScanTypeStat.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuScanTypeStat_actionPerformed(e);
			}
		});
		jMenuHelp.setText("Hilfe");
		jMenuHelpAbout.setText("Info");
		jMenuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jMenuHelpAbout_actionPerformed(e);
			}
		});
		mDisplayPanel.setLayout(borderLayout3);
		mButton_Step.setText("Step");
		mButton_Step.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_Step_actionPerformed(e);
			}
		});
		jMenuFile.add(jMenuFileExit);
		jMenuHelp.add(jMenuHelpAbout);
		jMenuVisualize.add(jMenuVisualizeFuzzy);
		jMenuScanType.add(jMenuScanTypeDyn);
		jMenuScanType.add(jMenuScanTypeStat);
		jMenuBar1.add(jMenuFile);
		jMenuBar1.add(jMenuScanType);
		jMenuBar1.add(jMenuVisualize);
		jMenuBar1.add(jMenuHelp);
		setJMenuBar(jMenuBar1);
		mTL_Velocity.setText("Geschwindigkeit:");
		mTL_VelocityValue.setText("");
		mTL_Angle.setToolTipText("");
		mTL_Angle.setText("Winkel: [Grad]:");
		mTL_TurnPMS.setToolTipText("");
		mTL_TurnPMS.setText("Lenkung [Grad]:");
		mTL_TurnPMSValue.setText("");
		mTL_Distance.setText("Abstand:");
		mTL_DLeft.setText("Links [Pixel]:");
		mTL_DRight.setText("Rechts [Pixel]:");
		mTL_AngleValue.setText("");
		mTL_DLeftValue.setText("");
		mTL_DRightValue.setText("");
		mTL_DJunction.setText("Vorne [Pixel]:");
		mTL_DJunctionValue.setText("");
		mTL_SteeringLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mTL_SteeringLabel.setText("Lenkung");
		mTL_VelocityLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mTL_VelocityLabel.setText("Geschwindigkeit");
		mStatusPanel.setLayout(xYLayout2);
		mConsolePanel.setLayout(borderLayout2);
		mControlPanel.setLayout(xYLayout4);
		mTButton_Start.setText("RUN");
		mTButton_Start.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mTButton_Start_actionPerformed(e);
			}
		});
		mButton_SteerLeft.setMargin(new Insets(2, 2, 2, 2));
		mButton_SteerLeft.setText("<");
		mButton_SteerLeft.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_SteerLeft_actionPerformed(e);
			}
		});
		mButton_SteerRight.setMargin(new Insets(2, 2, 2, 2));
		mButton_SteerRight.setText(">");
		mButton_SteerRight.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_SteerRight_actionPerformed(e);
			}
		});
		mButton_VelocityIncrease.setMargin(new Insets(2, 2, 2, 2));
		mButton_VelocityIncrease.setText("Up");
		mButton_VelocityIncrease.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_VelocityIncrease_actionPerformed(e);
			}
		});
		mButton_VelocityDecrease.setMargin(new Insets(2, 2, 2, 2));
		mButton_VelocityDecrease.setText("Down");
		mButton_VelocityDecrease.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mButton_VelocityDecrease_actionPerformed(e);
			}
		});
		mButtonPanel.setLayout(xYLayout5);
		mButton_SteerCenter.setMargin(new Insets(2, 2, 2, 2));
		mButton_SteerCenter.setText("0");
		mButton_SteerCenter.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				mButton_SteerCenter_actionPerformed(e);
			}
		});
		mSL_SteerSlider.setPaintTicks(true);
		mSL_SteerSlider.setMinorTickSpacing(10);
		mSL_SteerSlider.setMajorTickSpacing(90);
		mSL_SteerSlider.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				mSL_SteerSlider_stateChanged(e);
			}
		});
		mCB_ScannerOnOff.setText("Scanner zeigen");
		mCB_ScannerOnOff.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCB_ScannerOnOff_actionPerformed(e);
			}
		});
		// XYConstraints are absolute x, y, width, height; the labels sit at x 10 with their values
		// at x 110, and the distance column sits at x 195 with its values at x 290.
		mStatusPanel.add(mTL_Velocity, new XYConstraints(10, 10, 110, 15));
		mStatusPanel.add(mTL_VelocityValue, new XYConstraints(110, 10, 70, 15));
		mStatusPanel.add(mTL_TurnPMS, new XYConstraints(10, 30, 110, 15));
		mStatusPanel.add(mTL_TurnPMSValue, new XYConstraints(110, 30, 70, 15));
		mStatusPanel.add(mTL_Angle, new XYConstraints(10, 50, 110, 15));
		mStatusPanel.add(mTL_AngleValue, new XYConstraints(110, 50, 70, 15));
		mStatusPanel.add(mTL_Distance, new XYConstraints(190, 10, 150, 15));
		mStatusPanel.add(mTL_DLeft, new XYConstraints(195, 30, 95, 15));
		mStatusPanel.add(mTL_DRight, new XYConstraints(195, 50, 95, 15));
		mStatusPanel.add(mTL_DJunction, new XYConstraints(195, 70, 95, 15));
		mStatusPanel.add(mTL_DLeftValue, new XYConstraints(290, 30, 50, 15));
		mStatusPanel.add(mTL_DRightValue, new XYConstraints(290, 50, 50, 15));
		mStatusPanel.add(mTL_DJunctionValue, new XYConstraints(290, 70, 50, 15));
		mStatusPanel.add(mCB_ScannerOnOff, new XYConstraints(10, 75, 150, 15));
		mButtonPanel.add(mTButton_Start, new XYConstraints(0, 35, 120, 30));
		mButtonPanel.add(mModeButton, new XYConstraints(0, 70, 120, 30));
		mButtonPanel.add(mButton_Step, new XYConstraints(0, 0, 120, 30));
		mConsolePanel.add(mControlPanel, BorderLayout.CENTER);
		mConsolePanel.add(mButtonPanel, BorderLayout.EAST);
		mControlPanel.add(mTL_SteeringLabel, new XYConstraints(40, 10, 76, 15));
		mControlPanel.add(mTL_VelocityLabel, new XYConstraints(150, 10, 100, 15));
		mControlPanel.add(mButton_VelocityIncrease, new XYConstraints(170, 35, 60, 30));
		mControlPanel.add(mButton_VelocityDecrease, new XYConstraints(170, 70, 60, 30));
		mControlPanel.add(mSL_SteerSlider, new XYConstraints(6, 70, 145, 30));
		mControlPanel.add(mButton_SteerLeft, new XYConstraints(21, 35, 35, 30));
		mControlPanel.add(mButton_SteerRight, new XYConstraints(101, 35, 35, 30));
		mControlPanel.add(mButton_SteerCenter, new XYConstraints(61, 35, 35, 30));
		mConsolePanel.add(mStatusPanel, BorderLayout.WEST);
		// Each controller gets the robot it drives, and each visualisation gets the matching
		// controller, so the pairs must be built together.
		mView = new RSViewer();
		mRobotDynamic = new RSRobot(RSRobot.SCAN_TYPE_2LINE);
		mRobotStatic = new RSRobot(RSRobot.SCAN_TYPE_STATIC);
		mMapDynamic = new RSWorldMap(RSWorldMap.MAP2);
		mMapStatic = new RSWorldMap(RSWorldMap.MAP1);
		mFuzzyControllerDynamic = new RSFuzzyControlDynamic(mRobotDynamic);
		mFuzzyControllerStatic = new RSFuzzyControlStatic(mRobotStatic);
		mFuzzyVisualisationDynamic = new RSFuzzyVisualisation(this, "Regelbasen", false, mFuzzyControllerDynamic);
		mFuzzyVisualisationStatic = new RSFuzzyVisualisation(this, "Regelbasen", false, mFuzzyControllerStatic);
		contentPane.add(mConsolePanel, BorderLayout.NORTH);
		contentPane.add(mView, BorderLayout.CENTER);
		// This must run after all robots, maps, controllers and visualisations exist and before
		// updateStatus, which reads mView.getRobot(); the static setup is therefore the one shown
		// at start.
		this.prepareStaticRobot();
		mView.setVisible(true);
		mView.setEnabled(true);
		this.updateStatus();
	}

	/**
	 * Each value goes through BigDecimal with scale 3 and HALF_UP rounding, so 1.23456 is shown as
	 * 1.235; any distance beyond the robot's max scan range is shown as "k.A." instead.
	 */
	public void updateStatus() { ///Display, was gerade passiert, nach jedem Step
		mTL_VelocityValue.setText(""+new BigDecimal(mView.getRobot().getVelocity()).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
		
		BigDecimal formatNumber;
		formatNumber = new BigDecimal(mView.getRobot().getTurnPerMoveStep());
		mTL_TurnPMSValue.setText(""+formatNumber.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
		
		formatNumber = new BigDecimal(mView.getRobot().getAngle());
		mTL_AngleValue.setText(""+ formatNumber.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
		
		// The comparison is strict, so a distance exactly equal to the max scan range is still
		// shown as a number.
		if(mView.getRobot().getDistanceLeft()>mView.getRobot().getMaxScanRange())
			mTL_DLeftValue.setText("k.A.");
		else 
		{
			formatNumber = new BigDecimal(mView.getRobot().getDistanceLeft()); 
			mTL_DLeftValue.setText(""+formatNumber.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		
		if(mView.getRobot().getDistanceJunction()>mView.getRobot().getMaxScanRange())
			mTL_DJunctionValue.setText("k.A.");
		else
		{
			formatNumber = new BigDecimal(mView.getRobot().getDistanceJunction());
			mTL_DJunctionValue.setText(""+formatNumber.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue());
		}
		
		if(mView.getRobot().getDistanceRight()>mView.getRobot().getMaxScanRange())
			mTL_DRightValue.setText("k.A.");
		else 
		{
			formatNumber = new BigDecimal(mView.getRobot().getDistanceRight());
			mTL_DRightValue.setText(formatNumber.setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()+"");
		}	
			
		//Value durch 100 aus 
		//Einstellung im Konstruktor stimmen nicht mit Masseinheit von TurnPerMoveStep ueberein  
		//noetig, da integer im Slider
		mSL_SteerSlider.setValue((int)Math.round(mView.getRobot().getTurnPerMoveStep()*100));
	}

	/**
	 * Repaints the view and then refreshes the labels and the slider from the robot's current
	 * values.
	 */
	public void updateContent(){ ///Neuzeichnen des Bildschirms nach jedem Schritt
		mView.repaint();
		this.updateStatus();
	}
	
	/**
	 * Registered objects receive activateFuzzy whenever the mode button is pressed.
	 */
	public void addFuzzyActiveListener(RSFuzzyActiveListener listener){
		fuzzyListeners.add(listener);
	}
	
	/**
	 * Removing null or an object that is not in the list leaves the Vector unchanged, which the
	 * first Run or Step relies on while moveThread is still null.
	 */
	public void removeFuzzyActiveListener(RSFuzzyActiveListener listener){
		fuzzyListeners.remove(listener);
	}

	//----------------------------------------------
	// Menue
	//----------------------------------------------

	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		// Ends the JVM with status 0 without stopping any running movement first.
		System.exit(0);
	}

	public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
		RSInfoDialog dlg = new RSInfoDialog(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		// Centres the dialog on the frame: with the frame 800 wide at x 100 and the dialog 300
		// wide, x = (800-300)/2+100 = 350.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		// The dialog is modal, so this call blocks until it is closed.
		dlg.show();
	}

	public void jMenuVisualizeFuzzy_actionPerformed(ActionEvent e) {
		// Acts only on the visualisation of the active setup; calling updateContent right after
		// show makes the dialog display the current state at once.
		if(mFuzzyVisualisation.isVisible()) 
			mFuzzyVisualisation.hide();
		else {
			mFuzzyVisualisation.show();
			mFuzzyVisualisation.updateContent();
		}
	
	}

	public void jMenuScanTypeDyn_actionPerformed(ActionEvent e) {
		this.prepareDynamicRobot();
	}

	public void jMenuScanTypeStat_actionPerformed(ActionEvent e) {
		this.prepareStaticRobot();
	}

	// Hilfsmethoden: wechseln Roboter, Karte, Regler und Visualisierung
	public void prepareStaticRobot()  
	{
		// Robot and map are switched first so the viewer never pairs the new robot with the old
		// map; any running movement is then stopped.
		mView.setRobot(mRobotStatic); //neuen Roboter hineinsetzen
		mView.setMap(mMapStatic);

		// stop movethread
		if(moveThread!=null)
			moveThread.stopThread(); //nicht mehr "bewegen" Aufruf des Threads

		// On the first call mFuzzyVisualisation is still null and contains(null) is false, so hide
		// is skipped; later calls hide the old dialog and detach it from mode changes.
		if(fuzzyListeners.contains(mFuzzyVisualisation)) {
			mFuzzyVisualisation.hide();
			fuzzyListeners.remove(mFuzzyVisualisation);
			System.gc();
		}
		mButton_Step.setEnabled(true);
		// setSelected does not fire the button's ActionListener, so the movement has to be stopped
		// explicitly above rather than through mTButton_Start_actionPerformed.
		mTButton_Start.setSelected(false);
		mFuzzyController = mFuzzyControllerStatic;
		
		mFuzzyVisualisation = mFuzzyVisualisationStatic;
		this.addFuzzyActiveListener(mFuzzyVisualisation);
		// The new visualisation has missed earlier mode changes, so it is told the current mode
		// here.
		mFuzzyVisualisation.activateFuzzy(mFuzzyActive);
		mView.repaint();
	}

	/**
	 * Same steps as prepareStaticRobot, using the two-line-scanner robot, MAP2 and the dynamic
	 * controller and visualisation.
	 */
	public void prepareDynamicRobot() //siehe prepareStaticRobot
	{
		mView.setRobot(mRobotDynamic);
		mView.setMap(mMapDynamic);

		if(moveThread!=null)
			moveThread.stopThread();

		if(fuzzyListeners.contains(mFuzzyVisualisation)) {
			mFuzzyVisualisation.hide();
			fuzzyListeners.remove(mFuzzyVisualisation);
			System.gc();
		}
		
		mButton_Step.setEnabled(true);
		mTButton_Start.setSelected(false);
		
		mFuzzyController = mFuzzyControllerDynamic;
		mFuzzyVisualisation = mFuzzyVisualisationDynamic;
		this.addFuzzyActiveListener(mFuzzyVisualisation);
		mFuzzyVisualisation.activateFuzzy(mFuzzyActive);
		mView.repaint();
	}

	public void mButton_SteerLeft_actionPerformed(ActionEvent e) {
		// Each press changes steering by 0.01, which is one slider unit after the ×100 scaling; no
		// bound is applied here.
		mView.getRobot().setTurnPerMoveStep(mView.getRobot().getTurnPerMoveStep()-0.01);
		this.updateStatus();
	}

	public void mButton_SteerRight_actionPerformed(ActionEvent e) {
		mView.getRobot().setTurnPerMoveStep(mView.getRobot().getTurnPerMoveStep()+0.01);
		this.updateStatus();
	}

	public void mButton_VelocityIncrease_actionPerformed(ActionEvent e) {
		// Speed changes by 1 per press with no bound applied in this class.
		mView.getRobot().setVelocity(mView.getRobot().getVelocity() + 1);
		this.updateStatus();
	}

	public void mButton_VelocityDecrease_actionPerformed(ActionEvent e) {
		mView.getRobot().setVelocity(mView.getRobot().getVelocity() - 1);
		this.updateStatus();
	}

	/**
	 * Selected starts an unlimited movement; deselected stops it. Step is disabled while a
	 * continuous run is on and re-enabled when the run stops.
	 */
	public void mTButton_Start_actionPerformed(ActionEvent e) {
		if(mTButton_Start.isSelected()) {
			mButton_Step.setEnabled(false);
			// A fresh RSMovement is built for every run. NO_STEPS below makes it run until stopThread;
			// the Step button uses 1 instead.
			this.removeFuzzyActiveListener(moveThread);
			moveThread = new RSMovement(mView, mFuzzyController);
			// The frame and, if present, the current visualisation are registered to receive
			// updates from this movement.
			moveThread.registerForUpdate(this);
			if(mFuzzyVisualisation != null)
				moveThread.registerForUpdate(mFuzzyVisualisation);
			moveThread.setSteps(RSMovement.NO_STEPS);
			this.addFuzzyActiveListener(moveThread);
			// The mode is set before start so that the movement's first step already uses it.
			moveThread.activateFuzzy(mFuzzyActive);
			moveThread.start();
		} else {
			mButton_Step.setEnabled(true);
			// Only stops the movement; the object stays in fuzzyListeners until the next Run or
			// Step replaces it.
			moveThread.stopThread();
		}
	}

	// Lenkung auf 0 setzen
	public void mButton_SteerCenter_actionPerformed(ActionEvent e) {
		mView.getRobot().setTurnPerMoveStep(0.0);
		this.updateStatus();
	}

	public void mSL_SteerSlider_stateChanged(ChangeEvent e) {
		// updateStatus writes the robot's steering back into the slider, and that fires this
		// listener again. The check stops the loop and keeps a slider echo from overwriting the
		// robot. Slider 25 gives 0.25; if the robot already holds 0.25, or 0.254 which the slider
		// shows as 25, nothing happens.
		if((int)Math.round(mView.getRobot().getTurnPerMoveStep()*100)!=mSL_SteerSlider.getValue()) {
			// Floating division turns the slider integer back into steering, so -37 becomes -0.37;
			// updateStatus then writes the rounded value back.
			mView.getRobot().setTurnPerMoveStep(mSL_SteerSlider.getValue()/100.0);
			this.updateStatus();
		}
	}

	public void mCB_ScannerOnOff_actionPerformed(ActionEvent e) {
		// Switches the scanner display and then redraws the view along with the labels.
		mView.showScanner(mCB_ScannerOnOff.isSelected());
		this.updateContent();
	}

	/**
	 * The button text names the mode a press switches to, and the manual control panel is visible
	 * only in manual mode.
	 */
	void mModeButton_actionPerformed(ActionEvent e) {
		if(mFuzzyActive){
			mFuzzyActive = false;
			mControlPanel.setVisible(true);
			mModeButton.setText("Fuzzy");
		} else{
			mFuzzyActive = true;
			mModeButton.setText("Manual");
			mControlPanel.setVisible(false);
		}
		// Broadcasts the new mode to every registered listener, so a running movement switches
		// mode without being restarted.
		for(int i=0; i< fuzzyListeners.size(); i++)
			((RSFuzzyActiveListener)fuzzyListeners.elementAt(i)).activateFuzzy(mFuzzyActive);
	}

	void mButton_Step_actionPerformed(ActionEvent e) {
		// A single step runs on its own RSMovement with one step and the current mode; the
		// previous movement no longer hears mode changes.
		this.removeFuzzyActiveListener(moveThread);
		// Unlike Run, this leaves the Step button enabled and does not touch the Run toggle.
		moveThread = new RSMovement(mView, mFuzzyController);
		moveThread.registerForUpdate(this);
		// A step count of 1 makes the movement stop after one step, where Run uses NO_STEPS.
		moveThread.setSteps(1);
		this.addFuzzyActiveListener(moveThread);
		if(mFuzzyVisualisation != null)
			moveThread.registerForUpdate(mFuzzyVisualisation);
		moveThread.activateFuzzy(mFuzzyActive);
		moveThread.start();
	}

	//By closing the window, we quit the application.
	//Visible events, such as WINDOW_CLOSING, are handled by
	//processWindowEvent. Note that this method (and all
	//overridden event methods) must call the super-method
	//first in order to let event listeners get the event.
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window ends the JVM, even while a movement is still running.
			System.exit(0);
		}
	}

	/**
	 * Building the frame runs jbInit and pack in the constructor, so it is fully laid out before
	 * show.
	 */
	public static void main(String[] args){
		FenroTra sim = new FenroTra();
		sim.show();
	}
}
