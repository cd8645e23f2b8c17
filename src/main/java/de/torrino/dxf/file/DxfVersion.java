package de.torrino.dxf.file;

/**
 * The version of a DXF file, as its header variable $ACADVER gives it (AC1009 for R12,
 * AC1012 for R13, AC1015 for R2000, ...). Versions compare by that name.
 */
public class DxfVersion implements Comparable<DxfVersion>
{
  /** R12 and older files, also those without $ACADVER. */
  public static final DxfVersion R12 = new DxfVersion("AC1009");
  public static final DxfVersion R13 = new DxfVersion("AC1012");
  public static final DxfVersion R2000 = new DxfVersion("AC1015");
  /** From here on the strings of a file are UTF-8. */
  public static final DxfVersion R2007 = new DxfVersion("AC1021");

  /** The $ACADVER name. */
  private final String name;

  public DxfVersion(String name)
  {
    // Trimmed and upper-cased, so " ac1015" equals R2000. A null name throws NullPointerException.
    this.name = name.trim().toUpperCase();
  }

  public String getName()
  {
    return name;
  }

  /**
   * @return whether this version is the given one or newer
   */
  public boolean isAtLeast(DxfVersion version)
  {
    // For example, R2000.isAtLeast(R13) is true.
    return compareTo(version) >= 0;
  }

  public int compareTo(DxfVersion o)
  {
    // Plain string order works because the names are "AC" plus four digits: "AC1009" sorts before
    // "AC1012" at the fifth character.
    return name.compareTo(o.name);
  }

  public boolean equals(Object o)
  {
    return o instanceof DxfVersion && name.equals(((DxfVersion) o).name);
  }

  public int hashCode()
  {
    return name.hashCode();
  }

  public String toString()
  {
    return name;
  }
}
