/*
 * Reads the DXF file named by the first argument and prints its version, code page, entity counts
 * per type, the overall bounds and the text of each MTEXT chunk. With a second argument it also
 * writes the drawing to that file. The inherited convert(entities, file, env) hands each entity to
 * the overload for its own class, and entities without one go to the DxfEntity overload. Each
 * overload funnels into count, which updates the shared counts map and bounds box. A DxfException
 * ends the run with exit code 1, while any other exception propagates out of main.
 */
import de.torrino.dxf.file.AbstractBasicDxf14Converter;
import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.dxf.file.ProtoText;
import de.torrino.dxf.file.io.DxfTextFileWriter;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Transformation3D;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.AbstractCollection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads a DXF file and prints its version, code page, entities by type, bounds and MTEXT
 * chunks; given a second file name, writes the drawing there.
 * <pre>java -cp "target/classes:$(cat target/bundles.txt)" example/DxfExample.java drawing.dxf [copy.dxf]</pre>
 */
public class DxfExample extends AbstractBasicDxf14Converter
{
  /** Entities by type, as the converter dispatch hands them over. */
  private final Map<String, Integer> counts = new TreeMap<>();
  /**
   * Grows with every entity counted, in file coordinates, because count passes the identity
   * transformation.
   */
  private final BoundingBox bounds = new BoundingBox();

  public static void main(String[] args) throws Exception
  {
    try
    {
      // Parsing happens here, so a malformed file raises DxfException before anything is printed.
      final DxfFile file = new DxfFile(args[0]);
      System.out.println("version:   " + file.getVersion());
      System.out.println("code page: " + file.getCodePage().getName());
      final DxfExample example = new DxfExample();
      // The environment is null because none of the overloads below reads it; each entity
      // dispatches to the overload that matches its class.
      example.convert(file.getEntities(), file, null);
      // The TreeMap prints its types in alphabetical order, for example {ARC=2, LINE=5, other=1}.
      System.out.println("entities:  " + example.counts);
      System.out.println("bounds:    " + example.bounds.getMinimalCorner() + " - " + example.bounds.getMaximalCorner());
      if (args.length > 1)
      {
        // Try-with-resources closes the buffered stream, which flushes it, before "written" is
        // printed.
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(args[1])))
        {
          // Writes with the code page the file was read with, so its strings are encoded the same
          // way again.
          file.write(new ExtendedDxfWriter(new DxfTextFileWriter(out, file.getCodePage())));
        }
        System.out.println("written:   " + args[1]);
      }
    }
    catch (DxfException e)
    {
      System.err.println(e.getMessage());
      // Only DxfException is caught here, so I/O errors from writing escape main with a stack
      // trace.
      System.exit(1);
    }
  }

  /** Counts the entity and adds it to the bounds. */
  private void count(String type, DxfEntity entity, DxfFile file)
  {
    // The first LINE stores 1, and each later one adds 1 to the count through Integer::sum.
    counts.merge(type, 1, Integer::sum);
    entity.addBounds(bounds, Transformation3D.IDENTITY, file);
  }

  public void convert(DxfLINE o, DxfFile f, AbstractCollection e) { count("LINE", o, f); }
  public void convert(DxfARC o, DxfFile f, AbstractCollection e) { count("ARC", o, f); }
  public void convert(DxfCIRCLE o, DxfFile f, AbstractCollection e) { count("CIRCLE", o, f); }
  public void convert(Dxf3DFACE o, DxfFile f, AbstractCollection e) { count("3DFACE", o, f); }
  public void convert(DxfTEXT o, DxfFile f, AbstractCollection e) { count("TEXT", o, f); }
  public void convert(DxfINSERT o, DxfFile f, AbstractCollection e) { count("INSERT", o, f); }
  public void convert(DxfPOLYLINE o, DxfFile f, AbstractCollection e) { count("POLYLINE", o, f); }
  public void convert(DxfLWPOLYLINE o, DxfFile f, AbstractCollection e) { count("LWPOLYLINE", o, f); }
  public void convert(DxfSOLID o, DxfFile f, AbstractCollection e) { count("SOLID", o, f); }
  public void convert(DxfTRACE o, DxfFile f, AbstractCollection e) { count("TRACE", o, f); }
  public void convert(DxfPOINT o, DxfFile f, AbstractCollection e) { count("POINT", o, f); }
  public void convert(DxfDIMENSION o, DxfFile f, AbstractCollection e) { count("DIMENSION", o, f); }
  public void convert(DxfATTDEF o, DxfFile f, AbstractCollection e) { count("ATTDEF", o, f); }
  public void convert(DxfATTRIB o, DxfFile f, AbstractCollection e) { count("ATTRIB", o, f); }
  public void convert(DxfLEADER o, DxfFile f, AbstractCollection e) { count("LEADER", o, f); }
  public void convert(DxfELLIPSE o, DxfFile f, AbstractCollection e) { count("ELLIPSE", o, f); }
  public void convert(DxfSPLINE o, DxfFile f, AbstractCollection e) { count("SPLINE", o, f); }
  public void convert(DxfHATCH o, DxfFile f, AbstractCollection e) { count("HATCH", o, f); }
  public void convert(DxfVIEWPORT o, DxfFile f, AbstractCollection e) { count("VIEWPORT", o, f); }
  /**
   * Catches every entity class that has no overload of its own in this class and counts it as
   * "other".
   */
  public void convert(DxfEntity o, DxfFile f, AbstractCollection e) { count("other", o, f); }

  public void convert(DxfMTEXT o, DxfFile f, AbstractCollection e)
  {
    count("MTEXT", o, f);
    // The null listener means missing fonts go unreported.
    for (ProtoText chunk : o.getProtoTextChunks(f, null))
    {
      System.out.println("MTEXT:     " + chunk.getText());
    }
  }
}
