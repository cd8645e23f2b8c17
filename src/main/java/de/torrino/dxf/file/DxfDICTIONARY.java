package de.torrino.dxf.file;

import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A DICTIONARY object: entry names (group 3), each followed by the handle of its object,
 * 350 for a soft owner or 360 for a hard owner.
 */
public class DxfDICTIONARY extends DxfHandledObject
{
  /** The name of the main AutoCAD class connected with DICTIONARY. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbDictionary";

  /** The handle groups (350 or 360) by entry name, in the order read. */
  private final Map<String, DxfGroup> entries = new LinkedHashMap<>();
  /** The name of the entry whose handle comes next. */
  private String entryName;
  /** Group 280, the hard owner flag; -1 if not read. */
  private short hardOwner = -1;
  /** Group 281, the duplicate record cloning flag; -1 if not read. */
  private short cloning = -1;

  public DxfDICTIONARY()
  {
  }

  public DxfDICTIONARY(DxfDICTIONARY original)
  {
    super(original);
    // The entries are copied into the clone's own map. The DxfGroup values themselves are shared.
    entries.putAll(original.entries);
    hardOwner = original.hardOwner;
    cloning = original.cloning;
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 3:
        // The name is held until its 350 or 360 handle arrives. A second 3 before that handle
        // replaces the name.
        entryName = value;
        return true;
      case 350:
      case 360:
        // A handle read before any group 3 is stored under the key null. A repeated name replaces
        // the earlier handle but keeps its first position.
        entries.put(entryName, toGroup(groupCode, value));
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    switch (groupCode)
    {
      case 280:
        hardOwner = value;
        return true;
      case 281:
        cloning = value;
        return true;
      default:
        return super.setGroup(groupCode, value, dxfFile);
    }
  }

  /**
   * Gets the handle of an entry.
   * @param dictionaryName the name of the entry
   * @return the handle of its object, {@code null} if there is no such entry
   */
  public DxfHandle getHandle(String dictionaryName)
  {
    final DxfGroup group = entries.get(dictionaryName);
    // The handle is rebuilt from the group's string value, whether the group came from 350 or 360.
    return (group == null) ? null : handleFromString(group.stringValue());
  }

  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  /**
   * Writes the dictionary up to its entries. Subclasses append their own groups, so the
   * extended data is not written.
   */
  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // the DXF name is the class name without "Dxf": DICTIONARY, ACDBDICTIONARYWDFLT
    out.write(0, getClass().getSimpleName().substring(3));
    // The third argument is the default value; a null handle or owner is not written.
    out.write(5, handle, null);
    out.write(330, owner, null);
    writeSubclassMarker(out, AUTOCAD_CLASS_NAME);
    // -1 marks a flag that was not read, and such a flag is not written.
    out.write(280, hardOwner, -1);
    out.write(281, cloning, -1);
    // The entries are written in the order they were read, each as its name followed by its 350 or
    // 360 group.
    for (Map.Entry<String, DxfGroup> entry : entries.entrySet())
    {
      out.write(3, entry.getKey());
      out.write(entry.getValue());
    }
    out.addWritePoints(1);
  }

  public DxfHandledObject getClone()
  {
    return new DxfDICTIONARY(this);
  }
}
