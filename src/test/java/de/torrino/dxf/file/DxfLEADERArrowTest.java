package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.geom.PolygonShape;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.awt.geom.Point2D;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DxfLEADERArrowTest
{
  /**
   * BIG sets DIMSCALE (40) to 2 and DIMASZ (41) to 0.25, so its arrow size is 0.5; ZERO sets
   * DIMSCALE to 0. In a DIMSTYLE, group 5 holds a value and 105 holds the handle.
   */
  static final String STYLES = "0 SECTION\n2 HEADER\n9 $ACADVER\n1 AC1015\n0 ENDSEC\n0 SECTION\n2 TABLES\n"
    + "0 TABLE\n2 DIMSTYLE\n0 DIMSTYLE\n105 1D\n2 BIG\n70 0\n5 X\n40 2\n41 0.25\n"
    + "0 DIMSTYLE\n2 ZERO\n70 0\n40 0\n0 ENDTAB\n0 ENDSEC\n";
  static final String ENTITIES = "0 SECTION\n2 ENTITIES\n";
  /** The tip at (3,4,0), the second vertex at the origin. */
  static final String VERTICES = "76 2\n10 3\n20 4\n30 0\n10 0\n20 0\n30 0\n";

  static double size(DxfLEADER leader, DxfFile f)
  {
    return DxfLEADER.getArrowSize(leader.getDimStyleSettings(f));
  }

  @Test
  void arrowSizeFromStyleAndOverride() throws Exception
  {
    final DxfFile f = DxfTexts.read(STYLES + ENTITIES + "0 LEADER\n3 BIG\n" + VERTICES
      + "0 LEADER\n3 BIG\n" + VERTICES + "1001 ACAD\n1000 DSTYLE\n1002 {\n1070 41\n1040 0.1\n1002 }\n"
      + "0 LEADER\n3 ZERO\n" + VERTICES + "0 ENDSEC\n0 EOF");
    final Object[] l = f.getEntities().getEntities().toArray();
    // DIMASZ x DIMSCALE, the override's DIMASZ, the default DIMASZ with DIMSCALE 0 as 1
    assertEquals(0.5, size((DxfLEADER) l[0], f), 1e-12);
    // The override replaces DIMASZ only; the style's DIMSCALE still applies, so 0.1 x 2 = 0.2.
    assertEquals(0.2, size((DxfLEADER) l[1], f), 1e-12);
    // ZERO has no DIMASZ, so the default 0.18 is used with DIMSCALE 0 taken as 1.
    assertEquals(0.18, size((DxfLEADER) l[2], f), 1e-12);
    // the override is written with the leader
    final DxfFile copy = new DxfFile(DxfTexts.file(DxfFileTest.write(f, null).getBytes(StandardCharsets.ISO_8859_1)));
    assertEquals(0.2, size((DxfLEADER) copy.getEntities().getEntities().toArray()[1], copy), 1e-12);

    // group 5 is DIMBLK in a DIMSTYLE: the handle is 105; both are written back
    final DxfFile styles = DxfTexts.read(STYLES + "0 EOF");
    final String text = DxfFileTest.write(styles, null);
    final DxfDIMSTYLE big = new DxfFile(DxfTexts.file(text.getBytes(StandardCharsets.ISO_8859_1))).getDimStyle("BIG");
    assertEquals("1D", big.getHandle().toString());
    assertEquals("X", big.getGroup(5).stringValue());
    assertEquals(0.5, DxfLEADER.getArrowSize(new ExtendedDimStyleSettings(big)), 1e-12);
  }

  @Test
  void arrowPointsFromSecondVertexToTip() throws Exception
  {
    final DxfFile f = DxfTexts.read(STYLES + ENTITIES + "0 LEADER\n3 BIG\n" + VERTICES
      + "0 LEADER\n71 0\n" + VERTICES + "0 LEADER\n76 1\n10 1\n20 1\n30 0\n0 ENDSEC\n0 EOF");
    final Object[] l = f.getEntities().getEntities().toArray();
    final DxfLEADER leader = (DxfLEADER) l[0];
    final PolygonShape arrow = (PolygonShape) leader.getStandardArrowHead(leader.getDimStyleSettings(f));
    final Transformation3D t = leader.getArrowHeadTransformation();
    assertEquals(new Point3D(3, 4, 0), at(t, arrow.getVertex(0)));
    // the middle of the base lies 0.5 from the tip toward the origin
    final Point3D b1 = at(t, arrow.getVertex(1)), b2 = at(t, arrow.getVertex(2));
    // The unit direction from the tip (3,4) to the origin is (-0.6,-0.8), and BIG gives size 0.5,
    // so the middle of the base is (3 - 0.3, 4 - 0.4).
    assertEquals(2.7, (b1.x + b2.x) / 2, 1e-12);
    assertEquals(3.6, (b1.y + b2.y) / 2, 1e-12);
    // the base lies back along the angle
    assertEquals(-6, ((PolygonShape) DxfLEADER.getStandardArrowHead(0, 0, 6, Math.PI / 2)).getVertex(1).getY(), 1e-12);

    // no arrow head flag, one vertex
    for (int i = 1; i < 3; i++)
    {
      // l[1] clears the arrow head flag (71 0) and l[2] has a single vertex; neither gets a head
      // or a transformation.
      final DxfLEADER none = (DxfLEADER) l[i];
      assertNull(none.getStandardArrowHead(none.getDimStyleSettings(f)));
      assertNull(none.getArrowHeadTransformation());
    }
  }

  /**
   * Lifts a 2D shape vertex into the z = 0 plane before transforming it.
   */
  static Point3D at(Transformation3D t, Point2D p)
  {
    return t.mult(new Point3D(p.getX(), p.getY(), 0));
  }

  @Test
  void arrowAngleInSkewFrame() throws Exception
  {
    // horizontal direction (1,0,0) not orthogonal to the extrusion: the angle in the
    // leader's frame is 45 degrees, so the base lies along -(1,1,0)
    final DxfFile f = DxfTexts.read(STYLES + ENTITIES + "0 LEADER\n76 2\n10 0.64\n20 1\n30 0.48\n10 0\n20 0\n30 0\n"
      + "210 -0.6\n220 0\n230 0.8\n0 ENDSEC\n0 EOF");
    final DxfLEADER leader = (DxfLEADER) f.getEntities().getEntities().iterator().next();
    final Point3D base = leader.getArrowHeadTransformation().mult(new Point3D(-1, 0, 0));
    // Equal x and y offsets from the tip show that the base lies along a direction with equal x
    // and y parts.
    assertEquals(base.x - 0.64, base.y - 1, 1e-12);
  }
}
