/*
 * Holds one remote update: a snapshot version plus maps of target changes, target mismatches and
 * document updates, and a set of resolved limbo documents. The constructor keeps the references it
 * is given, and each getter returns that same reference, so later changes to those collections
 * show through the event. toString prints all five fields.
 */
package watch;

import java.util.Map;
import java.util.Set;

import model.SnapshotVersion;

public final class RemoteEvent {

  private final SnapshotVersion snapshotVersion;
  /**
   * Raw Map and Set types carry no key or value types, so callers must know what each collection
   * holds.
   */
  private final Map targetChanges;
  private final Map targetMismatches;
  private final Map documentUpdates;
  private final Set resolvedLimboDocuments;

  public RemoteEvent(
      SnapshotVersion snapshotVersion,
      Map targetChanges,
      Map targetMismatches,
      Map documentUpdates,
      Set resolvedLimboDocuments) {
    this.snapshotVersion = snapshotVersion;
    this.targetChanges = targetChanges;
    this.targetMismatches = targetMismatches;
    this.documentUpdates = documentUpdates;
    this.resolvedLimboDocuments = resolvedLimboDocuments;
  }

  public Map getDocumentUpdates() {
    return documentUpdates;
  }

  public Set getResolvedLimboDocuments() {
    return resolvedLimboDocuments;
  }

  public SnapshotVersion getSnapshotVersion() {
    return snapshotVersion;
  }

  public Map getTargetChanges() {
    return targetChanges;
  }

  public Map getTargetMismatches() {
    return targetMismatches;
  }

  @Override
  public String toString() {
    return "RemoteEvent{"
        + "snapshotVersion="
        + snapshotVersion
        + ", targetChanges="
        + targetChanges
        + ", targetMismatches="
        + targetMismatches
        + ", documentUpdates="
        + documentUpdates
        + ", resolvedLimboDocuments="
        + resolvedLimboDocuments
        + '}';
  }
}
