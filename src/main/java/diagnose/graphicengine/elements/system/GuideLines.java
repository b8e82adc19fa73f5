package diagnose.graphicengine.elements.system;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.graphicengine.elements.GraphicElement;
import diagnose.graphicengine.elements.VisualElement;
import diagnose.utils.geometry.Point;
import diagnose.utils.serialization.DeserializationException;
import diagnose.utils.serialization.Deserializer;
import diagnose.utils.serialization.Serializer;
import diagnose.utils.serialization.XMLSeriazable;

import java.util.ArrayList;

import org.jdom.Element;

/**
 * Kolekcia všetkých guide liniek objektu.
 */
public class GuideLines implements GraphicElement, XMLSeriazable {

	/**
	 * Zoznam vodiacich linii.
	 */
	private ArrayList guideLines = new ArrayList();

	/**
	 * Prida linku statickeho vedenia.
	 * 
	 * @param gl guide line
	 */
	public void add(GuideLine gl) {
		this.guideLines.add(gl);
	}

	/**
	 * Odstrani objekt z linii.
	 * 
	 * @param gl guide line
	 */
	public void remove(GuideLine gl) {
		this.guideLines.remove(gl);
	}

	/**
	 * Vracia true ak v zozname mame tuto line.
	 * 
	 * @param gl guide line
	 * @return true ak je linia v zozname
	 */
	public boolean hasGuideLine(GuideLine gl) {
		return this.guideLines.contains(gl);
	}

	/**
	 * Vykresluje objekt na dane zariadenie.
	 * 
	 * @param device zariadenie
	 */
	public void paint(AbstractDevice device) {
		for (int i = 0; i < this.guideLines.size(); i++) {
			GuideLine line = (GuideLine) this.guideLines.get(i);
			line.paint(device);
		}
	}

	/**
	 * Rozhoduje či element reaguje na události myši na daných souřadnicích.
	 * 
	 * @param point souřadnice události
	 * @return <code>null</code> nebo element který zpracuje událost
	 */
	public VisualElement receivesMouseEvent(Point point, AbstractDevice device) {
		for (int i = this.guideLines.size() - 1; i >= 0; i--) {
			GuideLine line = (GuideLine) this.guideLines.get(i);
			if (line.receivesMouseEvent(point, device) != null) {
				return line;
			}
		}
		return null;
	}

	/**
	 * Snapovanie.
	 * 
	 * @param point point pre snap
	 * @return point
	 */
	public Point snaps(Point point) {
		Point ret = null;
		for (int i = 0; i < this.guideLines.size(); i++) {
			GuideLine line = (GuideLine) this.guideLines.get(i);
			Point snap = line.snaps(point);
			if (snap != null && ret == null) {
				ret = snap;
			} else if (snap != null) {
				if (ret.distance(point) > snap.distance(point)) {
					ret = snap;
				}
			}
		}
		return ret;
	}

	/**
	 * Vracia XML element na serializaciu.
	 * 
	 * @return Element
	 */
	public Element serialize() {
		return Serializer.serializeCollection(this.getElementType(), this.guideLines);
	}

	/**
	 * Vytvara elementy z XML elementu.
	 * 
	 * @param element Element
	 * @param ds Deserializer
	 * @throws DeserializationException when deserialization failed
	 */
	public void deserialize(Element element, Deserializer ds) throws DeserializationException {
		for (int i = 0; i < element.getChildren().size(); i++) {
			Element elem = (Element) element.getChildren().get(i);
			GuideLine line = (GuideLine) ds.deserialize(elem);
			this.add(line);
		}
	}

	/**
	 * Vracia typ instancie grafickeho objektu.
	 * 
	 * @return reťazec s typom inštancie grafického objektu
	 */
	public String getElementType() {
		return "guideLines";
	}

}
