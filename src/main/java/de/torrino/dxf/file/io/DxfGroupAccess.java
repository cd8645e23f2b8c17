package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntityCollector;
import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHandledObject;
import de.torrino.dxf.file.DxfHandledObjectCollector;
import de.torrino.dxf.file.DxfObject;
import de.torrino.dxf.file.DxfReporter;
import de.torrino.dxf.file.DxfTable;
import de.torrino.dxf.file.DxfTableCollector;
import de.torrino.dxf.file.DxfUnsupportedException;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.dxf.file.groups.DxfGroupConstants;
import de.torrino.dxf.fonts.Unicode;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class is used to access DXF File Elements sequentially in order
 * of their occurrence in the DXF File <BR>
 * @see DxfFile
 */
public class DxfGroupAccess implements DxfGroupConstants {
  /** Our own DxfFileInputStream */
  private DedicatedDxfFileInputStream dxfStream;
  /** The group code of the last read group */
  protected short code;
  /** the atached DxfFile */
  protected DxfFile dxffile;

  /** The attached reporter, used to display progress */
  protected DxfReporter reporter;
  /** The total length of the DXF stream (-1 if unknown) */
  protected long fileLength = -1;
  /**
   * When set, the next read() returns at once without touching the stream, so getCode() and the
   * val* getters still see the previous group.
   */
  private boolean reRead = false;
  /**
   * steps is the number of read() calls between progress updates and step counts down to the next
   * one. Both stay 0 when the length is unknown, so progress fires on every read.
   */
  private long steps, step;

  /**
   * Needs dxfStream to be set already, because it asks the stream for its type and binary flag.
   */
  private void init(DxfReporter reporter, DxfFile dxffile) {
    this.dxffile = dxffile;
    this.reporter = reporter;

    // if this is a packed file or a binary file, display a message
    if (reporter != null) {
      // mask out everything except the compression type
      final int compressionType = dxfStream.getType() & 0x7000;
      // The packed and binary checks are independent, so a packed binary stream shows both
      // messages.
      if (compressionType != 0) reporter.showStatusRes("msgPacked");
      if (dxfStream.isBinary()) reporter.showStatusRes("msgBinary");
    }
  }


  /**
   * Create a new Group Reader for the specified file.
   * @param fileName the name of the file
   * @param dxffile    the DxfFile to read into
   * @param reporter   the attached DxfReporter (used for progress notification)
   * @throws DxfException if the stream can not be opened
   */
  public DxfGroupAccess(String fileName, DxfFile dxffile, DxfReporter reporter) throws DxfException {
    // Only this constructor asks for a file length. The stream constructors leave fileLength at -1
    // and get progress without a total.
    dxfStream = new DedicatedDxfFileInputStream(fileName);

    // A length of 0 or below counts as unknown.
    fileLength = dxfStream.getFileLength();

    if (fileLength > 0) {
      // normal "file" stream: calculate "steps"
      steps = (fileLength / 200) / 10;

      // Files under 2000 bytes would give 0 and so update on every read. The clamp limits them to
      // every second read.
      if (steps < 1) steps = 1;
      step = steps;
    }
    else if (reporter != null) {
      // unknown length: progress without total
      reporter.showProgress();
    }

    // Runs after the stream is opened and the steps are set up.
    init(reporter, dxffile);
  }


  /**
   * Create a new Group Reader from the specified InputStream.<BR>
   * The stream will be wrapped in a DedicatedDxfFileInputStream,
   * see {@link #DxfGroupAccess(DedicatedDxfFileInputStream, DxfFile, DxfReporter)}
   * @param dataStream the data stream
   * @param dxffile    the DxfFile to read into
   * @param reporter   the attached DxfReporter (used for progress notification)
   * @throws DxfException if the stream can not be opened
   */
  public DxfGroupAccess(InputStream dataStream, DxfFile dxffile, DxfReporter reporter) throws DxfException {
    // fileLength stays -1 here, so every read() reports progress without a total.
    this(new DedicatedDxfFileInputStream(dataStream), dxffile, reporter);
  }

