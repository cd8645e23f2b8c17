package de.torrino.dxf.file;

import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A dimension style (DIMSTYLE table entry). It keeps the groups of its dimension variables
 * by group code and writes them back; {@link ExtendedDimStyleSettings} answers them by name.
 * <p>Group 5 is a dimension variable here (DIMBLK), so the handle is group 105.</p>
 */
public class DxfDIMSTYLE extends DxfFlaggedTable
{
  /** The name of the main AutoCAD class connected with DIMSTYLE. */
  public static final String AUTOCAD_CLASS_NAME = "AcDbDimStyleTableRecord";

  /**
   * The dimension variables as the DXF reference lists them: "name group-code [AutoCAD default]".
   * A version starts the variables that came with it or got another group code then.
   * DIMTFILLCLR only appears in overrides: group 70 of the style is its flags.
   */
  private static final Object[] VARIABLES = {
    DxfVersion.R12,
    "DIMPOST 3", "DIMAPOST 4", "DIMBLK 5", "DIMBLK1 6", "DIMBLK2 7",
    "DIMSCALE 40 1", "DIMASZ 41 0.18", "DIMEXO 42 0.0625", "DIMDLI 43 0.38", "DIMEXE 44 0.18",
    "DIMRND 45 0", "DIMDLE 46 0", "DIMTP 47 0", "DIMTM 48 0",
    "DIMTOL 71 0", "DIMLIM 72 0", "DIMTIH 73 1", "DIMTOH 74 1", "DIMSE1 75 0", "DIMSE2 76 0",
    "DIMTAD 77 0", "DIMZIN 78 0",
    "DIMTXT 140 0.18", "DIMCEN 141 0.09", "DIMTSZ 142 0", "DIMALTF 143 25.4", "DIMLFAC 144 1",
    "DIMTVP 145 0", "DIMTFAC 146 1", "DIMGAP 147 0.09",
    "DIMALT 170 0", "DIMALTD 171 2", "DIMTOFL 172 0", "DIMSAH 173 0", "DIMTIX 174 0",
    "DIMSOXD 175 0", "DIMCLRD 176 0", "DIMCLRE 177 0", "DIMCLRT 178 0",
    DxfVersion.R13,
    "DIMUNIT 270 2", "DIMDEC 271 4", "DIMTDEC 272 4", "DIMALTU 273 2", "DIMALTTD 274 2",
    "DIMAUNIT 275 0", "DIMJUST 280 0", "DIMSD1 281 0", "DIMSD2 282 0", "DIMTOLJ 283 1",
    "DIMTZIN 284 0", "DIMALTZ 285 0", "DIMALTTZ 286 0", "DIMFIT 287 3", "DIMUPT 288 0",
    "DIMTXSTY 340",
    DxfVersion.R2000,
    "DIMBLK 342", "DIMBLK1 343", "DIMBLK2 344", "DIMLDRBLK 341", "DIMAZIN 79 0",
    "DIMALTRND 148 0", "DIMADEC 179 0", "DIMFRAC 276 0", "DIMLUNIT 277 2", "DIMDSEP 278 46",
    "DIMTMOVE 279 0", "DIMATFIT 289 3", "DIMLWD 371 -2", "DIMLWE 372 -2",
    DxfVersion.R2007,
    "DIMFXL 49 1", "DIMJOGANG 50 0.7853981633974483", "DIMTFILL 69 0", "DIMTFILLCLR 70 0",
    "DIMARCSYM 90 0", "DIMFXLON 290 0", "DIMLTYPE 345", "DIMLTEX1 346", "DIMLTEX2 347"
  };
  /** The group codes of each variable by the version they start with. */
  private static final Map<String, TreeMap<DxfVersion, Integer>> CODES = new HashMap<>();
  /** The AutoCAD defaults of the numeric variables. */
  private static final Map<String, Double> DEFAULTS = new HashMap<>();

  static
  {
    // VARIABLES must start with a version; otherwise the first names would be filed under a null
    // version.
    DxfVersion since = null;
    for (Object entry : VARIABLES)
    {
      if (entry instanceof DxfVersion)
      {
        since = (DxfVersion) entry;
        continue;
      }
      // Each entry splits into name, group code and, if present, default; e.g. "DIMASZ 41 0.18"
      // gives code 41 from R12 on and default 0.18.
      final String[] field = ((String) entry).split(" ");
      // A name listed again under a later version adds its new code there, so DIMBLK maps R12 to 5
      // and R2000 to 342.
      CODES.computeIfAbsent(field[0], n -> new TreeMap<>()).put(since, Integer.valueOf(field[1]));
      if (field.length > 2)
      {
        DEFAULTS.put(field[0], Double.valueOf(field[2]));
      }
    }
  }

