package nortania;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DiffEngineTest
{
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
    final TokenResult result = new WhitespaceSkipper(new AlphaNumericMatcher()).tokenize("ab12 + cd", 9);
    final List<String> ranges = new ArrayList<>();
    for (int i = 0; i < result.getTokenCount(); i++) ranges.add(result.getStart(i) + "-" + result.getEnd(i));
    assertEquals(List.of("0-4", "5-6", "7-9"), ranges);
  }

  @Test
  void textOptionsNormalize()
  {
    assertEquals("a b", new TextOptions(true, true, false, false).normalize("  a \t b  "));
    assertEquals(" a b ", new TextOptions(true, false, false, false).normalize("  a \t b  "));
    assertEquals("a \t b", new TextOptions(false, true, false, false).normalize("  a \t b  "));
    assertEquals("   ", new TextOptions(false, true, false, false).normalize("   "));
    final TextOptions ends = new TextOptions(false, false, true, true);
    assertEquals("ab\n", ends.normalize("Ab\r\n"));
    assertEquals("ab\n", ends.normalize("ab\n\r"));
    assertEquals("ab\n", ends.normalize("ab\n"));
    assertTrue(ends.rangesEqual("xA\r\n", 1, 4, "a\n", 0, 2));
    assertEquals(ends.hashRange("xA\r\n", 1, 4), "a\n".hashCode());

    final List<String> failures = new ArrayList<>();
    final AssertionHandler previous = Preconditions.getHandler();
    Preconditions.setHandler(new AssertionHandler()
    {
      public void handleAssertion(String message, Throwable exception) { failures.add(message); }

      public void handleException(String message, Throwable exception) { }
    });
    try
    {
      ends.normalize("a\r\r");
    }
    finally
    {
      Preconditions.setHandler(previous);
    }
    assertEquals(1, failures.size());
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
    final ChunkChooser chooser = new BetterChunkChooser(LineComparison.compare(new LineSequence(left), new LineSequence(right), EXACT));
    final DiffChunk up = new DiffChunk("inserted", 2, 1, 2, 4);
    final DiffChunk down = new DiffChunk("inserted", 3, 2, 3, 5);
    assertTrue(chooser.isBetter(up, down, null, null));
    assertFalse(chooser.isBetter(down, up, null, null));
    // More pairs that match exactly around: the braces line up with the same indentation.
    assertEquals("[inserted 2..1/2..3]", diff("class A {\n  f() {\n  }\n}\n", "class A {\n  f() {\n}\n  g() {\n  }\n}\n", IGNORE_WS));
  }

  @Test
  void blankAndBraceLinesNotMatched()
  {
    final LineComparison comparison = LineComparison.compare(new LineSequence("a\n  \n}\nb\n"), new LineSequence("\n}\nc\n"), EXACT);
    assertArrayEquals(new String[] {null, "whitespace", "curly-brace-close", null}, comparison.getLeftTokens());
    assertEquals("[changed 0..3/0..2]", comparison.getChunks(ChunkChooser.DEFAULT).toString());
  }
}
