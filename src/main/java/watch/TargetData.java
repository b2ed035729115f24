/*
 * Holds per-target state: a resume token, a current flag, and three document key sets named
 * remote, local and limbo, all in final fields. The constructor stores each argument as given, and
 * create fills all three sets from ImmutableMap.emptyKeySet(). equals and hashCode use the same
 * five fields, so records with equal tokens, flags and sets compare and hash alike.
 */
package watch;

import com.google.protobuf.i_2;

import collection.DocumentKeySet;
import model.ImmutableMap;

public final class TargetData {

  private final i_2 resumeToken;
  private final boolean current;
  private final DocumentKeySet remoteKeys;
  private final DocumentKeySet localKeys;
  private final DocumentKeySet limboKeys;

  public TargetData(i_2 resumeToken,
                    boolean current,
                    DocumentKeySet remoteKeys,
                    DocumentKeySet localKeys,
                    DocumentKeySet limboKeys) {
    this.resumeToken = resumeToken;
    this.current = current;
    this.remoteKeys = remoteKeys;
    this.localKeys = localKeys;
    this.limboKeys = limboKeys;
  }

  /** Creates an instance whose three key sets start out empty. */
  public static TargetData create(boolean current, i_2 resumeToken) {

    return new TargetData(resumeToken,
        current,
        ImmutableMap.emptyKeySet(),
        ImmutableMap.emptyKeySet(),
        ImmutableMap.emptyKeySet());
  }

  public DocumentKeySet getRemoteKeys() {
    return remoteKeys;
  }

  public DocumentKeySet getLocalKeys() {
    return localKeys;
  }

  public DocumentKeySet getLimboKeys() {
    return limboKeys;
  }

  public i_2 getResumeToken() {
    return resumeToken;
  }

  public boolean isCurrent() {
    return current;
  }

  /**
   * Requires the exact same class, then checks the flag, the token and each key set in turn,
   * returning false at the first difference.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || TargetData.class != o.getClass()) {
      return false;
    }

    TargetData that = (TargetData) o;

    if (this.current != that.current) {
      return false;
    }
    if (!resumeToken.equals(that.resumeToken)) {
      return false;
    }
    if (!remoteKeys.equals(that.remoteKeys)) {
      return false;
    }
    if (!localKeys.equals(that.localKeys)) {
      return false;
    }
    if (!limboKeys.equals(that.limboKeys)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Combines the same five fields as equals with the multiplier 31; the flag adds 1 when true
    // and 0 when false.
    int result = resumeToken.hashCode();
    result = 31 * result + (current ? 1 : 0);
    result = 31 * result + remoteKeys.hashCode();
    result = 31 * result + localKeys.hashCode();
    result = 31 * result + limboKeys.hashCode();

    return result;
  }
}
