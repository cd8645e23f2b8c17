package de.torrino.dxf.file;

import de.torrino.dxf.file.eed.DxfExtendedEntityData;
import de.torrino.dxf.file.groups.DxfBooleanGroup;
import de.torrino.dxf.file.groups.DxfByteArrayGroup;
import de.torrino.dxf.file.groups.DxfFloatGroup;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfIntGroup;
import de.torrino.dxf.file.groups.DxfLongIntGroup;
import de.torrino.dxf.file.groups.DxfStringGroup;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.List;

/**
 * A DXF object with a handle (group 5) and an owner (group 330): entities, table
 * entries and the objects of the OBJECTS section. It also holds the extended entity
 * data (groups 1000 to 1071).
 */
public abstract class DxfHandledObject extends DxfObject
{
  /** Group 5: the handle of this object. */
  protected DxfHandle handle;
  /** Group 330: the handle of the owner. */
  protected DxfHandle owner;
  /** The extended entity data, {@code null} if there is none. */
  protected DxfExtendedEntityData eed;
  /**
   * The groups no subclass took, kept to be written back. {@code null} for the
   * classes that do not keep groups: those drop them.
   */
  protected List<DxfGroup> kept;

  protected DxfHandledObject()
  {
  }

  /**
   * Handles are shared. The extended data and the kept list are copied, so the clone can add to
   * them alone. The groups in the list are shared.
   */
  protected DxfHandledObject(DxfHandledObject original)
  {
    handle = original.handle;
    owner = original.owner;
    if (original.eed != null)
    {
      eed = new DxfExtendedEntityData(original.eed);
    }
    if (original.kept != null)
    {
      kept = new ArrayList<>(original.kept);
    }
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 5:
        handle = handleFromString(value);
        return true;
      case 330:
        // Reactor handles come before the owner, so the last 330 group is the owner; in objects
        // that keep their groups, a 330 group after the first kept one is their own data.
        if (kept == null || kept.isEmpty())
        {
          owner = handleFromString(value);
          return true;
        }
        break;
      case 100:
        // Subclass markers are written anew from the class; only kept objects keep them.
        if (kept == null) return true;
        break;
      default:
        break;
    }
    // Groups not taken above go to setOtherGroup. For kept objects this includes 330 and 100
    // groups, which are then written back in the order read.
    return setOtherGroup(groupCode, value);
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    // Short, int, double and binary groups never set the handle or owner. They only become
    // extended data or kept groups.
    return setOtherGroup(groupCode, value);
  }

  public boolean setGroup(short groupCode, int value, DxfFile dxfFile)
  {
    return setOtherGroup(groupCode, value);
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    return setOtherGroup(groupCode, value);
  }

  public boolean setGroup(short groupCode, byte[] value, DxfFile dxfFile)
  {
    return setOtherGroup(groupCode, value);
  }

  /**
   * Takes a group that no subclass took: extended data, or a group to keep.
   * @return {@code true} if the group was taken
   */
  private boolean setOtherGroup(short groupCode, Object value)
  {
    // Groups below 1000 are refused when nothing is kept, and the caller gets false. Extended
    // data, 1000 and up, is taken by every object.
    if (groupCode < 1000 && kept == null)
    {
      return false;
    }
    // A group whose value does not fit its code is dropped and refused, not thrown.
    final DxfGroup group = toGroup(groupCode, value);
    if (group == null)
    {
      return false;
    }
    // Extended data has its own store even in objects that keep groups, so writeEED can write it
    // after them.
    if (groupCode >= 1000)
    {
      if (eed == null)
      {
        eed = new DxfExtendedEntityData();
      }
      eed.add(group);
    }
    else
    {
      kept.add(group);
    }
    return true;
  }

  /**
   * Makes a group from a value read, of the type its code has.
   * @return the group, or {@code null} if code and value do not fit
   */
  static DxfGroup toGroup(short groupCode, Object value)
  {
    // Any value that is not a String, Short, Integer or Double must be a byte[], because the last
    // branch casts without a check.
    try
    {
      if (value instanceof String)
      {
        return new DxfStringGroup(groupCode, (String) value);
      }
      if (value instanceof Short)
      {
        // booleans arrive as the short 1 or 0
        return DxfGroup.type(groupCode) == DxfGroup.BOOLEAN
          ? new DxfBooleanGroup(groupCode, (Short) value)
          : new DxfIntGroup(groupCode, (Short) value);
      }
      if (value instanceof Integer)
      {
        return new DxfLongIntGroup(groupCode, (Integer) value);
      }
      if (value instanceof Double)
      {
        return new DxfFloatGroup(groupCode, (Double) value);
      }
      return new DxfByteArrayGroup(groupCode, (byte[]) value);
    }
    catch (DxfException e)
    {
      // The exception is logged, not passed on. Null makes setOtherGroup refuse the group.
      Debug.warn("Dropping group " + groupCode, e);
      return null;
    }
  }

  /**
   * Gets a copy of this object.
   * @return a copy that can be changed without changing this object
   */
  public abstract DxfHandledObject getClone();

  /**
   * Gets the name of the main AutoCAD class connected to this object.
   * @return the class name, may be empty
   */
  public abstract String getMainAutocadClassName();

  /**
   * Writes this object.
   * @param out where to write
   * @param dxfFile the DXF file this object belongs to
   */
  public abstract void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException;

  /**
   * Gets the number of write points that writing this object will add.
   * @param dxfFile the DXF file this object belongs to
   * @return 1 for the preamble, subclasses add their own
   */
  public int prepareWrite(DxfFile dxfFile)
  {
    // One write point for the preamble. INSERT and POLYLINE add the counts of their attributes or
    // vertices.
    return 1;
  }

  /**
   * Called when all groups of this object have been read.
   * @param dxfFile the DXF file this object belongs to
   * @return {@code true}
   */
  public boolean finishRead(DxfFile dxfFile)
  {
    return true;
  }

  /**
   * Tells whether this is the object that ends a section rather than a real object.
   */
  public boolean isTerm()
  {
    return false;
  }

  public DxfHandle getHandle()
  {
    return handle;
  }

  public DxfHandle getOwner()
  {
    return owner;
  }

  /**
   * Gets the extended entity data.
   * @return the extended data, {@code null} if there is none
   */
  public DxfExtendedEntityData getEED()
  {
    return eed;
  }

  /**
   * Makes a handle from its hexadecimal text.
   */
  protected DxfHandle handleFromString(String s)
  {
    return new DxfHandle(s);
  }

  /**
   * Writes a subclass marker (group 100).
   */
  protected void writeSubclassMarker(ExtendedDxfWriter out, String className) throws DxfException
  {
    out.write(100, className);
  }

  /**
   * Writes the kept groups back.
   */
  protected void writeKept(ExtendedDxfWriter out) throws DxfException
  {
    // Objects that do not keep groups have a null list and write nothing here.
    if (kept != null)
    {
      for (DxfGroup group : kept)
      {
        out.write(group);
      }
    }
  }

  /**
   * Writes the extended entity data as read.
   */
  protected void writeEED(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // An object without extended data writes nothing here.
    if (eed != null)
    {
      eed.write(out);
    }
  }
}
