/*
 * Checks that GroovyScriptEvaluator.evaluate runs a script against whatever Binding the caller
 * passes, and how it reports a script that cannot compile or that fails while running.
 */
package oracle.apps.fnd.applcore.common;

import static org.junit.jupiter.api.Assertions.*;

import groovy.lang.Binding;
import groovy.lang.GroovyRuntimeException;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

class GroovyScriptEvaluatorTest {
  /**
   * Builds a fresh Binding holding variables a and b, so each evaluate call sees only its own
   * values.
   */
  private static Binding bind(Object a, Object b) {
    Binding binding = new Binding();
    binding.setVariable("a", a);
    binding.setVariable("b", b);
    return binding;
  }

  @Test // SES-18
  void evaluatesWithEachCallersBinding() {
    // With a=1 and b=3 Groovy computes 1 + 3*2 = 7; with strings, "y"*2 repeats to "yy" and +
    // concatenates, giving "xyy".
    assertEquals(7, GroovyScriptEvaluator.evaluate("a + b * 2", bind(1, 3)));
    // second call takes the cached class, but runs on its own binding
    assertEquals("xyy", GroovyScriptEvaluator.evaluate("a + b * 2", bind("x", "y")));
  }

  @Test
  void reportsCompileAndRuntimeErrors() {
    // A syntax error comes back as JboException, while a missing method comes back as
    // GroovyRuntimeException whose message must contain the failing script text.
    assertThrows(JboException.class, () -> GroovyScriptEvaluator.evaluate("a +* b", bind(1, 2)));
    GroovyRuntimeException e = assertThrows(GroovyRuntimeException.class,
        () -> GroovyScriptEvaluator.evaluate("a.noSuchMethod()", bind(1, 2)));
    assertTrue(e.getMessage().contains("a.noSuchMethod()"));
  }
}
