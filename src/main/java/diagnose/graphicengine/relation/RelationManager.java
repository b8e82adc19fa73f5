package diagnose.graphicengine.relation;

import diagnose.graphicengine.elements.CommonElement;
import diagnose.graphicengine.elements.ComposedElement;
import diagnose.graphicengine.elements.Document;

/**
 * Klasa odpowiedzialna za zarządzanie relacjami, czyli zapewnienie
 * jednoznacznej, poprawnej reprezentacji W<->K.
 * 
 * @see Relation
 */
public class RelationManager
{
	/** Kontener, w którym znajdują się elementy zarządzane przez menadzera. */
	private Document	document;

	/**
	 * Tworzy egzemplarz mendzera dla danego kontenera.
	 */
	public RelationManager(Document document)
	{
		// All clearing and asking below runs over this document's direct elements, whatever
		// container is passed to updateRelations.
		this.document = document;
	}

	/**
	 * Metoda ta aktualizuje wszystkie relacje.
	 */
	public void updateRelations()
	{
		/*
		 * Schematyczne działanie tej metody prezentuje się następująco: 1.
		 * Wyczyść wszystkie relacje u wierzchołków. 2. Zmuś wszystkie krawędzie
		 * do przekazania informacji na temat ich dominanta: wierzchołka
		 * użyczającego im swojej pozycji. 3. W rezultacie bedzie ustalona
		 * zależność krawedź-> wierzchołek, Dzieki tej zależności dowiemy sie,
		 * który wierzchołek jest ruszany i w zwiazku z tym które krawędzie
		 * sąsiednie są "potulne".
		 */
		// Krok 1.
		for (int i = 0; i < document.getElementsCount(); i++)
			document.getElement(i).getRelations().clear();
		// Krok 2. Reszta nastąpi sama, czyli zostaną dodane nowe relacje.
		updateRelations(document);
	}

	/**
	 * Aktualizuje relacje elementów potulnych zawartych w podanym kontenerze.
	 */
	public void updateRelations(ComposedElement element)
	{
		// krawedzie dmuchają swojego dominanta
		for (int i = 0; i < element.getElementsCount(); i++)
		{
			// Every element of the container must be a CommonElement, or this cast throws
			// ClassCastException. Only direct children are visited; nested containers are not
			// descended into.
			CommonElement cme = element.getElement(i);
			if (cme instanceof SubmissiveElement)
				updateRelations((SubmissiveElement) cme);
		}
	}

	/**
	 * Metoda ta powoduje, że wybrana krawędź "dmucha" dominanta.
	 */
	public void updateRelations(SubmissiveElement submissiveElement)
	{
		/*
		 * Krawędź - czyste pytania "Kto Ci dzisiaj pozwolił oddychać swoim
		 * powietrzem " do wszystkich elementów w macierzystym kontenerze, po
		 * czym sama zbiera pozytywne odpowiedzi (jak wierzchołek uzna ją za
		 * swojego dominanta).
		 */
		clearRelationsFor(submissiveElement);
		// Each edge asks every element of the whole document, not only its own container, so a
		// vertex elsewhere can still become its dominant.
		for (int i = 0; i < document.getElementsCount(); i++)
			submissiveElement.askDominant(document.getElement(i));
	}

	/**
	 * Metoda czyści z relacji obiektów tego managera wszelkie te, które mają
	 * wskazany element jako {@link diagnose.graphicengine.relation.SubmissiveElement}.
	 */
	public void clearRelationsFor(SubmissiveElement submissiveElement)
	{
		// Old relations are removed first because add only skips a relation with the identical
		// Point object. Asking again with new points would otherwise pile up duplicates.
		for (int i = 0; i < document.getElementsCount(); i++)
			document.getElement(i).getRelations().clear(submissiveElement);
	}
}
