package melsatra;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.math.BigDecimal;

//"Base-class" for visualisation of a linguistic variable.
//Draws a simple coordinate system without any further information.
public class RSViewLV {
    
    //Abscissa length
    protected final int ABSCISSA_LENGTH = 100;
    
    //Ordinate length
    protected final int ORDINATE_LENGTH = 50;
    
    //Linguistic variable object that realises the visualisation
    protected RSLinguisticVariable mLinguisticVariable;
    
    //Image on that everything is drawn on
    protected BufferedImage mResultImage;
    
    //Scaling at the abscissa
    protected double mScalingFactor;
    
    //Y coordinate of base line
    protected int mBaseLine;
    
    //Y coordinate of tolerance line
    protected int mToleranceLine;
    
    //Horizontal offset of the drawing area
    protected int mIndenting;
    
    //Color of background
    private Color mColorBackground = Color.cyan;
    
    //Color of text
    private Color mColorText = Color.black;
    
    //Color of fuzzy set
    private Color mColorFuzzySet = Color.green;
              
    //Color of fuzzy set not
    private Color mColorFuzzySetNot = Color.green;
    
    //Color of value line
    private Color mColorValueLine = Color.blue;
    
    //Constructor - fills mLinguisticVariable
    public RSViewLV(RSLinguisticVariable lv) {
                
        //Initialise object
        mLinguisticVariable = lv;
        // The extra 4 pixels of width hold the y-axis at x 1 and 2 plus the right end of the
        // abscissa at x 102. The extra 15 pixels of height hold the axis labels at y 58 and the
        // result text at y 63.
        mResultImage = new BufferedImage(ABSCISSA_LENGTH + 4, ORDINATE_LENGTH + 15, BufferedImage.TYPE_INT_ARGB);
        
        //Set values
        mBaseLine = ORDINATE_LENGTH - 1;
        // Membership 1 maps to y 5 and membership 0 to the base line at y 49. So a degree a is
        // drawn at 49 - 44 * a, e.g. 0.5 gives y 27.
        mToleranceLine = 5;
        // This matches the x where the abscissa starts, just right of the two-pixel y-axis.
        mIndenting = 3;
    }
    
    //Paints the entire resultImage with background color
    public void clearResultImage() {
                
        // The same image is reused on every update, so it must be wiped before anything is
        // redrawn.
        Graphics2D tempGraphics = mResultImage.createGraphics();
        tempGraphics.setColor(mColorBackground);
        tempGraphics.fillRect(0, 0, mResultImage.getWidth(), mResultImage.getHeight());
        tempGraphics.dispose();
    }
    
    //Paints the abscissa limits with black - to indicate draw area
    public void drawCoordinateSystem() {
        
        //Calculate scaling factor
        mScalingFactor = ABSCISSA_LENGTH / (mLinguisticVariable.getMaxValueCoveredByFuzzySet() - mLinguisticVariable.getMinValueCoveredByFuzzySet());
        
        //Draw abscissa and ordinate
        Graphics2D tempGraphics = mResultImage.createGraphics();
        tempGraphics.setColor(mColorText);
        // The y-axis is two pixels wide and spans y 1 to 50.
        tempGraphics.fillRect(1, 1, 2, ORDINATE_LENGTH);
        // The abscissa is two pixels thick at y 49 and 50 and runs from x 3 to 102.
        tempGraphics.fillRect(mIndenting, ORDINATE_LENGTH - 1, ABSCISSA_LENGTH, 2);
        
        //Label min and max of abscissa
        tempGraphics.setFont(new Font(null, Font.BOLD, 8));
        tempGraphics.drawString("" + mLinguisticVariable.getMinValueCoveredByFuzzySet(), 1, ORDINATE_LENGTH + 8);
        // The width is estimated at 4 pixels per character so the max label ends near the right
        // edge. For example "50.0" is 16 pixels wide and starts at x 100 + 3 - 16 = 87.
        int numberLength = Double.toString(mLinguisticVariable.getMaxValueCoveredByFuzzySet()).length() * 4;
        tempGraphics.drawString("" + mLinguisticVariable.getMaxValueCoveredByFuzzySet(), ABSCISSA_LENGTH + mIndenting - numberLength, ORDINATE_LENGTH + 8);
        tempGraphics.dispose();
    }
    
    //Draws a blue line at the current value of the linguistic variable
    public void drawValueLine(double value) {
        
        //Calculate the x - coordinate of the current value
        double minVal = mLinguisticVariable.getMinValueCoveredByFuzzySet();
        // mScalingFactor is set in drawCoordinateSystem, which must run first, and max must exceed
        // min for it to be finite. With min 0 and max 50 the factor is 2.0, so value 20 lands at x
        // 43. The cast truncates rather than rounds.
        int xVal = (int) ((value - minVal) * mScalingFactor) + mIndenting;
        
        //Draw line
        Graphics2D tempGraphics = mResultImage.createGraphics();
        tempGraphics.setColor(mColorValueLine);
        // The line runs from the top edge down past the abscissa to y 54.
        tempGraphics.drawLine(xVal, 0, xVal, ORDINATE_LENGTH + 4);
        tempGraphics.dispose(); 
    }
    
