package de.torrino.dxf.file.eed;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The extended entity data of one object: the groups 1000 to 1071, by application.
 * A 1001 group names the application that the following groups belong to.
 */
public class DxfExtendedEntityData
{
  /** The groups of each application, in the order read; the 1001 groups are the keys. */
  private final Map<String, List<DxfGroup>> applications = new LinkedHashMap<>();
  /** The groups of the application read last. */
  private List<DxfGroup> current;

  public DxfExtendedEntityData()
  {
  }

  public DxfExtendedEntityData(DxfExtendedEntityData original)
  {
    for (Map.Entry<String, List<DxfGroup>> e : original.applications.entrySet())
    {
      // New lists, so adding groups to one copy leaves the other alone. The groups themselves are
      // shared.
      applications.put(e.getKey(), new ArrayList<>(e.getValue()));
    }
  }

  /**
   * Adds a group read. Groups before the first 1001 group belong to no application and
   * are dropped.
   */
  public void add(DxfGroup group)
  {
    if (group.getCode() == 1001)
    {
      current = new ArrayList<>();
      // A repeated application name replaces the earlier list, so its earlier groups are lost.
      // LinkedHashMap keeps the name at its first position.
      applications.put(group.stringValue(), current);
    }
    else if (current != null)
    {
      current.add(group);
    }
  }

  /**
   * Gets the data of one application.
   * @param appName the application name (a 1001 group)
   * @return its entries, {@code null} if there is no data for it
   */
  public RootExtendedDataEntry getRootEntry(String appName)
  {
    final List<DxfGroup> groups = applications.get(appName);
    // A new entry object on each call.
    return groups == null ? null : new RootExtendedDataEntry(groups);
  }

  /**
   * Writes the data back as read.
   */
  public void write(ExtendedDxfWriter out) throws DxfException
  {
    for (Map.Entry<String, List<DxfGroup>> e : applications.entrySet())
    {
      // The 1001 group is rebuilt from the key. Groups dropped before the first 1001 are not
      // written.
      out.write(1001, e.getKey());
      for (DxfGroup group : e.getValue())
      {
        out.write(group);
      }
    }
  }
}
