/*
 * Checks the diff engine through the strings its results print. For a line diff, "different
 * 1..1/1..1" means line index 1 on the left against line index 1 on the right, counted from zero.
 * An insertion shows an empty left range whose end is one below its start, as in "inserted
 * 1..0/1..1". Other tests cover word tokenizing, filling gaps between chunks, placing a slidable
 * insertion, and lines that are not used as anchors.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DiffEngineTest
{
  /**
   * With all flags false, the whitespace-only change in lineDiff counts as a difference. With the
   * flags of IGNORE_WS, the same pair gives no chunk.
   */
  private static final TextOptions EXACT = new TextOptions(false, false, false, false);
  private static final TextOptions IGNORE_WS = new TextOptions(true, true, false, true);

  private static String diff(String left, String right, TextOptions options)
  {
    return ChunkDiffer.diff(new TextPair(new LineSequence(left), new LineSequence(right)), options).toString();
  }

  @Test
  void lineDiff()
  {
    assertEquals("[inserted 1..0/1..1]", diff("a\nb\nc\n", "a\nx\nb\nc\n", EXACT));
    assertEquals("[different 1..1/1..1]", diff("a\nb\nc\n", "a\nB\nc\n", EXACT));
    assertEquals("[different 1..1/1..1]", diff("a\nb c\n", "a\n  b  c\n", EXACT));
    assertEquals("[]", diff("a\nb c\n", "a\n  b  c\n", IGNORE_WS));
  }

  @Test
  void wordTokens()
  {
    // In "ab12 + cd" the tokens are "ab12", "+" and "cd". Their end offsets are exclusive, and the
    // spaces between them are skipped.
    final TokenResult result = new WhitespaceSkipper(new AlphaNumericMatcher()).tokenize("ab12 + cd", 9);
    final List<String> ranges = new ArrayList<>();
    for (int i = 0; i < result.getTokenCount(); i++) ranges.add(result.getStart(i) + "-" + result.getEnd(i));
    assertEquals(List.of("0-4", "5-6", "7-9"), ranges);
  }

  @Test
  void gapsFilledWithDifferentChunks()
  {
    final List<DiffChunk> chunks = List.of(new DiffChunk("inserted", 3, 2, 3, 3));
    final List<?> result = ChunkDiffer.computeChanges(chunks, new LineSequence("p\nq\ns\nt\nu"), new LineSequence("P\nQ\ns\nx\nt\nU"), EXACT);
    assertEquals("[different 0..1/0..1, inserted 3..2/3..3, different 4..4/5..5]", result.toString());
  }

  @Test
  void slidableBlockPlacement()
  {
    // Fewer blank lines inside: the new method, not "}" + blank + header.
    final String left = "class A {\n  f() {\n  }\n}\n";
    final String right = "class A {\n  f() {\n  }\n\n  g() {\n  }\n}\n";
    assertEquals("[inserted 3..2/3..5]", diff(left, right, EXACT));
    // More pairs that match exactly around: the braces line up with the same indentation.
    assertEquals("[inserted 2..1/2..3]", diff("class A {\n  f() {\n  }\n}\n", "class A {\n  f() {\n}\n  g() {\n  }\n}\n", IGNORE_WS));
  }

  @Test
  void blankAndBraceLinesNotMatched()
  {
    final LineComparison comparison = LineComparison.compare(new LineSequence("a\n  \n}\nb\n"), new LineSequence("\n}\nc\n"), EXACT);
    // Each left line gets a token kind: null for ordinary lines, "whitespace" for the blank line
    // and "curly-brace-close" for "}".
    assertArrayEquals(new String[] {null, "whitespace", "curly-brace-close", null}, comparison.getLeftTokens());
    // The "}" lines are not used to match, so both sides form one changed chunk, left 0..3 against
    // right 0..2.
    assertEquals("[changed 0..3/0..2]", comparison.getChunks(ChunkChooser.DEFAULT).toString());
  }
}
