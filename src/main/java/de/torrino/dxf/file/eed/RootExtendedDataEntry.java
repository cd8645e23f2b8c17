package de.torrino.dxf.file.eed;

import de.torrino.dxf.file.groups.DxfGroup;

import java.util.List;

/**
 * The extended entity data of one application: the top entry, whose sub entries are never
 * {@code null}.
 */
public class RootExtendedDataEntry extends ExtendedDataEntry
{
  RootExtendedDataEntry(List<DxfGroup> groups)
  {
    // Reads as a list, so the sub entries are never null; a "}" at the top level ends the reading.
    super(groups.iterator());
  }
}