  /**
   * Create a new Group Reader from the specified stream.
   * @param dxfStream the stream to read, wrapped in a {@link DedicatedDxfFileInputStream}
   * @param dxffile   the DxfFile to read into
   * @param reporter  the attached DxfReporter (used for progress notification)
   */
  public DxfGroupAccess(DedicatedDxfFileInputStream dxfStream, DxfFile dxffile, DxfReporter reporter) {
    // No length lookup happens, so steps stays 0 and progress is reported on every read().
    this.dxfStream = dxfStream;
    init(reporter, dxffile);
  }


  /**
   * Return the group code of the last read group. Call this
   * Method after <TT>read()</TT>. <BR>
   * @return the DXF Group Code of the previous read Group
   * @see #read()
   */
  public short getCode() {
    return code;
  }

  /**
   * Return the type of the current (last read) group.
   * @return the type of the current (last read) group.
   */
  public DxfGroup.GroupType type() {
    return DxfGroup.type(code);
  }

  /**
   * "Un-Read" the last group, e.G. the next <TT>read()</TT> operation
   * should be (logically) the same, as the previous one. <BR>
   */
  public void unread() {
    // There is only one level of undo. Calling unread() twice replays the same single group.
    reRead = true;
  }

  /**
   * Read the next Group from the Input Stream. The actual reading happens internally,
   * the located results can be accessed directly or via the convenience methods
   * {@link #valToString}, {@link #valToDouble}, {@link #valToInt},
   * {@link #valToKeyword}. <BR>
   * The DXF Group Code read can be retrieved with {@link #getCode}. <BR>
   * Groups which are not useful (e.g. comments) are skipped. Comments
   * (Code == 999) are passed to the DxfFile.
   *
   * @throws DxfException in case of corrupted entities in the Stream
   */
  public void read() throws DxfException {
    read(false);
  }

  /**
   * Read the next Group from the Input Stream. The actual reading happens internally,
   * the located results can be accessed directly or via the convenience methods
   * {@link #valToString}, {@link #valToDouble}, {@link #valToInt},
   * {@link #valToKeyword}. <BR>
   * The DXF Group Code read can be retrieved with {@link #getCode}. <BR>
   * This method behaves exactly like {@link #read}, but it can explicitly
   * read DXF comments (if that is what you want).
   *
   * @param withComments <TT>true</TT> to also read in DXF comments
   * @throws DxfException in case of corrupted entities in the Stream
   */
  public void read(boolean withComments) throws DxfException {
    // The replayed group skips all filtering, so after read(true) it may be a 999 comment even for
    // a plain read().
    if (reRead) {
      // just return
      reRead = false;
      return;
    }

    try {
      // A 999 group is always handed to the DxfFile. Groups that are not useful are skipped only
      // when withComments is false.
      do {
        code = dxfStream.read2Lines();
        if (code == 999) {
          final String comment = dxfStream.getString(Unicode.UC_ISO_1); // comments are always latin1
          dxffile.encounteredComment(comment);
        }
      } while (!withComments && !DxfGroup.type(code).isUseful());

      // The post-decrement fires on the (steps+1)-th read. With steps = 500, the first update
      // comes at read 501.
      if (reporter != null && step-- <= 0) {
        if (fileLength > 0) {
          reporter.showProgress(dxfStream.getFilePointer(), fileLength);
        }
        else {
          reporter.showProgress();
        }
        step = steps;
      }
    } catch (IOException e) {
      // The IO message gets the current line count so the failure position can be found.
      throw new DxfException(e.getMessage() + " in line " + dxfStream.getLines());
    } catch (NumberFormatException e) {
      // A non-numeric code in line 1 means the stream is reported as a whole. Later ones report
      // the failing line.
      if (dxfStream.getLines() == 1) {
        throw new DxfException("err!DxfFile");
      }
      else {
        throw new DxfException("err!Group", new String[]{String.valueOf(dxfStream.getLines())});
      }
    }
  }

