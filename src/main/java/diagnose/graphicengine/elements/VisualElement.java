package diagnose.graphicengine.elements;

import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.util.ArrayList;

/**
 * Ein Basisinterface fuer alle Elemente, die eine grafische Reprasentation haben. Abstrakte Grafikelemente, deren Hauptverwendung darin besteht, das
 * Darstellungsverhalten von anderen Elementen anzupassen, implementieren dieses Interface nicht.
 */
public interface VisualElement extends GraphicElement, Cloneable {
    /**
     * Entsprechend verschiebt das Element sich um den uebergebenen Punkt.
     *
     * @param d Der Verschiebepunkt
     */
    void move(Point d);

    /**
     * Entsprechend transformiert das Element sich ausgehend von <code>ref</code> entsprechend <code>factor</code>.
     *
     * @param ref    Der Bezugspunkt
     * @param factor Der Skalierungsfaktor
     */
    void scale(Point ref, Point factor);

    /**
     * Gibt einen Punkt zurueck, der die gegebenen Koordinaten vorsehlaegt. Wenn dem Element ein besonderes Verhalten fuer die Fanglinien zugewiesen wurde, so werden
     * diese verwendet.
     *
     * @param p Der vorgeschlagene Punkt
     * @return Der gesnapte Punkt
     */
    Point snaps(Point p);

    /**
     * Gibt die moeglichen Punkte zurueck, die fuer die Fanglinien verwendet werden koennen.
     *
     * @return Der Vektor mit den gemoeglichen Snapablepunkten
     */
    ArrayList getSnapablePoints();

    /**
     * Gibt die Rechteckgrenzen fuer das Element zurueck.
     *
     * @return Das Rechteck welches die Grenzen des Elementes definiert
     */
    Rect getRectBounds();
}
