package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

public class DxfAPPID extends DxfFlaggedTable
{

  // static definitions ---------------------------------

  /** The name of the main AutoCAD class connected with APPID. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbRegAppTableRecord";

  /** Name for ACAD. */
  public static final String APPID_AUTOCAD = "ACAD";

  /** Flag value for "APPID used". */
  public static final short APPID_USED =  0x0040;


  // Constructor ----------------------------------------

  /**
   * Instantiates a new AutoCAD reference application entry.
   *
   * @param appName
   *        The name of the AutoCAD reference application.
   */
  public DxfAPPID(String appName)
  {
    super( appName );
  }

  /**
   * Copies an APPID table entry.
   * @param original
   *        the original to be copied.
   */
  protected DxfAPPID(DxfAPPID original)
  {
    super(original);
  }

  /**
   * Dummy constructor for use in DxfFile.
   */
  DxfAPPID() { }


  // Additional flag methods ----------------------------

  /**
   * Checks if the AutoCAD reference application
   * is used in this particular DXF file.
   * @return
   *        {@code true} if the reference application
   *        is used.
   */
  public boolean wasUsed()
  {
    // Only bit 0x0040 of the table flags is tested. Other flag bits do not change the result.
    if((flags & DxfAPPID.APPID_USED)!=0)
    {
      return true;
    }
    return false;
  }

  /**
   * Gets the name of the main AutoCAD class connected
   * to this object.
   * <p>This name has to be supplied for all classes
   * connected to this entity beginning with AutoCAD R14.</p>
   * @return
   *    the name of the main AutoCAD class connected with
   *    this class.
   */
  @Override
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  // Writing --------------------------------------------
  public void write(ExtendedDxfWriter ps, DxfFile dxfFile) throws DxfException
  {
    // An APPID writes only the common table preamble and its extended data, with no groups of its
    // own.
    writePreamble(ps, dxfFile);
    writeEED(ps, dxfFile);
  }

  int getTablesTypeConstant()
  {
    return 6;
  }

  public DxfHandledObject getClone()
  {
    return new DxfAPPID(this);
  }
}
