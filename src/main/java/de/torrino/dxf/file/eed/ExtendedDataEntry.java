package de.torrino.dxf.file.eed;

import de.torrino.dxf.file.groups.DxfGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An entry of extended entity data. A list in braces (1002 groups "{" and "}") is an entry
 * with sub entries: each run of plain groups in it is a leaf entry, each nested list an entry
 * of its own. Its groups are the plain groups directly inside it.
 */
public class ExtendedDataEntry
{
  /** The plain groups directly inside this entry. */
  private final DxfGroup[] groups;
  /** The sub entries, {@code null} for a leaf. */
  private final ExtendedDataEntry[] subEntries;

  /**
   * A leaf: a run of plain groups.
   */
  protected ExtendedDataEntry(List<DxfGroup> run)
  {
    groups = run.toArray(new DxfGroup[run.size()]);
    subEntries = null;
  }

  /**
   * A list: reads the groups up to the closing "}" or the end.
   */
  protected ExtendedDataEntry(Iterator<DxfGroup> it)
  {
    final List<DxfGroup> all = new ArrayList<>();
    final List<ExtendedDataEntry> subs = new ArrayList<>();
    List<DxfGroup> run = new ArrayList<>();
    while (it.hasNext())
    {
      final DxfGroup g = it.next();
      // Every 1002 group counts as a brace; any content other than "}" opens a nested list.
      final boolean brace = g.getCode() == 1002;
      // A brace ends the current run of plain groups, so that run becomes a leaf sub entry ahead
      // of the brace.
      if (brace && !run.isEmpty())
      {
        subs.add(new ExtendedDataEntry(run));
        run = new ArrayList<>();
      }
      // A "}" closes this list and leaves the iterator after it, so the enclosing list carries on
      // with the next group.
      if (brace && "}".equals(g.getContentAsString().trim()))
      {
        break;
      }
      if (brace)
      {
        // The nested list reads from the same iterator up to its own "}".
        subs.add(new ExtendedDataEntry(it));
      }
      else
      {
        run.add(g);
        // Each plain group goes both into a leaf and into the groups of this list. For A { B } C
        // the sub entries are leaf [A], list [B], leaf [C], and the groups are [A, C].
        all.add(g);
      }
    }
    // The end of input also closes a list, so a missing "}" still keeps the last run.
    if (!run.isEmpty())
    {
      subs.add(new ExtendedDataEntry(run));
    }
    groups = all.toArray(new DxfGroup[all.size()]);
    // Never null here, though it may be empty; only the leaf constructor leaves it null.
    subEntries = subs.toArray(new ExtendedDataEntry[subs.size()]);
  }

  /**
   * @return the sub entries, {@code null} for a leaf
   */
  public ExtendedDataEntry[] getSubEntries()
  {
    return subEntries;
  }

  /**
   * @return the plain groups directly inside this entry
   */
  public DxfGroup[] getGroups()
  {
    return groups;
  }
}
