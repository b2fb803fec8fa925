/*
 * Exercises the fuzzy library on small systems whose results can be worked by hand: membership on
 * each edge of a trapezoid, AND as minimum and NOT as complement, defuzzification by maximum and
 * by centre of gravity, the layout of rule pictures and the Swing views of rule bases. Systems are
 * wired as variable, sets, premises, rules and rule base. A value set on an input variable is read
 * when the rule or base is evaluated, so setCurrentValue comes before evaluate.
 */
package melsatra;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JScrollPane;

import org.junit.Test;

/**
 * The fuzzy library: sets, premises, rules, rule bases, their pictures, the demo frame and the
 * visualisation dialog.
 */
public class FuzzyLibraryTest {

	@Test
	public void fuzzyfyOnEachEdge() {
		// A trapezoid that rises from 0 to 10, is full from 10 to 20 and falls to 40: 5 gives 5/10
		// = 0.5, 30 gives (40 − 30)/20 = 0.5.
		RSFuzzySet set = new RSFuzzySet("s", new RSLinguisticVariable("v"), 0, 10, 20, 40);
		assertEquals(0, set.fuzzyfy(-1), 0);
		assertEquals(0, set.fuzzyfy(0), 0);
		assertEquals(0.5, set.fuzzyfy(5), 1e-9);
		assertEquals(1, set.fuzzyfy(15), 0);
		assertEquals(0.5, set.fuzzyfy(30), 1e-9);
		assertEquals(0, set.fuzzyfy(40), 0);
		assertEquals(0, set.fuzzyfy(41), 0);
		// With 0.3 as second argument, the full membership at 15 comes out as 0.3.
		assertEquals(0.3, set.fuzzyfy(15, 0.3), 0);
		// A vertical edge gives full membership at the edge itself.
		assertEquals(1, new RSFuzzySet("e", new RSLinguisticVariable("w"), 0, 0, 0, 3).fuzzyfy(0), 0);
	}

	@Test
	public void ruleFiresAtTheSmallestPremiseAndNotTakesTheComplement() {
		// Both sets are triangles that peak at 10. A at 5 gives 0.5; B at 2.5 gives 0.25, and its
		// NOT gives 0.75; the rule takes the smaller, 0.5.
		RSLinguisticVariable a = new RSLinguisticVariable("A");
		RSFuzzySet aSet = new RSFuzzySet("x", a, 0, 10, 10, 20);
		RSLinguisticVariable b = new RSLinguisticVariable("B");
		RSFuzzySet bSet = new RSFuzzySet("y", b, 0, 10, 10, 20);
		RSLinguisticVariable out = new RSLinguisticVariable("O");
		RSRule rule = new RSRule(out, new RSFuzzySet("z", out, 0, 1, 1, 2), "R1:");
		RSPremise not = new RSPremise(b, bSet, true);
		rule.addPremise(new RSPremise(a, aSet)).addPremise(not);
		a.setCurrentValue(5);
		b.setCurrentValue(2.5);
		rule.evaluate();
		assertEquals(0.75, not.getLastResult(), 1e-9);
		assertEquals(0.5, rule.getConclusionResult(), 1e-9);
	}

	/**
	 * "klein" falls from 1 at 0 to 0 at 10 and "groß" rises to 1 at 10; the outputs are triangles
	 * around 1 and 3. The input is set before evaluate so the base sees it.
	 */
	private static RSRuleBase twoRuleBase(int method, double input, String description) {
		RSLinguisticVariable distance = new RSLinguisticVariable("Abstand");
		RSFuzzySet near = new RSFuzzySet("klein", distance, 0, 0, 0, 10);
		RSFuzzySet far = new RSFuzzySet("groß", distance, 0, 10, 10, 10);
		RSLinguisticVariable out = new RSLinguisticVariable("Ausgabe");
		RSFuzzySet low = new RSFuzzySet("niedrig", out, 0, 1, 1, 2);
		RSFuzzySet high = new RSFuzzySet("hoch", out, 2, 3, 3, 4);
		RSRuleBase base = new RSRuleBase(out, method, description);
		base.addRule(new RSRule(out, low, "R1:").addPremise(new RSPremise(distance, near)));
		base.addRule(new RSRule(out, high, "R2:").addPremise(new RSPremise(distance, far)));
		distance.setCurrentValue(input);
		base.evaluate();
		return base;
	}

	@Test
	public void ruleBaseDefuzzifiesByMaximumAndCentreOfGravity() {
		// At 2.5 "klein" holds 0.75 and "groß" 0.25.
		assertEquals(1.0, twoRuleBase(RSRuleBase.DEFUZZIFY_MAX, 2.5, "Basis").getRuleBaseResult(), 1e-9);
		// At 7.5 "groß" holds 0.75 and wins, so the result is the centre of "hoch".
		assertEquals(3.0, twoRuleBase(RSRuleBase.DEFUZZIFY_MAX, 7.5, "Basis").getRuleBaseResult(), 1e-9);
		// Areas 0.9375 around 1 and 0.4375 around 3.
		RSRuleBase cog = twoRuleBase(RSRuleBase.DEFUZZIFY_COG, 2.5, "Basis");
		// Weighted mean of the centres: (0.9375·1 + 0.4375·3) / 1.375 = 2.25 / 1.375 ≈ 1.64; the
		// tolerance leaves room for how the base computes the areas.
		assertEquals(2.25 / 1.375, cog.getRuleBaseResult(), 0.01);
		assertTrue(cog.toString().contains("2 Regeln vorhanden"));

		// At 3, "klein" holds 0.7 and "groß" 0.3; the table has one entry per set, so the values
		// are checked without their keys.
		RSLinguisticVariable v = (RSLinguisticVariable)cog.getUsedLinguisticVariables().elementAt(0);
		Hashtable memberships = v.fuzzify(3);
		assertEquals(2, memberships.size());
		assertTrue(memberships.containsValue(Double.valueOf(0.7)));
		assertTrue(memberships.containsValue(Double.valueOf(0.3)));
	}

