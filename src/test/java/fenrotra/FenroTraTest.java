/*
 * Drives the main window through its own buttons, menu items and labels, as a user would, and
 * checks the robot, the map and the dialogs that result. Each test gets a newly built and shown
 * window, and tearDown stops and joins any movement thread before it disposes the owned windows
 * and the frame. A step is a click on the step button followed by a join on moveThread, so the
 * robot's state can be read once step returns. Components without a field are reached by a
 * depth-first search of the container tree.
 */
package fenrotra;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import melsatra.RSImagePanel;
import melsatra.RSRuleBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the main window, driven through FenroTra as main builds it.
 */
public class FenroTraTest {
	/**
	 * A new window for each test; its package-visible fields are the same controls a user clicks.
	 */
	private FenroTra mSim;

	@Before
	public void setUp() {
		mSim = new FenroTra();
		mSim.show();
	}

	@After
	public void tearDown() throws Exception {
		// A run started by the start button would otherwise keep moving the robot after the window
		// is gone; join waits until that thread has ended.
		if(mSim.moveThread != null) {
			mSim.moveThread.stopThread();
			mSim.moveThread.join();
		}
		// Owned windows, such as the visualisation and info dialogs, are disposed so that none
		// stays open into the next test.
		for(Window w : mSim.getOwnedWindows())
			w.dispose();
		mSim.dispose();
	}

	private RSViewer view() {
		return (RSViewer)find(mSim.getContentPane(), RSViewer.class);
	}

