package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * Base of the table entries of the TABLES section. Each entry has a name (group 2).
 */
public abstract class DxfTable extends DxfHandledObject
{
  /** The table names, indexed by {@link #getTablesTypeConstant()}; also the order of the tables in a file. */
  public static final String[] TABLE_NAMES =
    { "VPORT", "LTYPE", "LAYER", "STYLE", "VIEW", "UCS", "APPID", "DIMSTYLE", "BLOCK_RECORD" };
  /** The AutoCAD class names of the entries, indexed like {@link #TABLE_NAMES}. */
  static final String[] CLASS_NAMES =
    { "AcDbViewportTableRecord", "AcDbLinetypeTableRecord", "AcDbLayerTableRecord", "AcDbTextStyleTableRecord",
      "AcDbViewTableRecord", "AcDbUCSTableRecord", "AcDbRegAppTableRecord", "AcDbDimStyleTableRecord",
      "AcDbBlockTableRecord" };

  /** Group 2: the name of this entry. */
  protected String name;

  protected DxfTable()
  {
  }

  protected DxfTable(String name)
  {
    this.name = name;
  }

  protected DxfTable(DxfTable original)
  {
    super(original);
    name = original.name;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 2:
        name = value;
        return true;
      case 100:
        // subclass markers are written anew from the class
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  /**
   * Called right after the entry is created, before its groups are read.
   * @param dxfFile the DXF file the entry is read into
   */
  public void initialize(DxfFile dxfFile)
  {
  }

  public String getName()
  {
    return name;
  }

  /**
   * @return the index of this entry's table in {@link #TABLE_NAMES}
   */
  abstract int getTablesTypeConstant();

  /**
   * Writes the groups common to all table entries: type, handle, owner and subclass
   * markers (R13 and newer) and the name.
   */
  protected void writePreamble(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // The constant must lie in 0 to 8; any other value throws ArrayIndexOutOfBoundsException.
    out.write(0, TABLE_NAMES[getTablesTypeConstant()]);
    out.write(5, handle, null);
    // Owner and subclass markers are written only from R13 on. An R12 entry gets just type, handle
    // and name.
    if (dxfFile.isR13orNewer())
    {
      out.write(330, owner, null);
      writeSubclassMarker(out, "AcDbSymbolTableRecord");
      // Two markers in this order: the generic symbol table record first, then the entry's own
      // class.
      writeSubclassMarker(out, getMainAutocadClassName());
    }
    out.write(2, name);
    out.addWritePoints(1);
  }
}
