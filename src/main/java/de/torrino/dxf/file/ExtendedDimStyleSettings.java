package de.torrino.dxf.file;

import de.torrino.dxf.file.groups.DxfGroup;

/**
 * The dimension variables of a dimension style, by name or by group code. Every value is
 * read through {@link #getGroup(String)} and {@link #getGroup(int)}, so a subclass that
 * overrides them (as {@link DimStyleOverride} does) changes the values too.
 */
public class ExtendedDimStyleSettings
{
  /** The style, {@code null} for a style the file does not define. */
  private final DxfDIMSTYLE style;

  /**
   * @param style the style to read, {@code null} if there is none: then every variable has its default
   */
  public ExtendedDimStyleSettings(DxfDIMSTYLE style)
  {
    this.style = style;
  }

  /**
   * Gets the group of a dimension variable by its group code.
   * @return the group, {@code null} if the style does not set it
   */
  public DxfGroup getGroup(int groupCode)
  {
    // Without a style every variable counts as unset.
    return (style == null) ? null : style.getGroup(groupCode);
  }

  /**
   * Gets the group of a dimension variable by its name, e.g. "DIMASZ".
   * @return the group, {@code null} if the style does not set it
   */
  public DxfGroup getGroup(String variableName)
  {
    // The group code for a name is looked up for the style's version. The lookup then goes through
    // getGroup(int), so an override of that method also covers names.
    return (style == null) ? null
      : getGroup(DxfDIMSTYLE.getGroupCodeForVariable(style.getVersion(), variableName));
  }

  /**
   * Gets the value of a numeric dimension variable.
   * @return the value, or the AutoCAD default if it is not set (NaN for a name without one)
   */
  public double getDoubleValue(String variableName)
  {
    // The default is looked up by name alone, whatever the style's version.
    return getDoubleValue(variableName, DxfDIMSTYLE.getDefaultValue(variableName));
  }

  /**
   * Gets the value of a numeric dimension variable.
   * @param fallback the value to return if the variable is not set
   * @return the value or the fallback
   */
  public double getDoubleValue(String variableName, double fallback)
  {
    final DxfGroup group = getGroup(variableName);
    // A group whose content is not a number, e.g. a string, yields the fallback just as an unset
    // one does.
    return (group != null && group.getContent() instanceof Number)
      ? ((Number) group.getContent()).doubleValue() : fallback;
  }
}
