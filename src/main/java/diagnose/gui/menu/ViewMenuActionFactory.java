/*
 * Builds the Swing action listeners behind the view menu, each of which reads or changes view
 * state held by the Manager obtained from the base class. Zoom and centring actions change a value
 * and then call invokeViewChange so the view is refreshed, while tool-context and toggle actions
 * only change the Manager's state. Toggles read the current flag and write its negation. The
 * custom-zoom action asks for a percentage, converts it to a zoom factor and clamps it to the
 * Manager's limits before applying it.
 */
package diagnose.gui.menu;

import diagnose.graphicengine.Manager;
import diagnose.gui.MainForm;
import diagnose.utils.Lang;
import diagnose.utils.geometry.Point;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class ViewMenuActionFactory extends MenuActionFactory {

	public ViewMenuActionFactory(Manager manager, MainForm mainForm) {
		super(manager, mainForm);
	}

	/**
	 * Each call returns a new listener; it keeps no state of its own and reads the zoom from the
	 * Manager on each event.
	 */
	public ActionListener getZoomInAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Steps the factor by a fixed 0.1, e.g. 1.0 becomes 1.1; any bounds are left to
				// setZoom.
				getManager().setZoom(getManager().getZoom() + 0.1);
				getManager().invokeViewChange();
			}
		};
	}

	public ActionListener getZoomInToolAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Switches the Manager into the zoom-in tool context and then requests a view
				// refresh.
				getManager().setZoomInContext();
				getManager().invokeViewChange();
			}
		};
	}

	public ActionListener getZoomOutAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setZoom(getManager().getZoom() - 0.1);
				getManager().invokeViewChange();
			}
		};
	}

	/**
	 * The captured val goes straight to setZoom, so it is a factor in the same unit the custom
	 * dialog produces, where 1.0 corresponds to an input of 100.
	 */
	public ActionListener getZoomAction(final double val) {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setZoom(val);
				getManager().invokeViewChange();
			}
		};
	}

	public ActionListener getHandToolAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the context changes; unlike the zoom actions, no view refresh is requested.
				getManager().setPaddingContext();
			}
		};
	}

	public ActionListener getDefaultContextAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setDefaultContext();
			}
		};
	}

	public ActionListener getCenterViewAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resets the padding offset to the origin, then refreshes so the change shows.
				getManager().setPadding(new Point(0, 0));
				getManager().invokeViewChange();
			}
		};
	}

	public ActionListener getZoomOtherAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is prefilled with the current zoom as a whole percentage, truncated
				// by the int cast: a zoom of 1.257 shows 125. A cancelled dialog returns null, and
				// the method then leaves the zoom unchanged.
				String val = JOptionPane.showInputDialog(getMainForm(), Lang.get("dialog.zoom.zoom"), new Integer((int) (getManager().getZoom() * 100.0d)));
				if (val == null)
					return;
				// The 100.0 start value is never used as is: either the parse overwrites it or the
				// method returns.
				double newzoom = 100.0d;
				try {
					newzoom = Double.parseDouble(val);
				} catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(getMainForm(), Lang.get("dialog.zoom.badvalue", val), Lang.get("msg.caption.problem"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Converts the entered percentage to a factor: an input of 150 gives 1.5.
				newzoom = newzoom / 100.0d;
				// Out-of-range input is clamped rather than rejected: the user is told the limit,
				// shown as a percentage, and the limit is applied. Both checks run, but at most
				// one can fire after the first clamp.
				if (newzoom < Manager.MIN_ZOOM) {
					JOptionPane.showMessageDialog(getMainForm(), Lang.get("dialog.zoom.valuetoolow", val, Double.toString(Manager.MIN_ZOOM * 100)), Lang.get("msg.caption.info"), JOptionPane.INFORMATION_MESSAGE);
					newzoom = Manager.MIN_ZOOM;
				}
				if (newzoom > Manager.MAX_ZOOM) {
					JOptionPane.showMessageDialog(getMainForm(), Lang.get("dialog.zoom.valuetoohigh", val, Double.toString(Manager.MAX_ZOOM * 100)), Lang.get("msg.caption.info"), JOptionPane.INFORMATION_MESSAGE);
					newzoom = Manager.MAX_ZOOM;
				}
				getManager().setZoom(newzoom);
				getManager().invokeViewChange();
			}
		};
	}

	public ActionListener getSnapToGridAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Flips the flag by reading its current value, so one listener serves both on and
				// off.
				getManager().setSnapToGrid(!getManager().isSnapToGrid());
			}
		};
	}

	public ActionListener getSnapToGuideLines() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setSnapToGuideLines(!getManager().isSnapToGuideLines());
			}
		};
	}

	public ActionListener getSnapToElementsAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setSnapToElements(!getManager().isSnapToElements());
			}
		};
	}

	public ActionListener getSnapTechAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setSnapTech(!getManager().isSnapTech());
			}
		};
	}

	public ActionListener getShowGridAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setShowGrid(!getManager().isShowGrid());
			}
		};
	}

	public ActionListener getShowGuideLinesAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().setShowGuideLines(!getManager().isShowGuideLines());
			}
		};
	}

	public ActionListener getGridPropertiesAction() {
		return new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getManager().invokeGridPropertiesDialog();
			}
		};
	}

}
