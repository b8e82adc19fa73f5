package diagnose.utils;

import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.GraphicsEnvironment;

public class DefaultArrays
{
	/**
	 * Filled once at class load. The array is public and shared, so any change to it affects every
	 * later fillFontNames.
	 */
	public static String[] fontList = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

	public static void fillLineStyles(SelectPropertyDescription description)
	{
		// line style ids: 1 clear, 2 points, 3 dashed, 4 dash-point
		description.addItem(Integer.toString(1),
				"@/resources/lineclear.png");

		description.addItem(Integer.toString(2),
				"@/resources/linepoints.png");

		description.addItem(Integer.toString(3),
				"@/resources/linedash.png");

		description.addItem(Integer.toString(4),
				"@/resources/linedashpoint.png");
	}

	public static void fillFontNames(SelectPropertyDescription description)
	{
		for (int cnt = 0; cnt < fontList.length; cnt++)
		{
			// The family name serves as both the item value and its label.
			description.addItem(fontList[cnt], fontList[cnt]);
		}
	}
}
