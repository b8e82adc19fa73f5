/*
 * Keeps a Writer given at construction for subclasses to write output to; subclasses implement
 * close.
 */
package diagnose.graphicengine.devices;

import java.io.IOException;
import java.io.Writer;

public abstract class ExportDevice extends AbstractDevice {

  private Writer writer;

  public ExportDevice(Writer writer) {
    this.writer = writer;
  }

  protected Writer getWriter() {
    return writer;
  }
  
  public abstract void close() throws IOException;
}
