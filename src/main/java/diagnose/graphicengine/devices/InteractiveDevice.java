/*
 * Adds an EventContext for subclasses to send input events to; it may be null at construction and
 * can be replaced through setEventContext.
 */
package diagnose.graphicengine.devices;

import diagnose.graphicengine.contexts.EventContext;

public abstract class InteractiveDevice extends AbstractDevice {

  private EventContext eventContext;

  public InteractiveDevice(EventContext eventContext) {
    this.eventContext = eventContext;
  }

  protected EventContext getEventContext() {
    return eventContext;
  }

  public void setEventContext(EventContext eventContext) {
    this.eventContext = eventContext;
  }
}