  /**
   * Read the next group and return it.
   */
  public DxfGroup readGroup() throws DxfException {
    // Reads with comments, so a 999 group is returned as a group like any other.
    read(true);

    // recreate the group
    final DxfGroup group = DxfGroup.type(code).createGroup(dxfStream, dxffile, code);
    // should not happen ...
    if (group == null) {
      throw new InternalError("Unexpected Group type constant " + DxfGroup.type(code) + " for group code " + code);
    }

    return group;
  }

  /**
   * Convert the current GroupAccess into a String.
   * @return the value read, as a String
   * @throws DxfException if the value read can not be encoded as a String
   */
  public String valToString() throws DxfException {
    // Decodes with the file's current code page. Comments in read() always use ISO-1 instead.
    return dxfStream.getString(dxffile.getCodePage().getMapper());
  }

  /**
   * Convert the current GroupAccess into a Keyword.
   * @return the Keyword read, as a String
   * @throws DxfException if the keyword read can not be encoded as a String
   */
  public String valToKeyword() throws DxfException {
    return dxfStream.getKeyword();
  }

  /**
   * Convert the current GroupAccess into a double.
   * @return the value read, as a double
   */
  public double valToDouble() throws DxfException {
    return dxfStream.getDouble();
  }

  /**
   * Convert the current GroupAccess into an int.
   * @return the value read, as a short
   */
  public short valToInt() throws DxfException {
    // The value comes back as a short, not an int.
    return dxfStream.getInt();
  }

  /**
   * Convert the current GroupAccess into an Long.
   * @return the value read, as a int.
   * @throws DxfException if this is not a Long
   */
  public int valToLongInt() throws DxfException {
    return dxfStream.getLongInt();
  }

  /**
   * Convert the current GroupAccess into an Byte Array.
   * @return the value read, as a Byte array
   */
  public byte[] valToByteArray() throws DxfException {
    return dxfStream.getByteArray();
  }


  /**
   * Read the next DrawingEntity's into the specified <TT>entities</TT>. <BR>
   * Reading stops when the collector does not accept an entity. <BR>
   * @param entities the list to write the entities to
   * @see de.torrino.dxf.file.DxfEntity
   */
  public void readEntities(DxfEntityCollector entities) throws DxfException {
    // The loop only ends when the collector refuses an entity. That leaves the code-0 group after
    // it as the current group.
    readEntitiesInternally(entities);
    // Hands that pending code-0 group back, so the caller's next read() sees it again.
    unread();
  }

  private void readEntitiesInternally(DxfEntityCollector entities) throws DxfException {
    DxfEntity curObject = null;

    // Exits only through the break when the collector refuses an entity, or through an exception.
    while (true) {
      try {
        read();
      } catch (Exception e) {
        final String msg = e.getMessage();
        throw new DxfException("err!Read",
          new String[]{
            (msg == null ? e.toString() : msg),
            String.valueOf(dxfStream.getLines())
          });
      }

      // A code-0 group closes the previous entity before its keyword starts the next one.
      if (code == 0) {
        // new entity found
        if (curObject != null) {
          // it's an old one
          // check if this entity has sub entities
          final DxfEntityCollector subentity = curObject.getEntityCollector();

          if (subentity != null) {
            // Replays this code-0 group, so the nested call builds its first entity from it. On
            // return, the stream sits on the group at which the sub-collector stopped, and that
            // group starts the next entity here.
            unread();
            // ok, we have a couple of "subentities", so read them...
            readEntitiesInternally(subentity);
          }

          // do something with old entity
          curObject.finishRead(dxffile);

          try {
            // A refusal stops this level with the current code-0 group still unconsumed.
            if (!entities.addEntity(curObject)) {
              break;
            }
          } catch (DxfUnsupportedException e) {
            // Same error form as read failures: message or toString() plus the line count.
            final String msg = e.getMessage();
            throw new DxfException("err!Read",
              new String[]{
                (msg == null ? e.toString() : msg),
                String.valueOf(dxfStream.getLines())
              });
          }
        }

        // create the new entity
        curObject = DxfObject.entityByName(dxfStream.getKeyword(), reporter);
        // Records the line count just after the code-0 group was read.
        curObject.setStartLine(dxfStream.getLines());
      }
      else {
        set(curObject);
      }
    }
  }


