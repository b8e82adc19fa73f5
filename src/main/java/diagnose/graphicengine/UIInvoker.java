package diagnose.graphicengine;

import javax.swing.JFrame;

/**
 * The class parametrizes document manager UI callings that must be handled by framework user
 * 
 * 
 */

abstract public class UIInvoker
{
  /**
   * Stays null when the no-argument constructor is used, so getParentFrame may return null.
   */
  private JFrame parentFrame = null;

  /**
   * Creates an UI invoker with parent
   * @param parentFrame
   * 
   */
  public UIInvoker(JFrame parentFrame)
  {
    this.parentFrame = parentFrame;
  }

  /**
   * Creates an UI Invoker
   * 
   * 
   */
  public UIInvoker()
  {
  }

  /**
   * Returns the parent frame
   * @return
   */

  public JFrame getParentFrame()
  {
    return parentFrame;
  }

  /**
   * Method that is called when UI interaction is needed eg. Dialogs
   * @param purposeObject
   * @return
   */
  abstract public Object invoke(Object information);
}
