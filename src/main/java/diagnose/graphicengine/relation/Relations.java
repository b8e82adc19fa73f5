package diagnose.graphicengine.relation;

import diagnose.utils.geometry.Geometry;
import diagnose.utils.geometry.Point;

import java.util.ArrayList;

/**
 * Klasa ta jest "właścicielem" obiektów relacji dla pojedynczego wierzchołka.
 * Innymi słowy za pomoca tej klasy dowiadujemy się o jego bezpośrednich
 * "potulnych" krawędziach.
 * 
 * @see Relation
 */
public class Relations
{
	/** Pole ktore zawiera obiekty klasy Relation. */
	private ArrayList	relations	= new ArrayList();

	/**
	 * Dodaje do kontenera nową relacje. Argumenty metody mają identyczne
	 * znaczenie jak konstruktora klasy {@link diagnose.graphicengine.relation.Relation}.
	 */
	public void add(SubmissiveElement submissiveElement, int submissiveId, Point position)
	{
		Relation relation = new Relation(submissiveElement, submissiveId, position);
		// contains uses Relation.equals, so the same element, id and Point object are stored once.
		// An equal but separate Point is added again.
		if (!relations.contains(relation))
			relations.add(relation);
	}

	/** @return rozmiar listy relations */
	public int size()
	{
		return relations.size();
	}

	/**
	 * Pobiera skojarzoną relacje dla danego indeksu z listy relations
	 */
	public Relation get(int i)
	{
		return (Relation) relations.get(i);
	}

	/**
	 * Czyści całą tablice relacji
	 */
	public void clear()
	{
		relations.clear();
	}

	/**
	 * Usuwa wszystkie relacje, które mają podany element jako element "potulny".
	 */
	public void clear(SubmissiveElement submissiveElement)
	{
		// Decrementing i after a removal re-checks the slot the next relation has just shifted
		// into. Without it, adjacent matches would be skipped.
		for (int i = 0; i < size(); i++)
		{
			if (get(i).getSubmissiveElement().equals(submissiveElement))
				relations.remove(i--);
		}
	}

	/**
	 * Przesuwa każdy segment, który jest powiązany relacją z tym elementem.
	 */
	public void move(Point delta)
	{
		// Przesuw tyle razy ile jest relacji
		for (int i = 0; i < relations.size(); i++)
		{
			Relation r = (Relation) relations.get(i);
			Point point = r.getPosition();
			// Moves the stored point itself, so the relation stays current and the submissive
			// element gets that same object. Example: (10,5) moved by (3,-2) becomes (13,3).
			point.translate(delta);
			r.getSubmissiveElement().changeSubmissive(r.getSubmissiveId(), point);
		}
	}

	/**
	 * Przeskalowuje punkty relacyjne i przekazuje nowe pozycje elementom
	 * "potulnym".
	 */
	public void scale(Point basePoint, Point scale)
	{
		for (int i = 0; i < relations.size(); i++)
		{
			Relation r = (Relation) relations.get(i);
			// Geometry.scale returns a new point, which is passed on and stored as the relation
			// point.
			Point rPos = Geometry.scale(r.getPosition(), basePoint, scale);
			r.getSubmissiveElement().changeSubmissive(r.getSubmissiveId(), rPos);
			// Uaktualnij punkt relacyjny
			r.setPosition(rPos);
		}
	}
}
