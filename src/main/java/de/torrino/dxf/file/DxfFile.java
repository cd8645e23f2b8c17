package de.torrino.dxf.file;

import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.util.debug.Debug;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A DXF drawing: the header variables, the table entries, the blocks, the entities
 * and (R13 and newer) the objects of a DXF file. It is read on creation and can write
 * itself back as DXF.
 */
public class DxfFile
{
  /** The name of the standard text and dimension style. */
  public static final String STANDARD = "STANDARD";

  /** The file name, {@code null} if read from a stream. */
  private String filename;
  /** The version, from $ACADVER. */
  private DxfVersion version = DxfVersion.R12;
  /** The code page of the strings, from $DWGCODEPAGE. */
  private DxfCodePage codePage = DxfCodePage.DEFAULT;
  /** Where fonts are looked for. */
  private final DxfFontSettings settings = new DxfFontSettings();
  /** The header variables with their groups, in the order read. */
  private final Map<String, List<DxfGroup>> header = new LinkedHashMap<>();
  /** The comments (group 999) read. */
  private final List<String> comments = new ArrayList<>();
  /** The table entries, in the order read. */
  private final List<DxfTable> tables = new ArrayList<>();
  /** The TABLE entries that head the tables, by table name. */
  private final Map<String, DxfTable> tableHeads = new LinkedHashMap<>();
  /** The block definitions. */
  private final DxfEntitySet blocks = new DxfEntitySet("ENDSEC");
  /** The entities of the ENTITIES section. */
  private final DxfEntitySet entities = new DxfEntitySet("ENDSEC");
  /** The objects of the OBJECTS section. */
  private final List<DxfHandledObject> objects = new ArrayList<>();
  /** The styles used when the file defines no STANDARD style or dimension style. */
  private DxfSTYLE standardStyle;
  private DxfDIMSTYLE standardDimStyle;

  /**
   * Reads a DXF file.
   * @param filename the name of the file (ASCII, binary or gzip-packed DXF)
   */
  public DxfFile(String filename) throws DxfException
  {
    this(filename, null);
  }

  /**
   * Reads a DXF file.
   * @param filename the name of the file (ASCII, binary or gzip-packed DXF)
   * @param reporter shown the progress, may be {@code null}
   */
  public DxfFile(String filename, DxfReporter reporter) throws DxfException
  {
    this.filename = filename;
    read(new DxfGroupAccess(filename, this, reporter));
  }

  /**
   * Reads DXF from a stream.
   * @param in the stream (ASCII, binary or gzip-packed DXF)
   * @param reporter shown the progress, may be {@code null}
   */
  public DxfFile(InputStream in, DxfReporter reporter) throws DxfException
  {
    read(new DxfGroupAccess(in, this, reporter));
  }

  // read ------------------------------------------------

  /**
   * Reads the sections up to EOF. A section without a model here is skipped.
   */
  private void read(DxfGroupAccess in) throws DxfException
  {
    try
    {
      while (true)
      {
        in.read();
        // Groups between sections that are not code 0 are skipped.
        if (in.getCode() != 0)
        {
          continue;
        }
        final String keyword = in.valToKeyword();
        if ("EOF".equals(keyword))
        {
          break;
        }
        in.read();
        // Anything but SECTION followed by group 2 is pushed back, so the second group is examined
        // again as a possible 0 EOF or 0 SECTION.
        if (!"SECTION".equals(keyword) || in.getCode() != 2)
        {
          in.unread();
          continue;
        }
        final String section = in.valToKeyword();
        if ("HEADER".equals(section))
        {
          readHeader(in);
        }
        else if ("TABLES".equals(section))
        {
          in.readTables(this::addTable);
        }
        else if ("BLOCKS".equals(section))
        {
          in.readEntities(blocks);
        }
        else if ("ENTITIES".equals(section))
        {
          in.readEntities(entities);
        }
        else if ("OBJECTS".equals(section))
        {
          in.readHandledObjects(objects::add);
        }
        else
        {
          // A section without a model is skipped up to its 0 ENDSEC; nothing of it is kept or
          // written back.
          do
          {
            in.read();
          }
          while (in.getCode() != 0 || !"ENDSEC".equals(in.valToKeyword()));
        }
      }
    }
    finally
    {
      // The reader is closed also when reading fails.
      in.close();
    }
  }

