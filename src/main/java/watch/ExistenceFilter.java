/*
 * Pairs a count with a BloomFilter named unchangedNames; only the count field is final, and the
 * class offers just getters and a toString of both.
 */
package watch;

import bloom.BloomFilter;

public final class ExistenceFilter {

  private final int count;
  private BloomFilter unchangedNames;

  public ExistenceFilter(int count, BloomFilter unchangedNames) {
    this.count = count;
    this.unchangedNames = unchangedNames;
  }

  public int getCount() {
    return count;
  }

  public BloomFilter getUnchangedNames() {
    return unchangedNames;
  }

  @Override
  public String toString() {
    return "ExistenceFilter{"
        + "count="
        + count
        + ", unchangedNames="
        + unchangedNames
        + '}';
  }
}
