/*
 * Stand-in for the GUI builder's runtime status bar: a line of text inside padding, drawn sunken
 * when the bevel style is 0. Its setters are constrained bean properties, so they declare the veto.
 */
package symantec.itools.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

public class StatusBar extends Canvas {
	static final long serialVersionUID = 1;
	private String text = "";
	private int bevelStyle;
	private int padBottom;
	private int padSides;

	public void setBevelStyle(int bevelStyle) throws PropertyVetoException {
		this.bevelStyle = bevelStyle;
		repaint();
	}

	public void setIPadBottom(int padBottom) throws PropertyVetoException {
		this.padBottom = padBottom;
		repaint();
	}

	public void setIPadSides(int padSides) throws PropertyVetoException {
		this.padSides = padSides;
		repaint();
	}

	public void setStatusText(String text) {
		this.text = text == null ? "" : text;
		repaint();
	}

	public String getStatusText() {
		return text;
	}

	public Dimension getPreferredSize() {
		FontMetrics metrics = getFontMetrics(getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 11));
		return new Dimension(metrics.stringWidth(text) + 2 * padSides + 4, metrics.getHeight() + padBottom + 4);
	}

	public void paint(Graphics g) {
		Dimension size = getSize();
		if (bevelStyle == 0)
			g.draw3DRect(0, 0, size.width - 1, size.height - 1, false);
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(text, padSides + 2, size.height - padBottom - 2 - metrics.getDescent());
	}
}
