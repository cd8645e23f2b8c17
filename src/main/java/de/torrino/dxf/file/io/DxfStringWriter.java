package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfCodePage;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.groups.DxfByteArrayGroup;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.PrintfFormat;

import java.util.Locale;

/**
 * DxfWriter which writes all values as Strings.
 */
public abstract class DxfStringWriter implements DxfWriter {
  /**
   * Maximum length of ASCII DXF lines (as used in TEXT mode).
   */
  public static final int MAX_LINE_LENGTH = 254;

  /**
   * A null doubleFormat means doubles go through Double.toString.
   */
  private final PrintfFormat doubleFormat;
  private final PrintfFormat integerFormat;
  private final PrintfFormat longIntegerFormat;

  private DxfCodePage codepage;

  /**
   * Create a new DxfStringWriter which will use the given arguments as
   * format strings for double and int writing.
   */
  protected DxfStringWriter(DxfCodePage codepage, int doublePrecision, int integerWidth, int longIntegerWidth) {
    // Example: precision 6 and widths 6 and 9 give "%.6f", "%6d" and "%9d".
    this(codepage,
      "%." + doublePrecision + "f",
      "%" + integerWidth + "d",
      "%" + longIntegerWidth + "d");
  }

  /**
   * Create a new DxfStringWriter which will use the given arguments as
   * format strings for double and int writing.
   */
  protected DxfStringWriter(DxfCodePage codepage, String doubleFormatString, String integerFormatString, String longIntegerFormatString) {
    this.codepage = codepage;
    // Locale.US keeps '.' as the decimal separator whatever the default locale is.
    this.doubleFormat = doubleFormatString != null ? new PrintfFormat(Locale.US, doubleFormatString) : null;
    this.integerFormat = new PrintfFormat(Locale.US, integerFormatString);
    this.longIntegerFormat = new PrintfFormat(Locale.US, longIntegerFormatString);
  }

  /**
   * Wite a string with groupcode
   */
  protected abstract void writeString(short intCode, String strValue) throws DxfException;

  /**
   * Write an integer value (Uses the format string provided in the costructor).
   */
  public void write(int intCode, int intValue) throws DxfException {
    // Group codes are narrowed to short, so values outside its range wrap.
    writeString((short) intCode, integerFormat.sprintf(intValue));
  }

  /**
   * Write an integer value (Uses the format string provided in the constructor).
   */
  public void writeLong(int intCode, int intValue) throws DxfException {
    // Same int argument as write(), only padded by the long format.
    writeString((short) intCode, longIntegerFormat.sprintf(intValue));
  }

  /**
   * Write a double value (Uses the format string provided in the constructor,
   * or {@link Double#toString(double)} if there is none).
   */
  public void write(int intCode, double val) throws DxfException {
    if (doubleFormat != null) {
      writeString((short) intCode, doubleFormat.sprintf(val));
    }
    else {
      writeString((short) intCode, Double.toString(val));
    }
  }

  /**
   * Write a String value
   */
  public void write(int intCode, String strValue) throws DxfException {
    writeString((short) intCode, strValue);
  }

  /**
   * Write a byte[] value
   */
  public void write(int intCode, byte[] val) throws DxfException {
    String str = DxfByteArrayGroup.ByteArrayWrapper.toString(val);

    // Long values are split into chunks of 254, each written under the same group code. Example:
    // 600 chars give 254, 254 and 92.
    if (str.length() > MAX_LINE_LENGTH) {
      // more than one line needed
      while (str.length() > MAX_LINE_LENGTH) {
        writeString((short) intCode, str.substring(0, MAX_LINE_LENGTH));
        str = str.substring(MAX_LINE_LENGTH);
      }

      if (str.length() > 0) {
        writeString((short) intCode, str);
      }
    }
    else {
      writeString((short) intCode, str);
    }
  }

  /**
   * Write a boolean value
   */
  public void write(int intCode, boolean boolValue) throws DxfException {
    // Booleans go through the integer format as 1 or 0.
    write(intCode, boolValue ? 1 : 0);
  }

  // to be used internally
  protected Unicode.UnicodeMapper getUnicodeMapper() {
    return codepage.getMapper();
  }
}
