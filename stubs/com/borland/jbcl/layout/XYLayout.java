// Stand-in for JBuilder's class of this name: places each component at the position and size of
// its XYConstraints. The preferred and minimum size of the container is the bounding box of its
// components plus the container's insets.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

public class XYLayout implements LayoutManager2 {
	private Hashtable mConstraints = new Hashtable();

	public XYLayout() { }

	public void addLayoutComponent(Component comp, Object constraints) {
		if(constraints instanceof XYConstraints)
			mConstraints.put(comp, constraints);
	}

	public void addLayoutComponent(String name, Component comp) { }

	public void removeLayoutComponent(Component comp) {
		mConstraints.remove(comp);
	}

	private Rectangle getBounds(Component comp) {
		XYConstraints c = (XYConstraints)mConstraints.get(comp);
		if(c == null)
			c = new XYConstraints(0, 0, 0, 0);
		Dimension pref = comp.getPreferredSize();
		return new Rectangle(c.mX, c.mY, c.mWidth > 0 ? c.mWidth : pref.width,
				c.mHeight > 0 ? c.mHeight : pref.height);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		for(int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			Rectangle r = getBounds(comp);
			comp.setBounds(insets.left + r.x, insets.top + r.y, r.width, r.height);
		}
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0, height = 0;
		for(int i = 0; i < parent.getComponentCount(); i++) {
			Rectangle r = getBounds(parent.getComponent(i));
			width = Math.max(width, r.x + r.width);
			height = Math.max(height, r.y + r.height);
		}
		return new Dimension(insets.left + width + insets.right, insets.top + height + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) { return 0.5f; }

	public float getLayoutAlignmentY(Container target) { return 0.5f; }

	public void invalidateLayout(Container target) { }
}
