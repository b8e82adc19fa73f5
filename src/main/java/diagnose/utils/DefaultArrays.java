/*
 * Fills select-property choice lists: four line styles, each keyed by an AbstractDevice constant
 * as a decimal string and paired with a "@"-prefixed png resource path, and every installed font
 * family, keyed and labelled by its own name.
 */
package diagnose.utils;

import diagnose.graphicengine.devices.AbstractDevice;
import diagnose.utils.properties.SelectPropertyDescription;

import java.awt.GraphicsEnvironment;

public class DefaultArrays
{
	/**
	 * Queried once when the class loads, so fonts installed later are not listed.
	 */
	public static String[] fontList = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

	public static void fillLineStyles(SelectPropertyDescription description)
	{
		description.addItem(Integer.toString(AbstractDevice.CLEAR_LINE),
				"@/resources/lineclear.png");

		description.addItem(Integer.toString(AbstractDevice.POINT_LINE),
				"@/resources/linepoints.png");

		description.addItem(Integer.toString(AbstractDevice.DASH_LINE),
				"@/resources/linedash.png");

		description.addItem(Integer.toString(AbstractDevice.DASH_POINT_LINE),
				"@/resources/linedashpoint.png");
	}

	public static void fillFontNames(SelectPropertyDescription description)
	{
		for (int cnt = 0; cnt < fontList.length; cnt++)
		{
			description.addItem(fontList[cnt], fontList[cnt]);
		}
	}
}
