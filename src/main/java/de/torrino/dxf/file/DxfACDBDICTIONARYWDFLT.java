package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * A class representing the table AcDbDictionaryWithDefault.
 * <p>
 * This dictionary object allows a default object to be attached to the
 * dictionary. If getHandle() fails to find an object by the given name
 * the default handle is returned.
 * </p> */
public class DxfACDBDICTIONARYWDFLT extends DxfDICTIONARY
{

  // static definitions ---------------------------------

  /** The name of the main AutoCAD class connected with this entity. */
  public static final String AUTOCAD_CLASS_NAME =
    "AcDbDictionaryWithDefault";


  // instance members -----------------------------------

  /** The handle to the default object. */
  private DxfHandle defaultHandle;

  // constructor ----------------------------------------

  /**
   * Instantiates a new DICTIONARY with default.
   */
  public DxfACDBDICTIONARYWDFLT()
  {
    super();
  }

  /**
   * Instantiates a copy of a DICTIONARY with default object.
   * @param original
   *          the original object to clone.
   */
  public DxfACDBDICTIONARYWDFLT(DxfACDBDICTIONARYWDFLT original)
  {
    super(original);
    this.defaultHandle = original.defaultHandle;
  }


  // Group setting --------------------------------------

  /**
   * Sets a String group.
   * @param groupCode
   *        the group code.
   * @param groupValue
   *        the value of the group.
   * @param dxfFile
   *          the DXF file this DXF object belongs to.
   * @return
   *        {@code true}, if this group
   *        applies for this entity and was accepted.
   *        If the group does not apply, the method
   *        of the super class is called.
   */
  public boolean setGroup(short groupCode, String groupValue, DxfFile dxfFile)
  {
    switch(groupCode)
    {
    case 340:
      // Group 340 sets the default handle. All other string groups, including the dictionary
      // entries, are handled by DxfDICTIONARY.
      this.defaultHandle = handleFromString(groupValue);
      break;

    default:
      return super.setGroup(groupCode, groupValue, dxfFile);
    }
    return true;
  }


  // get- / set methods ---------------------------------
  /**
   * Gets the default component of the dictionary as a handle.
   *
   * @return the default
   */
  public DxfHandle getDefaultHandle()
  {
    return defaultHandle;
  }


  /**
   * Sets the default handle.
   *
   * @param defaultHandle
   *          the new default
   */
  public void setDefaultHandle(DxfHandle defaultHandle)
  {
    this.defaultHandle = defaultHandle;
  }

  /** Obtain the entry handle for the named dictionary name.
      If the entry is not defined the default value is returned.
      @param dictionaryName name of the dictionary
          to be looked up
      @return handle of the named dictionary entry or
          the default value if the entry is not defined
  */
  @Override
  public DxfHandle getHandle( String dictionaryName )
  {
    DxfHandle handle = super.getHandle( dictionaryName );
    // The default is used only when the inherited lookup finds nothing. If no group 340 was read,
    // the result is still null.
    if(handle == null)
    {
      handle = defaultHandle;
    }
    return handle;
  }

  // write ----------------------------------------------
  public void write(ExtendedDxfWriter ps, DxfFile dxfFile) throws DxfException
  {
    // The order is fixed: first the inherited dictionary groups and their subclass marker, then
    // this class's marker, then group 340. Group 340 is written whether or not a default handle
    // was set.
    super.write(ps, dxfFile);
    writeSubclassMarker(ps, AUTOCAD_CLASS_NAME);
    // Default handle
    ps.write(340, defaultHandle);
  }


  /**
   * The copy shares the default handle through the copy constructor.
   */
  public DxfHandledObject getClone()
  {
    return new DxfACDBDICTIONARYWDFLT(this);
  }
}
