package de.torrino.dxf.file;

/**
 * The handle of a DXF object: a hexadecimal number, kept as its text.
 * Two handles are equal if they name the same number.
 */
public class DxfHandle
{
  /** The handle in upper case hex digits, without leading zeros. */
  private final String hex;

  public DxfHandle(String hex)
  {
    // Normalizing here makes equals and hashCode agree: "0A1", "a1" and " A1 " all become "A1".
    String h = hex.trim().toUpperCase();
    // The length check keeps the last digit, so "000" becomes "0", not an empty handle.
    while (h.length() > 1 && h.charAt(0) == '0')
    {
      h = h.substring(1);
    }
    this.hex = h;
  }

  public boolean equals(Object o)
  {
    return o instanceof DxfHandle && hex.equals(((DxfHandle) o).hex);
  }

  public int hashCode()
  {
    return hex.hashCode();
  }

  /**
   * @return the handle as written to a DXF file
   */
  public String toString()
  {
    return hex;
  }
}
