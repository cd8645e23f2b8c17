package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Transformation3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * A 3DFACE is a DxfSOLID with its four inherited corners plus group 70, which holds the
 * invisible-lines flags.
 */
public class Dxf3DFACE extends DxfSOLID
{
  // static definitions ---------------------------------

  /** The entity type "3DFACE". */
  public static final String ENTITY_TYPE = "3DFACE";

  /** The name of the main AutoCAD class connected with 3DFACE. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbFace";


  // Instance variables ---------------------------------
  /** The group 70 : invisible lines. */
  protected short invisibleLines;

  // Constructors ---------------------------------------

  public Dxf3DFACE()
  {
  }

  /**
   * Used by getClone. The flags are copied after the inherited state.
   */
  public Dxf3DFACE(Dxf3DFACE original)
  {
    super(original);
    this.invisibleLines = original.invisibleLines;
  }

  // Getter and Setter ----------------------------------

  /**
   * Sets the group value for a non-String group.
   * @param groupCode
   *        the group code.
   * @param groupValue
   *        the value of the group.
   * @param dxfFile
   *        the DXF file this DXF object belongs to.
   * @return
   *          <code>true</code>, if the group applies.
   *          If the group does not apply, the method
   *          of the super class will be called.
   */
  public boolean setGroup(short groupCode, short groupValue, DxfFile dxfFile)
  {
    switch(groupCode)
    {
      // Group 70 is stored as raw bits. Every other short group is passed on to DxfSOLID.
      case 70:
        invisibleLines = groupValue;
        break;
      default:
        return super.setGroup(groupCode, groupValue, dxfFile);
    }
    return true;
  }

  // Convert --------------------------------------------
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    // preConvert has to run before the converter gets this object.
    preConvert();
    converter.convert(this, dxfFile, objectEnvironment);
  }


  // get- , set-methods ---------------------------------
  public final short getInvisibleLines()
  {
    return invisibleLines;
  }

  public void setInvisibleLines(short v)
  {
    invisibleLines = v;
  }

  /**
   * Gets the name of the main AutoCAD class connected
   * to this entity.
   * <p>This name has to be supplied for all classes
   * connected to this entity beginning with AutoCAD R14.</p>
   * @return
   *    the name of the main AutoCAD class connected with
   *    this class.
   */
  public String getMainAutocadClassName()
  {
    return AUTOCAD_CLASS_NAME;
  }


  // write ----------------------------------------------

  @Override
  public int prepareWrite(DxfFile dxfFile)
  {
    // One write point more than the solid. This stays in step with addWritePoints(1) at the end of
    // write.
    return super.prepareWrite(dxfFile)+1;
  }

  public void write(ExtendedDxfWriter ps, DxfFile dxfFile) throws DxfException
  {
    writePreamble(ps, dxfFile, true);
    // The corners go out as groups 10 to 13. For example, corner 2 becomes group 12.
    for (int i = 0; i < 4; i++)
    {
      ps.write(10+i, corner[i]);
    }
    ps.write(70, getInvisibleLines(), 0);
    writeUpward(ps);
    writeEED(ps, dxfFile);
    ps.addWritePoints(1);
  }

  public DxfHandledObject getClone()
  {
    return new Dxf3DFACE(this);
  }

  /**
   * Collects the properties of this object.
   *
   * @param dxfFile
   *          the DXF file connected with this object.
   * @param bag
   *          an empty collection where the present properties are put in.
   */
  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile, bag);
    bag.add(EntityPropertyInfo.get("inf3DFACEinvisibleLines", invisibleLines, 70));
  }

  // Overrideables --------------------------------------

  /**
   * Gets the {@link DxfConverter.EntityTypeEnum}
   * for this entity type.
   * This is returned from the {@link #getEntityType()} method,
   * but also used for switches.
   * @return
   *      the enum value.
   */
  public DxfConverter.EntityTypeEnum getEntityTypeEnum()
  {
    return DxfConverter.ENTITY_TYPE_3DFACE;
  }

  /**
   * Gets the entity type.
   *
   * @return
   *          a constant from {@link DxfFile}.entity
   *          representing the entity type
   *          represented by this object.
   */
  public String getEntityType()
  {
    return ENTITY_TYPE;
  }

  /**
   * Gets the insertion transformation for this entity,
   * without allowing for any OCS transformation through
   * an extrusion.
   * Necessary for transforming an independant entity to a DxfBLOCK.
   * @return
   *      the basic insertion transformation for this DxfEntity
   */
  @Override
  public Transformation3D getBasicInsertionTransformation()
  {
    // The identity is returned, so the corners are used as stored, with no OCS transformation even
    // when an extrusion is set.
    return Transformation3D.IDENTITY;
  }

}