  /**
   * Set the value into the <TT>DrawingEntity</TT> or <TT>DrawingTable</TT>.
   */
  private void set(DxfReadInterface object) throws DxfException {
    // Groups before the first code-0 group (object null) and codes of 0 or below are dropped.
    if (object != null && code > 0) {
      final DxfGroup.GroupType type = DxfGroup.type(code);
      if (type.isUseful()) {
        // The value is taken from the stream here, so set() must follow the read() that produced
        // the code.
        type.readTo(dxfStream, code, dxffile, object);
      }
    }
  }


  /**
   * Leitet das Lesen der Tables ein
   * @param tables Sammler fuer die gelesenen Tabellen
   */
  public void readTables(DxfTableCollector tables) throws DxfException {
    // Reading ends at the table for which isTerm() is true. That table is initialized but never
    // added.
    DxfTable curTable = null;

    while (true) {
      read();

      if (code == 0) {
        // Tabelle schreiben
        if (curTable != null) {
          curTable.finishRead(dxffile);
          // Only this collector's failures are swallowed: the table is lost but reading goes on.
          try {
            tables.addTable(curTable);
          } catch (Exception e) {
            // ignored
          }
        }

        curTable = DxfObject.tableByName(dxfStream.getKeyword());
        curTable.setStartLine(dxfStream.getLines());
        // Initialized before any of its own groups are set.
        curTable.initialize(dxffile);
        if (curTable.isTerm()) {
          break;
        }
      }
      else {
        set(curTable);
      }
    }
  }


  /**
   * Leitet das Lesen der Objects ein.<BR>
   * @param handledObjects Sammler fuer die gelesenen Objekte
   */
  public void readHandledObjects(DxfHandledObjectCollector handledObjects) throws DxfException {
    // Unlike tables, the terminating object gets no start line, and exceptions from the collector
    // are not caught.
    DxfHandledObject curHandledObject = null;

    while (true) {
      read();

      if (code == 0) {
        // Objekt schreiben
        if (curHandledObject != null) {
          curHandledObject.finishRead(dxffile);
          handledObjects.addObject(curHandledObject);
        }

        curHandledObject = DxfObject.handledObjectByName(dxfStream.getKeyword());
        if (curHandledObject.isTerm()) {
          // Termination
          break;
        }
        curHandledObject.setStartLine(dxfStream.getLines());
      }
      else {
        set(curHandledObject);
      }
    }
  }

  @Override
  public String toString() {
    try {
      // Decodes the current value with the file's code page. A decoding failure shows "???"
      // instead of throwing.
      return "#" + code + ":\t'" + dxfStream.getString(dxffile.getCodePage().getMapper()) + '\'';
    } catch (DxfException e) {
      return "#" + code + ":\t???";
    }
  }

  /**
   * Returns the current line number.
   * @return the current line number within this stream
   */
  public int getLineNr() {
    return dxfStream.getLines();
  }

  /**
   * Return the underlying {@link DxfFile}.
   * @return the underlying {@link DxfFile}.
   */
  public DxfFile getDxfFile() {
    return dxffile;
  }

  /**
   * "Close" this DxfGroupAccess. This means that the contained DxfFileInputStream
   * is closed and nullified.
   */
  public void close() {
    // After this, every method that touches the stream throws NullPointerException.
    dxfStream.close();
    dxfStream = null;
  }

}