  /** The groups of the dimension variables by group code, in the order read. */
  private final Map<Short, DxfGroup> groups = new LinkedHashMap<>();
  /** The version of the file read, which the group codes belong to. */
  private DxfVersion version = DxfVersion.R12;

  /**
   * Creates a style without name and groups, to be read.
   */
  public DxfDIMSTYLE()
  {
  }

  /**
   * Creates a style without groups: every variable has its default.
   * @param name the name of the style
   */
  public DxfDIMSTYLE(String name)
  {
    super(name);
  }

  /**
   * Copies a style.
   * @param original the style to copy
   */
  public DxfDIMSTYLE(DxfDIMSTYLE original)
  {
    // Only the map is new; the DxfGroup objects are shared with the original.
    super(original);
    groups.putAll(original.groups);
    version = original.version;
  }

  /**
   * Gets the group code of a dimension variable.
   * @param version the version of the DXF file
   * @param variableName the variable, e.g. "DIMASZ"
   * @return the group code in a DIMSTYLE of that version, negative if unknown there
   */
  public static int getGroupCodeForVariable(DxfVersion version, String variableName)
  {
    final TreeMap<DxfVersion, Integer> codes = CODES.get(variableName);
    // floorEntry takes the code of the newest version not after the file's: DIMBLK is 5 in an R13
    // file and 342 in an R2007 one. A version before R12 finds no entry and gets -1.
    final Map.Entry<DxfVersion, Integer> code = (codes == null) ? null : codes.floorEntry(version);
    return (code == null) ? -1 : code.getValue();
  }

  /**
   * @return the AutoCAD default of a numeric dimension variable, NaN for any other name
   */
  static double getDefaultValue(String variableName)
  {
    return DEFAULTS.getOrDefault(variableName, Double.NaN);
  }

  public void initialize(DxfFile dxfFile)
  {
    // Records the file's version, since the group codes kept belong to it.
    version = dxfFile.getVersion();
  }

  /**
   * @return the version the group codes of this style belong to
   */
  DxfVersion getVersion()
  {
    return version;
  }

  /**
   * Gets the group of a dimension variable.
   * @param groupCode the group code of the variable
   * @return the group, {@code null} if this style does not set it
   */
  public DxfGroup getGroup(int groupCode)
  {
    // The cast is needed: the keys are Short, and an int argument would box to Integer and never
    // match.
    return groups.get((short) groupCode);
  }

  public boolean setGroup(short groupCode, String value, DxfFile dxfFile)
  {
    // Checked before keep(), which would otherwise store 105 as a dimension variable.
    if (groupCode == 105)
    {
      handle = handleFromString(value);
      return true;
    }
    // keep() goes first, so a code is taken as a dimension variable before the superclass can
    // claim it.
    return keep(groupCode, value) || super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    return keep(groupCode, value) || super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, int value, DxfFile dxfFile)
  {
    return keep(groupCode, value) || super.setGroup(groupCode, value, dxfFile);
  }

  public boolean setGroup(short groupCode, double value, DxfFile dxfFile)
  {
    return keep(groupCode, value) || super.setGroup(groupCode, value, dxfFile);
  }

  /**
   * Keeps the group of a dimension variable: any code below 1000 but name, flags,
   * subclass markers, reactors and owner.
   * @return {@code true} if the group was kept
   */
  private boolean keep(short groupCode, Object value)
  {
    // Negative codes, 0 to 2, flags, markers, reactors, owner and extended data go to the
    // superclass; so a 70 in a style is always its flags.
    if (groupCode <= 2 || groupCode == 70 || groupCode == 100 || groupCode == 102 || groupCode == 330
        || groupCode >= 1000)
    {
      return false;
    }
    final DxfGroup group = toGroup(groupCode, value);
    if (group == null)
    {
      return false;
    }
    // A code read twice keeps its first position but the last value, as the map keeps insertion
    // order on replacement.
    groups.put(groupCode, group);
    return true;
  }

  @Override
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    // the preamble of the other table entries, but with the handle in group 105
    out.write(0, TABLE_NAMES[getTablesTypeConstant()]);
    out.write(105, handle, null);
    if (dxfFile.isR13orNewer())
    {
      out.write(330, owner, null);
      writeSubclassMarker(out, "AcDbSymbolTableRecord");
      writeSubclassMarker(out, AUTOCAD_CLASS_NAME);
    }
    out.write(2, name);
    out.write(70, flags);
    out.addWritePoints(1);
    for (DxfGroup group : groups.values())
    {
      out.write(group);
    }
    writeEED(out, dxfFile);
  }

  /**
   * Index into TABLE_NAMES; DxfFile.writeTable picks a table's entries by it, so it must match
   * this table's position there.
   */
  int getTablesTypeConstant()
  {
    return 7;
  }

  public DxfHandledObject getClone()
  {
    return new DxfDIMSTYLE(this);
  }
}
