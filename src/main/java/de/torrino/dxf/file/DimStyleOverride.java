package de.torrino.dxf.file;

import de.torrino.dxf.file.eed.DxfExtendedEntityData;
import de.torrino.dxf.file.eed.ExtendedDataEntry;
import de.torrino.dxf.file.eed.RootExtendedDataEntry;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfIntGroup;

/**
 * A ExtendedDimStyleSettings implementation that reads its data mostly from a DxfDIMSTYLE object,
 * with overriding values from some extended entity data of the owning entity.
 */
public class DimStyleOverride extends ExtendedDimStyleSettings
{
  /** Application name of the AutoCAD extended data area. */
  private static final String ACAD_APPID = "ACAD";
  /** The first string that has at least to appear in the first entry of the autocad area */
  private static final String DIMSTYLE_MARKER = "DSTYLE";

  /**
   * Override groups indexed by ordinal. This stays null when the entity has no DSTYLE override, so
   * every lookup falls through to the overridden style.
   */
  private DxfGroup [] groups = null;

  private final DxfVersion version;

  /**
   * Instantiates a new overriding DIMSTYLE.
   *
   * @param overriddenStyle the style to override
   * @param eed the extended entity data of the owning entity
   * @param version the DXF version
   */
  public DimStyleOverride(final DxfDIMSTYLE overriddenStyle, final DxfExtendedEntityData eed, final DxfVersion version)
  {
    super(overriddenStyle);
    this.version = version;

    if(eed != null)
    {
      RootExtendedDataEntry root = eed.getRootEntry(ACAD_APPID);
      if(root != null)
      {
        ExtendedDataEntry [] entries = root.getSubEntries();
        if(entries.length >=2 && entries[0].getSubEntries()==null)
        {
          DxfGroup [] markerGroups = entries[0].getGroups();
          if(markerGroups.length == 1 && markerGroups[0].getCode()==1000 && DIMSTYLE_MARKER.equals(markerGroups[0].getContentAsString()))
          {
            DxfGroup [] overrideGroups = entries[1].getGroups();
            // Override groups come in pairs: a 1070 group holding the ordinal at even indexes, its
            // value at the next index. For example, ordinals 3 and 40 give an array of length 41.
            short maxOrdinal = 0;
            for(int i=0; i<overrideGroups.length; i+=2)
            {
              DxfGroup ordinalGroup = overrideGroups[i];
              if(ordinalGroup.getCode()==1070)
              {
                short ordinal = ((DxfIntGroup) ordinalGroup).getValue();
                if(ordinal > maxOrdinal)
                {
                  maxOrdinal = ordinal;
                }
              }
            }
            // A negative ordinal, or an ordinal without a following value, throws inside the try
            // below; only that pair is skipped.
            groups = new DxfGroup[maxOrdinal+1];
            for(int i=0; i<overrideGroups.length; i+=2)
            {
              DxfGroup ordinalGroup = overrideGroups[i];
              if(ordinalGroup.getCode()==1070)
              {
                try
                {
                  short ordinal = ((DxfIntGroup) ordinalGroup).getValue();
                  groups[ordinal] = overrideGroups[i+1].getRecodedGroup(ordinal);
                }
                catch (Throwable t)
                {
                  t.printStackTrace();
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public DxfGroup getGroup(int groupCode)
  {
    // Negative codes, codes past the array and ordinals without an override use the base style.
    if(groups != null && groupCode < groups.length && groupCode >= 0)
    {
      DxfGroup g = groups[groupCode];
      if(g != null)
      {
        return g;
      }
    }
    return super.getGroup(groupCode);
  }
  @Override
  public DxfGroup getGroup(String variableName)
  {
    return getGroup(DxfDIMSTYLE.getGroupCodeForVariable(version, variableName));
  }
}
