package diagnose.graphicengine.relation;

import diagnose.utils.geometry.Point;

/**
 * Klasa przechowująca informację o pojedynczej "relacji" jaka występuje
 * pomiędzy wierzchołkiem a krawędzią. Element {@link #getSubmissiveElement() submissiveElement}
 * "potulny" o identyfikatorze <tt>submissive id</tt> przyjmuje
 * {@link #getPosition() pozycję} zapisaną w relacji.
 */
public class Relation
{
	/**
	 * Held by reference, not copied: Relations.move translates this same Point in place.
	 */
	private Point				position;
	private SubmissiveElement	submissiveElement;
	private int					submissiveId;

	/**
	 * Tworzy obiekt relacji dla podanych wartości parametrów.
	 */
	public Relation(SubmissiveElement submissiveElement, int submissiveId, Point position)
	{
		this.position = position;
		this.submissiveElement = submissiveElement;
		this.submissiveId = submissiveId;
	}

	/**
	 * @return pozycja.
	 */
	public Point getPosition()
	{
		return position;
	}

	/**
	 * Ustawia pozycję.
	 */
	public void setPosition(Point position)
	{
		this.position = position;
	}

	/**
	 * @return element "potulny"
	 */
	public SubmissiveElement getSubmissiveElement()
	{
		return submissiveElement;
	}

	/**
	 * @return id elementu "potulnego"
	 */
	public int getSubmissiveId()
	{
		return submissiveId;
	}

	/**
	 * Sprawdza czy ta relacja ma identyczne wartości pól co podana i dlatego
	 * jest uznawana za identyczną.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof Relation)
		{
			Relation relation = (Relation) o;
			// Position and element are compared by identity, so two relations with equal
			// coordinates but different Point objects are not equal. Relations.add relies on this
			// to skip only the very same triple.
			return (relation.position == position && relation.submissiveElement == submissiveElement && relation.submissiveId == submissiveId);
		}
		else
			return false;
	}
}
