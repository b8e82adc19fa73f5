package diagnose.graphicengine;

import diagnose.graphicengine.devices.SVGExportDevice;
import diagnose.graphicengine.elements.Document;
import diagnose.utils.Lang;
import diagnose.utils.Log;
import diagnose.utils.geometry.Point;
import diagnose.utils.geometry.Rect;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.transcoder.image.TIFFTranscoder;
import org.apache.fop.svg.PDFTranscoder;

/**
 * Provides methods that exports document to one of known formats (SVG, PNG, TIFF, PDF, JPEG)
 * 
 * 
 */
public class Export
{
  /**
   * Format codes accepted by export. Any other value only logs a warning and creates no file.
   */
  public final static int SVG = 1;
  public final static int PNG = 2;
  public final static int TIFF = 3;
  public final static int PDF = 4;
  public final static int JPEG = 5;

  /**
   * Exports document into file
   * 
   * @param file
   * @param doc
   * @param format
   * @throws Exception
   */
  public static void export(File file, Document doc, int format) throws Exception
  {
    // clones document for translation
    Document clone = (Document) doc.clone();
    Rect rect = clone.getRectBounds();
    // document origin
    Point translate = new Point(0.0, 0.0);
    // translatation (to lower coors)
    translate.x = -rect.getPosition().x;
    translate.y = -rect.getPosition().y;
    // Shifts the clone, not doc, so its bounds start at the origin. For example, bounds at (40,
    // 25) are moved by (-40, -25).
    clone.move(translate);
    // document bounds after origin adjust
    Rect newrect = clone.getRectBounds();
    // document size
    double width = newrect.getWidth();
    // Measured after the shift. These become the SVG canvas size for every format.
    double height = newrect.getHeight();
    // select export type
    switch (format)
    {
      case SVG :
        {
          // exportToSVG flushes and closes this FileWriter.
          exportToSVG(clone, new FileWriter(file), width, height);
          break;
        }
      case PNG :
        {
          ImageTranscoder transcoder = new PNGTranscoder();
          exportUsingBatik(file,clone,transcoder,width,height);
          break;
        }
      case TIFF :
        {
          ImageTranscoder transcoder = new TIFFTranscoder();
          // TIFF gets a white background. The other raster formats here get no background hint.
          transcoder.addTranscodingHint(TIFFTranscoder.KEY_BACKGROUND_COLOR, new Color(255, 255, 255));
          exportUsingBatik(file,clone,transcoder,width,height);
          break;
        }
      case JPEG :
        {
          ImageTranscoder transcoder = new JPEGTranscoder();
          // JPEG quality on Batik's 0 to 1 scale.
          transcoder.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(.9));
          exportUsingBatik(file,clone,transcoder,width,height);
          break;
        }
      case PDF :
        {
          exportPDF(file, clone, width, height);
          break;
        }
      default :
        Log.warn(Lang.get("log.unknownexportformat"));

    }
  }

  /**
   * Exports document to file using Batik SVG exports
   * 
   * @param file
   * @param clone
   * @param transcoder
   * @param width
   * @param height
   * @throws Exception
   */
  private static void exportUsingBatik(File file, Document clone, ImageTranscoder transcoder, double width, double height) throws Exception
  {
    // Raster formats first render the document to SVG text in memory, then Batik transcodes that
    // text into the file.
    StringWriter swriter = new StringWriter();
    exportToSVG(clone, swriter, width, height);
    StringReader reader = new StringReader(swriter.toString());
    TranscoderInput input = new TranscoderInput(reader);
    OutputStream ostream = new FileOutputStream(file);
    try
    {
      TranscoderOutput output = new TranscoderOutput(ostream);
      transcoder.transcode(input, output);
      ostream.flush();
    }
    finally
    {
      ostream.close();
    }
  }

  /**
   * PDF export using FOP SVG Transcoder
   * 
   * @param file
   * @param clone
   * @param width
   * @param height
   * @throws Exception
   */
  private static void exportPDF(File file, Document clone, double width, double height) throws Exception
  {
    StringWriter swriter = new StringWriter();
    exportToSVG(clone, swriter, width, height);
    StringReader reader = new StringReader(swriter.toString());
    // PDF uses the same in-memory SVG, transcoded by FOP instead of Batik.
    PDFTranscoder transcoder = new PDFTranscoder();
    TranscoderInput input = new TranscoderInput(reader);
    OutputStream ostream = new FileOutputStream(file);
    try
    {
      TranscoderOutput output = new TranscoderOutput(ostream);
      transcoder.transcode(input, output);
      ostream.flush();
    }
    finally
    {
      ostream.close();
    }
  }

  /**
   * Export document to SVG
   * 
   * @param doc
   * @param writer
   * @param width
   * @param height
   * @throws IOException
   */
  private static void exportToSVG(Document doc, Writer writer, double width, double height) throws IOException
  {
    try
    {
      SVGExportDevice svg = new SVGExportDevice(writer, width, height);
      // Guide lines are switched off only while painting, so they never appear in exported output.
      // The saved value is put back afterwards.
      Object o = doc.getProperties().getProperty("showGuideLines").getValue();
      doc.getProperties().getProperty("showGuideLines").setValue(new Boolean(false));
      doc.paint(svg);
      doc.getProperties().getProperty("showGuideLines").setValue(o);
      svg.close();
      writer.flush();
    }
    finally
    {
      // Closes the writer, also when painting fails. Closing a StringWriter has no effect, so
      // callers still read its text afterwards.
      writer.close();
    }
  }

}
