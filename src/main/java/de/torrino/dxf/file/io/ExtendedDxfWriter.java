package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHandle;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector2D;
import de.torrino.trafo.Vector3D;

import java.util.Arrays;

/**
 * Extended {@link DxfWriter} implementation. Wraps a regular DxfWriter and offers
 * convenience methods to write points and vectors. Also implements {@link DxfFileWriteInfoListener}
 * so can be fed directly to {@link de.torrino.dxf.file.DxfFile}.
 */
public class ExtendedDxfWriter implements DxfWriter, DxfFileWriteInfoListener {

  /**
   * All output goes to this writer. This class only adds conversions and skip-if-equal checks.
   */
  private final DxfWriter wrapped;

  /**
   * Stays 0 until startingWrite() is called.
   */
  private int maxWritePoints;
  private final ProgressShower progressShower;

  /**
   * Never reset, so writing twice with one instance keeps adding up.
   */
  private int currentWritePoints = 0;

  /**
   * Without a ProgressShower, write points are counted but not shown.
   */
  public ExtendedDxfWriter(DxfWriter wrapped) {
    this(wrapped, null);
  }

  public ExtendedDxfWriter(DxfWriter wrapped, ProgressShower progressShower) {
    this.wrapped = wrapped;
    this.progressShower = progressShower;
  }


  /**
   * Write a {@link de.torrino.dxf.file.groups.DxfGroup}
   */
  public void write(DxfGroup group) throws DxfException {
    // The group writes itself straight to wrapped, so the null-string handling below does not
    // apply.
    group.write(wrapped);
  }

  /**
   * Write an integer value.
   */
  public void write(int intCode, int intValue) throws DxfException {
    wrapped.write(intCode, intValue);
  }

  /**
   * Write a 'long' integer value.
   */
  public void writeLong(int intCode, int intValue) throws DxfException {
    wrapped.writeLong(intCode, intValue);
  }

  /**
   * Write a double value.
   */
  public void write(int intCode, double val) throws DxfException {
    wrapped.write(intCode, val);
  }

  /**
   * Write a String value
   */
  public void write(int intCode, String strValue) throws DxfException {
    // NULL strings are output as empty strings
    if (strValue == null) {
      // Null is replaced before it reaches the wrapped writer.
      strValue = "";
    }
    wrapped.write(intCode, strValue);
  }

  /**
   * Write a byte[] value
   */
  public void write(int intCode, byte[] val) throws DxfException {
    wrapped.write(intCode, val);
  }

  /**
   * Write a byte[] value. Write will be omitted of both arrays are equal
   * (or both {@code null})
   */
  public void write(int intCode, byte[] val, byte[] ref) throws DxfException {
    // Skipped for the same array or equal contents, including both null. A null val with a
    // non-null ref is still passed on.
    if (val != ref && (val == null || !Arrays.equals(val, ref))) {
      write(intCode, val);
    }
  }

  /**
   * Null equals only null. Otherwise v1.equals() decides.
   */
  private static boolean nullEquals(Object v1, Object v2) {
    if (v1 == null) {
      if (v2 == null) return true;
      return false;
    }
    else {
      return v1.equals(v2);
    }
  }

  /**
   * Write a {@link Vector2D}
   * @param intCode group code for the vector's x, 10 is added for y
   * @param value the {@link Vector2D} to write
   */
  public void write(int intCode, Vector2D value) throws DxfException {
    // Example: code 10 writes x as 10 and y as 20.
    wrapped.write(intCode, value.x);
    wrapped.write(intCode+10, value.y);
  }

  /**
   * Write a {@link Vector2D}, unless the value equals ref
   * @param intCode group code for the vector's x, 10 is added for y
   * @param value the {@link Vector2D} to write
   * @param ref reference point
   */
  public void write(int intCode, Vector2D value, Vector2D ref) throws DxfException {
    // value must not be null unless ref is null too, since write() dereferences it.
    if (!nullEquals(value, ref)) write(intCode, value);
  }

  /**
   * Write a {@link Vector3D}
   * @param intCode group code for the vector's x, y and z are added for subsequent
   *                written values
   * @param value the {@link Vector3D} to write
   */
  public void write(int intCode, Vector3D value) throws DxfException {
    // Example: code 10 writes 10, 20 and 30.
    wrapped.write(intCode, value.x);
    wrapped.write(intCode+10, value.y);
    wrapped.write(intCode+20, value.z);
  }

  /**
   * Write a {@link Vector3D}, unless the value equals ref
   * @param intCode group code for the vector's x, y and z are added for subsequent
   *                written values
   * @param value the {@link Vector3D} to write
   * @param ref reference point
   */
  public void write(int intCode, Vector3D value, Vector3D ref) throws DxfException {
    if (!nullEquals(value, ref)) write(intCode, value);
  }

  /**
   * Write a {@link Point2D}
   * @param intCode group code for the point's x and y are added for subsequent
   *                written values
   * @param value the {@link Point2D} to write
   */
  public void write(int intCode, Point2D value) throws DxfException {
    wrapped.write(intCode, value.x);
    wrapped.write(intCode+10, value.y);
  }

  /**
   * Write a {@link Point2D}, unless the value equals ref
   * @param intCode group code for the point's x and y are added for subsequent
   *                written values
   * @param value the {@link Point2D} to write
   * @param ref reference point
   */
  public void write(int intCode, Point2D value, Point2D ref) throws DxfException {
    if (!nullEquals(value, ref)) write(intCode, value);
  }

