package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * An object of the OBJECTS section that is not interpreted: it keeps every group it
 * reads and writes them back. Objects without a class of their own are read as such.
 */
public class DxfSkippedHandledObject extends DxfHandledObject
{
  /** The DXF name, set when the object is created by name. */
  String objectType;

  public DxfSkippedHandledObject()
  {
    kept = new java.util.ArrayList<>();
  }

  public DxfSkippedHandledObject(DxfSkippedHandledObject original)
  {
    super(original);
    objectType = original.objectType;
  }

  /**
   * @return the DXF name of this object
   */
  public String getObjectType()
  {
    return objectType;
  }

  /**
   * The object named ENDSEC ends the section.
   */
  public boolean isTerm()
  {
    // Constant first, so an object without a name (null type) is simply not a terminator instead
    // of throwing.
    return "ENDSEC".equals(objectType);
  }

  public String getMainAutocadClassName()
  {
    // Has no class of its own, so there is no subclass marker to name.
    return "";
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // Only type, handle and owner are rebuilt here; everything else comes from the kept groups, in
    // the order read, followed by the extended data.
    out.write(0, objectType);
    out.write(5, handle, null);
    out.write(330, owner, null);
    writeKept(out);
    writeEED(out, dxfFile);
    out.addWritePoints(1);
  }

  public DxfHandledObject getClone()
  {
    return new DxfSkippedHandledObject(this);
  }
}
