/*
 * Adds the flags of group 70 to a table entry. setGroup takes code 70 for any short value, the
 * copy constructor carries the flags over, and writePreamble writes them right after the common
 * groups.
 */
package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * A table entry with flags (group 70).
 */
public abstract class DxfFlaggedTable extends DxfTable
{
  /** Group 70: the flags. */
  protected short flags;

  protected DxfFlaggedTable()
  {
  }

  protected DxfFlaggedTable(String name)
  {
    super(name);
  }

  protected DxfFlaggedTable(DxfFlaggedTable original)
  {
    super(original);
    flags = original.flags;
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    if (groupCode == 70)
    {
      flags = value;
      return true;
    }
    // Every other short group goes on to DxfTable, so flags never hide those codes.
    return super.setGroup(groupCode, value, dxfFile);
  }

  public short getFlags()
  {
    return flags;
  }

  /**
   * Writes the common groups and the flags.
   */
  protected void writePreamble(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    super.writePreamble(out, dxfFile);
    // Subclasses such as DxfSTYLE write their own groups after this call, so the flags always
    // follow the common groups.
    out.write(70, flags);
  }
}