    //Draws the result affiliation at the associated place in the image
    public void drawResult(double result) {
        
        Graphics2D tempGraphics = mResultImage.createGraphics();
        tempGraphics.setColor(mColorText);
        // Rounds half up to three decimals, so 0.66666 prints "0.667" and 0.5 prints "0.5". A NaN
        // or infinite result makes the BigDecimal constructor throw NumberFormatException.
        String resultString = (Double.toString((new BigDecimal(result)).setScale(3, BigDecimal.ROUND_HALF_UP).doubleValue()));
        // Centred roughly below the axis at x 43, on the bottom text row.
        tempGraphics.drawString(resultString, ABSCISSA_LENGTH / 2 + mIndenting - 10, ORDINATE_LENGTH + 13);
        tempGraphics.dispose(); 
    }
    
    //Draws shape and parameters of a fuzzy set into the image
    public void drawFuzzySet(RSFuzzySet fuzzySet, boolean not) {
        
            // Parameters 0 to 3 describe a trapezoid and at least four are required. It rises from
            // 0 to 1 between p0 and p1, stays at 1 until p2, and falls back to 0 at p3. Each point
            // maps to x = (p - min) * mScalingFactor + 3.
            Graphics2D tempGraphics = mResultImage.createGraphics();
            tempGraphics.setColor(mColorText);
            double minVal = mLinguisticVariable.getMinValueCoveredByFuzzySet();
            
            //In case of a "not"-fuzzy set mirrored figure is drawn
            if (not) {
                //Draw tolerance line
                tempGraphics.drawLine(mIndenting , mToleranceLine,
                                      (int) Math.round((fuzzySet.getParameters()[0] - minVal) * mScalingFactor) + mIndenting , mToleranceLine);
                //Draw figure
                tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[0] - minVal) * mScalingFactor) + mIndenting, mToleranceLine, (int) Math.round((fuzzySet.getParameters()[1] - minVal) * mScalingFactor) + mIndenting, mBaseLine);
                tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[1] - minVal) * mScalingFactor) + mIndenting, mBaseLine, (int) Math.round((fuzzySet.getParameters()[2] - minVal) * mScalingFactor) + mIndenting, mBaseLine);
                tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[2] - minVal) * mScalingFactor) + mIndenting, mBaseLine, (int) Math.round((fuzzySet.getParameters()[3] - minVal) * mScalingFactor) + mIndenting, mToleranceLine);
                //Draw tolerance line
                tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[3] - minVal) * mScalingFactor) + mIndenting, mToleranceLine,
                                      (int) Math.round((mLinguisticVariable.getMaxValueCoveredByFuzzySet() - mLinguisticVariable.getMinValueCoveredByFuzzySet()) * mScalingFactor) + mIndenting, mToleranceLine);
            }
            else {
                
            //Lines will be drawn from left to right
            tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[0] - minVal) * mScalingFactor) + mIndenting, mBaseLine, (int) Math.round((fuzzySet.getParameters()[1] - minVal) * mScalingFactor) + mIndenting, mToleranceLine);
            // The plateau lies on the tolerance line, i.e. membership 1, from p1 to p2.
            tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[1] - minVal) * mScalingFactor) + mIndenting, mToleranceLine, (int) Math.round((fuzzySet.getParameters()[2] - minVal) * mScalingFactor) + mIndenting, mToleranceLine);
            tempGraphics.drawLine((int) Math.round((fuzzySet.getParameters()[2] - minVal) * mScalingFactor) + mIndenting, mToleranceLine, (int) Math.round((fuzzySet.getParameters()[3] - minVal) * mScalingFactor) + mIndenting, mBaseLine);
            } 
            tempGraphics.dispose();
    }
    
    //Draws fuzzy sets that are cut at a specific affiliation
    //Flag "not" is necessary to distinguish between mirrored and non - mirrored figures
    public void drawDecapitatedFuzzySet(RSFuzzySet fuzzySet, double affiliation, boolean not) {
        
        // The outline is drawn by default.
        drawDecapitatedFuzzySet(fuzzySet, affiliation, not, true);
    }

    //Draws fuzzy sets that are cut at a specific affiliation
    //Flag "not" is necessary to distinguish between mirrored and non - mirrored figures
    //Flag "outline" is indicates whether the outline shall be drawn around the figure
    public void drawDecapitatedFuzzySet(RSFuzzySet fuzzySet, double affiliation, boolean not, boolean outline) {
        
        double minVal = mLinguisticVariable.getMinValueCoveredByFuzzySet();
         
        //Fill decapitated fuzzy set with color corresponding to not value
        Graphics2D tempGraphics = mResultImage.createGraphics();
        
        //In case of a "not"-fuzzy set two mirrored polygons will be drawn
        if (not) {
            // Five points are used so the last one repeats the first.
            int[] x = new int[5];
            int[] y = new int[5];
            double[] fParam = fuzzySet.getParameters();
            
            //Draw first mirrored polygon - if parameters are too homogeneous no polygon will be drawn
            if (fParam[1] > minVal) {
                // Reached only when p1 lies right of min, otherwise the left region has no width.
                // The complement is cut at height a on the edge from p0 to p1, at x = p1 - a * (p1
                // - p0). For example p0 10, p1 20 and a 0.25 give 17.5, which is pixel 38 at scale
                // 2.
                x[0] = mIndenting;
                y[0] = mBaseLine;
                x[1] = mIndenting;
                // Truncation, so a 0.25 gives 49 - 11 = 38.
                y[1] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
                x[2] = (int) Math.round(((fParam[1] - minVal) - affiliation * (fParam[1] - fParam[0])) * mScalingFactor + mIndenting);
                y[2] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
                x[3] = (int) Math.round((fParam[1] - minVal) * mScalingFactor + mIndenting);
                y[3] = mBaseLine;
                x[4] = mIndenting;
                y[4] = mBaseLine;
                tempGraphics.setColor(mColorFuzzySetNot);
                tempGraphics.fillPolygon(x, y, 5);
            }
            
            //Draw second mirrored polygon - if parameters are too homogeneous no polygon will be drawn
            if (fParam[2] < mLinguisticVariable.getMaxValueCoveredByFuzzySet()) {
                // Reached only when p2 lies left of max. The region runs from p2 to the right end
                // of the axis.
                x[0] = (int) Math.round((fParam[2] - minVal) * mScalingFactor + mIndenting);
                y[0] = mBaseLine;
                x[1] = (int) Math.round(((fParam[2] - minVal) + affiliation * (fParam[3] - fParam[2])) * mScalingFactor + mIndenting);
                y[1] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
                // (max - min) * mScalingFactor is 100, so this is x 103.
                x[2] = (int) Math.round((mLinguisticVariable.getMaxValueCoveredByFuzzySet() - mLinguisticVariable.getMinValueCoveredByFuzzySet()) * mScalingFactor) + mIndenting;
                y[2] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
                x[3] = (int) Math.round((mLinguisticVariable.getMaxValueCoveredByFuzzySet() - mLinguisticVariable.getMinValueCoveredByFuzzySet()) * mScalingFactor) + mIndenting;
                y[3] = mBaseLine;
                x[4] = (int) Math.round((fParam[2] - minVal) * mScalingFactor + mIndenting);
                y[4] = mBaseLine;
                tempGraphics.setColor(mColorFuzzySetNot);
                tempGraphics.fillPolygon(x, y, 5);
            }
        }
        else {
            int[] x = new int[5];
            int[] y = new int[5];
            double[] fParam = fuzzySet.getParameters();
            // The trapezoid is cut at height a. With parameters 10, 20, 30, 40, min 0, max 50 and
            // a 0.5, the x values are 23, 33, 73 and 83 and the cut is at y 27. An a of 1 reaches
            // the plateau, and 0 gives a flat polygon.
            x[0] = (int) Math.round((fParam[0] - minVal) * mScalingFactor + mIndenting);
            y[0] = mBaseLine;
            x[1] = (int) Math.round(((fParam[0] - minVal) + affiliation * (fParam[1] - fParam[0])) * mScalingFactor + mIndenting);
            y[1] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
            x[2] = (int) Math.round(((fParam[3] - minVal) - affiliation * (fParam[3] - fParam[2])) * mScalingFactor + mIndenting);
            y[2] = (int) (mBaseLine - (mBaseLine - mToleranceLine) * affiliation);
            x[3] = (int) Math.round((fParam[3] - minVal) * mScalingFactor + mIndenting);
            y[3] = mBaseLine;
            x[4] = (int) Math.round((fParam[0] - minVal) * mScalingFactor + mIndenting);
            y[4] = mBaseLine;
            tempGraphics.setColor(mColorFuzzySet);
            tempGraphics.fillPolygon(x, y, 5);
        }
        tempGraphics.dispose();
        
        //Draw outline of the fuzzy set
        if (outline) {
            tempGraphics.setColor(mColorText);
            // Drawn after the fill so the outline stays on top.
            drawFuzzySet(fuzzySet, not);
        }
    }
    
    //Draws all elements of the view onto resultImage
    //value is the abscissa value at which the inference result will be visualised
    public void updateView(double value) {
        
        // The value is unused here. Subclasses draw their content after this clears the image and
        // draws the axes.
        clearResultImage();
        drawCoordinateSystem();
    }
    
    //Returns the image that contains the view result
    public BufferedImage getVisualisation() {
        
        // This is the same image object later updates redraw into, so a held reference changes
        // with them.
        return mResultImage;
    }
    
    //Updates the view using updateView()-method, then returns the visualisation
    public BufferedImage getUpdatedVisualisation(double value) {
        
        updateView(value);
        return mResultImage;
    }

    public RSLinguisticVariable getLinguisticVariable() {
        
        return mLinguisticVariable;
    }
}