	@Test
	public void ruleLabelJoinsEveryNamedPremiseWithAnd() {
		RSLinguisticVariable a = new RSLinguisticVariable("A");
		RSLinguisticVariable b = new RSLinguisticVariable("B");
		RSLinguisticVariable c = new RSLinguisticVariable("C");
		RSFuzzySet aSet = new RSFuzzySet("w", a, 0, 1, 1, 2);
		RSFuzzySet bSet = new RSFuzzySet("x", b, 0, 1, 1, 2);
		RSFuzzySet cSet = new RSFuzzySet("y", c, 0, 1, 1, 2);
		RSLinguisticVariable out = new RSLinguisticVariable("O");
		RSFuzzySet outSet = new RSFuzzySet("z", out, 0, 1, 1, 2);
		RSRuleBase base = new RSRuleBase(out, "Basis");
		// R1 uses variables A and B, which become the first two columns of the base.
		base.addRule(new RSRule(out, outSet, "R1:").addPremise(new RSPremise(a, aSet)).addPremise(new RSPremise(b, bSet)));
		// Its premises stand in the second and third columns of the base.
		RSRule rule = new RSRule(out, outSet, "R2:");
		base.addRule(rule.addPremise(new RSPremise(b, bSet, true)).addPremise(new RSPremise(c, cSet)));
		base.evaluate();
		// evaluate comes first so that the pictures show the current results.
		base.updateVisualisation();

		BufferedImage picture = rule.getVisualisation();
		// The expected label row: yellow background, black 9-point text, the negated premise
		// written as B(NOT x), AND between premises and DANN before the conclusion. A, for which
		// R2 has no premise, gets no entry.
		BufferedImage expected = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = expected.createGraphics();
		g.setColor(Color.yellow);
		g.fillRect(0, 0, expected.getWidth(), expected.getHeight());
		g.setColor(Color.black);
		g.setFont(new Font(null, Font.PLAIN, 9));
		g.drawString("R2: B(NOT x) AND C(y)  DANN O(z)", 2, picture.getHeight() - 2);
		g.dispose();
		// The label row lies below the premise pictures, which are 65 pixels high.
		int top = 67, width = picture.getWidth(), rows = picture.getHeight() - top;
		// Only the label row is compared, so the premise pictures above it do not affect the
		// result.
		assertArrayEquals(expected.getRGB(0, top, width, rows, null, 0, width),
				picture.getRGB(0, top, width, rows, null, 0, width));

		// A base that holds no rules yet still gets a picture, with and without header and footer.
		RSRuleBase empty = new RSRuleBase(out, "Leer");
		// An empty base is 4 pixels wide, with or without header and footer.
		assertEquals(4, empty.getUpdatedVisualisation().getWidth());
		assertEquals(4, empty.getUpdatedVisualisation(false, false).getWidth());
	}

	@Test
	public void demoFrameShowsTheRenderedRuleBase() {
		// The canvas image is readable right after construction.
		RSFuzzyFrame frame = new RSFuzzyFrame();
		// Four columns and a conclusion: (4 * 116 + 30 + 108) + 4 wide; four rules of 79 + 4,
		// a header of 30 and a footer of 67 high.
		assertEquals(606, frame.canvas.img.getWidth());
		assertEquals(429, frame.canvas.img.getHeight());
		frame.dispose();
	}

	/** A caller's control with two rule bases on one input. */
	static class CallerControl extends RSFuzzyControl {
		RSRuleBase mFirst, mSecond;

		/**
		 * The bases are registered in the order that the dialog is expected to show as its tabs:
		 * Nah first, then Fern.
		 */
		public void initFuzzySystem() {
			// Each description becomes the title of its tab.
			mFirst = twoRuleBase(RSRuleBase.DEFUZZIFY_MAX, 2.5, "Nah");
			mSecond = twoRuleBase(RSRuleBase.DEFUZZIFY_COG, 7.5, "Fern");
			registerRuleBase(mFirst);
			registerRuleBase(mSecond);
		}
	}

	@Test
	public void visualisationShowsOneTabPerRegisteredRuleBase() {
		CallerControl control = new CallerControl();
		RSFuzzyVisualisation dialog = new RSFuzzyVisualisation(control);
		dialog.show();
		// The second tab is selected, so the panel read below shows the Fern base.
		dialog.mTPane_Bases.setSelectedIndex(1);
		assertEquals(2, dialog.mTPane_Bases.getTabCount());
		assertEquals("Nah", dialog.mTPane_Bases.getTitleAt(0));
		assertEquals("Fern", dialog.mTPane_Bases.getTitleAt(1));
		RSRuleBasePanel panel = (RSRuleBasePanel)dialog.mTPane_Bases.getSelectedComponent();
		RSImagePanel content = (RSImagePanel)((JScrollPane)panel.getComponent(0)).getViewport().getView();
		BufferedImage picture = control.mSecond.getVisualisation();
		assertEquals(picture.getWidth(), content.getPreferredSize().width);
		assertEquals(picture.getHeight(), content.getPreferredSize().height);
		BufferedImage painted = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_INT_RGB);
		// print, unlike paint, does not share Swing's back buffer with the event thread.
		content.print(painted.createGraphics());
		int[] shown = painted.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
		// The image panel draws the picture at (0,0) at its full size, so every pixel printed must
		// equal the picture's own.
		assertTrue(Arrays.equals(picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth()), shown));
		dialog.dispose();
	}
}