	/**
	 * Depth-first in child order: each child is tested, then its own subtree, before the next
	 * child. A JLabel nested in the first child panel is therefore found before a JLabel added
	 * later directly to c. Gives null when nothing matches.
	 */
	private static Component find(Container c, Class type) {
		for(Component child : c.getComponents()) {
			if(type.isInstance(child))
				return child;
			if(child instanceof Container) {
				Component found = find((Container)child, type);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	private void step() throws Exception {
		// doClick runs the button's listener on this thread, and join then waits for the thread
		// that the click leaves in moveThread, so position and labels are settled before any
		// assertion.
		mSim.mButton_Step.doClick();
		mSim.moveThread.join();
	}

	/**
	 * Only a visible visualisation counts, so a dialog that the menu item hid again yields null.
	 */
	private RSFuzzyVisualisation shownVisualisation() {
		for(Window w : mSim.getOwnedWindows())
			if(w instanceof RSFuzzyVisualisation && w.isVisible())
				return (RSFuzzyVisualisation)w;
		return null;
	}

	private static String[] tabTitles(JTabbedPane tabs) {
		String[] titles = new String[tabs.getTabCount()];
		for(int i = 0; i < titles.length; i++)
			titles[i] = tabs.getTitleAt(i);
		return titles;
	}

	@Test
	public void startShowsTheStaticRobotOnMap1() {
		// Start state: static scanning, the map whose first wall starts at x 430, no speed or
		// steering, and heading 90.
		assertEquals(RSRobot.SCAN_TYPE_STATIC, view().getRobot().getScanType());
		assertEquals(430, ((RSWall)view().getWorldMap().getWallSet().elementAt(0)).getStartX());
		assertEquals("0.0", mSim.mTL_VelocityValue.getText());
		assertEquals("0.0", mSim.mTL_TurnPMSValue.getText());
		assertEquals("90.0", mSim.mTL_AngleValue.getText());
		// The status panel must keep room for its labels.
		assertTrue(mSim.mStatusPanel.getHeight() >= 90);
	}

	@Test
	public void manualStepMovesScansAndShowsTheStatus() throws Exception {
		// One click raises the speed from 0.0 to 1.0.
		mSim.mButton_VelocityIncrease.doClick();
		assertEquals("1.0", mSim.mTL_VelocityValue.getText());
		step();
		RSRobot robot = view().getRobot();
		// The robot starts at (230,160), and heading 90 points along +x, so one step at speed 1
		// gives x 231 while y stays 160.
		assertEquals(231.0, robot.getPosition().getX(), 1e-9);
		assertEquals(160.0, robot.getPosition().getY(), 1e-9);
		// Up and down 30 pixels to the walls, ahead nothing within the scan range.
		assertEquals("30.0", mSim.mTL_DLeftValue.getText());
		assertEquals("30.0", mSim.mTL_DRightValue.getText());
		assertEquals("k.A.", mSim.mTL_DJunctionValue.getText());

		// Each steer click moves the turn per step by 0.01, so one right and two left clicks give
		// -0.01. The slider works in hundredths: 250 gives 2.5. The centre button sets the turn
		// back to 0.
		mSim.mButton_SteerRight.doClick();
		assertEquals(0.01, robot.getTurnPerMoveStep(), 1e-9);
		mSim.mButton_SteerLeft.doClick();
		mSim.mButton_SteerLeft.doClick();
		assertEquals("-0.01", mSim.mTL_TurnPMSValue.getText());
		mSim.mSL_SteerSlider.setValue(250);
		assertEquals(2.5, robot.getTurnPerMoveStep(), 1e-9);
		mSim.mButton_SteerCenter.doClick();
		assertEquals(0.0, robot.getTurnPerMoveStep(), 0.0);
		// Eight clicks add up to 0.07999..., which the slider shows as 8.
		for(int i = 0; i < 8; i++)
			mSim.mButton_SteerRight.doClick();
		assertEquals(0.08, robot.getTurnPerMoveStep(), 1e-9);
		// One click takes the speed from 1.0 back to 0.0.
		mSim.mButton_VelocityDecrease.doClick();
		assertEquals(0.0, robot.getVelocity(), 0.0);
	}

	@Test
	public void runMovesUntilPressedAgain() throws Exception {
		mSim.mButton_VelocityIncrease.doClick();
		// Start is a toggle; the step button stays disabled while the run goes on.
		mSim.mTButton_Start.doClick();
		assertFalse(mSim.mButton_Step.isEnabled());
		// Half a second at speed 1 must cover at least two steps from x 230.
		Thread.sleep(500);
		mSim.mTButton_Start.doClick();
		mSim.moveThread.join();
		assertTrue(mSim.mButton_Step.isEnabled());
		double x = view().getRobot().getPosition().getX();
		assertTrue(x >= 232);
		// Once the run is stopped and joined, the position must not change any more.
		Thread.sleep(300);
		assertEquals(x, view().getRobot().getPosition().getX(), 0.0);
	}

	@Test
	public void fuzzyModeLetsTheStaticControllerDrive() throws Exception {
		// At speed 0 and no turn the step only scans, which fills the robot's distances for the
		// controller built below.
		step();
		RSRobot robot = view().getRobot();
		// What the static controller makes of the scanned state, on a robot of its own.
		RSRobot expected = new RSRobot(RSRobot.SCAN_TYPE_STATIC);
		expected.setAngle(robot.getAngle());
		expected.setDistanceLeft(robot.getDistanceLeft());
		expected.setDistanceRight(robot.getDistanceRight());
		expected.setDistanceJunction(robot.getDistanceJunction());
		RSFuzzyControlStatic control = new RSFuzzyControlStatic(expected);
		control.updateLinguisticVariableValues();
		control.evaluateFuzzyControl();

		// The mode button switches to fuzzy control, hides the manual controls and then names the
		// mode it would switch back to.
		mSim.mModeButton.doClick();
		assertFalse(mSim.mControlPanel.isVisible());
		assertEquals("Manual", mSim.mModeButton.getText());
		step();
		// In fuzzy mode the step takes speed and steering from the static controller, equal to
		// what the separate controller made of the same scanned state.
		assertEquals(expected.getVelocity(), robot.getVelocity(), 1e-9);
		assertEquals(expected.getTurnPerMoveStep(), robot.getTurnPerMoveStep(), 1e-9);
		assertTrue(robot.getVelocity() > 0);

		mSim.mModeButton.doClick();
		assertTrue(mSim.mControlPanel.isVisible());
		assertEquals("Fuzzy", mSim.mModeButton.getText());
	}

	@Test
	public void sensorTypeSwitchesTheSetAndStopsARun() throws Exception {
		// A sensor switch during a run ends it: the thread stops within 2 seconds, start is
		// unselected and step enabled again. The robot scans with two lines on another map, whose
		// first wall starts at x 30.
		mSim.mTButton_Start.doClick();
		RSMovement run = mSim.moveThread;
		mSim.jMenuScanTypeDyn.doClick();
		run.join(2000);
		assertFalse(run.isAlive());
		assertFalse(mSim.mTButton_Start.isSelected());
		assertTrue(mSim.mButton_Step.isEnabled());
		assertEquals(RSRobot.SCAN_TYPE_2LINE, view().getRobot().getScanType());
		assertEquals(30, ((RSWall)view().getWorldMap().getWallSet().elementAt(0)).getStartX());

		// In fuzzy mode the dynamic controller drives at speed 1.0.
		mSim.mModeButton.doClick();
		step();
		assertEquals(1.0, view().getRobot().getVelocity(), 0.0);

		// Switching back restores the static scanner and its map.
		mSim.jMenuScanTypeStat.doClick();
		assertEquals(RSRobot.SCAN_TYPE_STATIC, view().getRobot().getScanType());
		assertEquals(430, ((RSWall)view().getWorldMap().getWallSet().elementAt(0)).getStartX());
	}

	@Test
	public void scannerLinesAreDrawn() {
		// The view is painted into an image before and after the scanner checkbox is clicked; the
		// scanner lines must change some pixels.
		BufferedImage without = new BufferedImage(view().getWidth(), view().getHeight(), BufferedImage.TYPE_INT_RGB);
		view().paint(without.createGraphics());
		mSim.mCB_ScannerOnOff.doClick();
		BufferedImage with = new BufferedImage(view().getWidth(), view().getHeight(), BufferedImage.TYPE_INT_RGB);
		view().paint(with.createGraphics());
		int[] a = without.getRGB(0, 0, without.getWidth(), without.getHeight(), null, 0, without.getWidth());
		int[] b = with.getRGB(0, 0, with.getWidth(), with.getHeight(), null, 0, with.getWidth());
		assertFalse(Arrays.equals(a, b));
	}

	@Test
	public void ruleBaseDialogShowsTheActiveController() throws Exception {
		// The rule bases become readable once a fuzzy step has run. The menu item toggles the
		// dialog: the first click shows it, the second hides it.
		mSim.mModeButton.doClick();
		step();
		mSim.jMenuVisualizeFuzzy.doClick();
		RSFuzzyVisualisation dialog = shownVisualisation();
		assertNotNull(dialog);
		assertArrayEquals(new String[] {"Fahren", "Geschwindigkeit"}, tabTitles(dialog.mTPane_Bases));
		// The selected tab shows the picture of the first rule base of a static controller.
		RSRuleBase base = (RSRuleBase)new RSFuzzyControlStatic(new RSRobot()).getRuleBases().elementAt(0);
		// The picture without header and footer gives the size that the image panel in the
		// selected tab must take.
		BufferedImage picture = base.getUpdatedVisualisation(false, false);
		JScrollPane scroll = (JScrollPane)find((Container)dialog.mTPane_Bases.getSelectedComponent(), JScrollPane.class);
		RSImagePanel content = (RSImagePanel)scroll.getViewport().getView();
		assertEquals(picture.getWidth(), content.getPreferredSize().width);
		assertEquals(picture.getHeight(), content.getPreferredSize().height);

		mSim.jMenuVisualizeFuzzy.doClick();
		assertNull(shownVisualisation());

		// After the switch to the dynamic scanner the dialog shows that controller's bases.
		mSim.jMenuScanTypeDyn.doClick();
		mSim.jMenuVisualizeFuzzy.doClick();
		assertArrayEquals(new String[] {"Fahren", "Richtungsklassifikation"}, tabTitles(shownVisualisation().mTPane_Bases));
	}

	@Test(timeout = 20000)
	public void infoDialogIsCentredAndClosesWithOK() {
		// Slots: 0 the dialog's location, 1 the label text, 2 its modality, 3 the dialog itself.
		final Object[] seen = new Object[4];
		// The info dialog is modal, so the menu click below does not return until the dialog
		// closes. This timer fires on the event thread every 100 ms, records the dialog and
		// presses OK, which disposes it and lets the click return. The test timeout ends the test
		// if the dialog never appears.
		final Timer timer = new Timer(100, null);
		timer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				for(Window w : mSim.getOwnedWindows())
					if(w instanceof RSInfoDialog && w.isVisible()) {
						timer.stop();
						seen[3] = w;
						seen[0] = w.getLocation();
						seen[1] = ((JLabel)find((Container)w, JLabel.class)).getText();
						seen[2] = Boolean.valueOf(((RSInfoDialog)w).isModal());
						((JButton)find((Container)w, JButton.class)).doClick();
					}
			}
		});
		timer.start();
		mSim.jMenuHelpAbout.doClick();

		RSInfoDialog dialog = (RSInfoDialog)seen[3];
		assertFalse(dialog.isVisible());
		assertEquals("FenroTra", seen[1]);
		assertEquals(Boolean.TRUE, seen[2]);
		// Centred on the frame: for a frame 800 wide at x 100 and a dialog 200 wide, x is 100 +
		// (800 − 200) / 2 = 400, and likewise for y.
		assertEquals(new java.awt.Point(mSim.getX() + (mSim.getWidth() - dialog.getWidth()) / 2,
				mSim.getY() + (mSim.getHeight() - dialog.getHeight()) / 2), seen[0]);
	}
}
