package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfCodePage;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.fonts.Unicode;
import de.torrino.util.PrintfFormat;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Wrapper for an OutputStream.
 */
public class DxfTextFileWriter extends DxfStringWriter  {
  /**
   * The default format string for floating point output. Note that we
   * choose "null" as this leads us to use {@link Double#toString(double)}
   * for number formatting.
   */
  public static final String DEFAULT_FP_FORMAT = null;

  /**
   * The default format string for integer output.
   */
  public static final String DEFAULT_INT_FORMAT = "% 6d";

  /**
   * The default format string for 'long' integer output.
   */
  public static final String DEFAULT_LONG_INT_FORMAT = "% 9d";

  /**
   * The default format string for group code output.
   */
  public static final String DEFAULT_GROUP_CODE_FORMAT = "%3d";


  /**
   * Every group is written as two lines: the group code, then the value.
   */
  private BufferedOutputStream ostream;
  /**
   * Default end of line. setEol() replaces it with bytes encoded through the code page mapper.
   */
  private byte[] eol = "\n".getBytes();
  /**
   * Right-aligns codes to width 3. Example: 0 becomes "  0" and 10 becomes " 10".
   */
  private PrintfFormat codeFormat = new PrintfFormat(DEFAULT_GROUP_CODE_FORMAT);

  /**
   * Grows by two for each group fully written.
   */
  private int nrLines = 0;

  private void setOutputStream(BufferedOutputStream ostream) {
    this.ostream = ostream;
  }

  /**
   * Create a new DxfTextFileWriter which will use the given precision and widths
   * for double and int writing.
   * @param doublePrecision the number of decimal places for double
   * @param integerWidth the width for integer
   * @param longIntegerWidth the width for long integer
   */
  public DxfTextFileWriter(BufferedOutputStream ostream, DxfCodePage codepage, int doublePrecision, int integerWidth, int longIntegerWidth) {
    super(codepage, doublePrecision, integerWidth, longIntegerWidth);
    setOutputStream(ostream);
  }

  /**
   * Create a new DxfTextFileWriter which will use the given arguments as
   * format strings for double and int writing.
   * @param doubleFormat the format string for double
   * @param integerFormat the format string for integer
   * @param longIntegerFormat the format string for long integer
   */
  public DxfTextFileWriter(BufferedOutputStream ostream, DxfCodePage codepage, String doubleFormat, String integerFormat, String longIntegerFormat) {
    super(codepage, doubleFormat, integerFormat, longIntegerFormat);
    setOutputStream(ostream);
  }

  /**
   * Create a new DxfTextFileWriter which will use the default arguments
   * as format strings for double and int writing. These are:
   * <ul>
   * <li>{@link #DEFAULT_FP_FORMAT} as double format (the default format)
   * <li>{@link #DEFAULT_INT_FORMAT} as int format
   * <li>{@link #DEFAULT_LONG_INT_FORMAT} as long format
   * </ul>
   */
  public DxfTextFileWriter(BufferedOutputStream ostream, DxfCodePage codepage) {
    super(codepage, DEFAULT_FP_FORMAT, DEFAULT_INT_FORMAT, DEFAULT_LONG_INT_FORMAT);
    setOutputStream(ostream);
  }

  /**
   * Set the end-of-line string (default: "\n").
   * @param eol the end-of-line character(s)
   */
  public void setEol(String eol) {
    // Encoded with the mapper current at call time. A later code page change does not re-encode
    // it.
    this.eol = Unicode.unicodeToBytes(eol, getUnicodeMapper());
  }

  /**
   * Set the format string used for group code output (default: {@link #DEFAULT_GROUP_CODE_FORMAT}).
   * @param gcFormat the format string used for group code output
   */
  public void setGroupCodeFormat(String gcFormat) {
    // Locale.US keeps the digits independent of the default locale.
    codeFormat = new PrintfFormat(Locale.US, gcFormat);
  }

  /**
   * Wite a string with groupcode
   */
  protected void writeString(short intCode, String strValue) throws DxfException {
    try {
      // The code and the value are both encoded with the code page mapper and each ends with eol.
      ostream.write(Unicode.unicodeToBytes(codeFormat.sprintf(intCode), getUnicodeMapper()));
      ostream.write(eol);
      // Counted only after its line is written. If the value write fails, the count is odd.
      ++nrLines;

      ostream.write(Unicode.unicodeToBytes(strValue, getUnicodeMapper()));
      ostream.write(eol);
      ++nrLines;
    } catch (IOException e) {
      // IO failures leave as DxfException carrying the original cause.
      throw new DxfException(e, "err!ioWrite", new Object[]{e.getMessage()});
    }
  }

  /**
   * Return the number of lines written.
   */
  public int getNumberLines() {
    // Twice the number of groups written. Example: 10 groups give 20.
    return nrLines;
  }
}
