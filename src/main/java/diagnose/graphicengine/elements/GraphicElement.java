package diagnose.graphicengine.elements;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.geometry.Point;

/**
 * Something that can be drawn on a device and hit-tested at a point.
 */
public interface GraphicElement {

    /**
     * Rysuje ksztalt na zadanym urzadzeniu
     */
    public void paint(AbstractDevice device);

    /**
     * Zwraca element, ktory przyjmuje zdarzenie myszy w punkcie p
     */
    public VisualElement receivesMouseEvent(Point p, AbstractDevice device);

}
