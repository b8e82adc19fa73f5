package diagnose.graphicengine.relation;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.utils.geometry.Point;

/**
 * Interfejs SubmissiveElement - oznacza element "potulny" dla jakiejkolwiek
 * instancji obiektu {@link diagnose.graphicengine.elements.CommonElement}.
 * Stwierdza on, ze dany element bedzie zmuszony do wykonywania polecen, którymi
 * jedynym parametrem identyfikacyjnym jest fizyczny element implementujący
 * {@link diagnose.graphicengine.relation.SubmissiveElement}.
 * 
 * @see Relation
 */
public interface SubmissiveElement
{
	/**
	 * Powoduje, że ten element stwierdza, że podany element ma przejąć pozycje
	 * tego elementu.
	 */
	void changeSubmissive(int submissiveId, Point point);

	/**
	 * Powoduje, że ten element zaczyna szukać swojego dominata.
	 */
	void askDominant(CommonElement element);
}
