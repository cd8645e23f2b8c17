package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;

import java.util.AbstractCollection;
import java.util.Collection;

/**
 * An attribute definition: an ATTRIB plus the prompt text read from group 3.
 */
public class DxfATTDEF extends DxfATTRIB
{
  /** The entity type "ATTDEF". */
  public static final String ENTITY_TYPE = "ATTDEF";


  /** The name of the main AutoCAD class connected with DxfATTDEF. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbAttributeDefinition";

  /** Group 3 : The question text to be shown when queried
   * by AutoCAD for the content. */
  protected String questionText;

  // constructor ----------------------------------------

  /**
   * Creates a new attribute definition.
   */
  public DxfATTDEF()
  {
  }

  /**
   * Copies a DxfATTDEF object.
   * @param original
   *        the original {@link DxfATTDEF} object
   *        to be copied.
   */
  public DxfATTDEF(DxfATTDEF original)
  {
    super(original);
    this.questionText = original.questionText;
  }

  // setGroup -------------------------------------------

  /**
   * Sets a non-numeric group value.
   * <p>
   *  This method has to accept all groups beginning with 1.
   *  to 999.
   *  <p>
   *  The group value applies to this object and should be accepted.
   *  A group (which has to be a string group)
   *  should only be rejected if it belongs to the entity key
   *  or the entity class.
   *  Those groups should only be accepted
   *  if the object has been created by the {@link DxfObjectFactory}
   *  which supplies translations to internal codes for some
   *  Dxf objects like the name in the table objects.
   * </p>
   * @param groupCode
   *          code of the group to apply the value to.
   * @param groupValue
   *          the value of the group.
   * @param dxfFile
   *          the DXF file this DXF object belongs to.
   * @return
   *          whether the group applies for this object.
   *          This is the case if this object uses
   *          the group for storing information,
   *          otherwise the method of the super class is called.
   */
  public boolean setGroup(short groupCode, String groupValue, DxfFile dxfFile)
  {
    switch (groupCode)
    {
    case 3:
      // Group 3 is the only string group added here. Every other code goes to DxfATTRIB.
      questionText = groupValue;
      break;

    default:
      return super.setGroup(groupCode, groupValue, dxfFile);
    }
    return true;
  }

 // get- / set methods ---------------------------------

  /**
   * Gets the question text that may be shown when queried for
   * the attribute's content.
   *
   * @return
   *        the question text.
   */
  public String getQuestionText()
  {
    return questionText;
  }

  /**
   * Sets the question text.
   *
   * @param questionText
   *        the new question text
   */
  public void setQuestionText(String questionText)
  {
    this.questionText = questionText;
  }

  // Conversion function --------------------------------

  /**
   * Converts the object.
   */
  public void convert(DxfConverter converter, DxfFile dxfFile, AbstractCollection objectEnvironment)
  {
    converter.convert(this, dxfFile, objectEnvironment);
  }


  // write ----------------------------------------------
  public void write(ExtendedDxfWriter ps, DxfFile dxfFile) throws DxfException
  {
    // The group order is fixed. The text groups come first, then the R13 subclass marker, then
    // attribute groups 3, 2, 70, 73 and 74, then the upward vector, and extended data last.
    boolean r13= dxfFile.isR13orNewer();
    writePreamble(ps, dxfFile, true);
    ps.write(10, getInsertionPoint());
    ps.write(40, getTextHeight());
    ps.write(1,  getText());
    ps.writeAngle(50, getRotation(), 0);
    ps.write(41, getAspectRatio(), 1d);
    ps.writeAngle(51, getSlantAngle(), 0);
    // Group 7 is written only when a style name is set.
    if(getStyleName()!=null)
    {
      ps.write(7,  getStyleName(), DxfFile.STANDARD);
    }
    ps.write(71, getMirror(), 0);
    ps.write(72, getHAdjust(), 0);
    Point3D adjust = getAdjust();
    // Group 11 is left out when the adjust point is null or lies exactly at the origin.
    if(adjust != null && (adjust.x != 0 || adjust.y != 0 || adjust.z != 0))
    {
      ps.write(11, adjust);
    }
    // Only R13 and newer files get the AcDbAttributeDefinition subclass marker.
    if(r13) writeSubclassMarker(ps, AUTOCAD_CLASS_NAME);
    // The question text uses null as the third argument, while the other optional groups above
    // pass 0, 1 or STANDARD.
    ps.write(3, questionText, null);
    ps.write(2, attribTag);
    ps.write(70, attribFlags);
    ps.write(73, fieldLength, 0);
    ps.write(74, getVAdjust(), 0);
    writeUpward(ps);
    writeEED(ps, dxfFile);
    // This counts 11 write points for this entity.
    ps.addWritePoints(11);
  }

  // Clone ----------------------------------------------

  public DxfHandledObject getClone()
  {
    return new DxfATTDEF(this);
  }

  // Properties -----------------------------------------

  /**
   * Collects the properties of this object.
   *
   * @param dxfFile
   *        the DXF file connected with this object.
   * @param bag
   *        an empty collection where the present properties are put in.
   */
  public void collectProperties(DxfFile dxfFile, Collection bag)
  {
    super.collectProperties(dxfFile,bag);
    // The prompt text is added after all inherited ATTRIB properties.
    bag.add(EntityPropertyInfo.get("infATTDEFquestionText", questionText, 3));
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
    return DxfConverter.ENTITY_TYPE_ATTDEF;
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

}
