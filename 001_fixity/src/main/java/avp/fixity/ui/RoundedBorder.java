/*
 * Draws an antialiased rounded outline inside a component's bounds and reserves insets so content
 * clears the line and its curved corners; Swing calls getBorderInsets for layout and paintBorder
 * for drawing.
 */
package avp.fixity.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.Border;

/**
 * Rounded outline of the flat buttons: a line of the given color and thickness with corners of the
 * given radius.
 */
public class RoundedBorder implements Border {

    private final Color color;
    private final int thickness;
    private final int radius;

    public RoundedBorder(Color color, int thickness, int radius) {
        this.color = color;
        this.thickness = thickness;
        this.radius = radius;
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Thickness 2 and radius 12 give insets of 4 top and bottom, 8 left and right.
        return new Insets(thickness + 2, radius / 2 + thickness, thickness + 2, radius / 2 + thickness);
    }

    @Override
    public boolean isBorderOpaque() {
        // Corners outside the arc stay unpainted, so whatever lies behind must show through.
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // A copy keeps the antialiasing and stroke from leaking into the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness));
        // A stroke is centred on its path, so shifting by half the thickness and shrinking by the
        // full thickness keeps the line inside the bounds.
        int half = thickness / 2;
        g2.drawRoundRect(x + half, y + half, width - thickness, height - thickness, radius, radius);
        g2.dispose();
    }
}
