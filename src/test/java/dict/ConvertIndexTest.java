/*
 * Checks that ConvertIndex and CalIndex map a rank in sorted order to an array index of a
 * heap-shaped tree and back. Both are compared with a reference in-order walk for every size from
 * 1 to 70, and both must refuse ranks and indexes outside the tree.
 */
package dict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ConvertIndexTest {
  /**
   * Recursion stops at the first index not below count, so walk.get(rank) is the array index
   * visited at that rank. For count 4 the walk is 3, 1, 0, 2.
   */
  static void inOrder(int count, int index, List<Integer> walk) {
    if (index < count) {
      inOrder(count, 2 * index + 1, walk);
      walk.add(index);
      inOrder(count, 2 * index + 2, walk);
    }
  }

  @Test
  void getIndexAndGetNumberUndoEachOtherAlongTheInOrderWalk() throws Exception {
    for (int count = 1; count <= 70; count++) {
      List<Integer> walk = new ArrayList<Integer>();
      inOrder(count, 0, walk);
      for (int rank = 0; rank < count; rank++) {
        int index = ConvertIndex.getIndex(count, rank);
        assertEquals(walk.get(rank), index);
        assertEquals(rank, ConvertIndex.getNumber(count, index));
        assertEquals(index, CalIndex.getIndex(count, rank));
        assertEquals(rank, CalIndex.getNumber(count, index));
      }
    }
  }

  @Test
  void indexesOutsideTheTreeAreRefused() {
    // An empty tree has no rank 0, and count itself is one past the last rank or index.
    assertThrows(Exception.class, () -> ConvertIndex.getIndex(0, 0));
    assertThrows(Exception.class, () -> ConvertIndex.getIndex(3, 3));
    assertThrows(Exception.class, () -> ConvertIndex.getNumber(3, 3));
    assertEquals(CalIndex.OVER_FLOW, assertThrows(Exception.class, () -> CalIndex.getIndex(3, 3)).getMessage());
  }
}
