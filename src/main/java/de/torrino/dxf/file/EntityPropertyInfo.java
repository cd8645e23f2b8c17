package de.torrino.dxf.file;

import de.torrino.i18n.I18n;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.util.Arrays;

/**
 * A property of an entity as a property list shows it: its label (a resource key),
 * its value and the group codes that hold it in a DXF file.
 */
public class EntityPropertyInfo
{
  /** The resource key of the label. */
  private final String key;
  /** The value, {@code null} if unset. */
  private final Object value;
  /** The group codes of the value. */
  private final int[] groupCodes;

  private EntityPropertyInfo(String key, Object value, int[] groupCodes)
  {
    this.key = key;
    this.value = value;
    this.groupCodes = groupCodes;
  }

  /**
   * A null text is kept as an unset value.
   */
  public static EntityPropertyInfo get(String key, String value, int groupCode)
  {
    // Goes through the array variant, which clones the one-element array once more.
    return get(key, value, new int[] {groupCode});
  }

  public static EntityPropertyInfo get(String key, String value, int[] groupCodes)
  {
    // Cloned, so the caller may reuse or change its array afterwards.
    return new EntityPropertyInfo(key, value, groupCodes.clone());
  }

  public static EntityPropertyInfo get(String key, short value, int groupCode)
  {
    // Autoboxed to Short. Each overload fixes the wrapper type that getValue reports.
    return new EntityPropertyInfo(key, value, new int[] {groupCode});
  }

  public static EntityPropertyInfo get(String key, int value, int groupCode)
  {
    return new EntityPropertyInfo(key, value, new int[] {groupCode});
  }

  public static EntityPropertyInfo get(String key, double value, int groupCode)
  {
    return new EntityPropertyInfo(key, value, new int[] {groupCode});
  }

  public static EntityPropertyInfo get(String key, boolean value, int groupCode)
  {
    return new EntityPropertyInfo(key, value, new int[] {groupCode});
  }

  /**
   * @param value the point, copied; may be {@code null}
   */
  public static EntityPropertyInfo get(String key, Point3D value, int groupCode)
  {
    // A copy, so later changes to the entity's point do not alter the value shown.
    return new EntityPropertyInfo(key, Point3D.copy(value), new int[] {groupCode});
  }

  /**
   * @param value the vector, copied; may be {@code null}
   */
  public static EntityPropertyInfo get(String key, Vector3D value, int groupCode)
  {
    return new EntityPropertyInfo(key, value == null ? null : new Vector3D(value), new int[] {groupCode});
  }

  /**
   * @param value the handle; may be {@code null}
   */
  public static EntityPropertyInfo get(String key, DxfHandle value, int groupCode)
  {
    // Stored as given, not copied.
    return new EntityPropertyInfo(key, value, new int[] {groupCode});
  }

  /**
   * @return the resource key of the label
   */
  public String getKey()
  {
    return key;
  }

  /**
   * @return the label, the text of the key in the resource bundle
   */
  public String getLabel()
  {
    return I18n.getString(key);
  }

  /**
   * @return the value (String, Short, Integer, Double, Boolean, Point3D, Vector3D or
   *         DxfHandle), {@code null} if unset
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * @return the group codes of the value
   */
  public int[] getGroupCodes()
  {
    // A copy, so callers cannot change the codes kept.
    return groupCodes.clone();
  }

  /**
   * @return label, value and group codes, e.g. "Layer: 0 [8]"
   */
  public String toString()
  {
    // An unset value prints as nothing, e.g. "Label:  [7]". Several codes print as "[10, 20, 30]".
    return getLabel() + ": " + (value == null ? "" : value) + " " + Arrays.toString(groupCodes);
  }
}
