/*
 * Exercises the DXF entity classes, read from short group texts through DxfTexts. It covers the
 * converter's dispatch to overloads and the round trip of read and written text. It also covers
 * bounding boxes, arcs as polylines, property lists, independence of clones and the order of
 * lines. Writing always goes through DxfFileTest.write, and KEPT is a mixed entity list shared by
 * three tests.
 */
package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation3D;

import java.nio.charset.StandardCharsets;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DxfEntitiesTest
{
  /** Entities of the classes without their own geometry, and ones with sub-entities. */
  static final String KEPT = "0 CIRCLE\n10 1\n20 1\n30 0\n40 1\n"
    + "0 SOLID\n10 0\n20 0\n11 1\n21 0\n12 0\n22 1\n"
    + "0 TRACE\n10 0\n20 0\n11 1\n21 0\n12 0\n22 1\n13 1\n23 1\n"
    + "0 TEXT\n10 1\n20 2\n40 2.5\n1 hi\n50 90\n7 Roman\n72 1\n11 3\n21 2\n73 2\n"
    + "0 INSERT\n2 B1\n10 0\n20 0\n66 1\n0 ATTRIB\n10 0\n20 0\n40 1\n1 v\n2 TAG\n70 0\n73 5\n74 3\n0 SEQEND\n"
    + "0 POLYLINE\n66 1\n10 0\n20 0\n30 0\n0 VERTEX\n10 1\n20 1\n0 VERTEX\n10 2\n20 0\n0 SEQEND\n"
    + "0 INSERT\n2 B1\n10 5\n20 5\n0 POINT\n10 4\n20 4\n0 DIMENSION\n2 *D1\n70 1\n"
    + "0 LWPOLYLINE\n90 2\n10 0\n20 0\n10 1\n20 1\n0 ELLIPSE\n10 0\n20 0\n11 2\n21 0\n40 0.5\n"
    + "0 SPLINE\n71 3\n72 0\n0 HATCH\n2 SOLID\n70 1\n0 VIEWPORT\n10 0\n20 0\n40 10\n41 5";

  /** Records which overload receives which entity. */
  static class Recorder extends AbstractBasicDxf14Converter
  {
    /**
     * Each entry is the overload name, then the entity type, in the order the entities arrive.
     */
    final List<String> got = new ArrayList<>();
    /**
     * The last 3DFACE seen, kept so its corners can be checked after conversion.
     */
    Dxf3DFACE face;

    private void got(String overload, DxfEntity e)
    {
      got.add(overload + " " + e.getEntityType());
    }

    public void convert(DxfLINE o, DxfFile f, AbstractCollection env) { got("LINE", o); }
    public void convert(Dxf3DFACE o, DxfFile f, AbstractCollection env) { got("3DFACE", o); face = o; }
    public void convert(DxfLEADER o, DxfFile f, AbstractCollection env) { got("LEADER", o); }
    public void convert(DxfMTEXT o, DxfFile f, AbstractCollection env) { got("MTEXT", o); }
    public void convert(DxfCIRCLE o, DxfFile f, AbstractCollection env) { got("CIRCLE", o); }
    public void convert(DxfSOLID o, DxfFile f, AbstractCollection env) { got("SOLID", o); }
    public void convert(DxfTEXT o, DxfFile f, AbstractCollection env) { got("TEXT", o); }
    public void convert(DxfPOINT o, DxfFile f, AbstractCollection env) { got("POINT", o); }
    public void convert(DxfLWPOLYLINE o, DxfFile f, AbstractCollection env) { got("LWPOLYLINE", o); }
    /**
     * Catch-all overload. RAY has no overload of its own in Recorder, so it arrives here.
     */
    public void convert(DxfEntity o, DxfFile f, AbstractCollection env) { got("ENTITY", o); }
  }

  @Test
  void eachEntityReachesItsOwnOverload() throws Exception
  {
    final DxfFile f = DxfTexts.readEntities("0 LINE\n10 0\n11 1\n0 ARC\n40 1\n51 90\n0 CIRCLE\n40 1\n"
      + "0 3DFACE\n10 0\n20 0\n11 1\n21 0\n12 1\n22 1\n0 TRACE\n0 TEXT\n1 t\n0 ATTRIB\n2 T\n0 POINT\n"
      + "0 LWPOLYLINE\n90 0\n0 LEADER\n76 1\n10 0\n0 MTEXT\n1 m\n0 RAY\n10 7");
    final Recorder r = new Recorder();
    // A null environment is passed. The expected list below shows the converter picking the most
    // specific overload for each entity in order.
    r.convert(f.getEntities(), f, null);
    // ARC, TRACE and ATTRIB reach their own (empty) overloads, not those of their super classes
    assertEquals(List.of("LINE LINE", "CIRCLE CIRCLE", "3DFACE 3DFACE", "TEXT TEXT", "POINT POINT",
                         "LWPOLYLINE LWPOLYLINE", "LEADER LEADER", "MTEXT MTEXT", "ENTITY RAY"), r.got);
    // given three corners, the fourth is the third
    assertEquals(new Point3D(1, 1, 0), r.face.corner[3]);
  }

  @Test
  void keepsAndWritesBackWhatItRead() throws Exception
  {
    // KEPT is read and written once, and that text is read again. Writing the second file must
    // give the identical text, so nothing is lost or changed after the first pass.
    final String text = DxfFileTest.write(DxfTexts.readEntities(KEPT), null);
    // ISO-8859-1 maps each char to one byte and back, so the written bytes come back unchanged.
    final DxfFile f = new DxfFile(DxfTexts.file(text.getBytes(StandardCharsets.ISO_8859_1)));
    assertEquals(text, DxfFileTest.write(f, null));
    final List<String> classes = new ArrayList<>();
    for (Object e : f.getEntities().getEntities())
    {
      classes.add(e.getClass().getSimpleName());
    }
    // The VERTEX, ATTRIB and SEQEND entries are sub-entities, so 14 top-level entities remain.
    assertEquals(List.of("DxfCIRCLE", "DxfSOLID", "DxfTRACE", "DxfTEXT", "DxfINSERT", "DxfPOLYLINE", "DxfINSERT",
                         "DxfPOINT", "DxfDIMENSION", "DxfLWPOLYLINE", "DxfELLIPSE", "DxfSPLINE", "DxfHATCH",
                         "DxfVIEWPORT"), classes);
    // The SOLID gives three corners, so its fourth corner equals the third, (0, 1, 0).
    assertEquals(new Point3D(0, 1, 0), DxfTexts.first(f, DxfSOLID.class).corner[3]);
    final DxfTEXT t = DxfTexts.first(f, DxfTEXT.class);
    // Group 50 holds 90 degrees, which is kept as pi/2 radians.
    assertEquals(Math.PI / 2, t.getRotation(), 1e-12);
    // The alignment point comes from groups 11 and 21, (3, 2), with z defaulting to 0.
    assertEquals(new Point3D(3, 2, 0), t.getAdjust());
    assertEquals("Roman", t.getStyleName());
    assertEquals(2, t.getVAdjust());
    // The first INSERT holds the ATTRIB. Its groups 73 and 74 give field length 5 and vertical
    // adjust 3.
    final DxfATTRIB a = (DxfATTRIB) DxfTexts.first(f, DxfINSERT.class).getAttributes().getEntities().iterator().next();
    assertEquals("TAG", a.getAttribTag());
    assertEquals(5, a.getFieldLength());
    assertEquals(3, a.getVAdjust());
    // Only the two VERTEX entities are counted, not the SEQEND.
    assertEquals(2, DxfTexts.first(f, DxfPOLYLINE.class).getVertices().getEntities().size());
    // The LWPOLYLINE keeps all five of its groups: the 90 and the two pairs of 10 and 20.
    assertEquals(5, DxfTexts.first(f, DxfLWPOLYLINE.class).kept.size());
  }

  /**
   * Returns min x, y, z, then max x, y, z of the entity's bounds under the identity.
   */
  private static double[] box(DxfEntity e)
  {
    final BoundingBox b = new BoundingBox();
    e.addBounds(b, Transformation3D.IDENTITY, null);
    final Point3D min = b.getMinimalCorner();
    final Point3D max = b.getMaximalCorner();
    return new double[] {min.x, min.y, min.z, max.x, max.y, max.z};
  }

  @Test
  void addsBounds() throws Exception
  {
    final DxfFile f = DxfTexts.readEntities("0 LINE\n10 0\n20 0\n30 0\n11 1\n21 0\n31 0\n39 2\n"
      + "0 CIRCLE\n10 2\n20 3\n30 1\n40 1\n210 0\n220 0\n230 -1\n"
      + "0 ARC\n10 0\n20 0\n30 5\n40 1\n39 2\n50 350\n51 10\n"
      + "0 LEADER\n76 2\n10 0\n20 0\n30 0\n10 3\n20 4\n30 0\n"
      + "0 SOLID\n10 1\n20 1\n11 2\n21 1\n12 1\n22 2\n39 1");
    final double s = Math.sin(Math.toRadians(10));
    // Expected boxes in read order. The LINE's thickness 2 lifts z to 2. The CIRCLE's extrusion
    // (0, 0, -1) maps x to -x and z to -z, so centre (2, 3, 1) lies at (-2, 3, -1) and x spans -3
    // to -1. The ARC from 350 to 10 degrees crosses 0, so x runs from cos 10° to 1 and y spans
    // ±sin 10°, with z from 5 to 7. The LEADER spans its two vertices. The SOLID spans its
    // corners, and its thickness 1 gives z 0 to 1.
    final double[][] expected = {{0, 0, 0, 1, 0, 2}, {-3, 2, -1, -1, 4, -1}, {Math.cos(Math.toRadians(10)), -s, 5, 1, s, 7},
                                 {0, 0, 0, 3, 4, 0}, {1, 1, 0, 2, 2, 1}};
    int i = 0;
    for (Object e : f.getEntities().getEntities())
    {
      // The entities come back in read order, matching expected by index.
      assertArrayEquals(expected[i++], box((DxfEntity) e), 1e-9);
    }
  }

  @Test
  void givesArcsAsPolylines() throws Exception
  {
    final List<DxfARC> arcs = new ArrayList<>();
    for (Object e : DxfTexts.readEntities("0 ARC\n40 1\n51 90\n0 ARC\n40 1\n51 360\n0 ARC\n40 1\n51 -360")
      .getEntities().getEntities())
    {
      arcs.add((DxfARC) e);
    }
    // With 36, the full circle gets 36 steps and 37 points, the first repeated at the end. A 90
    // degree arc therefore gets 9 steps and 10 points.
    assertEquals(10, arcs.get(0).toPointArray(36).length);
    assertEquals(10, arcs.get(0).toProtoLine(36).getVertices().length);
    assertFalse(arcs.get(0).toProtoLine(36).isClosed());
    // End angles 360 and -360, with start 0, both count as full circles and give closed lines.
    for (DxfARC full : arcs.subList(1, 3))
    {
      final ProtoLine p = full.toProtoLine(36);
      assertTrue(p.isClosed());
      assertEquals(37, p.getVertices().length);
      // a zero sweep is the full circle as well
      assertEquals(37, full.toPointArray(36).length);
    }
  }

  @Test
  void listsPropertiesWithTheirTexts() throws Exception
  {
    // The first INSERT, with its ATTRIB and SEQEND, is cut out of KEPT so that an ATTRIB's
    // properties are listed too.
    final DxfFile f = DxfTexts.readEntities("0 LINE\n0 CIRCLE\n40 1\n0 ARC\n0 3DFACE\n0 TEXT\n0 ATTDEF\n"
      + "0 LEADER\n76 1\n10 0\n0 MTEXT\n" + KEPT.substring(KEPT.indexOf("0 INSERT"), KEPT.indexOf("\n0 POLYLINE")));
    final List<EntityPropertyInfo> props = new ArrayList<>();
    for (Object e : f.getEntities().getEntities())
    {
      ((DxfEntity) e).collectProperties(f, props);
    }
    ((DxfEntity) DxfTexts.first(f, DxfINSERT.class).getAttributes().getEntities().iterator().next())
      .collectProperties(f, props);
    for (EntityPropertyInfo p : props)
    {
      // Every property must carry a label that differs from its key.
      assertNotEquals(p.getKey(), p.getLabel());
    }
    final List<EntityPropertyInfo> circle = new ArrayList<>();
    DxfTexts.first(f, DxfCIRCLE.class).collectProperties(f, circle);
    // Each property is shown as label, value and group code in brackets. For the CIRCLE the entity
    // type comes first and the radius last.
    assertEquals("Entity type: CIRCLE [0]", circle.get(0).toString());
    assertEquals("Radius: 1.0 [40]", circle.get(circle.size() - 1).toString());
  }

  @Test
  void changingACloneLeavesTheOriginal() throws Exception
  {
    // KEPT plus the entity kinds it lacks, so every entity class read here is cloned.
    final DxfFile f = DxfTexts.readEntities(KEPT + "\n0 LINE\n0 ARC\n0 3DFACE\n0 ATTDEF\n0 LEADER\n76 1\n10 0\n0 MTEXT\n1 m");
    final String before = DxfFileTest.write(f, null);
    for (Object e : f.getEntities().getEntities())
    {
      final DxfEntity c = (DxfEntity) ((DxfEntity) e).getClone();
      final List<Object> changed = new ArrayList<>(List.of(c));
      // Sub-entities such as vertices and attributes are changed as well, so any sharing between
      // the clone's collector and the original's would show.
      if (c.getEntityCollector() != null)
      {
        changed.addAll(((DxfEntitySet) c.getEntityCollector()).getEntities());
      }
      for (Object o : changed)
      {
        final DxfEntity x = (DxfEntity) o;
        // Points 10, 11 and 13, size 40 and extrusion 210 are set on each clone, then text 1 and
        // layer 8.
        for (short code : new short[] {10, 11, 13, 40, 210})
        {
          x.setGroup(code, 99.0, f);
        }
        x.setGroup((short) 1, "X", f);
        x.setGroup((short) 8, "X", f);
      }
    }
    // Any change leaking from a clone into the original would alter the written text.
    assertEquals(before, DxfFileTest.write(f, null));
  }

  @Test
  void linesOrderByStartThenEndPoint()
  {
    // Both lines start at the origin, so the end point decides. (1, 0, 0) sorts after (0, 2, 0)
    // because x is compared first.
    final DxfLINE a = new DxfLINE(new Point3D(0, 0, 0), new Point3D(1, 0, 0));
    final DxfLINE b = new DxfLINE(new Point3D(0, 0, 0), new Point3D(0, 2, 0));
    assertTrue(a.compareTo(b) > 0);
    // After the swap, b starts at (0, 2, 0), which sorts after a's start at the origin.
    b.swapPoints();
    assertTrue(a.compareTo(b) < 0);
    assertEquals(0, a.compareTo(new DxfLINE(new Point3D(0, 0, 0), new Point3D(1, 0, 0))));
  }
}
