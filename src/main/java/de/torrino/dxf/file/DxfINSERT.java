package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.AbstractCollection;

/**
 * An INSERT, a reference to a block. Its groups are kept as read and written back;
 * when group 66 is 1, its ATTRIB entities follow up to SEQEND.
 */
public class DxfINSERT extends DxfObject.GenericEntity
{
  /** Group 66: attributes follow. */
  private boolean attributesFollow;
  /** The attributes, up to SEQEND. */
  private DxfEntitySet attributes = new DxfEntitySet("SEQEND");

  public DxfINSERT()
  {
    super("INSERT");
  }

  public DxfINSERT(DxfINSERT original)
  {
    super(original);
    attributesFollow = original.attributesFollow;
    // The clone gets a new set, so adding attributes to it leaves the original's set unchanged.
    attributes = new DxfEntitySet(original.attributes);
  }

  public boolean setGroup(short groupCode, short value, DxfFile dxfFile)
  {
    if (groupCode == 66)
    {
      // Any nonzero value means attributes follow, not only 1.
      attributesFollow = value != 0;
    }
    // group 66 is kept as well
    return super.setGroup(groupCode, value, dxfFile);
  }

  /**
   * @return the attributes, empty if none follow
   */
  public DxfEntitySet getAttributes()
  {
    return attributes;
  }

  /**
   * The ATTRIBs following an INSERT with group 66 set belong to it, up to SEQEND.
   */
  public DxfEntityCollector getEntityCollector()
  {
    // This returns null unless group 66 was nonzero. Only an INSERT that announced attributes
    // collects them.
    return attributesFollow ? attributes : null;
  }

  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }

  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_INSERT;
  }

  public int prepareWrite(DxfFile dxfFile)
  {
    // The attributes add their own write points to those of the INSERT.
    return super.prepareWrite(dxfFile) + attributes.prepareWrite(dxfFile);
  }

  public void write(ExtendedDxfWriter out, DxfFile dxfFile) throws DxfException
  {
    super.write(out, dxfFile);
    // The attributes are written right after the INSERT's groups, where they were when read.
    attributes.write(out, dxfFile);
  }

  public DxfHandledObject getClone()
  {
    return new DxfINSERT(this);
  }
}
