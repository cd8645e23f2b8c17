package de.torrino.dxf.file.groups;

/**
 * Common interface of the DXF group classes and readers.
 */
public interface DxfGroupConstants {
}
