// Stand-in for JBuilder's class of this name: the position and size of one component in an
// XYLayout. A width or height of 0 or less means the component's preferred size.
package com.borland.jbcl.layout;

public class XYConstraints {
	int mX, mY, mWidth, mHeight;

	public XYConstraints(int x, int y, int width, int height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}
}
