package diagnose.gui;

import diagnose.graphicengine.Manager;
import diagnose.graphicengine.elements.system.GuideLine;
import diagnose.utils.DPIUtils;
import diagnose.utils.geometry.Point;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Millimetre scale beside the drawing area. The horizontal ruler lies above the area and the
 * vertical one to its left, both flush against it. Dragging from a ruler onto the area and
 * releasing there adds a guide line of the ruler's orientation at the release point.
 */
public class Ruler extends JComponent {
    private static final long serialVersionUID = 4398146718723052481L;

    /**
     * thickness of the ruler in pixels, the size of the corner panels beside it
     */
    private static final int THICKNESS = 20;

    /**
     * smallest distance in pixels between two numbered marks
     */
    private static final int MIN_LABEL_DISTANCE = 40;

    /**
     * Numbered steps tried in millimetres, the first one wide enough on screen is used.
     */
    private static final double[] STEPS = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000};

    private Manager manager;

    /**
     * GuideLine.HORIZONTAL (2) or GuideLine.VERTICAL (1)
     */
    private int orientation;

    /**
     * @param manager     manager of the drawing area beside the ruler
     * @param orientation GuideLine.HORIZONTAL for the ruler above the area, GuideLine.VERTICAL
     *                    for the one to its left
     */
    public Ruler(Manager manager, int orientation) {
        this.manager = manager;
        this.orientation = orientation;
        setPreferredSize(new Dimension(THICKNESS, THICKNESS));
        setFont(new Font("SansSerif", Font.PLAIN, 9));
        // Swing sends the release to the component that got the press, so a drag that starts on the
        // ruler ends here wherever the pointer is released.
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                createGuideLine(e.getX(), e.getY());
            }
        });
    }

    private boolean isHorizontal() {
        return orientation == GuideLine.HORIZONTAL;
    }

    /**
     * Adds a guide line when the release point lies past the ruler's edge, i.e. on the drawing
     * area. The point is in ruler pixels; the area's pixels along the ruler are the same, across it
     * they start at the ruler's edge.
     */
    private void createGuideLine(int x, int y) {
        java.awt.Point areaPoint;
        if (isHorizontal()) {
            if (y < getHeight()) return;
            areaPoint = new java.awt.Point(x, y - getHeight());
        } else {
            if (x < getWidth()) return;
            areaPoint = new java.awt.Point(x - getWidth(), y);
        }
        // The inverse of the area's drawing: pixels to millimetres, then padding and zoom removed.
        Point point = DPIUtils.pixelsToMilimeters(areaPoint);
        Point padding = manager.getPadding();
        point.translate(-padding.x, -padding.y);
        point.multiply(1 / manager.getZoom());
        manager.addGuideLine(new GuideLine(orientation, point));
        manager.repaint();
    }

    /**
     * Pixel position of the document coordinate along the ruler.
     */
    private int toPixels(double documentValue, double padding) {
        return (int) DPIUtils.milimetersToPixels(documentValue * manager.getZoom() + padding);
    }

    protected void paintComponent(Graphics g) {
        double zoom = manager.getZoom();
        double padding = isHorizontal() ? manager.getPadding().x : manager.getPadding().y;
        int length = isHorizontal() ? getWidth() : getHeight();
        int thickness = isHorizontal() ? getHeight() : getWidth();

        g.setColor(new Color(245, 245, 235));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.GRAY);
        if (isHorizontal()) {
            g.drawLine(0, thickness - 1, length, thickness - 1);
        } else {
            g.drawLine(thickness - 1, 0, thickness - 1, length);
        }

        // The numbered step is the smallest one that leaves room for its number; five smaller marks
        // divide each step.
        double step = STEPS[STEPS.length - 1];
        for (int i = STEPS.length - 1; i >= 0; i--) {
            if (DPIUtils.milimetersToPixels(STEPS[i] * zoom) >= MIN_LABEL_DISTANCE) {
                step = STEPS[i];
            }
        }
        double minorStep = step / 5;
        double start = (DPIUtils.pixelsToMilimeters(0) - padding) / zoom;
        double end = (DPIUtils.pixelsToMilimeters(length) - padding) / zoom;

        g.setColor(Color.BLACK);
        for (double value = Math.floor(start / minorStep) * minorStep; value <= end; value += minorStep) {
            int position = toPixels(value, padding);
            long index = Math.round(value / minorStep);
            boolean numbered = index % 5 == 0;
            int markLength = numbered ? thickness / 2 : thickness / 4;
            if (isHorizontal()) {
                g.drawLine(position, thickness - markLength, position, thickness);
            } else {
                g.drawLine(thickness - markLength, position, thickness, position);
            }
            if (numbered) {
                String label = Long.toString(Math.round(value));
                if (isHorizontal()) {
                    g.drawString(label, position + 2, 9);
                } else {
                    g.drawString(label, 1, position - 2);
                }
            }
        }

        // mark of the pointer
        Point mouse = manager.getMousePosition();
        if (mouse != null) {
            g.setColor(Color.RED);
            if (isHorizontal()) {
                int position = toPixels(mouse.x, padding);
                g.drawLine(position, 0, position, thickness);
            } else {
                int position = toPixels(mouse.y, padding);
                g.drawLine(0, position, thickness, position);
            }
        }
    }
}