  /**
   * Write a {@link Point3D}
   * @param intCode group code for the point's x, y, and z are added for subsequent
   *                written values
   * @param value the {@link Point3D} to write
   */
  public void write(int intCode, Point3D value) throws DxfException {
    wrapped.write(intCode, value.x);
    wrapped.write(intCode+10, value.y);
    wrapped.write(intCode+20, value.z);
  }

  /**
   * Write a {@link Point3D}, unless the value equals ref
   * @param intCode group code for the point's x, y, and z are added for subsequent
   *                written values
   * @param value the {@link Point3D} to write
   * @param ref reference point
   */
  public void write(int intCode, Point3D value, Point3D ref) throws DxfException {
    if (!nullEquals(value, ref)) write(intCode, value);
  }

  /**
   * Write a angle
   * @param intCode the group code of the angle
   * @param angle the angle to write (in radians, written in degrees)
   */
  public void writeAngle(int intCode, double angle) throws DxfException {
    // Converts radians to degrees. Example: PI/2 is written as 90.0.
    wrapped.write(intCode, angle * 180.0 / Math.PI);
  }

  /**
   * Write a boolean value
   */
  public void write(int intCode, boolean boolValue) throws DxfException {
    wrapped.write(intCode, boolValue);
  }

  /**
   * Write a boolean value. Write is omitted of both values are equal.
   */
  public void write(int intCode, boolean boolValue, boolean ref) throws DxfException {
    // Written as an int 1 or 0 directly rather than through the boolean overload.
    if (boolValue != ref) wrapped.write(intCode, boolValue ? 1 : 0);
  }

  /**
   * Write a double value. Writing is omitted if value equals ref
   */
  public void write(int intCode, double val, double ref) throws DxfException {
    // Exact comparison. NaN never equals itself, so a NaN value is always written.
    if (val != ref) wrapped.write(intCode, val);
  }

  public void writeColor(int intCode, short dxfColor) throws DxfException {
    // Every colour is a number (0 is BYBLOCK, 256 BYLAYER), widened to int for the integer format.
    wrapped.write(intCode, dxfColor);
  }

  public void writeColor(int intCode, short dxfColor, short ref) throws DxfException {
    if (dxfColor != ref) {
      writeColor(intCode, dxfColor);
    }
  }

  /**
   * Compares the radian values before conversion.
   */
  public void writeAngle(int intCode, double angle, double ref) throws DxfException {
    if (angle != ref) {
      writeAngle(intCode, angle);
    }
  }

  /**
   * Write a integer value. Write is omitted of both values are equal.
   */
  public void write(int intCode, int intValue, int ref) throws DxfException {
    if (intValue != ref) wrapped.write(intCode, intValue);
  }

  /**
   * Write a 'long' integer value. Write is omitted of both values are equal.
   */
  public void writeLong(int intCode, int intValue, int ref) throws DxfException {
    if (intValue != ref) wrapped.writeLong(intCode, intValue);
  }

  /**
   * Write a String value, except if both values are equal
   * @param strValue The value to write
   * @param ref the reference string (no need to write if strValue equals ref)
   */
  public void write(int intCode, String strValue, String ref) throws DxfException {
    if (!nullEquals(strValue, ref)) write(intCode, strValue);
  }

  /**
   * Write a {@link de.torrino.dxf.file.DxfHandle}. if {@code handle == null}, 0 is written.
   * @param intCode the group code
   * @param handle the handle to write (may be {@code null})
   */
  public void write(int intCode, DxfHandle handle) throws DxfException {
    // A null handle is written as the text "0".
    wrapped.write(intCode, handle != null ? handle.toString() : "0");
  }

  /**
   * Write a {@link de.torrino.dxf.file.DxfHandle}. Will not write {@code handle}
   * if it equals {@code ref}.
   * @param intCode the group code
   * @param handle the handle to write (may be {@code null})
   * @param ref the reference handle (may be {@code null})
   */
  public void write(int intCode, DxfHandle handle, DxfHandle ref) throws DxfException {
    if (!nullEquals(handle, ref)) write(intCode, handle);
  }

  /**
   * Method that is called by DxfFile right before preparation.
   * @param file the DxfFile that calls this Method
   */
  public void startingPreparation(DxfFile file) {}

  /**
   * Method that is called by DxfFile right before writing. Stores the
   * maximum number of write points.
   * @param file the DxfFile that calls this Method
   */
  public void startingWrite(DxfFile file, int maxWritePoints) {
    // Only the maximum is set here. currentWritePoints keeps its earlier total.
    this.maxWritePoints = maxWritePoints;
  }

  /**
   * Add WritePoints. Used to keep track of the file writing progress. Used
   * by DxfFile and when writing Objects (such as DxfEntities) to notify that
   * some progress has been made.
   * @param points a number of "WritePoints" to add
   */
  public void addWritePoints(int points) {
    currentWritePoints += points;

    if (progressShower != null) {
      // current may exceed max if more points are added than were announced.
      progressShower.showProgress(currentWritePoints, maxWritePoints);
    }
  }

  /**
   * Callback method for DxfFile to notify it has finished writing
   *
   * @param file the DxfFile that calls this Method
   */
  public void finishedWrite(DxfFile file) {
    if (progressShower != null) {
      // Always reports max of max at the end, whatever was actually counted.
      progressShower.showProgress(maxWritePoints, maxWritePoints);
    }
  }

  public int getMaxWritePoints() {
    return maxWritePoints;
  }

  public int getCurrentWritePoints() {
    return currentWritePoints;
  }
}