  /**
   * Reads the header variables up to ENDSEC; $ACADVER sets the version and
   * $DWGCODEPAGE the code page.
   */
  private void readHeader(DxfGroupAccess in) throws DxfException
  {
    String name = null;
    while (true)
    {
      // read() skips comments and groups of unknown type, which readGroup() cannot make
      in.read();
      in.unread();
      final DxfGroup group = in.readGroup();
      // The 0 group that ends the header, normally ENDSEC, is consumed here.
      if (group.getCode() == 0)
      {
        break;
      }
      if (group.getCode() == 9)
      {
        name = group.stringValue();
        // A variable read again replaces its groups but keeps its first position in the header.
        header.put(name, new ArrayList<>());
      }
      else if (name != null)
      {
        // Reached only after a 9 group; groups before the first 9 belong to no variable and are
        // dropped.
        header.get(name).add(group);
        if ("$ACADVER".equals(name) || "$DWGCODEPAGE".equals(name))
        {
          // set at once, so the strings that follow are read in the file's code page
          final String acadver = getHeaderString("$ACADVER");
          final String page = getHeaderString("$DWGCODEPAGE");
          // Both are worked out again at each of their groups: without $ACADVER the version is
          // R12, and from R2007 on the code page is UTF-8 whatever $DWGCODEPAGE says.
          version = acadver != null ? new DxfVersion(acadver) : DxfVersion.R12;
          codePage = version.isAtLeast(DxfVersion.R2007) ? DxfCodePage.UTF_8
            : page != null ? DxfCodePage.get(page) : DxfCodePage.DEFAULT;
        }
      }
    }
  }

  /**
   * Takes a table entry; the entries that head and end a table are not kept as entries.
   */
  private void addTable(DxfTable table)
  {
    if (table instanceof DxfObject.GenericTable)
    {
      final String type = ((DxfObject.GenericTable) table).type;
      if ("TABLE".equals(type))
      {
        // A second TABLE of the same name replaces the first head.
        tableHeads.put(table.getName(), table);
        return;
      }
      if ("ENDTAB".equals(type))
      {
        return;
      }
    }
    tables.add(table);
  }

  /**
   * Receives a comment (group 999) read.
   */
  public void encounteredComment(String comment)
  {
    comments.add(comment);
  }

  /**
   * Warns of an entity that the version of this file does not know.
   */
  public void warnFutureEntity(DxfEntity entity)
  {
    Debug.warn(entity.getEntityType() + " in line " + entity.getStartLine()
               + " is newer than the file version " + version);
  }

  // get methods -----------------------------------------

  public String getFilename()
  {
    return filename;
  }

  public DxfVersion getVersion()
  {
    return version;
  }

  public boolean isR13orNewer()
  {
    return version.isAtLeast(DxfVersion.R13);
  }

  /**
   * @return the code page of the strings, never {@code null}
   */
  public DxfCodePage getCodePage()
  {
    return codePage;
  }

  /**
   * @return where fonts are looked for
   */
  public DxfFontSettings getSettings()
  {
    return settings;
  }

  /**
   * Gets the first group of a header variable as text.
   * @param name the variable name, e.g. "$ACADVER"
   * @return the value, {@code null} if the header does not hold the variable
   */
  public String getHeaderString(String name)
  {
    final List<DxfGroup> groups = header.get(name);
    return groups == null || groups.isEmpty() ? null : groups.get(0).getContentAsString();
  }

  /**
   * @return the comments read, in order
   */
  public List<String> getComments()
  {
    return comments;
  }

  /**
   * @return the table entries, in the order read
   */
  public List<DxfTable> getTables()
  {
    return tables;
  }

  /**
   * @return the block definitions
   */
  public DxfEntitySet getBlocks()
  {
    return blocks;
  }

  /**
   * @return the entities of the ENTITIES section
   */
  public DxfEntitySet getEntities()
  {
    return entities;
  }

  /**
   * @return the objects of the OBJECTS section
   */
  public List<DxfHandledObject> getObjects()
  {
    return objects;
  }

  /**
   * Gets a text style.
   * @param name the style name
   * @return the style, {@code null} if unknown; STANDARD always exists
   */
  public DxfSTYLE getStyle(String name)
  {
    // A null name finds nothing and, unlike getDimStyle, gives null.
    final DxfSTYLE style = findTable(DxfSTYLE.class, name);
    if (style == null && STANDARD.equalsIgnoreCase(name))
    {
      if (standardStyle == null)
      {
        // Made once and returned on every call, but not added to the tables, so it is never
        // written.
        standardStyle = new DxfSTYLE(STANDARD);
      }
      return standardStyle;
    }
    return style;
  }

  /**
   * Gets a dimension style.
   * @param name the style name, {@code null} for STANDARD
   * @return the style, {@code null} if unknown; STANDARD always exists
   */
  public DxfDIMSTYLE getDimStyle(String name)
  {
    if (name == null)
    {
      name = STANDARD;
    }
    final DxfDIMSTYLE style = findTable(DxfDIMSTYLE.class, name);
    if (style == null && STANDARD.equalsIgnoreCase(name))
    {
      if (standardDimStyle == null)
      {
        standardDimStyle = new DxfDIMSTYLE(STANDARD);
      }
      return standardDimStyle;
    }
    return style;
  }

  /**
   * Finds a table entry of a class by its name, ignoring case.
   */
  private <T extends DxfTable> T findTable(Class<T> type, String name)
  {
    // The first entry of the class with a matching name wins.
    for (DxfTable table : tables)
    {
      if (type.isInstance(table) && table.getName() != null && table.getName().equalsIgnoreCase(name))
      {
        return type.cast(table);
      }
    }
    return null;
  }

  // write -----------------------------------------------

  /**
   * Writes this drawing as DXF: the header variables read, the tables in the order of
   * {@link DxfTable#TABLE_NAMES}, the blocks, the entities and (R13 and newer) the objects.
   * @param out where to write; it is told of the preparation, the write points and the end
   */
  public void write(ExtendedDxfWriter out) throws DxfException
  {
    final boolean r13 = isR13orNewer();
    out.startingPreparation(this);
    // All write points are summed before anything is written, so the writer gets the total up
    // front; objects count only where they are written, from R13 on.
    int max = prepareWrite(blocks) + prepareWrite(entities);
    for (DxfTable table : tables)
    {
      max += table.prepareWrite(this);
    }
    if (r13)
    {
      for (DxfHandledObject object : objects)
      {
        max += object.prepareWrite(this);
      }
    }
    out.startingWrite(this, max);

    startSection(out, "HEADER");
    for (Map.Entry<String, List<DxfGroup>> variable : header.entrySet())
    {
      if (variable.getValue().isEmpty())
      {
        // its groups were of a type this library cannot hold
        continue;
      }
      out.write(9, variable.getKey());
      for (DxfGroup group : variable.getValue())
      {
        out.write(group);
      }
    }
    out.write(0, "ENDSEC");

    startSection(out, "TABLES");
    for (int type = 0; type < DxfTable.TABLE_NAMES.length; type++)
    {
      writeTable(out, type);
    }
    out.write(0, "ENDSEC");

    startSection(out, "BLOCKS");
    writeEntities(out, blocks);
    startSection(out, "ENTITIES");
    writeEntities(out, entities);

    // An R12 file gets no OBJECTS section; the objects read are not written.
    if (r13)
    {
      startSection(out, "OBJECTS");
      for (DxfHandledObject object : objects)
      {
        object.write(out, this);
      }
      out.write(0, "ENDSEC");
    }
    out.write(0, "EOF");
    out.finishedWrite(this);
  }

  /**
   * @return the write points of the entities of a section
   */
  private int prepareWrite(DxfEntitySet set)
  {
    // This counts only the listed entities, not the ENDSEC entity that ended the section, as
    // writeEntities writes its own ENDSEC.
    int points = 0;
    for (Object entity : set.getEntities())
    {
      points += ((DxfEntity) entity).prepareWrite(this);
    }
    return points;
  }

  private static void startSection(ExtendedDxfWriter out, String name) throws DxfException
  {
    out.write(0, "SECTION");
    out.write(2, name);
  }

  /**
   * Writes the entities of a section and its end.
   */
  private void writeEntities(ExtendedDxfWriter out, DxfEntitySet set) throws DxfException
  {
    for (Object entity : set.getEntities())
    {
      ((DxfEntity) entity).write(out, this);
    }
    // Written here instead of the ENDSEC entity read, which DxfEntitySet keeps apart.
    out.write(0, "ENDSEC");
  }

  /**
   * Writes one table: its entries between TABLE and ENDTAB. A table that was neither
   * headed nor has entries is left out.
   */
  private void writeTable(ExtendedDxfWriter out, int type) throws DxfException
  {
    final String name = DxfTable.TABLE_NAMES[type];
    final List<DxfTable> entries = new ArrayList<>();
    for (DxfTable table : tables)
    {
      if (table.getTablesTypeConstant() == type)
      {
        entries.add(table);
      }
    }
    final DxfTable head = tableHeads.get(name);
    if (head == null && entries.isEmpty())
    {
      return;
    }
    out.write(0, "TABLE");
    out.write(2, name);
    if (head != null)
    {
      // Only a head that was read gives the table a handle.
      out.write(5, head.getHandle(), null);
    }
    if (isR13orNewer())
    {
      out.write(100, "AcDbSymbolTable");
    }
    // The count is that of the entries kept, not the one read with the head.
    out.write(70, entries.size());
    for (DxfTable table : entries)
    {
      table.write(out, this);
    }
    out.write(0, "ENDTAB");
  }
}
